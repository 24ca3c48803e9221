/*
 * Sends join and remove requests for golf meet-ups and then brings a RecyclerArrayAdapter of
 * meet-up rows in line with the result. attendBall and removeBall call
 * ExampleApplication.rxJavaInterface on an IO thread and handle the reply on the main thread. On
 * success they post a MeetUpBallEvent to the default EventBus with code 0 (joined), 1 (left) or 2
 * (meet-up removed), plus the meet-up id and the user's head image and id. Receivers pass that
 * event to a doNextSetting overload, which edits the matching adapter row in place or removes it.
 * Both request methods re-enable the given TextView on every reply or error, so the button can be
 * disabled while a request is pending.
 */
package com.belsatra.igolf.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.belsatra.igolf.Bean.MeetUpIndexBean;
import com.belsatra.igolf.eventbus.MeetUpBallEvent;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.rxjavaUtil.RxObserver;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

public class MeetUpBallUtil {
    private static final String TAG = "MeetUpBallUtil";

    /**
     * Posts event code 0 only when the reply is HTTP 200 with a body. Errors show a failure toast.
     */
    public static void attendBall(final Context context, final int arrangeId, final String userHead, final int userId, final TextView btn) {
        Observable<Response<MeetUpIndexBean.GolfMeetUp>> observable = ExampleApplication.rxJavaInterface.attendMeetUp(arrangeId);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxObserver<Response<MeetUpIndexBean.GolfMeetUp>>() {
                    @Override
                    public void onNext(Response<MeetUpIndexBean.GolfMeetUp> golfMeetUpResponse) {
                        // A non-200 reply or a null body posts nothing and shows no toast. Only
                        // the button is re-enabled.
                        if (golfMeetUpResponse.code() == 200 && golfMeetUpResponse.body() != null) {
                            EventBus.getDefault().post(new MeetUpBallEvent(0, arrangeId, userHead, userId));
                        }
                        btn.setEnabled(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        TextViewUtil.MyToaest(context, "操作失败！");
                        btn.setEnabled(true);
                    }
                });
    }

    /**
     * Chooses between code 1 (this user leaves) and code 2 (the whole meet-up is removed) from
     * type and sponsor. A successful reply must be HTTP 200 with the body text exactly "true".
     */
    public static void removeBall(final Context context, final int arrangeId, final boolean sponsor, final String type, final String userHead, final int userId, final TextView btn) {
        Observable<Response<String>> observable = ExampleApplication.rxJavaInterface.delectMeetUp(arrangeId);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxObserver<Response<String>>() {
                    @Override
                    public void onNext(Response<String> stringResponse) {
                        if (stringResponse.code() == 200 && stringResponse.body().equals("true")) {
                            // This amounts to: type is "more" or "attend" and the user is not the
                            // sponsor. For example, type "attend" with sponsor false posts 1. Type
                            // "attend" with sponsor true posts 2. Any other type, such as "mine"
                            // with sponsor false, also posts 2.
                            if ((type.equals("more") && !sponsor) || (type.equals("attend") && !sponsor)) {
                                EventBus.getDefault().post(new MeetUpBallEvent(1, arrangeId, userHead, userId));
                            } else {
                                EventBus.getDefault().post(new MeetUpBallEvent(2, arrangeId, userHead, userId));
                            }
                        }
                        // Runs after either outcome of the check above, so a reply other than
                        // "true" re-enables the button without any message.
                        btn.setEnabled(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        TextViewUtil.MyToaest(context, "操作失败！");
                        btn.setEnabled(true);
                    }
                });
    }

