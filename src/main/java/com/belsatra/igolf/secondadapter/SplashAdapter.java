/*
 * Supplies the four splash pages of a ViewPager from a fixed image array, inflating one page
 * layout per position. Only the last page shows the enter button, which opens the main screen and
 * finishes the host activity.
 */
package com.belsatra.igolf.secondadapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsatra.igolf.Bean.AdvertisingBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.secondactivity.FragmentMain;
import com.belsatra.igolf.util.LogUtil;

import java.util.List;

public class SplashAdapter  extends PagerAdapter{
    private ImageView[] imageview;
    /**
     * getCount returns this array's length, so adding or removing an image changes the page count
     * and the index of the last page.
     */
    private int[] Icons ={R.mipmap.splash1,R.mipmap.splash2,R.mipmap.splash3,R.mipmap.splash4};
    private Context context;
    private List<AdvertisingBean> advertisingBeen;
    private List<String> resIds;
    public SplashAdapter(Context context){
        this.context=context;
        imageview = new ImageView[Icons.length];
    }
    @Override
    public int getCount() {
        return Icons.length; // 辅助的view对象的个数
    }
    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the inflated view itself as the page key, so an identity check
        // is enough.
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
        View tabView= LayoutInflater.from(context).inflate(R.layout.index_pager,null);
        ImageView imageView=(ImageView) tabView.findViewById(R.id.index_icon);
        TextView button = (TextView) tabView.findViewById(R.id.enter);
        imageView.setImageResource(Icons[position]);
        // Position 3 is the last of four pages. It is fixed here, so it must match Icons.length
        // minus one.
        if (position==3){
            button.setVisibility(View.VISIBLE);
        }else{
            button.setVisibility(View.GONE);
        }
        //跳转到主页面
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context,FragmentMain.class);
                context.startActivity(intent);
                ((Activity) context).finish();
            }
        });
        container.addView(tabView);

        return tabView;
    }
}
