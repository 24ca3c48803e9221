/*
 * Displays swing statistics for a user: today, week and total counts, a medal level with a
 * progress bar, a rank number, a paged ranking list and an avatar, all fetched over HTTP. Each
 * request runs as a task given to FixedThreadExecutorUtil, parses the reply with Gson and posts a
 * numbered message to myHandler, which updates the views. A successful count reply starts a
 * profile request whose reply loads the avatar. Swipe-to-refresh and load-more post runnables
 * delayed by 2 seconds that rerun these requests. The handler writes to views bound in initUI, so
 * no reply may be handled before initUI has run.
 */
package com.belsatra.igolf.secondfragment;

import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belsatra.igolf.Bean.MySwinCountBean;
import com.belsatra.igolf.Bean.SwingRankBean;
import com.belsatra.igolf.Dynamic;
import com.belsatra.igolf.PersonDataBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.secondadapter.RankingViewHolder;
import com.belsatra.igolf.util.Const;
import com.belsatra.igolf.util.FixedThreadExecutorUtil;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.OkHttpUtil;
import com.belsatra.igolf.util.TextViewUtil;
import com.belsatra.igolf.util.Utils;
import com.belsatra.igolf.view.CircleImageView;
import com.belsatra.igolf.view.LevelProgressBar;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as the swipe refresh listener in initUI and as the adapter's load-more listener
 * through setMore, so onRefresh and onLoadMore are callbacks from those two widgets.
 */
public class MyTrainningFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener
{

    private static final String		TAG					= "MyTrainningFragment";
    /**
     * Scratch list for one page of rows built from the ranking reply; the adapter keeps its own
     * copy of the rows, so clearing this list does not empty the screen.
     */
    private List<Dynamic>			rankingList			= new ArrayList<Dynamic>();
    private EasyRecyclerView		rankList;
    /**
     * Only runs the delayed refresh and load-more runnables; network replies go through myHandler
     * instead.
     */
    private Handler					handler				= new Handler();
    private CircleImageView			userIcon;
    /**
     * Offset sent by getRankData for the first page; nothing in this class writes it after
     * initialisation, so that request uses 0.
     */
    private int						offest				= 0;
    private SwingRankBean			swingRankBean;
    private RecyclerArrayAdapter<Dynamic> madapter;
    /**
     * Page size sent as num with every ranking request, e.g. "&num=8".
     */
    private int						num					= 8;
    private MySwinCountBean			mySwinCountBean;
    private TextView				allnumber			;
    private TextView				weeknumber			;
    private TextView				daynumber			;
    private TextView				ranknumber;
    private LevelProgressBar		levelProgressBar;
    /**
     * Offset taken from the last successful ranking reply (case 6) and passed to getmore by
     * onLoadMore to fetch the following page.
     */
    private int						offs;
    private PersonDataBean			personDataBean;
    private ImageView				medalIv;
    private TextView				diffenceNum;
    private TextView				allLevelNum;
    private final float				progressMax	= 100;


