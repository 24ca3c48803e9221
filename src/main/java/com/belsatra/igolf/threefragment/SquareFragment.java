/*
 * Builds a square screen with a rotating banner and two scaled carousels of top and hot items, all
 * loaded from one network response. initUI binds the views, attaches the banner adapter and both
 * carousel adapters, and then starts the first fetch through setSquare. Pull-to-refresh repeats
 * the fetch after a 2000 ms delay. The response is handled on the main thread, and each of the
 * three sections is replaced only when its list is non-empty. The two "more" links open a web
 * screen with type 1 or 2.
 */
package com.belsatra.igolf.threefragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.belsatra.igolf.Bean.BannersBean;
import com.belsatra.igolf.Bean.SquareBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.adapter.SquareMoreAdapter;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.rxjavaUtil.RxJavaObserver;
import com.belsatra.igolf.threeadapter.BannersAdpter;
import com.belsatra.igolf.threeadapter.SquareTopAdapter;
import com.belsatra.igolf.util.Utils;
import com.belsatra.igolf.util.ViewUtil;
import com.belsatra.igolf.view.RecyclerItemView.DiscreteScrollView;
import com.belsatra.igolf.view.RecyclerItemView.ScaleTransformer;
import com.jude.rollviewpager.RollPagerView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class SquareFragment extends BaseItemFragment implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout swipeRefreshLayout;
    private DiscreteScrollView rvTop;
    private DiscreteScrollView rvMore;
    private RollPagerView mRollViewPager;
    private BannersAdpter mscale;
    private TextView TopMore,LookMore;
    private SquareTopAdapter Topadapter;
    private SquareMoreAdapter Moreadapter;
    private  List<BannersBean> adverPics=new ArrayList<>();
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    @Override
    protected void onIntentDate(Intent intent) {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initUI() {

        mRollViewPager = (RollPagerView)view.findViewById(R.id.square_roll);
        swipeRefreshLayout = (SwipeRefreshLayout) view. findViewById(R.id.square_sref);
        rvTop = (DiscreteScrollView)view.findViewById(R.id.square_rvtop);
        rvMore = (DiscreteScrollView)view.findViewById(R.id.square_rvmore);

        TopMore =(TextView)view.findViewById(R.id.square_topmore);
        LookMore =(TextView)view.findViewById(R.id.square_lookmore);

        swipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        swipeRefreshLayout.setOnRefreshListener(this);

        mscale=new BannersAdpter(getContext(),adverPics);
        ViewUtil.initRollViewPager(mRollViewPager,getContext());
        mRollViewPager.setAdapter(mscale);

        // Both carousel adapters must exist before setSquare, because its callback writes into
        // Topadapter and Moreadapter.
        setRvTops();
        setRvMores();
        setSquare();

        TopMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setIntents(1);
            }
        });
        LookMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setIntents(2);
            }
        });

    }
    private void setIntents(int type){
        // Passes an empty id and the type chosen by the caller: 1 for the top link and 2 for the
        // look-more link.
        Intent intent =new Intent(getActivity(), WebViewsctivity.class);
        intent.putExtra("ids","");
        intent.putExtra("type",type);
        startActivity(intent);
    }

    private void setRvTops() {

        // The scale transformer has a minimum scale of 0.95, so items away from the centre are
        // drawn at no less than 95% of their size.
        rvTop.setItemTransformer(new ScaleTransformer.Builder()
                .setMinScale(0.95f)
                .build());
        // The adapter is created only once, so a later call keeps the existing adapter and its
        // data.
        if (Topadapter == null) {
            Topadapter = new SquareTopAdapter(getActivity());
            rvTop.setAdapter(Topadapter);
        }
    }

    private void setRvMores() {

        rvMore.setItemTransformer(new ScaleTransformer.Builder()
                .setMinScale(0.95f)
                .build());
        if (Moreadapter == null) {
            Moreadapter = new SquareMoreAdapter(getActivity());
            rvMore.setAdapter(Moreadapter);
        }
    }

    @Override
    protected int getLayoutID() {
        return R.layout.square_view;
    }

    @Override
    public void onRefresh() {
        // After 2000 ms it refetches only when connected, then stops the spinner; the spinner
        // stops once the request starts, before the response is handled.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Utils.isNetworkConnected(getContext())) {
                    setSquare();
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        }, 2000);
    }

    private void setSquare() {
        Observable<Response<SquareBean>> observable =ExampleApplication.rxJavaInterface.SquareIndex();
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaObserver<SquareBean>() {
                    @Override
                    protected void doOnNext(SquareBean squareBean) {

                        // Banners are replaced in place because mscale reads adverPics; the
                        // carousels instead receive each new list through setNewData.
                        if (squareBean.getSquareBanners().size()>0){
                            adverPics.clear();
                            adverPics.addAll(squareBean.getSquareBanners());
                            mscale.notifyDataSetChanged();
                        }
                        if (squareBean.getGolfTop().size()>0){

                            Topadapter.setNewData(squareBean.getGolfTop());
                        }
                        if (squareBean.getGolfHot().size()>0){

                            Moreadapter.setNewData(squareBean.getGolfHot());
                        }
                    }
                    @Override
                    protected void doNoHasData() {

                    }
                });
    }

}
