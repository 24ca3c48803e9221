/*
 * Hosts a two-tab pager of child fragments under a styled sliding tab strip, plus a spinner that
 * picks a location. The view is inflated once and reused on later onCreateView calls, so the
 * pager, tabs and listeners are wired a single time. Picking a spinner entry sets a
 * latitude/longitude pair and sends it in a local broadcast with action
 * com.android.iglof.choosecity. PlayballTeacherFragment listens for that broadcast to reload its
 * list. The pager adapter creates each tab fragment lazily and keeps it in a field of this
 * fragment, so later requests get the same instance.
 */
package com.belsatra.igolf.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.belsatra.igolf.R;
import com.belsatra.igolf.view.PagerSlidingTabStrip;

import java.lang.reflect.Field;

/**
 * 连球
 */
public class PlayBallMainFragment extends Fragment {
    /**
     * Root view cached across onCreateView calls; when it is already set, the stored view is
     * returned as is and none of the setup runs again.
     */
    private View view;
    private ViewPager pager;
    private PagerSlidingTabStrip Balltabs;
    /**
     * Display metrics that setTabsValue uses to turn dip sizes into pixels; it is assigned before
     * setTabsValue is called.
     */
    private DisplayMetrics dm;
    private ImageView qr;
    public TextView CityName;
    private LinearLayout cityname_layout;
    private NearContentFragment nearContentFragment;
    private PlayballTeacherFragment playballTeacherFragment;
    private CheapContentFragment cheapContentFragment;

    private Spinner spinner2;
    private String url = "http://webapi.example/api/send_message?msg_handler=MediumMsgHdr&opt_type=p_nearby_medium";
    /**
     * Coordinates last chosen in the spinner and put into the broadcast; they stay null until the
     * first selection event.
     */
    private String lat;

    private String lng;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.main_lianqiu_content, container, false);
            setOverflowShowingAlways();//菜单栏永远显示
            dm = getResources().getDisplayMetrics();
            pager = (ViewPager) view.findViewById(R.id.ball_pager);
            Balltabs = (PagerSlidingTabStrip) view.findViewById(R.id.ball_tabs);
            // The child fragment manager nests the tab fragments under this fragment, and the tab
            // strip is bound only after the adapter is set.
            pager.setAdapter(new BallPagerAdapter(getChildFragmentManager()));
            Balltabs.setViewPager(pager);
            setTabsValue();
            qr = (ImageView) view.findViewById(R.id.qr);
            qr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }

            });
            CityName = (TextView) view.findViewById(R.id.city_name);
            cityname_layout = (LinearLayout) view.findViewById(R.id.cityname_layout);
            ImageView view1 = (ImageView) view.findViewById(R.id.cityName_list);
            /**
             * 设置spiner
             */
            spinner2 = (Spinner) view.findViewById(R.id.spinner2);
            // Android spinners report an initial selection once laid out, so onItemSelected fires
            // for position 0 and broadcasts empty coordinates even without user input.
            spinner2.setSelection(0);
            spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Positions 1 to 4 each map to a fixed longitude/latitude pair and position 0
                    // clears both to empty strings; any other position keeps the previous values
                    // and still broadcasts them.
                    switch (position) {
                        case 0:
                            lng = "";
                            lat = "";
                            break;
                        case 1:
                            lng = "114.06667";
                            lat = "22.61667";
                            break;
                        case 2:
                            lng = "113.23333";
                            lat = "23.16667";
                            break;
                        case 3:
                            lng = "116.41667";
                            lat = "39.91667";
                            break;
                        case 4:
                            lng = "121.43333";
                            lat = "31.23333";
                            break;
                    }
                    // 发送广播，通知fragment请求网络
                    Intent intent = new Intent("com.android.iglof.choosecity");
                    intent.putExtra("lat", lat);
                    intent.putExtra("lng", lng);
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                }


                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

        }
        return view;
    }

    /**
     * Tabs stretch to fill the width, and sizes given in dip are converted with dm; for example,
     * the 2 dip indicator at density 3.0 becomes 6 px. The text size comes from a dimension
     * resource, and one accent color serves both the indicator and the selected text.
     */
    private void setTabsValue() {
        Balltabs.setShouldExpand(true);
        Balltabs.setDividerColor(0);
        Balltabs.setUnderlineHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 1, dm));
        Balltabs.setIndicatorHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 2, dm));
        Balltabs.setTextSize((int) getResources().getDimension(R.dimen.px_28));
        Balltabs.setIndicatorColor(Color.parseColor("#5ac0c7"));
        Balltabs.setSelectedTextColor(Color.parseColor("#5ac0c7"));
        Balltabs.setTabBackground(0);
    }


    /**
     * Uses reflection to set ViewConfiguration's private sHasPermanentMenuKey to false, so the
     * action bar shows its overflow button even on devices with a menu key. Any failure, such as
     * the field not existing, is caught and only printed.
     */
    private void setOverflowShowingAlways() {
        try {
            ViewConfiguration config = ViewConfiguration.get(getActivity());
            Field menuKeyField = ViewConfiguration.class
                    .getDeclaredField("sHasPermanentMenuKey");
            menuKeyField.setAccessible(true);
            menuKeyField.setBoolean(config, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Two pages, counted from titles. getItem stores each fragment in the outer fields, so a page
     * the pager asks for again gets the same instance.
     */
    public class BallPagerAdapter extends FragmentPagerAdapter {

        private final String[] titles = {"附近场馆", "场馆教练"};

        public BallPagerAdapter(FragmentManager fm) {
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
            // Positions other than 0 or 1 yield null; getCount keeps requested positions within
            // 0..1.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    if (nearContentFragment == null)
                        nearContentFragment = new NearContentFragment();
                    fragment = nearContentFragment;
                    break;
                case 1:
                    if (playballTeacherFragment == null)
                        playballTeacherFragment = new PlayballTeacherFragment();
                    fragment = playballTeacherFragment;
                    break;

            }
            return fragment;

        }


    }


}