    /**
     * Message codes: 1 counts loaded, 2 counts refused by the server, 3 empty body, 4 and 5 the
     * two transport failure markers, 6 ranking page loaded, 7 ranking refused, 8 profile loaded.
     * Created on the fragment's thread, so its messages are handled on that thread's Looper, where
     * touching views is allowed.
     */
    private Handler myHandler					= new Handler()
												{
													@Override
													public void handleMessage(Message msg)
													{
														// Replies can arrive after the fragment is detached;
														// calls made after onDestroy still deliver their
														// messages, so without this check the toasts and
														// Picasso would get a null activity.
														if (getActivity() == null)
														{
															return;
														}
														// Only getmore sets arg1 to 1, and only on its
														// failure paths; pausing stops the load-more footer
														// from repeating. Code 6 is excluded so that a
														// successful page is shown normally.
														if (msg.arg1 == 1 && msg.what != 6)
														{
															madapter.pauseMore();
														}
														switch (msg.what)
														{
														case 1:
															// The count bean is read from the field that
															// getSwingCount assigned before sending this
															// message, not from msg.obj.
															int totle = mySwinCountBean.getObject().getSwingCount().getTotle();
															String today = String.valueOf(mySwinCountBean.getObject()
																	.getSwingCount().getToday());
															String week = String.valueOf(mySwinCountBean.getObject()
																	.getSwingCount().getWeek());
															int userId=mySwinCountBean.getObject().getUserId();
															allnumber.setText(String.valueOf(totle));
															daynumber.setText(today);
															weeknumber.setText(week);
															// The total swing count drives the medal and
															// progress display; the first argument is not read
															// by setLevelProgress2.
															setLevelProgress2(2000L, totle);
															// The user id from the count reply starts the
															// profile request, so the avatar only loads after
															// the counts succeed.
															getUserHead(userId);
															break;

														case 2:
															// Code 2 reuses the same field to show the server's
															// exception text.
															TextViewUtil.MyToaest(getActivity(), mySwinCountBean.getException());
															break;

														case 3:
															// Codes 3, 4 and 5 are shared by all four requests,
															// so the toast does not say which request failed.
															TextViewUtil.MyToaest(getActivity(), R.string.unknown_error);
															break;

														case 4:
															TextViewUtil.MyToaest(getActivity(), R.string.Network_anomalies);
															break;

														case 5:
															TextViewUtil.MyToaest(getActivity(), R.string.server_error);
															break;

														case 6:
															// Each message carries the response it was sent
															// with. The server's offset is kept for
															// onLoadMore to request the following page.
															swingRankBean = (SwingRankBean) msg.obj;
															offs=swingRankBean.getObject().getOffset();
															String rank = String.valueOf(swingRankBean.getObject().getRank());
															// A rank of 0 is shown as a fixed placeholder text
															// instead of the digit.
															if (swingRankBean.getObject().getRank() == 0)
															{
																ranknumber.setText("无");
															}
															else
															{
																ranknumber.setText(rank);
															}
															if (swingRankBean.getObject().getSwingRankList().size() > 0)
															{
																// Rows are appended to rankingList, then the whole
																// list goes to the adapter. rankingList is cleared
																// first so a page is not added twice.
																rankingList.clear();
																for (int i = 0; i < swingRankBean.getObject().getSwingRankList().size(); i++)
																{
																	String smallPic = swingRankBean.getObject()
																			.getSwingRankList().get(i).getSmallPic();
																	String name = swingRankBean.getObject().getSwingRankList()
																			.get(i).getName();
																	String swingCount = swingRankBean.getObject()
																			.getSwingRankList().get(i).getSwingCount();
																	int portalUserId = swingRankBean.getObject()
																			.getSwingRankList().get(i).getPortalUserId();

																	Dynamic dynamic = new Dynamic();
																	dynamic.setName(name);
																	dynamic.setUserImage(smallPic);
																	dynamic.setPublisherId(portalUserId + "");
																	dynamic.setSwingCount(swingCount);
																	rankingList.add(dynamic);
																}
																// addAll appends to the rows already in the adapter,
																// so each loaded page adds below the previous ones;
																// only onRefresh empties the adapter.
																madapter.addAll(rankingList);
																madapter.notifyDataSetChanged();
															}
															else
															{
																// An empty page adds no rows; the adapter keeps what
																// it already shows.
																rankingList = new ArrayList<>();
																madapter.addAll(rankingList);
															}
															if (madapter.getAllData().size() > 0)
															{
																// Both branches only log the adapter's row count;
																// the second one also runs when the count is 0.
																LogUtil.d(TAG,
																		"madapter.getAllData().size()>0==="
																				+ madapter.getAllData().size());
															}
															else
															{
																LogUtil.d(TAG,
																		"madapter.getAllData().size()<0==="
																				+ madapter.getAllData().size());
															}
															break;

														case 7:
															// Code 7 carries its bean in msg.obj, unlike code 2,
															// which reads a field.
															TextViewUtil.MyToaest(getActivity(), ((SwingRankBean) msg.obj).getException());
															break;
														case 8:
															// The image path is the profile's smallPic appended
															// to the fixed host; when loading fails, Picasso
															// shows default_icon instead.
															String mUserHead = personDataBean.getObject().getSmallPic();
															Picasso.with(getActivity())
																	.load("http://webapi.service-host.example/" + mUserHead)
																	.error(R.mipmap.default_icon).into(userIcon);
															break;
														default:
															break;
														}
													}
												};
    @Override
    protected void initTools()
    {
    	getRankData();
        getSwingCount();
    }

