/*
 * Binds one feed post (a DynamicBean) into a shared item layout for an easyrecyclerview list, and
 * wires every tap on that item. The constructor looks up the child views once. It also fixes
 * whether the follow button applies by asking the subclass through isShowBtn. setData then runs on
 * each bind and chooses which views are visible: the follow or delete button, the text, a single
 * picture, a two-picture grid, the multi-picture layout or a video thumbnail. Click listeners are
 * set again on every bind and capture the bound DynamicBean, so a recycled holder acts on its
 * current post. pagerType is fixed at construction and switches the "mine" behaviour of the delete
 * button and the avatar tap.
 */
package com.belsatra.igolf.threeadapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsatra.igolf.Bean.DynamicBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.secondadapter.GridViewAdapter;
import com.belsatra.igolf.secondadapter.MorePictureAdapter;
import com.belsatra.igolf.threeactivity.DynamicDetailMainActivity;
import com.belsatra.igolf.threeactivity.ShowPictureActivity;
import com.belsatra.igolf.threeactivity.UserDynamicActivity;
import com.belsatra.igolf.threeactivity.VideoPlayActivity;
import com.belsatra.igolf.util.AttentionUtil;
import com.belsatra.igolf.util.DynamicOperationUtil;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.TextViewUtil;
import com.belsatra.igolf.util.Utils;
import com.belsatra.igolf.util.ViewUtil;
import com.belsatra.igolf.view.CircleImageView;
import com.belsatra.igolf.view.CustomLinearLayoutManager;
import com.belsatra.igolf.view.GridViewInScroll;
import com.belsatra.igolf.view.PicrureStyleView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.rollviewpager.RollPagerView;
import com.squareup.picasso.Picasso;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * 动态item
 *
 */

public  abstract class BaseDynamicViewHolder extends BaseViewHolder<DynamicBean> {
    private static final String TAG = "BaseDynamicViewHolder";
    private CircleImageView userImg;
    private GridViewInScroll gridView;
    private TextView content, UserName, diftime, collect_count, pageview_count;
    private TextView attion, delectDynamic;

    private ImageView onePicture, collection_icon,pageview_icon;
    private ImageView videoIv;
    private RelativeLayout videolayout;
    private LinearLayout pagerViewLayout,collectLayout,commentLayout;
    private RollPagerView rollPagerView;

    private  RecyclerArrayAdapter<DynamicBean> recyclerArrayAdapter;
    private  List<DynamicBean> mContentList;

    /**
     * Picture URLs of the currently bound post. The list is cleared and refilled on each setData,
     * then handed by reference to the grid and picture adapters and to the picture viewer intent,
     * whose cast relies on it being an ArrayList.
     */
    private List<String> pictureList = new ArrayList<String>();
    /**
     * Set once in the constructor from isShowBtn, so a holder keeps the same follow-button mode
     * for its whole life.
     */
    private final boolean isShowAttion;
    /**
     * Field initializers run after the super constructor, so itemView is already set here; setData
     * makes taps on the whole item open the post detail.
     */
    private View quxiuContentView = itemView;
    private String publisherId, videoUrl, videoThumbUrl;
    // mine-----我的界面
    private String pagerType;
    private RecyclerView picList;
    private PicrureStyleView picStyleLayout;

    /**
     * Inflates base_dynamic_item_view through BaseViewHolder and caches its child views. pagerType
     * must not be null, because setData and the avatar click call equals on it. isShowBtn is
     * called during this constructor, so a subclass override runs before that subclass's own field
     * initializers and must not depend on them.
     */
    public BaseDynamicViewHolder(ViewGroup parent, String pagerType) {
        super(parent, R.layout.base_dynamic_item_view);

        this.pagerType = pagerType;
        userImg = (CircleImageView) $(R.id.user_head);
        gridView = (GridViewInScroll) $(R.id.gridView);
        content = (TextView) $(R.id.dynamics_content);
        UserName = (TextView) $(R.id.user_name);
        diftime = (TextView) $(R.id.time);
        videoIv = (ImageView) $(R.id.video_iv);
        collect_count = (TextView) $(R.id.collection_count);
        videolayout = (RelativeLayout) $(R.id.video_layout);
        rollPagerView = (RollPagerView) $(R.id.roll_view_pager);
        attion = (TextView) $(R.id.attion);
        onePicture = (ImageView) $(R.id.picture);
        picList = (RecyclerView) $(R.id.pic_list);
        pageview_count = (TextView) $(R.id.pageview_count);
        pageview_icon = (ImageView) $(R.id.pageview_icon);
        collection_icon = (ImageView) $(R.id.collection_icon);
        picStyleLayout = (PicrureStyleView) $(R.id.pic_style);
        pagerViewLayout = (LinearLayout) $(R.id.pageview_Layout);
        collectLayout = (LinearLayout) $(R.id.collection_layout);
        commentLayout = (LinearLayout) $(R.id.comment_Layout);
        delectDynamic = (TextView) $(R.id.delect_dynamic);
        isShowAttion = isShowBtn();
    }

