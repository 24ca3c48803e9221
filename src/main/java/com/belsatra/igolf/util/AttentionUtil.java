/*
 * Wraps the app's social actions (follow, unfollow, like, favourite and unfavourite) as network
 * calls through the shared rxJavaInterface. Each call runs on the IO scheduler and delivers on the
 * main thread, so its callbacks can touch views and show toasts. The instance follow methods
 * refresh the button by re-querying follow status after a change, then pass the resolved state to
 * the subclass through setAttentionVaule. The static adapter methods instead announce the outcome
 * as EventBus OperationEvent or DynamicOperationEvent and re-enable the view the caller passed in.
 */
package com.belsatra.igolf.util;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belsatra.igolf.Bean.CollectionBean;
import com.belsatra.igolf.Bean.IsFoucsBean;
import com.belsatra.igolf.Bean.MsgBean;
import com.belsatra.igolf.Bean.PraiseListBean;
import com.belsatra.igolf.Dynamic;
import com.belsatra.igolf.R;
import com.belsatra.igolf.eventbus.DynamicOperationEvent;
import com.belsatra.igolf.eventbus.OperationEvent;
import com.belsatra.igolf.eventbus.UpdateEvent;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.rxjavaUtil.RxJavaObserver;
import com.belsatra.igolf.rxjavaUtil.RxObserver;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import retrofit2.Response;

/**
 * Abstract so each screen supplies setAttentionVaule; only addAttention, cancelAttention and
 * isFoucs depend on that hook, while the static methods need no instance.
 */
public abstract class AttentionUtil {
    private static final String TAG = "AttentionUtil";

