/*
 * Hosts a three-tab screen: a ViewPager filled by a child-fragment adapter, plus a MagicIndicator
 * tab strip bound to it, so tapping a title or swiping keeps the two in step. onCreateView
 * inflates the layout only once and reuses the cached view on later calls; it also records the
 * screen width, which the "more" dialog uses later. The "more" icon opens an item-select dialog,
 * and the chosen text comes back through onIllegalListener, which starts ReservationInfoActivity
 * with a type extra; the ticket view starts AwardDetailActivity. When ExampleApplication.isLogin
 * is false, the login screen is started on first creation and again each time the fragment becomes
 * visible.
 */
package com.belsatra.igolf.secondfragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.Toast;

import com.belsatra.igolf.R;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.listenner.OnItemSelectedListener;
import com.belsatra.igolf.magicindicator.titles.ScaleTransitionPagerTitleView;
import com.belsatra.igolf.secondactivity.ReservationInfoActivity;
import com.belsatra.igolf.threeactivity.AwardDetailActivity;
import com.belsatra.igolf.threeactivity.LoginActivity;
import com.belsatra.igolf.util.DialogUtil;
import com.belsatra.igolf.util.LogUtil;

import java.lang.reflect.Field;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class PracticeTheBallFragment extends Fragment {
    /**
     * Root view, inflated once and kept across onCreateView calls, so the pager, adapter and
     * indicator are built only on the first call.
     */
    private View view;
    private ViewPager pager;
    /**
     * Page fragments created lazily by MyPagerAdapter.getItem and reused afterwards; position 0
     * maps to myTrainningFragment, 1 to reservationBallFragment and 2 to practiceBallFragment.
     */
    private MyTrainningTest myTrainningFragment;

    private PracticeBallFragment practiceBallFragment;
    private ReservationBallFragment reservationBallFragment;
    private MyPagerAdapter quxiuAdapter;
    /**
     * Tab titles; their length (3) sets the page count of both the adapter and the indicator
     * navigator, and entry i labels page i.
     */
    private final String[] titles = {"训练", "约球", "球场"};
    private ImageView more;
    /**
     * Screen width in pixels, measured in onCreateView and passed to the item-select dialog.
     */
    private int mWidth;
    private static final String TAG = "PracticeTheBallFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cached view makes later calls skip the layout, adapter and listener setup; the else
        // branch only logs.
        if (view == null) {
            // Inflated with a null parent, so the container is not used to create layout params
            // for the root element.
            view = inflater.inflate(R.layout.ball_practice_main, null);
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            mWidth = dm.widthPixels;
            // initUI runs after view is assigned because every lookup in it goes through
            // view.findViewById.
            initUI();
            // When logged out, this only starts the login screen; the inflated view is still
            // returned.
            if (!ExampleApplication.isLogin) {
                Intent personaData = new Intent(getContext(), LoginActivity.class);
                startActivity(personaData);
            }
        } else {
            LogUtil.d("刷新", "正在初始化communityMainFragment：view不为空");
        }
        return view;
    }

    /**
     * The pager is looked up before initMagicIndicator runs, since both the title click handlers
     * and ViewPagerHelper.bind in that method use it.
     */
    private void initUI() {
        // Runs first so the menu-key setting is in place before any views are wired.
        setOverflowShowingAlways();
        pager = (ViewPager) view.findViewById(R.id.ball_pager);
        more = (ImageView) view.findViewById(R.id.reservation_more);
        view.findViewById(R.id.ticket).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AwardDetailActivity.class);
                startActivity(intent);
            }
        });
        // The child fragment manager is used because the pages are nested inside this fragment, so
        // their lifecycle follows this fragment's.
        quxiuAdapter = new MyPagerAdapter(getChildFragmentManager());
        pager.setAdapter(quxiuAdapter);
        initMagicIndicator();
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReservationInfo();
            }
        });
    }

    /**
     * Called when the fragment is shown or hidden, not on creation; each time it becomes visible
     * while logged out, it shows a toast and opens the login screen again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (!ExampleApplication.isLogin) {
                Toast.makeText(getActivity(), "未登录，请登录", Toast.LENGTH_SHORT).show();
                Intent personaData = new Intent(getContext(), LoginActivity.class);
                startActivity(personaData);
            }
        }
    }

    /**
     * Offers two options, the release and join strings; the picked string goes back to
     * onIllegalListener, which compares it against the same resources to pick the intent.
     */
    private void showReservationInfo() {
        DialogUtil.showItemSelectDialog(getActivity(), mWidth, onIllegalListener, getString(R.string.i_release_ball), getString(R.string.i_add_ball));
    }

    /**
     * Builds the tab strip: the adapter gives one scaling title per entry in titles and one
     * rounded line indicator, and ViewPagerHelper.bind then forwards pager scroll and selection
     * events to the strip.
     */
    private void initMagicIndicator() {
        MagicIndicator magicIndicator = (MagicIndicator) view.findViewById(R.id.magicIndicator2);
        magicIndicator.setBackgroundColor(Color.parseColor("#ffffff"));
        final CommonNavigator commonNavigator7 = new CommonNavigator(getContext());
        commonNavigator7.setScrollPivotX(0.65f);

        commonNavigator7.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // titles is final and set at declaration, so this yields 3.
                return titles == null ? 0 : titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(titles[index]);
                // getDimension returns the resource already converted to pixels.
                simplePagerTitleView.setTextSize(getResources().getDimension(R.dimen.px_10));
                simplePagerTitleView.setNormalColor(Color.parseColor("#999999"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#333333"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each title captures its own index, so a tap selects that page, and the
                        // bound pager then moves the indicator.
                        pager.setCurrentItem(index);

                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed width set below instead of the title's
                // width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 4));
                // getDimension gives a pixel value, which dip2px then scales by the screen
                // density.
                indicator.setLineWidth(UIUtil.dip2px(context, getResources().getDimension(R.dimen.px_16)));
                indicator.setRoundRadius(UIUtil.dip2px(context, 3));
                // An accelerating start and a decelerating end (factor 2) make the line stretch
                // and then catch up as it slides between tabs.
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(Color.parseColor("#5ac0c7"));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator7);
        ViewPagerHelper.bind(magicIndicator, pager);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Receives the text of the chosen dialog item; both branches open ReservationInfoActivity and
     * differ only in the type extra, release or attend, while text matching neither string is
     * ignored.
     */
    private OnItemSelectedListener onIllegalListener = new OnItemSelectedListener() {
        @Override
        public void getSelectedItem(String content) {
            if (content.equals(getString(R.string.i_release_ball))) {
                Intent releaseIntent = new Intent(getActivity(), ReservationInfoActivity.class);
                releaseIntent.putExtra("type", "release");
                getActivity().startActivity(releaseIntent);
            } else if (content.equals(getString(R.string.i_add_ball))) {
                Intent reviceIntent = new Intent(getActivity(), ReservationInfoActivity.class);
                reviceIntent.putExtra("type", "attend");
                getActivity().startActivity(reviceIntent);
            }
        }
    };
    /**
     * Uses reflection to set ViewConfiguration's private sHasPermanentMenuKey field to false, so
     * the UI behaves as if the device had no hardware menu key and shows the overflow button. Any
     * exception, such as a missing field, is caught and printed, and the setting is then left
     * unchanged.
     */
    private void setOverflowShowingAlways() {
        try {
            // true if a permanent menu key is present, false otherwise.
            ViewConfiguration config = ViewConfiguration.get(getActivity());
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            menuKeyField.setAccessible(true);
            menuKeyField.setBoolean(config, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * FragmentPagerAdapter calls getItem only when no fragment for that position is already in the
     * fragment manager; the cached fields make any repeat call return the same instance.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // getCount limits positions to 0..2, so the null default is not reached through the
            // pager.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    if (myTrainningFragment == null) {
                        myTrainningFragment = new MyTrainningTest();
                    }
                    fragment = myTrainningFragment;
                    break;
                case 1:
                    if (reservationBallFragment == null) {
                        reservationBallFragment = new ReservationBallFragment();
                    }
                    fragment = reservationBallFragment;
                    break;
                case 2:
                    if (practiceBallFragment == null) {
                        practiceBallFragment = new PracticeBallFragment();
                    }
                    fragment = practiceBallFragment;
                    break;
            }
            return fragment;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
