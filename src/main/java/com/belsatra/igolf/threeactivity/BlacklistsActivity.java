/*
 * Shows a black list fetched over HTTP through the app's Retrofit and RxJava interface in a
 * swipe-to-delete list. initView sets up the list and loads it once, and each pull-to-refresh
 * repeats the same request. The response body is read as a comma-separated string of names, which
 * replaces the adapter's contents.
 */
package com.belsatra.igolf.threeactivity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belsatra.igolf.R;
import com.belsatra.igolf.adapter.BlackListsAdapter;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.rxjavaUtil.RxObserver;
import com.belsatra.igolf.secondactivity.BaseActivity;
import com.belsatra.igolf.view.DeleteRecyclerView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;

import retrofit2.Response;

public class BlacklistsActivity extends BaseActivity {

	private DeleteRecyclerView recyclerView ;
	private SwipeRefreshLayout swipeRefreshLayout;
	private BlackListsAdapter adapter;


	@Override
	protected void setTitleName(TextView titleName) {
		titleName.setText("黑名单");
	}

	@Override
	protected void initEvent() {

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initView() {
        recyclerView = (DeleteRecyclerView) findViewById(R.id.black_delete);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        setRecyclerViews();
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getPullblack();
            }
        });
        getPullblack();
	}
	/**
	 * The adapter is created only when it is still null, so calling this again keeps the same
	 * adapter; the item click and delete callbacks take no action.
	 */
	private void setRecyclerViews() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(BlacklistsActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(new DividerItemDecoration(BlacklistsActivity.this, DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(layoutManager);
        if(adapter == null) {
            adapter = new BlackListsAdapter(BlacklistsActivity.this);
            recyclerView.setAdapter(adapter);
        }
        recyclerView.setOnItemClickListener(new DeleteRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {

            }

            @Override
            public void onDeleteClick(int position) {

            }
        });
    }
	@Override
	protected void onIntentDate(Intent intent) {

	}

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.activity_blacklists;
	}



	/**
	 * The request runs on the io scheduler and the result is observed on the main thread, so the
	 * callbacks can touch views. Both the success and error paths stop the refresh spinner.
	 */
	private void getPullblack(){
		final Observable<Response<String>> observable = ExampleApplication.rxJavaInterface.getPullblack();
		observable
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new RxObserver<Response<String>>() {
					@Override
					public void onNext(Response<String> stringResponse) {
						swipeRefreshLayout.setRefreshing(false);
						// A response outside the 2xx range counts as a failure and leaves the
						// current list unchanged.
						if (!stringResponse.isSuccessful()) {
							Toast.makeText(BlacklistsActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
							return;
						}
						String names = stringResponse.body();
						// For example, "a,b,c" becomes ["a","b","c"]. An empty or null body gives
						// an empty list rather than the single blank entry that splitting "" would
						// give, and the result is copied into an ArrayList because Arrays.asList
						// has a fixed size.
						adapter.setLists(TextUtils.isEmpty(names) ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(names.split(","))));
					}
					@Override
					public void onError(Throwable e) {
						swipeRefreshLayout.setRefreshing(false);
						Toast.makeText(BlacklistsActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
					}

				});
	}
}
