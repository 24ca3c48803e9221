/*
 * Shows a ranking list fetched from the server 15 entries at a time, with a header for the current
 * user's avatar, name, swing count and rank. initView wires the views, one adapter and the
 * pull-to-refresh view. Both initData and a pull-down reset offs to 0 and call getRankData, which
 * replaces the rows; a pull-up advances offs by num and appends. Every answer also refreshes the
 * header from the static fields of ExampleApplication, with the rank taken from the response.
 */
package com.belsatra.igolf.threeactivity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.belsatra.igolf.Bean.RankBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.rxjavaUtil.RxJavaObserver;
import com.belsatra.igolf.secondactivity.BaseActivity;
import com.belsatra.igolf.secondadapter.AllRankAdapter;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.ViewUtil;
import com.belsatra.igolf.view.CircleImageView;
import com.squareup.picasso.Picasso;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

/**
 * 总排行榜
 */

public class AllRankActivity extends BaseActivity  {
    private static final String TAG="AllRankActivity";
    private AllRankAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private CircleImageView mUserHead;
    private TextView mUserName;
    private TextView mSwingCount;
    private TextView rankTv;
    private XRefreshView xRefreshView;
    /**
     * Offset of the next page to request; only refresh, load-more and the doNoHasData callback
     * change it.
     */
    private int offs=0;
    /**
     * Page size sent with every ranking request.
     */
    private int num=15;

  
    @Override
    protected void setTitleName(TextView titleName) {
        titleName.setText(R.string.all_rank);
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initData() {
        offs=0;
        getRankData(offs);
    }

    @Override
    protected void initView() {
        rankTv=(TextView)findViewById(R.id.ranking_num);
        mUserHead=(CircleImageView)findViewById(R.id.user_head);
        mUserName=(TextView)findViewById(R.id.user_name);
        mSwingCount=(TextView)findViewById(R.id.rod_num);
        mRecyclerView =(RecyclerView) findViewById(R.id.all_rank_list);
        xRefreshView=(XRefreshView)findViewById(R.id.allrank_xrf);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is created only once, so a repeated initView keeps the current rows.
        if (mAdapter==null){
            mAdapter=new AllRankAdapter(this);
            mRecyclerView.setAdapter(mAdapter);
        }
       setNewsXrf();
    }

    private void setNewsXrf(){
        xRefreshView.setPinnedContent(true);
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                super.onRefresh(isPullDown);
                // Example: after two load-mores offs is 30; a pull-down sets it back to 0, and
                // getRankData(0) replaces rather than appends the rows.
                offs=0;
                getRankData(offs);
                // The request has only been dispatched at this point, so the refresh header closes
                // right away rather than when the answer arrives; stopLoadMore below behaves the
                // same way.
                xRefreshView.stopRefresh();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                // Example: from offs 0 the first pull-up requests entries 15 to 29.
                offs=offs+num;
                getRankData(offs);
                xRefreshView.stopLoadMore();

            }
        });

    }

    @Override
    protected void onIntentDate(Intent intent) {
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.all_rank_content;
    }
    private void getRankData(final int offest) {
        Observable<Response<RankBean>> observable= ExampleApplication.rxJavaInterface.getAllRankList("",offest,num);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaObserver<RankBean>() {
                    @Override
                    protected void doOnNext(RankBean rankBeans) {
                        LogUtil.i(TAG,"排名列表："+rankBeans.toString());
                        setMyInfo(rankBeans);
                        // An empty page leaves the rows untouched. Offset 0 chooses replace over
                        // append, so a refresh never stacks on top of old rows.
                        if(rankBeans.getRankUserModellist().size()>0){
                            if (offest==0){
                                mAdapter.setLists(rankBeans.getRankUserModellist());}
                            else {
                                mAdapter.addLists(rankBeans.getRankUserModellist());
                            }
                        }
                    }

                    @Override
                    protected void doNoHasData() {
                        // offs moves forward by another page here too. Example: a load-more sets
                        // offs to 15, this callback makes it 30, and the next pull-up asks from
                        // 45.
                        offs=offs+num;
                        mAdapter.notifyDataSetChanged();
                    }
                });

    }

    private void setMyInfo(RankBean rankBeans){
        Picasso.with(this).load(ViewUtil.avatarUrlType(ExampleApplication.myHead)).error(R.mipmap.default_icon).into(mUserHead);
        mUserName.setText(ExampleApplication.myName);
        mSwingCount.setText(ExampleApplication.myWeekSwin);
        // A rank of 0 is shown as "无" (none) instead of a number.
        if(rankBeans.getRank()==0){
            rankTv.setText("无");
        }else {
            rankTv.setText(rankBeans.getRank()+"");
        }
    }
}
