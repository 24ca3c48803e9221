/*
 * Shows a dialog that pages through images loaded from a list of URL strings, with four buttons
 * marking the current page. onCreate builds the pages and highlights the first button. It then
 * starts a background loop that advances the pager every three seconds and wraps to the first
 * page, and writes a fixed value under the key guide in the Guide preferences. Clicking the close
 * image or the outer layout sets isStop and cancels the dialog. onStop also sets isStop, which
 * ends the loop.
 */
package com.belsatra.igolf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.belsatra.igolf.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class LeadView extends Dialog implements DialogInterface.OnDismissListener {

    private LeadViewPager leadViewPager;
    /**
     * The ImageViews built from mlist; the adapter keeps a reference to this same list, so
     * clearing and refilling it changes what the adapter shows.
     */
    private List<ImageView> list = new ArrayList<>();
    private Activity context;
    private ViewPager viewPager;
    private ImageView cance;
    private Button btn1;
    private Button btn2;
    private Button btn3;
    private Button btn4;
    private LinearLayout layout;
    /**
     * The auto-play thread reads this before each sleep, and the UI thread writes it. Once it is
     * true the loop exits, though one more page advance may still be posted if the thread was
     * mid-sleep.
     */
    private boolean isStop = false;
    private List<String> mlist = new ArrayList<>();

    /**
     * With this constructor mlist stays empty, so the pager gets no pages.
     */
    public LeadView(@NonNull Activity context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public LeadView(@NonNull Activity context, int themeResId, List<String> list) {
        super(context, themeResId);
        this.context = context;
        // Stores the caller's list itself, not a copy; onCreate builds the pages from it.
        mlist = list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_lead);
        viewPager = (ViewPager) findViewById(R.id.viewlead_vpg);
        btn1 = (Button) findViewById(R.id.viewlead_btn1);
        btn2 = (Button) findViewById(R.id.viewlead_btn2);
        btn3 = (Button) findViewById(R.id.viewlead_btn3);
        btn4 = (Button) findViewById(R.id.viewlead_btn4);
        cance = (ImageView) findViewById(R.id.viewlead_cance);
        layout = (LinearLayout) findViewById(R.id.viewlead_lay);
        setViewPagers();
        setViews(1);
        autoPlayView();
        cance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isStop = true;
                cancel();

            }
        });

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isStop = true;
                cancel();
            }
        });
        SharedPreferences sharedPreferences = context.getSharedPreferences("Guide", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("guide", "5.1.0");
        editor.commit();

    }

    /**
     * Highlights exactly one of the four buttons for a type from 1 to 4; any other value, such as
     * 5 from a fifth page, leaves all four unhighlighted. Example: page index 2 gives type 3, so
     * only btn3 gets the selected drawable.
     */
    private void setViews(int type) {
        btn1.setBackgroundResource(type == 1 ? R.drawable.leadview_select : R.drawable.leadview_select_btn);
        btn2.setBackgroundResource(type == 2 ? R.drawable.leadview_select : R.drawable.leadview_select_btn);
        btn3.setBackgroundResource(type == 3 ? R.drawable.leadview_select : R.drawable.leadview_select_btn);
        btn4.setBackgroundResource(type == 4 ? R.drawable.leadview_select : R.drawable.leadview_select_btn);
    }


    private void setViewPagers() {
        list.clear();
        for (int i = 0; i < mlist.size(); i++) {
            ImageView view = new ImageView(context);
            // Glide loads the image into the view in the background; if loading fails, the default
            // icon is shown.
            Glide.with(context).load(ViewUtil.avatarUrlType(mlist.get(i))).error(R.mipmap.default_icon).into(view);
            list.add(view);
        }
        if (leadViewPager == null) {
            leadViewPager = new LeadViewPager(list, viewPager);
            viewPager.setAdapter(leadViewPager);
        }
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions count from 0 and button types from 1, hence the +1.
                setViews(position + 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setCurrentItem(0);
    }


    private void autoPlayView() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Sleeps before the first advance, so the first page change comes three seconds
                // after onCreate.
                while (!isStop) {
                    SystemClock.sleep(3000);
                    // Pager changes are posted to the activity's UI thread because this loop runs
                    // on a worker thread.
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Wraps from the last page back to the first; with three URLs, page 2
                            // goes to 0. With an empty list the test compares against -1 and never
                            // matches.
                            if (viewPager.getCurrentItem() == mlist.size() - 1) {
                                viewPager.setCurrentItem(0);
                            } else {
                                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                            }
                        }
                    });
                }

            }
        }).start();
    }


    /**
     * Serves the shared ImageViews as pages; each page object is the view itself, and
     * isViewFromObject checks that by identity.
     */
    private class LeadViewPager extends PagerAdapter {
        private List<ImageView> imageList;
        private ViewPager viewPager;

        public LeadViewPager(List<ImageView> imageList, ViewPager viewPager) {
            this.imageList = imageList;
            this.viewPager = viewPager;
        }

        @Override
        public int getCount() {
            return imageList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView iv = imageList.get(position);
            viewPager.addView(iv);
            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view for that position but keeps it in imageList, so the same ImageView
            // is added again when the page comes back.
            viewPager.removeView(imageList.get(position));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        isStop = true;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        dialog.cancel();
    }
}
