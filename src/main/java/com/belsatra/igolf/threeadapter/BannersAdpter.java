/*
 * StaticPagerAdapter asks getView for each page and getCount for how many pages there are. Each
 * page is a fresh full-size, centre-cropped ImageView. Picasso loads the banner's image URL into
 * it after passing the URL through ViewUtil.avatarUrlType.
 */
package com.belsatra.igolf.threeadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belsatra.igolf.Bean.BannersBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.util.ViewUtil;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * The banner pictures at the top of the strategy, square and meet-up pages.
 */
public class BannersAdpter extends StaticPagerAdapter {
    private Context context;
    /**
     * Held by reference, so the page count follows this list.
     */
    private List<BannersBean> banners;

    public BannersAdpter(Context context, List<BannersBean> banners) {
        this.context = context;
        this.banners = banners;
    }

    @Override
    public View getView(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // There is no placeholder, so the view stays empty until the load ends; on a failed load
        // default_icon is shown.
        Picasso.with(context).load(ViewUtil.avatarUrlType(banners.get(position).getImageUrl()))
                .error(R.mipmap.default_icon).into(imageView);
        return imageView;
    }

    @Override
    public int getCount() {
        return banners.size();
    }
}
