/*
 * Shows a vertical list of training sections for one section id, loaded from the server through
 * RxJava. onIntentDate reads the type and section id from the intent extras. initView builds the
 * RecyclerView and its adapter from contentList. initData clears that list and starts the request.
 * Results arrive on the main thread, are appended to contentList, and the adapter is told to
 * redraw. The type extra only chooses between two title strings.
 */
package com.belsatra.igolf.threeactivity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.belsatra.igolf.Bean.TrainingSectionBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.rxjavaUtil.RxJavaObserver;
import com.belsatra.igolf.secondactivity.BaseActivity;
import com.belsatra.igolf.threeadapter.ImproveOrDifficultAdapter;
import com.belsatra.igolf.util.LogUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * 提高或疑难
 */
public class ImproveOrDifficultActivity extends BaseActivity {

    private static final String TAG = "ImproveOrDifficultActivity";
    private ImproveOrDifficultAdapter mAdapter;
    private RecyclerView mRecyclerView;

    @Override
    protected void initEvent() {

    }


    /**
     * Both values are filled in by onIntentDate; type picks the title and sectionId is the only
     * argument sent with the section request.
     */
    private String type, sectionId;
    private List<TrainingSectionBean> contentList = new ArrayList<>();

    @Override
    protected void setTitleName(TextView titleName) {
        // type must be non-null here or equals throws; a value other than "improve" or "difficult"
        // leaves the title text unchanged.
        if (type.equals("improve")) {
            titleName.setText("提高训练");
        } else if (type.equals("difficult")) {
            titleName.setText("疑难攻略");
        }
    }

    @Override
    protected void initData() {
        // Clearing first keeps a reload from stacking a second copy of the sections on the first.
        contentList.clear();
        getPagerData();
        // The request is asynchronous, so this redraw shows the cleared list; the loaded items are
        // drawn later by doOnNext.
        mAdapter.notifyDataSetChanged();
    }

    private void getPagerData() {

        // The request runs on an io thread and the callbacks run on the main thread, so touching
        // the adapter inside them is done on the UI thread.
        Observable<Response<List<TrainingSectionBean>>> observable = ExampleApplication.rxJavaInterface.getImporveSection(sectionId);

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaObserver<List<TrainingSectionBean>>() {
                    @Override
                    protected void doOnNext(List<TrainingSectionBean> trainingSectionBeans) {
                        LogUtil.i(TAG, "提高/疑难：" + trainingSectionBeans.toString());
                        // An empty result leaves contentList and the list on screen as they were.
                        if (trainingSectionBeans.size() > 0) {
                            contentList.addAll(trainingSectionBeans);
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    protected void doNoHasData() {
                        LogUtil.i(TAG, "提高/疑难： 没有数据");
                    }
                });
    }

    @Override
    protected void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_list);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        initAdapter();
    }

    private void initAdapter() {
        // initData and doOnNext both call notifyDataSetChanged on this adapter, so it must exist
        // before they run.
        mAdapter = new ImproveOrDifficultAdapter(contentList);
        mRecyclerView.setAdapter(mAdapter);

    }

    @Override
    protected void onIntentDate(Intent intent) {
        type = intent.getStringExtra("type");
        sectionId = intent.getStringExtra("sectionId");
    }


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.improve_main;
    }
}
