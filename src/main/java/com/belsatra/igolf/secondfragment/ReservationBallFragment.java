/*
 * Shows a city's list of golf meet-up posts above a horizontal row of nearby players, loading both
 * from the server with RxJava calls that run on the io scheduler and deliver results on the main
 * thread. The city comes from one of two places: a region the user confirmed in the three-wheel
 * dialog, saved in the "manual_change" preferences, or ExampleApplication.cityName, which the
 * Baidu location listener keeps updated. getCityId turns the city name into cityId, which drives
 * getNearReservationInfo and getNearReservationDetailInfo to fill the paging adapter.
 * Pull-to-refresh, an UpdateEvent carrying "10" and the app's "com.belsatra.igolf.network"
 * broadcast all go through onRefresh. Load-more reuses cityId and the offset kept in offs from the
 * last reply.
 */
package com.belsatra.igolf.secondfragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.belsatra.igolf.Bean.CityIdBean;
import com.belsatra.igolf.Bean.NearPeopleBean;
import com.belsatra.igolf.Bean.NearResvervationInfoBean;
import com.belsatra.igolf.Bean.ReservationInfoBean;
import com.belsatra.igolf.Dynamic;
import com.belsatra.igolf.R;
import com.belsatra.igolf.eventbus.UpdateEvent;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.rxjavaUtil.RxObserver;
import com.belsatra.igolf.secondactivity.ReleaseAboutBallActivity;
import com.belsatra.igolf.secondadapter.NearPeopleAdapter;
import com.belsatra.igolf.secondadapter.ReservationViewHolder;
import com.belsatra.igolf.threeactivity.BeInterestedActivity;
import com.belsatra.igolf.util.BaiduLocationUtil;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.TextViewUtil;
import com.belsatra.igolf.util.Utils;
import com.belsatra.igolf.widget.ArrayWheeladapter;
import com.belsatra.igolf.widget.OnWheelChangedListener;
import com.belsatra.igolf.widget.Wheelview;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

//附近约球界面
public class ReservationBallFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener, OnWheelChangedListener {
    private RelativeLayout addressLayout;
    /**
     * The three wheels are inflated again each time the region dialog opens, so these fields
     * always point at the wheels of the most recent dialog.
     */
    private Wheelview mViewProvince;//省
    private Wheelview mViewCity;//市
    private Wheelview mViewDistrict;//县
    private TextView regionTv;//地区
    private EasyRecyclerView reservationList;
    private RecyclerView recyclerView;
    /**
     * Created with no looper argument, so it binds to the looper of the thread that constructs the
     * fragment; onRefresh and onLoadMore use it to delay their work by 2000 ms.
     */
    private Handler handler = new Handler();
    /**
     * Paging adapter behind reservationList; it holds every row on screen, while datas holds only
     * the batch parsed from the latest reply.
     */
    private RecyclerArrayAdapter<ReservationInfoBean> madapter;
    /**
     * Cleared before each request and refilled by getNearReservationDetailInfo, so the addAll call
     * there appends just the new page rather than repeating earlier rows.
     */
    private List<ReservationInfoBean> datas = new ArrayList<ReservationInfoBean>();
    private ImageView releaseImage;
    private String regionString;
    private List<Dynamic> userHeadList = new ArrayList<>();//附近的用户头像
    /**
     * The same value is also passed to getNearReservationList for the reservation list request.
     */
    private int num = 5;//周围发布约球信息的用户个数
    /**
     * Offset from the last successful reservation reply; load-more requests (type 1) send it back,
     * while first-page requests (type 0) send 0.
     */
    private int offs;
    private NearPeopleAdapter nearPeopleAdapter;
    private LinearLayout nearLayout;

    private static final String TAG = "ReservationBallFragment";

    /**
     * Null until the first successful getCityId reply; onLoadMore passes whatever value is here at
     * that moment.
     */
    private Integer cityId;


    /** 网络重连receiver */
    private NetWorkReceiver netWorkReceiver;
    /**
     * True only from registerReceiver in initUI until the unregister in onDestroy, so onDestroy
     * unregisters at most once.
     */
    private boolean mNetReceiverTag = false;   //广播接受者标识


