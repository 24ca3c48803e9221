/*
 * Lists a training course's videos taken from the host activity, which is cast to
 * BaseTrainingItemActivity. initData copies that activity's video list and derives a free flag
 * from its price. It then installs a new CouseListAdapter built from both. An UpdateEvent whose
 * message is "13" runs initData again.
 */
package com.belsatra.igolf.threefragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belsatra.igolf.Bean.CourseDeataiBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.eventbus.UpdateEvent;
import com.belsatra.igolf.threeactivity.BaseTrainingItemActivity;
import com.belsatra.igolf.threeadapter.CouseListAdapter;
import com.belsatra.igolf.util.LogUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CouseListFragment extends BaseItemFragment {

    private static final String TAG = "CouseListFragment";
    private View titleView;
    private RecyclerView mRecyclerView;
    private CouseListAdapter mCouseListAdapter;
    private List<CourseDeataiBean.TrainingCourseVideos> courseVideosList = new ArrayList<>();
    /**
     * Reset on every initData from the activity's price.
     */
    private boolean isFree = true;

    @Override
    protected int getLayoutID() {
        return R.layout.only_recycleview;
    }

    @Override
    protected void onIntentDate(Intent intent) {
    }

    @Override
    protected void initUI() {

        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);

        titleView = view.findViewById(R.id.title_layout);
        titleView.setVisibility(View.GONE);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

    }

    @Override
    protected void initData() {

        // If the activity's list is null or empty, the previous courseVideosList is kept; on the
        // first load that is an empty list. A host that is not a BaseTrainingItemActivity throws
        // ClassCastException.
        if(((BaseTrainingItemActivity) getActivity()).getCourseVideosList()!=null
                && ((BaseTrainingItemActivity) getActivity()).getCourseVideosList().size()>0){
            LogUtil.i(TAG,"不为空");
            courseVideosList = ((BaseTrainingItemActivity) getActivity()).getCourseVideosList();
            LogUtil.i(TAG,"courseVideosList size" + courseVideosList.size() + "   " +courseVideosList.toString());
        }

        // Exact comparison: a price of 0.0 marks the course free, and any other value, such as
        // 0.01, marks it paid.
        if(((BaseTrainingItemActivity) getActivity()).getPrice() == 0.0){
            LogUtil.i(TAG,"free--");
            isFree = true;
        }else {
            LogUtil.i(TAG,"no  free--");
            isFree = false;
        }

        // A new adapter is built on every call rather than updating the old one, so the free flag
        // and the list always match.
        mCouseListAdapter = new CouseListAdapter(courseVideosList,isFree);
        mRecyclerView.setAdapter(mCouseListAdapter);
        mCouseListAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initEvent() {

    }

    public void onEventMainThread(UpdateEvent updateEvent){
        LogUtil.d("thread","thread name:   " + Thread.currentThread().getName());
        // Events with any other message are ignored.
        if(updateEvent.getMessage().equals("13")){
            LogUtil.i(TAG,"刷新");
            initData();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before the superclass teardown runs.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
