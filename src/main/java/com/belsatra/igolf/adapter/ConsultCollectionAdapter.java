/*
 * Binds a list of Dynamic posts into RecyclerView rows, showing avatar, text, counts and either an
 * image carousel or a video thumbnail. Tapping a row opens the detail, author or share screens.
 * The praise, favourite and delete buttons each start a background HTTP request. Praise and
 * favourite replies are parsed under a lock on the adapter into shared fields, then posted to
 * myHandler. The handler updates the matching Dynamic and refreshes the wrapping adapter, while
 * local broadcasts tell other screens of each change. setMyWrapAdapter must be called before any
 * such reply arrives.
 */
package com.belsatra.igolf.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.belsatra.igolf.activity.ConsultContentActivity;
import com.belsatra.igolf.Bean.AdvertisingBean;
import com.belsatra.igolf.Bean.LoginBean;
import com.belsatra.igolf.Bean.MsgBean;
import com.belsatra.igolf.Dynamic;
import com.belsatra.igolf.R;
import com.belsatra.igolf.fragment.UserNameFragmentActivity;
import com.belsatra.igolf.threeactivity.LoginActivity;
import com.belsatra.igolf.util.FixedThreadExecutorUtil;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.ToastUtil;
import com.belsatra.igolf.util.OkHttpUtil;
import com.belsatra.igolf.view.CircleImageView;
import com.belsatra.igolf.view.GridViewInScroll;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资讯收藏的adapter
 */

public class ConsultCollectionAdapter extends RecyclerView.Adapter<ConsultCollectionAdapter.ViewHolder> {

	Context context;
	private MyWrapAdapter myWrapAdapter;
	/**
	 * Parsed reply of the latest pareJson call; the praise-add path reads its nested "object"
	 * entry to get the new approveId.
	 */
	private JSONObject object = null;
	/**
	 * Text of the reply's "success" key as set by pareJson; compared against "true", and forced to
	 * "false" when parsing fails.
	 */
	private String success;
	private Boolean isPraise;
	/**
	 * Server error text from the latest reply, shown in a toast before the login screen opens;
	 * null after a parse failure.
	 */
	private String exception;
	private ImageView praise;
	/**
	 * Holds the approveId from the most recent successful praise; it is copied into the message
	 * bundle for handler case 1.
	 */
	private String approveString;
	private String collectionid;
	private String approveId;
	/**
	 * Favour id from the most recent successful favourite request, the same int that travels in
	 * msg.arg1.
	 */
	private int collectionString;
	private ImageView collection;
	private Boolean isCollection;
	private String praiseid;
	private String total;
	private TextView praise_total;
	private String objectId;
	private String typeId;
	private String objectTypeId;
	private String publisherId;
	private TextView person_delect;
	private List<String> pics;



	/**
	 * The handler calls notifyDataSetChanged on this wrapper after every state change, so it must
	 * be set before the first praise or favourite reply comes back.
	 */
	public void setMyWrapAdapter(MyWrapAdapter myWrapAdapter) {
		this.myWrapAdapter = myWrapAdapter;
	}

	private List<Dynamic> mContentList;

	/**
	 * Keeps the caller's list reference itself, so later changes made through either side are seen
	 * by the other.
	 */
	public ConsultCollectionAdapter(List<Dynamic> nearBallDataList) {

		mContentList = nearBallDataList;
	}

	@Override
	public ConsultCollectionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflates with attachToRoot false so the RecyclerView, not the inflater, adds the row to
		// the parent.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.quxiu_listview_item_layout, parent, false);
		ViewHolder holder = new ViewHolder(view);

