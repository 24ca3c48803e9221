/*
 * Binds a list of NearBallData entries into gymnasium_list_item rows for a RecyclerView, showing
 * each entry's image, name, address, phone and distance text. Tapping a row opens
 * GymnasiumDetailsActivity with the entry's fields as extras. Tapping the row's location area
 * stores that entry's lat and lng in the adapter and opens a two-option dialog. The dialog
 * listener reads those stored coordinates, so a location tap must happen before a choice is
 * handled. Depending on the choice, the listener launches one of two map apps or, if that app's
 * package is not found, shows a message.
 */
package com.belsatra.igolf.secondadapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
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
import com.squareup.picasso.Picasso;

import java.net.URISyntaxException;
import java.util.List;

/**
 * Recyclerview 附近球社 Adapter类
 */
public class PracticeBallAdapter extends RecyclerView.Adapter<PracticeBallAdapter.ViewHolder> {
    /**
     * Backing list supplied by the caller and kept by reference, not copied; getItemCount and
     * every bind read whatever the list holds at that moment.
     */
    private List<NearBallData> mBallList;
    private Context mContext;
    /**
     * Passed unchanged to DialogUtil.showItemSelectDialog, which decides what the width is used
     * for.
     */
    private int mWidth;
    /**
     * Coordinates of the last row whose location area was tapped, shared by all rows; the location
     * click writes them and onIllegalListener reads them.
     */
    private String lat,lng;
    /**
     * Caches the row's child views once per inflated view, so rebinding does not search the layout
     * again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        View ballView;
        ImageView ballBg;
        TextView gymnasiumName;
        TextView gymnasiumAdress;
        TextView gymnasiumPhone;
        TextView gymnasiumKm ;
        LinearLayout locationLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            ballView = itemView;
            ballBg = (ImageView)itemView.findViewById(R.id.gymnasium_bg);
            gymnasiumName = (TextView)itemView.findViewById(R.id.gymnasium_name);
            gymnasiumAdress = (TextView)itemView.findViewById(R.id.gymnasium_address);
            gymnasiumPhone  = (TextView)itemView.findViewById(R.id.gymnasium_phone);
            gymnasiumKm  = (TextView)itemView.findViewById(R.id.gymnasium_km);
            locationLayout = (LinearLayout)itemView.findViewById(R.id.location);
        }
    }
    public PracticeBallAdapter(Context context,int mWidth,List<NearBallData> fruitList) {
        mContext = context;
        this.mWidth = mWidth;
        mBallList = fruitList;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the layout's own layout parameters are applied.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.gymnasium_list_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final NearBallData nearBallData = mBallList.get(position);

        // Picasso loads the image into ballBg asynchronously and shows R.mipmap.default_icon if
        // the load fails.
        Picasso.with(holder.ballView.getContext()).load(nearBallData.getImageId()).error(R.mipmap.default_icon).into(holder.ballBg);
        holder.gymnasiumName.setText(nearBallData.getBallName());
        holder.gymnasiumAdress.setText(nearBallData.getAddresss());
        holder.gymnasiumPhone.setText(nearBallData.getPhone());
        holder.gymnasiumKm.setText(nearBallData.getJourney());
        /*
        * 点击事件，传递到球社详细界面
        * */
        holder.ballView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry is fetched again from the list by the position captured at bind time,
                // not taken from the outer variable.
                NearBallData nearBallData = mBallList.get(position);
                Intent ballIntent = new Intent();
                ballIntent.putExtra("ballname",nearBallData.getBallName());//球社名字
                ballIntent.putExtra("phone",nearBallData.getPhone());//球社电话
                ballIntent.putExtra("address",nearBallData.getAddresss());//地址
                ballIntent.putExtra("introduction",nearBallData.getDesc());//球社详情
                ballIntent.putExtra("coachNumber",nearBallData.getCoachNumber());//几个教练
                // Concatenating with an empty string turns the id into its String form, so this
                // extra is a String whatever type the getter returns.
                ballIntent.putExtra("mediumId",""+nearBallData.getMediumId());//传递ID
                ballIntent.putExtra("image",nearBallData.getImageId());
                ballIntent.setClass(v.getContext(),GymnasiumDetailsActivity.class);
                v.getContext().startActivity(ballIntent);
            }
        });
        /*
        *调取地图选择的监听
        * */
        holder.locationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NearBallData data = mBallList.get(position);
                lat  =   data.getLat();
                lng  =   data.getLng();
                // These two labels are the exact strings the listener compares against, so
                // changing one means changing the other as well.
                DialogUtil.showItemSelectDialog(mContext, mWidth,
                        onIllegalListener, "高德地图", "百度地图");
            }
        });
    }
    @Override
    public int getItemCount() {
        return mBallList.size();
    }
    //地图选择的监听
    private OnItemSelectedListener onIllegalListener = new OnItemSelectedListener() {
        @Override
        public void getSelectedItem(String content) {
            if (content.equals("高德地图")) {
                // Navigation starts only if this package is reported installed; otherwise a short
                // toast with load_navimap is shown and nothing is launched.
                if (AMapUtil.isInstallByRead("com.autonavi.minimap")) {
                    AMapUtil.goToNaviActivity(mContext, "趣玩高球", null, ""+lat, ""+lng, "1", "2");
                } else {
                    Toast.makeText(mContext, R.string.load_navimap, Toast.LENGTH_SHORT).show();
                }
            } else if (content.equals("百度地图")) {
                if (AMapUtil.isInstallByRead("com.baidu.BaiduMap")) {
                    Intent intent = null;
                    try {
                        // Intent.getIntent parses an intent-scheme URI: the text before #Intent
                        // becomes the data, and the scheme and package after it pick the target.
                        // For lat 30.5 and lng 114.3 the destination reads latlng:30.5,114.3.
                        intent = Intent.getIntent("intent://map/direction?destination=latlng:" +lat+","+ lng +
                                "|name:我的目的地" +
                                "&mode=driving&region=北京&" +
                                "src=趣玩高球#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                    mContext.startActivity(intent); // 启动调用
                } else {   //未安装
                    Toast.makeText(mContext, R.string.load_baidu_map, Toast.LENGTH_SHORT).show();
                    Uri uri = Uri.parse("market://details?id=com.baidu.BaiduMap");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    mContext.startActivity(intent);
                }
            }
        }
    };
}
