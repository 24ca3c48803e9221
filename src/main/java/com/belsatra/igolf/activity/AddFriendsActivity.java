/*
 * Invite-friends screen. Two rows share an invite link to WeChat or QQ through OnekeyShare, one
 * opens the contact list in AddFriendListActivity, and one copies the link to the clipboard. Below
 * them, a list of recommended users is loaded from the server. The activity registers with
 * EventBus in onCreate and unregisters in onDestroy. In between, follow and unfollow events update
 * the matching rows in the shared list field and redraw them.
 */
package com.belsatra.igolf.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.belsatra.igolf.Bean.RecommendDynamicBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.adapter.AddFriendsAdapter;
import com.belsatra.igolf.eventbus.DynamicOperationEvent;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.rxjavaUtil.RxJavaObserver;
import com.belsatra.igolf.util.ToastUtil;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class AddFriendsActivity extends Activity implements View.OnClickListener{
	private LinearLayout lay1,lay2,lay3,lay4;
	private TextView titleName;
	private ImageView back;
	private RecyclerView recyclerView;
	/**
	 * Starts empty and is replaced only by a non-empty server result. Events that arrive before
	 * loading finishes, or after an empty result, change nothing.
	 */
	private List<RecommendDynamicBean.UserModelList> list=new ArrayList<>();
	private AddFriendsAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_friends);
		// Paired with the unregister call in onDestroy. greenrobot EventBus finds
		// onEventMainThread by its name and calls it on the main thread.
		EventBus.getDefault().register(this);
		back=(ImageView) findViewById(R.id.left_icon);
		back.setBackgroundResource(R.mipmap.white_back_icon_navbar);
		titleName=(TextView) findViewById(R.id.title_name);
		titleName.setText("邀请好友");

		lay1=(LinearLayout) findViewById(R.id.addfriend_lay1);
		lay2=(LinearLayout) findViewById(R.id.addfriend_lay2);
		lay3=(LinearLayout) findViewById(R.id.addfriend_lay3);
		lay4=(LinearLayout) findViewById(R.id.addfriend_lay4);
		recyclerView=(RecyclerView) findViewById(R.id.addfriend_rey);
		back.setOnClickListener(this);
		lay1.setOnClickListener(this);
		lay2.setOnClickListener(this);
		lay3.setOnClickListener(this);
		lay4.setOnClickListener(this);
		setRecyclerViews();
		getIndexData();
	}
	
	private void setRecyclerViews() {
		LinearLayoutManager layoutManager=new LinearLayoutManager(AddFriendsActivity.this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.addItemDecoration(new DividerItemDecoration(AddFriendsActivity.this, DividerItemDecoration.VERTICAL));
		if (adapter==null) {
			adapter=new AddFriendsAdapter(AddFriendsActivity.this,1);
			recyclerView.setAdapter(adapter);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addfriend_lay1:
			weChatMomentsShare2(Wechat.NAME);
			break;
		case R.id.addfriend_lay2:
			weChatMomentsShare2(QQ.NAME);
			break;
		case R.id.addfriend_lay3:
			startActivity(new Intent(AddFriendsActivity.this, AddFriendListActivity.class));
			break;
		case R.id.addfriend_lay4:
			ClipboardManager myClipboard=(ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
			String text="https://webapi.sample-host.example/view/vipcard?id=1";
			ClipData myClip=ClipData.newPlainText("text", text); 
			myClipboard.setPrimaryClip(myClip); 
			ToastUtil.showShortToast(AddFriendsActivity.this, "复制成功");
			break;
		// This case has no break and falls into default, which only breaks.
		case R.id.left_icon:
			finish();
		default:
			break;
		}
	}
	/**
	 * Builds one share with a fixed title, text, link and logo image, aimed at the platform name
	 * it is given, such as Wechat.NAME or QQ.NAME.
	 */
	public void weChatMomentsShare2(String platform) {
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setTitle("欢迎体验下载趣玩高球！");
		String context="送您专属的福利，可在线预约抢先体验高尔夫乐趣，您也可以在APP内学习高尔夫课程。";
		oks.setText(context);
		String url = "https://webapi.sample-host.example/view/vipcard?id=1";
		oks.setTitleUrl(url);
		oks.setPlatform(platform);
		oks.setImageUrl("http://webapi.sample-host.example/img/logo.png");
		oks.setUrl(url);
		oks.show(AddFriendsActivity.this);
	}
	/**
	 * Requests recommended users for the coordinates stored in ExampleApplication. The call runs
	 * on the io scheduler and the result is handled on the main thread.
	 */
	private void getIndexData(){
        Observable<Response<List<RecommendDynamicBean.UserModelList>>> observable=
                ExampleApplication.rxJavaInterface.getRecommendUser(ExampleApplication.latitude,ExampleApplication.longitude);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaObserver<List<RecommendDynamicBean.UserModelList>>() {

                    @Override
                    protected void doNoHasData() {
                    }

                    @Override
                    protected void doOnNext(List<RecommendDynamicBean.UserModelList> userModelLists){
                        // An empty result leaves both the adapter and the list as they were. On
                        // success both hold the same list object, so changes made in
                        // onEventMainThread change the rows the adapter shows.
                        if (userModelLists.size()>0) {
                            adapter.setList(userModelLists);
                            list=userModelLists;
                        }
                    }
                });
    }
	/**
	 * Scans every row and updates each one whose id matches the event's user id, notifying the
	 * adapter for each changed position.
	 */
	public void onEventMainThread(DynamicOperationEvent event) {
		for (int i = 0; i <list.size() ; i++) {
			if (list.get(i).getId()==event.getUserId()) {
				// Only this exact event type clears the tag, meaning unfollow. Every other type
				// sets it, meaning follow.
				if (event.getEventType().equals("com.android.iglof.attentionred")) {//取消关注成功
					list.get(i).setTag(false);
				} else {//添加关注成功
					list.get(i).setTag(true);
				}
				adapter.notifyItemChanged(i);
			}
		}

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
}
