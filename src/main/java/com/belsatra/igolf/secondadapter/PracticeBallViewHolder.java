/*
 * Does the same row binding and map choice as PracticeBallAdapter, but as an EasyRecyclerView
 * BaseViewHolder that receives one NearBallData at a time through setData. The constructor has the
 * base class inflate gymnasium_list_item, then finds each child view with $. Every setData call
 * reattaches both click listeners to the newly bound entry, so taps act on the data bound last.
 * The location tap copies that entry's coordinates into holder fields before showing the dialog,
 * and the dialog listener reads them to launch navigation.
 */
package com.belsatra.igolf.secondadapter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belsatra.igolf.NearBallData;
import com.belsatra.igolf.R;
import com.belsatra.igolf.listenner.OnItemSelectedListener;
import com.belsatra.igolf.secondactivity.GymnasiumDetailsActivity;
import com.belsatra.igolf.util.AMapUtil;
import com.belsatra.igolf.util.DialogUtil;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.squareup.picasso.Picasso;

import java.net.URISyntaxException;

/**
 * 球社邻近 ViewHolder
 */

public class PracticeBallViewHolder extends BaseViewHolder<NearBallData> {
    private View view;
    private ImageView ballBg;
    private TextView  gymnasiumName;
    private TextView  gymnasiumAdress;
    private TextView  gymnasiumPhone;
    private TextView  gymnasiumKm;
    private LinearLayout locationLayout;
    /**
     * Kept per holder rather than per adapter; set by the location tap and read by
     * onIllegalListener.
     */
    private String lat,lng;
    /**
     * Width forwarded to DialogUtil.showItemSelectDialog.
     */
    private int mWidth;
    public PracticeBallViewHolder(ViewGroup parent,int mWidth) {
        super(parent, R.layout.gymnasium_list_item);
        view = itemView ;
        ballBg = $(R.id.gymnasium_bg);
        gymnasiumName = $(R.id.gymnasium_name);
        gymnasiumAdress = $(R.id.gymnasium_address);
        gymnasiumPhone = $(R.id.gymnasium_phone);
        gymnasiumKm = $(R.id.gymnasium_km);
        locationLayout = $(R.id.location);
        this.mWidth = mWidth;
    }

    @Override
    public void setData(final NearBallData nearBallData) {
        super.setData(nearBallData);
        // getContext comes from the base holder; the image falls back to default_icon if loading
        // fails.
        Picasso.with(getContext()).load(nearBallData.getImageId()).error(R.mipmap.default_icon).into(ballBg);
        gymnasiumName.setText(nearBallData.getBallName());
        gymnasiumAdress.setText(nearBallData.getAddresss());
        gymnasiumPhone.setText(nearBallData.getPhone());
        gymnasiumKm.setText(nearBallData.getJourney());
        /*
        * 点击事件，传递到球社详细界面
        * */
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the id, as a String, and the image are sent here, not the name, phone,
                // address or description that the adapter version passes.
                Intent ballIntent = new Intent();
                ballIntent.putExtra("mediumId",""+nearBallData.getMediumId());//传递ID
                ballIntent.putExtra("image",nearBallData.getImageId());
                ballIntent.setClass(v.getContext(),GymnasiumDetailsActivity.class);
                v.getContext().startActivity(ballIntent);
            }
        });
        /*
        *调取地图选择的监听
        * */
        locationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lat  =   nearBallData.getLat();
                lng  =   nearBallData.getLng();
                // These labels must match the strings compared in onIllegalListener.
                DialogUtil.showItemSelectDialog(getContext(), mWidth,
                        onIllegalListener, "高德地图", "百度地图");
            }
        });
    }
    //地图选择的监听
    private OnItemSelectedListener onIllegalListener = new OnItemSelectedListener() {
        @Override
        public void getSelectedItem(String content) {
            if (content.equals("高德地图")) {
                if (AMapUtil.isInstallByRead("com.autonavi.minimap")) {
                    // Coordinates are passed as Strings alongside fixed extra arguments whose
                    // meaning is defined in AMapUtil.
                    AMapUtil.goToNaviActivity(getContext(), "趣玩高球", null, ""+lat, ""+lng, "1", "2");
                } else {
                    Toast.makeText(getContext(), R.string.load_navimap, Toast.LENGTH_SHORT).show();
                }
            } else if (content.equals("百度地图")) {
                if (AMapUtil.isInstallByRead("com.baidu.BaiduMap")) {
                    Intent intent = null;
                    try {
                        // The scheme and package in the #Intent part send the parsed Intent to the
                        // app whose package was just checked.
                        intent = Intent.getIntent("intent://map/direction?destination=latlng:" +lat+","+ lng +
                                "|name:我的目的地" +
                                "&mode=driving&region=北京&" +
                                "src=趣玩高球#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                    getContext().startActivity(intent); // 启动调用
                } else {   //未安装
                    Toast.makeText(getContext(), R.string.load_baidu_map, Toast.LENGTH_SHORT).show();
                    Uri uri = Uri.parse("market://details?id=com.baidu.BaiduMap");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };
}
