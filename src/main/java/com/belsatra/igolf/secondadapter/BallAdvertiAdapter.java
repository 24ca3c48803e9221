package com.belsatra.igolf.secondadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belsatra.igolf.R;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * The rolling pictures of a venue (GymnasiumDetailsActivity), one page per picture URL. It holds
 * the caller's list, which the caller refills and then notifies.
 */
public class BallAdvertiAdapter extends StaticPagerAdapter {
    private Context context;
    private List<String> pics;

    public BallAdvertiAdapter(Context context, List<String> pics) {
        this.context = context;
        this.pics = pics;
    }

    @Override
    public View getView(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Picasso.with(context).load(pics.get(position)).error(R.mipmap.default_icon).into(imageView);
        return imageView;
    }

    @Override
    public int getCount() {
        return pics.size();
    }
}