		return holder;
	}

	@Override
	public void onBindViewHolder(final ConsultCollectionAdapter.ViewHolder holder, final int position) {

		// The same Dynamic object is captured by every listener below, so toggle state read at
		// click time reflects updates the handler made since binding.
		final Dynamic dynamic = mContentList.get(position);

		Picasso.with(holder.quxiuContentView.getContext()).load(dynamic.getUserImage()).error(R.mipmap.default_icon).into(holder.userImg);

		objectId = dynamic.getObjectId();
		typeId = dynamic.getTypeId();
		objectTypeId = dynamic.getObjectTypeId();
		publisherId = dynamic.getPublisherId();
		// The praise, favourite, count and delete views are looked up here on each bind rather
		// than cached in ViewHolder.
		praise = (ImageView) holder.quxiuContentView.findViewById(R.id.praise);
		collection = (ImageView) holder.quxiuContentView.findViewById(R.id.collection);
		holder.content.setText(dynamic.getContent());
		holder.UserName.setText(dynamic.getName());
		praise_total = (TextView) holder.quxiuContentView.findViewById(R.id.praise_total);
		praise_total.setText(dynamic.getCountAppr());
		holder.preview_total.setText(dynamic.getCountVisit());
		holder.diftime.setText(dynamic.getDiftime());
		//显示删除键
		person_delect = (TextView) holder.quxiuContentView.findViewById(R.id.person_delect);
		// The delete button appears only when the Dynamic is flagged for it; otherwise it is GONE
		// and takes no space.
		boolean isDelect = dynamic.getShowDelect();
		if(isDelect){
			person_delect.setVisibility(View.VISIBLE);
		}else{
			person_delect.setVisibility(View.GONE);
		}
		String video_path = dynamic.getVideoPath();
		// Copies the server's approve flag into the local praise flag, which the praise click
		// reads to choose between adding and removing.
		boolean isAppor = dynamic.getApprove();
		if(isAppor){
			praise.setImageResource(R.mipmap.new_priase_press);
			dynamic.setPraise(true);
		}else{
			praise.setImageResource(R.mipmap.new_priase);
			dynamic.setPraise(false);
		}
		// Likewise copies the favour flag into the collection flag that the favourite click uses
		// to choose add or cancel.
		boolean isFavo = dynamic.getFavour();
		if(isFavo){
			collection.setImageResource(R.mipmap.collection_click);
			dynamic.setCollection(true);
		}else{
			collection.setImageResource(R.mipmap.collection);
			dynamic.setCollection(false);
		}

		// Media priority: a non-empty image list wins and shows the carousel, a video path comes
		// next, and with neither all three media views are hidden.
		if (dynamic.getImageList() != null && dynamic.getImageList().size() > 0) {
			holder.videolayout.setVisibility(View.GONE);
			holder.rollPagerView.setVisibility(View.VISIBLE);
			holder.layout.setVisibility(View.VISIBLE);

			// Both dot colours come from the same resource, so selected and unselected indicator
			// dots look alike.
			holder.rollPagerView.setHintView(new ColorPointHintView(holder.quxiuContentView.getContext(), holder.quxiuContentView.getContext().getResources().getColor(R.color.no_color), holder.quxiuContentView.getContext().getResources().getColor(R.color.no_color)));
			//设置播放时间间隔
			if (dynamic.getImageList().size() > 1) {
				holder.rollPagerView.setPlayDelay(3000);
			}
			holder.rollPagerView.setAnimationDurtion(500);

			// Copies the image URLs into a fresh list and passes an empty advert list, so the
			// pager shows only this post's pictures.
			pics = new ArrayList<String>();
			List<AdvertisingBean> adPics = new ArrayList<>();


			for(int i = 0; i < dynamic.getImageList().size(); i ++) {
				String name = dynamic.getImageList().get(i);
				pics.add(name);
			}
			ScalePagerAdapter mscale = new ScalePagerAdapter(holder.quxiuContentView.getContext(), pics, adPics);
			holder.rollPagerView.setAdapter(mscale);

		} else if (!TextUtils.isEmpty(video_path)) {

			holder.rollPagerView.setVisibility(View.GONE);
			holder.layout.setVisibility(View.GONE);
			holder.videolayout.setVisibility(View.VISIBLE);
			Picasso.with(holder.quxiuContentView.getContext()).load(video_path).error(R.mipmap.default_icon).into(holder.videoIv);

		} else {

			holder.rollPagerView.setVisibility(View.GONE);
			holder.videolayout.setVisibility(View.GONE);
			holder.layout.setVisibility(View.GONE);
		}

		// The content image, the whole row and the discuss button all open ConsultContentActivity
		// with the same communityId and typeId extras.
		holder.layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Re-reads the item by the position captured at bind time instead of using the
				// outer dynamic.
				Dynamic dynamic = mContentList.get(position);
				Intent mIntent = new Intent();
				mIntent.putExtra("communityId", dynamic.getCommunityId());
				mIntent.putExtra("typeId", dynamic.getTypeId());
				mIntent.setClass(view.getContext(), ConsultContentActivity.class);
				view.getContext().startActivity(mIntent);
			}
		});

		holder.quxiuContentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Dynamic dynamic = mContentList.get(position);
				Intent mIntent = new Intent();
				mIntent.putExtra("communityId", dynamic.getCommunityId());
				mIntent.putExtra("typeId", dynamic.getTypeId());
				mIntent.setClass(view.getContext(), ConsultContentActivity.class);
				view.getContext().startActivity(mIntent);
			}
		});

		// The preview icon has an empty listener, so tapping it does nothing.
		holder.preview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});

		//点赞图片的点击事件，判断是否已点赞
		praise.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//点赞或取消点赞
				LogUtil.e("取消点赞路径", "进入取消点赞");
				LogUtil.e("取消点赞路径", "" + String.valueOf(isPraise));
				// The communityId is captured before the thread starts; it identifies the row in
				// the handler message and the broadcast.
				final String praiseid = dynamic.getCommunityId();
				// The local praise flag decides the request: true removes the existing approval by
				// its approveId, false creates a new one.
				if (dynamic.getPraise()) {
					//取消点赞操作

					new Thread(new Runnable() {
						@Override
						public void run() {
							LogUtil.e("取消点赞路径", "进入取消点赞");
							boolean isAppor = dynamic.getApprove();
							// Inside the thread, the server approve flag must also be true;
							// otherwise the thread ends without a request or any feedback.
							if (isAppor) {
								approveId = dynamic.getApproveId();
								OkHttpUtil okHttpUtil = new OkHttpUtil();
								String url = "http://api.example/api/send_message?msg_handler=CommonSnsApproveMsgHdr&opt_type=u_delete_approve&approveId=" + approveId;
								LogUtil.e("取消点赞路径", url);
								String result = okHttpUtil.SendResquestWithOkHttp(url);
								LogUtil.e("点赞内容", result);
								// Three outcomes: the network-error marker string gives a
								// server_error toast, an empty body gives unknown_error, and
								// anything else is parsed.
								if (!result.equals("网络异常")) {
									if (!TextUtils.isEmpty(result)) {
										//解析json
										synchronized (ConsultCollectionAdapter.this) {
											pareJson(result);
											if (success.equals("true")) {
												Message msg = new Message();
												// Case 3 lowers the count by one and clears both
												// praise flags on the UI side.
												msg.what = 3;
												msg.obj = praiseid;
												myHandler.sendMessage(msg);
												// Local broadcast carrying the communityId so other
												// screens can drop their praise state for this post.
												Intent redintent = new Intent("com.android.iglof.consultred");
												redintent.putExtra("communityId", praiseid);
												LocalBroadcastManager.getInstance(holder.quxiuContentView.getContext()).sendBroadcast(redintent);
											} else {
												// Any non-true reply shows the server's exception
												// text and then opens LoginActivity.
												ToastUtil.postShortToast(holder.quxiuContentView.getContext(), exception);
												Intent personaData = new Intent(holder.quxiuContentView.getContext(), LoginActivity.class);
												holder.quxiuContentView.getContext().startActivity(personaData);
											}
										}
									} else {
										ToastUtil.postShortToast(holder.quxiuContentView.getContext(), R.string.unknown_error);
									}
								} else {
									ToastUtil.postShortToast(holder.quxiuContentView.getContext(), R.string.server_error);
								}

							}
						}
					}).start();

				} else {
					//点赞操作
					LogUtil.e("点赞路径", "dddd");
					new Thread(new Runnable() {
						@Override
						public void run() {
							OkHttpUtil okHttpUtil = new OkHttpUtil();

							// Fixed typeId 18 and an empty remark; the post is identified by its
							// communityId.
							String url = "http://api.example/api/send_message?msg_handler=CommonSnsApproveMsgHdr&opt_type=u_make_approve&objectId=" + dynamic.getCommunityId() + "&typeId=18" + "&remark=";
							LogUtil.e("点赞路径", url);
							String result = okHttpUtil.SendResquestWithOkHttp(url);
							LogUtil.e("点赞内容", result);
							if (!result.equals("网络异常")) {
								if (!TextUtils.isEmpty(result)) {
									//解析json
									synchronized (ConsultCollectionAdapter.this) {
										pareJson(result);
										if (success.equals("true")) {
											//点赞成功后获取approveId
											try {
												// The new approval's id sits in a nested "object"
												// entry. A JSONException here is only printed, and
												// the success message is still sent.
												JSONObject pobject = new JSONObject(object.getString("object"));
												approveString = pobject.getString("approveId");
												LogUtil.e("点赞路径", approveString);
											} catch (JSONException e) {
												e.printStackTrace();
											}
											Message msg = new Message();
											msg.what = 1;
											msg.obj = praiseid;
											// The id rides in the message bundle so case 1 can
											// store it on the Dynamic, making a later cancel
											// possible.
											msg.getData().putString("approveId", approveString);
											myHandler.sendMessage(msg);

											// Broadcast so other screens can mark this post as
											// praised.
											Intent addintent = new Intent("com.android.iglof.consultadd");
											addintent.putExtra("communityId", praiseid);
											LocalBroadcastManager.getInstance(holder.quxiuContentView.getContext()).sendBroadcast(addintent);
										} else {
											ToastUtil.postShortToast(holder.quxiuContentView.getContext(), exception);
											Intent personaData = new Intent(holder.quxiuContentView.getContext(), LoginActivity.class);
											holder.quxiuContentView.getContext().startActivity(personaData);
										}
									}
								} else {
									ToastUtil.postShortToast(holder.quxiuContentView.getContext(), R.string.unknown_error);
								}
							} else {
								ToastUtil.postShortToast(holder.quxiuContentView.getContext(), R.string.server_error);
							}
						}
					}).start();

				}
			}
		});

		//点击分享
		holder.share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String title = dynamic.getContent();

				// Share title, text and comment are all the post content, while the title URL,
				// link and site URL all point to the community detail page for this communityId.
				OnekeyShare oks = new OnekeyShare();
				//关闭sso授权
				oks.disableSSOWhenAuthorize();

				oks.setTitle(title);

				oks.setTitleUrl("http://api.example//wx2/community_detail.jsp?communityId=" + dynamic.getCommunityId());

				oks.setText(title);

				oks.setImageUrl("http://f1.sharesdk.cn/imgs/2014/02/26/owWpLZo_638x960.jpg");

				oks.setUrl("http://api.example//wx2/community_detail.jsp?communityId=" + dynamic.getCommunityId());

				oks.setComment(title);
				oks.setSite("示例社区");
				oks.setSiteUrl("http://api.example//wx2/community_detail.jsp?communityId=" + dynamic.getCommunityId());

				// 启动分享GUI
				oks.show(holder.quxiuContentView.getContext());

			}
		});

		//点击收藏之后
		collection.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				final String collectionid = dynamic.getCommunityId();
				// Same toggle pattern as praise: the collection flag chooses between deleting by
				// favourId and creating a new favourite.
				if (dynamic.getCollection()) {
					//取消收藏
					LogUtil.e("取消收藏", "cancel------");
					new Thread(new Runnable() {
						@Override
						public void run() {
							String favourId = dynamic.getFavourId();
							OkHttpUtil okHttpUtil = new OkHttpUtil();
							String url = "http://api.example/api/send_message?msg_handler=CommonSnsFavourMsgHdr&opt_type=u_delete_favour&favourId=" + favourId;
							LogUtil.e("cancel收藏路径", url);
							String result = okHttpUtil.SendResquestWithOkHttp(url);
							if (!result.equals("网络异常")) {
								if (!TextUtils.isEmpty(result)) {
									//解析json
									synchronized (ConsultCollectionAdapter.this) {
										pareJson(result);
										if (success.equals("true")) {

											Message msg = new Message();
											// Case 4 clears both favourite flags; the stored
											// favourId is left as it was.
											msg.what = 4;
											msg.obj = collectionid;
											myHandler.sendMessage(msg);

											Intent Credintent = new Intent("com.android.iglof.consultcred");
											Credintent.putExtra("communityId", collectionid);
											LocalBroadcastManager.getInstance(holder.quxiuContentView.getContext()).sendBroadcast(Credintent);
										} else {
											ToastUtil.postShortToast(holder.quxiuContentView.getContext(), exception);
											Intent personaData = new Intent(holder.quxiuContentView.getContext(), LoginActivity.class);
											holder.quxiuContentView.getContext().startActivity(personaData);
										}
									}
								} else {
									ToastUtil.postShortToast(holder.quxiuContentView.getContext(), R.string.unknown_error);
								}
							} else {
								ToastUtil.postShortToast(holder.quxiuContentView.getContext(), R.string.server_error);
							}
						}
					}).start();

				} else {
					//收藏操作
					new Thread(new Runnable() {
						@Override
						public void run() {
							OkHttpUtil okHttpUtil = new OkHttpUtil();
							// Object type 18 with the post's communityId, plus the publisher as
							// portalUserId.
							String url = "http://api.example/api/send_message?msg_handler=CommonSnsFavourMsgHdr&opt_type=u_make_favour&objectTypeId=18&objectId=" + dynamic.getCommunityId() + "&portalUserId=" + dynamic.getPublisherId();
							LogUtil.e("收藏路径", url);
							String result = okHttpUtil.SendResquestWithOkHttp(url);
							LogUtil.e("收藏内容", result);
							if (!result.equals("网络异常")) {
								if (!TextUtils.isEmpty(result)) {

									// This path parses with Gson into MsgBean rather than
									// pareJson, so the int favourId can be read directly.
									Gson gson = new Gson();
									MsgBean msgBean;
									try {
										msgBean = gson.fromJson(result, new TypeToken<MsgBean>() {
										}.getType());//将JSON格式转换成bean文件
									} catch (JsonSyntaxException e) {
										e.printStackTrace();
										ToastUtil.postShortToast(holder.quxiuContentView.getContext(), R.string.unknown_error);
										return;
									}
									LogUtil.e("msgBean", msgBean.toString());
									if (msgBean.isSuccess()) {

										collectionString = msgBean.getObject().getCommonSnsFavour().getFavourId();

										ToastUtil.postShortToast(holder.quxiuContentView.getContext(), "收藏成功!");
										Message msg = new Message();
										// Case 2 sets both favourite flags and stores arg1 as the
										// favourId string, e.g. 57 becomes "57".
										msg.what = 2;
										msg.obj = collectionid;
										msg.arg1 = msgBean.getObject().getCommonSnsFavour().getFavourId();
										myHandler.sendMessage(msg);
									} else {
										// pareJson runs here only to pull the exception text for
										// the toast, under the same lock as the other paths.
										synchronized (ConsultCollectionAdapter.this) {
											pareJson(result);
											ToastUtil.postShortToast(holder.quxiuContentView.getContext(), exception);
										}
										Intent personaData = new Intent(holder.quxiuContentView.getContext(), LoginActivity.class);
										holder.quxiuContentView.getContext().startActivity(personaData);
									}
								} else {
									ToastUtil.postShortToast(holder.quxiuContentView.getContext(), R.string.unknown_error);
								}
							} else {
								ToastUtil.postShortToast(holder.quxiuContentView.getContext(), R.string.server_error);
							}
						}
					}).start();

				}
			}
		});

		// Deletion of the post is run through FixedThreadExecutorUtil's callback instead of a raw
		// Thread.
		person_delect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				FixedThreadExecutorUtil fixedThreadExecutorUtil = new FixedThreadExecutorUtil();
				fixedThreadExecutorUtil.RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
					@Override
					public void addTask() {
						OkHttpUtil okHttpUtil = new OkHttpUtil();
						String url = "http://api.example/api/send_message?msg_handler=CommonTeachCommunityMsgHdr&opt_type=m_delete_community_teach&teachCommunityId=" + dynamic.getCommunityId();
						LogUtil.e("ConsultCollectionFragment", url);
						String result = okHttpUtil.SendResquestWithOkHttp(url);
						LogUtil.e("ConsultCollectionFragment", result);
						if (!result.equals("网络异常")){
							if (!TextUtils.isEmpty(result)) {
								Gson gson = new Gson();
								LoginBean loginBean;
								try {
									// The reply is read as a LoginBean only for its success flag
									// and exception text.
									loginBean = gson.fromJson(result, new TypeToken<LoginBean>() {
									}.getType());
								} catch (JsonSyntaxException e) {
									e.printStackTrace();
									ToastUtil.postShortToast(holder.quxiuContentView.getContext(), R.string.unknown_error);
									return;
								}
								if (loginBean.isSuccess()) {
									ToastUtil.postShortToast(holder.quxiuContentView.getContext(), "删除成功!");
									// On success a broadcast with no extras is sent; the list
									// itself is not changed here, so removing the row is left to
									// whoever receives it.
									Intent intent = new Intent("android.intent.action.DELECTTEACHCOMMUNITY");
									LocalBroadcastManager.getInstance(holder.quxiuContentView.getContext()).sendBroadcast(intent);
								} else {
									ToastUtil.postShortToast(holder.quxiuContentView.getContext(), loginBean.getException());
								}
							} else {
								ToastUtil.postShortToast(holder.quxiuContentView.getContext(), R.string.unknown_error);
							}
						}else {
							ToastUtil.postShortToast(holder.quxiuContentView.getContext(), R.string.server_error);
						}


					}
				});
			}
		});

		//点击评论
		holder.discuss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Dynamic dynamic = mContentList.get(position);
				Intent mIntent = new Intent();
				mIntent.putExtra("communityId", dynamic.getCommunityId());
				mIntent.putExtra("typeId", dynamic.getTypeId());
				mIntent.setClass(view.getContext(), ConsultContentActivity.class);
				view.getContext().startActivity(mIntent);
			}
		});

		//点击用户图像查看详情
		holder.userImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Dynamic dynamic = mContentList.get(position);
				Intent UserDetaillIntent = new Intent();
				UserDetaillIntent.putExtra("PublisherId", dynamic.getPublisherId());
				UserDetaillIntent.setClass(view.getContext(), UserNameFragmentActivity.class);
				view.getContext().startActivity(UserDetaillIntent);
			}
		});

	}

	/**
	 * ArrayAdapter of image URLs for a grid; each cell loads its URL with Picasso and falls back
	 * to the default icon on error.
	 */
	class GridViewAdapter extends ArrayAdapter<String> {

		private DisplayImageOptions imageLodeOoptions;
		private Context mcontext;

		public GridViewAdapter(Context context, List<String> datas) {

			super(context, 0, datas);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled cell when one is given and inflates a new one only when
			// convertView is null.
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.quxiu_gridview_item_layout, null);
			}

			String url = getItem(position);

			ImageView imageview = (ImageView) convertView.findViewById(R.id.imageview);

			int width = dip2px(getContext(),getContext().getResources().getDimension(R.dimen.gridview_item_width));
			ImageSize mImageSize = new ImageSize(width, width);

			Picasso.with(convertView.getContext()).load(url).error(R.mipmap.default_icon).into(imageview);

			return convertView;
		}
	}

	/**
	 * Caches the row's fixed child views once per holder so binding avoids repeated lookups for
	 * them.
	 */
	static class ViewHolder extends RecyclerView.ViewHolder {

		CircleImageView userImg;
		ImageView ShowPicture;
		private TextView content;
		private TextView UserName;
		private TextView diftime;
		ImageView preview;
		ImageView praise_nobg;
		ImageView share;
		ImageView videoIv;
		ImageView discuss;
		TextView preview_total;
		GridViewInScroll gridView;
		ImageView layout;
		RelativeLayout videolayout;
		View quxiuContentView;

		DisplayImageOptions imageLodeOoptions;

		RollPagerView rollPagerView;

		public ViewHolder(View itemView) {
			super(itemView);
			quxiuContentView = itemView;
			userImg = (CircleImageView) itemView.findViewById(R.id.imageLogo);
			gridView = (GridViewInScroll) itemView.findViewById(R.id.gridView);
			ShowPicture = (ImageView) itemView.findViewById(R.id.show_picture);
			content = (TextView) itemView.findViewById(R.id.content);
			UserName = (TextView) itemView.findViewById(R.id.UserName);
			diftime = (TextView) itemView.findViewById(R.id.diftime);
			preview = (ImageView) itemView.findViewById(R.id.preview);
			praise_nobg = (ImageView) itemView.findViewById(R.id.praise_nobg);
			share = (ImageView) itemView.findViewById(R.id.share);
			videoIv = (ImageView) itemView.findViewById(R.id.video_iv);
			discuss = (ImageView) itemView.findViewById(R.id.discuss);
			preview_total = (TextView) itemView.findViewById(R.id.preview_total);
			layout = (ImageView) itemView.findViewById(R.id.contentlyout);
			videolayout = (RelativeLayout) itemView.findViewById(R.id.video_layout);
			rollPagerView = (RollPagerView) itemView.findViewById(R.id.roll_view_pager);

		}
	}

	//解析json
	private void pareJson(String result) {
		try {
			object = new JSONObject(result);
			success = object.getString("success");
			LogUtil.e("success", success);
			// optString yields an empty string when no exception key exists, unlike getString,
			// which would throw.
			exception = object.optString("exception");
			LogUtil.e("exception", exception);
		} catch (JSONException e) {
			e.printStackTrace();
			success = "false";
			exception = null;
		}
	}

	//在主线程显示提示
	@Override
	public int getItemCount() {
		// Row count follows the shared list directly, so callers must notify the adapter after
		// changing that list.
		return mContentList.size();
	}

	/**
	 * handleMessage runs on the Looper of the thread that created the adapter. Request threads
	 * post here instead of touching list state or views themselves.
	 */
	Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1://点赞
					LogUtil.e("QU", "case 1 start-----");
					LogUtil.e("QU", "approveString===" + approveString);
					//通知点赞数
					for (Dynamic dyn : mContentList) {
						// msg.obj holds the communityId string; only the first Dynamic with that
						// id is updated, since the loop breaks after it.
						if (dyn.getCommunityId().equals(msg.obj)) {
							LogUtil.e("QU", "start-----");
							// The count must be a decimal integer string. For example, "12"
							// becomes 13 and is stored back as "13".
							int integer = Integer.valueOf(dyn.getCountAppr());
							LogUtil.e("QU", "integer-----" + integer);
							integer = integer + 1;
							LogUtil.e("QU", "integer-----" + integer);
							dyn.setCountAppr(integer + "");
							dyn.setApprove(true);
							dyn.setPraise(true);
							// Stores the approveId from the bundle, which the cancel path sends
							// later as its approveId parameter.
							dyn.setApproveId(msg.getData().getString("approveId"));
							myWrapAdapter.notifyDataSetChanged();
							break;
						}
					}
					break;
				case 2://收藏
					for (Dynamic dyn : mContentList) {
						if (dyn.getCommunityId().equals(msg.obj)) {
							dyn.setFavour(true);
							dyn.setCollection(true);
							// arg1 is an int, so it is turned back into the string form the
							// Dynamic keeps.
							dyn.setFavourId(String.valueOf(msg.arg1));

							//通知收藏图片更换
							myWrapAdapter.notifyDataSetChanged();
							break;
						}
					}
					break;

				case 3://取消赞
					for (Dynamic dyn : mContentList) {
						if (dyn.getCommunityId().equals(msg.obj)) {
							LogUtil.e("QU", "start-----");
							// Mirror of case 1: for example, "13" becomes 12 and is stored as
							// "12".
							int integer = Integer.valueOf(dyn.getCountAppr());
							LogUtil.e("QU", "integer-----" + integer);
							integer = integer - 1;
							LogUtil.e("QU", "integer-----" + integer);
							dyn.setCountAppr(integer + "");
							dyn.setApprove(false);
							dyn.setPraise(false);

							//通知点赞和数量变化
							myWrapAdapter.notifyDataSetChanged();
							break;
						}
					}
					break;

				case 4://取消收藏
					for (Dynamic dyn : mContentList) {
						if (dyn.getCommunityId().equals(msg.obj)) {
							dyn.setFavour(false);
							dyn.setCollection(false);

							//通知收藏图片更换
							myWrapAdapter.notifyDataSetChanged();
							break;
						}
					}
					break;
			}
		}
	};
	
	/**
	 * Converts density-independent pixels to pixels, rounding to nearest by adding 0.5 before
	 * truncating; for example, 48 at density 2.0 gives 96.5, which becomes 96.
	 */
	public static int dip2px(Context context, float dpValue){

		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

}
