/*
 * Supplies a ViewPager with one image page per URL in resIds, each loaded by Picasso. Tapping a
 * page opens InformationActivity with the matching news id. instantiateItem creates and adds a new
 * ImageView on every call and returns that view as the page key, which is why isViewFromObject
 * compares by identity and destroyItem removes the view itself.
 */
package com.belsatra.igolf.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belsatra.igolf.Bean.AdvertisingBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.activity.InformationActivity;
import com.belsatra.igolf.util.LogUtil;
import com.squareup.picasso.Picasso;
import com.yixia.camera.util.StringUtils;

import java.util.List;

public class ScalePagerAdapter extends PagerAdapter {


    private Context context;
    private List<String> resIds;
    private ImageView[] imageview;

    private List<AdvertisingBean> advertisingBeen;

    public ScalePagerAdapter(Context context, List<String> resIds, List<AdvertisingBean> advertisingBeen) {
        this.context = context;
        this.resIds = resIds;
        this.advertisingBeen = advertisingBeen;
        imageview = new ImageView[resIds.size()];
    }

    @Override
    public int getCount() {
        return resIds.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);

    }


    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        LogUtil.e("viewpager",String.valueOf((float) container.getHeight()));
        LogUtil.e("viewpager",String.valueOf((float) container.getWidth()));


        ImageView imageView = new ImageView(context);
        // Every page gets a fixed size of 664 by 664 pixels, whatever container size is logged
        // above.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(664, 664));

        Picasso.with(context)
                .load(resIds.get(position))
                .error(R.mipmap.default_icon)
                .into(imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the first AdvertisingBean is used. Its news list is indexed by the page
                // position, so it needs at least as many entries as resIds, or get throws on the
                // tap.
                if (advertisingBeen!=null && advertisingBeen.size()>0){

                    LogUtil.e("广告图片点击","resIds.size()="+resIds.size());

                    AdvertisingBean advertisingBean=advertisingBeen.get(0);

                    int newId =advertisingBean.getObject().getAdNewsList().get(position).getNewsId();

                    LogUtil.e("广告图片点击","点点点======="+newId);


                    if(!StringUtils.isEmpty(newId+"")) {

                        Intent mIntent=new Intent();
                        // The news id is sent as a string under the communityId key.
                        mIntent.putExtra("communityId", newId+"");

                        //在非Activity中调取activity时调用
                        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        mIntent.setClass(v.getContext(), InformationActivity.class);
                        v.getContext().startActivity(mIntent);

                    }

                }

            }
        });

        container.addView(imageView);
        return imageView;
    }


}
