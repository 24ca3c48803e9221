/*
 * Binds each row of a local activity feed. BaseQuickAdapter calls convert for every row it shows,
 * and convert finds the bean for that row by layout position. It then fills the name, view count,
 * text and avatar, and shows either a video thumbnail or the first image. Tapping the row opens
 * the detail screen with the activity id. The view fields are reassigned on every convert call, so
 * they only point at the row being bound at that moment.
 */
package com.belsatra.igolf.threeadapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belsatra.igolf.Bean.LocalIndexBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.threeactivity.DynamicDetailMainActivity;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.ViewUtil;
import com.belsatra.igolf.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class LocalListAdapter extends BaseQuickAdapter<LocalIndexBean.ActivityModelList, BaseViewHolder> {
    private View localView;
    private LocalIndexBean.ActivityModelList reservationInfoBean;
    private List<LocalIndexBean.ActivityModelList> localDynamicList = new ArrayList<>();
    private CircleImageView userHead;
    private TextView userName;
    private ImageView dynamicImage;
    private TextView visitCount;
    private TextView dynamicContent;
    private ImageView videoImage;
    private RelativeLayout videoLayout;
    private Context context;
    /**
     * Passes the list and the row layout to BaseQuickAdapter, and keeps the same reference for the
     * position lookups in convert.
     */
    public LocalListAdapter(Context context, List<LocalIndexBean.ActivityModelList> localDynamicList) {
        super(R.layout.local_list_item, localDynamicList);
        this.localDynamicList = localDynamicList;
        this.context = context;
    }
    @Override
    protected void convert(BaseViewHolder helper, final LocalIndexBean.ActivityModelList dynamic) {
        localView = helper.itemView;
        // Layout position counts from the top of the RecyclerView, so subtracting one expects
        // exactly one row above the data. For example, layout position 1 reads list index 0. A
        // data row must never be bound at layout position 0.
        reservationInfoBean = localDynamicList.get(helper.getLayoutPosition() - 1);
        userHead = (CircleImageView) localView.findViewById(R.id.person_head);
        userName = (TextView)localView.findViewById(R.id.people_name);
        dynamicImage = (ImageView)localView.findViewById(R.id.dynamics_image);
        visitCount = (TextView)localView.findViewById(R.id.visit_count);
        dynamicContent = (TextView)localView.findViewById(R.id.dynamics_content);
        videoImage =(ImageView)localView.findViewById(R.id.video_iv);
        videoLayout = (RelativeLayout)localView.findViewById(R.id.video_bg);
        userName.setText(reservationInfoBean.getNickName());
        // Appending the count to an empty string turns the number into text, so a count of 42
        // shows as "42".
        visitCount.setText(""+reservationInfoBean.getUserActivity().getViewTimes());
        // A non-empty thumbnail URL marks a video post, which shows the video frame and hides the
        // still image. Otherwise the first image fills the still view and the video frame is
        // hidden. Each branch sets both visibilities, because a recycled row keeps the state from
        // its last bind.
        if(reservationInfoBean.getUserActivity().getVideoThumbUrl() != null && !TextUtils.isEmpty(reservationInfoBean.getUserActivity().getVideoThumbUrl())){
            ViewUtil.setPicassoIcon(localView.getContext(),reservationInfoBean.getUserActivity().getVideoThumbUrl(),videoImage);
            videoLayout.setVisibility(View.VISIBLE);
            dynamicImage.setVisibility(View.GONE);
        }else {
            ViewUtil.setPicassoIcon(localView.getContext(),reservationInfoBean.getUserActivity().getImage1Url(),dynamicImage);
            videoLayout.setVisibility(View.GONE);
            dynamicImage.setVisibility(View.VISIBLE);
        }
        dynamicContent.setText(reservationInfoBean.getUserActivity().getText());
        ViewUtil.setPicassoIcon(localView.getContext(),reservationInfoBean.getUserImg(),userHead);
        // A new listener replaces the old one on every bind, so a recycled row opens the entry it
        // now shows.
        localView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent();
                // The id comes from the dynamic argument rather than the bean found by position.
                // It is sent as a string under communityId.
                mIntent.putExtra("communityId", "" + dynamic.getUserActivity().getId());
                mIntent.setClass(v.getContext(), DynamicDetailMainActivity.class);
                LogUtil.d("dddd",""+dynamic.getUserActivity().getId());
                v.getContext().startActivity(mIntent);
            }
        });
    }

}
