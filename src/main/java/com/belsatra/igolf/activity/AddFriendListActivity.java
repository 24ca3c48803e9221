/*
 * Shows a vertical list of contacts built by ContactGenerator. onCreate sets up the title, the
 * back button and the list adapter, then starts a background thread that builds the list. The
 * thread sends an empty message to the main-thread handler, which passes the list to the adapter.
 * setRecyclerViews runs before setRunInt, so the adapter exists before the handler can use it.
 */
package com.belsatra.igolf.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsatra.igolf.Bean.ContactsBean;
import com.belsatra.igolf.ContactGenerator;
import com.belsatra.igolf.R;
import com.belsatra.igolf.adapter.AddFriendsAdapter;

import java.util.ArrayList;
import java.util.List;

public class AddFriendListActivity extends Activity {
	private TextView titleName;
	private ImageView back;
	private RecyclerView recyclerView;
	/**
	 * Replaced wholesale by the worker thread in queryContactPhoneNumber; the handler then reads
	 * it on the main thread.
	 */
	private List<ContactsBean> list=new ArrayList<>();
	private AddFriendsAdapter adapter;
	   ContactGenerator contactGenerator;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_friend_list);
		back=(ImageView) findViewById(R.id.left_icon);
		back.setBackgroundResource(R.mipmap.white_back_icon_navbar);
		titleName=(TextView) findViewById(R.id.title_name);
		titleName.setText("未注册好友");
		recyclerView=(RecyclerView) findViewById(R.id.friendlist_rcy);
		contactGenerator = new ContactGenerator(AddFriendListActivity.this);
		setRecyclerViews();
		back.setOnClickListener(new View.OnClickListener() {//返回
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setRunInt();
	}
	private void  setRunInt(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				queryContactPhoneNumber();
			}
		}).start();

	}
	/**
	 * A Handler built without a Looper argument binds to the thread that creates the activity, so
	 * handleMessage runs on the UI thread. It ignores the message code.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			adapter.setDate(list);
		}
		
	};
	 private void setRecyclerViews() {
			LinearLayoutManager layoutManager=new LinearLayoutManager(AddFriendListActivity.this);
			layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
			recyclerView.setLayoutManager(layoutManager);
			recyclerView.addItemDecoration(new DividerItemDecoration(AddFriendListActivity.this, DividerItemDecoration.VERTICAL));
			if (adapter==null) {
				// The second argument is 2 here and 1 in AddFriendsActivity. This screen fills the
				// adapter through setDate rather than setList.
				adapter=new AddFriendsAdapter(AddFriendListActivity.this,2);
				recyclerView.setAdapter(adapter);
			}
}
/**
 * Runs on the background thread. The list is assigned before the message is sent, so the handler
 * sees the new list.
 */
private void queryContactPhoneNumber() {
list= contactGenerator.generateList();
       handler.sendEmptyMessage(1111);
}
}
