package com.belsatra.igolf.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.belsatra.igolf.Bean.CheckinsBean;
import com.belsatra.igolf.Bean.RecommendDynamicBean;
import com.belsatra.igolf.Dynamic;
import com.belsatra.igolf.R;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.threeactivity.UserDynamicActivity;
import com.belsatra.igolf.view.PagerSlidingTabStrip;
import com.belsatra.igolf.view.PileLayout;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.squareup.picasso.Picasso;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.List;

/**
 * Shared view setup: pictures, tab indicators, banners, the map and the status bar.
 */
public class ViewUtil {
    private static final String TAG = "ViewUtil";
    /** Host of the media files whose relative paths the server returns. */
    private static final String MEDIA_HOST = "http://media.example/";
    private static final String STATUS_BAR_TAG = "status_bar";
    /** Where setMapCustomFile put the map style, for setMapCustomStyleFile. */
    private static String mapStylePath;

    /**
     * Relative media paths from the server become full URLs; full URLs (e.g. WeChat avatars)
     * stay as they are.
     */
    public static String avatarUrlType(String path) {
        if (TextUtils.isEmpty(path) || path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        return MEDIA_HOST + path;
    }

    /**
     * Loads a picture (relative path or URL) into the view; no picture shows the default icon.
     */
    public static void setPicassoIcon(Context context, String path, ImageView imageView) {
        if (TextUtils.isEmpty(path)) {
            imageView.setImageResource(R.mipmap.default_icon);
            return;
        }
        Picasso.with(context).load(avatarUrlType(path)).placeholder(R.mipmap.default_icon)
                .error(R.mipmap.default_icon).into(imageView);
    }

    /**
     * Keeps the activity in the application's list, so LoginActivity can close them all.
     * Callers may pass a null application; the activity's own is used then.
     */
    public static void managementActivty(ExampleApplication application, Activity activity) {
        if (application == null) {
            application = (ExampleApplication) activity.getApplication();
        }
        application.addActivity(activity);
    }

    /**
     * Puts a bar-high spacer on top of a page drawn under the translucent status bar
     * (FragmentMain makes it translucent). Type 1 colours it like the dark title bar; any other
     * type leaves it white. A page whose view is reused gets only one spacer.
     */
    public static void addStatusBar(ViewGroup rootView, Activity activity, int type) {
        if (rootView.findViewWithTag(STATUS_BAR_TAG) != null) {
            return;
        }
        View statusBar = new View(activity);
        statusBar.setTag(STATUS_BAR_TAG);
        statusBar.setBackgroundColor(type == 1
                ? activity.getResources().getColor(R.color.main_black_bg) : Color.WHITE);
        rootView.addView(statusBar, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Utils.getStatusHeightPx(activity)));
    }

