/*
 * PagerAdapter that builds one page per Dynamic, reusing the person_training_picture_view layout
 * with the round head picture hidden and the large picture shown. Pages are not recycled:
 * instantiateItem inflates a fresh view and adds it to the container, and destroyItem removes it.
 * Because the page view itself is returned as the key object, isViewFromObject matches pages by
 * identity.
 */
package com.belsatra.igolf.threeadapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsatra.igolf.Dynamic;
import com.belsatra.igolf.R;
import com.belsatra.igolf.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PicturePagerAdapter extends PagerAdapter {

    private List<Dynamic> picList;
    private Context context;

    public PicturePagerAdapter(Context context, List<Dynamic> picList) {
        this.picList = picList;
        this.context = context;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with a null parent, so the layout root's layout_ attributes are not applied,
        // and the view only gets params when the container adds it.
        View picView = LayoutInflater.from(context).inflate(R.layout.person_training_picture_view, null);
        Dynamic dynamic = picList.get(position);
        CircleImageView circleImageView = (CircleImageView) picView.findViewById(R.id.head_picture);
        ImageView imageView = (ImageView) picView.findViewById(R.id.big_picture);
        TextView picName = (TextView) picView.findViewById(R.id.pic_name);
        TextView picPeopleCount = (TextView) picView.findViewById(R.id.pic_people_count);
        RelativeLayout bigLayout = (RelativeLayout) picView.findViewById(R.id.big_picture_layout);
        circleImageView.setVisibility(View.GONE);
        bigLayout.setVisibility(View.VISIBLE);
        // Picasso loads asynchronously into the page's image view and shows default_icon if the
        // load fails.
        Picasso.with(context).load(dynamic.getUserImage()).error(R.mipmap.default_icon).into(imageView);

        // The page must be in the container before it is returned, because the pager tracks it
        // through the returned object.
        container.addView(picView);
        return picView;
    }

    @Override
    public int getCount() {
        return picList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
