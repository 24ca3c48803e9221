/*
 * Shows pending friend requests in a RecyclerView and lets the user agree to or refuse one. The
 * constructor keeps the caller's list. onCreateViewHolder inflates newfiendslist_item_list into a
 * ViewHolder. onBindViewHolder fills the name, validation text, optional note and avatar from the
 * NewFriendsData at that position. When an item's validation text is anything other than 等待验证,
 * tapping it opens a dialog whose agree and refuse buttons send a request with that user's portal
 * id on a background thread, parse the reply as a NewFriendsBean and post a toast with the
 * outcome.
 */
package com.belsatra.igolf.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belsatra.igolf.Bean.NewFriendsBean;
import com.belsatra.igolf.NewFriendsData;
import com.belsatra.igolf.R;
import com.belsatra.igolf.util.FixedThreadExecutorUtil;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.OkHttpUtil;
import com.belsatra.igolf.util.ToastUtil;
import com.belsatra.igolf.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 新好友申请消息
 */
public class NewFriendsAdapter extends RecyclerView.Adapter<NewFriendsAdapter.ViewHolder> {
    /**
     * The caller's list is held by reference, not copied; every bind, click and count reads it
     * directly, so changes to it must be followed by an adapter notification.
     */
    private List<NewFriendsData> mNewFriendlist ;
     /**
      * Caches the row's child views once per inflated row so binding does not repeat findViewById;
      * newfriendview keeps the whole row as the Context source for Picasso, dialogs and toasts.
      */
     static class ViewHolder extends RecyclerView.ViewHolder{
         View newfriendview;
         CircleImageView userImage;
         TextView username;
         TextView validation; //认证
        TextView validate_content;//验证内容

        public ViewHolder(View itemView) {
            super(itemView);
            newfriendview = itemView;
            userImage = itemView.findViewById(R.id.imageLogo);
            username = itemView.findViewById(R.id.user_name);
            validation = itemView.findViewById(R.id.validation);
            validate_content = itemView.findViewById(R.id.validate_content);
        }
    }

    /**
     * Keeps the given list as the data source; a null list would make getItemCount throw on the
     * first layout.
     */
    public NewFriendsAdapter(List<NewFriendsData> mblack) {
        mNewFriendlist = mblack;
    }                                                 

