/*
 * An EasyRecyclerView row holder that shows a DynamicBean in the newest-dynamics list, inflated
 * from fate_dynamic_item_view. The constructor looks up the address, course, content, date,
 * view-count and picture views along with a nested user list. setData leaves those text and image
 * views untouched; it rebuilds four user entries and shows them in a horizontal RecyclerView
 * through a new FatePlayerItemViewHolder adapter.
 */
package com.belsatra.igolf.threeadapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsatra.igolf.Bean.DynamicBean;
import com.belsatra.igolf.Bean.RecommendDynamicBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 离你最新动态文章列表
 */
public class FateLiveDynamicViewHolder extends BaseViewHolder<DynamicBean> {
    private static final String TAG = "FateLiveDynamicViewHolder";
    private View quxiuContentView;

    private RecyclerView playerRecyclerView;
    private TextView cityName;
    private TextView venuesName;
    private TextView liveContent;
    private TextView liveDate;
    private TextView visitCount;
    private ImageView livePicture;

    /**
     * One list per holder, cleared at the start of each setData call so entries from the previous
     * bind do not pile up.
     */
    private List<RecommendDynamicBean.UserAttributes> userHeadList = new ArrayList<>();

    public FateLiveDynamicViewHolder(ViewGroup parent) {
        super(parent, R.layout.fate_dynamic_item_view);
        quxiuContentView=itemView;
        playerRecyclerView = (RecyclerView) $(R.id.user_list);  //人物
        cityName=(TextView) $(R.id.user_address);//地址
        venuesName=(TextView) $(R.id.user_venues);//球场
        liveContent=(TextView) $(R.id.dynamics_content);//动态内容
        liveDate=(TextView) $(R.id.date_time);//动态日期时间
        visitCount=(TextView) $(R.id.pageview_count);//浏览量
        livePicture=(ImageView) $(R.id.live_picture);//动态图片

    }

    @Override
    public void setData(DynamicBean dynamic) {
        super.setData(dynamic);

        //离头像用户集合
        userHeadList.clear();
        // Builds four entries, i = 0 to 3: names "用户0" to "用户3", userId i and value
        // ExampleApplication.golfPic2.
        for(int i=0;i<4;i++){
            RecommendDynamicBean.UserAttributes userAttributes=new
                    RecommendDynamicBean.UserAttributes();
            userAttributes.setValue(ExampleApplication.golfPic2);
            userAttributes.setName("用户"+i);
            userAttributes.setUserId(i);
            userHeadList.add(userAttributes);
        }
        // A fresh horizontal layout manager and adapter are set on every bind, so a recycled row
        // rebuilds its avatar strip instead of keeping the previous one.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(quxiuContentView.getContext(),
                LinearLayoutManager.HORIZONTAL,false);
        playerRecyclerView.setLayoutManager(linearLayoutManager);
        FatePlayerItemViewHolder playerAdapter=new FatePlayerItemViewHolder(userHeadList);
        playerRecyclerView.setAdapter(playerAdapter);

    }
}