    /**
     * Switches on event.getMes(). Codes other than 0, 1 and 2 leave the adapter untouched. Only
     * the first row whose meet-up id equals event.getId() is changed. If no row matches, nothing
     * happens and no refresh is triggered.
     */
    public static void doNextSetting(MeetUpBallEvent event, RecyclerArrayAdapter<MeetUpIndexBean.MeetUpModels> madapter) {
        switch (event.getMes()) {
            case 0:
                // A for-each loop is fine here because this case only changes fields of a row,
                // never the adapter's list.
                for (MeetUpIndexBean.MeetUpModels reservationInfoBean : madapter.getAllData()) {
                    if (reservationInfoBean.getGolfMeetup().getId() == event.getId()) {
                        reservationInfoBean.setAttend(true);
                        // Fills the first empty slot among players 2, 3 and 4, where empty means
                        // null or "". For example, with user2Id "12" and user3Id "", the joining
                        // user goes into slot 3. If all three are taken, only the attend flag
                        // changes.
                        if (reservationInfoBean.getGolfMeetup().getUser2Id() != null && !TextUtils.isEmpty(reservationInfoBean.getGolfMeetup().getUser2Id())) {
                            if (reservationInfoBean.getGolfMeetup().getUser3Id() != null && !TextUtils.isEmpty(reservationInfoBean.getGolfMeetup().getUser3Id())) {
                                if (reservationInfoBean.getGolfMeetup().getUser4Id() != null && !TextUtils.isEmpty(reservationInfoBean.getGolfMeetup().getUser4Id())) {

                                } else {
                                    reservationInfoBean.setUser4Img(event.getUserHead());
                                    reservationInfoBean.getGolfMeetup().setUser4Id(String.valueOf(event.getUserId()));
                                }
                            } else {
                                reservationInfoBean.setUser3Img(event.getUserHead());
                                reservationInfoBean.getGolfMeetup().setUser3Id(String.valueOf(event.getUserId()));
                            }
                        } else {
                            reservationInfoBean.setUser2Img(event.getUserHead());
                            reservationInfoBean.getGolfMeetup().setUser2Id(String.valueOf(event.getUserId()));
                        }
                        madapter.notifyDataSetChanged();
                        // This break leaves only the for loop. The break below then leaves the
                        // switch.
                        break;
                    }
                }
                break;
            case 1:
                for (MeetUpIndexBean.MeetUpModels reservationInfoBean : madapter.getAllData()) {
                    if (reservationInfoBean.getGolfMeetup().getId() == event.getId()) {
                        reservationInfoBean.setAttend(false);
                        LogUtil.i(TAG, event.toString());
                        // Clears the first slot whose id string equals the user id as decimal
                        // text, so userId 7 matches "7". The image for that slot is cleared with
                        // it. If no slot matches, only the attend flag is reset.
                        if (reservationInfoBean.getGolfMeetup().getUser2Id() != null && reservationInfoBean.getGolfMeetup().getUser2Id().equals(String.valueOf(event.getUserId()))) {
                            reservationInfoBean.setUser2Img(null);
                            reservationInfoBean.getGolfMeetup().setUser2Id(null);
                        } else if (reservationInfoBean.getGolfMeetup().getUser3Id() != null && reservationInfoBean.getGolfMeetup().getUser3Id().equals(String.valueOf(event.getUserId()))) {
                            reservationInfoBean.setUser3Img(null);
                            reservationInfoBean.getGolfMeetup().setUser3Id(null);
                        } else if (reservationInfoBean.getGolfMeetup().getUser4Id() != null && reservationInfoBean.getGolfMeetup().getUser4Id().equals(String.valueOf(event.getUserId()))) {
                            reservationInfoBean.setUser4Img(null);
                            reservationInfoBean.getGolfMeetup().setUser4Id(null);
                        }
                        madapter.notifyDataSetChanged();
                        break;
                    }
                }
                break;
            case 2:
                // An index loop is used because the row is removed by position. Breaking right
                // after remove avoids continuing over indices that the removal has shifted.
                for (int i = 0; i < madapter.getAllData().size(); i++) {
                    if (madapter.getAllData().get(i).getGolfMeetup().getId() == event.getId()) {
                        LogUtil.i(TAG, "取消约球自己的");
                        madapter.remove(i);
                        madapter.notifyDataSetChanged();
                        break;
                    }
                }
                break;
        }
    }

