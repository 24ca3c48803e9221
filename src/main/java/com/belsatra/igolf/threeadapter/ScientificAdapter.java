/*
 * Binds each training-plan entry to a card showing its title and a rounded cover image, and routes
 * taps on the card to a training screen. For the current plan only, the card also shows a
 * completion count and a sub-course name. convert reads the entry from the shared list at layout
 * position minus one rather than from the item argument, so exactly one row is expected ahead of
 * the data. The click handler picks the target activity by layout position, and a four-entry list
 * adds one extra leading case, shifting the other targets down by one. Views are cached in fields
 * that every convert call overwrites.
 */
package com.belsatra.igolf.threeadapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belsatra.igolf.R;
import com.belsatra.igolf.TrainIndexData;
import com.belsatra.igolf.threeactivity.BaseTrainingActivity;
import com.belsatra.igolf.threeactivity.ImproveOrDifficultActivity;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.ViewUtil;
import com.belsatra.igolf.view.RoundTransform;
import com.tencent.stat.StatService;

import java.util.List;
import java.util.Properties;

//科学化训练，适配器

public class ScientificAdapter extends BaseQuickAdapter<TrainIndexData,BaseViewHolder>{
   /**
    * Context used for Glide image loading.
    */
   private Context         context;
   private TrainIndexData  trainIndexBean;//对象
   /**
    * Same list handed to the base adapter, indexed by layout position minus one in convert and
    * checked for size in the click handler.
    */
   private List<TrainIndexData> list   ;
   private TextView        trainingName;//课程名称
   private TextView        completeCount;//已完成次数
   private TextView        currentTrainingName;//子课程名称
   private ImageView       couseBg;//课程背景图
   private LinearLayout    bgRight;//右侧布局
   private ImageView       titleRight;//右侧图标
   private RelativeLayout  currentLayout;//子课程
   /**
    * Item view of the most recently bound row; the click listener reads this field only when it
    * fires, so it uses whichever row was bound last, but only for its Context.
    */
   private View            rankView;


    /**
     * Inflates scientific_item_view for each row and keeps the list for position-based lookup.
     */
    public ScientificAdapter( Context cnx,List<TrainIndexData> list) {
        super(R.layout.scientific_item_view,list);
        this.list       = list;
        this.context         = cnx;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final TrainIndexData item) {
        rankView            = helper.itemView;
        // Layout position 1 maps to index 0, e.g. the third visible data row (position 3) reads
        // list index 2.
        trainIndexBean      = list.get(helper.getLayoutPosition() -1);
        trainingName        = (TextView)        helper.getView(R.id.traing_name);
        completeCount       = (TextView)        helper.getView(R.id.complete_count);
        titleRight          = (ImageView)       helper.getView(R.id.title_right);
        currentTrainingName = (TextView)        helper.getView(R.id.cerrent_training_name);
        currentLayout       = (RelativeLayout)  helper.getView(R.id.cerrent_training);
        couseBg             = (ImageView)       helper.getView(R.id.training_bg);
        bgRight             = (LinearLayout)    helper.getView(R.id.bg_right);

        // Both branches set visibility explicitly because recycled rows would otherwise keep the
        // state of the entry they showed before.
        if (trainIndexBean.isCurrentPlan()){
            completeCount.setVisibility(View.VISIBLE);
            currentLayout.setVisibility(View.VISIBLE);
        }else {
            completeCount.setVisibility(View.GONE);
            currentLayout.setVisibility(View.GONE);
        }
        trainingName.setText(trainIndexBean.getTitle());
        // Image is center-cropped, then rounded, and falls back to golf_bg if loading fails.
        Glide.with(context)
                .load(ViewUtil.avatarUrlType(trainIndexBean.getImageUrl()))
                .transform(new CenterCrop(context), new RoundTransform(context))
                .error(R.mipmap.golf_bg)
                .into(couseBg);
        LogUtil.i("训练背景","OkHttpUtil.Picture_Url + trainIndexBean.getImageUrl()=http://api.example/" + trainIndexBean.getImageUrl());
        // The count shown is getDisplayOrder, wrapped as 已完成N次, e.g. 5 gives 已完成5次.
        completeCount.setText("已完成"+trainIndexBean.getDisplayOrder()+"次");
        currentTrainingName.setText(trainIndexBean.getContent());

       rankView.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
                // With exactly four entries the first row opens base training without an analytics
                // event, and rows 2 to 4 map to basic, improve and difficult; any other size maps
                // rows 1 to 3 to basic, improve and difficult.
                if (list!=null&&list.size()==4){
                    switch (helper.getLayoutPosition()){
                        // Extra leading entry of a four-entry list: opens base training but sends
                        // no analytics event.
                        case 1:
                            Intent intent=new Intent(rankView.getContext(), BaseTrainingActivity.class);
                            intent.putExtra("titleName",item.getTitle());
                            intent.putExtra("sectionId",""+item.getId());
                            rankView.getContext().startActivity(intent);
                            break;
                        case 2:
                            // Each case records its analytics event before starting the activity.
                            StatService.trackCustomKVEvent(rankView.getContext(), "t_basicTraining", new Properties());
                            intent=new Intent(rankView.getContext(), BaseTrainingActivity.class);
                            intent.putExtra("titleName",item.getTitle());
                            intent.putExtra("sectionId",""+item.getId());
                            rankView.getContext().startActivity(intent);
                            break;
                        case 3:
                            StatService.trackCustomKVEvent(rankView.getContext(), "t_upgradeTraining", new Properties());
                            intent=new Intent(rankView.getContext(), ImproveOrDifficultActivity.class);
                            // ImproveOrDifficultActivity is told which mode to show by the type
                            // extra, improve here and difficult in the next case.
                            intent.putExtra("type","improve");
                            intent.putExtra("sectionId",""+item.getId());
                            rankView.getContext().startActivity(intent);
                            break;
                        case 4:
                            StatService.trackCustomKVEvent(rankView.getContext(), "t_troubleshooting", new Properties());
                            intent=new Intent(rankView.getContext(), ImproveOrDifficultActivity.class);
                            intent.putExtra("type","difficult");
                            intent.putExtra("sectionId",""+item.getId());
                            rankView.getContext().startActivity(intent);
                            break;
                    }
                }else {
                    // Positions above 3 match no case here, so such taps do nothing.
                    switch (helper.getLayoutPosition()){
                        case 1:
                            StatService.trackCustomKVEvent(rankView.getContext(), "t_basicTraining", new Properties());
                            Intent intent=new Intent(rankView.getContext(), BaseTrainingActivity.class);
                            intent.putExtra("titleName",item.getTitle());
                            intent.putExtra("sectionId",""+item.getId());
                            rankView.getContext().startActivity(intent);
                            break;
                        case 2:
                            StatService.trackCustomKVEvent(rankView.getContext(), "t_upgradeTraining", new Properties());
                            intent=new Intent(rankView.getContext(), ImproveOrDifficultActivity.class);
                            intent.putExtra("type","improve");
                            intent.putExtra("sectionId",""+item.getId());
                            rankView.getContext().startActivity(intent);
                            break;
                        case 3:
                            StatService.trackCustomKVEvent(rankView.getContext(), "t_troubleshooting", new Properties());
                            intent=new Intent(rankView.getContext(), ImproveOrDifficultActivity.class);
                            intent.putExtra("type","difficult");
                            intent.putExtra("sectionId",""+item.getId());
                            rankView.getContext().startActivity(intent);
                            break;
                    }
                }
           }
       });
    }

    private void settingView() {
        completeCount.setVisibility(View.GONE);
        currentLayout.setVisibility(View.GONE);
    }
}
