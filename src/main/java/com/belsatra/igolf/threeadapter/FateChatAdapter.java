/*
 * A ListView adapter that renders each FateMsg as a chat row inflated from fate_msg_item. getView
 * inflates a row only when no recycled view is offered, caches its child views in a ViewHodler
 * kept as the view's tag, and then on every bind picks the panel to show from the message type. It
 * also attaches fresh click and long-click listeners that carry the row position, and gives the
 * score-card RecyclerView a new UserScoreViewHolder adapter. The shared userInfoBeanList is
 * cleared and refilled on each getView call before it is handed to that adapter.
 */
package com.belsatra.igolf.threeadapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsatra.igolf.Bean.FateMsg;
import com.belsatra.igolf.Bean.UserInfoBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.server.Msg;
import com.belsatra.igolf.util.ToastUtil;
import com.belsatra.igolf.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 命中注定---聊天适配器
 */
@SuppressLint("NewApi")
public class FateChatAdapter extends BaseAdapter {
    /**
     * Shared by all rows: getView clears it and adds four entries on every call, then passes it to
     * the new score adapter.
     */
    private List<UserInfoBean> userInfoBeanList=new ArrayList<>();//存储数据的顶级类
    private Context mContext;
    private List<FateMsg> list;
    /**
     * Created in the constructor with default_icon as the loading image; getImg uses it to load
     * pictures.
     */
    private FinalBitmap finalImageLoader;

    /**
     * Only swaps the list reference and does not call notifyDataSetChanged itself; getCount and
     * getView read the new list the next time the ListView asks for rows.
     */
    public void setList(List<FateMsg> list) {
        this.list = list;
    }

    /**
     * The list must be non-null, because getCount calls size() on it directly.
     */
    public FateChatAdapter(Context context, List<FateMsg> list) {
        mContext = context;
        this.list = list;
        finalImageLoader = FinalBitmap.create(mContext);
        finalImageLoader.configLoadingImage(R.mipmap.default_icon);// 默认加载图标
    }

