/*
 * Shows pinned ad images for the square page; each image is center-cropped, rounded with radius
 * argument 4, and falls back to default_icon on error. A tap opens WebViewsctivity with the item's
 * id as a string and a type of 0.
 */
package com.belsatra.igolf.threeadapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belsatra.igolf.Bean.SquareBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.threefragment.WebViewsctivity;
import com.belsatra.igolf.util.ViewUtil;
import com.belsatra.igolf.view.RoundTransform;

//爱尔夫广场置顶的广告图  适配器

public class SquareTopAdapter extends BaseQuickAdapter<SquareBean.GolfTopBean, BaseViewHolder> {

    private Context context;

    /**
     * No list is passed here, so items must be supplied through the base adapter's data methods
     * before anything shows.
     */
    public SquareTopAdapter(Context cnx) {
        super(R.layout.adapter_squaretop);
        this.context = cnx;
    }

    @Override
    protected void convert(BaseViewHolder helper, final SquareBean.GolfTopBean item) {
        ImageView squaretop_img = (ImageView) helper.getView(R.id.squaretop_img);
        Glide.with(context)
                .load(ViewUtil.avatarUrlType(item.getImageUrl()))
                .transform(new CenterCrop(context), new RoundTransform(context, 4))
                .error(R.mipmap.default_icon)
                .into(squaretop_img);

        squaretop_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                Intent intent = new Intent(context, WebViewsctivity.class);
                // The id is sent as a string under ids, while type is sent as an int.
                intent.putExtra("ids", "" + item.getId());
                intent.putExtra("type", 0);
                context.startActivity(intent);

            }
        });
    }
}
