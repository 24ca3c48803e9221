/*
 * Binds each GolfHotBean into the adapter_squaremore layout with an image, a title and a short
 * text. Tapping the row opens WebViewsctivity for that item. BaseQuickAdapter calls convert once
 * for each row it binds.
 */
package com.belsatra.igolf.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belsatra.igolf.Bean.SquareBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.threefragment.WebViewsctivity;
import com.belsatra.igolf.util.ViewUtil;
import com.belsatra.igolf.view.RoundTransform;

public class SquareMoreAdapter extends BaseQuickAdapter<SquareBean.GolfHotBean,BaseViewHolder> {

    private Context context;

    public SquareMoreAdapter(Context context){
        super(R.layout.adapter_squaremore);
        this.context =context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final SquareBean.GolfHotBean item) {
        //图片
        ImageView imageView = helper.getView(R.id.squaremore_img);
        // The URL first passes through ViewUtil.avatarUrlType. The image is then center-cropped
        // before RoundTransform with 4, so the rounding applies to the cropped bitmap.
        Glide.with(context).load(ViewUtil.avatarUrlType(item.getImageUrl())).transform(new BitmapTransformation[]{new CenterCrop(context), new RoundTransform(context,4)}).error(R.mipmap.default_icon).into(imageView);
        //标题
        TextView title = helper.getView(R.id.squaremore_title);
        // Null title and text become empty strings, so a recycled row never keeps the previous
        // item's text.
        title.setText(item.getTitle()==null?"":item.getTitle());
        //内容
        TextView txt = helper.getView(R.id.squaremore_txt);
        txt.setText(item.getShortText()==null?"":item.getShortText());

        helper.getView(R.id.squaremore_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebViewsctivity.class);
                // The item id is sent as a string, and type is always 0.
                intent.putExtra("ids",""+item.getId());
                intent.putExtra("type",0);
                context.startActivity(intent);
            }
        });
    }
}
