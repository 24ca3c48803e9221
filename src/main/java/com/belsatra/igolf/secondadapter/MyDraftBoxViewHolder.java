/*
 * Binds one saved video to a list row and handles three actions on it: playing, sharing and
 * deleting. setData loads the thumbnail, shows the id and creation time, and sets listeners that
 * capture the bound item. The share button stores the item in dynamic before opening the chooser,
 * and onIllegalListener reads dynamic later, so a share acts on the last row whose share button
 * was pressed. A delete goes through a confirm dialog, then a server call on the io scheduler with
 * the result handled on the main thread, then a message to myHandler, which removes the item from
 * the owning adapter. postQuxiu publishes the video to the feed and posts an EventBus event on
 * success.
 */
package com.belsatra.igolf.secondadapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belsatra.igolf.Bean.DynamicBean;
import com.belsatra.igolf.Bean.MsgBean;
import com.belsatra.igolf.Bean.PcVideoBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.eventbus.DynamicUpdateEvent;
import com.belsatra.igolf.eventbus.UpdateEvent;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.listenner.OnItemSelectedListener;
import com.belsatra.igolf.rxjavaUtil.RxJavaObserver;
import com.belsatra.igolf.rxjavaUtil.RxObserver;
import com.belsatra.igolf.secondactivity.VitamioActivity;
import com.belsatra.igolf.update.DownLoadVideo;
import com.belsatra.igolf.util.DialogUtil;
import com.belsatra.igolf.util.FixedThreadExecutorUtil;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.OkHttpUtil;
import com.belsatra.igolf.util.PostFileToServerUtil;
import com.belsatra.igolf.util.ShareUtil;
import com.belsatra.igolf.util.TextViewUtil;
import com.belsatra.igolf.view.LoadDialog;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

/**
 * 我的秀场。（点击分享不跳转，只弹出分享弹出选择对话框）
 */

public class MyDraftBoxViewHolder extends BaseViewHolder<PcVideoBean> {
    private static final String TAG = "MyDraftBoxViewHolder";
    private View view;
    private ImageView videoBg;
    private TextView mediumName;
    private TextView uploadTime;
    private Button shareBtn;
    private Button delectBtn;
    private RelativeLayout videoLayout;
    /**
     * Passed unchanged to DialogUtil.showItemSelectDialog2 when the share chooser opens.
     */
    private int mWith;
    private Context mContext;
    /**
     * Item last picked for sharing. showShareView sets it, and the chooser listener and the
     * publish button read it, so it must be set before the chooser fires.
     */
    private PcVideoBean dynamic;
    /**
     * Used only to read the default display width when sizing the share dialog.
     */
    private WindowManager windowManager;

    /**
     * Inflates the row layout through the base class and looks up each child view once, so setData
     * only has to fill them. The context is used for toasts, dialogs and starting activities.
     */
    public MyDraftBoxViewHolder(ViewGroup parent, Context context, int with,
                                WindowManager windowManager) {
        super(parent, R.layout.my_draft_box_item);
        mContext = context;
        mWith = with;
        this.windowManager = windowManager;
        view = itemView;
        videoBg = $(R.id.video_bg);
        mediumName = $(R.id.medium_name);
        uploadTime = $(R.id.upload_time);
        shareBtn = $(R.id.share_btn);
        videoLayout = $(R.id.videoLayout);
        delectBtn = $(R.id.delect_btn);
    }