    private LocationClient mLocationClient = null;
    /**
     * Passed to BaiduLocationUtil.setLocationSetting in initTools so that location fixes reach the
     * shared ExampleApplication fields and regionTv.
     */
    private MyLocationListener myListener = new MyLocationListener();

    /**
     * Province, city and district from the latest location fix, joined without separators.
     */
    private String cityString;

    /**
     * Decides which city the list uses, with a saved manual choice taking priority over location.
     * When isChangeRegin is "1", it shows the saved full name and looks up the saved short city
     * name. Otherwise it configures location updates and looks up ExampleApplication.cityName as
     * it stands at this moment. regionTv must already be bound by initUI before this runs.
     */
    @Override
    protected void initTools() {
        //判断是否是手动切换地址
        SharedPreferences dataSharepreferences = getActivity().getSharedPreferences("manual_change", Context.MODE_APPEND);
        // myHandler writes "1" here after the user confirms the region dialog; a missing key reads
        // as empty, which sends control to the location branch.
        String isManualChange = dataSharepreferences.getString("isChangeRegin", "");

        if(!TextUtils.isEmpty(isManualChange) && isManualChange.equals("1")){
            LogUtil.i(TAG,"手动选择过--");
            // cityName holds only the short city name used for the server lookup, while
            // cityAllName holds the "province-city-district" label.
            String chooseCityName = dataSharepreferences.getString("cityName", "");
            String chooseCityAllName = dataSharepreferences.getString("cityAllName", "");
            if (!TextUtils.isEmpty(chooseCityAllName)){
                regionTv.setText(chooseCityAllName);
            }else {
                regionTv.setText("未知");
            }

            // Both requests are skipped when logged out, so the lists stay empty. Nearby players
            // always use the last known coordinates, not the chosen city.
            if (ExampleApplication.isLogin){
                getNearPeopleData(ExampleApplication.latitude,ExampleApplication.longitude);
                getCityId(chooseCityName);
            }
        }else {
            //设置值为空
            LogUtil.d(TAG,"值为空");
            // Later fixes arrive in MyLocationListener, which only updates the label and the
            // ExampleApplication fields; it starts no requests itself.
            BaiduLocationUtil.setLocationSetting(getActivity(), mLocationClient, myListener);
            if (ExampleApplication.isLogin){
                getNearPeopleData(ExampleApplication.latitude,ExampleApplication.longitude);
                getCityId(ExampleApplication.cityName);
            }
        }
    }

    /**
     * Binds views, wires click, refresh and load-more listeners, and registers this fragment with
     * EventBus and for the network broadcast; onDestroy undoes both registrations.
     */
    @Override
    protected void initUI() {
        EventBus.getDefault().register(this);
        releaseImage = (ImageView) view.findViewById(R.id.reservation_iv);//跳转发布约球界面
        reservationList = (EasyRecyclerView) view.findViewById(R.id.reservation_ball_list);
        nearLayout = (LinearLayout) view.findViewById(R.id.near_layout);//可能感兴趣的人

        LinearLayoutManager layout = new LinearLayoutManager(getActivity());
        reservationList.setLayoutManager(layout);
        addressLayout = (RelativeLayout) view.findViewById(R.id.address_layout);
        regionTv = (TextView) view.findViewById(R.id.region_name);

        addressLayout.setOnClickListener(this);
        releaseImage.setOnClickListener(this);
        nearLayout.setOnClickListener(this);
            //附近的用户头像
        recyclerView = (RecyclerView) view.findViewById(R.id.user_head_list);
        LinearLayoutManager layout2 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layout2);
        // getNearPeopleInfo refills this same userHeadList object in place and then calls
        // notifyDataSetChanged on this adapter.
        nearPeopleAdapter = new NearPeopleAdapter(userHeadList);
        recyclerView.setAdapter(nearPeopleAdapter);