    /**
     * Behaves like the two-argument overload except for code 1. When pageType is "attend", the
     * matching row is removed instead of having the user's slot cleared. pageType must not be
     * null, because code 1 calls equals on it.
     */
    public static void doNextSetting(MeetUpBallEvent event, RecyclerArrayAdapter<MeetUpIndexBean.MeetUpModels> madapter, String pageType) {
        switch (event.getMes()) {
            case 0:
                for (MeetUpIndexBean.MeetUpModels reservationInfoBean : madapter.getAllData()) {
                    if (reservationInfoBean.getGolfMeetup().getId() == event.getId()) {
                        reservationInfoBean.setAttend(true);
                        if (reservationInfoBean.getGolfMeetup().getUser2Id() != null && !TextUtils.isEmpty(reservationInfoBean.getGolfMeetup().getUser2Id())) {
                            if (reservationInfoBean.getGolfMeetup().getUser3Id() != null && !TextUtils.isEmpty(reservationInfoBean.getGolfMeetup().getUser3Id())) {
                                if (reservationInfoBean.getGolfMeetup().getUser4Id() != null && !TextUtils.isEmpty(reservationInfoBean.getGolfMeetup().getUser4Id())) {

                                } else {
                                    reservationInfoBean.setUser4Img(event.getUserHead());
                                    reservationInfoBean.getGolfMeetup().setUser4Id(String.valueOf(event.getUserId()));
                                }
                            } else {
                                reservationInfoBean.setUser3Img(event.getUserHead());
                                reservationInfoBean.getGolfMeetup().setUser3Id(String.valueOf(event.getUserId()));
                            }
                        } else {
                            reservationInfoBean.setUser2Img(event.getUserHead());
                            reservationInfoBean.getGolfMeetup().setUser2Id(String.valueOf(event.getUserId()));
                        }
                        madapter.notifyDataSetChanged();
                        break;
                    }
                }
                break;
            case 1:
                // For any other pageType value, code 1 falls through to the same slot clearing as
                // the two-argument overload.
                if (pageType.equals("attend")) {
                    for (int i = 0; i < madapter.getAllData().size(); i++) {
                        if (madapter.getAllData().get(i).getGolfMeetup().getId() == event.getId()) {
                            LogUtil.i(TAG, "取消约球自己的");
                            madapter.remove(i);
                            madapter.notifyDataSetChanged();
                            break;
                        }
                    }
                } else {
                    for (MeetUpIndexBean.MeetUpModels reservationInfoBean : madapter.getAllData()) {
                        if (reservationInfoBean.getGolfMeetup().getId() == event.getId()) {
                            reservationInfoBean.setAttend(false);
                            if (reservationInfoBean.getGolfMeetup().getUser2Id() != null && reservationInfoBean.getGolfMeetup().getUser2Id().equals(String.valueOf(event.getUserId()))) {
                                reservationInfoBean.setUser2Img(null);
                                reservationInfoBean.getGolfMeetup().setUser2Id(null);
                            } else if (reservationInfoBean.getGolfMeetup().getUser3Id() != null && reservationInfoBean.getGolfMeetup().getUser3Id().equals(String.valueOf(event.getUserId()))) {
                                reservationInfoBean.setUser3Img(null);
                                reservationInfoBean.getGolfMeetup().setUser3Id(null);
                            } else if (reservationInfoBean.getGolfMeetup().getUser4Id() != null && reservationInfoBean.getGolfMeetup().getUser4Id().equals(String.valueOf(event.getUserId()))) {
                                reservationInfoBean.setUser4Img(null);
                                reservationInfoBean.getGolfMeetup().setUser4Id(null);
                            }
                            madapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
                break;
            case 2:
                for (int i = 0; i < madapter.getAllData().size(); i++) {
                    if (madapter.getAllData().get(i).getGolfMeetup().getId() == event.getId()) {
                        LogUtil.i(TAG, "取消约球自己的");
                        madapter.remove(i);
                        madapter.notifyDataSetChanged();
                        break;
                    }
                }
                break;
        }
    }
}