	@Override
    protected void initUI()
    {
        allnumber = (TextView) view.findViewById(R.id.all_number);
        weeknumber = (TextView) view.findViewById(R.id.week_number);
        daynumber = (TextView) view.findViewById(R.id.today_number);
        ranknumber = (TextView) view.findViewById(R.id.ranking);
        diffenceNum = (TextView) view.findViewById(R.id.difference_num);
        allLevelNum = (TextView) view.findViewById(R.id.all_num);
        medalIv = (ImageView) view.findViewById(R.id.medal_iv);
        userIcon = (CircleImageView) view.findViewById(R.id.user_head);
        // The custom font is loaded from the app's assets and applied only to the three count
        // views; the rank view keeps its default font.
        Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Google-spies.ttf");
        allnumber.setTypeface(typeFace);
        weeknumber.setTypeface(typeFace);
        daynumber.setTypeface(typeFace);
		LinearLayoutManager layout = new LinearLayoutManager(getActivity());
		rankList = (EasyRecyclerView) view.findViewById(R.id.ranking_people_list);
		rankList.setLayoutManager(layout);
        // The adapter only supplies the row holder; binding a Dynamic to a row is up to
        // RankingViewHolder.
        madapter = new RecyclerArrayAdapter<Dynamic>(getActivity())
        {
			@Override
			public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType)
			{
				return new RankingViewHolder(parent);
			}
		};
		// setAdapterWithProgress shows the list's progress view until the adapter gets data.
		rankList.setAdapterWithProgress(madapter);
        // The more footer calls back onLoadMore when it is reached; the no-more footer uses a
        // separate layout.
        madapter.setMore(R.layout.view_more, this);
        madapter.setNoMore(R.layout.view_nomore);
        // Returning true consumes long presses on rows, with no other action.
        madapter.setOnItemLongClickListener(new RecyclerArrayAdapter.OnItemLongClickListener()
        {
            @Override
            public boolean onItemLongClick(int position) {
                return true;
            }
        });
        // When the error footer is shown or clicked, resumeMore is called so that loading more can
        // be tried again.
        madapter.setError(R.layout.view_error, new RecyclerArrayAdapter.OnErrorListener() {
        @Override
        public void onErrorShow() {
            madapter.resumeMore();
        }

        @Override
        public void onErrorClick() {
            madapter.resumeMore();
        }
    });
        //设置下拉刷新
		rankList.setRefreshListener(this);
		// Bound last, but setLevelProgress2 only uses it from handler code after initUI has
		// returned.
		levelProgressBar = (LevelProgressBar) view.findViewById(R.id.level);
    }
    
    /***
     * 设置等级
     */
    private void setLevelProgress(int type,long all,int current)
    {
    	switch (type)
		{
		case 0:
			float proportion=0.05F;
			levelProgressBar.setProgress((int) (current*proportion));
			break;
		case 1:
			float proportion2=0.025F;
			levelProgressBar.setProgress((int) (current*proportion2));
			break;
			
		case 2:
			float proportion3=0.016666668F;
			levelProgressBar.setProgress((int) (current*proportion3));
			break;
			
		case 3:
			float proportion4=0.0125F;
			levelProgressBar.setProgress((int) (current*proportion4));
			break;
			
		case 4:
			float proportion5=0.011111111F;
			levelProgressBar.setProgress((int) (current*proportion5));
			break;

        default:
            break;

		}
    }
    
    /**
     * Picks the medal by testing the thresholds from the highest down. Progress is measured from
     * zero to the next threshold: 100 / threshold × current. The two texts show that threshold and
     * how many swings are still needed, each with fixed text around the number.
     */
    private void setLevelProgress(long all,int current)
    {
    	if(current<=0){
    		medalIv.setImageResource(R.mipmap.medal_ordinary);
    		float proportion5=(float)100/(long)Const.ORDINARY_LEVEL;
    		levelProgressBar.setProgress((int) (current*proportion5));
    		allLevelNum.setText(Const.ORDINARY_LEVEL+"杆");
    		diffenceNum.setText("还差"+(Const.ORDINARY_LEVEL-current) + "杆");
    		return;
    	}
		// Above the highest threshold only the medal image changes; the bar and both texts keep
		// their previous values.
		if (current> Const.PLATINUM_LEVEL)
		{
			medalIv.setImageResource(R.mipmap.medal_platinum);
			
		}
		else if(current>Const.GOLD_LEVEL){
    		medalIv.setImageResource(R.mipmap.medal_platinum);
    		float proportion5=(float)100/(long)Const.PLATINUM_LEVEL;
    		levelProgressBar.setProgress((int) (current*proportion5));
    		allLevelNum.setText(Const.PLATINUM_LEVEL+"杆");
    		diffenceNum.setText("还差" + (Const.PLATINUM_LEVEL-current) + "杆");
    	}else if(current>Const.SILVER_LEVEL){
    		medalIv.setImageResource(R.mipmap.medal_gold);
    		float proportion5=(float)100/(long)Const.GOLD_LEVEL;
    		levelProgressBar.setProgress((int) (current*proportion5));
    		allLevelNum.setText(Const.GOLD_LEVEL+"杆");
    		diffenceNum.setText("还差" + (Const.GOLD_LEVEL-current)+ "杆");
    	}else if(current>Const.BRONZZE_LEVEL){
    		medalIv.setImageResource(R.mipmap.medal_silver);
    		float proportion5=(float)100/(long)Const.SILVER_LEVEL;
    		levelProgressBar.setProgress((int) (current*proportion5));
    		allLevelNum.setText(Const.SILVER_LEVEL+"杆");
    		diffenceNum.setText("还差" + (Const.SILVER_LEVEL-current) + "杆");
    	}else if(current>Const.PRIMARY_LEVEL){
    		medalIv.setImageResource(R.mipmap.medal_bronze);
    		float proportion5=(float)100/(long)Const.BRONZZE_LEVEL;
    		levelProgressBar.setProgress((int) (current*proportion5));
    		allLevelNum.setText(Const.BRONZZE_LEVEL+"杆");
    		diffenceNum.setText("还差" + (Const.BRONZZE_LEVEL-current) + "杆");
    	}else if (current > Const.ORDINARY_LEVEL)
		{
			medalIv.setImageResource(R.mipmap.medal_primary);
    		float proportion5=(float)100/(long)Const.PRIMARY_LEVEL;
    		levelProgressBar.setProgress((int) (current*proportion5));
    		allLevelNum.setText(Const.PRIMARY_LEVEL+"杆");
    		diffenceNum.setText("还差" + (Const.PRIMARY_LEVEL-current) + "杆");
		}else
		{
			medalIv.setImageResource(R.mipmap.medal_ordinary);
    		float proportion5=(float)100/(long)Const.ORDINARY_LEVEL;
    		levelProgressBar.setProgress((int) (current*proportion5));
    		allLevelNum.setText(Const.ORDINARY_LEVEL+"杆");
    		diffenceNum.setText("还差" + (Const.ORDINARY_LEVEL-current) + "杆");
			
		}
    }
    
    /**
     * Same medal choice as setLevelProgress, but progress is measured only within the current
     * band, from the lower threshold to the upper one: 100 / (upper − lower) × (current − lower).
     * For example, a current halfway between GOLD_LEVEL and PLATINUM_LEVEL gives 50. setProgress
     * gets the value cut to int, while setSecProgress gets the unrounded float.
     */
    private void setLevelProgress2(long all,int current)
    {
    	// Zero or negative totals are measured from zero against ORDINARY_LEVEL; a total of 0
    	// gives 0 progress and shows the whole threshold as still needed.
    	if(current<=0){
    		medalIv.setImageResource(R.mipmap.medal_ordinary);
    		float proportion5=(float)100/(long)Const.ORDINARY_LEVEL;
    		levelProgressBar.setProgress((int) (current*proportion5));
    		levelProgressBar.setSecProgress(current*proportion5);
    		allLevelNum.setText(Const.ORDINARY_LEVEL+"杆");
    		diffenceNum.setText("还差"+(Const.ORDINARY_LEVEL-current) + "杆");
    		return;
    	}
		// As in setLevelProgress, counts past the top threshold only set the medal.
		if (current> Const.PLATINUM_LEVEL)
		{
			medalIv.setImageResource(R.mipmap.medal_platinum);
			
		}
		else if(current>Const.GOLD_LEVEL){
    		medalIv.setImageResource(R.mipmap.medal_platinum);
    		// The band between GOLD_LEVEL and PLATINUM_LEVEL shows the platinum medal, so the
    		// medal shown is the one being worked toward.
    		float proportion5=(float)100/(long)(Const.PLATINUM_LEVEL-Const.GOLD_LEVEL);
    		levelProgressBar.setProgress((int) ((current-Const.GOLD_LEVEL)*proportion5));
    		levelProgressBar.setSecProgress((current-Const.GOLD_LEVEL)*proportion5);
    		LogUtil.d(TAG, "progress=="+(current-Const.GOLD_LEVEL)*proportion5);
    		allLevelNum.setText(Const.PLATINUM_LEVEL+"杆");
    		diffenceNum.setText("还差" + (Const.PLATINUM_LEVEL-current) + "杆");
    	}else if(current>Const.SILVER_LEVEL){
    		medalIv.setImageResource(R.mipmap.medal_gold);
    		float proportion5=(float)100/(long)(Const.GOLD_LEVEL-Const.SILVER_LEVEL);
    		levelProgressBar.setProgress((int) ((current-Const.SILVER_LEVEL)*proportion5));
    		levelProgressBar.setSecProgress((current-Const.SILVER_LEVEL)*proportion5);
    		allLevelNum.setText(Const.GOLD_LEVEL+"杆");
    		diffenceNum.setText("还差" + (Const.GOLD_LEVEL-current)+ "杆");
    	}else if(current>Const.BRONZZE_LEVEL){
    		medalIv.setImageResource(R.mipmap.medal_silver);
    		float proportion5=(float)100/(long)(Const.SILVER_LEVEL-Const.BRONZZE_LEVEL);
    		levelProgressBar.setProgress((int) ((current-Const.BRONZZE_LEVEL)*proportion5));
    		levelProgressBar.setSecProgress((current-Const.BRONZZE_LEVEL)*proportion5);
    		allLevelNum.setText(Const.SILVER_LEVEL+"杆");
    		diffenceNum.setText("还差" + (Const.SILVER_LEVEL-current) + "杆");
    	}else if(current>Const.PRIMARY_LEVEL){
    		medalIv.setImageResource(R.mipmap.medal_bronze);
    		float proportion5=(float)100/(long)(Const.BRONZZE_LEVEL-Const.PRIMARY_LEVEL);
    		levelProgressBar.setProgress((int) ((current-Const.PRIMARY_LEVEL)*proportion5));
    		levelProgressBar.setSecProgress((current-Const.PRIMARY_LEVEL)*proportion5);
    		LogUtil.d(TAG, "progress=="+(current-Const.PRIMARY_LEVEL)*proportion5);
    		allLevelNum.setText(Const.BRONZZE_LEVEL+"杆");
    		diffenceNum.setText("还差" + (Const.BRONZZE_LEVEL-current) + "杆");
    	}else if (current > Const.ORDINARY_LEVEL)
		{
			medalIv.setImageResource(R.mipmap.medal_primary);
    		// Lowest band with a lower threshold: progress counts from ORDINARY_LEVEL up to
    		// PRIMARY_LEVEL.
    		float proportion5=(float)100/(long)(Const.PRIMARY_LEVEL-Const.ORDINARY_LEVEL);
    		levelProgressBar.setProgress((int) ((current-Const.ORDINARY_LEVEL)*proportion5));
    		levelProgressBar.setSecProgress((current-Const.ORDINARY_LEVEL)*proportion5);
    		allLevelNum.setText(Const.PRIMARY_LEVEL+"杆");
    		diffenceNum.setText("还差" + (Const.PRIMARY_LEVEL-current) + "杆");
		}else
		{
			// Totals up to ORDINARY_LEVEL have no lower threshold, so this band is measured from
			// zero, as in the current <= 0 case.
			medalIv.setImageResource(R.mipmap.medal_ordinary);
    		float proportion5=(float)100/(long)Const.ORDINARY_LEVEL;
    		levelProgressBar.setSecProgress(current*proportion5);
    		levelProgressBar.setProgress((int) (current*proportion5));
    		allLevelNum.setText(Const.ORDINARY_LEVEL+"杆");
    		diffenceNum.setText("还差" + (Const.ORDINARY_LEVEL-current) + "杆");
    		LogUtil.d(TAG, "progress=="+current*proportion5);
			
		}
    }



	@Override
    protected int getLayoutID()
    {
        // Layout inflated by the base class; every id looked up in initUI must exist in it.
        return R.layout.my_training_main;
    }

    @Override
    protected void updateData()
    {
        // An external data update does the same thing as a swipe refresh, including its 2 second
        // delay.
        onRefresh();
    }

    @Override
    public void onDestroy()
    {
        // Drops delayed runnables and queued messages that are still pending. Requests already
        // running can still send later, which the getActivity check in handleMessage covers.
        handler.removeCallbacksAndMessages(null);
        myHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onRefresh()
    {
        // The runnable runs 2 seconds later on the handler thread; onDestroy removes it if it is
        // still pending.
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // The adapter is emptied before the network check, so with no connection the list
                // is left empty and the more footer is paused.
                madapter.clear();
                if (!Utils.isNetworkConnected(getActivity()))
                {
                    madapter.pauseMore();
                }
                else
                {
                    // Reloads the first page and the counts; the ranking rows reappear only when
                    // code 6 adds them to the emptied adapter.
                    rankingList.clear();
                    initTools();
                    madapter.notifyDataSetChanged();
                }
            }
        }, 2000);
    }

    @Override
    public void onLoadMore()
    {
        // Also delayed by 2 seconds. It reads the field offs when the runnable runs, so it uses
        // the offset from the latest successful page.
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (!Utils.isNetworkConnected(getActivity()))
                {
                    madapter.pauseMore();
                }
                else
                {
                    // rankingList is only a build buffer; case 6 clears it again before filling
                    // it.
                    rankingList.clear();
                    getmore(offs);
                }
            }
        }, 2000);
    }

    /**
     * Requests the first ranking page with offest and num. The reply is sent as code 6 when
     * isSuccess is true and code 7 otherwise, with the bean in msg.obj for both.
     */
    private void getRankData()
    {
        new FixedThreadExecutorUtil().RunInBackGround2(new FixedThreadExecutorUtil.CallBack()
        {
            @Override
            public void addTask()
            {
                OkHttpUtil okHttpUtil = new OkHttpUtil();
                // With offest 0 and num 8 the query ends "&offset=0&num=8".
                String path = "http://webapi.service-host.example/api/send_message?msg_handler=PlayerMsgHdr&opt_type=m_friend_rank&offset="
                        + offest + "&num=" + num;
                LogUtil.d(TAG, "排名路径===" + path);
                // The call is made inside the background task; its result is either the body or
                // one of the two marker strings checked below.
                String json = okHttpUtil.SendResquestWithOkHttp(path);
                LogUtil.d(TAG, "排名路径内容===" + json);
                // The first marker string leads to code 5 and the server-error toast, the second
                // to code 4 and the network toast, and an empty body to code 3. Only a non-empty
                // body other than these is parsed.
                if (!json.equals("网络异常"))
                {
                    if (!json.equals("网络不给力"))
                    {
                        if (!TextUtils.isEmpty(json))
                        {
                            Gson gson = new Gson();
                            SwingRankBean rankBean = gson.fromJson(json, new TypeToken<SwingRankBean>()
                            {
                            }.getType());
                            if (rankBean.isSuccess())
                            {
                                Message msg = new Message();
                                msg.what = 6;
                                msg.obj = rankBean;
                                myHandler.sendMessage(msg);
                            }
                            else
                            {
                                Message msg = new Message();
                                msg.what = 7;
                                msg.obj = rankBean;
                                myHandler.sendMessage(msg);
                            }
                        }
                        else
                        {
                            Message msg = new Message();
                            msg.what = 3;
                            myHandler.sendMessage(msg);
                        }
                    }
                    else
                    {
                        Message msg = new Message();
                        msg.what = 4;
                        myHandler.sendMessage(msg);
                    }
                }
                else
                {
                    Message msg = new Message();
                    msg.what = 5;
                    myHandler.sendMessage(msg);
                }
            }
        });
    }
    
    /**
     * Same request and parsing as getRankData, but the offset is passed in. All of its failure
     * messages set arg1 = 1, so the handler also pauses the load-more footer, while success (code
     * 6) is handled the same as the first page.
     */
    private void getmore(final int offs)
    {
    	// The parameter offs shadows the field, so the task uses the value passed at call time
    	// even if a later reply changes the field.
    	new FixedThreadExecutorUtil().RunInBackGround2(new FixedThreadExecutorUtil.CallBack()
    	{
    		@Override
    		public void addTask()
    		{
    			OkHttpUtil okHttpUtil = new OkHttpUtil();
    			String path = "http://webapi.service-host.example/api/send_message?msg_handler=PlayerMsgHdr&opt_type=m_friend_rank&offset="
    					+ offs + "&num=" + num;
    			LogUtil.d(TAG, "排名路径===" + path);
    			String json = okHttpUtil.SendResquestWithOkHttp(path);
    			LogUtil.d(TAG, "排名路径内容===" + json);
    			if (!json.equals("网络异常"))
    			{
    				if (!json.equals("网络不给力"))
    				{
    					if (!TextUtils.isEmpty(json))
    					{
    						Gson gson = new Gson();
    						SwingRankBean rankBean = gson.fromJson(json, new TypeToken<SwingRankBean>()
    						{
    						}.getType());
    						if (rankBean.isSuccess())
    						{
    							Message msg = new Message();
    							msg.what = 6;
    							msg.obj = rankBean;
    							myHandler.sendMessage(msg);
    						}
    						else
    						{
    							Message msg = new Message();
    							msg.what = 7;
    							msg.obj = rankBean;
    							msg.arg1 = 1;
    							myHandler.sendMessage(msg);
    						}
    					}
    					else
    					{
    						Message msg = new Message();
    						msg.what = 3;
    						msg.arg1 = 1;
    						myHandler.sendMessage(msg);
    					}
    				}
    				else
    				{
    					Message msg = new Message();
    					msg.what = 4;
    					msg.arg1 = 1;
    					myHandler.sendMessage(msg);
    				}
    			}
    			else
    			{
    				Message msg = new Message();
    				msg.what = 5;
    				msg.arg1 = 1;
    				myHandler.sendMessage(msg);
    			}
    		}
    	});
    }

    /**
     * Fetches the swing counts without paging parameters. The parsed bean is stored in
     * mySwinCountBean before code 1 or 2 is sent, because the handler reads that field rather than
     * msg.obj.
     */
    private void getSwingCount()
    {

        new FixedThreadExecutorUtil().RunInBackGround2(new FixedThreadExecutorUtil.CallBack()
        {
            @Override
            public void addTask()
            {
                OkHttpUtil okHttpUtil = new OkHttpUtil();
                String path = "http://webapi.service-host.example/api/send_message?msg_handler=PlayerSwingLogMsgHdr&opt_type=m_swing_count";
                LogUtil.d(TAG, "挥杆数路劲===" + path);
                String json = okHttpUtil.SendResquestWithOkHttp(path);
                LogUtil.d(TAG, "挥杆数内容内容===" + json);
                if (!json.equals("网络异常"))
                {
                    if (!json.equals("网络不给力"))
                    {
                        if (!TextUtils.isEmpty(json))
                        {
                            Gson gson = new Gson();
                            // Assigned on the background thread; the handler thread reads it only
                            // after the message sent below it.
                            mySwinCountBean = gson.fromJson(json, new TypeToken<MySwinCountBean>()
                            {
                            }.getType());
                            if (mySwinCountBean.isSuccess())
                            {
                                Message msg = new Message();
                                msg.what = 1;
                                myHandler.sendMessage(msg);
                            }
                            else
                            {
                                Message msg = new Message();
                                msg.what = 2;
                                myHandler.sendMessage(msg);
                            }
                        }
                        else
                        {
                            Message msg = new Message();
                            msg.what = 3;
                            myHandler.sendMessage(msg);
                        }
                    }
                    else
                    {
                        Message msg = new Message();
                        msg.what = 4;
                        myHandler.sendMessage(msg);
                    }
                }
                else
                {
                    Message msg = new Message();
                    msg.what = 5;
                    myHandler.sendMessage(msg);
                }
            }
        });
    }
    
    /**
     * Fetches the profile for the given user id and stores it in personDataBean for code 8, which
     * loads its smallPic into userIcon.
     */
    private void getUserHead(final int userId)
    {
    	new FixedThreadExecutorUtil().RunInBackGround2(new FixedThreadExecutorUtil.CallBack()
    	{
    		@Override
    		public void addTask()
    		{
    			OkHttpUtil okHttpUtil = new OkHttpUtil();
    			String path = "http://webapi.service-host.example/api/send_message?msg_handler=PlayerMsgHdr&opt_type=p_show_detail&puId="
    					+ userId;
    			LogUtil.d(TAG, "个人资料路径" + path);
    			String json = okHttpUtil.SendResquestWithOkHttp(path);
    			LogUtil.d(TAG, "个人资料路径内容===" + json);
    			if (!json.equals("网络异常"))
    			{
    				if (!json.equals("网络不给力"))
    				{
    					if (!TextUtils.isEmpty(json))
    					{
    						Gson gson = new Gson();
    						personDataBean = gson.fromJson(json, new TypeToken<PersonDataBean>()
    						{
    						}.getType());
    						// Only a successful profile sends a message; when isSuccess is false
    						// nothing is sent, and the avatar keeps whatever it showed before.
    						if (personDataBean.isSuccess())
    						{
    							Message msg = new Message();
    							msg.what = 8;
    							myHandler.sendMessage(msg);
    						}
    					}
    					else
    					{
    						Message msg = new Message();
    						msg.what = 3;
    						myHandler.sendMessage(msg);
    					}
    				}
    				else
    				{
    					Message msg = new Message();
    					msg.what = 4;
    					myHandler.sendMessage(msg);
    				}
    			}
    			else
    			{
    				Message msg = new Message();
    				msg.what = 5;
    				myHandler.sendMessage(msg);
    			}
    		}
    	});
    }

}
