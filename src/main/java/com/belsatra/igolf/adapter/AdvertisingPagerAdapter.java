/*
 * Displays a paging banner of images loaded from the URLs in resIds, one new ImageView per page,
 * using Picasso with a default icon on error. A tap on page n opens InformationActivity with the
 * news id at index n of the first AdvertisingBean's news list. Page count follows resIds, so that
 * news list has to hold at least as many entries as there are URLs.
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

import java.util.List;

/**
 * 广告栏图片适配器
 */
@SuppressWarnings("deprecation")
public class AdvertisingPagerAdapter extends PagerAdapter {
	
	private Context context;
	private List<String> resIds;
	private ImageView[] imageview;
	private List<AdvertisingBean> advertisingBeen;

	public AdvertisingPagerAdapter(Context context, List<String> resIds, List<AdvertisingBean> advertisingBeen){
		this.context = context;
		this.resIds = resIds;
		this.advertisingBeen=advertisingBeen;
		// Sized from resIds when the adapter is built, so it does not follow later changes to the
		// list.
		imageview = new ImageView[resIds.size()];
	}
	
	@Override
	public int getCount() {
		return resIds.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the page view itself as the key object, so plain identity is
		// enough to match a view to its key.
		return (arg0 == arg1);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes exactly the view that instantiateItem added, so the pager can recreate the page
		// later.
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		Picasso.with(context).load(resIds.get(position)).error(R.mipmap.default_icon).into(imageView);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the first bean is used; its news list is indexed by the page position
				// captured when the page was created.
				if (advertisingBeen!=null && advertisingBeen.size()>0){
					LogUtil.e("广告图片点击", "resIds.size()=" + resIds.size());
					AdvertisingBean bean=advertisingBeen.get(0);
					int code= bean.getObject().getAdNewsList().get(position).getNewsId();
					LogUtil.e("广告图片点击", "点点点======="+code);
					Intent mIntent = new Intent();
					mIntent.putExtra("communityId", "" + code);
					// NEW_TASK is added so the activity can be started even when v.getContext() is
					// not an Activity context.
					mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mIntent.setClass(v.getContext(),InformationActivity.class);
					v.getContext().startActivity(mIntent);
				}

			}
		});
		container.addView(imageView);
		return imageView;
	}
}
