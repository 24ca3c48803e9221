/*
 * Builds a selection screen with a rotating banner, a course list, two picture lists for topics
 * and activities, and three links that open full lists. initView creates every adapter over a list
 * the fragment owns. getPagerData then clears the banners, starts the network fetch, and fills
 * both picture lists with two placeholder entries that use the application's golf picture. The
 * fetch runs on an IO thread and delivers on the main thread. There, banners and courses are each
 * replaced only when the response holds a non-empty list of them, so an empty section keeps its
 * previous course content.
 */
package com.belsatra.igolf.threefragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belsatra.igolf.Bean.BannersBean;
import com.belsatra.igolf.Bean.PopularTopBean;
import com.belsatra.igolf.Bean.SelectIndexBean;
import com.belsatra.igolf.Dynamic;
import com.belsatra.igolf.R;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.rxjavaUtil.RxJavaObserver;
import com.belsatra.igolf.threeactivity.CourseListActivity;
import com.belsatra.igolf.threeactivity.OptimizationRecmmendMainActivity;
import com.belsatra.igolf.threeadapter.BannersAdpter;
import com.belsatra.igolf.threeadapter.BragroundPictureAdapter;
import com.belsatra.igolf.threeadapter.OptimizationAdapter;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.ViewUtil;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.rollviewpager.RollPagerView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class SelectFragment extends BaseIndexFragment implements View.OnClickListener {

    private static final String TAG = "SelectFragment";

    private TextView courseMore,topicMore,activityMore;

    private EasyRecyclerView  courseRecyclerView;

    private RecyclerView topicRecyclerView,activityRecyclerView;

    /**
     * Holds a copy of the latest courses; the adapter keeps its own items, which are refilled with
     * addAll from this list.
     */
    private List<PopularTopBean> dataList =new ArrayList<>();

    private RecyclerArrayAdapter<PopularTopBean> madapter;

    /**
     * Both picture adapters receive this same list, so the topic and activity lists hold the same
     * entries.
     */
    private List<Dynamic> bgList =new ArrayList<>();

    private BragroundPictureAdapter mTopAdapter,mActivityAdpter;

    private RollPagerView mRollViewPager;
    private BannersAdpter mscale;
    /**
     * Banner data that mscale reads directly, so it is always updated in place and then notified.
     */
    private List<BannersBean> adverPics=new ArrayList<>();

    @Override
    protected void initView() {
        courseMore =mView.findViewById(R.id.couse_watch_more);
        topicMore =mView.findViewById(R.id.topic_watch_more);
        activityMore=mView.findViewById(R.id.activity_watch_more);
        courseMore.setOnClickListener(this);
        topicMore.setOnClickListener(this);
        activityMore.setOnClickListener(this);
        courseRecyclerView = (EasyRecyclerView) mView.findViewById(R.id.course_list);


        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        courseRecyclerView.setLayoutManager(layoutManager);
        // Each row is created as an OptimizationAdapter view holder bound to the parent; this
        // anonymous adapter is the only place that chooses the course row type.
        courseRecyclerView.setAdapterWithProgress(madapter = new RecyclerArrayAdapter<PopularTopBean>(getActivity()) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new OptimizationAdapter(parent);
            }
        });


        topicRecyclerView=mView.findViewById(R.id.topic_list);
        LinearLayoutManager topicLayoutManager = new LinearLayoutManager(getActivity());
        topicRecyclerView.setLayoutManager(topicLayoutManager);
        // The second argument tags each adapter as "topic" or "activity", so one adapter class
        // serves both lists.
        mTopAdapter = new BragroundPictureAdapter(bgList,"topic");
        topicRecyclerView.setAdapter(mTopAdapter);

        activityRecyclerView=mView.findViewById(R.id.activity_list);
        LinearLayoutManager activityLayoutManager = new LinearLayoutManager(getActivity());
        activityRecyclerView.setLayoutManager(activityLayoutManager);
        mActivityAdpter = new BragroundPictureAdapter(bgList,"activity");
        activityRecyclerView.setAdapter(mActivityAdpter);

        mRollViewPager = (RollPagerView) mView.findViewById(R.id.roll_view_pager);
        mscale=new BannersAdpter(getContext(),adverPics);
        // ViewUtil.initRollViewPager configures the pager before the banner adapter is attached.
        ViewUtil.initRollViewPager(mRollViewPager,getContext());
        mRollViewPager.setAdapter(mscale);
    }



    @Override
    protected void initEvent() {
    }

    @Override
    protected void getPagerData() {

                // Banners are cleared at once, so the pager stays empty until a response arrives
                // with at least one banner.
                adverPics.clear();
                mscale.notifyDataSetChanged();

                // The fetch is asynchronous and returns before the response, so the notify that
                // follows still runs on the old course data.
                getSelectIndex();

                madapter.notifyDataSetChanged();


        bgList.clear();
        // Adds two placeholder entries whose only data is ExampleApplication.golfPic; both picture
        // lists then redraw from them.
        for (int i=0;i<2;i++){
            Dynamic dynamic = new Dynamic();
            dynamic.setUserImage(ExampleApplication.golfPic);
            bgList.add(dynamic);
        }

            mTopAdapter.notifyDataSetChanged();
            mActivityAdpter.notifyDataSetChanged();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.select_view;
    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    public void onClick(View v) {
        // The course link opens the recommendation screen with pageType "Select". The topic and
        // activity links open CourseListActivity with pageType "topic" or "activity".
        switch (v.getId()){
            case  R.id.couse_watch_more:
                Intent intent1 = new Intent(getContext(), OptimizationRecmmendMainActivity.class);
                intent1.putExtra("pageType", "Select");
                startActivity(intent1);
                break;
            case  R.id.topic_watch_more:
                Intent topicIntent = new Intent(v.getContext(),CourseListActivity.class);
                topicIntent.putExtra("pageType","topic");
                v.getContext().startActivity(topicIntent);
                break;
            case  R.id.activity_watch_more:
                Intent activityIntent = new Intent(v.getContext(),CourseListActivity.class);
                activityIntent.putExtra("pageType","activity");
                v.getContext().startActivity(activityIntent);
                break;
            default:
                break;
        }
    }

    private void getSelectIndex() {
        Observable<Response<SelectIndexBean>> observable =ExampleApplication.rxJavaInterface.getSelectIndex();
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaObserver<SelectIndexBean>() {
                    @Override
                    protected void doOnNext(SelectIndexBean selectIndexBean) {

                        // Each section is replaced only when its list is non-empty; otherwise the
                        // adapters keep what they already had.
                        if (selectIndexBean.getChoiceBanners().size()>0){
                            adverPics.clear();
                            adverPics.addAll(selectIndexBean.getChoiceBanners());
                            mscale.notifyDataSetChanged();
                        }
                        if(selectIndexBean.getChoiceCourses().size()>0) {
                            LogUtil.i(TAG, "selectIndexBean.getChoiceCourses().size() > 0");
                            // Both dataList and the adapter are cleared before refilling, so
                            // repeated loads do not duplicate rows.
                            dataList.clear();
                            madapter.clear();
                        dataList.addAll(selectIndexBean.getChoiceCourses());
                            madapter.addAll(dataList);
                        madapter.notifyDataSetChanged();
                            LogUtil.i(TAG, "dataList size="+dataList.size());
                        }
                    }
                    @Override
                    protected void doNoHasData() {

                    }
                });
    }
}
