/*
 * A BaseQuickAdapter that binds each TrainIndexData to a historical_record_item row: a title, a
 * background picture loaded with Picasso, and a status label chosen by display order. convert
 * looks up the views on every bind and stores them in adapter fields, so those fields hold only
 * the most recently bound row.
 */
package com.belsatra.igolf.threeadapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belsatra.igolf.R;
import com.belsatra.igolf.TrainIndexData;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 *历史训练记录
 */
public class HistoricalRecordAdapter extends BaseQuickAdapter<TrainIndexData, BaseViewHolder> {
    private View rankView;//列表项布局
    private TextView settingTime;//记录时间
    private List<TrainIndexData> list;
    private TextView currentTrainingName;//课程名称
    private TextView itemName;//0:当前计划
    private RelativeLayout currentLayout;
    private ImageView couseBg;
    private LinearLayout bgRight;
    private ImageView titleRight;


    /**
     * The same list is handed to BaseQuickAdapter as its data and also kept in this field.
     */
    public HistoricalRecordAdapter(List<TrainIndexData> list) {
        super(R.layout.historical_record_item, list);
        this.list = list;
    }

    @Override
    protected void convert(BaseViewHolder helper, TrainIndexData trainIndexBean) {
        rankView = helper.itemView;
        settingTime = (TextView) helper.getView(R.id.setting_time);
        itemName = (TextView) helper.getView(R.id.item_name);
        currentTrainingName = (TextView) helper.getView(R.id.cerrent_training_name);
        currentLayout = (RelativeLayout) helper.getView(R.id.cerrent_training);
        couseBg = (ImageView) helper.getView(R.id.training_bg);
        bgRight = (LinearLayout) helper.getView(R.id.bg_right);

        currentTrainingName.setText(trainIndexBean.getTitle());
        // With a null or empty URL, any pending Picasso load for this view is cancelled and the
        // image is cleared. This stops a recycled row from receiving the previous row's picture
        // late.
        if (!TextUtils.isEmpty(trainIndexBean.getImageUrl())) {
            // If the load fails, the row shows default_icon.
            Picasso.with(rankView.getContext()).load(trainIndexBean.getImageUrl())
                    .error(R.mipmap.default_icon).into(couseBg);
        } else {
            Picasso.with(rankView.getContext()).cancelRequest(couseBg);
            couseBg.setImageDrawable(null);
        }
        // A display order of 0 marks the current plan ("当前计划"); any other value, for example 3,
        // shows "已完成".
        if (trainIndexBean.getDisplayOrder()==0) {
            itemName.setText("当前计划");
        }else {
            itemName.setText("已完成");
        }

    }
}
