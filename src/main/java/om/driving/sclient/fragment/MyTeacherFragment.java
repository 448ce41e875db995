/*
 * Lists the logged-in student's own driving teachers, always querying with the isTeachar flag.
 * newInstance stores a tab index in the arguments. onCreateView restores the stored user, wires
 * the list and calls lazyLoad, which starts a worker thread that posts the student id and sends
 * the reply to the handler. The handler checks stateCode and, on "ok", parses resObject with Gson
 * into DriversTeacher objects and binds a new adapter. A row tap opens the order-info screen for
 * that teacher, and the adapter's navigation button opens the AMap route page with this fragment
 * as callback, passing spoken text to the TTS controller.
 */
package om.driving.sclient.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.INaviInfoCallback;
import com.amap.api.navi.model.AMapNaviLocation;
import com.solrino.sclient.R;
import com.solrino.sclient.activity.NewACarOrderInfoActivity;
import com.solrino.sclient.activity.base.BaseFragment;
import com.solrino.sclient.adapter.MyTeacherAdapter;
import com.solrino.sclient.bean.DriversTeacher;
import com.solrino.sclient.bean.UserBean;
import com.solrino.sclient.map.util.AmapTTSController;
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

public class MyTeacherFragment extends BaseFragment implements AdapterView.OnItemClickListener
        , MyTeacherAdapter.OnNavigationOnClickListener, INaviInfoCallback {
    /**
     * Bundle key for the tab index; "0" names the key, not the value.
     */
    private static final String FRAGMENT_INDEX = "0";  //判断为第几个fragment
    /**
     * 数据是否被加载过
     */
    private boolean mHasLoadedOnce;
    /**
     * 标志位，初始化变量是否完成
     */
    private boolean isPrepared;
    /**
     * 判断为二级界面的哪一个
     */
    private int mCurIndex = -1;
    private MyTeacherAdapter mAdapter;       //我的教练适配器
    private UserBean user;
    private ListView mListView;
    /**
     * Replaced by each successful parse; click positions index the list the current adapter was
     * built from.
     */
    private List<DriversTeacher> lsteacher = new ArrayList<DriversTeacher>();
    private AmapTTSController amapTTSController;

    /**
     * Passing the index through setArguments keeps it across recreation through the implicit
     * no-argument constructor; e.g. newInstance(3) gives mCurIndex 3 in onCreateView.
     */
    public static MyTeacherFragment newInstance(int index) {
        Bundle bundle = new Bundle();
        bundle.putInt(FRAGMENT_INDEX, index);
        MyTeacherFragment fragment = new MyTeacherFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_teacher_fragment, null, false);
        init();        //获取学员id
        initView(view);        //加载控件
        Bundle bundle = getArguments();
        if (bundle != null) {
            mCurIndex = bundle.getInt(FRAGMENT_INDEX);
        }
        // Set only after init and initView, so lazyLoad never starts the request with user or
        // mListView unset.
        isPrepared = true;
        lazyLoad();
        //Fragment复用问题
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        amapTTSController = AmapTTSController.getInstance(getContext());
        amapTTSController.init();//初始化语音模块
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        amapTTSController.destroy();//销毁语音模块
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        amapTTSController.destroy();//销毁语音模块
    }

    @Override
    protected void lazyLoad() {
        // All three conditions must hold: the request reads user and mListView, which exist only
        // once isPrepared is true, and a finished load is not repeated while mHasLoadedOnce is
        // true.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        getMyTeacherList();
    }

    /**
     * 初始化
     */
    private void init() {
        try {
            // Loads the serialized UserBean saved under "User"; on a read failure the exception is
            // only printed and user stays null.
            user = (UserBean) MySerialize.deSerialization(MySerialize.getObject("User", getActivity()));//获取学员id
            Log.e("当前登录的用户名为：", user.getUserName());//获取当前登录的用户名
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void initView(View view) {
        mListView = (ListView) view.findViewById(R.id.my_teacher_fragment_listView);
        mListView.setOnItemClickListener(this);//设置点击事件
    }

    /**
     * 我的教练申请的请求
     */
    private void getMyTeacherList() {
        // The POST blocks, so it runs on its own thread and reports back only through handler
        // Messages.
        new Thread() {
            @Override
            public void run() {
                List<NameValuePair> lspam = new LinkedList<NameValuePair>();
                lspam.add(new BasicNameValuePair("studentId", user.getTableId()));//学生id
                //只查询我的教练
                lspam.add(new BasicNameValuePair("isTeachar", String.valueOf(1)));
                System.out.println("提交的参数为：" + lspam.toString());
                // The handler is passed into postData as well; the 201 and 202 cases below are not
                // posted from this method.
                String jsonStr = postData("http://api.example:8888/drivers-app-main/driversApp/driversTeacher/selectTeacherList.do", lspam, handler);
                System.out.println("返回信息：" + jsonStr);
                // A non-empty reply reaches the handler as what 1, carrying the raw JSON text.
                if (jsonStr != null && !jsonStr.equals("")) {
                    Message msg = new Message();
                    msg.what = 1;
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
     * 处理教练列表
     */
    private void TeacherList(String resObjectStr) {
        // Empties the list the previous adapter holds before the field points to the newly parsed
        // list.
        lsteacher.clear();
        Gson gjson = GsonUtils.getGson();
        // resObject must be a JSON array of teachers; e.g. "[{…}]" gives a one-teacher list for
        // the adapter.
        lsteacher = gjson.fromJson(resObjectStr, new TypeToken<List<DriversTeacher>>() {
        }.getType());
        binderAdapter();
    }

    /**
     * 绑定适配器
     */
    private void binderAdapter() {
        // A fresh adapter is needed because lsteacher now refers to a different list object.
        mAdapter = new MyTeacherAdapter(getActivity(), lsteacher);
        mListView.setAdapter(mAdapter);
        mAdapter.setNavigationOnClickListener(this);
    }

    /**
     * 跳转到相关详情界面
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DriversTeacher teacher = lsteacher.get(position);
        Intent in = new Intent();
        in.setClass(getActivity(), NewACarOrderInfoActivity.class);
        // putExtra accepts the teacher only because DriversTeacher is Serializable or Parcelable;
        // the detail screen reads it under teacherKEY.
        in.putExtra("teacherKEY", teacher);
        startActivity(in);
    }

    /**
     * 导航
     */
    @Override
    public void navigationOnClickListener(int position) {
        DriversTeacher teacher = lsteacher.get(position);
        String mapXStr = teacher.getMapX();
        String mapYStr = teacher.getMapY();
        String addressDetailStr = teacher.getAddressDetail();
        // mapX goes into the LatLng latitude slot and mapY into longitude; a null or non-numeric
        // string makes parseDouble throw before the route page opens.
        double mapX = Double.parseDouble(mapXStr);
        double mapY = Double.parseDouble(mapYStr);
        LatLng epoint = new LatLng(mapX, mapY);
        Poi epoi = new Poi(addressDetailStr, epoint, "");

        AmapNaviPage.getInstance().showRouteActivity(getContext(), new AmapNaviParams(epoi), this);
    }

    /**
     * 查询结果
     */
    private Handler handler = new Handler() {
        // Runs on the looper of the thread that created the fragment, because the Handler is built
        // in a field initializer, so UI work happens there.
        @Override
        public void handleMessage(Message msg) {
            // the reply may come after the fragment has left its activity
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    String c_jsonStr = (String) msg.obj;
                    JSONObject job;
                    try {
                        job = new JSONObject(c_jsonStr);
                        // A missing stateCode throws JSONException, which is only printed; codes
                        // other than the three checked show nothing.
                        String code = job.getString("stateCode");
                        if (code.equals("resError")) { //服务器异常
                            Toast.makeText(getActivity(), "查询失败！", 6).show();
                        } else if (code.equals("noRes")) { //该驾校无教练信息
                            Toast.makeText(getActivity(), "没有查询结果！", 6).show();
                        } else if (code.equals("ok")) { //返回对应信息
                            String resObjectStr = job.getString("resObject");
                            TeacherList(resObjectStr);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 201:
                    Toast.makeText(getActivity(), "网络连接断开，数据获取失败！", Toast.LENGTH_LONG).show();
                    break;
                case 202:
                    Toast.makeText(getActivity(), "请检查网络是否连接！", Toast.LENGTH_LONG).show();
                    break;
                case 404:
                    Toast.makeText(getActivity(), "服务器异常...", 6).show();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onArriveDestination(boolean b) {

    }

    @Override
    public void onStartNavi(int i) {

    }

    @Override
    public void onCalculateRouteFailure(int i) {

    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

    }

    @Override
    public void onGetNavigationText(String s) {
        // Speaks each navigation instruction text through the TTS controller.
        amapTTSController.onGetNavigationText(s);		//文字变成声音
    }

    @Override
    public void onInitNaviFailure() {

    }

    @Override
    public void onCalculateRouteSuccess(int[] ints) {

    }

    @Override
    public void onStopSpeaking() {
        // Stops current speech when the route page reports that speaking stopped.
        amapTTSController.stopSpeaking();			//停止语音
    }
}
