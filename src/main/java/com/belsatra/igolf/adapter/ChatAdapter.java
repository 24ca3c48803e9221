/*
 * Renders a chat history as list rows, choosing for each Msg whether it appears in the left (from)
 * or right (to) bubble and whether it shows text, a picture, a video thumbnail or a static map
 * image. getView inflates or reuses a row, caches its child views in a ViewHodler, then sets
 * visibility and content from the message's isComing flag and type string. Avatars load through
 * Picasso, while pictures and map images go through a shared FinalBitmap loader. The inner onClick
 * and onLongCilck listeners, plus two anonymous video listeners, are re-attached on every bind so
 * they act on the message currently shown.
 */
package com.belsatra.igolf.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belsatra.igolf.R;
import com.belsatra.igolf.secondactivity.ImgPageActivity;
import com.belsatra.igolf.secondactivity.VitamioActivity;
import com.belsatra.igolf.server.Msg;
import com.belsatra.igolf.util.ExpressionUtil;
import com.belsatra.igolf.util.FormatTools;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.PreferencesUtils;
import com.belsatra.igolf.util.ToastUtil;
import com.belsatra.igolf.util.Utils;
import com.belsatra.igolf.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;

@SuppressLint("NewApi")
public class ChatAdapter extends BaseAdapter {
	private Context mContext;
	private MediaController mediaCtlr;
	private List<Msg> list;
	/**
	 * Path suffixes appended to the avatar host URL: fromhead for left-side rows, myhead for
	 * right-side rows.
	 */
	private String fromhead, myhead;
	private Bitmap bitmap;
	private Bitmap tobit;
	private FinalBitmap finalImageLoader;
	private FinalHttp fh;
	boolean ismHeadExsits = false, isxgzHeadExsits = false;
	String mheadpath, xgzheadpath;

	AnimationDrawable anim;

	/**
	 * The third argument becomes the left-side avatar suffix and the fourth the right-side one.
	 */
	public ChatAdapter(Context mContext, List<Msg> list, String bitmap,
			String tobit) {
		this.mContext = mContext;
		this.list = list;
		fromhead = bitmap;
		myhead = tobit;
		// One FinalBitmap instance serves every picture and map image in the list, showing
		// default_icon while an image loads.
		finalImageLoader = FinalBitmap.create(mContext);
		finalImageLoader.configLoadingImage(R.mipmap.default_icon);
		fh = new FinalHttp();
	}

