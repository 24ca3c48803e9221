/*
 * Robolectric tests that drive the app's own widgets and check what they report: a scrolling
 * wheel, a year/month/day picker, a pager whose swiping can be switched off, a tab strip tied to a
 * pager, and a loading dialog. setUp gives each test a fresh resumed activity. The widgets are
 * attached to it and then moved by synthetic touch events, setters or clicks. The asserts read
 * back the current item, listener callbacks, child views or the shown dialog.
 */
package com.belsatra.igolf.view;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.belsatra.igolf.widget.ArrayWheeladapter;
import com.belsatra.igolf.widget.OnWheelChangedListener;
import com.belsatra.igolf.widget.Wheelview;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Rules of the app's own widgets that decide what a screen shows or returns. */
@RunWith(RobolectricTestRunner.class)
public class WidgetRulesTest {
    private Activity activity;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so it has a window that
        // widgets can be attached to and drawn in.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Builds an event at a fixed x of 50 with a down time of 0, so the tests move the finger only
     * vertically.
     */
    private static MotionEvent event(int action, long time, float y) {
        return MotionEvent.obtain(0, time, action, 50, y, 0);
    }

    @Test
    public void wheelChoosesTheRowDraggedOntoTheMiddleAndReportsTheChange() {
        Wheelview wheel = new Wheelview(activity);
        wheel.setViewAdapter(new ArrayWheeladapter<>(activity, new String[]{"A", "B", "C", "D", "E"}));
        final List<String> changes = new ArrayList<>();
        wheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(Wheelview w, int oldValue, int newValue) {
                changes.add(oldValue + ">" + newValue);
            }
        });
        activity.setContentView(wheel);
        // One wheel row is taken as 40 dp converted to pixels; at a density of 1.0 that is 40 px,
        // so the drag below moves up by 80 px in total.
        int row = (int) (40 * activity.getResources().getDisplayMetrics().density);

        // Drags up one row, then a second; the last move repeats the end position 2000 ms later,
        // so the finger is still at release and the wheel stops on the row now in the middle
        // instead of flinging on.
        wheel.onTouchEvent(event(MotionEvent.ACTION_DOWN, 0, 300));
        wheel.onTouchEvent(event(MotionEvent.ACTION_MOVE, 500, 300 - row));
        wheel.onTouchEvent(event(MotionEvent.ACTION_MOVE, 1000, 300 - 2 * row));
        wheel.onTouchEvent(event(MotionEvent.ACTION_MOVE, 3000, 300 - 2 * row));
        wheel.onTouchEvent(event(MotionEvent.ACTION_UP, 3000, 300 - 2 * row));

        assertEquals(2, wheel.getCurrentItem());
        assertEquals("C", wheel.getCenterItem());
        // The change is reported once per row passed, not once for the whole drag: 0>1 then 1>2.
        assertEquals("[0>1, 1>2]", changes.toString());
        // Index 99 is past the five items; the assertion expects the wheel to stop on the last
        // one, "E".
        wheel.setCurrentItem(99);
        assertEquals("E", wheel.getCenterItem());
    }

    @Test
    public void datePickerOffersTheDaysOfTheChosenMonth() {
        DatePicker picker = new DatePicker(activity);
        // A one-element-per-field array lets the anonymous listener write year, month, day and
        // weekday where the test can read them.
        final int[] chosen = new int[4];
        picker.setOnChangeListener(new DatePicker.OnChangeListener() {
            @Override
            public void onChange(int year, int month, int day, int dayOfWeek) {
                chosen[0] = year;
                chosen[1] = month;
                chosen[2] = day;
                chosen[3] = dayOfWeek;
            }
        });
        WheelView years = (WheelView) picker.getChildAt(0);
        WheelView months = (WheelView) picker.getChildAt(1);
        WheelView days = (WheelView) picker.getChildAt(2);
        // Finds the first leap year from the current year on; the wheel index of a year is its
        // offset from the current year.
        int firstYear = new GregorianCalendar().get(GregorianCalendar.YEAR);
        int leap = firstYear;
        while (!new GregorianCalendar().isLeapYear(leap)) {
            leap++;
        }

        months.setCenterItem(0);
        // Index 40 is beyond any month's length, so the day is expected to land on the last day,
        // 31 for January.
        days.setCenterItem(40);
        assertEquals(31, chosen[2]);
        // The year after a leap year is never a leap year, so switching to February clamps the
        // chosen 31 down to 28; in the leap year itself the same request gives 29.
        years.setCenterItem(leap + 1 - firstYear);
        months.setCenterItem(1);
        assertEquals(28, chosen[2]);
        years.setCenterItem(leap - firstYear);
        days.setCenterItem(40);
        assertEquals(29, chosen[2]);
        assertEquals(leap, chosen[0]);
        // The month is reported 1-based (February is 2), while GregorianCalendar on the next line
        // takes it 0-based (February is 1).
        assertEquals(2, chosen[1]);
        assertEquals(new GregorianCalendar(leap, 1, 29).get(GregorianCalendar.DAY_OF_WEEK), chosen[3]);
        // Weekday 1 is Sunday, matching GregorianCalendar's numbering, where SUNDAY is 1.
        assertEquals("星期日", DatePicker.getDayOfWeekCN(1));
    }

    /**
     * Three empty pages titled tab0 to tab2, shared by the pager and tab-strip tests.
     */
    private void pages(ViewPager pager) {
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return "tab" + position;
            }
        });
    }

    @Test
    public void noScrollPagerRefusesSwipesButStillChangesPageByCode() {
        NoScrollViewPager pager = new NoScrollViewPager(activity);
        pages(pager);
        activity.setContentView(pager);
        long now = SystemClock.uptimeMillis();
        assertTrue(pager.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0)));

        pager.setNoScroll(true);
        assertFalse(pager.onInterceptTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0)));
        assertFalse(pager.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0)));
        // With swiping refused, setting the page from code still moves the pager.
        pager.setCurrentItem(2);
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void tabStripShowsPageTitlesAndATapTurnsThePager() {
        ViewPager pager = new ViewPager(activity);
        pages(pager);
        PagerSlidingTabStrip strip = new PagerSlidingTabStrip(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(strip);
        root.addView(pager);
        activity.setContentView(root);
        strip.setViewPager(pager);

        // The strip's first child holds one tab view per page, in page order.
        ViewGroup tabs = (ViewGroup) strip.getChildAt(0);
        assertEquals(3, tabs.getChildCount());
        assertEquals("tab1", ((android.widget.TextView) tabs.getChildAt(1)).getText().toString());
        tabs.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void loadDialogShowsOneAtATimeAndHides() {
        LoadDialog.show(activity, "loading");
        android.app.Dialog first = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // A second show replaces the dialog already on screen rather than stacking a new one on
        // top of it.
        LoadDialog.show(activity);
        assertFalse(first.isShowing());
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        LoadDialog.dismiss(activity);
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }
}
