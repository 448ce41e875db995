/*
 * Shows the logged-in user's order messages in a list, lets the user pick and delete some, and
 * keeps the unread-count badge owned by MainHomeActivity in step. Each network call runs on its
 * own thread, posts through postData and passes the reply string to handler, which parses it on
 * the handler's looper and updates the views. A successful list reply triggers the unread-count
 * request, and any delete reply ends delete mode and rebinds the list. Login state is read again
 * from shared preferences by getState on each use, and each such check also reloads user.
 */
package om.driving.sclient.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrino.sclient.R;
import com.solrino.sclient.activity.MainHomeActivity;
import com.solrino.sclient.activity.MessageDetailsActivity;
import com.solrino.sclient.activity.base.BaseFragment;
import com.solrino.sclient.adapter.MainMessageAdapter;
import com.solrino.sclient.bean.BaseSysMessage;
import com.solrino.sclient.bean.UserBean;
import com.solrino.sclient.utils.GsonUtils;
import com.solrino.sclient.utils.MySerialize;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MainMessageFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener{
    /**
     * Bundle key under which newInstance stores the index that onCreateView reads back into
     * mCurIndex.
     */
    private static final String FRAGMENT_INDEX = "0";
    private ImageView  imgBack;
    private TextView   tvTitle, tvDelete, tvMsgNum;
    private ListView   mListView;
    private boolean    isPrepared, mHasLoadedOnce;
    /**
     * Messages on screen; positions match the ListView rows used in onItemClick. msgListData
     * replaces the whole list, and a successful delete reply removes the deleted entries.
     */
    private List<BaseSysMessage> lsmsg = new ArrayList<BaseSysMessage>();
    /**
     * Messages picked for deletion. onClick fills it from the chosen rows and the deleteMsg thread
     * reads it; it is emptied only when the header delete/cancel button is pressed.
     */
    private List<BaseSysMessage> del_msgs = new ArrayList<BaseSysMessage>();
    private MainMessageAdapter     mAdapter;
    private RelativeLayout         layoutDelete;
    private LinearLayout           noMsgListLayout;
    private TextView               noMsgListText;
    /**
     * Delete-mode flag. Being static, it is shared by every instance of this fragment and outlives
     * a rebuilt view; the header button sets it and every delete reply clears it.
     */
    private static boolean d_state;
    private int mCurIndex = -1;  //标识当前的fragment
    private static SharedPreferences sp;
    private UserBean user;
    /**
     * Gate for refetching in onResume. onCreateView clears it so the first resume does not repeat
     * the lazyLoad fetch, and binderAdapter sets it again once a list has been bound.
     */
    private boolean onResume = true;
    private boolean doLoginState;

    public static MainMessageFragment newInstance(int index){
        Bundle bundle = new Bundle();
            bundle.putInt(FRAGMENT_INDEX, index);
        MainMessageFragment fragment = new MainMessageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /** view 的生命周期：
     *  <p>1.setUserVisibleHint(boolean isVisibleToUser)
     *  <p>    --> onAttach(Context context)  --> onCreate(Bundle savedInstanceState)
     *  <p>2.onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
     *  <p>    --> onActivityCreated(Bundle savedInstanceState) --> onStart() --> onResume()
     *  <p>3.onPause() --> onStop() --> onDestroyView()
     *  <p>4.onDestroy() --> onDetach()
     * */

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
       // Inflated with no parent, so the layout's root layout params are not applied here.
       final View view = inflater.inflate(R.layout.main_activity_msg_fragment, null, false);
        initData();
        initView(view);
        //初始化当前fragment
        Bundle bundle = getArguments();
        if(bundle != null) {
            mCurIndex = bundle.getInt(FRAGMENT_INDEX);
        }
        // Must be set before lazyLoad, whose first condition is isPrepared.
        isPrepared = true;
        lazyLoad();
        // If the view already has a parent it is detached, because a view with a parent cannot be
        // added to another container.
        ViewGroup p = (ViewGroup) view.getParent();
        if (p != null) {
            p.removeView(view);
        }
        // Cleared last, after lazyLoad has had its chance to fetch, so the onResume that follows
        // creation does not send a second list request.
        onResume = false;
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        //onResume 标志为 true 时才刷新数据
        if (onResume) {
            getDriversMessageList();//初始化Message列表
        }
    }

    /**
     * Fetches only when the view exists, the fragment is visible, it has not loaded before and a
     * user is logged in; onCreateView runs this check once at the end of view creation.
     */
    @Override
    protected void lazyLoad() {
        //当fragment创建完毕&第一次加载时
        if (isPrepared && isVisible && !mHasLoadedOnce && getState()) {
            getDriversMessageList();//初始化Message列表
        }
    }

    /**
     * Loads user from the serialized "User" object when logged in, so the request threads can read
     * its table id. Read or class errors are only printed and leave user unchanged.
     */
    private void initData() {
        if (getState()) {
            //读取缓存获取用户信息
            try {
                //反序列化得到本地保存的用户信息
                user = (UserBean) MySerialize.deSerialization(MySerialize.getObject("User",getActivity()));
                Log.e("当前登录的用户名为：", user.getUserName());
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Finds the header, list and empty-state views and wires clicks to this fragment. The back
     * arrow is hidden, and the delete text starts visible until updateActivity decides.
     */
    private void initView(View view) {
        imgBack   = (ImageView) view.findViewById(R.id.header_back);
            imgBack.setVisibility(View.INVISIBLE);
            imgBack.setOnClickListener(this);
        tvTitle   = (TextView) view.findViewById(R.id.header_title);
            tvTitle.setText("订单消息");//订单消息
        tvDelete  = (TextView) view.findViewById(R.id.header_delete);
            tvDelete.setVisibility(View.VISIBLE);
            tvDelete.setOnClickListener(this);
        mListView = (ListView) view.findViewById(R.id.msg_frgment_listView);
            mListView.setOnItemClickListener(this);
        noMsgListLayout = (LinearLayout) view.findViewById(R.id.noMsgListLayout);
        noMsgListText  = (TextView) view.findViewById(R.id.noMsgListText);
        layoutDelete = (RelativeLayout) view.findViewById(R.id.msg_frgment_layoutDelete);
        layoutDelete.setOnClickListener(this);

         //获取消息数量
        tvMsgNum = MainHomeActivity.msgNumText;
             //设置显示数量
            tvMsgNum.setVisibility(View.INVISIBLE);
            // The badge text is parsed as an integer: "3" makes it visible, while "0" or empty
            // text keeps it hidden.
            String msgNumStr = tvMsgNum.getText().toString().trim();
            if(msgNumStr != null && !msgNumStr.equals("")) {
                Integer msgNum = Integer.valueOf(msgNumStr);
                if(msgNum > 0) {//存在未读消息，就显示消息数量
                    tvMsgNum.setVisibility(View.VISIBLE);
                }else{
                    tvMsgNum.setVisibility(View.INVISIBLE);
                }
            }else{
                tvMsgNum.setVisibility(View.INVISIBLE);
            }

        // lsmsg is still empty here, so this shows either the "no messages" text or the login
        // prompt until a reply arrives.
        updateActivity();
    }

    /**
     * Dispatches replies by msg.what: 1 list, 11 unread count, 2 delete, and 201, 202 and 404 for
     * connection or server failures. Created without a Looper argument, it runs on the looper of
     * the thread that constructs the fragment.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            // the reply may come after the fragment has left its activity
            if (getActivity() == null) {
                // Returning early also keeps updateActivity from reaching getState, which calls
                // getActivity() directly.
                return;
            }
            switch (msg.what) {
                case 1:
                    String m_jsonStr = (String) msg.obj;
                    try {
                        JSONObject job = new JSONObject(m_jsonStr);
                        String code = job.getString("stateCode");
                        // Both "resError" and "noRes" keep the current list and only refresh the
                        // visible state; any other stateCode is ignored.
                        if(code.equals("resError")) {
                            updateActivity();
                        }else if(code.equals("noRes")) {
                            updateActivity();
                        }else if(code.equals("ok")) {
                            // On "ok" the list is rebuilt first and the unread count is requested
                            // only afterwards, so the badge follows a successful load.
                            String resObjectStr = job.getString("resObject");
                            msgListData(resObjectStr);//初始化数据源
                            selectSysMes();//获取最新消息数量
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 11:
                    String msg_jsonStr = (String) msg.obj;
                    try {
                        JSONObject job = new JSONObject(msg_jsonStr);
                        String code = job.getString("stateCode");
                        if(code.equals("ok")) {
                            // Example: resObject 3 shows the badge with "3"; resObject 0 hides it
                            // and sets the text to "0".
                            Integer msgNum = job.getInt("resObject");
                            if(msgNum != null){
                                if(msgNum > 0){//消息数量大于0，显示
                                    tvMsgNum.setVisibility(View.VISIBLE);
                                    tvMsgNum.setText(String.valueOf(msgNum));
                                }else{
                                    tvMsgNum.setVisibility(View.INVISIBLE);
                                    tvMsgNum.setText(String.valueOf(0));
                                }
                            }else {
                                tvMsgNum.setVisibility(View.INVISIBLE);
                                tvMsgNum.setText(String.valueOf(0));
                            }
                        }
                    } catch (JSONException e) {
                        // A missing or non-integer resObject ends here and resets the badge to
                        // hidden with "0".
                        e.printStackTrace();
                        tvMsgNum.setVisibility(View.INVISIBLE);
                        tvMsgNum.setText(String.valueOf(0));//隐藏消息数量，显示0
                    }
                    break;
                case 2:
                    String del_jsonStr = (String) msg.obj;
                    try {
                        JSONObject job = new JSONObject(del_jsonStr);
                        String code = job.getString("stateCode");
                        // On "resError" the list is left as is; only "ok" removes the del_msgs
                        // entries from lsmsg.
                        if(code.equals("resError")) {
                           //删除失败
                        }else if(code.equals("ok")) {
                            //删除成功
                            lsmsg.removeAll(del_msgs);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Whatever the outcome, delete mode ends and refreshActivity rebinds the
                    // adapter with the current list.
                    d_state = false;
                    refreshActivity();
                    break;
                case 201:
                    // The threads in this class post only 1, 11, 2 and 404; any of these failure
                    // codes resets the badge to hidden with "0".
                    Toast.makeText(getActivity(), "网络连接断开，数据获取失败！", Toast.LENGTH_LONG).show();
                    tvMsgNum.setVisibility(View.INVISIBLE);
                    tvMsgNum.setText(String.valueOf(0));//隐藏消息数量，显示0
                    break;
                case 202:
                    Toast.makeText(getActivity(), "请检查网络是否连接！", Toast.LENGTH_LONG).show();
                    tvMsgNum.setVisibility(View.INVISIBLE);
                    tvMsgNum.setText(String.valueOf(0));//隐藏消息数量，显示0
                    break;
                case 404:
                    Toast.makeText(getActivity(), "服务器异常...", 6).show();
                    tvMsgNum.setVisibility(View.INVISIBLE);
                    tvMsgNum.setText(String.valueOf(0));//隐藏消息数量，显示0
                    break;
            }
        }
    };

    /**发送POST请求，获取消息列表数据，初始化列表*/
    private void getDriversMessageList() {
        // Runs the request off the calling thread and answers through handler. user must already
        // be loaded, because its table id is read on the worker thread.
        new Thread() {
            public void run() {
                LinkedList<NameValuePair> params = new LinkedList<NameValuePair>();
                params.add(new BasicNameValuePair("userId", user.getTableId()));//用户ID
                // Asks for message type "4" and leaves the read-state filter empty.
                params.add(new BasicNameValuePair("likeMessageType", "4"));//消息类型
                params.add(new BasicNameValuePair("messageState", ""));//读状态
                System.out.println("提交的参数为：" + params.toString());
                //发送post请求
                String jsonStr = postData("http://api.example:8888/drivers-app-main/driversApp/driversMessage/initList.do", params,handler);
                System.out.println("返回信息：" + jsonStr);
                // A non-empty reply is posted as code 1; an empty reply becomes code 404.
                if(jsonStr!=null && !jsonStr.equals("")) {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = jsonStr;
                    handler.sendMessage(msg);
                }else{
                    if(!jsonStr.equals("201") && !jsonStr.equals("202")) {
                        Message msg = new Message();
                        msg.what = 404;
                        handler.sendMessage(msg);
                    }
                }
            }
        }.start();
    }

    /**统计未读消息，获取消息数量**/
    private void selectSysMes(){
        // Only runs when logged in; the getState call also reloads user before the thread reads
        // its table id.
        if(getState()) {
            new Thread() {
                public void run() {
                    LinkedList<NameValuePair> params = new LinkedList<NameValuePair>();
                    params.add(new BasicNameValuePair("messageType", ""));
                    params.add(new BasicNameValuePair("userId", user.getTableId()));
                    System.out.println("提交的参数为：" + params.toString());
                    // The message type is sent empty. A non-empty reply is posted as code 11 and
                    // an empty one as 404.
                    String jsonStr = postData("http://api.example:8888/drivers-app-main/driversApp/baseSysMessage/selectSysMes.do", params, handler);
                    System.out.println("统计未读消息返回信息：" + jsonStr);
                    if (jsonStr != null && !jsonStr.equals("")) {
                        Message msg = new Message();
                        msg.what = 11;
                        msg.obj = jsonStr;
                        handler.sendMessage(msg);
                    } else {
                        if (!jsonStr.equals("201") && !jsonStr.equals("202")) {
                            Message msg = new Message();
                            msg.what = 404;
                            handler.sendMessage(msg);
                        }
                    }
                }
            }.start();
        }
    }

    /**发送POST请求，删除消息**/
    private void deleteMsg() {
        // Builds a comma-separated id list from del_msgs on a worker thread and posts the reply as
        // code 2, or 404 when the reply is empty.
        new Thread() {
            public void run() {
                LinkedList<NameValuePair> params = new LinkedList<NameValuePair>();
                StringBuffer sb = new StringBuffer();
                sb.delete(0,sb.length());
                for (int i = 0; i < del_msgs.size(); i++){
                    BaseSysMessage msg = del_msgs.get(i);
                    String d_msgId = msg.getMessageId();//消息ID
                        sb.append(d_msgId).append(",");
                }
                // Example: ids "a" and "b" give "a,b," and the trailing comma is cut to "a,b".
                // onClick calls this only with a non-empty del_msgs; for an empty string
                // lastIndexOf and length()-1 would both be -1.
                String messageIds = sb.toString();//删除的消息ID
                //如果是末尾的话，去掉最后一个","符号
                if(messageIds.lastIndexOf(",") == messageIds.length()-1)
                    messageIds = messageIds.substring(0, messageIds.length()-1);
                params.add(new BasicNameValuePair("messageIds", messageIds));
                System.out.println("提交的参数为：" + params.toString());
                String jsonStr = postData("http://api.example:8888/drivers-app-main/driversApp/driversMessage/deleteMessage.do", params, handler);
                System.out.println("返回信息：" + jsonStr);
                if (jsonStr != null && !jsonStr.equals("")) {
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = jsonStr;
                    handler.sendMessage(msg);
                } else {
                    if (!jsonStr.equals("201") && !jsonStr.equals("202")) {
                        Message msg = new Message();
                        msg.what = 404;
                        handler.sendMessage(msg);
                    }
                }
            }
        }.start();
    }

    /**
     * Shows the delete button and list when logged in with at least one message. Otherwise it
     * shows the empty panel with either "no messages" or the login prompt. getState is evaluated
     * again on every call.
     */
    private void updateActivity(){
        if(getState()) {
            if (lsmsg.size() > 0) {
                tvDelete.setVisibility(View.VISIBLE);//显示删除请求
                mListView.setVisibility(View.VISIBLE);//显示消息列表
                noMsgListLayout.setVisibility(View.GONE);//隐藏无消息提示
            } else {
                tvDelete.setVisibility(View.GONE);
                mListView.setVisibility(View.GONE);
                noMsgListLayout.setVisibility(View.VISIBLE);
                noMsgListText.setText("暂无消息记录");
            }
        }else {//未登录
            tvDelete.setVisibility(View.GONE);
            mListView.setVisibility(View.GONE);
            noMsgListLayout.setVisibility(View.VISIBLE);
            noMsgListText.setText("请先登录...");
        }
    }

    /** 读取json中的消息数据到集合中
     * @param resObjectStr 消息列表
    */
    private void msgListData(String resObjectStr){
        // Empties the old list object before lsmsg is pointed at the list Gson builds from
        // resObject.
        lsmsg.clear();
        Gson gjson = GsonUtils.getGson();
        lsmsg = gjson.fromJson(resObjectStr, new TypeToken<List<BaseSysMessage>>() {}.getType());
        // Visibility is updated before the adapter is rebuilt, so the list view is already shown
        // or hidden when the new adapter is set.
        updateActivity();//更新页面
        binderAdapter();
    }

    /**
     * Builds a new adapter on every call and passes it the current list and delete-mode flag. A
     * change to either therefore takes effect only through this method, which refreshActivity
     * calls each time.
     */
    private void binderAdapter(){
        // From here on, onResume refetches the list.
        onResume = true;
        mAdapter = new MainMessageAdapter(getActivity(), lsmsg, d_state);//绑定数据
        mListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Logged in means the "userInfo" preferences hold a "count" above 0; with no stored count the
     * default 0 means not logged in. As a side effect each positive check deserializes user again.
     */
    private boolean getState() {
        //登录状态
        boolean state = false;
        sp = getActivity().getSharedPreferences("userInfo",
                Context.MODE_PRIVATE);
        if (sp != null) {
            int count = sp.getInt("count", 0);
            if (count > 0) {
                state = true;
                //初始化登录信息
                try {
                    //反序列化得到本地保存的用户信息
                    user = (UserBean) MySerialize.deSerialization(MySerialize.getObject("User",getActivity()));
                    Log.e("当前登录的用户名为：", user.getUserName());
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                state = false;
            }
        }
        return state;
    }

    /**
     * In delete mode the header reads "取消" and the bottom delete bar shows. Otherwise the header
     * reads "删除" and is hidden when the list is empty, with the empty panel shown instead. Either
     * way the adapter is rebuilt with the new d_state.
     */
    private void refreshActivity() {
        if(d_state) {//删除状态
            tvDelete.setText("取消");
            layoutDelete.setVisibility(View.VISIBLE);
        }else{
            if(lsmsg.size() > 0) {
                tvDelete.setText("删除");
                tvDelete.setVisibility(View.VISIBLE);
                layoutDelete.setVisibility(View.GONE);
            }else{
                tvDelete.setText("删除");
                tvDelete.setVisibility(View.GONE);
                layoutDelete.setVisibility(View.GONE);
                mListView.setVisibility(View.GONE);
                noMsgListLayout.setVisibility(View.VISIBLE);
                noMsgListText.setText("暂无消息记录");
            }
        }
        binderAdapter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.header_delete:
                // Any earlier selection is dropped whenever delete mode is entered or left.
                del_msgs.clear();
                String deleteText = tvDelete.getText().toString().trim();
                // The mode to switch to is taken from the current header text, so these strings
                // must match those set in refreshActivity.
                if(deleteText.equals("删除")) {
                    d_state = true;
                }else if(deleteText.equals("取消")) {
                    d_state = false;
                }
                refreshActivity();
                break;
            case R.id.msg_frgment_layoutDelete:
                // Adds every row whose choose flag is set. del_msgs is not cleared here, so it
                // still holds any picks from an earlier press since the last header toggle.
                for (int i = 0; i < lsmsg.size(); i++) {
                    BaseSysMessage msg = lsmsg.get(i);
                    if (msg.isChoosed()) {
                        del_msgs.add(msg);
                    }
                }
                // Sending only with a non-empty selection keeps deleteMsg from building an empty
                // id list; otherwise the user gets a hint.
                if (del_msgs.size() > 0) {
                    deleteMsg();
                }else{
                    Toast.makeText(getActivity(),"请先选中要删除的消息！",Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //查看消息详情
        BaseSysMessage msg = lsmsg.get(position);
        // Opens MessageDetailsActivity with the tapped message as the "Msg" extra. putExtra
        // accepts it only as Serializable or Parcelable.
        Intent in = new Intent();
        in.setClass(getActivity(), MessageDetailsActivity.class);
        in.putExtra("Msg", msg);
        startActivity(in);
    }



}
