/*
 * Shows one background picture for a training item inside a layout that otherwise holds a list.
 * initUI hides the title and the list, shows the image view and registers for EventBus events.
 * initData loads the host activity's background icon into that image, so it needs initUI to have
 * set picImage first. An UpdateEvent reloads the picture, and onDestroyView unregisters from
 * EventBus.
 */
package com.belsatra.igolf.threefragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.belsatra.igolf.R;
import com.belsatra.igolf.eventbus.UpdateEvent;
import com.belsatra.igolf.threeactivity.BaseTrainingItemActivity;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.ViewUtil;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

public class PictureItemFragment  extends BaseItemFragment {

    private static final String TAG = "PictureItemFragment";

    private View titleView;
    private RecyclerView mRecyclerView;
    private ImageView picImage;

    @Override
    protected void onIntentDate(Intent data) {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        // Loads only when the host activity's background icon is non-empty, and the cast requires
        // the host to be a BaseTrainingItemActivity. The URL goes through ViewUtil.avatarUrlType,
        // and Picasso shows R.mipmap.golf2 if loading fails.
        if(!TextUtils.isEmpty(((BaseTrainingItemActivity)getActivity()).getBackgroundIcon()) && ((BaseTrainingItemActivity)getActivity()).getBackgroundIcon()!=null){
            LogUtil.i(TAG,"不为空");
            Picasso.with(getContext()).load(ViewUtil.avatarUrlType(((BaseTrainingItemActivity)getActivity()).getBackgroundIcon())).error(R.mipmap.golf2).into(picImage);
        }
    }



    @Override
    protected void initUI() {

        // Registered here and unregistered in onDestroyView, so events arrive only while the view
        // exists.
        EventBus.getDefault().register(this);

        titleView=view.findViewById(R.id.title_layout);
        titleView.setVisibility(View.GONE);
        mRecyclerView= (RecyclerView) view.findViewById(R.id.rv_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setVisibility(View.GONE);
        picImage= (ImageView) view.findViewById(R.id.picture_intro);
        picImage.setVisibility(View.VISIBLE);
    }

    public void onEventMainThread(UpdateEvent Event) {


        //打印当前线程的名字
        LogUtil.d("thread", "thread name:   " + Thread.currentThread().getName());

        // Only the message "13" triggers a reload; other UpdateEvent messages are ignored.
        if (Event.getMessage().equals("13")) {

          LogUtil.i(TAG,"刷新");
            initData();
        }


    }



    @Override
    protected int getLayoutID() {
        return R.layout.only_recycleview;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        EventBus.getDefault().unregister(this);
    }
}
