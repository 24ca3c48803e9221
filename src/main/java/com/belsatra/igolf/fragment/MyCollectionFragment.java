/*
 * A screen with three swipeable tabs of favourites, built on an activity whose class name calls it
 * a fragment. onCreate sets the layout, forces the overflow menu, and gives the ViewPager a
 * CollectionPagerAdapter. It then binds the PagerSlidingTabStrip to the pager and styles it. The
 * adapter keeps each tab's fragment in fields of this activity and creates each one the first time
 * the pager asks for it. The back button finishes the activity.
 */
package com.belsatra.igolf.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsatra.igolf.R;
import com.belsatra.igolf.view.PagerSlidingTabStrip;

import java.lang.reflect.Field;

public class MyCollectionFragment extends FragmentActivity implements View.OnClickListener {
    private ImageView back;
    private TextView title;
    private DisplayMetrics dm;
    private PagerSlidingTabStrip Balltabs;
    private View view;
    private ViewPager pager;
    private CommunityCollectionFragment communityCollectionFragment;
    private TeacherCollectionFragment teacherCollectionFragment;
    private ConsultCollectionFragment consultCollectionFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_collection);
        setOverflowShowingAlways();
        // dm must be set here before setTabsValue runs, because the dp-to-pixel conversions in
        // that method use it.
        dm = getResources().getDisplayMetrics();
        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title_name);
        title.setText(R.string.my_collection);
        back.setOnClickListener(this);
        pager = (ViewPager) findViewById(R.id.collection_pager);
        Balltabs = (PagerSlidingTabStrip) findViewById(R.id.collection_tabs);
        // The adapter must be attached before setViewPager, because the tab strip reads its titles
        // and count from the pager's adapter.
        pager.setAdapter(new CollectionPagerAdapter(getSupportFragmentManager()));
        Balltabs.setViewPager(pager);
        setTabsValue();
    }

    //通过反射让系统认为没有实体菜单键，从而总是显示溢出菜单
    private void setOverflowShowingAlways() {
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            // Reflection on the private field is wrapped in a catch block, so if the field is
            // missing or inaccessible the exception is only printed and onCreate continues.
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            menuKeyField.setAccessible(true);
            menuKeyField.setBoolean(config, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * The dp values become pixels through the screen density; at a density of 3.0 the 1 dp
     * underline is 3 px and the 2 dp indicator is 6 px.
     */
    private void setTabsValue() {
        // 设置Tab是自动填充满屏幕的
        Balltabs.setShouldExpand(true);
        // 设置Tab的分割线是透明的
        Balltabs.setDividerColor(Color.TRANSPARENT);
        // 设置Tab底部线的高度
        Balltabs.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm));
        // 设置Tab Indicator的高度
        Balltabs.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm));
        // 设置Tab标题文字的大小
        Balltabs.setTextSize((int) getResources().getDimension(R.dimen.px_28));
        // 设置Tab Indicator的颜色
        Balltabs.setIndicatorColor(Color.parseColor("#5ac0c7"));
        // 设置选中Tab文字的颜色
        Balltabs.setSelectedTextColor(Color.parseColor("#5ac0c7"));
        // 取消点击Tab时的背景色
        Balltabs.setTabBackground(0);
    }

    /**
     * An inner class, so getItem can store the fragments it creates in the outer activity's
     * fields.
     */
    public class CollectionPagerAdapter extends FragmentPagerAdapter {
        /**
         * The length of this array sets getCount to three, and its order matches the positions
         * handled in getItem.
         */
        private final String[] titles = {"趣秀", "教球", "求教"};

        public CollectionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Any position outside 0 to 2 throws ArrayIndexOutOfBoundsException.
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when no fragment for that position is
            // already in the FragmentManager. Each field still makes later calls return the same
            // instance.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    if (communityCollectionFragment == null) {
                        communityCollectionFragment = new CommunityCollectionFragment();
                    }
                    fragment = communityCollectionFragment;
                    break;
                case 1:
                    if (teacherCollectionFragment == null) {
                        teacherCollectionFragment = new TeacherCollectionFragment();
                    }
                    fragment = teacherCollectionFragment;
                    break;
                case 2:
                    if (consultCollectionFragment == null) {
                        consultCollectionFragment = new ConsultCollectionFragment();
                    }
                    fragment = consultCollectionFragment;
                    break;
            }
            // Positions other than 0, 1 and 2 match no case and return null.
            return fragment;
        }

    }
}
