/*
 * Sends a single profile attribute change through
 * ExampleApplication.rxJavaInterface.modifyAttribute on an IO thread and handles the reply on the
 * main thread. The three variants treat a payload of exactly "true" as success and show the same
 * toasts. They differ only in how the screen is updated afterwards. doOnNext of RxJavaObserver
 * receives the String payload of the reply. doNoHasData is left empty in all three, so that case
 * gives the user no feedback.
 */
package com.belsatra.igolf.util;

import android.app.Activity;
import android.widget.TextView;
import android.widget.Toast;

import com.belsatra.igolf.R;
import com.belsatra.igolf.eventbus.UpdateMineInfoEvent;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.rxjavaUtil.RxJavaObserver;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

public class ModificationInfoUtil {
    private static final String TAG = "ModificationInfoUtil";
    /**
     * On success, the first variant posts UpdateMineInfoEvent(true) before finishing the activity,
     * so receivers can refresh the profile while this screen closes. On failure the activity stays
     * open.
     */
    public static void modificaArrribute(String attributeName, String attributeValue, final Activity context) {
        Observable<Response<String>> observable = ExampleApplication.rxJavaInterface.modifyAttribute(attributeName, attributeValue);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaObserver<String>() {
                    @Override
                    protected void doOnNext(String s) {
                        LogUtil.i(TAG, s);
                        // Any payload other than "true", including "false" or an error text, shows
                        // the failure toast.
                        if (s.equals("true")) {
                            Toast.makeText(context, R.string.modify_success, Toast.LENGTH_SHORT).show();
                            EventBus.getDefault().post(new UpdateMineInfoEvent(true));
                            context.finish();
                        }else {
                            Toast.makeText(context, "修改失败！", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    protected void doNoHasData() {

                    }
                });
    }

    /**
     * The second variant keeps the activity open and shows the new value in the given TextView
     * once the server confirms it.
     */
    public static void modificaArrribute(String attributeName, final String attributeValue, final Activity context,final TextView textView) {
        Observable<Response<String>> observable = ExampleApplication.rxJavaInterface.modifyAttribute(attributeName, attributeValue);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaObserver<String>() {
                    @Override
                    protected void doOnNext(String s) {
                        LogUtil.i(TAG, s);
                        if (s.equals("true")) {
                            Toast.makeText(context, R.string.modify_success, Toast.LENGTH_SHORT).show();
                            // Shows the value that was sent, not a value read back from the reply.
                            // If the request is not confirmed, the TextView keeps its old text.
                            textView.setText(attributeValue);
                        }else {
                            Toast.makeText(context, "修改失败！", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    protected void doNoHasData() {

                    }
                });
    }

    /**
     * The third variant stores a coded value but shows a readable label, for a field such as
     * gender.
     */
    public static void modificaArrribute2(String attributeName, final String attributeValue, final Activity context,final TextView textView) {
        Observable<Response<String>> observable = ExampleApplication.rxJavaInterface.modifyAttribute(attributeName, attributeValue);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaObserver<String>() {
                    @Override
                    protected void doOnNext(String s) {
                        LogUtil.i(TAG, s);
                        if (s.equals("true")) {
                            Toast.makeText(context, R.string.modify_success, Toast.LENGTH_SHORT).show();
                            // The value "0" maps to "女". Any other value, such as "1", maps to
                            // "男". A null attributeValue would throw here, after the server has
                            // already accepted the change.
                            if (attributeValue.equals("0")) {
                                textView.setText("女");
                            }else {
                                textView.setText("男");
                            }
                        }else {
                            Toast.makeText(context, "修改失败！", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    protected void doNoHasData() {

                    }
                });
    }
}