	/**
	 * Only swaps the reference; as with any BaseAdapter, the list redraws only after
	 * notifyDataSetChanged is called.
	 */
	public void setList(List<Msg> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row index, so ids shift whenever messages are inserted or removed ahead of
		// a row.
		return position;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		// Rows are never selectable as a whole; taps reach only the child views that carry their
		// own listeners.
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler hodler;
		// A new row is inflated and its views looked up once; a recycled row reuses the holder
		// stored in its tag, so every bind below must reset all visibility it depends on.
		if (convertView == null) {
			hodler = new ViewHodler();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.chat_lv_item, null);
			hodler.rl_chat = (RelativeLayout) convertView
					.findViewById(R.id.rl_chat);
			hodler.fromIcon = (CircleImageView) convertView
					.findViewById(R.id.chatfrom_icon);
			hodler.toIcon = (CircleImageView) convertView
					.findViewById(R.id.chatto_icon);
			hodler.fromContainer = (LinearLayout) convertView
					.findViewById(R.id.chart_from_container);
			hodler.fromText = (TextView) convertView
					.findViewById(R.id.chatfrom_content);
			hodler.fromImg = (ImageView) convertView
					.findViewById(R.id.chatfrom_img);
			hodler.fromLocation = (ImageView) convertView
					.findViewById(R.id.chatfrom_location);
			hodler.progress_load = (ProgressBar) convertView
					.findViewById(R.id.progress_load);
			hodler.fromVideo = (ImageView) convertView
					.findViewById(R.id.from_video_icon);
			hodler.fromVideoLayout = (RelativeLayout) convertView
					.findViewById(R.id.from_video_layout);

			hodler.toContainer = (RelativeLayout) convertView
					.findViewById(R.id.chart_to_container);
			hodler.toText = (TextView) convertView
					.findViewById(R.id.chatto_content);
			hodler.toImg = (ImageView) convertView.findViewById(R.id.chatto_img);
			hodler.toLocation = (ImageView) convertView
					.findViewById(R.id.chatto_location);
			hodler.time = (TextView) convertView.findViewById(R.id.chat_time);
			hodler.toVideo = (ImageView) convertView.findViewById(R.id.to_video_icon); 
			hodler.toVideoLayout = (RelativeLayout) convertView.findViewById(R.id.video_layout); 
			hodler.toErrorIcon = (ImageView) convertView
					.findViewById(R.id.error_mes);

			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}
		final Msg msg = list.get(position);
		// isComing 0 draws the message on the from side; any other value draws it on the to side
		// with a send-error marker.
		if (msg.getIsComing() == 0) {
			// A from-side message whose bak1 equals its toUser hides the whole row: both
			// containers and the time label are set GONE.
			if (msg.getBak1().equals(msg.getToUser())) {
				hodler.toContainer.setVisibility(View.GONE);
				hodler.fromContainer.setVisibility(View.GONE);
				hodler.time.setVisibility(View.GONE);
			} else {
				hodler.toContainer.setVisibility(View.GONE);
				hodler.fromContainer.setVisibility(View.VISIBLE);
				hodler.time.setVisibility(View.VISIBLE);
				String data;
				// A null date becomes an empty string before formatting.
				data = msg.getDate() == null ? "" : msg.getDate();
				hodler.time.setText(Utils.setformatData(data));
				// Picasso falls back to default_icon when the avatar URL fails to load.
				Picasso.with(mContext)
						.load("http://avatar-host.example/" +fromhead).error(R.mipmap.default_icon).into(hodler.fromIcon);
			
					// Each type branch sets all content views of this side, because a recycled row
					// may still show views made visible by an earlier message of another type.
					if (msg.getType().equals("chat")) {
						hodler.fromText.setVisibility(View.VISIBLE);
						hodler.fromImg.setVisibility(View.GONE);
						hodler.fromVideoLayout.setVisibility(View.GONE);
						hodler.fromLocation.setVisibility(View.GONE);
						hodler.progress_load.setVisibility(View.GONE);

						// Content is parsed into a spannable first, then Linkify runs on the
						// TextView after setText so links are added to the text already shown.
						SpannableStringBuilder sb = ExpressionUtil.prase(mContext,
								hodler.fromText, msg.getContent());
						hodler.fromText.setText(sb);
						Linkify.addLinks(hodler.fromText, Linkify.ALL);
					} else if (msg.getType().equals("msg_type_img")) {
						hodler.fromText.setVisibility(View.GONE);
						hodler.fromVideoLayout.setVisibility(View.GONE);
						hodler.fromImg.setVisibility(View.VISIBLE);
						hodler.fromLocation.setVisibility(View.GONE);
						hodler.progress_load.setVisibility(View.GONE);
						finalImageLoader.display(hodler.fromImg, msg.getContent());//显示图片
					} else if (msg.getType().equals("msg_type_video")) {
						hodler.fromText.setVisibility(View.GONE);
						hodler.fromVideoLayout.setVisibility(View.VISIBLE);
						hodler.fromImg.setVisibility(View.GONE);
						hodler.fromLocation.setVisibility(View.GONE);
						hodler.progress_load.setVisibility(View.GONE);
						// The old thumbnail is cleared first, so a row without usable thumbnail
						// bytes shows nothing rather than a previous message's image.
						hodler.fromVideo.setImageDrawable(null);
						if (msg.getVideoBitmap() != null
								&& msg.getVideoBitmap().length > 0) {
							Bitmap bitmap = FormatTools.getInstance().Bytes2Bitmap(
									msg.getVideoBitmap());
							if (bitmap != null) {
								hodler.fromVideo.setImageBitmap(bitmap);
							}
						}

					} else if (msg.getType().equals("msg_type_location")) {
						hodler.fromText.setVisibility(View.GONE);
						hodler.fromImg.setVisibility(View.GONE);
						hodler.fromVideoLayout.setVisibility(View.GONE);
						hodler.fromLocation.setVisibility(View.VISIBLE);
						hodler.progress_load.setVisibility(View.GONE);
						// Content is used as both map center and marker; for content "a,b" the URL
						// holds center=a,b&markers=|a,b. Empty content falls back to a fixed
						// coordinate string.
						String lat = msg.getContent();
						if (TextUtils.isEmpty(lat)) {
							lat = "116.404,39.915";
						}

						getImg(
								hodler.fromLocation,
								"http://api.map.baidu.com/staticimage"
										+ "?width=320&height=240&zoom=17&" + "center="
										+ lat + "&markers=|" + lat
										+ "&markerStyles=l,A,0xFF0000");
					}
			}
		} else {
			hodler.toContainer.setVisibility(View.VISIBLE);
			hodler.fromContainer.setVisibility(View.GONE);
			hodler.time.setVisibility(View.VISIBLE);
			String data;
			data = msg.getDate() == null ? "" : msg.getDate();
			hodler.time.setText(Utils.setformatData(data));
			// bak6 equal to "1" shows the error icon; null, empty or any other value hides it.
			String err=msg.getBak6();
			if(!TextUtils.isEmpty(err))
			{
				if(err.equals("1"))
				{
					hodler.toErrorIcon.setVisibility(View.VISIBLE);
				}
				else{
				hodler.toErrorIcon.setVisibility(View.GONE);
				}
			}
	 		else{
	 		hodler.toErrorIcon.setVisibility(View.GONE);
	 		}
			Picasso.with(mContext)
			.load("http://avatar-host.example/" +myhead).error(R.mipmap.default_icon).into(hodler.toIcon);
	
				if (msg.getType().equals("chat")) {
					hodler.toText.setVisibility(View.VISIBLE);
					hodler.toImg.setVisibility(View.GONE);
					hodler.toVideoLayout.setVisibility(View.GONE);
					hodler.toLocation.setVisibility(View.GONE);
					SpannableStringBuilder sb = ExpressionUtil.prase(mContext,
							hodler.toText, msg.getContent());
					hodler.toText.setText(sb);
					Linkify.addLinks(hodler.toText, Linkify.ALL);

				} else if (msg.getType().equals("msg_type_img")) {
					hodler.toText.setVisibility(View.GONE);
					hodler.toImg.setVisibility(View.VISIBLE);
					hodler.toVideoLayout.setVisibility(View.GONE);
					hodler.toLocation.setVisibility(View.GONE);
					finalImageLoader.display(hodler.toImg, msg.getContent());
				} else if (msg.getType().equals("msg_type_video")) {
					hodler.toText.setVisibility(View.GONE);
					hodler.toImg.setVisibility(View.GONE);
					hodler.toVideoLayout.setVisibility(View.VISIBLE);
					hodler.toLocation.setVisibility(View.GONE);
					hodler.toVideo.setImageDrawable(null);
					if (msg.getVideoBitmap() != null
							&& msg.getVideoBitmap().length > 0) {
						Bitmap bitmap = FormatTools.getInstance().Bytes2Bitmap(
								msg.getVideoBitmap());
						if (bitmap != null) {
							hodler.toVideo.setImageBitmap(bitmap);
						}
					}

				} else if (msg.getType().equals("msg_type_location")) {
					hodler.toText.setVisibility(View.GONE);
					hodler.toImg.setVisibility(View.GONE);
					hodler.toVideoLayout.setVisibility(View.GONE);
					hodler.toLocation.setVisibility(View.VISIBLE);
					// Same map request as the from side, at 320x240 and zoom 17, with the same
					// fallback.
					String lat = msg.getContent();
					if (TextUtils.isEmpty(lat)) {
						lat = "116.404,39.915";
					}
					getImg(
							hodler.toLocation,
							"http://api.map.baidu.com/staticimage"
									+ "?width=320&height=240&zoom=17&" + "center="
									+ lat + "&markers=|" + lat
									+ "&markerStyles=l,A,0xFF0000");
				}
		}

