package com.belsatra.igolf.secondactivity;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsatra.igolf.R;
import com.squareup.picasso.Picasso;

/**
 * Shows one picture of a chat full size: a sent or received image, or the map of a shared
 * location. The picture's URL comes as the "url" extra.
 */
public class ImgPageActivity extends BaseActivity {
    private String url;
    private ImageView image;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.img_page;
    }

    @Override
    protected void onIntentDate(Intent intent) {
        url = intent.getStringExtra("url");
    }

    @Override
    protected void setTitleName(TextView title) {
        title.setText("查看图片");
    }

    @Override
    protected void initView() {
        image = (ImageView) findViewById(R.id.img_page_image);
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initData() {
        Picasso.with(this).load(url).error(R.mipmap.default_icon).into(image);
    }
}
