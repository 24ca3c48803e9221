/*
 * Binds article items to rows showing an image, title, summary, view count and favorite count. It
 * reads the item argument from the base adapter, so the rows match the adapter's own positions.
 * Images load through Picasso with default_icon on error.
 */
package com.belsatra.igolf.threeadapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belsatra.igolf.Bean.InterestedBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.util.ViewUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

//资讯，列表  适配器

public class StrateCollectAdapter extends BaseQuickAdapter<InterestedBean,BaseViewHolder>{
   private Context   context;
   private TextView  trainingName;//训练名称
   private TextView  trainingContent;//训练内容
   private View               rankView;
   private ImageView          trainingImage;//资讯图

    private TextView readCount;//预览次数
    private TextView collectionCount;//收藏次数
    private List<InterestedBean> list;

    /**
     * The list is passed to the base adapter and also kept in a field.
     */
    public StrateCollectAdapter(Context cnx, List<InterestedBean> list) {
        super(R.layout.strategy_item_view, list);
        this.context    = cnx;
        this.list       = list;
    }

    @Override
    protected void convert(BaseViewHolder helper, InterestedBean item) {
        rankView                = helper.itemView;
        // Views are found on the item view directly rather than through the holder's view cache.
        trainingImage           = (ImageView) rankView.findViewById(R.id.training_pic);
        trainingName            = (TextView)rankView.findViewById(R.id.training_name);
        trainingContent         = (TextView)rankView.findViewById(R.id.training_content);
        readCount               = (TextView)rankView.findViewById(R.id.read_count);
        collectionCount         = (TextView)rankView.findViewById(R.id.collection_cuont);
        Picasso.with(context).load(ViewUtil.avatarUrlType(item.getImageUrl())).error(R.mipmap.default_icon).into(trainingImage);
        // A null title is shown as empty text.
        trainingName.setText(item.getTitle()==null?"":item.getTitle());
        trainingContent.setText(item.getShortText());
        // Counts are concatenated with an empty string so setText takes text, not an int resource
        // id.
        readCount.setText(item.getViewTimes()+"");
        collectionCount.setText(item.getFavoriteTimes() + "");
    }
}