    /**
     * Runs on every bind, so each listener is replaced and captures the new data, and a recycled
     * row never acts on the item it showed before.
     */
    @Override
    public void setData(final PcVideoBean data) {
        super.setData(data);
        // The thumbnail URL is a relative path joined to a fixed server address. A failed load
        // shows the default icon.
        Picasso.with(getContext()).load("http://server.example/" + data.getVideoThumbUrl()).
                error(R.mipmap.default_icon).into(videoBg);
        mediumName.setText(data.getId() + "");
        uploadTime.setText(data.getCreateTime());
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showShareView(data);
            }
        });
        videoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The player gets the thumbnail path as videoPath, the video URL as source, and
                // type set to chat.
                Intent videointent = new Intent();
                videointent.putExtra("videoPath", data.getVideoThumbUrl());
                videointent.putExtra("source", data.getVideoUrl());
                videointent.putExtra("type", "chat");
                videointent.setClass(mContext, VitamioActivity.class);
                mContext.startActivity(videointent);
            }
        });
        delectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled before the dialog shows so a second tap cannot open a second
                // confirmation or send a duplicate delete. Cancelling, the negative button, a
                // failed reply and the success handler each enable it again.
                delectBtn.setEnabled(false);
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage("是否确定删除？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The delete request runs on the io scheduler and its result is handled on
                        // the main thread, so the callbacks can show toasts and change views.
                        Observable<Response<String>> observable =
                                ExampleApplication.rxJavaInterface.delectPcVideo(data.getId());
                        observable.subscribeOn(Schedulers.io()).
                                observeOn(AndroidSchedulers.mainThread()).subscribe(new RxJavaObserver<String>() {
                            @Override
                            protected void doOnNext(String s) {
                                if (!TextUtils.isEmpty(s)) {
                                    // Only the exact text true counts as a successful delete. Any
                                    // other non-empty reply is treated as a failure.
                                    if (s.equals("true")) {
                                        Message msg = new Message();
                                        msg.what = 1;
                                        msg.obj = data;
                                        myHandler.sendMessage(msg);
                                    } else {
                                        Toast.makeText(mContext, "操作失败！", Toast.LENGTH_SHORT).show();
                                        delectBtn.setEnabled(true);
                                    }
                                }
                            }

                            @Override
                            protected void doNoHasData() {
                                Toast.makeText(mContext, "操作失败！", Toast.LENGTH_SHORT).show();
                                delectBtn.setEnabled(true);
                            }
                        });
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        delectBtn.setEnabled(true);
                    }
                });
                // Dismissing with back or an outside tap goes through onCancel and not through the
                // negative button, so this path must also enable delete again.
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        delectBtn.setEnabled(true);
                    }
                });
                builder.create().show();
            }
        });
    }

    /**
     * Saves the item for the listener, then opens a chooser with three labels and their matching
     * icons. onIllegalListener compares against these exact label strings, so the two must change
     * together.
     */
    private void showShareView(PcVideoBean data) {
        this.dynamic = data;
        DialogUtil.showItemSelectDialog2(mContext, mWith, onIllegalListener,
                new String[]{"趣秀", "朋友圈", "下载"}, new int[]{R.mipmap.quwan_logo,
                        R.mipmap.wechat_logo, R.mipmap.download_logo});
    }

    /**
     * Dispatches on the exact text of the chosen label. Any label other than the three offered
     * does nothing.
     */
    private OnItemSelectedListener onIllegalListener = new OnItemSelectedListener() {
        @Override
        public void getSelectedItem(String content) {
            if (content.equals("趣秀")) {
                //分享至趣秀。
                final Dialog alertDialog = new Dialog(mContext, R.style.AlertDialog);
                // After the dialog is shown, its window is set to full display width, bottom
                // gravity and zero dim, and then the share layout is loaded into it.
                alertDialog.show();
                WindowManager m = windowManager; // 为获取屏幕宽、高
                android.view.Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
                android.view.WindowManager.LayoutParams p = alertDialog.getWindow().getAttributes(); // 获取对话框当前的参值
                p.width = d.getWidth(); // 宽度设置为全屏
                p.gravity = Gravity.BOTTOM;
                p.flags = 0x00000002;
                p.dimAmount = (float) 0.0; // 设置去掉遮罩层
                alertDialog.getWindow().setAttributes(p); // 设置生效
                Window window = alertDialog.getWindow();
                window.setContentView(R.layout.share_dialog);
                final EditText add_mess = (EditText) window.findViewById(R.id.add_mess);
                TextView puilsh = (TextView) window.findViewById(R.id.pulish);
                TextViewUtil.changeTextColor1(mContext, add_mess, puilsh);

                puilsh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The loading dialog shows first. postQuxiu closes it, along with the
                        // share dialog, in every callback. The video's id is sent as terminalId.
                        LoadDialog.show(mContext, "发布中,请稍后...");
                        String content = add_mess.getText().toString();
                        int terminalId = dynamic.getId();
                        postQuxiu(content, terminalId, dynamic.getVideoThumbUrl(), dynamic.getVideoUrl(), alertDialog);
                    }
                });
            } else if (content.equals("朋友圈")) {
                // Shares the item saved by showShareView, not the row this holder currently shows.
                ShareUtil.weChatMomentsShare2(mContext, dynamic);
            } else if (content.equals("下载")) {
                // The download URL joins the same server address to the video path.
                DownLoadVideo download = new DownLoadVideo("http://server.example/" + dynamic.getVideoUrl());
                download.DownLoad(mContext);
            }
        }
    };

    /**
     * First registers the video and thumbnail paths with PostFileToServerUtil, then asks the
     * server to publish the video with the typed text. Whatever the outcome, the share dialog and
     * the loading dialog are both closed on the main thread. Only success posts
     * DynamicUpdateEvent(0) on EventBus.
     */
    private void postQuxiu(String content, int terminalId, String videoThumbUrl, String videoUrl,
                           final Dialog dialog) {

        PostFileToServerUtil.postDynamicVideoToServerConfig(videoUrl, videoThumbUrl);

        Observable<Response<DynamicBean>> observable = ExampleApplication.rxJavaInterface.
                sendPcVideoToApp(content, terminalId);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new RxObserver<Response<DynamicBean>>() {
                    @Override
                    public void onNext(Response<DynamicBean> dynamicBeanResponse) {
                        // Only HTTP 200 counts as published. Any other code is shown as a failure
                        // and closes the share dialog and the loading dialog.
                        if (dynamicBeanResponse.code() == 200) {
                            TextViewUtil.MyToaest(mContext, "发布成功");
                            EventBus.getDefault().post(new DynamicUpdateEvent(0));
                            dialog.dismiss();
                            LoadDialog.dismiss(mContext);
                        } else {
                            TextViewUtil.MyToaest(mContext, "发布失败！");
                            dialog.dismiss();
                            LoadDialog.dismiss(mContext);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        TextViewUtil.MyToaest(mContext, "发布失败！");
                        dialog.dismiss();
                        LoadDialog.dismiss(mContext);
                    }
                });
    }

    /**
     * Created with no Looper argument, so it handles messages on the thread that built the holder.
     * Message 1 is the only case, and other codes are ignored.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Toast.makeText(mContext, "移除成功!", Toast.LENGTH_SHORT).show();
                    LogUtil.d("删除测试-", "getDataPosition()=" + getDataPosition() + "getAdapterPosition()=" 
                            + getAdapterPosition());
                    // This cast holds only if the owning adapter is a RecyclerArrayAdapter of
                    // PcVideoBean.
                    RecyclerArrayAdapter<PcVideoBean> recyclerArrayAdapter = (RecyclerArrayAdapter<PcVideoBean>)
                            getOwnerAdapter();
                    recyclerArrayAdapter.getAllData();
                    // The deleted item travels in msg.obj, so the removed row is the one whose
                    // delete was confirmed, whatever this holder shows at that moment; if the list
                    // no longer holds it (refreshed meanwhile), nothing is removed.
                    int index = recyclerArrayAdapter.getAllData().indexOf(msg.obj);
                    if (index >= 0) {
                        recyclerArrayAdapter.remove(index);
                    }
                    getOwnerAdapter().notifyDataSetChanged();
                    // Enabled again because the holder can be rebound to another item once this
                    // one is removed.
                    delectBtn.setEnabled(true);
                    break;
            }
        }
    };

    /**
     * Publishes text to a community with a GET request on a worker thread from
     * FixedThreadExecutorUtil, appending the id and the content to the query string. Two known
     * error strings from OkHttpUtil map to resource messages. Any other non-empty reply is parsed
     * as MsgBean, and success posts UpdateEvent("8").
     */
    private void postQuxiu1(String commnityId, final String content, final Dialog alertDialog) {
        new FixedThreadExecutorUtil().RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
            @Override
            public void addTask() {
                OkHttpUtil okHttpUtil = new OkHttpUtil();
                String url = "http://server.example/api/send_message?msg_handler=CommonSnsCommunityMsgHdr&opt_type=m_publish_community&community" +
                        "Id=" + commnityId + "&content=" + content;
                LogUtil.d(TAG, url);
                String result = okHttpUtil.SendResquestWithOkHttp(url);
                LogUtil.e(TAG, result);
                if (result.equals("网络异常")) {
                    // Showing a toast needs a Looper on the calling thread, so each branch
                    // prepares one on the worker thread before its toast and then runs it.
                    Looper.prepare();
                    TextViewUtil.MyToaest(mContext, R.string.server_error);
                    alertDialog.dismiss();
                    Looper.loop();
                } else if (result.equals("网络不给力")) {
                    Looper.prepare();
                    TextViewUtil.MyToaest(mContext, R.string.Network_anomalies);
                    alertDialog.dismiss();
                    Looper.loop();
                } else if (!TextUtils.isEmpty(result)) {
                    Gson gson = new Gson();
                    MsgBean msgBean = gson.fromJson(result, new TypeToken<MsgBean>() {
                    }.getType());
                    if (msgBean.isSuccess()) {
                        Looper.prepare();
                        TextViewUtil.MyToaest(mContext, "发布成功");
                        EventBus.getDefault().post(new UpdateEvent("8"));
                        alertDialog.dismiss();
                        Looper.loop();
                    } else {
                        Looper.prepare();
                        TextViewUtil.MyToaest(mContext, msgBean.getException());
                        alertDialog.dismiss();
                        Looper.loop();
                    }
                }
            }
        });
    }
}
