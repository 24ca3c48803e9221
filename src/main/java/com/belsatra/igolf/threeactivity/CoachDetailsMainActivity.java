/*
 * Shows a coach's profile screen. The coach id comes from the launching intent, initData requests
 * the coach detail over the shared RxJava interface, and getDetailInfo fills the header views and
 * rebuilds the section list behind PicSectionAdapter. A scroll listener on the app bar fades the
 * title bar in as the header collapses. initEvent sets up the hot and dynamic tabs through a
 * ViewPager with a MagicIndicator, although initView hides both the pager and the indicator.
 * picContentList is shared by reference with the adapter, so each update changes it in place and
 * then notifies the adapter.
 */
package com.belsatra.igolf.threeactivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsatra.igolf.Bean.CoachDetailBean;
import com.belsatra.igolf.Bean.CourseDeataiBean;
import com.belsatra.igolf.Bean.PersonTrainerBean;
import com.belsatra.igolf.Bean.SpecialSectionBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.rxjavaUtil.RxJavaObserver;
import com.belsatra.igolf.secondactivity.BaseActivity;
import com.belsatra.igolf.threeadapter.PicSectionAdapter;
import com.belsatra.igolf.threefragment.BaseDynamicFragment;
import com.belsatra.igolf.threefragment.DynamicMainFragment;
import com.belsatra.igolf.threefragment.HotMainFragment;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.ViewPagerAdapterUtil;
import com.belsatra.igolf.util.ViewUtil;
import com.belsatra.igolf.view.CircleImageView;
import com.squareup.picasso.Picasso;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

import retrofit2.Response;

public class CoachDetailsMainActivity extends BaseActivity implements View.OnClickListener {
    private final static String TAG = "CoachDetailsMainActivity";
    private RecyclerView mRecyclerView;
    private PicSectionAdapter mAdapter;
    private TextView coachName, coachCountry, recommendedPerson, sendMessage, coachHonor, approveContent;
    private TextView fansCount, attentionCount, dynamicCount, attention;
    private CircleImageView coachHead;
    private ImageView sexIcon, bgImage;
    protected ImageView back;
    private LinearLayout fansLayout, attentionLayout, dynamicLayout;
    /**
     * This is the adapter's backing list. getDetailInfo clears and refills this same instance, so
     * assigning a new list to the field would leave the adapter showing the old one.
     */
    private List<SpecialSectionBean> picContentList = new ArrayList<>();
    private List<CourseDeataiBean.TrainingCourse> trainingCourseList = new ArrayList<>();
    private RelativeLayout mainLayout;
    private ViewPager mViewPager;
    private MagicIndicator magicIndicator;
    private String coachId;
    /**
     * Tab labels whose order must match the positions handled in getFragment (0 is hot, 1 is
     * dynamic). The same array is passed to both the pager adapter and the indicator.
     */
    private String[] titleNames = {"热门", "动态"};
    private HotMainFragment hotMainFragment;
    private DynamicMainFragment dynamicMainFragment;
    private String[] sectionNames = {"创建的课程", "发布的视频", "参与的活动"};
    private boolean isAttention = false;

    @Override
    protected void setTitleName(TextView titleName) {
        titleName.setText(R.string.coach_detail);
    }