    /**
     * The colour with its alpha scaled by fraction (0 = transparent, 1 = unchanged).
     */
    public static int changeAlpha(int color, float fraction) {
        int alpha = (int) (Color.alpha(color) * fraction);
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * Scrollable tab titles with a fixed-width line under the selected one.
     */
    public static void initMagicIndicator(Context context, MagicIndicator magicIndicator, String[] titles,
                                          ViewPager viewPager, String selectedColor, String normalColor,
                                          String lineColor, String lineEndColor, int textSize) {
        bindMagicIndicator(context, magicIndicator, titles, viewPager, selectedColor, normalColor,
                lineColor, lineEndColor, textSize, false, LinePagerIndicator.MODE_EXACTLY);
    }

    /**
     * Tab titles sharing the whole width, with a line as wide as the selected title.
     */
    public static void initMagicIndicator2(Context context, MagicIndicator magicIndicator, String[] titles,
                                           ViewPager viewPager, String selectedColor, String normalColor,
                                           String lineColor, String lineEndColor, int textSize) {
        bindMagicIndicator(context, magicIndicator, titles, viewPager, selectedColor, normalColor,
                lineColor, lineEndColor, textSize, true, LinePagerIndicator.MODE_WRAP_CONTENT);
    }

    /**
     * Tab titles sharing the whole width, with a fixed-width line under the selected one.
     */
    public static void initMatchMagicIndicator(Context context, MagicIndicator magicIndicator, String[] titles,
                                               ViewPager viewPager, String selectedColor, String normalColor,
                                               String lineColor, String lineEndColor, int textSize) {
        bindMagicIndicator(context, magicIndicator, titles, viewPager, selectedColor, normalColor,
                lineColor, lineEndColor, textSize, true, LinePagerIndicator.MODE_EXACTLY);
    }

    /**
     * Colours are "#rrggbb" texts; the line blends from lineColor to lineEndColor as the pages
     * scroll. textSize is in sp.
     */
    private static void bindMagicIndicator(Context context, MagicIndicator magicIndicator, final String[] titles,
                                           final ViewPager viewPager, String selectedColor, String normalColor,
                                           String lineColor, String lineEndColor, final int textSize,
                                           boolean adjustMode, final int lineMode) {
        final int selected = Color.parseColor(selectedColor);
        final int normal = Color.parseColor(normalColor);
        final int line = Color.parseColor(lineColor);
        final int lineEnd = Color.parseColor(lineEndColor);
        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setAdjustMode(adjustMode);
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView titleView = new SimplePagerTitleView(context);
                titleView.setText(titles[index]);
                titleView.setTextSize(textSize);
                titleView.setNormalColor(normal);
                titleView.setSelectedColor(selected);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(lineMode);
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                indicator.setLineWidth(UIUtil.dip2px(context, 20));
                indicator.setRoundRadius(UIUtil.dip2px(context, 1));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(line, lineEnd);
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * Tab strip look: tabs fill the width, no dividers, a 1dp underline and a 2dp indicator in
     * the app's teal, which also marks the selected title.
     */
    public static void setTabsValue(PagerSlidingTabStrip tabs, DisplayMetrics dm, Context context) {
        tabs.setShouldExpand(true);
        tabs.setDividerColor(Color.TRANSPARENT);
        tabs.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm));
        tabs.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm));
        tabs.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, dm));
        tabs.setIndicatorColor(Color.parseColor("#5ac0c7"));
        tabs.setSelectedTextColor(Color.parseColor("#5ac0c7"));
        tabs.setTabBackground(0);
    }

    /**
     * Makes the action bar show its overflow menu even on devices with a menu key.
     */
    public static void setOverflowShowingAlways(Context context) {
        try {
            ViewConfiguration config = ViewConfiguration.get(context);
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            menuKeyField.setAccessible(true);
            menuKeyField.setBoolean(config, false);
        } catch (Exception e) {
            LogUtil.e(TAG, "setOverflowShowingAlways: " + e);
        }
    }

    /**
     * Banner look shared by the pages: a slide every second, 500 ms transitions, white dot for
     * the current slide on grey ones.
     */
    public static void initRollViewPager(RollPagerView rollPagerView, Context context) {
        rollPagerView.setVisibility(View.VISIBLE);
        rollPagerView.setPlayDelay(1000);
        rollPagerView.setAnimationDurtion(500);
        rollPagerView.setHintView(new ColorPointHintView(context, Color.WHITE, Color.GRAY));
    }

    /**
     * Stacks the avatars of the people who joined; tapping one opens that person's page.
     */
    public static void initPraises(List<Dynamic> users, PileLayout pileLayout, final Context context) {
        pileLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(context);
        for (final Dynamic user : users) {
            ImageView imageView = (ImageView) inflater.inflate(R.layout.item_praise, pileLayout, false);
            setPicassoIcon(context, user.getUserImage(), imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, UserDynamicActivity.class);
                    intent.putExtra("userId", "" + user.getImageId());
                    context.startActivity(intent);
                }
            });
            pileLayout.addView(imageView);
        }
    }

    /**
     * As initPraises, for the users of a city or course (avatar in value).
     */
    public static void initPraises2(List<? extends RecommendDynamicBean.UserAttributes> users,
                                    PileLayout pileLayout, final Context context) {
        pileLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(context);
        for (final RecommendDynamicBean.UserAttributes user : users) {
            ImageView imageView = (ImageView) inflater.inflate(R.layout.item_praise, pileLayout, false);
            setPicassoIcon(context, user.getValue(), imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, UserDynamicActivity.class);
                    intent.putExtra("userId", "" + user.getUserId());
                    context.startActivity(intent);
                }
            });
            pileLayout.addView(imageView);
        }
    }

    /**
     * true: man icon, false: woman icon.
     */
    public static void setCoachSexIcon(boolean isMan, ImageView sexIcon) {
        sexIcon.setImageResource(isMan ? R.mipmap.man_icon : R.mipmap.woman_icon);
    }

    /**
     * Colours a hole's cell by strokes against par 4 (the card has no per-hole par): eagle or
     * better gold, birdie teal, par plain, bogey grey, worse dark.
     */
    public static void setScoreBgColor(int score, TextView textView, Context context) {
        int diff = score - 4;
        int background;
        int text = Color.WHITE;
        if (diff <= -2) {
            background = Color.parseColor("#f5a623");
        } else if (diff == -1) {
            background = Color.parseColor("#5ac0c7");
        } else if (diff == 0) {
            background = Color.TRANSPARENT;
            text = Color.parseColor("#333333");
        } else if (diff == 1) {
            background = Color.parseColor("#999999");
        } else {
            background = Color.parseColor("#2a2b2c");
        }
        textView.setBackgroundColor(background);
        textView.setTextColor(text);
    }

    /**
     * Copies the map style from the app's assets to its files folder, where the map reads it
     * (setMapCustomStyleFile).
     */
    public static void setMapCustomFile(Context context, String fileName) {
        File file = new File(context.getFilesDir(), fileName);
        try {
            InputStream in = context.getAssets().open(fileName);
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.close();
            in.close();
            mapStylePath = file.getAbsolutePath();
        } catch (IOException e) {
            LogUtil.e(TAG, "setMapCustomFile " + fileName + ": " + e);
        }
    }

    /**
     * Gives the map the style copied by setMapCustomFile. A map shown only as a preview inside a
     * scrolling page passes false so it takes no drag or zoom gestures; taps still work.
     */
    public static void setMapCustomStyleFile(Context context, AMap aMap, boolean gesturesEnabled) {
        if (mapStylePath != null) {
            aMap.setCustomMapStylePath(mapStylePath);
        }
        aMap.getUiSettings().setAllGesturesEnabled(gesturesEnabled);
    }

    /**
     * Centres the map on (latitude, longitude) with my avatar there, named by its address once
     * that is looked up.
     */
    public static void getadress(Activity activity, double latitude, double longitude, AMap aMap, MapView mapView) {
        showMyPosition(activity, latitude, longitude, aMap, mapView);
    }

    /**
     * As above, plus a marker with the avatar of everyone who checked in nearby.
     */
    public static void getadress(Activity activity, double latitude, double longitude, AMap aMap,
                                 List<CheckinsBean> checkins, MapView mapView) {
        for (CheckinsBean checkin : checkins) {
            MarkerOptions options = new MarkerOptions()
                    .position(new LatLng(checkin.getLat(), checkin.getLng()))
                    .icon(BitmapDescriptorFactory.fromView(avatarMarkerView(activity, mapView, checkin.getAvatarUrl())));
            aMap.addMarker(options);
        }
        showMyPosition(activity, latitude, longitude, aMap, mapView);
    }

    private static void showMyPosition(Activity activity, double latitude, double longitude,
                                       AMap aMap, MapView mapView) {
        LatLng latLng = new LatLng(latitude, longitude);
        MarkerOptions options = new MarkerOptions().position(latLng)
                .icon(BitmapDescriptorFactory.fromView(avatarMarkerView(activity, mapView, ExampleApplication.myHead)));
        final Marker me = aMap.addMarker(options);
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 16, 0, 0)));

        GeocodeSearch geocodeSearch = new GeocodeSearch(activity);
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int code) {
                // 1000 is AMap's success code.
                if (code == 1000 && result != null && result.getRegeocodeAddress() != null) {
                    String address = result.getRegeocodeAddress().getFormatAddress();
                    LogUtil.i(TAG, "address: " + address);
                    me.setTitle(address);
                    me.showInfoWindow();
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int code) {
            }
        });
        geocodeSearch.getFromLocationAsyn(new RegeocodeQuery(new LatLonPoint(latitude, longitude), 200, GeocodeSearch.AMAP));
    }

    // The marker picture: custom_mark_view with the avatar in its user_head.
    private static View avatarMarkerView(Activity activity, MapView mapView, String avatar) {
        View view = LayoutInflater.from(activity).inflate(R.layout.custom_mark_view, mapView, false);
        ImageView head = (ImageView) view.findViewById(R.id.user_head);
        setPicassoIcon(activity, avatar, head);
        return view;
    }
}
