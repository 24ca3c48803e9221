/*
 * Fills a popularity ranking of coaches; each row shows popularity, nickname, nationality and an
 * avatar, and a tap opens the coach's detail screen. Displayed values come from the shared list at
 * layout position minus one, while the click handler uses the item argument, so one leading row is
 * expected before the data. The rank number is set and colored by position but then hidden. Views
 * are cached in fields that each convert call overwrites.
 */
package com.belsatra.igolf.threeadapter;

import android.content.Intent;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belsatra.igolf.Bean.TrainerRecommendBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.threeactivity.CoachDetailsMainActivity;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.ViewUtil;
import com.belsatra.igolf.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

//人气，榜单,适配器

public class SentimentTopAdpter extends BaseQuickAdapter<TrainerRecommendBean.PopularTopBody,BaseViewHolder>{
    /**
     * Same list given to the base adapter, indexed by layout position minus one.
     */
    private List<TrainerRecommendBean.PopularTopBody>list;
    private TrainerRecommendBean.PopularTopBody dynamic;
    private TextView                rank;//排名
    private TextView                heatVaule;//热值
    private TextView                userName;//用户昵称
    private TextView                personSpecialty;//教练擅长
    private View                    rankView;
    private CircleImageView         circleImageView;//教练头像


    /**
     * Inflates sentiment_item_view for each row.
     */
    public SentimentTopAdpter(List<TrainerRecommendBean.PopularTopBody> data) {
        super(R.layout.sentiment_item_view,data);
        this.list=data;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final TrainerRecommendBean.PopularTopBody item) {
        rankView           = helper.itemView;
        // Layout position 1 reads index 0, e.g. position 4 reads the fourth coach at index 3.
        dynamic            = list.get(helper.getLayoutPosition() - 1);
        rank               = (TextView)                helper.getView(R.id.ranking_num);
        heatVaule          = (TextView)                helper.getView(R.id.heat_value);
        userName           = (TextView)                helper.getView(R.id.person_name);
        personSpecialty    = (TextView)                helper.getView(R.id.person_specialty);
        circleImageView    = (CircleImageView)         helper.getView(R.id.person_head);

        // Rank text is the layout position, so with one leading row the first coach is ranked 1.
        rank.setText(helper.getLayoutPosition()+"");
        rank.setVisibility(View.GONE);

        // Popularity is concatenated with an empty string so setText receives text rather than an
        // int that would be treated as a resource id.
        heatVaule.setText(dynamic.getPopularity()+"");
        userName.setText(dynamic.getNickname());
        personSpecialty.setText(dynamic.getNationality());

        // A null or empty avatar URL skips the network request and shows golf2 directly; a failed
        // load also ends on golf2.
        if (!TextUtils.isEmpty(dynamic.getAvatarUrl())){
            Picasso.with(ExampleApplication.mContext)
                    .load(ViewUtil.avatarUrlType(dynamic.getAvatarUrl()))
                    .error(R.mipmap.golf2)
                    .into(circleImageView);
        }else {
            circleImageView.setImageResource(R.mipmap.golf2);
        }

        // Positions 1 to 3 get their own colors at 17sp; every later position uses title_cancel at
        // 14sp.
        switch (helper.getLayoutPosition()){
            case 1:
                rank.setTextColor(ExampleApplication.mContext.getResources().getColor(R.color.ranking_one));
                rank.setTextSize(17);
                break;
            case 2:
                rank.setTextColor(ExampleApplication.mContext.getResources().getColor(R.color.ranking_seond));
                rank.setTextSize(17);
                break;
            case 3:
                rank.setTextColor(ExampleApplication.mContext.getResources().getColor(R.color.ranking_three));
                rank.setTextSize(17);
                break;
            default:
                rank.setTextColor(ExampleApplication.mContext.getResources().getColor(R.color.title_cancel));
                rank.setTextSize(14);
                break;
        }
        rankView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtil.i("SentimentTopAdpter","教练ID："+item.getId());
                Intent intent=new Intent(view.getContext(), CoachDetailsMainActivity.class);
                // The coach id is passed as a string under coachId.
                intent.putExtra("coachId",""+item.getId());
                view.getContext().startActivity(intent);
            }
        });
    }
    ClickableSpan clickableSpan = new ClickableSpan()
    {
        @Override
        public void onClick(View widget)
        {
        }

        @Override
        public void updateDrawState(TextPaint ds)
        {
            ds.setUnderlineText(true);
        }
    };
}
