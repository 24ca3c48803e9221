/*
 * showBuyView builds a bottom sheet in code and keeps the chosen payment way in payByWeChat, which
 * the radio listener keeps up to date. The pay button dismisses the sheet and calls payWithWeChat
 * or payWithAliPay. Both ask the backend through ExampleApplication.rxJavaInterface for a signed
 * order on an io thread and handle the answer on the main thread. The WeChat order becomes a
 * PayReq sent through the given IWXAPI. The Alipay order string goes to PayTask on a background
 * thread, and success posts PayResultEvent(true). text and dp build and size the sheet's views.
 */
package com.belsatra.igolf.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.belsatra.igolf.Bean.WXPayMentBean;
import com.belsatra.igolf.eventbus.PayResultEvent;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.rxjavaUtil.RxJavaObserver;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import retrofit2.Response;

/**
 * The course purchase sheet: shows the course and its price, lets the user pick WeChat Pay or
 * Alipay, and starts the payment with the order the server signs. The course only counts as
 * bought when the payment app reports success; the WeChat result arrives through WeChat's own
 * callback activity.
 */
public class BuyCourseUtil {
    private static final String TAG = "BuyCourseUtil";
    /**
     * Shared between the radio listener and the pay button of the sheet last shown; each
     * showBuyView call resets it.
     */
    private boolean payByWeChat;

    /**
     * @param noCoupons   whether the purchase is made without a coupon
     * @param weChatPay   whether WeChat Pay is preselected (otherwise Alipay)
     * @param mobileIP    the device IP, sent with the WeChat order
     */
    public void showBuyView(final Activity activity, boolean noCoupons, boolean weChatPay, String title,
                            double price, final String mobileIP, final String courseId, final IWXAPI api) {
        // check below runs before the listener is attached, so this assignment alone supplies the
        // preselected way.
        payByWeChat = weChatPay;
        final Dialog dialog = new Dialog(activity);
        // The title bar is removed before any content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        int padding = dp(activity, 16);
        content.setPadding(padding, padding, padding, padding);

        content.addView(text(activity, title, 17, "#333333"));
        // The double is concatenated as it is: 19.9 shows as "¥19.9" and 20 as "¥20.0".
        content.addView(text(activity, "¥" + price, 20, "#f5a623"));
        content.addView(text(activity, noCoupons ? "不使用优惠券" : "使用优惠券", 14, "#999999"));

        RadioGroup payWays = new RadioGroup(activity);
        payWays.setOrientation(RadioGroup.VERTICAL);
        final RadioButton weChat = new RadioButton(activity);
        weChat.setText("微信支付");
        // RadioGroup checks and reports buttons by id, so each button gets a generated one; the
        // listener compares against weChat's id.
        weChat.setId(View.generateViewId());
        RadioButton aliPay = new RadioButton(activity);
        aliPay.setText("支付宝支付");
        aliPay.setId(View.generateViewId());
        payWays.addView(weChat);
        payWays.addView(aliPay);
        payWays.check(weChatPay ? weChat.getId() : aliPay.getId());
        payWays.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                payByWeChat = checkedId == weChat.getId();
            }
        });
        content.addView(payWays);

        TextView pay = text(activity, "确认支付", 16, "#ffffff");
        pay.setBackgroundColor(Color.parseColor("#5ac0c7"));
        pay.setPadding(0, dp(activity, 12), 0, dp(activity, 12));
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet closes before the order is requested and does not come back on
                // failure.
                dialog.dismiss();
                if (payByWeChat) {
                    payWithWeChat(activity, courseId, mobileIP, api);
                } else {
                    payWithAliPay(activity, courseId);
                }
            }
        });
        LinearLayout.LayoutParams payParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        payParams.topMargin = dp(activity, 12);
        content.addView(pay, payParams);

        dialog.setContentView(content);
        Window window = dialog.getWindow();
        // A transparent background removes the dialog frame; bottom gravity with full width makes
        // the dialog a bottom sheet. These are set after setContentView, once the window holds the
        // content.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        dialog.show();
    }

    private void payWithWeChat(final Activity activity, String courseId, String mobileIP, final IWXAPI api) {
        // Checked before any order is requested, so no WeChat order is made on a device without
        // WeChat.
        if (!api.isWXAppInstalled()) {
            TextViewUtil.MyToaest(activity, "未安装微信，无法支付");
            return;
        }
        Observable<Response<WXPayMentBean>> observable = ExampleApplication.rxJavaInterface.wxPayCourse(courseId, mobileIP);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaObserver<WXPayMentBean>() {
                    @Override
                    protected void doOnNext(WXPayMentBean bean) {
                        // "Sign=WXPay" is the fixed package value of app payments.
                        PayReq request = new PayReq();
                        request.appId = bean.getAppid();
                        request.partnerId = bean.getPartnerid();
                        request.prepayId = bean.getPrepayid();
                        request.nonceStr = bean.getNoncestr();
                        request.timeStamp = bean.getTimestamp();
                        // The request carries the server's signed fields unchanged; the outcome of
                        // the payment comes back through WeChat's callback activity, not here.
                        request.packageValue = "Sign=WXPay";
                        request.sign = bean.getSign();
                        // sendReq returns false when the request could not be handed to WeChat;
                        // only that case is reported here.
                        if (!api.sendReq(request)) {
                            TextViewUtil.MyToaest(activity, "支付失败");
                        }
                    }

                    @Override
                    protected void doNoHasData() {
                        TextViewUtil.MyToaest(activity, "支付失败");
                    }
                });
    }

    private void payWithAliPay(final Activity activity, String courseId) {
        Observable<Response<String>> observable = ExampleApplication.rxJavaInterface.aliPayCourse(courseId);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaObserver<String>() {
                    @Override
                    protected void doOnNext(final String orderInfo) {
                        // An empty order string fails at once without opening Alipay.
                        if (TextUtils.isEmpty(orderInfo)) {
                            TextViewUtil.MyToaest(activity, "支付失败");
                            return;
                        }
                        // PayTask waits for the Alipay app, so it runs off the main thread.
                        new FixedThreadExecutorUtil().RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
                            @Override
                            public void addTask() {
                                // payV2 blocks until the Alipay app returns; true asks it to show
                                // its loading view.
                                Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                                // Only resultStatus "9000" counts as paid; a null map or any other
                                // status is a failure.
                                final boolean paid = result != null && "9000".equals(result.get("resultStatus"));
                                LogUtil.i(TAG, "aliPay result: " + result);
                                // Toasts and the event are posted back on the UI thread, since
                                // this runs on the executor's thread.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (paid) {
                                            TextViewUtil.MyToaest(activity, "支付成功");
                                            EventBus.getDefault().post(new PayResultEvent(true));
                                        } else {
                                            TextViewUtil.MyToaest(activity, "支付失败");
                                        }
                                    }
                                });
                            }
                        });
                    }

                    @Override
                    protected void doNoHasData() {
                        TextViewUtil.MyToaest(activity, "支付失败");
                    }
                });
    }

    /**
     * Every sheet text is centred, sized in sp and padded by 4 dp above and below.
     */
    private static TextView text(Activity activity, String text, int sp, String color) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(Color.parseColor(color));
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, dp(activity, 4), 0, dp(activity, 4));
        return view;
    }

    /**
     * The cast truncates: 12 dp at density 1.33 is 15.96, which becomes 15 px; 16 dp at density
     * 1.5 is exactly 24 px.
     */
    private static int dp(Activity activity, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                activity.getResources().getDisplayMetrics());
    }
}
