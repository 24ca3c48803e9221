package com.belsatra.igolf.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belsatra.igolf.R;
import com.belsatra.igolf.util.ViewUtil;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

/**
 * One page per picture for the full-size picture pager. A picture is a web address, a relative
 * media path from the server, or (for pictures picked for a new post) a local file path. The type
 * is the viewer's mode ("onlyshow" or the page that opened it); the pages look the same in both.
 */
public class MyImageAdapter extends PagerAdapter {
    private List<String> urls;
    private Context context;

    public MyImageAdapter(String type, List<String> urls, Context context) {
        this.urls = urls;
        this.context = context;
    }

    @Override
    public int getCount() {
        return urls == null ? 0 : urls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        String path = urls.get(position);
        if (path.startsWith("/")) {
            Picasso.with(context).load(new File(path)).error(R.mipmap.default_icon).into(imageView);
        } else {
            Picasso.with(context).load(ViewUtil.avatarUrlType(path)).error(R.mipmap.default_icon).into(imageView);
        }
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    // Pictures can be removed from the list (ShowPictureActivity), so every page is rebuilt on a
    // change.
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
