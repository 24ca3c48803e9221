/*
 * Fills ranking rows in a BaseQuickAdapter for a list of Dynamic entries, showing rank number,
 * swing count, name and avatar. Each row reads its entry at layout position minus one, while the
 * rank it shows is the layout position itself. Ranks 1 to 3 get their own colours and a larger
 * text size. Tapping the avatar opens PersonDynamicsActivity for the bound item's publisher, and
 * tapping the row opens AllRankActivity.
 */
package com.belsatra.igolf.secondadapter;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belsatra.igolf.Dynamic;
import com.belsatra.igolf.R;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.secondactivity.PersonDynamicsActivity;
import com.belsatra.igolf.threeactivity.AllRankActivity;
import com.belsatra.igolf.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 排行Adapter BaseQuickAdapter
 * 上下拉加载
 */
public class PullToRefreshAdapter extends BaseQuickAdapter<Dynamic,BaseViewHolder> {
    /**
     * Same list handed to the base adapter; convert reads it directly by position.
     */
    private List<Dynamic> list;
    /**
     * This and the view fields below are overwritten on each convert call, so they only ever refer
     * to the row bound last.
     */
    private View rankView;
    private TextView rank;
    private TextView theyCount;
    private TextView userName;

    ClickableSpan clickableSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(true);
        }
    };
    public PullToRefreshAdapter(List<Dynamic> data) {
        // The base adapter inflates ranking_item_content for every row.
        super(R.layout.ranking_item_content,data);
        list = data;
    }
    private Dynamic dynamic;
    private CircleImageView circleImageView;
    @Override
    protected void convert(BaseViewHolder helper, final Dynamic item) {
        rankView = helper.itemView;
        // Layout position N shows list entry N-1, and the rank text below shows N, so entry 0
        // appears as rank 1.
        dynamic = list.get(helper.getLayoutPosition()-1);
        rank = helper.getView(R.id.ranking_num);
        theyCount = helper.getView(R.id.rod_num);
        userName = helper.getView(R.id.user_name);
        circleImageView = helper.getView(R.id.user_head);
        rank.setText(""+(helper.getLayoutPosition()));
        theyCount.setText(dynamic.getSwingCount());
        userName.setText(dynamic.getName());
        //得到的头像
        Picasso.with(ExampleApplication.mContext).load(dynamic.getUserImage()).error(R.mipmap.default_icon).into(circleImageView);
        // For example, layout position 2 gets ranking_seond at size 17, while position 4 falls to
        // the default case with title_cancel at size 14.
        switch (helper.getLayoutPosition()) {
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
        /**
         * 点击事件
         * 头像
         * 进入个人动态
         */
        circleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent UserDetaillIntent = new Intent();
                // The publisher id comes from item, the entry handed to convert, not from the list
                // lookup above.
                UserDetaillIntent.putExtra("PublisherId",item.getPublisherId());
                UserDetaillIntent.setClass(v.getContext(),PersonDynamicsActivity.class);
                v.getContext().startActivity(UserDetaillIntent);
            }
        });
        /*
        * 设置排行榜的点击事件
        * */
        rankView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), AllRankActivity.class);
                v.getContext().startActivity(intent);
            }
        });
    }
}
