/*
 * Builds a fixed settings menu in a RecyclerView, where each row's label comes from a UserData
 * entry and its action is decided only by its position. Taps open the user settings, screen, QR
 * scan, blacklist or about pages, show a picture/video chooser dialog, or run a cache clearing
 * flow that confirms with an AlertDialog. The chooser's choice comes back through
 * onIllegalListener, which starts the matching capture activity.
 */
package com.belsatra.igolf.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.belsatra.igolf.R;
import com.belsatra.igolf.UserData;
import com.belsatra.igolf.activity.QrScanActivity;
import com.belsatra.igolf.activity.ScreenAcitivity;
import com.belsatra.igolf.activity.UserSettingActivity;
import com.belsatra.igolf.fragment.SendPictureFragmentActivity;
import com.belsatra.igolf.fragment.SendVideoFragmentActivity;
import com.belsatra.igolf.listenner.OnItemSelectedListener;
import com.belsatra.igolf.threeactivity.AboutUsActivity;
import com.belsatra.igolf.threeactivity.BlackListActivity;
import com.belsatra.igolf.util.CleanMessageUtil;
import com.belsatra.igolf.util.DialogUtil;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.view.LoadDialog;

import java.util.List;

public class MineAdapter extends RecyclerView.Adapter<MineAdapter.ViewHolder> {
    /**
     * The order of this list must match the position switch in onBindViewHolder, since actions are
     * chosen by position, not by item content.
     */
    private List<UserData> mUserdataList;
    private Context context;
    private ViewHolder holder;
    private String cache;
    private String username;
    /**
     * Width handed to the item chooser dialog.
     */
    private int mWidth;

    //用于取照片或者视频
    private OnItemSelectedListener onIllegalListener = new OnItemSelectedListener() {
        @Override
        public void getSelectedItem(String content) {
            if (content.equals("拍照")) {
                Intent intent = new Intent(context, SendPictureFragmentActivity.class);
                context.startActivity(intent);

            } else if (content.equals("拍摄")) {
                Intent intent = new Intent(context, SendVideoFragmentActivity.class);
                context.startActivity(intent);
            }
        }
    };

    static class ViewHolder extends RecyclerView.ViewHolder {
        View nearballView;
        TextView itemname;

        public ViewHolder(View itemView) {
            super(itemView);
            nearballView = itemView;
            itemname = (TextView) itemView.findViewById(R.id.item_text);

        }
    }

    public MineAdapter(Context context, int mWidth, List<UserData> userDatas) {
        mUserdataList = userDatas;
        this.context = context;
        this.mWidth = mWidth;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mine_item_list, parent, false);
        // Overwritten on every creation, so it refers to the most recently created holder.
        holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        UserData userData = mUserdataList.get(position);
        holder.itemname.setText(userData.getDataString());
        holder.nearballView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time. Positions 0 to 6 each have an action; any
                // other value, including NO_POSITION (-1) for a detached holder, does nothing.
                switch (holder.getAdapterPosition()) {
                    case 0://用户设置页面
                        Intent usersetting = new Intent(v.getContext(), UserSettingActivity.class);
                        v.getContext().startActivity(usersetting);
                        break;
                    case 1://拍照或摄像
                        DialogUtil.showItemSelectDialog(context, mWidth, onIllegalListener, "拍照", "拍摄");
                        break;
                    case 2:
                        Intent screen = new Intent(v.getContext(), ScreenAcitivity.class);
                        v.getContext().startActivity(screen);
                        break;
                    case 3://二维码扫描页面
                        Intent QRintent = new Intent();
                        QRintent.setClass(v.getContext(), QrScanActivity.class);
                        // FLAG_ACTIVITY_CLEAR_TOP brings back an existing QrScanActivity in the
                        // task and closes the activities above it, rather than stacking a new one.
                        QRintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        v.getContext().startActivity(QRintent);
                        break;
                    case 4://缓存清理
                        try {
                            // The size string doubles as a status: when it equals the marker
                            // string, the toast shows it and no dialog opens.
                            cache = CleanMessageUtil.getTotalCacheSize(v.getContext());
                            LogUtil.e("缓存", cache);
                            if (cache.equals("清理完成")) {
                                Toast.makeText(v.getContext(), cache, Toast.LENGTH_SHORT)
                                        .show();
                                return;
                            }
                            // The size is read again into a final local so the dialog message can
                            // show it.
                            final String cache = CleanMessageUtil.getTotalCacheSize(v.getContext());
                            AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                            // The positive button does nothing; the clearing runs from the button
                            // set through setNegativeButton.
                            builder
                                    .setMessage("是否清理" + cache + "缓存")
                                    .setPositiveButton("取消", new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    })
                                    .setNegativeButton("是的",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // The cache is cleared first, then the loading
                                                    // dialog is shown and the size is read again.
                                                    CleanMessageUtil.clearAllCache(holder.nearballView.getContext());
                                                    LoadDialog.show(holder.nearballView.getContext(), "正在清理中");

                                                    try {
                                                        String cache = CleanMessageUtil.getTotalCacheSize(holder.nearballView.getContext());
                                                        // The toast is shown only when the re-read size
                                                        // comes back as the done marker. The loading dialog
                                                        // is always dismissed.
                                                        if (cache.equals("清理完成")) {
                                                            Toast.makeText(holder.nearballView.getContext(), cache, Toast.LENGTH_SHORT)
                                                                    .show();
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    } finally {
                                                        LoadDialog.dismiss(holder.nearballView.getContext());
                                                    }
                                                }
                                            });
                            builder.create().show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 5://黑名单页面
                        Intent blacklist = new Intent(v.getContext(), BlackListActivity.class);
                        v.getContext().startActivity(blacklist);
                        break;
                    case 6://关于我们页面
                        Intent aboutus = new Intent(v.getContext(), AboutUsActivity.class);
                        v.getContext().startActivity(aboutus);
                        break;

                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mUserdataList.size();
    }

}