    @Override
    public void setData(final DynamicBean dynamic) {
        // Calls BaseViewHolder's setData first, then rebuilds every view from the post. Each
        // branch sets the visibility of all related views, because a recycled holder may still
        // show an earlier post.
        super.setData(dynamic);
        // 获取到当前adapter的数据
        recyclerArrayAdapter = (RecyclerArrayAdapter) getOwnerAdapter();
        LogUtil.i(TAG, "加载数据----");
        mContentList = recyclerArrayAdapter.getAllData();
        ViewUtil.setPicassoIcon(getContext(),dynamic.getUserImg(),userImg);
        publisherId = String.valueOf(dynamic.getUserActivity().getUserId());
        /* 根据是否需要显示关注按钮显示数据 */
        Boolean isFocus = dynamic.getFollowing();
        // With isShowAttion, a null following flag shows the delete button and hides the follow
        // button. Otherwise the follow button is shown and styled by the flag: true gives the gray
        // cancel style, false the blue follow style.
        if (isShowAttion) {
            if (isFocus == null) {
                delectDynamic.setVisibility(View.VISIBLE);
                attion.setVisibility(View.GONE);
            } else {
                attion.setVisibility(View.VISIBLE);
                delectDynamic.setVisibility(View.GONE);
                if (isFocus) {
                    attion.setBackgroundResource(R.drawable.blue_box_border_gray);
                    attion.setTextColor(getContext().getResources().getColor(R.color.color_BEBEBE));
                    attion.setText(R.string.cancel_att);
                } else {
                    attion.setBackgroundResource(R.drawable.blue_box_border);
                    attion.setTextColor(getContext().getResources().getColor(R.color.tab_text));
                    attion.setText(R.string.attention);
                }
            }
        } else {
            // Without isShowAttion, only a "mine" page with a null following flag shows the delete
            // button; every other case hides both buttons.
            if(pagerType.equals("mine")){
                if(isFocus==null){
                    delectDynamic.setVisibility(View.VISIBLE);
                    attion.setVisibility(View.GONE);
                }else{
                    delectDynamic.setVisibility(View.GONE);
                    attion.setVisibility(View.GONE);
                }
            }else{
                delectDynamic.setVisibility(View.GONE);
                attion.setVisibility(View.GONE);

            }

        }
        /*
        * 文字内容
        */
        if (!TextUtils.isEmpty(dynamic.getUserActivity().getText())) {
            content.setVisibility(View.VISIBLE);
            content.setText(dynamic.getUserActivity().getText());
        } else {
            content.setVisibility(View.GONE);
        }
        // Concatenating with an empty string produces a CharSequence. Passing the int alone to
        // setText would be read as a string resource id.
        pageview_count.setText(""+dynamic.getUserActivity().getViewTimes());
        UserName.setText(dynamic.getNickName());
        // The creation time is shown as formatted by Utils.setformatData.
        diftime.setText(Utils.setformatData(dynamic.getUserActivity().getCreateTime()));
        videoUrl = dynamic.getUserActivity().getVideoUrl();
        videoThumbUrl = dynamic.getUserActivity().getVideoThumbUrl();
        // The favourite flag only picks the icon; the number beside it is the favorite-times value
        // from the bean.
        boolean isFavo = dynamic.isFavirite();
        if(isFavo){
            collection_icon.setImageResource(R.mipmap.h_collect_icon_content);
        }else{
            collection_icon.setImageResource(R.mipmap.collect_icon_navbar);
        }
        collect_count.setText(""+dynamic.getUserActivity().getFavoriteTimes());
        /*
        * 图片
        */
        pictureList.clear();
        // Up to nine image slots are offered to TextViewUtil.addPicInToList, which decides what
        // enters pictureList; the resulting list size then picks the layout.
        TextViewUtil.addPicInToList(dynamic.getUserActivity().getImage1Url(), pictureList);
        TextViewUtil.addPicInToList(dynamic.getUserActivity().getImage2Url(), pictureList);
        TextViewUtil.addPicInToList(dynamic.getUserActivity().getImage3Url(), pictureList);
        TextViewUtil.addPicInToList(dynamic.getUserActivity().getImage4Url(), pictureList);
        TextViewUtil.addPicInToList(dynamic.getUserActivity().getImage5Url(), pictureList);
        TextViewUtil.addPicInToList(dynamic.getUserActivity().getImage6Url(), pictureList);
        TextViewUtil.addPicInToList(dynamic.getUserActivity().getImage7Url(), pictureList);
        TextViewUtil.addPicInToList(dynamic.getUserActivity().getImage8Url(), pictureList);
        TextViewUtil.addPicInToList(dynamic.getUserActivity().getImage9Url(), pictureList);
        // Layout by picture count: one shows onePicture, two shows a two-column grid, and three or
        // more show picStyleLayout. With none, the video thumbnail is shown if its URL is
        // non-empty; otherwise no media view is shown. For example, a post with four URLs kept in
        // the list takes the last image branch.
        if (pictureList != null && pictureList.size() > 0) {
            if (pictureList.size() == 1) {
                onePicture.setVisibility(View.VISIBLE);
                videolayout.setVisibility(View.GONE);
                picList.setVisibility(View.GONE);
                picStyleLayout.setVisibility(View.GONE);
                gridView.setVisibility(View.GONE);
                rollPagerView.setVisibility(View.GONE);
                String iconPath = pictureList.get(0);
                ViewUtil.setPicassoIcon(getContext(),iconPath,onePicture);
            } else if (pictureList.size() == 2) {
                onePicture.setVisibility(View.GONE);
                videolayout.setVisibility(View.GONE);
                picList.setVisibility(View.GONE);
                picStyleLayout.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
                rollPagerView.setVisibility(View.GONE);
                gridView.setNumColumns(2);
                // A new GridViewAdapter on each bind keeps the grid tied to this post's picture
                // list.
                GridViewAdapter mAdapter = new GridViewAdapter(getContext(), pictureList);
                gridView.setAdapter(mAdapter);
            } else {
                onePicture.setVisibility(View.GONE);
                videolayout.setVisibility(View.GONE);
                picList.setVisibility(View.GONE);
                // For three or more pictures only picStyleLayout becomes visible. picList still
                // gets a fresh non-scrolling layout manager and a MorePictureAdapter over the same
                // list.
                picStyleLayout.setVisibility(View.VISIBLE);
                picStyleLayout.getImageList(pictureList);
                rollPagerView.setVisibility(View.GONE);
                gridView.setVisibility(View.GONE);
                CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(getContext());
                linearLayoutManager.setScrollEnabled(false);
                picList.setLayoutManager(linearLayoutManager);
                MorePictureAdapter mAdapter = new MorePictureAdapter(getContext(), pictureList);
                picList.setAdapter(mAdapter);
            }

        } else {
            onePicture.setVisibility(View.GONE);
            picList.setVisibility(View.GONE);
            picStyleLayout.setVisibility(View.GONE);
            gridView.setVisibility(View.GONE);
            // Video is shown only when there are no pictures; a failed thumbnail load falls back
            // to default_icon.
            if (!TextUtils.isEmpty(videoThumbUrl)) {
                rollPagerView.setVisibility(View.GONE);
                videolayout.setVisibility(View.VISIBLE);
                Picasso.with(getContext()).load(ViewUtil.avatarUrlType(videoThumbUrl)).
                        error(R.mipmap.default_icon).into(videoIv);
            } else {
              rollPagerView.setVisibility(View.GONE);
                videolayout.setVisibility(View.GONE);
            }
        }
        // Opens the viewer at the first picture. currentPosition is passed as a String, and the
        // ArrayList cast holds because pictureList is created as one.
        onePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ShowPictureActivity.class);
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("list", (ArrayList<String>) pictureList);
                intent.putExtras(bundle);
                intent.putExtra("currentPosition", "0");
                intent.putExtra("currentView", "onlyshow");
                v.getContext().startActivity(intent);
            }
        });

        // 选择图片则跳转到展示图片的界面
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int posi, long id) {
                Intent intent = new Intent(getContext(), ShowPictureActivity.class);
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("list", (ArrayList<String>) pictureList);
                intent.putExtras(bundle);
                // The tapped grid index becomes the start position; for example, tapping the
                // second of two pictures sends "1".
                intent.putExtra("currentPosition", "" + posi);
                intent.putExtra("currentView", "onlyshow");
                view.getContext().startActivity(intent);
            }
        });
        // 播放视频按钮的处理
        videolayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent videointent = new Intent();
                // The URL is read from the bean at tap time rather than from the videoUrl field.
                videointent.putExtra("source", dynamic.getUserActivity().getVideoUrl());
                videointent.putExtra("type", "circle");
                videointent.setClass(getContext(), VideoPlayActivity.class);
                v.getContext().startActivity(videointent);
            }
        });

        // Tapping anywhere else on the item opens the detail screen, keyed by the post id as a
        // String; the comment area opens the same screen.
        quxiuContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent();
                mIntent.putExtra("communityId", "" + dynamic.getUserActivity().getId());
                mIntent.setClass(v.getContext(), DynamicDetailMainActivity.class);
                LogUtil.d("dddd","" + dynamic.getUserActivity().getId());
                v.getContext().startActivity(mIntent);
            }
        });

        // An empty listener on the pager view, which setData always leaves hidden.
        rollPagerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // 收藏
        collectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The collect area is disabled before the request, so a second tap cannot send
                // another one. The layout itself is passed to AttentionUtil.postCollection
                // together with the current favourite flag.
                collectLayout.setEnabled(false);
                AttentionUtil.postCollection(dynamic.getUserActivity().getId(),dynamic.isFavirite(),getContext(),collectLayout);
            }
        });

        // 评论
        commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent mIntent = new Intent();
                mIntent.putExtra("communityId", "" + dynamic.getUserActivity().getId());
                mIntent.setClass(v.getContext(), DynamicDetailMainActivity.class);
                LogUtil.d("dddd","" + dynamic.getUserActivity().getId());
                v.getContext().startActivity(mIntent);
            }
        });
        // 点击头像查看个人主页
        userImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 如果是我的个人界面；点击头像不可以跳转到自己的主页
                if(!pagerType.equals("mine")){
                    Intent UserDetaillIntent = new Intent();
                    UserDetaillIntent.putExtra("userId", "" + dynamic.getUserActivity().getUserId());
                    UserDetaillIntent.setClass(v.getContext(), UserDynamicActivity.class);
                    v.getContext().startActivity(UserDetaillIntent);
                }

            }
        });
        // 关注按钮功能处理
        attion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records a custom "s_follow" event through StatService with empty properties,
                // then sends the follow change with the post's current following flag.
                StatService.trackCustomKVEvent(v.getContext(), "s_follow", new Properties());
                AttentionUtil.postAttention(dynamic.getUserActivity().getUserId(), dynamic.getFollowing(), v.getContext());
            }
        });
        // 删除动态
        delectDynamic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion needs confirmation. Only the positive button calls
                // DynamicOperationUtil.delectDynamic with the post id; the negative button just
                // dismisses the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                builder.setTitle(R.string.warm_tips)
                        .setMessage("确定删除该动态？")
                        .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                DynamicOperationUtil.delectDynamic(dynamic.getUserActivity().getId());
                            }
                        })
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
            }
        });
    }

    /**
     * 是否显示关注按钮，由子类重写该方法返回true或者false
     */
    protected abstract boolean isShowBtn();

}
