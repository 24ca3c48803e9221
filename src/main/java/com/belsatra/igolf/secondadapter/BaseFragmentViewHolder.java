/*
 * Binds one Dynamic feed item to the dynamics_list_item row. It picks which media views show from
 * the image count and the video path, and it wires click handlers that open the image viewer,
 * video player, profile, detail or login screens, or call AttentionUtil for praise, collect and
 * follow. The constructor looks up every view once and fixes the follow button's visibility from
 * the subclass's isShowBtn(). setData runs on every bind. It rereads the owner adapter's list into
 * mContentList, stores publisherId, and re-registers every listener so each one captures the item
 * currently bound. Praise, collect and follow are gated on ExampleApplication.isLogin.
 */
package com.belsatra.igolf.secondadapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belsatra.igolf.Dynamic;
import com.belsatra.igolf.R;
import com.belsatra.igolf.activity.InformationActivity;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.secondactivity.DynamicsDetailsActivity;
import com.belsatra.igolf.secondactivity.PersonDynamicsActivity;
import com.belsatra.igolf.secondactivity.VitamioActivity;
import com.belsatra.igolf.threeactivity.LoginActivity;
import com.belsatra.igolf.threeactivity.ShowPictureActivity;
import com.belsatra.igolf.util.AttentionUtil;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.ShareUtil;
import com.belsatra.igolf.view.CircleImageView;
import com.belsatra.igolf.view.CustomLinearLayoutManager;
import com.belsatra.igolf.view.GridViewInScroll;
import com.belsatra.igolf.view.PicrureStyleView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.rollviewpager.RollPagerView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFragmentViewHolder extends BaseViewHolder<Dynamic> {
    private static final String TAG = "BaseFragmentViewHolder";
    /**
     * Passed as the object-type argument to both AttentionUtil.adapterAddPraise and
     * AttentionUtil.adapterAddCollect, so one value covers both actions.
     */
    private int objectTyp = 15;
    private View quxiuContentView;
    private CircleImageView userImg;
    private GridViewInScroll gridView;
    private TextView content;
    private TextView UserName;
    private TextView diftime;
    private ImageView videoIv;
    private TextView comment_count;
    private TextView collect_count;
    private RelativeLayout videolayout;
    private RollPagerView rollPagerView;
    private TextView attion;
    private ImageView onePicture;
    private RecyclerView picList;
    private TextView shareCount;
    private TextView like_count;
    private ImageView praise;
    private ImageView collection;
    private PicrureStyleView picStyleLayout;
    private LinearLayout shareLayout;
    private LinearLayout likeLayout;
    private LinearLayout collectLayout;
    private LinearLayout commentLayout;
    /**
     * Refreshed from the owner adapter's getAllData() on every bind, and handed with
     * getAdapterPosition() to adapterCancelCollect when a collection is cancelled.
     */
    private List<Dynamic> mContentList;
    /**
     * Holds the publisher of the item most recently bound to this holder; only the add-collect
     * call reads it.
     */
    private String publisherId;
    private RecyclerArrayAdapter<Dynamic> recyclerArrayAdapter;

    /**
     * The layout is inflated by the BaseViewHolder super constructor, and each child view is
     * resolved once here so binds only update content. isShowBtn() is called while this base
     * constructor runs, before a subclass's own field initializers, so overrides must not depend
     * on subclass fields.
     */
    public BaseFragmentViewHolder(ViewGroup parent, final WindowManager windowManager) {
        super(parent, R.layout.dynamics_list_item);

        quxiuContentView = itemView;
        userImg = (CircleImageView) $(R.id.user_head);
        gridView = (GridViewInScroll) $(R.id.gridView);// 首页图片列表
        content = (TextView) $(R.id.dynamics_content);// 微博内容
        UserName = (TextView) $(R.id.user_name);// 用户名
        diftime = (TextView) $(R.id.time);
        videoIv = (ImageView) $(R.id.video_iv);
        comment_count = (TextView) $(R.id.comment_count);
        collect_count = (TextView) $(R.id.collect_count);
        videolayout = (RelativeLayout) $(R.id.video_layout);//视频
        rollPagerView = (RollPagerView) $(R.id.roll_view_pager); //轮播图
        attion = (TextView) $(R.id.attion);
        onePicture = (ImageView) $(R.id.picture);
        picList = (RecyclerView) $(R.id.pic_list);
        shareCount = (TextView) $(R.id.share_count);
        like_count = (TextView) $(R.id.like_count);
        praise = (ImageView) $(R.id.like);
        collection = (ImageView) $(R.id.collect);
        picStyleLayout = (PicrureStyleView) $(R.id.pic_style);
        shareLayout = (LinearLayout) $(R.id.share_layout);
        likeLayout = (LinearLayout) $(R.id.like_layout);
        collectLayout = (LinearLayout) $(R.id.collect_layout);
        commentLayout = (LinearLayout) $(R.id.comment_layout);

        // This is decided once per holder rather than per item, so a recycled holder keeps the
        // same follow-button visibility for every item it shows.
        boolean isShowAttion = isShowBtn();
        if (isShowAttion) {
            attion.setVisibility(View.VISIBLE);
        } else {
            attion.setVisibility(View.GONE);
        }
    }

    @Override
    public void setData(final Dynamic dynamic) {
        super.setData(dynamic);
        // The cast assumes the owning adapter is a RecyclerArrayAdapter of Dynamic; any other
        // adapter type throws ClassCastException here.
        recyclerArrayAdapter = (RecyclerArrayAdapter<Dynamic>) getOwnerAdapter();
        LogUtil.i(TAG, "加载数据----");
        mContentList = recyclerArrayAdapter.getAllData();
        Picasso.with(getContext()).load(dynamic.getUserImage()).error(R.mipmap.default_icon).into(userImg);
        publisherId = dynamic.getPublisherId();
        // This follow state is captured as a final local at bind time. The follow click handler
        // reads this snapshot, not whatever the item holds when the click happens.
        final boolean isFocus = dynamic.isFocus();
        if (isFocus) {
            attion.setText(R.string.cancel_att);
        } else {
            attion.setText(R.string.attention);
        }
        // A null or empty content string hides the text view, so the row does not reserve an empty
        // line.
        if (!TextUtils.isEmpty(dynamic.getContent())) {
            content.setVisibility(View.VISIBLE);
            content.setText(dynamic.getContent());
        } else {
            content.setVisibility(View.GONE);
        }
        comment_count.setText(dynamic.getCountComment());
        collect_count.setText(dynamic.getCountFavour());
        shareCount.setText(dynamic.getCountShare());
        UserName.setText(dynamic.getName());
        like_count.setText(dynamic.getCountAppr());
        diftime.setText(dynamic.getDiftime());
        String video_path = dynamic.getVideoPath();
        // The server flags from getApprove and getFavour are copied into the item's local praise
        // and collection flags. The like and collect handlers check those local flags to decide
        // what to call.
        boolean isAppor = dynamic.getApprove();
        if (isAppor) {
            praise.setImageResource(R.mipmap.h_like_icon_content);
            dynamic.setPraise(true);
        } else {
            praise.setImageResource(R.mipmap.like_icon_content);
            dynamic.setPraise(false);
        }

        boolean isFavo = dynamic.getFavour();
        if (isFavo) {
            collection.setImageResource(R.mipmap.h_collect_icon_content);
            dynamic.setCollection(true);
        } else {
            collection.setImageResource(R.mipmap.collect_icon_navbar);
            dynamic.setCollection(false);
        }
        // Layout by image count: one image goes to onePicture, two go to a two-column grid, and
        // three or more go to picStyleLayout. With no images, the video thumbnail shows if a video
        // path exists, otherwise no media shows. Every branch sets every media view's visibility
        // because holders are recycled; skipping one would leave the previous item's media on
        // screen. rollPagerView is hidden in every branch.
        if (dynamic.getImageList() != null && dynamic.getImageList().size() > 0) {
            if (dynamic.getImageList().size() == 1) {
                onePicture.setVisibility(View.VISIBLE);
                videolayout.setVisibility(View.GONE);
                picList.setVisibility(View.GONE);
                picStyleLayout.setVisibility(View.GONE);
                gridView.setVisibility(View.GONE);
                rollPagerView.setVisibility(View.GONE);
                // With exactly one image, its first entry is loaded into onePicture; Picasso shows
                // default_icon if loading fails.
                String iconPath = dynamic.getImageList().get(0);
                Picasso.with(getContext()).load(iconPath).error(R.mipmap.default_icon).into(onePicture);
            } else if (dynamic.getImageList().size() == 2) {
                onePicture.setVisibility(View.GONE);
                videolayout.setVisibility(View.GONE);
                picList.setVisibility(View.GONE);
                picStyleLayout.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
                rollPagerView.setVisibility(View.GONE);
                // A new GridViewAdapter is built on each bind, so a recycled grid never shows the
                // previous item's two images.
                gridView.setNumColumns(2);
                GridViewAdapter mAdapter = new GridViewAdapter(getContext(), dynamic.getImageList());
                gridView.setAdapter(mAdapter);

            } else {
                onePicture.setVisibility(View.GONE);
                videolayout.setVisibility(View.GONE);
                picList.setVisibility(View.GONE);
                // For three or more images, for example five, picStyleLayout receives the whole
                // list. picList stays GONE but still gets a non-scrolling
                // CustomLinearLayoutManager and a fresh MorePictureAdapter.
                picStyleLayout.setVisibility(View.VISIBLE);
                picStyleLayout.getImageList(dynamic.getImageList());
                rollPagerView.setVisibility(View.GONE);
                gridView.setVisibility(View.GONE);
                CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(getContext());
                linearLayoutManager.setScrollEnabled(false);
                picList.setLayoutManager(linearLayoutManager);
                MorePictureAdapter mAdapter = new MorePictureAdapter(getContext(), dynamic.getImageList());
                picList.setAdapter(mAdapter);
            }
        } else {
            onePicture.setVisibility(View.GONE);
            picList.setVisibility(View.GONE);
            picStyleLayout.setVisibility(View.GONE);
            gridView.setVisibility(View.GONE);
            // With no images, the video path itself is loaded by Picasso as the thumbnail in
            // videoIv. An empty or null path hides the video block entirely.
            if (!TextUtils.isEmpty(video_path)) {
                rollPagerView.setVisibility(View.GONE);
                videolayout.setVisibility(View.VISIBLE);
                Picasso.with(getContext()).load(video_path).error(R.mipmap.default_icon).into(videoIv);
            } else {
                rollPagerView.setVisibility(View.GONE);
                videolayout.setVisibility(View.GONE);
            }
        }
        // Listeners are set again on every bind, replacing the previous ones, so each click acts
        // on the Dynamic currently bound rather than on one shown earlier in this holder.
        onePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ShowPictureActivity.class);
                Bundle bundle = new Bundle();
                // The list is cast to ArrayList for the bundle, so getImageList() must return an
                // ArrayList or this throws ClassCastException. The start position is sent as the
                // string "0".
                bundle.putStringArrayList("list", (ArrayList<String>) dynamic.getImageList());
                intent.putExtras(bundle);
                intent.putExtra("currentPosition", "0");
                intent.putExtra("currentView", "onlyshow");
                v.getContext().startActivity(intent);
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() { //多图

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int posi, long id) {
                Intent intent = new Intent(getContext(), ShowPictureActivity.class);
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("list", (ArrayList<String>) dynamic.getImageList());
                intent.putExtras(bundle);
                // The tapped grid position is sent as a string, so tapping the second cell sends
                // "1".
                intent.putExtra("currentPosition", "" + posi);
                intent.putExtra("currentView", "onlyshow");
                view.getContext().startActivity(intent);
            }
        });
        videolayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The local named videoPath holds getSource() and goes into the "source" extra,
                // while the "videoPath" extra carries getVideoPath().
                String videoPath = dynamic.getSource();
                Intent videointent = new Intent();
                videointent.putExtra("videoPath", dynamic.getVideoPath());
                videointent.putExtra("source", videoPath);
                videointent.putExtra("communityid", dynamic.getCommunityId());
                videointent.putExtra("type", "normal");
                videointent.setClass(getContext(), VitamioActivity.class);
                v.getContext().startActivity(videointent);
            }
        });
        // A tap on the whole row routes by typeId. Because equals is called on getTypeId(), a null
        // typeId throws NullPointerException.
        quxiuContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 根据typeId的值，判断将要进入的是资讯页面还是动态详情页面
                 */
                if (dynamic.getTypeId().equals("4")) {
                    // For typeId "4", the "communityId" extra carries getNewsId() rather than the
                    // community id, and InformationActivity is opened.
                    Intent mIntent = new Intent();
                    mIntent.putExtra("communityId", dynamic.getNewsId());
                    mIntent.putExtra("typeId", "" + dynamic.getTypeId());
                    mIntent.setClass(v.getContext(), InformationActivity.class);
                    v.getContext().startActivity(mIntent);
                } else {
                    Intent mIntent = new Intent();
                    mIntent.putExtra("communityId", "" + dynamic.getCommunityId());
                    mIntent.putExtra("typeId", "" + dynamic.getTypeId());
                    mIntent.setClass(v.getContext(), DynamicsDetailsActivity.class);
                    LogUtil.d("dddd",""+dynamic.getCommunityId());
                    v.getContext().startActivity(mIntent);
                }

            }

        });
        // Uses the same routing as the row click: typeId "4" goes to InformationActivity with the
        // news id, and any other value goes to DynamicsDetailsActivity.
        rollPagerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dynamic.getTypeId().equals("4")) {
                    Intent mIntent = new Intent();
                    mIntent.putExtra("communityId", dynamic.getNewsId());
                    mIntent.putExtra("typeId", "" + dynamic.getTypeId());
                    mIntent.setClass(v.getContext(), InformationActivity.class);
                    v.getContext().startActivity(mIntent);
                } else {
                    Intent mIntent = new Intent();
                    mIntent.putExtra("communityId", "" + dynamic.getCommunityId());
                    mIntent.putExtra("typeId", "" + dynamic.getTypeId());
                    mIntent.setClass(v.getContext(), DynamicsDetailsActivity.class);
                    v.getContext().startActivity(mIntent);
                }
            }
        });

        // A logged-in user can only add a praise. Once the local praise flag is true, taps do
        // nothing, and no unpraise call exists here. This handler does not change the icon itself.
        // Logged-out users get a toast and LoginActivity.
        likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ExampleApplication.isLogin) {
                    if (!dynamic.getPraise()) {
                        LogUtil.d("点赞路径","dddd");
                        AttentionUtil.adapterAddPraise(dynamic.getCommunityId(), objectTyp, getContext());
                    }
                } else {
                    Toast.makeText(getContext(), R.string.login_first, Toast.LENGTH_SHORT).show();
                    Intent personaData = new Intent(getContext(),
                            LoginActivity.class);
                    getContext().startActivity(personaData);
                }
            }
        });
        // Sharing needs no login and passes the whole bound item to ShareUtil.
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtil.share(getContext(), dynamic);
            }
        });
        // Collect toggles on the local collection flag. A set flag cancels using the favourId, the
        // content list and the adapter position; an unset flag adds using objectTyp and
        // publisherId. The layout is disabled before either call and passed into it. Only the
        // logged-out branch re-enables it here.
        collectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ExampleApplication.isLogin) {
                    collectLayout.setEnabled(false);
                    if (dynamic.getCollection()) {
                        String favourId = dynamic.getFavourId();
                        LogUtil.e("取消收藏", "cancel------" + favourId);
                        AttentionUtil.adapterCancelCollect(dynamic.getCommunityId(), favourId, collectLayout, false, mContentList, getAdapterPosition(),getContext());
                    } else {
                        AttentionUtil.adapterAddCollect(dynamic.getCommunityId(), objectTyp, publisherId, dynamic, collectLayout, getContext());
                    }
                } else {
                    Toast.makeText(getContext(), R.string.login_first, Toast.LENGTH_SHORT).show();
                    collectLayout.setEnabled(true);
                    Intent personaData = new Intent(getContext(), LoginActivity.class);
                    getContext().startActivity(personaData);
                }
            }
        });
        // The comment tap opens the detail screen with only the community id, not a typeId. The id
        // is passed as getCommunityId() returns it, not string-concatenated as in the row click.
        commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent detailIntent = new Intent();
                detailIntent.putExtra("communityId", dynamic.getCommunityId());
                detailIntent.setClass(v.getContext(), DynamicsDetailsActivity.class);
                v.getContext().startActivity(detailIntent);
            }
        });

        //点击用户头像
        userImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the avatar opens the publisher's dynamics screen, keyed by the
                // PublisherId extra.
                Intent UserDetaillIntent = new Intent();
                UserDetaillIntent.putExtra("PublisherId", dynamic.getPublisherId());
                UserDetaillIntent.setClass(v.getContext(), PersonDynamicsActivity.class);
                v.getContext().startActivity(UserDetaillIntent);
            }
        });
        // The follow tap disables the button and, when logged in, restyles it with the border and
        // tab_text colour from ExampleApplication.mContext. It then cancels or adds attention
        // based on the bind-time isFocus snapshot, passing the button along to AttentionUtil. When
        // logged out, it re-enables the button and opens LoginActivity.
        attion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dynamic.isFocus();
                attion.setEnabled(false);
                if (ExampleApplication.isLogin) {
                    if (isFocus) {
                        attion.setBackgroundResource(R.drawable.blue_box_border);
                        attion.setTextColor(ExampleApplication.mContext.getResources().getColor(R.color.tab_text));
                        AttentionUtil.adapterCancelAttention(dynamic.getPublisherId(), attion, getContext());
                    } else {
                        attion.setBackgroundResource(R.drawable.blue_box_border);
                        attion.setTextColor(ExampleApplication.mContext.getResources().getColor(R.color.tab_text));
                        AttentionUtil.adapterAddAttention(dynamic.getPublisherId(), attion, getContext());
                    }
                } else {
                    Toast.makeText(getContext(), R.string.login_first, Toast.LENGTH_SHORT).show();
                    attion.setEnabled(true);
                    Intent personaData = new Intent(getContext(),
                            LoginActivity.class);
                    getContext().startActivity(personaData);
                }
            }
        });
    }

    /**
     * Called once from the constructor; true shows the follow button for every item this holder
     * binds, and false removes it from the layout.
     */
    protected abstract boolean isShowBtn();
}