    /**
     * Together with isEnabled, makes no row selectable or clickable as a list item, so taps reach
     * only the per-view listeners set in getView.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * Returns false for every position, whatever the message type.
     */
    @Override
    public boolean isEnabled(int i) {
        return false;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    /**
     * The id is just the position, so it changes when items are inserted or removed before this
     * row.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Fills one row: reuses the cached holder when the ListView passes a recycled view, then
     * resets visibility and listeners for message i.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHodler holder = null;
        // 推荐命中注定会话消息时重用ViewHodler类
        if (view == null) {
            holder = new ViewHodler();
            // Inflating with a null parent means the layout_ attributes on the root of
            // fate_msg_item are not applied.
            view = LayoutInflater.from(mContext).inflate(R.layout.fate_msg_item, null);
            holder.rl_chat = (RelativeLayout) view.findViewById(R.id.rl_chat);
            holder.progress_load = (ProgressBar) view.findViewById(R.id.progress_load);
            holder.time = (TextView) view.findViewById(R.id.chat_time);

            holder.fromContainer=(LinearLayout) view
                    .findViewById(R.id.chart_from_container);
            holder.fromExceptionalLayout=(LinearLayout)view.findViewById(R.id.exceptional_layout);//点赞
            holder.fromScoreInfoLayout=(LinearLayout)view.findViewById(R.id.score_info_layout);//计分卡
            holder.fromIcon = (CircleImageView) view.findViewById(R.id.chatfrom_icon);
            holder.fromExceptionalUserHead=(CircleImageView) view.findViewById(R.id.user_head);
            holder.fromAboutWar=(TextView)view.findViewById(R.id.about_war);//约战
            holder.fromBallHole=(TextView)view.findViewById(R.id.ball_hole);//球洞
            holder.fromComfort=(TextView)view.findViewById(R.id.comfort);//安慰
            holder.fromExceptionalTv=(TextView)view.findViewById(R.id.exceptional_tv);//点赞
            holder.fromExceptionalReson=(TextView)view.findViewById(R.id.win_reason);//点赞理由
            holder.fromExceptionalUserName=(TextView)view.findViewById(R.id.user_name);//点赞人姓名
            holder.fromIncentive=(TextView)view.findViewById(R.id.incentive);//鼓励
            holder.fromShock=(TextView)view.findViewById(R.id.shock);//震惊
            holder.fromScoreRecyclerView=(RecyclerView)view.findViewById(R.id.user_score_list);
            // Set only when the row is first inflated; a recycled row keeps this vertical
            // LinearLayoutManager.
            holder.fromScoreRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));//设置RecyclerView布局方式
            holder.toIcon = (CircleImageView) view.findViewById(R.id.chatto_icon);
            holder.toContainer = (RelativeLayout) view
                    .findViewById(R.id.chart_to_container);
            holder.toText = (TextView) view.findViewById(R.id.chatto_content);
            holder.toImg = (ImageView) view.findViewById(R.id.chatto_img);
            holder.toLocation = (ImageView) view.findViewById(R.id.chatto_location);
            holder.toVideo = (ImageView) view.findViewById(R.id.to_video_icon);
            holder.toVideoLayout = (RelativeLayout) view.findViewById(R.id.video_layout);
            holder.toErrorIcon = (ImageView) view.findViewById(R.id.error_mes);
            view.setTag(holder);
        } else {
            holder = (ViewHodler) view.getTag();
        }
        FateMsg msg = list.get(i);
        // Type 1 shows the score-card panel, type 2 the 点赞 panel, and any other value hides both.
        // Each branch sets both panels, so a recycled row never keeps the visibility from the
        // message it showed before.
        if(msg.getMsgType()==1)//  1：计分卡信息   2：点赞信息
        {
            holder.fromScoreInfoLayout.setVisibility(View.VISIBLE);
            holder.fromExceptionalLayout.setVisibility(View.GONE);
        }else if(msg.getMsgType()==2){//點贊
            holder.fromScoreInfoLayout.setVisibility(View.GONE);
            holder.fromExceptionalLayout.setVisibility(View.VISIBLE);
        }else {
            holder.fromScoreInfoLayout.setVisibility(View.GONE);
            holder.fromExceptionalLayout.setVisibility(View.GONE);
        }
        // New listeners are made on every bind, so the captured position i matches this row and
        // not the one the recycled view showed last. resId tells the shared onClick class which
        // button was pressed.
        holder.fromAboutWar.setOnClickListener(new onClick(i,R.id.about_war));
        holder.fromIncentive.setOnClickListener(new onClick(i,R.id.incentive));
        holder.fromShock.setOnClickListener(new onClick(i,R.id.shock));
        holder.fromComfort.setOnClickListener(new onClick(i,R.id.comfort));
        holder.fromExceptionalTv.setOnClickListener(new onClick(i,R.id.exceptional_tv));
        // The outgoing text, image and location views all share the same long-click behaviour.
        holder.toText.setOnLongClickListener(new onLongCilck(i));
        holder.toImg.setOnLongClickListener(new onLongCilck(i));
        holder.toLocation.setOnLongClickListener(new onLongCilck(i));
        //计分卡要用的用户数据
        userInfoBeanList.clear();
        // Adds four entries, j = 0 to 3: nicknames "离0" to "离3", avatar ExampleApplication.golfPic
        // and activity j.
        for(int j=0;j<4;j++){
            UserInfoBean userInfoBean=new UserInfoBean();
            userInfoBean.setNickName("离"+j);
            userInfoBean.setAvatarUrl(ExampleApplication.golfPic);//用户头像
            userInfoBean.setActivity(j);
            userInfoBeanList.add(userInfoBean);
            }
        // It is passed to setAdapter, so UserScoreViewHolder serves as the RecyclerView's adapter;
        // a new one is built on every bind.
        UserScoreViewHolder userScoreViewHolder=new UserScoreViewHolder(userInfoBeanList);
        holder.fromScoreRecyclerView.setAdapter(userScoreViewHolder);
        return view;
    }

    /**
     * Holds the row's child views so findViewById runs only when a row is first inflated.
     */
    class ViewHodler {
        LinearLayout fromContainer;
        LinearLayout fromExceptionalLayout;
        LinearLayout fromScoreInfoLayout;
        CircleImageView fromIcon;
        TextView fromAboutWar;
        TextView fromBallHole;
        TextView fromComfort;
        TextView fromExceptionalTv;
        TextView fromExceptionalReson;
        TextView fromExceptionalUserName;
        CircleImageView fromExceptionalUserHead;
        TextView fromIncentive;
        TextView fromShock;
        RecyclerView fromScoreRecyclerView;
        TextView time;
        RelativeLayout rl_chat;
        ProgressBar progress_load;
        CircleImageView toIcon;
        RelativeLayout toContainer;
        TextView toText;
        ImageView toImg;
        ImageView toLocation;
        ImageView toErrorIcon;
        ImageView toVideo;
        RelativeLayout toVideoLayout;
    }

    /**
     * A non-empty string is loaded into iv as an image address through FinalBitmap; null or empty
     * falls back to ic_launcher.
     */
    void getImg(ImageView iv, String time) {
        if (!TextUtils.isEmpty(time)) {
            finalImageLoader.display(iv, time);
        } else {
            iv.setImageResource(R.drawable.ic_launcher);
        }
    }

    /**
     * Click listener that records the row position and the id of the pressed view. The (position,
     * Msg) constructor leaves resId at 0, which matches none of the generated R.id cases.
     */
    class onClick implements android.view.View.OnClickListener {
        int position;
        Msg msg;
        int resId;
        public onClick(int position, Msg msg) {
            this.position = position;
            this.msg = msg;
        }
        public onClick(int position, int  resId) {
            this.position = position;
            this.resId=resId;
        }
        /**
         * Branches on resId. A click on exceptional_tv, which getView also registers, matches none
         * of the listed cases.
         */
        public void onClick(View view) {
            switch (resId){
                case R.id.about_war:
                    break;
                case R.id.incentive:
                    break;
                case R.id.shock:
                    break;
                case R.id.comfort:
                    break;
            }
        }
    }

    /**
     * Shows a short "长按" toast. Returning true consumes the long press, so no ordinary click fires
     * after it.
     */
    class onLongCilck implements android.view.View.OnLongClickListener {
        int position;
        public onLongCilck(int position) {
            this.position = position;
        }
        @Override
        public boolean onLongClick(View view) {
            ToastUtil.showShortToast(mContext, "长按");
            return true;
        }
    }

}
