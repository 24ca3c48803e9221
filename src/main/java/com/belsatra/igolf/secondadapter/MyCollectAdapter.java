/*
 * Renders a list of Dynamic posts in a RecyclerView and wires each row's taps to other screens and
 * to like and collect requests. Each row shows an avatar, a name, a time, text, counts, like and
 * collect icon states, and one media form: a single picture, a two-column grid, a multi-picture
 * layout or a video thumbnail. Some listeners re-read mContentList by the position captured at
 * bind time, while others use the Dynamic captured at bind. Like and collect run only when
 * ExampleApplication.isLogin is true; otherwise they open LoginActivity. The fields praise,
 * collection and like_count are shared across rows and point at the views of the row bound most
 * recently.
 */
package com.belsatra.igolf.secondadapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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
import com.belsatra.igolf.view.GridViewInScroll;
import com.belsatra.igolf.view.PicrureStyleView;
import com.jude.rollviewpager.RollPagerView;
import com.squareup.picasso.Picasso;
import com.yixia.camera.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MyCollectAdapter extends RecyclerView.Adapter<MyCollectAdapter.ViewHolder> {
    /**
     * The caller's list, held by reference rather than copied; every row and getItemCount index
     * straight into it.
     */
    private List<Dynamic> mContentList;
    /**
     * Reassigned on every bind, so after a scroll this holds the like icon of the last bound row,
     * not of any particular post.
     */
    private ImageView praise;
    /**
     * Set to the tapped post's community id each time a logged-in or logged-out like tap happens.
     */
    private String praiseid;
    /**
     * Set to the tapped post's community id on every collect tap, before the login check.
     */
    private String collectionid;
    private ImageView collection;
    /**
     * Object type sent to AttentionUtil with both add-praise and add-collect requests.
     */
    private int objectTyp = 15;

    private static final String TAG = "MyCollectAdapter";

    /**
     * Like praise, reassigned to the current row's like-count view on every bind.
     */
    private TextView like_count;

    /**
     * Overwritten on every bind, so it holds the publisher id of the last bound row.
     */
    private String publisherId;

    /**
     * Looks up the row's child views once per inflated row, so rebinding a recycled row skips
     * findViewById; the like icon, collect icon and like count are instead looked up in
     * onBindViewHolder.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        View quxiuContentView;
        CircleImageView userImg;
        GridViewInScroll gridView;
        private TextView content;
        private TextView UserName;
        private TextView diftime;
        ImageView share;
        ImageView videoIv;
        TextView comment_count;
        ImageView comment;
        TextView collect_count;
        RelativeLayout videolayout;
        RollPagerView rollPagerView;
        private TextView attion;
        ImageView onePicture;
        RecyclerView picList;

        TextView shareCount;

        PicrureStyleView picStyleLayout;

        LinearLayout likeLayout;
        LinearLayout collectLayout;
        LinearLayout shareLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            // The whole row, used both as the source of a Context and as the tap target that opens
            // the post's detail screen.
            quxiuContentView = itemView;
            userImg = (CircleImageView) itemView.findViewById(R.id.user_head);
            gridView = (GridViewInScroll) itemView.findViewById(R.id.gridView);
            content = (TextView) itemView.findViewById(R.id.dynamics_content);
            UserName = (TextView) itemView.findViewById(R.id.user_name);
            diftime = (TextView) itemView.findViewById(R.id.time);
            share = (ImageView) itemView.findViewById(R.id.share);
            videoIv = (ImageView) itemView.findViewById(R.id.video_iv);
            comment_count = (TextView) itemView.findViewById(R.id.comment_count);
            comment = (ImageView) itemView.findViewById(R.id.comment);
            collect_count = (TextView) itemView.findViewById(R.id.collect_count);
            videolayout = (RelativeLayout) itemView.findViewById(R.id.video_layout);
            rollPagerView = (RollPagerView) itemView.findViewById(R.id.roll_view_pager);
            attion = (TextView) itemView.findViewById(R.id.attion);
            onePicture = (ImageView) itemView.findViewById(R.id.picture);
            picList = (RecyclerView) itemView.findViewById(R.id.pic_list);

            shareCount = (TextView) itemView.findViewById(R.id.share_count);
            picStyleLayout = (PicrureStyleView) itemView.findViewById(R.id.pic_style);

            likeLayout = (LinearLayout) itemView.findViewById(R.id.like_layout);
            collectLayout = (LinearLayout) itemView.findViewById(R.id.collect_layout);
            shareLayout = (LinearLayout) itemView.findViewById(R.id.share_layout);
        }
    }

    /**
     * Later changes to the passed list show up only after the caller notifies the adapter.
     */
    public MyCollectAdapter(List<Dynamic> nearBallDataList) {
        mContentList = nearBallDataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the row's layout params resolve.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dynamics_list_item, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Binding fills text and counts, mirrors server flags into local like and collect flags,
        // picks the media view, then attaches fresh listeners, replacing those left from the row's
        // previous post.
        final Dynamic dynamic = mContentList.get(position);
        //头像
        Picasso.with(holder.quxiuContentView.getContext()).load(dynamic.getUserImage()).error(R.mipmap.default_icon).into(holder.userImg);
        // The add-collect request reads the publisher id from the tapped item, not this field.
        publisherId = dynamic.getPublisherId();
        holder.collect_count.setText(dynamic.getCountFavour());

        holder.shareCount.setText(dynamic.getCountShare());
        holder.comment_count.setText(dynamic.getCountComment());


        // The label still follows the follow state, so showing the button again would need only a
        // visibility change.
        boolean isFocus = dynamic.isFocus();
        //关注按钮始终隐藏
        holder.attion.setVisibility(View.GONE);

        if (isFocus) {
            holder.attion.setText(R.string.cancel_att);
        } else {
            holder.attion.setText(R.string.attention);
        }
        // These views are not cached in ViewHolder, so each bind finds them in the row and stores
        // them in the shared fields.
        praise = (ImageView) holder.quxiuContentView.findViewById(R.id.like);
        collection = (ImageView) holder.quxiuContentView.findViewById(R.id.collect);
        //显示内容

        if (!TextUtils.isEmpty(dynamic.getContent())) {
            holder.content.setVisibility(View.VISIBLE);
            holder.content.setText(dynamic.getContent());
        } else {
            holder.content.setVisibility(View.GONE);
        }
        //用户名
        holder.UserName.setText(dynamic.getName());
        like_count = (TextView) holder.quxiuContentView.findViewById(R.id.like_count);
        like_count.setText(dynamic.getCountAppr());//点赞数量
        //设置发布时间
        holder.diftime.setText(dynamic.getDiftime());

        final String video_path = dynamic.getVideoPath();//获取视频地址

        // The approve flag is copied into the praise flag that the like tap checks, so a post
        // already liked sends no second like request.
        boolean isAppor = dynamic.getApprove();
        if (isAppor) {
            praise.setImageResource(R.mipmap.h_like_icon_content);
            dynamic.setPraise(true);
        } else {
            praise.setImageResource(R.mipmap.like_icon_content);
            dynamic.setPraise(false);
        }

        // The favour flag is copied into the collection flag that the collect tap reads to choose
        // between add and cancel.
        boolean isFavo = dynamic.getFavour();
        if (isFavo) {
            collection.setImageResource(R.mipmap.h_collect_icon_content);
            dynamic.setCollection(true);
        } else {
            collection.setImageResource(R.mipmap.collect_icon_navbar);
            dynamic.setCollection(false);
        }
        //显示图片 视频 轮播
        if (dynamic.getImageList() != null && dynamic.getImageList().size() > 0) {//图片
            if (dynamic.getImageList().size() == 1) {//一张
                holder.onePicture.setVisibility(View.VISIBLE);
                holder.videolayout.setVisibility(View.GONE);
                holder.gridView.setVisibility(View.GONE);
                holder.rollPagerView.setVisibility(View.GONE);
                holder.picList.setVisibility(View.GONE);
                holder.picStyleLayout.setVisibility(View.GONE);

                String iconPath = dynamic.getImageList().get(0);

                Picasso.with(holder.quxiuContentView.getContext()).load(iconPath).error(R.mipmap.default_icon).into(holder.onePicture);
            } else if (dynamic.getImageList().size() == 2) {
                holder.onePicture.setVisibility(View.GONE);
                holder.videolayout.setVisibility(View.GONE);
                holder.gridView.setVisibility(View.VISIBLE);
                holder.rollPagerView.setVisibility(View.GONE);
                holder.picList.setVisibility(View.GONE);
                holder.picStyleLayout.setVisibility(View.GONE);
                //图片
                holder.gridView.setNumColumns(2);
                // A new grid adapter is made on every bind, since the recycled grid may still hold
                // the previous post's images.
                GridViewAdapter mAdapter = new GridViewAdapter(holder.quxiuContentView.getContext(), dynamic.getImageList());
                holder.gridView.setAdapter(mAdapter);
            } else {
                holder.onePicture.setVisibility(View.GONE);
                holder.videolayout.setVisibility(View.GONE);
                holder.gridView.setVisibility(View.GONE);
                holder.rollPagerView.setVisibility(View.GONE);
                holder.picList.setVisibility(View.GONE);
                holder.picStyleLayout.setVisibility(View.VISIBLE);
                // For five images, for example, picStyleLayout gets all five; picList also gets a
                // vertical MorePictureAdapter below but stays gone.
                holder.picStyleLayout.getImageList(dynamic.getImageList());

                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(holder.quxiuContentView.getContext(), LinearLayoutManager.VERTICAL, false);
                holder.picList.setLayoutManager(linearLayoutManager);
                MorePictureAdapter mAdapter = new MorePictureAdapter(holder.quxiuContentView.getContext(), dynamic.getImageList());
                holder.picList.setAdapter(mAdapter);
            }
        } else {
            holder.onePicture.setVisibility(View.GONE);
            holder.gridView.setVisibility(View.GONE);
            holder.picList.setVisibility(View.GONE);
            holder.picStyleLayout.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(video_path)) {//视频
                holder.rollPagerView.setVisibility(View.GONE);
                holder.videolayout.setVisibility(View.VISIBLE);
                // The thumbnail is loaded by Picasso from the video path itself; if that fails,
                // the default icon appears.
                Picasso.with(holder.quxiuContentView.getContext()).load(video_path).error(R.mipmap.default_icon).into(holder.videoIv);
            } else {
                holder.rollPagerView.setVisibility(View.GONE);
                holder.videolayout.setVisibility(View.GONE);
            }
        }
        //图片点击响应
        holder.onePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dynamic dynamic = mContentList.get(position);

                Intent intent = new Intent(holder.quxiuContentView.getContext(), ShowPictureActivity.class);
                Bundle bundle = new Bundle();
                // The cast succeeds only if getImageList returns an ArrayList at runtime; any
                // other List type throws ClassCastException.
                bundle.putStringArrayList("list", (ArrayList<String>) dynamic.getImageList());
                intent.putExtras(bundle);
                intent.putExtra("currentPosition", "0");
                intent.putExtra("currentView", "onlyshow");

                view.getContext().startActivity(intent);
            }
        });
        //点击子项
        holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int posi, long id) {
                // The start index is the tapped cell's index as a string, so tapping the second of
                // two cells sends "1".
                Dynamic dynamic = mContentList.get(position);
                Intent intent = new Intent(holder.quxiuContentView.getContext(), ShowPictureActivity.class);
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("list", (ArrayList<String>) dynamic.getImageList());
                intent.putExtras(bundle);
                intent.putExtra("currentPosition", posi + "");
                intent.putExtra("currentView", "onlyshow");


                view.getContext().startActivity(intent);
            }
        });

        //跳转视频播放
        holder.videolayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The player gets both the source and the video path; the video path is the one
                // also used for the thumbnail.
                String videoPath = dynamic.getSource();
                LogUtil.e("视频", videoPath);
                Intent videointent = new Intent();
                videointent.putExtra("videoPath", dynamic.getVideoPath());
                videointent.putExtra("source", videoPath);
                videointent.putExtra("communityid", dynamic.getCommunityId());
                videointent.putExtra("type", "normal");
                videointent.setClass(v.getContext(), VitamioActivity.class);
                v.getContext().startActivity(videointent);
            }
        });
        holder.quxiuContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type "4" routes to InformationActivity keyed by the news id, and nothing happens
                // if that id is empty; every other type opens DynamicsDetailsActivity keyed by the
                // community id. getTypeId must not return null, or equals throws.
                Dynamic dynamic = mContentList.get(position);
                if (dynamic.getTypeId().equals("4")) {
                    if (!StringUtils.isEmpty(dynamic.getNewsId())) {
                        Intent mIntent = new Intent();
                        mIntent.putExtra("communityId", dynamic.getNewsId());
                        mIntent.putExtra("typeId", "" + dynamic.getTypeId());
                        mIntent.setClass(v.getContext(), InformationActivity.class);
                        v.getContext().startActivity(mIntent);
                    }
                } else {
                    Intent mIntent = new Intent();
                    mIntent.putExtra("communityId", dynamic.getCommunityId());
                    mIntent.putExtra("typeId", dynamic.getTypeId());
                    mIntent.setClass(v.getContext(), DynamicsDetailsActivity.class);
                    LogUtil.d("dddd", dynamic.getCommunityId() + "");
                    v.getContext().startActivity(mIntent);
                }
            }
        });
        //跳转资讯
        holder.rollPagerView.setOnClickListener(new View.OnClickListener() {//轮播图
            @Override
            public void onClick(View v) {
                Dynamic dynamic = mContentList.get(position);
                if (dynamic.getTypeId().equals("4")) {
                    if (!StringUtils.isEmpty(dynamic.getNewsId())) {
                        Intent mIntent = new Intent();
                        mIntent.putExtra("communityId", dynamic.getNewsId());
                        mIntent.putExtra("typeId", "" + dynamic.getTypeId());
                        mIntent.setClass(v.getContext(), InformationActivity.class);
                        v.getContext().startActivity(mIntent);
                    }
                } else {
                    Intent mIntent = new Intent();
                    mIntent.putExtra("communityId", "" + dynamic.getCommunityId());
                    mIntent.putExtra("typeId", "" + dynamic.getTypeId());
                    mIntent.setClass(v.getContext(), DynamicsDetailsActivity.class);
                    v.getContext().startActivity(mIntent);
                }
            }
        });
        //点赞
        holder.likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                praiseid = dynamic.getCommunityId();
                if (ExampleApplication.isLogin) {
                    if (!dynamic.getPraise()) {
                        LogUtil.d("点赞路径", "dddd");
                        AttentionUtil.adapterAddPraise(dynamic.getCommunityId(), objectTyp, v.getContext());
                    }
                } else {
                    Toast.makeText(v.getContext(), "请先登录", Toast.LENGTH_SHORT).show();
                    Intent personaData = new Intent(v.getContext(), LoginActivity.class);
                    v.getContext().startActivity(personaData);
                }
            }
        });
        //分享
        holder.shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtil.share(holder.quxiuContentView.getContext(), dynamic);
            }
        });
        //收藏
        holder.collectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collectionid = dynamic.getCommunityId();
                if (ExampleApplication.isLogin) {
                    if (dynamic.getCollection()) {//已收藏-----取消收藏


                        LogUtil.e("取消收藏", "cancel------");
                        String favourId = dynamic.getFavourId();//收藏记录的id
                        // The layout, list and position go to AttentionUtil along with the ids, so
                        // the request can update this row and the backing list.
                        AttentionUtil.adapterCancelCollect(dynamic.getCommunityId(), favourId, holder.collectLayout, true, mContentList, position, v.getContext());
                    } else {
                        // The publisher id comes from the tapped post, and the Dynamic and layout
                        // are passed so the request can update the row.
                        AttentionUtil.adapterAddCollect(dynamic.getCommunityId(), objectTyp, dynamic.getPublisherId(), dynamic, holder.collectLayout, v.getContext());
                    }
                } else {//未登录，不可收藏
                    Toast.makeText(v.getContext(), "请先登录", Toast.LENGTH_SHORT).show();
                    // Re-enables the layout on the logged-out path, so the button stays tappable
                    // after returning from login.
                    holder.collectLayout.setEnabled(true);
                    Intent personaData = new Intent(v.getContext(), LoginActivity.class);
                    v.getContext().startActivity(personaData);
                }
            }
        });
        // Opens the detail screen with only the community id; unlike the row tap, no typeId extra
        // is sent.
        holder.comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dynamic dynamic = mContentList.get(position);
                Intent detailIntent = new Intent();
                detailIntent.putExtra("communityId", dynamic.getCommunityId());
                detailIntent.setClass(v.getContext(), DynamicsDetailsActivity.class);
                v.getContext().startActivity(detailIntent);
            }
        });


        // Opens the publisher's page, using the publisher id of the post now at the captured
        // position.
        holder.userImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dynamic dynamic = mContentList.get(position);
                Intent UserDetaillIntent = new Intent();
                UserDetaillIntent.putExtra("PublisherId", dynamic.getPublisherId());
                UserDetaillIntent.setClass(v.getContext(), PersonDynamicsActivity.class);
                v.getContext().startActivity(UserDetaillIntent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the live list size, so removals from the shared list take effect once the adapter
        // is notified.
        return mContentList.size();
    }

    //图片Adapter
    class GridViewAdapter extends ArrayAdapter<String> {


        public GridViewAdapter(Context context, List<String> datas) {
            super(context, 0, datas);
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell is reused and only its image is reloaded.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.quxiu_gridview_item_layout, null);
            }
            String url = getItem(position);
            ImageView imageview = (ImageView) convertView.findViewById(R.id.imageview);
            Picasso.with(convertView.getContext()).load(url).error(R.mipmap.default_icon).into(imageview);
            // setOnClickListener makes the image clickable, so the next line turns that off again;
            // a non-clickable image lets the tap reach the grid, whose item listener opens the
            // viewer.
            imageview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            imageview.setClickable(false);
            return convertView;
        }
    }

    /**
     * Converts dp to pixels by screen density, rounding to nearest: at density 1.5, 15dp gives
     * 22.5 + 0.5 = 23.0, which truncates to 23.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
