/*
 * Binds one NearBallData item into a list row that shows its image, name, address, phone and
 * distance. Tapping the row opens GymnasiumDetailsActivity with the item's fields as extras.
 * Tapping the location area first stores the item's coordinates in lat and lng, then shows a
 * dialog offering two map apps. The chosen label comes back through onIllegalListener. It starts
 * navigation in that app if the package is installed, or otherwise shows a toast and, for Baidu,
 * opens the app's market page.
 */
package com.belsatra.igolf.relecy;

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

public class PracticeBallViewHolder extends BaseViewHolder<NearBallData>{

    private TextView gymnasiumName,gymnasiumAdress,gymnasiumPhone,gymnasiumKm;
    private ImageView ballBg;
    private View view;
    /**
     * Width handed to the map-choice dialog, taken from the constructor's dimen argument.
     */
    private int mWidth;
    /**
     * Coordinates of the row whose location area was tapped last. onIllegalListener reads them
     * after the dialog closes.
     */
    private String lat, lng;
    private LinearLayout locationLayout;

    /**
     * Dispatches on the exact label text the dialog returns, so these strings must match the ones
     * passed to showItemSelectDialog. Any other label does nothing.
     */
    private OnItemSelectedListener onIllegalListener = new OnItemSelectedListener() {
        @Override
        public void getSelectedItem(String content) {
            if (content.equals("高德地图")) {
                // Navigation starts only when AMapUtil reports the package as installed; otherwise
                // only a toast appears.
                if (AMapUtil.isInstallByRead("com.autonavi.minimap")) {

                    AMapUtil.goToNaviActivity(getContext(), "趣玩高球", null, "" +
                            lat, "" + lng, "1", "2");
                } else {
                    Toast.makeText(getContext(), R.string.load_navimap, Toast.LENGTH_SHORT).show();
                }
            } else if (content.equals("百度地图")) {
                if (AMapUtil.isInstallByRead("com.baidu.BaiduMap")) {
                    Intent intent = null;
                    try {
                        // Builds a Baidu Map route from an intent URI: the destination is
                        // "lat,lng" with a display name, in driving mode, and the package is fixed
                        // so that Baidu Map handles it.
                        intent = Intent.getIntent("intent://map/direction?" +
                                "destination=latlng:" + lat + "," + lng + "|name:我的目的地&" +
                                "mode=driving&" +
                                "region=北京&" +
                                "src=趣玩高球#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                    getContext().startActivity(intent);
                } else {
                    // Not installed: shows a toast, then tries to open the app's market page. If
                    // no market app exists, the exception is caught and only logged.
                    Toast.makeText(getContext(), R.string.load_baidu_map, Toast.LENGTH_SHORT).show();
                    Uri uri = Uri.parse("market://details?id=com.baidu.BaiduMap");
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        getContext().startActivity(it);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };


    public PracticeBallViewHolder(ViewGroup parent,int dimen) {
        super(parent, R.layout.gymnasium_list_item);
        this.mWidth=dimen;
        this.view = itemView;
        this.ballBg= $(R.id.gymnasium_bg);
        this.gymnasiumName = $(R.id.gymnasium_name);
        this.gymnasiumAdress=$(R.id.gymnasium_address);
        this.gymnasiumPhone=$(R.id.gymnasium_phone);
        this.gymnasiumKm=$(R.id.gymnasium_km);
        this.locationLayout = $(R.id.location);
    }

    @Override
    public void setData(final NearBallData nearBallData) {
        // Lets the base holder record the item before the views are filled.
        super.setData(nearBallData);
        // Picasso loads the image asynchronously; if loading fails, default_icon is shown in its
        // place.
        Picasso.with(getContext())
                .load(nearBallData.getImageId())
                .error(R.mipmap.default_icon)
                .into(ballBg);

        gymnasiumName.setText(nearBallData.getBallName());
        gymnasiumAdress.setText(nearBallData.getAddresss());
        gymnasiumPhone.setText(nearBallData.getPhone());
        gymnasiumKm.setText(nearBallData.getJourney());

        // Listeners are reassigned on every bind, so a recycled holder's clicks use the current
        // item rather than the one it showed earlier.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ballIntent = new Intent();
                ballIntent.putExtra("ballname", nearBallData.getBallName());
                ballIntent.putExtra("phone", nearBallData.getPhone());
                ballIntent.putExtra("address", nearBallData.getAddresss());
                ballIntent.putExtra("introduction", nearBallData.getDesc());
                ballIntent.putExtra("coachNumber", nearBallData.getCoachNumber());
                // The id is concatenated with an empty string, so the extra is sent as a string.
                ballIntent.putExtra("mediumId", "" + nearBallData.getMediumId());
                ballIntent.putExtra("image", nearBallData.getImageId());
                ballIntent.setClass(v.getContext(), GymnasiumDetailsActivity.class);
                v.getContext().startActivity(ballIntent);
            }
        });

        locationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Coordinates are copied at tap time rather than at bind time, so the dialog
                // callback navigates to the row that was actually tapped.
                lat = nearBallData.getLat();
                lng = nearBallData.getLng();
                DialogUtil.showItemSelectDialog(getContext(), mWidth, onIllegalListener,
                        "高德地图", "百度地图");
            }
        });
    }
}