    /**
     * Follows publisherId, but on success it does not restyle the button directly; it calls
     * isFoucs so the label and colours show the state the server reports. A failure in the reply
     * body shows the server's exception text, and a transport error shows the generic server_error
     * string.
     */
    public void addAttention(final Context context, final String publisherId, final TextView attion) {

        Observable<MsgBean> observable = ExampleApplication
                .rxJavaInterface
                .postAttention("CommonSnsFocusMsgHdr", "u_make_focus", publisherId);
        // subscribeOn(io) keeps the request off the main thread, and observeOn(mainThread) is
        // needed because onNext changes the TextView and shows toasts; every request in this class
        // uses the same pair.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxObserver<MsgBean>() {
                    @Override
                    public void onNext(MsgBean msgBean) {
                        if (msgBean.isSuccess()) {
                            LogUtil.d(TAG, msgBean.toString());
                            isFoucs(publisherId, attion, context);
                            //发送关注添加广播
                            Intent attenAddintent = new Intent("com.android.iglof.attentionadd");
                            // The broadcast carries only the publisher id, so local receivers
                            // registered for this action read the publisherId extra to learn whose
                            // follow state changed.
                            attenAddintent.putExtra("publisherId", publisherId);
                            LocalBroadcastManager.getInstance(context).sendBroadcast(attenAddintent);
                        } else {
                            Toast.makeText(context, msgBean.getException(), Toast.LENGTH_SHORT).show();
                            LogUtil.d(TAG, msgBean.getException());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
                        LogUtil.d(TAG, e.toString());
                    }
                });
    }

    /**
     * Mirrors addAttention for unfollowing, with the same refresh through isFoucs; the local
     * broadcast uses the attentionred action instead of attentionadd.
     */
    public void cancelAttention(final Context context, final String publisherId, final TextView attion) {
        Observable<MsgBean> observable = ExampleApplication.rxJavaInterface
                .cancelAttention("CommonSnsFocusMsgHdr", "u_delete_focus", publisherId);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxObserver<MsgBean>() {
                    @Override
                    public void onNext(MsgBean msgBean) {
                        if (msgBean.isSuccess()) {
                            LogUtil.d(TAG, msgBean.toString());
                            isFoucs(publisherId, attion, context);
                            //发送关注取消广播
                            Intent Cattdintent = new Intent("com.android.iglof.attentionred");
                            Cattdintent.putExtra("publisherId", publisherId);
                            LocalBroadcastManager.getInstance(context).sendBroadcast(Cattdintent);
                        } else {
                            Toast.makeText(context, msgBean.getException(), Toast.LENGTH_SHORT).show();
                            LogUtil.d(TAG, msgBean.getException());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
                        LogUtil.d(TAG, e.toString());
                    }
                });
    }

    /**
     * Called on the main thread by isFoucs with the resolved follow state, and with false when the
     * status reply reports failure. It is not called on a transport error, so the subclass keeps
     * its previous value in that case.
     */
    protected abstract void setAttentionVaule(boolean isFocus);

    /**
     * Asks whether the current user follows publisherId and restyles the button. A followed
     * publisher gets the cancel_att text with a grey border and grey text; one not followed gets
     * the attention text with the blue border and tab_text colour.
     */
    private void isFoucs(String publisherId, final TextView attion, final Context context) {
        Observable<IsFoucsBean> observable = ExampleApplication.rxJavaInterface
                .checkFoucs("CommonSnsFocusMsgHdr", "u_is_focus", publisherId);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxObserver<IsFoucsBean>() {
            @Override
            public void onNext(IsFoucsBean isFoucsBean) {
                if (isFoucsBean.isSuccess()) {
                    LogUtil.d(TAG, isFoucsBean.toString());
                    // getObject() is read without a null check, so a reply marked successful is
                    // expected to carry the status object.
                    boolean isFouc = isFoucsBean.getObject().isFocus();
                    LogUtil.d(TAG, "isFouc===" + isFouc);
                    if (isFouc) {
                        attion.setBackgroundResource(R.drawable.blue_box_border_gray);
                        // Colours are resolved through the application context held in
                        // ExampleApplication, not through the context passed in.
                        attion.setTextColor(ExampleApplication.mContext.getResources().getColor(R.color.color_BEBEBE));
                        attion.setText(R.string.cancel_att);
                    } else {
                        attion.setText(R.string.attention);
                        attion.setBackgroundResource(R.drawable.blue_box_border);
                        attion.setTextColor(ExampleApplication.mContext.getResources().getColor(R.color.tab_text));
                    }
                    setAttentionVaule(isFouc);
                } else {
                    // A status reply marked unsuccessful is treated as not followed, both on
                    // screen and in the value passed to the subclass.
                    LogUtil.d(TAG, isFoucsBean.getException());
                    attion.setText(R.string.attention);
                    setAttentionVaule(false);
                    attion.setBackgroundResource(R.drawable.blue_box_border);
                    attion.setTextColor(ExampleApplication.mContext.getResources().getColor(R.color.tab_text));
                }
            }

            @Override
            public void onError(Throwable e) {
                // On a transport error the button keeps its previous text and style, and only a
                // toast is shown.
                LogUtil.d(TAG, e.toString());
                TextViewUtil.MyToaest(context, R.string.server_error);
            }
        });
    }

    /**
     * 适配器中添加点赞
     */
    public static void adapterAddPraise(final String objectId, final int objectType, final Context context) {
        // Likes objectId of the given objectType and passes an empty string as the last request
        // argument. Success is announced only through an OperationEvent keyed by objectId, with no
        // view change here, so any count or icon update is left to EventBus subscribers.
        Observable<PraiseListBean> observable = ExampleApplication.rxJavaInterface
                .postPraise("CommonSnsApproveMsgHdr", "u_make_approve", objectId, objectType, "");
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxObserver<PraiseListBean>() {
                    @Override
                    public void onNext(PraiseListBean praiseListBean) {
                        if (praiseListBean.isSuccess()) {
                            LogUtil.d(TAG, "点赞==" + praiseListBean.toString());
                            // 点赞事件
                            EventBus.getDefault().post(new OperationEvent("com.android.iglof.communityadd", objectId, ""));
                        } else {
                            Toast.makeText(context, praiseListBean.getException(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d(TAG, "点赞==" + e.toString());
                        Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Favourites collectionid. The server assigns a favourId, which the cancel call later needs,
     * so on success that id is stored on the Dynamic item and also sent in the OperationEvent with
     * the collection id. collectLayout is re-enabled on every outcome, which lets the caller
     * disable it before the call to block repeated taps.
     */
    public static void adapterAddCollect(String collectionid, int objectType, String publisherId,
                                         final Dynamic dynamic, final LinearLayout collectLayout, final Context context) {
        // 新收藏
        Observable<CollectionBean> observable = ExampleApplication.rxJavaInterface
                .postCollection("CommonSnsFavourMsgHdr", "u_make_favour", collectionid, objectType, publisherId);
        // A final copy of the non-final collectionid parameter, so the anonymous observer can
        // capture it.
        final String cid = collectionid;
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxObserver<CollectionBean>() {
                    @Override
                    public void onNext(CollectionBean collectionBean) {
                        if (collectionBean.isSuccess()) {
                            LogUtil.d(TAG, "点击收藏==" + collectionBean.toString());
                            // String.valueOf turns the nested favourId into the string form stored
                            // on the item and in the event; for example, a favourId of 57 becomes
                            // "57".
                            String favourId = String.valueOf(collectionBean.getObject()
                                    .getCommonSnsFavour().getFavourId());
                            EventBus.getDefault().post(new OperationEvent("com.android.iglof.communitycadd", cid, favourId));
                            dynamic.setFavourId(favourId);
                            collectLayout.setEnabled(true);
                        } else {
                            TextViewUtil.MyToaest(context, collectionBean.getException());
                            collectLayout.setEnabled(true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d(TAG, "点击收藏==" + e.toString());
                        TextViewUtil.MyToaest(context, R.string.server_error);
                        collectLayout.setEnabled(true);
                    }
                });
    }

    /**
     * Unfavourites by favourId, the id obtained from adapterAddCollect, while the OperationEvent
     * is keyed by collectionid so subscribers match it to the same item as the add event. When
     * isCollectPage is true, the item at cerrentPosition is also removed from mContentList.
     */
    public static void adapterCancelCollect(final String collectionid, final String favourId,
                                            final LinearLayout collectLayout, final boolean isCollectPage, final List<Dynamic> mContentList,
                                            final int cerrentPosition, final Context context) {
        // 取消收藏
        Observable<CollectionBean> observable1 = ExampleApplication.rxJavaInterface
                .cancelCollection("CommonSnsFavourMsgHdr", "u_delete_favour", favourId);
        observable1.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxObserver<CollectionBean>() {
                    @Override
                    public void onNext(CollectionBean collectionBean) {
                        if (collectionBean.isSuccess()) {
                            LogUtil.d(TAG, "取消收藏==" + collectionBean.toString());
                            EventBus.getDefault().post(new OperationEvent("com.android.iglof.communitycred", collectionid, ""));
                            if (isCollectPage) {
                                // The item is removed before UpdateEvent is posted, so subscribers
                                // see the shorter list. cerrentPosition must still point at the
                                // same item when the reply arrives; for example, removing position
                                // 2 from a list of 5 leaves 4 items.
                                mContentList.remove(cerrentPosition);
                                EventBus.getDefault().post(new UpdateEvent("4"));
                            }
                            collectLayout.setEnabled(true);
                        } else {
                            Toast.makeText(context, collectionBean.getException(), Toast.LENGTH_SHORT).show();
                            collectLayout.setEnabled(true);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
                        collectLayout.setEnabled(true);
                        LogUtil.d(TAG, "取消收藏==" + e.toString());
                    }
                });
    }

    /**
     * Static counterpart of addAttention for list rows. It neither re-queries follow status nor
     * restyles the TextView; it only posts an OperationEvent with the attentionadd action on
     * success. attion is re-enabled on success, server failure and transport error alike.
     */
    public static void adapterAddAttention(final String publisherId, final TextView attion, final Context context) {

        Observable<MsgBean> observable = ExampleApplication.rxJavaInterface
                .postAttention("CommonSnsFocusMsgHdr", "u_make_focus", publisherId);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxObserver<MsgBean>() {
                    @Override
                    public void onNext(MsgBean msgBean) {
                        if (msgBean.isSuccess()) {
                            LogUtil.d(TAG, msgBean.toString());
                            EventBus.getDefault().post(new OperationEvent("com.android.iglof.attentionadd", publisherId, ""));
                            attion.setEnabled(true);

                        } else {
                            Toast.makeText(context, msgBean.getException(), Toast.LENGTH_SHORT).show();
                            LogUtil.d(TAG, msgBean.getException());
                            attion.setEnabled(true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
                        LogUtil.d(TAG, e.toString());
                        attion.setEnabled(true);
                    }
                });
    }

    /**
     * Same as adapterAddAttention, but it unfollows and posts the attentionred action.
     */
    public static void adapterCancelAttention(final String publisherId, final TextView attion, final Context context) {
        Observable<MsgBean> observable = ExampleApplication.rxJavaInterface
                .cancelAttention("CommonSnsFocusMsgHdr", "u_delete_focus", publisherId);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxObserver<MsgBean>() {
                    @Override
                    public void onNext(MsgBean msgBean) {
                        if (msgBean.isSuccess()) {
                            LogUtil.d(TAG, msgBean.toString());
                            EventBus.getDefault().post(new OperationEvent("com.android.iglof.attentionred", publisherId, ""));
                            attion.setEnabled(true);
                        } else {
                            Toast.makeText(context, msgBean.getException(), Toast.LENGTH_SHORT).show();
                            attion.setEnabled(true);
                            LogUtil.d(TAG, msgBean.getException());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
                        attion.setEnabled(true);
                        LogUtil.d(TAG, e.toString());
                    }
                });
    }

    // 关注
    public static void postAttention(final int activityId, final boolean isAttention, final Context context) {
        // Toggles a follow by activityId through a single endpoint, with isAttention holding the
        // state before the tap. True means this call was an unfollow and posts attentionred; false
        // posts attentionadd. Only a body equal to the string "true" counts as success.
        Observable<Response<String>> observable = ExampleApplication.rxJavaInterface.attentionUser(activityId);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaObserver<String>() {
                    @Override
                    protected void doNoHasData() {

                    }

                    @Override
                    protected void doOnNext(String s) {
                        LogUtil.i(TAG, s);
                        // Example: with isAttention true and body "true", it posts attentionred;
                        // with isAttention true and body "false", it shows 取消失败！.
                        if (s.equals("true")) {
                            if (isAttention) {
                                EventBus.getDefault().post(new DynamicOperationEvent("com.android.iglof.attentionred", activityId, ""));
                            } else {
                                EventBus.getDefault().post(new DynamicOperationEvent("com.android.iglof.attentionadd", activityId, ""));
                            }
                        } else {
                            if (isAttention) {
                                TextViewUtil.MyToaest(context, "取消失败！");
                            } else {
                                TextViewUtil.MyToaest(context, "关注失败！");
                            }
                        }
                    }
                });
    }

    // 收藏
    public static void postCollection(final int userId, final boolean isCollect, final Context context, final View collectLayout) {
        // Toggles a favourite by userId, with isCollect holding the state before the tap. True
        // posts communitycred and false posts communitycadd, both as a DynamicOperationEvent keyed
        // by userId. The view is re-enabled on success, failure and transport error.
        Observable<Response<String>> observable1 = ExampleApplication.rxJavaInterface.collectDynamic(userId);
        observable1.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxObserver<Response<String>>() {

                    @Override
                    public void onError(Throwable e) {
                        collectLayout.setEnabled(true);
                        if (isCollect) {
                            TextViewUtil.MyToaest(context, "取消失败！");
                        } else {
                            TextViewUtil.MyToaest(context, "关注失败！");
                        }
                    }

                    @Override
                    public void onNext(Response<String> stringResponse) {
                        // A reply other than 200 fails as an empty body does.
                        String s = stringResponse.code() == 200 ? stringResponse.body() : null;
                        // Only a 200 reply whose body is exactly "true" reaches the success
                        // branch; a 200 reply with "false" takes the failure toast, just as a
                        // non-200 one does.
                        if (!TextUtils.isEmpty(s) && s.equals("true")) {
                            collectLayout.setEnabled(true);
                            if (isCollect) {
                                //取消收藏
                                EventBus.getDefault().post(new DynamicOperationEvent("com.android.iglof.communitycred", userId, ""));
                            } else {
                                EventBus.getDefault().post(new DynamicOperationEvent("com.android.iglof.communitycadd", userId, ""));
                            }
                        } else {
                            collectLayout.setEnabled(true);
                            if (isCollect) {
                                TextViewUtil.MyToaest(context, "取消失败！");
                            } else {
                                TextViewUtil.MyToaest(context, "关注失败！");
                            }
                        }
                    }
                });
    }
}