		// Listeners are rebuilt on every bind so they capture this position and message rather
		// than those of whatever row the view last showed.
		hodler.fromText.setOnClickListener(new onClick(position, msg));
		hodler.fromText.setOnLongClickListener(new onLongCilck(position));
		hodler.toText.setOnClickListener(new onClick(position, msg));
		hodler.toText.setOnLongClickListener(new onLongCilck(position));
		hodler.fromImg.setOnClickListener(new onClick(position, msg));
		hodler.fromImg.setOnLongClickListener(new onLongCilck(position));
		hodler.toImg.setOnClickListener(new onClick(position, msg));
		hodler.toImg.setOnLongClickListener(new onLongCilck(position));
		hodler.fromLocation.setOnClickListener(new onClick(position, msg));
		hodler.fromLocation.setOnLongClickListener(new onLongCilck(position));
		hodler.toLocation.setOnClickListener(new onClick(position, msg));
		hodler.toLocation.setOnLongClickListener(new onLongCilck(position));
		// Tapping a video opens VitamioActivity with the message content as the source and "chat"
		// as the type; empty content does nothing.
		hodler.toVideoLayout.setOnClickListener (new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String videoPath=msg.getContent();
				LogUtil.e("视频地址",videoPath);
				if(!TextUtils.isEmpty(videoPath))
				{
					Intent videoIntent=new Intent();
					videoIntent.putExtra("source",videoPath); 
					videoIntent.putExtra("type","chat"); 
			    	videoIntent.setClass(v.getContext(), VitamioActivity.class);
			    	v.getContext().startActivity(videoIntent);	
					
				}
			}
		});
		hodler.fromVideoLayout.setOnClickListener (new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                String videoPath=msg.getContent();
                LogUtil.e("视频地址",videoPath);
				if(!TextUtils.isEmpty(videoPath))
				{
					Intent videoIntent=new Intent();
					videoIntent.putExtra("source",videoPath); 
					videoIntent.putExtra("type","chat"); 
			    	videoIntent.setClass(v.getContext(), VitamioActivity.class);
			    	v.getContext().startActivity(videoIntent);	
					
				}
			}
		});
		
		return convertView;
	}

	/**
	 * Consumes a long press on any text, picture or map view and only shows a short fixed toast.
	 */
	class onLongCilck implements View.OnLongClickListener {
		int position;

		public onLongCilck(int position) {
			this.position = position;
		}

		@Override
		public boolean onLongClick(View arg0) {
			ToastUtil.showShortToast(mContext, "长按");
			// Returning true marks the long press as handled, so no click follows it.
			return true;
		}

	}

	class onClick implements View.OnClickListener {
		int position;
		Msg msg;

		public onClick(int position, Msg msg) {
			this.position = position;
			this.msg = msg;
		}

		/**
		 * Only picture and location messages react; chat and video types fall through both
		 * branches.
		 */
		@Override
		public void onClick(View arg0) {

			String content=msg.getContent();
			if (msg.getType().equals("msg_type_img")) {
				// A picture tap opens ImgPageActivity with the message content as the url extra.
				Intent intentImg = new Intent(mContext, ImgPageActivity.class);
				intentImg.putExtra("url", content);
				mContext.startActivity(intentImg);
			} else if (msg.getType().equals("msg_type_location")) {
				// Location taps ignore the message content: the toast text and the map center both
				// come from stored preferences, with fixed fallbacks when empty, and the
				// full-screen map is requested at 480x800.
				String address = PreferencesUtils.getSharePreStr(mContext,
						"location_adr_detail");
				if (TextUtils.isEmpty(address)) {
					address = "无法获取当前位置";
				}
				Toast.makeText(mContext, address, Toast.LENGTH_LONG).show();
				String lat = PreferencesUtils.getSharePreStr(mContext,
						"location_my");
				if (TextUtils.isEmpty(lat)) {
					lat = "116.404,39.915";
				}

				Intent intentMap = new Intent(mContext, ImgPageActivity.class);
				intentMap
						.putExtra(
								"url",
								"http://api.map.baidu.com/staticimage"
										+ "?width=480&height=800&zoom=17&" + "center="
										+ lat + "&markers=|" + lat
										+ "&markerStyles=l,A,0xFF0000");
				mContext.startActivity(intentMap);
			}
		}

	}

	/**
	 * An empty path shows the launcher icon instead of starting a load.
	 */
	void getImg(ImageView iv, String path) {
		if (!TextUtils.isEmpty(path)) {
			finalImageLoader.display(iv, path);
		} else {
			iv.setImageResource(R.drawable.ic_launcher);
		}
	}

	/**
	 * Caches a row's child views so findViewById runs only when a row is first inflated.
	 */
	class ViewHodler {
		RelativeLayout rl_chat;
		CircleImageView fromIcon;
		CircleImageView toIcon;

		LinearLayout fromContainer;
		TextView fromText; // 显示文字
		ImageView fromImg; // 显示图片
		ImageView fromLocation; // 显示地图
		ProgressBar progress_load;// 图片的进度条
		ImageView fromVideo;// 视频内容
		RelativeLayout fromVideoLayout;// 视频布局
		RelativeLayout toVideoLayout;//发送视频布局

		RelativeLayout toContainer;
		TextView toText;
		ImageView toImg;
		ImageView toVideo;//发送视频
		ImageView toLocation;
		TextView time;
		ImageView toErrorIcon;
	}

}