        // 设置适配器，能够加载更多
        reservationList.setAdapterWithProgress(madapter = new RecyclerArrayAdapter<ReservationInfoBean>(getActivity()) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {

                return new ReservationViewHolder(parent);
            }
        });
        // Registers this fragment as the load-more listener, so reaching the view_more footer
        // triggers onLoadMore; view_nomore is the footer used once there is nothing more.
        madapter.setMore(R.layout.view_more, this);
        madapter.setNoMore(R.layout.view_nomore);
        // Returning true consumes long presses, so they trigger nothing else.
        madapter.setOnItemLongClickListener(new RecyclerArrayAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(int position) {
                return true;
            }
        });
        // Showing the error footer and tapping it both call resumeMore, which restarts load-more
        // after pauseMore was called while offline.
        madapter.setError(R.layout.view_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
                madapter.resumeMore();
            }

            @Override
            public void onErrorClick() {
                madapter.resumeMore();
            }
        });
        // Pull-to-refresh calls onRefresh on this fragment.
        reservationList.setRefreshListener(this);
        // The receiver is registered once per fragment instance, listening only for the app's own
        // "com.belsatra.igolf.network" action.
        if (netWorkReceiver == null) {
            LogUtil.d("关注","注册netWorkReceiver-----");
            mNetReceiverTag = true;
            netWorkReceiver = new NetWorkReceiver();
            IntentFilter networkFilter = new IntentFilter("com.belsatra.igolf.network");
            getActivity().registerReceiver(netWorkReceiver, networkFilter);
        }
    }

    @Override
    protected int getLayoutID() {
        return R.layout.reservation_ball_main;
    }

    @Override
    protected void updateData() {
    }

    @Override
    public void onClick(View v) {
        // Handles three clickable areas: the region picker dialog, the interested-players screen
        // and the post-creation screen.
        Intent releaseIntent;
        switch (v.getId()) {
            case R.id.address_layout://调用自定义弹框，展示选择地点
                // A fresh wheel layout is inflated on every tap, so listeners and data must be
                // attached to these new wheels before the dialog is shown.
                View regionView = LayoutInflater.from(getActivity()).inflate(R.layout.test_wheel, null);
                mViewProvince = (Wheelview) regionView.findViewById(R.id.id_province);
                mViewCity = (Wheelview) regionView.findViewById(R.id.id_city);
                mViewDistrict = (Wheelview) regionView.findViewById(R.id.id_district);
                //设置监听事件
                setUpListener();
                //设置数据
                setUpData();
                // setUpData seeds mCurrentProviceName, mCurrentCityName and mCurrentDistrictName
                // from the wheels' first entries. If the user presses OK without scrolling, those
                // defaults are what get saved.
                new AlertDialog.Builder(getActivity()).setTitle(R.string.choose_resgion)
                        .setView(regionView)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //把地区名字放到textview中，所对应的数据清空，更新数据;重新加载当前界面，初始化默认的设置。

                                Message msg = new Message();
                                msg.what = 1;
                                myHandler.sendMessage(msg);


                            }
                        })
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();

                break;

            case R.id.near_layout://可能感兴趣的球友
                Intent nearIntent = new Intent(getActivity(), BeInterestedActivity.class);
                startActivity(nearIntent);
                break;


            case R.id.reservation_iv://跳转发布约球界面
                releaseIntent = new Intent(getActivity(), ReleaseAboutBallActivity.class);
                startActivity(releaseIntent);
                break;

        }
    }

    /**
     * Message 1 applies the dialog's choice: it updates the label, empties the list, starts a new
     * city lookup and persists the choice.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Example: province A, city B and district C give the label "A-B-C". That full
                    // string is saved as cityAllName, while only B goes to getCityId and is saved
                    // as cityName.
                    regionString = mCurrentProviceName + "-" + mCurrentCityName + "-" + mCurrentDistrictName;
                    regionTv.setText(regionString);
                    // The old city's rows are dropped before the new lookup, so the new city's
                    // first page does not land below them.
                    datas.clear();
                    madapter.clear();
                    madapter.notifyDataSetChanged();
                    getCityId(mCurrentCityName);
                    //把是否手动点击选择城市放到缓存
                    SharedPreferences dataSharepreferences = getActivity().getSharedPreferences("manual_change", Context.MODE_APPEND);
                    SharedPreferences.Editor editor = dataSharepreferences.edit();
                    // Saving "1" makes every later initTools call, including refreshes, use this
                    // choice instead of the location fix.
                    editor.putString("isChangeRegin","1");
                    editor.putString("cityName",mCurrentCityName);
                    editor.putString("cityAllName",regionString);
                    // commit writes synchronously on this thread and returns whether the write
                    // succeeded; the result is ignored here.
                    editor.commit();
                    break;

            }
        }
    };


    @Override
    //刷新数据
    public void onRefresh() {
        // After 2000 ms it empties the adapter. When online, it reruns initTools, which redoes the
        // whole city lookup and refetches nearby players. The rows arrive later from the getCityId
        // reply, so the notifyDataSetChanged here only shows the cleared list. When offline, it
        // pauses load-more and the list stays empty.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                madapter.clear();
                if (Utils.isNetworkConnected(getActivity())){

                    datas.clear();
                    // 获取约球列表详细信息
                    initTools();
                    madapter.notifyDataSetChanged();
                }else {
                    madapter.pauseMore();
                }
            }
        }, 2000);
    }

    @Override
    //加载更多
    public void onLoadMore() {
        // After 2000 ms, it fetches the next page for the current cityId from offs (type 1). datas
        // is cleared first because getNearReservationDetailInfo appends the whole of datas to the
        // adapter.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Utils.isNetworkConnected(getActivity())){
                    datas.clear();
                    getNearReservationInfo(cityId, 1);
                }else {
                    madapter.pauseMore();
                }
            }
        }, 2000);
    }

    /**
     * 通过网络请求拿到cityId的数据
     */
    private void getCityId(String cityname) {
        // On success the id is stored in cityId and the first page (type 0) is requested. A failed
        // reply or a transport error is only logged, so the list keeps whatever it showed before.
        Observable<CityIdBean> observable1 = ExampleApplication.rxJavaInterface.getCityIdByName("CommonAddCityMsgHdr", "p_get_cityId", cityname);
        observable1.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxObserver<CityIdBean>() {
                    @Override
                    public void onNext(CityIdBean cityIdBean) {
                        if (cityIdBean.isSuccess()) {
                            LogUtil.d(TAG, "获取城市ID：" + cityIdBean.toString());
                            // Overwritten on every successful lookup, so later load-more calls
                            // follow the most recent city.
                            cityId = cityIdBean.getObject().getCityId();
                            // 获取约球列表详细信息
                            getNearReservationInfo(cityId,0);

                        }else {
                            LogUtil.d(TAG, "获取城市ID：" + cityIdBean.getException());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, "获取城市ID：" + e.toString());
                    }
                });
    }

    /**
     * 通过请求网络拿到用户信息
     */
    private void getNearPeopleData(double latitude, double longitude) {
        // Sends the coordinates with num and a fixed 0, so this method only ever asks for one
        // batch of nearby players.
        Observable<NearPeopleBean> observable = ExampleApplication.rxJavaInterface.
                getNearPeopleList("PlayerMsgHdr", "m_show_nearby",latitude, longitude,num,0);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(new RxObserver<NearPeopleBean>() {
                    @Override
                    public void onNext(NearPeopleBean nearPeopleBean) {

                        if (nearPeopleBean.isSuccess()) {
                            LogUtil.d(TAG,"附近的人的数据===" + nearPeopleBean.toString());
                            getNearPeopleInfo(nearPeopleBean);
                        } else {
                            LogUtil.d(TAG,"附近的人的数据===" + nearPeopleBean.getException());
                            // A reply with isSuccess false shows its exception text as a toast,
                            // while transport errors in onError are only logged.
                            TextViewUtil.MyToaest(getContext(),nearPeopleBean.getException());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG,"附近的人的数据===" + e.toString());
                    }
                });
    }



    /**
     * 数据请求到的附近的人,解析数据
     *
     * @param nearPeopleBean
     */
    private void getNearPeopleInfo(NearPeopleBean nearPeopleBean) {

        // The row is cleared first. notifyDataSetChanged runs only when at least one player came
        // back, so an empty reply leaves the adapter without a change notice.
        userHeadList.clear();
        if (nearPeopleBean.getObject().getPlayerList().size() > 0) {
            for (int i = 0; i < nearPeopleBean.getObject().getPlayerList().size(); i++) {
                String name = nearPeopleBean.getObject().getPlayerList().get(i).getName();
                String userhead = nearPeopleBean.getObject().getPlayerList().get(i).getSmallPic();
                String distance = nearPeopleBean.getObject().getPlayerList().get(i).getDistance();
                int portalUserId = nearPeopleBean.getObject().getPlayerList().get(i).getPortalUserId();


                Dynamic dynamic = new Dynamic();
                // The reply carries a relative picture path, which is appended to the fixed web
                // API base here; getNearReservationDetailInfo does the same for post pictures.
                dynamic.setUserImage("http://webapi.sample.example/" + userhead);
                dynamic.setName(name);
                dynamic.setDistance(distance);
                // The numeric id is turned into its decimal text; for example, 42 becomes "42".
                dynamic.setPublisherId(portalUserId + "");

                userHeadList.add(dynamic);

            }

            nearPeopleAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 通过请求网络拿到约球列表详细的数据
     */
    private void getNearReservationInfo(Integer cityId, int type) {
        // type 0 requests offset 0, the first page after a city lookup. Any other type requests
        // from offs, the offset from the previous reply.
        Observable<NearResvervationInfoBean> observable;
        if (type == 0) {
            observable = ExampleApplication.rxJavaInterface.
                    getNearReservationList("PlayerArrangeMsgHdr", "p_show_list", cityId, num, 0);
            LogUtil.d(TAG, "刷新：  cityId：" + cityId + " type：" + type + "offest：" + 0);
        } else {
            observable = ExampleApplication.rxJavaInterface.
                    getNearReservationList("PlayerArrangeMsgHdr", "p_show_list", cityId, num, offs);
            LogUtil.d(TAG, "加载更多：  cityId：" + cityId + " type：" + type + "offest：" + offs);
        }

        // A transport error shows the generic server_error toast, while a reply with isSuccess
        // false shows the server's own exception text.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(new RxObserver<NearResvervationInfoBean>() {
                    @Override
                    public void onNext(NearResvervationInfoBean nearResvervationInfoBean) {

                        if (nearResvervationInfoBean.isSuccess()) {
                            LogUtil.d(TAG,"附近约球信息内容===" + nearResvervationInfoBean.toString());

                            getNearReservationDetailInfo(nearResvervationInfoBean);
                        } else {
                            LogUtil.d(TAG,"附近约球信息内容===" + nearResvervationInfoBean.getException());
                            TextViewUtil.MyToaest(getContext(),nearResvervationInfoBean.getException());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG,"附近约球信息内容===" + e.toString());
                        TextViewUtil.MyToaest(getContext(),R.string.server_error);
                    }
                });
    }


    /**
     * 数据解析
     *
     * @param nearResvervationInfoBean
     */
    private void getNearReservationDetailInfo(NearResvervationInfoBean nearResvervationInfoBean) {
        // offs is taken from every successful reply, including an empty one, so the next load-more
        // starts from the offset the server reports for this page.
        offs = nearResvervationInfoBean.getObject().getOffset();
        if (nearResvervationInfoBean.getObject().getArrangeList() != null && nearResvervationInfoBean.getObject().getArrangeList().size() > 0) {
            for (int i = 0; i < nearResvervationInfoBean.getObject().getArrangeList().size(); i++) {
                String smallPic = nearResvervationInfoBean.getObject().getArrangeList().get(i).getSmallPic();
                // replace(".0", "") removes every ".0" in the text, not just the last one; for
                // example, "12:30:00.0" becomes "12:30:00". orderTime below is trimmed the same
                // way.
                String createTime = nearResvervationInfoBean.getObject().getArrangeList().get(i).getCreateTime().replace(".0", "");
                String city_Name = nearResvervationInfoBean.getObject().getArrangeList().get(i).getCity_Name();
                String address = nearResvervationInfoBean.getObject().getArrangeList().get(i).getAddress();
                String orderTime = nearResvervationInfoBean.getObject().getArrangeList().get(i).getOrderTime().replace(".0", "");
                String payType_Name = nearResvervationInfoBean.getObject().getArrangeList().get(i).getPayType_Name();
                String message = nearResvervationInfoBean.getObject().getArrangeList().get(i).getMessage();
                String userName = nearResvervationInfoBean.getObject().getArrangeList().get(i).getUserName();
                int arrangeId = nearResvervationInfoBean.getObject().getArrangeList().get(i).getArrangeId();
                boolean attend = nearResvervationInfoBean.getObject().getArrangeList().get(i).isAttend();
                int portalUserId = nearResvervationInfoBean.getObject().getArrangeList().get(i).getPortalUserId();
                Integer nextStage = nearResvervationInfoBean.getObject().getArrangeList().get(i).getNext_stage();
                String openfire = nearResvervationInfoBean.getObject().getArrangeList().get(i).getOpenfire();
                // The attendee list is passed to the row bean as the reply's own list object.
                List<NearResvervationInfoBean.DataBody.ArrangeBody.UserBody> attenPeople = nearResvervationInfoBean.getObject().getArrangeList().get(i).getAttend_user();
                ReservationInfoBean reservationInfoBean = new ReservationInfoBean();
                reservationInfoBean.setSmallPic("http://webapi.sample.example/" + smallPic);
                reservationInfoBean.setCreateTime(createTime);
                reservationInfoBean.setCity_Name(city_Name);
                reservationInfoBean.setAddress(address);
                reservationInfoBean.setOrderTime(orderTime);
                reservationInfoBean.setPayType_Name(payType_Name);
                reservationInfoBean.setMessage(message);
                reservationInfoBean.setArrangeId(arrangeId);
                reservationInfoBean.setName(userName);
                reservationInfoBean.setAttend(attend);//是否参与
                reservationInfoBean.setPortalUserId(portalUserId);
                reservationInfoBean.setAttenUser(attenPeople);//想参与的人
                reservationInfoBean.setNextStage(nextStage);//是否是最后一阶段
                reservationInfoBean.setOpenfire(openfire);//群组id

                // Rows collect in datas, which the callers clear before each request, and the
                // whole batch is appended in one addAll after the loop.
                datas.add(reservationInfoBean);
            }
            madapter.addAll(datas);
            madapter.notifyDataSetChanged();
        } else {
            // A null or empty arrangeList adds no rows; datas is replaced by a new empty list, and
            // addAll still runs with it.
            datas = new ArrayList<>();
            madapter.addAll(datas);
            madapter.notifyDataSetChanged();
        }
    }

    //把选择的地点放到text中
    private void setUpData() {
        // initProvinceDatas is called before mProvinceDatas is read. updateCities already calls
        // updateAreas, so the second call here rebuilds the district wheel again for the same
        // city.
        initProvinceDatas();
        mViewProvince.setViewAdapter(new ArrayWheeladapter<>(getActivity(), mProvinceDatas));
        // 设置可见条目数量
        mViewProvince.setVisibleItems(7);
        mViewCity.setVisibleItems(7);
        mViewDistrict.setVisibleItems(7);
        updateCities();
        updateAreas();
    }

    //添加监听事件
    private void setUpListener() {
        // 添加change事件
        mViewProvince.addChangingListener(this);
        // 添加change事件
        mViewCity.addChangingListener(this);
        // 添加change事件
        mViewDistrict.addChangingListener(this);
    }

    @Override
    public void onChanged(Wheelview wheel, int oldValue, int newValue) {
        // A province change cascades to cities and districts, and a city change cascades to
        // districts. A district change only refreshes mCurrentDistrictName and mCurrentZipCode.
        // These mCurrent* values are what myHandler reads when OK is pressed.
        if (wheel == mViewProvince) {
            updateCities();
        } else if (wheel == mViewCity) {
            updateAreas();
        } else if (wheel == mViewDistrict) {
            int pCurrent = mViewDistrict.getCurrentItem();
            // Districts are looked up by mCurrentCityName, so this depends on updateAreas having
            // set that name for the wheel's current city.
            mCurrentDistrictName = mDistrictDatasMap.get(mCurrentCityName)[pCurrent];
            mCurrentZipCode = mZipcodeDatasMap.get(mCurrentDistrictName);

        }
    }

    //根据当前的省，更新市WheelView的信息
    private void updateCities() {
        int pCurrent = mViewProvince.getCurrentItem();
        // When the province table is empty, mCurrentProviceName keeps its previous value.
        if (mProvinceDatas.length>0){
            mCurrentProviceName = mProvinceDatas[pCurrent];
        }
        String[] cities = mCitisDatasMap.get(mCurrentProviceName);
        // A province with no city entry gets a single blank city, so the city wheel is never built
        // from a null array.
        if (cities == null) {
            cities = new String[]{""};
        }
        mViewCity.setViewAdapter(new ArrayWheeladapter<>(getActivity(), cities));
        // The wheel is reset to the first city so that the index updateAreas reads falls inside
        // the new array.
        mViewCity.setCurrentItem(0);
        updateAreas();
    }

    // 根据当前的市，更新县WheelView的信息
    private void updateAreas() {
        int pCurrent = mViewCity.getCurrentItem();
        mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[pCurrent];
        String[] areas = mDistrictDatasMap.get(mCurrentCityName);

        // A missing or empty district list becomes one blank entry, so areas[0] exists for the
        // read below.
        if (areas == null || areas.length == 0) {
            areas = new String[]{""};
        }
        mViewDistrict.setViewAdapter(new ArrayWheeladapter<>(getActivity(), areas));
        mViewDistrict.setCurrentItem(0);
        int rCurrent = mViewDistrict.getCurrentItem();
        mCurrentDistrictName = areas[rCurrent];
        mCurrentZipCode = mZipcodeDatasMap.get(mCurrentDistrictName);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mNetReceiverTag) {   //判断广播是否注册
            mNetReceiverTag = false;   // Tag值 赋值为false 表示 广播已经被注销
            getActivity().unregisterReceiver(netWorkReceiver);   // 注销广播
        }
    }

    /**
     * 刷新
     */
    public void onEventMainThread(UpdateEvent event) {
        LogUtil.d("thread", "thread name:   " + Thread.currentThread().getName());
        if (event.getMessage().equals("10")) {
            onRefresh();
        }
    }


    //定位
    public class MyLocationListener extends BDAbstractLocationListener {
        /**
         * Each fix overwrites the shared ExampleApplication coordinates and names that initTools
         * and getNearPeopleData read, then updates the label. It fetches no list data itself.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            //此处的BDLocation为定位结果信息类，通过它的各种get方法可获取定位相关的全部结果
            //以下只列举部分获取经纬度相关（常用）的结果信息
            //更多结果信息获取说明，请参照类参考中BDLocation类中的说明

            //获取纬度信息
            ExampleApplication.latitude = location.getLatitude();
            //获取经度信息
            ExampleApplication.longitude = location.getLongitude();

            //获取定位信息
            ExampleApplication.cityName = location.getCity();//市
            String province = location.getProvince();//省
            String district = location.getDistrict();//县
            // allName and cityString are built the same way. For example, province P, city C and
            // district D give "PCD" with no separators, unlike the "-"-joined label from the
            // manual dialog.
            ExampleApplication.allName = province + ExampleApplication.cityName + district;

            float radius = location.getRadius();
            //获取定位精确度，默认值为0.0f

            String coorType = location.getCoorType();
            //获取经纬度坐标类型，以LocationClientOption中设置过的坐标类型为准

            String addr = location.getAddrStr();    //获取地址信息

            String country = location.getCountry();    //获取国家信息

            String street = location.getStreet();
            cityString = province +ExampleApplication.cityName+ district;
            // When the city name is empty, the label shows "未知" (unknown) instead of the joined
            // text.
            if (!TextUtils.isEmpty(ExampleApplication.cityName)){
                regionTv.setText(cityString);
            }else {
                regionTv.setText("未知");
            }

        }
    }

    /**
     * 网络重连 接收广播
     */

    class NetWorkReceiver extends BroadcastReceiver {

        /**
         * Every broadcast with the app's network action triggers a full refresh after the usual
         * 2000 ms delay, whatever extras the intent carries.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            onRefresh();
        }
    }


}
