/*
 * Drives the recommended home feed: a horizontal row of user avatars above a paged list of
 * dynamics held in the inherited madapter. initData clears both lists, resets the paging offset
 * and calls getIndexData, which fills the feed and the avatar row from one request; refreshDatas
 * reuses that path. getMoreDatas loads further pages through getRecommendData. Both callbacks
 * share offs, num and the dynamicDatas buffer. getTopLayout builds nearPeopleAdapter, so it has to
 * run before initData, which notifies that adapter.
 */
package com.belsatra.igolf.threefragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.belsatra.igolf.Bean.DynamicBean;
import com.belsatra.igolf.Bean.RecommendDynamicBean;
import com.belsatra.igolf.Dynamic;
import com.belsatra.igolf.R;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.rxjavaUtil.RxJavaObserver;
import com.belsatra.igolf.threeactivity.SendDynamicsActivity;
import com.belsatra.igolf.threeadapter.PictureAdapter;
import com.belsatra.igolf.threeadapter.RecommendDynamicViewHolder;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.ViewUtil;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * 首页 推荐
 */
public class RecommendedMainFragment extends BaseDynamicFragment implements View.OnClickListener {

    private static final String TAG = "RecommendedMainFragment";

    private RecyclerView recyclerView;  //上面的头像列表
    private PictureAdapter nearPeopleAdapter;
    private List<Dynamic> userHeadList = new ArrayList<>();



    /**
     * Scratch buffer for the latest batch. getMoreDatas clears it before each page, so
     * madapter.addAll receives only the new items rather than everything loaded so far.
     */
    private List<DynamicBean> dynamicDatas = new ArrayList<>();

    /**
     * Offset of the next page request. initData resets it to 10, and every page response adds num
     * to it, including empty ones.
     */
    private int offs = 10;
    /**
     * Page size passed to getRecommendList and added to offs on each response.
     */
    private int num = 5;


    @Override
    protected void onIntentDate(Intent data) {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        // Both lists are emptied and redrawn before the request, so a refresh does not append to
        // the old avatars or feed items.
        userHeadList.clear();
        nearPeopleAdapter.notifyDataSetChanged();
        offs = 10;
        madapter.clear();
        dynamicDatas.clear();

        madapter.notifyDataSetChanged();

        getIndexData();
    }

    @Override
    protected String setImageShowType() {

        return "dynamic";
    }

    /**
     * 获取首页推荐
     */
    private void getIndexData() {
        Observable<Response<RecommendDynamicBean>> observable = ExampleApplication.rxJavaInterface.getRecommendData(ExampleApplication.latitude, ExampleApplication.longitude);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaObserver<RecommendDynamicBean>() {
                    @Override
                    protected void doOnNext(RecommendDynamicBean recommendDynamicBean) {
                        LogUtil.i(TAG, "首页全部：" + recommendDynamicBean.toString());

                        // Feed items and avatars are handled independently; each block runs only
                        // when its list is non-null and non-empty.
                        if (recommendDynamicBean.getUserActivityModels() != null && recommendDynamicBean.getUserActivityModels().size() > 0) {
                            dynamicDatas.addAll(recommendDynamicBean.getUserActivityModels());
                            madapter.addAll(dynamicDatas);
                            madapter.notifyDataSetChanged();
                        }

                        if (recommendDynamicBean.getUserModelList() != null && recommendDynamicBean.getUserModelList().size() > 0) {

                            // Each user model becomes a Dynamic holding the avatar URL passed
                            // through ViewUtil.avatarUrlType, the user id as imageId, and the
                            // nickname. nearPeopleAdapter was built on userHeadList in
                            // getTopLayout, so one notify after the loop redraws the row.
                            for (int i = 0; i < recommendDynamicBean.getUserModelList().size(); i++) {
                                Dynamic dynamic = new Dynamic();
                                dynamic.setUserImage(ViewUtil.avatarUrlType(recommendDynamicBean.getUserModelList().get(i).getAvatarUrl()));
                                dynamic.setImageId(recommendDynamicBean.getUserModelList().get(i).getId());
                                dynamic.setName(recommendDynamicBean.getUserModelList().get(i).getNickName());
                                userHeadList.add(dynamic);
                            }
                            nearPeopleAdapter.notifyDataSetChanged();

                        }
                    }

                    @Override
                    protected void doNoHasData() {
                        // With no data the buffer is replaced by an empty list, so addAll adds
                        // nothing and the notify only redraws.
                        dynamicDatas.clear();
                        dynamicDatas = new ArrayList<>();
                        madapter.addAll(dynamicDatas);
                        madapter.notifyDataSetChanged();
                    }
                });

    }


    /**
     * 获取推荐
     */
    private void getRecommendData(int offest) {
        Observable<Response<List<DynamicBean>>> observable = ExampleApplication.rxJavaInterface.getRecommendList(offest, num);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaObserver<List<DynamicBean>>() {
                    @Override
                    protected void doOnNext(List<DynamicBean> recommendDynamicBean) {
                        // A non-empty page is appended. In both branches and in doNoHasData, offs
                        // grows by num: after a request at offset 10 the next asks for 15, even if
                        // this page came back empty.
                        if (recommendDynamicBean != null && recommendDynamicBean.size() > 0) {
                            offs = offs + num;
                            dynamicDatas.addAll(recommendDynamicBean);
                            madapter.addAll(dynamicDatas);
                            madapter.notifyDataSetChanged();
                        } else {
                            LogUtil.i(TAG, "没有数据：size《0" + " offest=" + offs);

                            offs = offs + num;
                            dynamicDatas.clear();
                            dynamicDatas = new ArrayList<>();
                            madapter.addAll(dynamicDatas);
                            madapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    protected void doNoHasData() {
                        offs = offs + num;
                        dynamicDatas.clear();
                        dynamicDatas = new ArrayList<>();
                        madapter.addAll(dynamicDatas);
                        madapter.notifyDataSetChanged();
                    }
                });

    }

    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, WindowManager windowManager) {
        // Feed rows use RecommendDynamicViewHolder with the fixed tag "other".
        return new RecommendDynamicViewHolder(parent, "other");
    }


    @Override
    protected void getTopLayout() {
        LinearLayout topLayout = (LinearLayout) view.findViewById(R.id.top_layout);
        topLayout.setVisibility(View.VISIBLE);
        // The send button is inherited from the base class; its clicks go to this fragment's
        // onClick.
        sendDynamic.setOnClickListener(this);
        sendDynamic.setVisibility(View.VISIBLE);

        recyclerView = (RecyclerView) view.findViewById(R.id.user_head_list);
        LinearLayout moreHead = (LinearLayout) view.findViewById(R.id.head_more);
        // The avatar row's "more" link is hidden, and the row scrolls horizontally.
        moreHead.setVisibility(View.GONE);
        LinearLayoutManager layout = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layout);
        nearPeopleAdapter = new PictureAdapter(getActivity(), userHeadList);
        recyclerView.setAdapter(nearPeopleAdapter);

        topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    protected void refreshDatas() {
        initData();
    }

    @Override
    protected void getMoreDatas() {
        dynamicDatas.clear();
        getRecommendData(offs);
    }

    @Override
    public void onClick(View v) {
        // Only the send button is handled; it opens SendDynamicsActivity.
        switch (v.getId()) {
            case R.id.send_dynamic:
                Intent sendIntent = new Intent(getContext(), SendDynamicsActivity.class);
                startActivity(sendIntent);
                break;

        }

    }


}
