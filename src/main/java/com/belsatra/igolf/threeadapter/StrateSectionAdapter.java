/*
 * Binds training articles to rows with a rounded image, title, summary, view count and favorite
 * count. Unlike the item-based adapter over the same layout, it reads each entry from the shared
 * list at layout position minus one and ignores the item argument, so one leading row is expected
 * before the data. The image falls back to golf_bg on error.
 */
package com.belsatra.igolf.threeadapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belsatra.igolf.Bean.InterestedBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.util.ViewUtil;
import com.belsatra.igolf.view.XCRoundRectImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

//训练大类别，适配器


public class StrateSectionAdapter extends BaseQuickAdapter<InterestedBean,BaseViewHolder>{
   private List<InterestedBean> list;
   private InterestedBean       dynamic;
   private View                 rankView;
   private XCRoundRectImageView trainingImage;//课程背景图
    private TextView            trainingName;//课程名称
    private TextView trainingContent;//训练内容
    private TextView readCount;//预览次数
    private TextView collectionCount;//收藏次数

    /**
     * The list given to the base adapter is kept for position-based lookup in convert.
     */
    public StrateSectionAdapter(List<InterestedBean> list) {
        super(R.layout.strategy_item_view, list);
        this.list     = list;
    }

    @Override
    protected void convert(BaseViewHolder helper, InterestedBean item) {
        rankView                = helper.itemView;
        // Layout position 1 reads index 0, e.g. position 2 reads the second article at index 1.
        dynamic                 = list.get(helper.getLayoutPosition() - 1);
        trainingImage           = (XCRoundRectImageView)rankView.findViewById(R.id.training_pic);
        trainingName            = (TextView)rankView.findViewById(R.id.training_name);
        trainingContent         = (TextView)rankView.findViewById(R.id.training_content);
        readCount               = (TextView)rankView.findViewById(R.id.read_count);
        collectionCount         = (TextView)rankView.findViewById(R.id.collection_cuont);
        trainingName.setText(dynamic.getTitle());
        trainingContent.setText(dynamic.getShortText());
        // Counts become text through concatenation, avoiding setText(int) being read as a resource
        // id.
        readCount.setText(dynamic.getViewTimes()+"");
        collectionCount.setText(dynamic.getFavoriteTimes()+"");
        // The image loads last, using the row view's context.
        Picasso.with(rankView.getContext()).load(ViewUtil.avatarUrlType(dynamic.getImageUrl())).error(R.mipmap.golf_bg).into(trainingImage);

    }
}
