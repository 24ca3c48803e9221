package com.belsatra.igolf.util;

import android.widget.ImageView;

import com.belsatra.igolf.Bean.DynamicBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.eventbus.DynamicOperationEvent;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.rxjavaUtil.RxJavaObserver;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import retrofit2.Response;

/**
 * Post (dynamic) operations shared by the lists and the detail screen: the favourite icon,
 * deleting a post, and applying follow/favourite/delete events to a list.
 */
public class DynamicOperationUtil {
    private static final String TAG = "DynamicOperationUtil";
    private static final String DELETE_DYNAMIC = "com.android.iglof.delectdynamic";

    /**
     * Favourite icon of the post detail screen.
     */
    public static void showCollectIcon(boolean isCollection, ImageView collectIcon) {
        collectIcon.setImageResource(isCollection ? R.mipmap.h_collect_icon_content : R.mipmap.collect_icon_content);
    }

    /**
     * Favourite icon in the title bar of the article screen.
     */
    public static void showCollectIcon2(boolean isCollection, ImageView collectIcon) {
        collectIcon.setImageResource(isCollection ? R.mipmap.h_collect_icon_content : R.mipmap.collect_icon_navbar);
    }

    /**
     * Deletes my post; on success every list hears DELETE_DYNAMIC with the post's id.
     */
    public static void delectDynamic(final int activityId) {
        Observable<Response<String>> observable = ExampleApplication.rxJavaInterface.delectMyDynamic(activityId);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaObserver<String>() {
                    @Override
                    protected void doOnNext(String s) {
                        LogUtil.i(TAG, "delectDynamic " + activityId + ": " + s);
                        if ("true".equals(s)) {
                            TextViewUtil.MyToaest(ExampleApplication.mContext, "删除成功!");
                            EventBus.getDefault().post(new DynamicOperationEvent(DELETE_DYNAMIC, activityId, ""));
                        } else {
                            TextViewUtil.MyToaest(ExampleApplication.mContext, "删除失败！");
                        }
                    }

                    @Override
                    protected void doNoHasData() {
                        TextViewUtil.MyToaest(ExampleApplication.mContext, "删除失败！");
                    }
                });
    }

    /**
     * Applies a follow (id = user), favourite or delete (id = post) event to the posts of a list.
     */
    public static void changeOperation(DynamicOperationEvent event, RecyclerArrayAdapter<DynamicBean> adapter) {
        String type = event.getEventType();
        int id = event.getUserId();
        List<DynamicBean> all = adapter.getAllData();
        if (type.equals(DELETE_DYNAMIC)) {
            for (int i = 0; i < all.size(); i++) {
                if (all.get(i).getUserActivity().getId() == id) {
                    adapter.remove(i);
                    return;
                }
            }
            return;
        }
        boolean changed = false;
        for (DynamicBean dyn : all) {
            if (type.equals("com.android.iglof.attentionadd") || type.equals("com.android.iglof.attentionred")) {
                if (dyn.getUserActivity().getUserId() == id) {
                    dyn.setFollowing(type.equals("com.android.iglof.attentionadd"));
                    changed = true;
                }
            } else if (dyn.getUserActivity().getId() == id) {
                // Only a change of state moves the count, so a repeated event counts once.
                if (type.equals("com.android.iglof.communitycadd") && !dyn.isFavirite()) {
                    dyn.getUserActivity().setFavoriteTimes(dyn.getUserActivity().getFavoriteTimes() + 1);
                    dyn.setFavirite(true);
                    changed = true;
                } else if (type.equals("com.android.iglof.communitycred") && dyn.isFavirite()) {
                    dyn.getUserActivity().setFavoriteTimes(dyn.getUserActivity().getFavoriteTimes() - 1);
                    dyn.setFavirite(false);
                    changed = true;
                }
            }
        }
        if (changed) {
            adapter.notifyDataSetChanged();
        }
    }
}
