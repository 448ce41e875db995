/*
 * Shows one category of the logged-in student's training orders, chosen by the orderState
 * argument, and handles the actions offered on each row. A background thread posts the list query
 * and the cancel, refund and class-state requests, and the replies go to one Handler keyed by
 * msg.what: 0 is a countdown tick, 1 the order list, 2 cancel, 3 refund, 4 class state, and 201,
 * 202 and 404 are error toasts. After a list arrives, orderListData formats the dates and either
 * binds the adapter or, for state "2", starts a thread that sends a tick each minute to recompute
 * every order's remaining time. Row button taps come back through OperationOrder, which stores the
 * chosen row in order so the request threads can read it. Login state comes from a count in
 * SharedPreferences plus a serialized user object.
 */
package om.driving.sclient.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrino.sclient.R;
import com.solrino.sclient.activity.JixunOrderPayActivity;
import com.solrino.sclient.activity.OrderCommentActivity;
import com.solrino.sclient.activity.base.BaseFragment;
import com.solrino.sclient.adapter.JixunOrderFragmentAdapter;
import com.solrino.sclient.bean.DriversAssembleTraining;
import com.solrino.sclient.bean.UserBean;
import com.solrino.sclient.utils.DateTimeUtil;
import com.solrino.sclient.utils.GsonUtils;
import com.solrino.sclient.utils.MySerialize;
import com.solrino.sclient.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class JixunOrderListFragment extends BaseFragment implements JixunOrderFragmentAdapter.OnOperationOrder {

    private static final String FRAGMENT_INDEX = "1";

    private int mCurIndex = -1;

    /**
     * Static, and reopened on every getState call, so it always holds the "userInfo" preferences
     * of the latest context used.
     */
    private static SharedPreferences sp;//用于保存登录用户信息的数据(最后一次登录信息)
    private JixunOrderFragmentAdapter mAdapter;
    private UserBean user;//当前登录对象信息
    /**
     * Starts true and is cleared at the end of onCreateView, so the first onResume after building
     * the view does not fetch again after lazyLoad. binderAdapter sets it true again, so later
     * resumes refresh the list.
     */
    private boolean onResume=true;
    private boolean doLoginState;
    /**
     * Set once the view and its widgets exist; lazyLoad does nothing before that.
     */
    private boolean isPrepared;
    private boolean mHasLoadedOnce;

    private LinearLayout noOrderListLayout;//暂无订单布局
    private TextView noOrderListText;//暂无订单提示(暂无订单/请先登录)
    private ListView mListView;//订单列表

    /**
     * Replaced as a whole by the parsed reply in orderListData, which is why binderAdapter builds
     * a new adapter over the current list each time instead of reusing one.
     */
    private List<DriversAssembleTraining> lsorder = new ArrayList<DriversAssembleTraining>();
    /**
     * Besides plain states, "4" and "1_0" widen the server query and "2" turns on the countdown.
     */
    private String orderState;//标识用户需要查看订单的类型

    private String systemTime;

    /**
     * Set by OperationOrder before a dialog or request starts, and read later by the cancel,
     * refund and class-state threads, so it must still point at the tapped row when they run.
     */
    private DriversAssembleTraining order;//某一行订单数据
    /**
     * First visible row, updated while scrolling and restored by setSelection after each rebind,
     * so a refresh keeps the list near where the user was.
     */
    private int listItemIndex;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent so the view starts detached; the getParent check below removes
        // it if a parent is attached anyway.
        View view = inflater.inflate(R.layout.order_fragment_view, null, false);
        // Comes from the bundle written by the one-argument constructor.
        orderState = getArguments().getString("orderState");
        // The user must be loaded and the widgets found before isPrepared is set, because lazyLoad
        // may fetch at once and the fetch reads user.
        initData();
        initView(view);
        isPrepared = true;
        lazyLoad();
        ViewGroup p = (ViewGroup) view.getParent();
        if (p != null) {
            p.removeView(view);
        }
        onResume=false;
        return view;
    }



    public JixunOrderListFragment() {
    }

    /**
     * Stores the state in the arguments bundle rather than a field, so the value is there again
     * when the system rebuilds the fragment from its arguments.
     */
    public JixunOrderListFragment(String orderState) {
        super();
        Bundle bundle = new Bundle();
        bundle.putString("orderState", orderState);
        setArguments(bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(onResume){
            getOrderListData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The countdown loop checks this flag only between its sleeps, so it may run up to one
        // more minute after the view is gone. The handler's getActivity check ignores ticks that
        // arrive after that.
        isExit = true;//结束倒计时线程
    }

    @Override
    protected void lazyLoad() {
        // isVisible is inherited. The load runs only after the view is built and while the
        // fragment counts as visible; when logged out nothing is fetched.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        if(getState()){
            getOrderListData();
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Only loads the user when logged in; getState has already deserialized it once as a side
        // effect.
        if(getState()){
            try {
                Object obj = MySerialize.getObject("User",getActivity());
                user = (UserBean) MySerialize.deSerialization(obj);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置视图
     */
    private void initView(View view) {
        mListView = ((ListView) view
                .findViewById(R.id.order_fragment_view_listView));
        System.out.println("listView的首个可见项为："+listItemIndex);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            // Maps each row position to the height and top offset recorded the last time that row
            // was first on screen; getScrollY sums these.
            private SparseArray recordSp = new SparseArray(0);
            private int mCurrentfirstVisibleItem = 0;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            class ItemRecod {
                int height = 0;
                int top = 0;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                mCurrentfirstVisibleItem = firstVisibleItem;
                // Child 0 is the first visible row; it is null while the list has no children, and
                // then nothing is recorded.
                View firstView = view.getChildAt(0);
                if (null != firstView) {
                    ItemRecod itemRecord = (ItemRecod) recordSp.get(firstVisibleItem);
                    if (null == itemRecord) {
                        itemRecord = new ItemRecod();
                    }
                    itemRecord.height = firstView.getHeight();
                    itemRecord.top = firstView.getTop();
                    // append replaces any entry for the same position, so each row keeps its
                    // latest measurement.
                    recordSp.append(firstVisibleItem, itemRecord);
                }
                listItemIndex=firstVisibleItem;
                Log.e("滚动距离：", getScrollY()+"");
            }

            /**
             * 累加首个可见项之前各项的高度，减去首个可见项的偏移，得到列表滚动距离
             */
            private int getScrollY() {
                int height = 0;
                for (int i = 0; i < mCurrentfirstVisibleItem; i++) {
                    ItemRecod itemRecod = (ItemRecod) recordSp.get(i);
                    if (null != itemRecod) {
                        height += itemRecod.height;
                    }
                }
                ItemRecod itemRecod = (ItemRecod) recordSp
                        .get(mCurrentfirstVisibleItem);
                if (null == itemRecod) {
                    itemRecod = new ItemRecod();
                }
                return height - itemRecod.top;
            }

        });
        noOrderListLayout=(LinearLayout) view.findViewById(R.id.noOrderListLayout);
        noOrderListText=(TextView) view.findViewById(R.id.noOrderListText);
        updateActivity();
    }

    /**
     * 刷新界面
     */
    private void updateActivity() {
        if(getState()){
            if(lsorder.size()>0){
                mListView.setVisibility(View.VISIBLE);
                noOrderListLayout.setVisibility(View.GONE);
            }else{
                mListView.setVisibility(View.GONE);
                noOrderListLayout.setVisibility(View.VISIBLE);
                noOrderListText.setText("暂无订单记录");
            }
        }else{
            mListView.setVisibility(View.GONE);
            noOrderListLayout.setVisibility(View.VISIBLE);
            noOrderListText.setText("请先登录...");
        }
    }

    /**
     * 判断当前登录状态（是否存在登录用户）
     * @return true-在登录状态，false-未登录状态
     */
    private boolean getState(){
        sp=getContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        boolean state;
        if(sp!=null){
            int count=sp.getInt("count", 0);
            if(count>0){
                state=true;
                try {
                    Object obj = MySerialize.getObject("User",getContext());
                    user = (UserBean) MySerialize.deSerialization(obj);
                    Log.e("当前登录的用户名为：",user.getUserName());
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }else{
                state=false;
            }
        }else{
            state=false;
        }
        return state;
    }

    //驾校订单列表
    /**
     * 根据网络请求获取用户订单的信息，通过参数studentId、teacherId和assembleState来区别请求
     * studentId:用户id
     * teacherId:驾校id
     * assembleState:请求的订单状态
     */
    private void getOrderListData() {
        // Runs the request on its own thread; the reply goes back to the handler as message 1, and
        // the handler passed to postData can receive messages from it too.
        new Thread() {
            public void run() {
                List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
                params.add(new BasicNameValuePair("studentId", user.getTableId()));
                params.add(new BasicNameValuePair("teacherId", ""));
                // State "4" asks for states 3, 4 and 5 together, "1_0" asks for "1_0", "2_0" and
                // "2_1", and any other value is sent as it is. teacherId is always sent empty.
                if(orderState.equals("4")){
                    params.add(new BasicNameValuePair("assembleState", "3,4,5"));
                }
                else if(orderState.equals("1_0")){
                    params.add(new BasicNameValuePair("assembleState", "1_0,2_0,2_1"));
                }
                else{
                    params.add(new BasicNameValuePair("assembleState", orderState));
                }
                String jsonStr=postData("http://www.driving-school.example:8888/drivers-app-main/driversApp/driversAssembleTraining/pageData.do", params ,handler);
                // Any non-empty reply is passed on as message 1 and checked for its stateCode on
                // the UI thread.
                if(jsonStr!=null&&!jsonStr.equals("")){//数据获取成功
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj=jsonStr;//将json字符串封装到msg.obj中
                    handler.sendMessage(msg);
                }
                else{
                    if(!jsonStr.equals("201")&&!jsonStr.equals("202")){
                        Message msg = new Message();
                        msg.what = 404;
                        handler.sendMessage(msg);
                    }
                }
            }

        }.start();
    }

    //取消订单
    /**
     * 根据网络请求，取消一条订单
     * assembleId:集训ID
     */
    private  void ajaxDeleteOrder(){
        new Thread(){
            public void run(){
                List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
                // Uses the row saved by OperationOrder; the reply comes back as message 2.
                params.add(new BasicNameValuePair("assembleId", order.getAssembleId()));//集训ID
                System.out.println("集训订单取消订单提交的参数为："+params.toString());

                String jsonStr=postData("http://www.driving-school.example:8888/drivers-app-main/driversApp/driversAssembleTraining/ajaxCancelAssemble.do", params ,handler);
                System.out.println("集训订单取消订单返回信息："+jsonStr);
                if(jsonStr!=null&&!jsonStr.equals("")){//数据获取成功
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj=jsonStr;//将json字符串封装到msg.obj中
                    handler.sendMessage(msg);
                }
                else{
                    if(!jsonStr.equals("201")&&!jsonStr.equals("202")){
                        Message msg = new Message();
                        msg.what = 404;
                        handler.sendMessage(msg);
                    }
                }
            }
        }.start();
    }

    //订单退款
    /**
     * 根据网络请求，退款某个订单
     * assembleId：某一订单集训id
     */
    private void ajaxCancelOrder(){
        new Thread(){
            public void run(){
                List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
                // Uses the row saved by OperationOrder; the reply comes back as message 3.
                params.add(new BasicNameValuePair("assembleId", order.getAssembleId()));
                System.out.println("集训订单退款提交的参数为："+params.toString());

                String jsonStr=postData("http://www.driving-school.example:8888/drivers-app-main/driversApp/driversAssembleTraining/ajaxRefundAssemble.do", params ,handler);
                System.out.println("集训订单退款返回信息："+jsonStr);
                if(jsonStr!=null&&!jsonStr.equals("")){//数据获取成功
                    Message msg = new Message();
                    msg.what = 3;
                    msg.obj=jsonStr;//将json字符串封装到msg.obj中
                    handler.sendMessage(msg);
                }
                else{
                    if(!jsonStr.equals("201")&&!jsonStr.equals("202")){
                        Message msg = new Message();
                        msg.what = 404;
                        handler.sendMessage(msg);
                    }
                }
            }
        }.start();
    }

    //开始上课
    /**
     * 根据网络请求修改订单状态至开始上课/完成上课
     * assembleId：集训id
     * bespeakState：进行上课/完成上课
     */
    private void comeOnDriving(final int bespeakState){
        new Thread(){
            public void run(){
                List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
                params.add(new BasicNameValuePair("assembleId", order.getAssembleId()));
                params.add(new BasicNameValuePair("bespeakState", String.valueOf(bespeakState)));
                System.out.println("提交的参数为："+params.toString());

                String jsonStr=postData("http://www.driving-school.example:8888/drivers-app-main/driversApp/driversStudentBespeak/updateStateIng.do", params ,handler);
                System.out.println("返回信息："+jsonStr);
                if(jsonStr!=null&&!jsonStr.equals("")){//数据获取成功
                    Message msg = new Message();
                    msg.what = 4;
                    msg.obj=jsonStr;//将json字符串封装到msg.obj中
                    handler.sendMessage(msg);
                }
                else{
                    if(!jsonStr.equals("201")&&!jsonStr.equals("202")){
                        Message msg = new Message();
                        msg.what = 404;
                        handler.sendMessage(msg);
                    }
                }
            }
        }.start();
    }

    /**
     * Built with no Looper argument, so it binds to the thread that creates the fragment and
     * handleMessage runs there. That is where the views and lsorder are changed, while the request
     * threads only send messages.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            // the reply may come after the fragment has left its activity
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                // Countdown tick. Every order gets a countdown string worked out from the current
                // time and its begin and end times. The string "2" means the order has ended. When
                // every order has ended, isExit stops the thread. An empty list also stops it,
                // since 0 equals 0.
                case 0: {
                    int orderEndCount = 0;
                    String countDownStr;
                    for (int i = 0; i < lsorder.size(); i++) {
                        DriversAssembleTraining order = lsorder.get(i);
                        Date s_date = order.getTimeBeginTime();
                        String s_dateStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(s_date);
                        String startTime = "";
                        if (s_dateStr != null) {
                            startTime = s_dateStr;
                        }
                        Date e_date = order.getTimeEndTime();
                        String e_dateStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(e_date);
                        String endTime = "";
                        if (e_dateStr != null) {
                            endTime = e_dateStr;
                        }
                        //比较时间
                        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        systemTime = df.format(new Date());// new Date()为获取当前系统时间

                        countDownStr = DateTimeUtil.getRemainTime(systemTime, startTime, endTime);
                        order.setCountDown(countDownStr);
                        if (countDownStr.equals("2")) {//该订单已结束
                            orderEndCount++;
                        }
                    }
                    if (orderEndCount == lsorder.size()) {
                        isExit = true;
                    }
                    systemTime = DateTimeUtil.getDateAddOneSecond(systemTime);
                    // Rebinding on each tick redraws the rows with the new countdown text and
                    // restores the scroll position.
                    binderAdapter();
                }
                break;

                case 1: {//获取订单列表后执行
                    String c_jsonStr = (String) msg.obj;
                    try {
                        JSONObject job = new JSONObject(c_jsonStr);
                        String code = job.getString("stateCode");
                        // A server error and a reply with no orders are handled the same way: the
                        // list is emptied and the empty screen shown. Any other code is ignored,
                        // and bad JSON is only logged.
                        if (code.equals("resError")) {//服务器异常
                            lsorder.clear();
                            binderAdapter();
                            updateActivity();
                        } else if (code.equals("noRes")) {//当前用户暂无订单信息
                            lsorder.clear();
                            binderAdapter();
                            updateActivity();
                        } else if (code.equals("ok")) {//数据获取成功
                            String resObjectStr = job.getString("resObject");
                            orderListData(resObjectStr);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;

                case 2: {//取消某一订单后执行
                    String delete_jsonStr = (String) msg.obj;
                    try {
                        JSONObject job = new JSONObject(delete_jsonStr);
                        String code = job.getString("stateCode");
                        if (code.equals("resError")) {
                            Toast.makeText(getActivity(), "取消订单失败...", Toast.LENGTH_LONG).show();
                        } else if (code.equals("ok")) {
                            // The refetch that follows reloads the whole list, so the local remove
                            // only matters until that reply arrives.
                            lsorder.remove(order);
                            getOrderListData();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;

                case 3: {//申请退单后执行
                    String cancel_jsonStr = (String) msg.obj;
                    try {
                        JSONObject job = new JSONObject(cancel_jsonStr);
                        String code = job.getString("stateCode");
                        if (code.equals("resError")) {
                            Toast.makeText(getActivity(), "申请退单失败...", Toast.LENGTH_LONG).show();
                        } else if (code.equals("noPay")) {
                            Toast.makeText(getActivity(), "未支付无法退款！", Toast.LENGTH_LONG).show();
                        } else if (code.equals("timeOut")) {
                            Toast.makeText(getActivity(), "距离上课时间不足1天，不能进行退单操作！", Toast.LENGTH_LONG).show();
                        } else if (code.equals("ok")) {
                            getOrderListData();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;

                case 4: {//修改上课状态后执行
                    String update_jsonStr=(String) msg.obj;
                    try {
                        JSONObject job=new JSONObject(update_jsonStr);
                        String code=job.getString("stateCode");
                        // "updsteError" and "methedError" show the same message; "notError" means
                        // the user may not change this order.
                        if(code.equals("updsteError")){
                            Toast.makeText(getActivity(), "数据异常，请稍后再试！", Toast.LENGTH_LONG).show();
                        }
                        else if(code.equals("notError")){
                            Toast.makeText(getActivity(), "无权限修改！", Toast.LENGTH_LONG).show();
                        }
                        else if(code.equals("methedError")){
                            Toast.makeText(getActivity(), "数据异常，请稍后再试！", Toast.LENGTH_LONG).show();
                        }
                        else if(code.equals("ok")){
                            getOrderListData();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;

                // The error codes 201, 202 and 404 only show a toast and leave the list as it is.
                case 201:
                    Toast.makeText(getContext(), "网络连接断开，数据获取失败！", Toast.LENGTH_LONG).show();
                    break;

                case 202:
                    Toast.makeText(getContext(), "请检查网络是否连接！", Toast.LENGTH_LONG).show();
                    break;

                case 404:
                    Toast.makeText(getContext(), "服务器异常...", 6).show();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 解析订单列表数据
     * @param resObjectStr
     */
    private void orderListData(String resObjectStr){
        // The list is cleared and then replaced by the parsed reply, so no old rows are mixed with
        // new ones.
        lsorder.clear();
        Gson gjson=GsonUtils.getGson();
        lsorder= gjson.fromJson(resObjectStr, new TypeToken<List<DriversAssembleTraining>>(){}.getType());

        for(int i=0;i<lsorder.size();i++){
            DriversAssembleTraining dateOb=lsorder.get(i);
            Date startDate = dateOb.getTimeBeginTime();
            Date endDate = dateOb.getTimeEndTime();
            //转化日期格式
            String strYMD = new SimpleDateFormat("yyyy-MM-dd").format(startDate);//设置日期显示格式
            String strMD = new SimpleDateFormat("MM.dd").format(startDate);//设置日期显示格式
            String endYMD= new SimpleDateFormat("yyyy-MM-dd").format(endDate);//设置日期显示格式
            String endMD = new SimpleDateFormat("MM.dd").format(endDate);//设置日期显示格式

            Log.e("转换的日期格式1：", strYMD);
            Log.e("转换的日期格式2：", strMD);
            Log.e("转换的日期格式1：", endYMD);
            Log.e("转换的日期格式2：", endMD);

            dateOb.setStartDateYMD(strYMD);
            dateOb.setStartDateMD(strMD);
            dateOb.setEndDateYMD(endYMD);
            dateOb.setEndDateMD(endMD);
        }
        updateActivity();
        // For state "2", the countdown's first tick, sent right away, does the binding; other
        // states bind here directly.
        if(orderState.equals("2")){
            setCountDownStr();
        }else{
            binderAdapter();
        }
    }

    /**
     * 根据请求结果启动倒计时线程
     */
    private void setCountDownStr() {
        // Clearing isExit before starting matters because an earlier stop or destroyed view may
        // have left it true. Replacing countDownThread makes any older thread leave its loop,
        // since each loop checks that it is still the current one.
        isExit = false;
        countDownThread = new CountDownThread();
        countDownThread.start();
    }

    private boolean isExit = false;
    private CountDownThread countDownThread;
    /**
     * Sends a tick right away and then one every 60 seconds. It stops when isExit is set or a
     * newer thread takes its place. An interrupt is only logged and the loop goes on.
     */
    private class CountDownThread extends Thread {

        public void run() {

            while (!isExit && countDownThread == this) {
                Message msg = Message.obtain();
                msg.what = 0;
                handler.sendMessage(msg);
                try {
                    Thread.sleep(60 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            System.out.println("结束");
        }
    }

    /**
     * 绑定适配器,　刷新界面
     */
    private void binderAdapter() {
        // After the first bind, later resumes will refetch the list.
        onResume=true;
        mAdapter = new JixunOrderFragmentAdapter(getActivity(),orderState, lsorder);
        mListView.setAdapter(mAdapter);
        mAdapter.setOnOperationOrder(this);
        mAdapter.notifyDataSetChanged();
        // Restores the row recorded by the scroll listener, since a new adapter would otherwise
        // show the top of the list.
        mListView.setSelection(listItemIndex);
    }

    /**
     * 弹出提示Dialog：是否取消订单/是否退款
     */
    private void showPromptDialog(final int option){
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view=inflater.inflate(R.layout.notitle_option_dialog, null);
        TextView tvMsg=(TextView) view.findViewById(R.id.notitle_option_dialog_tvMsg);
        // Option 1 asks to confirm a cancel and option 2 a refund. Any other value leaves the
        // layout's text, and OK then only closes the dialog.
        if(option==1){
            tvMsg.setText("是否确认取消订单！");
        }else if(option==2){
            tvMsg.setText("是否确认申请退单操作！");
        }
        Button btCancel=(Button) view.findViewById(R.id.notitle_option_dialog_btCancel);
        btCancel.setText("取消");
        Button btOk=(Button) view.findViewById(R.id.notitle_option_dialog_btOk);
        btOk.setText("确定");

        final Dialog mDialog=new Dialog(getContext(), R.style.dialog);
        Window dialogWindow = mDialog.getWindow();
        // The window's own attributes are read and written back unchanged.
        WindowManager.LayoutParams p = mDialog.getWindow().getAttributes();  //获取对话框当前的参数值

        dialogWindow.setAttributes(p);
        mDialog.setContentView(view);

        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();//关闭Dialog

                if(option==1){
                    ajaxDeleteOrder();//执行取消订单操作
                }else if(option==2){
                    ajaxCancelOrder();//执行退款操作
                }
            }
        });
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();//关闭Dialog
            }
        });
        // The back key and outside taps do not close it; only the two buttons do.
        mDialog.setCancelable(false);
        mDialog.show();

    }

    @Override
    public void OperationOrder(View view, int position) {
        if(!Utils.isFastClick()){
            order=null;
            order=lsorder.get(position);//获取对应订单对象
            Button but=(Button) view;
            String butText=but.getText().toString().trim();
            if(butText.equals("去付款")){					//订单去付款操作
                Intent in=new Intent();
                in.setClass(getActivity(), JixunOrderPayActivity.class);
                in.putExtra("orderTime", order);
                // Tells the pay screen which screen it was opened from.
                in.putExtra("activityName", "JixunOrderListFragment");//来源界面名称
                startActivity(in);//启动JixunOrderPayActivity.class界面以进行订单核实付款
            }else if(butText.equals("取消订单")){			//取消订单操作
                showPromptDialog(1);//弹出提示，是否取消订单
            }else if(butText.equals("开始学车")){			//开始上课
                comeOnDriving(3);
            }else if(butText.equals("完成学车")){			//完成上课
                comeOnDriving(4);
            }else if(butText.equals("申请退单")){			//订单退款操作
                showPromptDialog(2);//弹出提示，是否退款操作
            }else if(butText.equals("评价")){			//评价操作
                Intent in=new Intent();
                in.setClass(getActivity(), OrderCommentActivity.class);
                in.putExtra("order", order);
                startActivity(in);//启动OrderCommentActivity.class界面以进行订单评价操作
            }
        }
    }
}
