/*
 * Supplies ViewPager pages from a list of Dynamic entries, each page showing a picture, a name and
 * a practice-count line. The type string controls two things, both of which apply only when it is
 * "image": whether the count line is visible, and whether a tap opens the course screen.
 * instantiateItem inflates a page, adds it to the container and returns the page itself as its
 * key. isViewFromObject matches pages to keys by identity, and destroyItem removes them.
 */
package com.belsatra.igolf.threeadapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsatra.igolf.Dynamic;
import com.belsatra.igolf.R;
import com.belsatra.igolf.threeactivity.BaseTrainingItemActivity;
import com.belsatra.igolf.util.ViewUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MyViewpageAdapter extends PagerAdapter {
    private Context context;
    private List<Dynamic> picList = new ArrayList<>();
    private String type;
    public MyViewpageAdapter(Context context,List<Dynamic> picList,String type){
        this.context = context;
        this.picList = picList;
        this.type = type;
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
    public Object instantiateItem(ViewGroup container, int position) {
        View  picView = LayoutInflater.from(context).inflate(R.layout.adapter_myvpage,container,false);
        ImageView imageView = (ImageView)picView.findViewById(R.id.adpvpg_img);
        TextView picName = (TextView)picView.findViewById(R.id.adpvpg_txt1);
        TextView watchPerson = (TextView) picView.findViewById(R.id.adpvpg_txt2);
        final Dynamic dynamic = picList.get(position);
        picName.setText(dynamic.getName());
        // An empty or null path shows the local placeholder directly. Otherwise Picasso loads the
        // URL built by ViewUtil.avatarUrlType and falls back to the same placeholder on error.
        if(!TextUtils.isEmpty( dynamic.getUserImage())){ //把头像做一个本地占用图片
            Picasso.with(context).load(ViewUtil.avatarUrlType(dynamic.getUserImage())).error(R.mipmap.golf2).into(imageView);
        } else {
            imageView.setImageResource(R.mipmap.golf2);
        }
        // viewType carries a course view count here, as PicSectionAdapter fills it, and is joined
        // with a fixed suffix.
        watchPerson.setText(dynamic.getViewType() + "人正在练习");
        if(type.equals("image")){
            watchPerson.setVisibility(View.VISIBLE);
        }else {
            watchPerson.setVisibility(View.GONE);
        }
        picView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In any other mode the listener is still set, but a tap does nothing.
                if(type.equals("image")){
                    Intent intent = new Intent(v.getContext(),BaseTrainingItemActivity.class);
                    // The image id is passed as a string under courseId, and the name under
                    // titleName.
                    intent.putExtra("courseId",""+dynamic.getImageId());
                    intent.putExtra("titleName",dynamic.getName());
                    v.getContext().startActivity(intent);
                }
            }
        });
        // The page must be in the container before it is returned, or the pager has nothing to
        // display for that position.
        container.addView(picView);
        return picView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        container.removeView((View)object);
    }
}
