/*
 * Pager adapter that shows one page per activity bean, each inflated from index_pager with the
 * index icon hidden and the activity image shown. The image is fetched through Picasso from a
 * fixed web API base address joined with the bean's image path, falling back to the default icon.
 * Tapping it starts EventsActivity with the type "normal", the info image address and the title.
 */
package com.belsatra.igolf.secondadapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belsatra.igolf.Bean.ActInfoBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.secondactivity.EventsActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MediumActivityAdapter extends PagerAdapter {
    private List<ActInfoBean> actInfoList;
    private Context mContext;
    private int mCount=0;
    /**
     * The dialog is stored at construction; the shown methods never read it.
     */
    private Dialog dialog;

    public MediumActivityAdapter(Context context,List<ActInfoBean> activityBean,Dialog dialog) {
        this.mContext = context;
        this.actInfoList=activityBean;
        this.dialog=dialog;
    }

    @Override
    public int getCount() {

        return actInfoList.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page view itself, because instantiateItem returns that view as the page's
        // key object.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because each page's key object is the view that was added to
        // the container.
        return view==object;
    }

    @Override
    public Object instantiateItem(ViewGroup container,final int position) {
        final ActInfoBean mActivityBean=actInfoList.get(position);
        // Inflated with a null root; the page is attached to the pager by addView below instead.
        View tabView= LayoutInflater.from(mContext).inflate(R.layout.index_pager,null);
        ImageView index_icon=(ImageView)tabView.findViewById(R.id.index_icon);
        // The same layout serves other pagers, so the index icon is hidden and the activity image
        // forced visible here.
        index_icon.setVisibility(View.GONE);
        ImageView imageView=(ImageView)tabView.findViewById(R.id.activity_icon);
        imageView.setVisibility(View.VISIBLE);
        Picasso
        .with(mContext)
        .load("http://webapi.sample-host.example/" + mActivityBean.getActImg())
        .error(R.mipmap.default_icon)
        .into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext, EventsActivity.class);
                intent.putExtra("tyle","normal");
                // The info image address is built with the same base as the displayed image but
                // from the bean's info image path.
                intent.putExtra("picUrl","http://webapi.sample-host.example/"+mActivityBean.getInforImg());
                intent.putExtra("titleName",mActivityBean.getActTitle());
                mContext.startActivity(intent);
            }
        });
        // The page must be added to the container before it is returned, or the pager has no view
        // to show for this position.
        container.addView(tabView);
        return tabView;
    }
}
