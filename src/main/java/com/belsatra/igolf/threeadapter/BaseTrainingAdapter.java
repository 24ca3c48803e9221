/*
 * Renders each training course as a row with its cover, title, practice count, intro, a nested
 * list of its videos, a set-as-current button and a buy area, using BaseQuickAdapter's convert
 * hook. Views and some values live in adapter fields that each convert call overwrites, so they
 * always refer to the most recently bound row. Choosing a course as current sends a request off
 * the main thread. A "true" reply reaches myHandler as message 1, which rewrites the current flag
 * across the whole list, refreshes it, shows a toast and posts an UpdateEvent. Buying is handed to
 * BuyCourseUtil.
 */
package com.belsatra.igolf.threeadapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belsatra.igolf.Bean.BaseTrainBean;
import com.belsatra.igolf.Dynamic;
import com.belsatra.igolf.R;
import com.belsatra.igolf.eventbus.UpdateEvent;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.rxjavaUtil.RxJavaObserver;
import com.belsatra.igolf.util.BuyCourseUtil;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.TextViewUtil;
import com.belsatra.igolf.util.ViewUtil;
import com.squareup.picasso.Picasso;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 *
 *  练习项目展示的adapter
 *
 */

public class BaseTrainingAdapter extends BaseQuickAdapter<BaseTrainBean, BaseViewHolder> {
    private BaseTrainBean dynamic;
    private TextView projectName;
    private TextView attenPeople;
    private TextView settingTraining,courseIntroduct;
    private ImageView projectBg;
    private RecyclerView itemList;
    private List<BaseTrainBean> list;
    private List<Dynamic> itemContentList = new ArrayList<Dynamic>();
    private View rankView;
    private RelativeLayout buyProjectLatout;
    private String mobileIP;
    private Activity activity;
    private IWXAPI api;
    private int courseId;

    /**
     * The list is held both by BaseQuickAdapter and in the list field, which convert and myHandler
     * read; activity, mobileIP and api are only passed on to the purchase view.
     */
    public BaseTrainingAdapter(Activity activity, List<BaseTrainBean> list, String mobileIP,IWXAPI api) {
        super(R.layout.base_training_item, list);
        this.list = list;
        this.mobileIP = mobileIP;
        this.api=api;
        this.activity = activity;

    }
    @Override
    protected void convert(BaseViewHolder helper, BaseTrainBean baseTrainBean) {
        rankView = helper.itemView;
        // The cover image comes from the entry at the holder's layout position, while every other
        // value comes from the baseTrainBean argument.
        dynamic = list.get(helper.getLayoutPosition());
        projectName = (TextView) helper.getView(R.id.project_name);
        attenPeople = (TextView) helper.getView(R.id.attend_people);
        settingTraining = (TextView) helper.getView(R.id.setting_training);
        projectBg = (ImageView) helper.getView(R.id.project_bg);
        buyProjectLatout = (RelativeLayout) helper.getView(R.id.buy_layout);
        courseIntroduct = (TextView) helper.getView(R.id.course_introduct);
        itemList = (RecyclerView) helper.getView(R.id.project_content_list);

        Picasso.with(rankView.getContext()).load(ViewUtil.avatarUrlType(dynamic.getTrainingCourse().getImageUrl())).error(R.mipmap.golf2).into(projectBg);
        // 判断该练习计划是否为当前训练
        if(baseTrainBean.isCurrentCourse()){
            settingTraining.setBackgroundResource(R.drawable.setting_training_plan_success);
            settingTraining.setText("已设为当前训练");
        }else{
            settingTraining.setBackgroundResource(R.drawable.setting_training_plan_before);
            settingTraining.setText("设为当前训练");
        }
        // 判断是否需要购买
        boolean needBuy = baseTrainBean.isNeedBuy();
        if(needBuy){
            buyProjectLatout.setVisibility(View.VISIBLE);
        }else{
            buyProjectLatout.setVisibility(View.GONE);
        }


        // A new vertical layout manager and ProjectItemListAdapter are made on every bind, so the
        // nested list shows this course's videos and follows its need-to-buy flag.
        LinearLayoutManager layout2 = new LinearLayoutManager(rankView.getContext(), LinearLayoutManager.VERTICAL, false);
        itemList.setLayoutManager(layout2);
        ProjectItemListAdapter projectItemListAdapter = new ProjectItemListAdapter(baseTrainBean.getTrainingCourseVideos(),baseTrainBean.isNeedBuy());
        itemList.setAdapter(projectItemListAdapter);


        projectName.setText(baseTrainBean.getTrainingCourse().getTitle());
        attenPeople.setText(baseTrainBean.getTrainingCourse().getViewCounts() + "人正在练习");
        courseIntroduct.setText(baseTrainBean.getTrainingCourse().getIntro());

        settingTraining.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Tapping a course that is already current does nothing. Otherwise its id goes
                // into the shared courseId field, which myHandler reads later, so after two quick
                // taps the last tapped id is the one applied.
                if(!baseTrainBean.isCurrentCourse()){
                    courseId =baseTrainBean.getTrainingCourse().getId();
                    Observable<Response<String>> observable = ExampleApplication.rxJavaInterface.SetUpCurrentPlan(baseTrainBean.getTrainingCourse().getId());
                    // The request runs on an io thread and its result arrives on the main thread.
                    // Only the exact reply "true" counts as success; any other string shows a
                    // failure toast.
                    observable.subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new RxJavaObserver<String>() {
                                @Override
                                protected void doOnNext(String s) {
                                    LogUtil.i("设置当前计划", "结果：" + s);
                                    if (s.equals("true")) {
                                      Message msg = new Message();
                                        msg.what = 1;
                                        myHandler.sendMessage(msg);
                                    } else {
                                        TextViewUtil.MyToaest(v.getContext(), "设置失败");
                                    }
                                }

                                @Override
                                protected void doNoHasData() {

                                }
                            });
                }

            }
        });


        buyProjectLatout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuyCourseUtil buyCourseUtil = new BuyCourseUtil();
                buyCourseUtil.showBuyView(activity,false,true,baseTrainBean.getTrainingCourse().getTitle(),baseTrainBean.getTrainingCourse().getPrice(),mobileIP,String.valueOf(baseTrainBean.getTrainingCourse().getId()),api);
            }
        });



    }

    /**
     * Created without a Looper, so it handles messages on the thread that constructed the adapter.
     */
    private Handler myHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                // Marks as current only the course whose id equals courseId and clears the flag on
                // all others. For example, with course ids 3, 7 and 9 and courseId 7, only course
                // 7 ends up current and its button then shows the set state.
                case 1: {
                  for(BaseTrainBean baseTrainBean:list){
                      if(baseTrainBean.getTrainingCourse().getId()==courseId){
                          baseTrainBean.setCurrentCourse(true);
                      }else{
                          baseTrainBean.setCurrentCourse(false);
                      }
                      notifyDataSetChanged();
                  }

                    // The toast uses the context of rankView, the item view of the last bound row.
                    // EventBus then broadcasts an UpdateEvent carrying "14" to any subscribers.
                    TextViewUtil.MyToaest(rankView.getContext(),"设置成功！");
                    EventBus.getDefault().post(new UpdateEvent("14"));

                    break;
                }

            }

        }
    };


}
