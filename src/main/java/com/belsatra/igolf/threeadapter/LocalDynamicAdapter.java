/*
 * An EasyRecyclerView row holder for a ReservationInfoBean, inflated from local_list_item. The
 * constructor caches the poster's avatar, name, picture, view-count and content views. setData
 * only forwards the bean to BaseViewHolder and leaves those views as the layout defines them.
 */
package com.belsatra.igolf.threeadapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsatra.igolf.Bean.ReservationInfoBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.view.CircleImageView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

/**
 * 同城模块--球场动态列表
 */

public class LocalDynamicAdapter extends BaseViewHolder<ReservationInfoBean>{
    private final  static String TAG="LocalDynamicAdapter";
    private View localView;     //球场动态布局
    private CircleImageView userHead;  //球场动态发布人头像
    private TextView userName;    //球场动态发布人姓名
    private ImageView dynamicImage; //球场动态显示图片
    private TextView visitCount;        //浏览量显示
    private TextView dynamicContent ;  //球场动态详情


    /**
     * Inflates local_list_item into the parent group and then finds the child views within
     * itemView.
     */
    public LocalDynamicAdapter(ViewGroup parent) {
        super(parent, R.layout.local_list_item);

        //获取球场动态列表布局中的控件
        localView= itemView;
        userHead= (CircleImageView)$(R.id.person_head);
        userName=(TextView)$(R.id.people_name);
        dynamicImage=(ImageView)$(R.id.dynamics_image);
        visitCount=(TextView)$(R.id.visit_count);
        dynamicContent=(TextView)$(R.id.dynamics_content);

    }



    /**
     * Writes nothing into the cached views; the bean is only passed on to the superclass.
     */
    @Override
    public void setData(ReservationInfoBean reservationInfoBean) {
        super.setData(reservationInfoBean);
    }
}