    @Override
    public ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false so the RecyclerView attaches the row itself while the
        // parent's layout params still apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.newfiendslist_item_list,parent,false);
        final ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder( final ViewHolder holder, final int position) {
        // Binding assumes the list still holds at least position + 1 entries.
        final NewFriendsData newFriendsData = mNewFriendlist.get(position);
        holder.username.setText(newFriendsData.getUsername());
        // A null or empty note skips setText entirely, so the note view is not touched for such
        // items.
        if(!TextUtils.isEmpty(newFriendsData.getValidatecontent())){
            holder.validate_content.setText(newFriendsData.getValidatecontent());
        }
        holder.validation.setText(newFriendsData.getValidate());
        // Picasso loads the avatar asynchronously into the circular view and falls back to
        // default_icon when the load fails.
        Picasso.with(holder.newfriendview.getContext()).load(newFriendsData.getImageUri()).error(R.mipmap.default_icon).into(holder.userImage);
        // Only items whose validation text differs from 等待验证 get the tap handler; a null
        // validation string would throw here.
        if(!newFriendsData.getValidate().equals("等待验证")){
            //部分响应item中的控件
            holder.validation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Builds a three-button dialog from the tapped view's Context: agree sends the
                    // accept request, refused sends the reject request, and cancel only closes it.
                    AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                    builder.setTitle(R.string.Warm_prompt).setMessage(R.string.if_agree)
                            .setPositiveButton(R.string.agree, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The button handler hands off to a background task that in
                                    // turn queues the inner task, so the HTTP call and JSON
                                    // parsing run off the main thread.
                                    new FixedThreadExecutorUtil().RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
                                        @Override
                                        public void addTask() {
                                            new FixedThreadExecutorUtil().RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
                                                @Override
                                                public void addTask() {
                                                    // Re-reads the position on the worker thread;
                                                    // NO_POSITION means the row was removed or unbound
                                                    // since the tap, so the task stops before any
                                                    // request is sent.
                                                    int position = holder.getAdapterPosition();
                                                    if (position == RecyclerView.NO_POSITION) {
                                                        return;
                                                    }
                                                    NewFriendsData data = mNewFriendlist.get(position);
                                                    //同意好友请求
                                                    OkHttpUtil okHttpUtil = new OkHttpUtil();
                                                    // The accept request uses opt_type m_receive_request
                                                    // plus the portal user id of the item captured when
                                                    // this row was bound.
                                                    String responseText = "http://webapi.sns-service.example/api/send_message?msg_handler=CommonSnsFriendsMsgHdr&opt_type=m_receive_request&puId=" + newFriendsData.getPortalUserId();
                                                    LogUtil.e("NewFriendsActivity", "同意好友请求" + responseText);
                                                    String responseData = okHttpUtil.SendResquestWithOkHttp(responseText);
                                                    LogUtil.e("NewFriendsActivity", "同意好友请求内容" + responseData);
                                                    // The reply is screened in order: the literal 网络异常
                                                    // yields server_error, an empty reply yields
                                                    // unknown_error, and anything else is parsed as
                                                    // JSON.
                                                    if (!responseData.equals("网络异常")) {
                                                        if (!TextUtils.isEmpty(responseData)) {
                                                            Gson gson = new Gson();
                                                            // Gson maps the reply onto NewFriendsBean; isSuccess
                                                            // chooses between the fixed success message and the
                                                            // server's exception text.
                                                            NewFriendsBean newfriendsbean = gson.fromJson(responseData, new TypeToken<NewFriendsBean>() {
                                                            }.getType());
                                                            if (newfriendsbean.isSuccess()) {
                                                                // Toasts are posted through ToastUtil from this
                                                                // worker thread, using the row's Context.
                                                                ToastUtil.postShortToast(holder.newfriendview.getContext(), "添加成功！");
                                                            } else {
                                                                ToastUtil.postShortToast(holder.newfriendview.getContext(), newfriendsbean.getException());
                                                            }
                                                        } else {
                                                            ToastUtil.postShortToast(holder.newfriendview.getContext(), R.string.unknown_error);
                                                        }
                                                    } else {
                                                        ToastUtil.postShortToast(holder.newfriendview.getContext(), R.string.server_error);
                                                    }
                                                }
                                            });
                                        }
                                    });
                                }
                            }).setNeutralButton(R.string.refused, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Refusing follows the same two-level background hand-off and reply
                            // checks as agreeing, differing only in opt_type m_reject_request and
                            // the success message.
                            new FixedThreadExecutorUtil().RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
                                @Override
                                public void addTask() {
                                    new FixedThreadExecutorUtil().RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
                                        @Override
                                        public void addTask() {
                                            int position = holder.getAdapterPosition();
                                            if (position == RecyclerView.NO_POSITION) {
                                                return;
                                            }
                                            NewFriendsData data = mNewFriendlist.get(position);
                                            //拒绝好友请求
                                            OkHttpUtil okHttpUtil = new OkHttpUtil();
                                            String responseText = "http://webapi.sns-service.example/api/send_message?msg_handler=CommonSnsFriendsMsgHdr&opt_type=m_reject_request&puId=" + newFriendsData.getPortalUserId();
                                            LogUtil.e("NewFriendsActivity", "拒绝好友请求" + responseText);
                                            String responseData = okHttpUtil.SendResquestWithOkHttp(responseText);
                                            LogUtil.e("NewFriendsActivity", "拒绝好友请求内容" + responseData);
                                            if (!responseData.equals("网络异常")) {
                                                if (!TextUtils.isEmpty(responseData)) {
                                                    Gson gson = new Gson();
                                                    NewFriendsBean newfriendsbean = gson.fromJson(responseData, new TypeToken<NewFriendsBean>() {
                                                    }.getType());
                                                    if (newfriendsbean.isSuccess()) {
                                                        ToastUtil.postShortToast(holder.newfriendview.getContext(), "拒绝成功!");
                                                    } else {
                                                        ToastUtil.postShortToast(holder.newfriendview.getContext(), newfriendsbean.getException());
                                                    }
                                                } else {
                                                    ToastUtil.postShortToast(holder.newfriendview.getContext(), R.string.unknown_error);
                                                }
                                            } else {
                                                ToastUtil.postShortToast(holder.newfriendview.getContext(), R.string.server_error);
                                            }
                                        }
                                    });
                                }
                            });
                        }
                    }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        // Cancel has no action of its own; the dialog closes and nothing is sent.
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.create().show();
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // Counts straight from the shared list, so the row count follows whatever the caller's
        // list holds at layout time.
        return mNewFriendlist.size();
    }
}