    @Override
    protected void initView() {
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appBar);
        final RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.main_layout);
        // Fades the bar in over the first 150 px of collapse using alpha = |verticalOffset| / 150.
        // For example, an offset of -75 gives 0.5 for both the background and the title color.
        // From -150 on the ratio reaches 1, so the else branch sets a fully opaque background and
        // switches the title to the whites color. The listener captures the local mainLayout found
        // just above.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @SuppressLint("NewApi")
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                LogUtil.i(TAG, "滚动距离：" + (Math.abs(verticalOffset * 1.0f) / 150));
                if ((Math.abs(verticalOffset * 1.0f) / 150) < 1) {
                    LogUtil.i(TAG, "滚动距离：Math.abs(verticalOffset * 1.0f) / 150 < 1  " + (Math.abs(verticalOffset * 1.0f) / 150));
                    mainLayout.setBackgroundColor(ViewUtil.changeAlpha(getResources()
                            .getColor(R.color.main_black_bg), Math.abs(verticalOffset * 1.0f) / 150));
                    titleName.setTextColor(ViewUtil.changeAlpha(getResources().getColor(R.color.title_color), Math.abs(verticalOffset * 1.0f) / 150));
                } else {
                    mainLayout.setBackgroundColor(getResources().getColor(R.color.main_black_bg));
                    titleName.setTextColor(getResources().getColor(R.color.whites));
                }
            }
        });
        coachHead = (CircleImageView) findViewById(R.id.coach_head);
        sexIcon = (ImageView) findViewById(R.id.sex_icon);
        coachName = (TextView) findViewById(R.id.user_name);
        coachCountry = (TextView) findViewById(R.id.country);
        sendMessage = (TextView) findViewById(R.id.send_message);
        coachHonor = (TextView) findViewById(R.id.honor_name);
        approveContent = (TextView) findViewById(R.id.approve_content);

        recommendedPerson = (TextView) findViewById(R.id.recommended);//推荐人

        fansCount = (TextView) findViewById(R.id.fans_count);
        attentionCount = (TextView) findViewById(R.id.attention_count);
        dynamicCount = (TextView) findViewById(R.id.dynamics_count);
        attention = (TextView) findViewById(R.id.attention);
        fansLayout = (LinearLayout) findViewById(R.id.fans_layout);
        attentionLayout = (LinearLayout) findViewById(R.id.attention_layout);
        dynamicLayout = (LinearLayout) findViewById(R.id.dynamics_layout);
        bgImage = (ImageView) findViewById(R.id.background_iv);
        // All six clickable views route to onClick, which dispatches on the view id.
        recommendedPerson.setOnClickListener(this);
        sendMessage.setOnClickListener(this);
        attention.setOnClickListener(this);
        attentionLayout.setOnClickListener(this);
        dynamicLayout.setOnClickListener(this);
        fansLayout.setOnClickListener(this);

        mRecyclerView = (RecyclerView) findViewById(R.id.specialty_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mViewPager = (ViewPager) findViewById(R.id.pager);
        magicIndicator = (MagicIndicator) findViewById(R.id.magicIndicator2);
        ViewUtil.setOverflowShowingAlways(this);

        // The adapter is built on picContentList before any data arrives, so the list stays empty
        // until getDetailInfo fills it.
        mAdapter = new PicSectionAdapter(picContentList);
        mRecyclerView.setAdapter(mAdapter);
        // The pager, indicator, recommender and message button start hidden, and nothing in this
        // class makes them visible again.
        mViewPager.setVisibility(View.GONE);
        magicIndicator.setVisibility(View.GONE);
        recommendedPerson.setVisibility(View.GONE);
        sendMessage.setVisibility(View.GONE);
    }

    @Override
    protected void initEvent() {
        //ViewPager 适配器
        mViewPager.setAdapter(new ViewPagerAdapterUtil() {
            @Override
            protected Fragment getFragment(int position) {
                BaseDynamicFragment fragment = null;
                switch (position) {
                    case 0:
                        if (hotMainFragment == null) {
                            hotMainFragment = new HotMainFragment();
                        }
                        fragment = hotMainFragment;
                        break;
                    case 1:
                        if (dynamicMainFragment == null) {
                            dynamicMainFragment = new DynamicMainFragment();
                        }
                        fragment = dynamicMainFragment;
                        break;
                    default:
                        break;
                }
                return fragment;
            }
        }.getViewPagerAdapter(getSupportFragmentManager(), titleNames));
        //设置 ViewPager切换
        ViewUtil.initMagicIndicator(this, magicIndicator, titleNames, mViewPager, "#ffffff", "#999999", "#666666", "#666666", 14);
    }

    @Override
    protected void initData() {
        // coachId must already have been filled by onIntentDate. If the intent carried no coachId
        // extra the field is null, and that null is passed straight to the request.
        getCoachDetail(coachId);
        setCoachId(coachId);
    }

    /**
     * 获取教练基本信息
     */
    private void getCoachDetail(String id) {
        // The request runs on the IO scheduler and results are observed on the Android main
        // thread, which getDetailInfo needs because it touches views. A null result is ignored,
        // leaving the header as laid out.
        Observable<Response<CoachDetailBean>> observable = ExampleApplication.rxJavaInterface.getCoachDeatilInfo(id);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaObserver<CoachDetailBean>() {
                    @Override
                    protected void doOnNext(CoachDetailBean coachDetailBean) {
                        if (coachDetailBean != null) {
                            LogUtil.i(TAG, "教练详情：" + coachDetailBean.toString());
                            getDetailInfo(coachDetailBean);
                        }
                    }

                    @Override
                    protected void doNoHasData() {

                    }
                });
    }

    /**
     * Copies the trainer fields into the header and rebuilds the specialty sections. getTrainer()
     * is dereferenced without a check, so the bean must carry a trainer.
     */
    private void getDetailInfo(CoachDetailBean coachDetailBean) {
        PersonTrainerBean personDataBean = coachDetailBean.getTrainer();
        // A null avatar URL shows the default icon directly. A non-null one is first normalized by
        // ViewUtil.avatarUrlType, and Picasso falls back to the same default icon if loading
        // fails.
        if (personDataBean.getAvatarUrl() != null) {
            Picasso.with(this).load(ViewUtil.avatarUrlType(personDataBean.getAvatarUrl())).error(R.mipmap.default_icon).into(coachHead);
        } else {
            coachHead.setImageResource(R.mipmap.default_icon);
        }
        ViewUtil.setPicassoIcon(this, personDataBean.getBackgroundImageUrl(), bgImage);
        titleName.setText(personDataBean.getNickname());
        coachName.setText(personDataBean.getNickname());
        coachCountry.setText(personDataBean.getNationality());
        coachHonor.setText(personDataBean.getCertification());
        // The counts are turned into strings with + "" because TextView.setText(int) would treat a
        // bare number as a string resource id. The attention count shows the trainer's popularity
        // value.
        fansCount.setText(personDataBean.getFansCount() + "");
        attentionCount.setText(personDataBean.getPopularity() + "");
        dynamicCount.setText(personDataBean.getActivitiesCount() + "");
        // The résumé block is hidden when its text is null or empty, rather than shown blank.
        if (!TextUtils.isEmpty(personDataBean.getResume())) {
            approveContent.setVisibility(View.VISIBLE);
            approveContent.setText(personDataBean.getResume());
        } else {
            approveContent.setVisibility(View.GONE);
        }
        // A gender value of true maps to the male icon and false to the female icon.
        if (personDataBean.isGender()) {
            sexIcon.setImageResource(R.mipmap.man_icon);
        } else {
            sexIcon.setImageResource(R.mipmap.woman_icon);
        }

        // Sections are rebuilt from scratch, and only non-empty lists produce a section. The list
        // therefore holds zero, one or two entries, with the course section first. Golf events are
        // also stored through setTrainingCourseList, so the adapter reads both kinds from the same
        // field.
        picContentList.clear();
        if (coachDetailBean.getTrainingCourseList() != null && coachDetailBean.getTrainingCourseList().size() > 0) {
            SpecialSectionBean specialSectionBean = new SpecialSectionBean();
            specialSectionBean.setSectionName("创建的课程");
            specialSectionBean.setTrainingCourseList(coachDetailBean.getTrainingCourseList());
            picContentList.add(specialSectionBean);
        }
        if (coachDetailBean.getGolfEventList() != null && coachDetailBean.getGolfEventList().size() > 0) {
            SpecialSectionBean specialSectionBean = new SpecialSectionBean();
            specialSectionBean.setSectionName("参与的活动");
            specialSectionBean.setTrainingCourseList(coachDetailBean.getGolfEventList());
            picContentList.add(specialSectionBean);
        }

        // A full refresh is used because the list contents were replaced in place rather than
        // edited item by item.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onIntentDate(Intent intent) {
        // Reads the coach id the caller passed under the key coachId, which initData relies on.
        coachId = intent.getStringExtra("coachId");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.coach_detail_main;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.recommended:
                break;
            case R.id.send_message:
                break;
            case R.id.attention:
                break;

            default:
                break;
        }
    }

    public String getCoachId() {
        return coachId;
    }

    public void setCoachId(String coachId) {
        this.coachId = coachId;
    }
}
