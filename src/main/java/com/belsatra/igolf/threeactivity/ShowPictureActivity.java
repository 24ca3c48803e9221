/*
 * Shows a swipeable pager of images whose URLs, starting position and mode come from the launching
 * intent, with a "current/total" title. The "onlyshow" mode offers saving: a Task downloads the
 * current image off the main thread, then posts message 291 to handler, which writes the bitmap as
 * a JPEG under the SD path's IGOLF folder and asks the media scanner to index it. In any other
 * mode a delete button is shown instead. Confirming the delete dialog removes the URL from Urls,
 * and myHandler then refreshes the pager or, when nothing is left, returns the empty list. Back,
 * the back key and the empty list each send the list to the source screen with result code 3, 4 or
 * 5, chosen by the source name in the mode string.
 */
package com.belsatra.igolf.threeactivity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belsatra.igolf.R;
import com.belsatra.igolf.adapter.MyImageAdapter;
import com.belsatra.igolf.secondactivity.BaseActivity;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.TextViewUtil;
import com.belsatra.igolf.util.ToastUtil;
import com.belsatra.igolf.util.Utils;
import com.belsatra.igolf.view.PhotoViewPager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 展示图片
 */
public class ShowPictureActivity extends BaseActivity implements
		View.OnClickListener {
	private static final String TAG = "ShowPictureActivity";
	private String type;
	/**
	 * Pager index, kept in step by the page listener and used for the title, delete and save.
	 */
	private int currentPosition;
	/**
	 * Replaced by the list from the intent; this list is given to the adapter and is the one
	 * deletions remove from.
	 */
	private List<String> Urls = new ArrayList<String>();

	private PhotoViewPager mViewPager;
	private TextView mTvSaveImage;
	private MyImageAdapter adapter;
	/**
	 * Written by Task on its background thread and read by handler after the task finishes.
	 */
	private Bitmap bitmap;
	private File picFile;
	private View rightView;

	private ImageView delect;

	@Override
	protected void setTitleName(TextView titleName) {
	}

	@Override
	protected void initEvent() {
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initView() {
		mViewPager = (PhotoViewPager) findViewById(R.id.view_pager_photo);
		mTvSaveImage = (TextView) findViewById(R.id.tv_save_image_photo);

		// Needs onIntentDate to have set type, Urls and currentPosition before this runs.
		adapter = new MyImageAdapter(type, Urls, this);
		mViewPager.setAdapter(adapter);
		mViewPager.setCurrentItem(currentPosition, false);
		// The title counts from 1, so position 0 of 5 images shows "1/5".
		titleName.setText((currentPosition + 1) + "/" + Urls.size());

		mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				super.onPageSelected(position);
				currentPosition = position;
				titleName.setText((currentPosition + 1) + "/" + Urls.size());
			}
		});

		delect = (ImageView) findViewById(R.id.right_icon);
		delect.setImageResource(R.mipmap.delete);
		rightView = findViewById(R.id.right_view);

		backview.setOnClickListener(this);
		rightView.setOnClickListener(this);
		mTvSaveImage.setOnClickListener(this);

		// 判断是否显示按钮
		if (type.equals("onlyshow")) {
			delect.setVisibility(View.GONE);
			mTvSaveImage.setVisibility(View.VISIBLE);
		} else {
			delect.setVisibility(View.VISIBLE);
			mTvSaveImage.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onIntentDate(Intent intent) {
		// The position arrives as a string extra and is parsed; text that is not a number throws
		// NumberFormatException.
		currentPosition = Integer.parseInt(intent
				.getStringExtra("currentPosition"));
		Urls = getIntent().getExtras().getStringArrayList("list");
		type = intent.getStringExtra("currentView"); // 展示(保存)和展示删除
	}

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.show_piture;
	}

	/**
	 * 291 is the message Task sends when its download ends; a null bitmap, as when the download
	 * fails, skips saving.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 291 && bitmap != null) {
				SavaImage(bitmap);
			}
		};
	};

	/**
	 * Message 1 follows a confirmed delete, after the URL has already been removed from Urls.
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(ShowPictureActivity.this, "删除成功",
						Toast.LENGTH_SHORT).show();
				// Pictures remain, so the pager and the page title are refreshed.
				if (Urls.size() > 0) {
					adapter.notifyDataSetChanged();
					// The title is read from the pager's current item, because the item shown may
					// shift once the list shrinks.
					titleName.setText((mViewPager.getCurrentItem() + 1) + "/" + Urls.size());
				} else {
					// 图片已全部删除，按来源页面返回图片列表
					if (type.equals("SendDynamicsActivity")) {
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putStringArrayList("piclist",
								(ArrayList<String>) Urls);
						intent.putExtras(bundle);
						setResult(3, intent);
						finish();
					} else if (type.equals("CoachSendMessageFragment")) {
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putStringArrayList("piclist",
								(ArrayList<String>) Urls);
						intent.putExtras(bundle);
						setResult(4, intent);
						finish();
					} else if (type.equals("PostOtherReportActivity")) {
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putStringArrayList("piclist",
								(ArrayList<String>) Urls);
						intent.putExtras(bundle);
						setResult(5, intent);
						finish();
					}

				}
				break;

			default:
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_view: // 返回
			if (type.equals("onlyshow")) {
				this.finish();
			} else {
				// 按来源页面返回图片列表
				if (type.equals("SendDynamicsActivity")) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putStringArrayList("piclist", (ArrayList<String>) Urls);
					intent.putExtras(bundle);
					setResult(3, intent);
					this.finish();
				} else if (type.equals("CoachSendMessageFragment")) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putStringArrayList("piclist", (ArrayList<String>) Urls);
					intent.putExtras(bundle);
					setResult(4, intent);
					this.finish();
				} else if (type.equals("PostOtherReportActivity")) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putStringArrayList("piclist", (ArrayList<String>) Urls);
					intent.putExtras(bundle);
					setResult(5, intent);
					this.finish();
				}
			}

			break;
		case R.id.right_view: // 删除
			// The dialog is opened for the position shown now; that index is the one removed on
			// confirm.
			dialog(currentPosition);
			break;

		case R.id.tv_save_image_photo: // 保存
			String obj = Urls.get(currentPosition);
			// The download runs in an AsyncTask so no network access happens on the main thread.
			new Task().execute(obj);
			LogUtil.d(TAG, "Urls.get(currentPosition)==" + Urls.get(currentPosition));
			break;
		}
	}

	/**
	 * Opens an HTTP connection with a 6000 ms connect timeout and no caching, then decodes the
	 * response into a bitmap. On any exception it posts a failure toast and returns null; the
	 * finally block closes the stream and disconnects whether or not the decode worked.
	 */
	public Bitmap GetImageInputStream(String imageurl) {
		Bitmap bitmap = null;
		URL url;
		HttpURLConnection connection = null;
		InputStream is = null;
		try {
			url = new URL(imageurl);
			connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(6000); // 超时设置
			connection.setDoInput(true);
			connection.setUseCaches(false); // 设置不使用缓存
			is = connection.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.postShortToast(this, "获取图片失败！");
			LogUtil.d(TAG, "失败异常：" + e.toString());
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
		return bitmap;
	}

	class Task extends AsyncTask<String, Integer, Void> {
		@Override
		protected Void doInBackground(String... params) {
			bitmap = GetImageInputStream(params[0]);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Passes the result to handler, which saves the bitmap on the main thread.
			Message message = new Message();
			message.what = 291;
			handler.sendMessage(message);
		}
	}

	protected void dialog(final int position) {
		android.app.AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认移除已添加图片吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Urls.remove(position);
						Message msg = new Message();
						msg.what = 1;
						msg.arg1 = position;
						myHandler.sendMessage(msg);
					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * Does nothing but log when there is no SD path. Otherwise it creates the IGOLF folder with a
	 * single mkdir, names the file with Utils.getPhotoFileName and writes the bitmap as a JPEG at
	 * quality 100.
	 */
	private void SavaImage(Bitmap bitmap) {

		String doc = Utils.getSDPath();
		if (doc == null) {
			LogUtil.d(TAG, "no sdcar");
		} else {
			String filepath = "/IGOLF/";// 存放图片的sd卡文件夹
			String path = doc + filepath;
			File file = new File(path);
			LogUtil.d(TAG, "file =" + file);
			if (!file.exists()) {
				file.mkdir();
			}
			String ss = path + Utils.getPhotoFileName();
			LogUtil.d(TAG, "apkFile =" + ss);

			picFile = new File(ss);// 存放图片的路径和图片名称
			LogUtil.d(TAG, "ApkFile =" + picFile);
			try {
				FileOutputStream fos = new FileOutputStream(picFile);// 向SD卡中写入文件
				// If compress returns false, the stream is closed, a failure toast is shown and no
				// media scan is sent.
				if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
					fos.close();
					TextViewUtil.MyToaest(this, getString(R.string.save_the_image_failed));
					return;
				}
				TextViewUtil.MyToaest(this, "保存图片成功！");
				// 保存照片后刷新相册数据库
				Intent intent = new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				Uri uri = Uri.fromFile(picFile);
				LogUtil.d(TAG, "URI==" + uri);
				intent.setData(uri);
				sendBroadcast(intent);
				fos.close();// 关闭输出流
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				LogUtil.d(TAG, "FileNotFoundException:" + e.toString());
				TextViewUtil.MyToaest(this, getString(R.string.save_the_image_failed));
			} catch (IOException e) {
				e.printStackTrace();
				LogUtil.d(TAG, "IOException:" + e.toString());
				TextViewUtil.MyToaest(this, getString(R.string.save_the_image_failed));
			}

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_HOME:
			LogUtil.d(TAG, "onKeyDown KEYCODE_HOME");
			break;
		case KeyEvent.KEYCODE_BACK:
			LogUtil.d(TAG, "onKeyDown KEYCODE_BACK");
			// The back key uses the same mode-based result logic as the back button.
			if (type.equals("onlyshow")) {
				this.finish();
			} else {
				// 按来源页面返回图片列表
				if (type.equals("SendDynamicsActivity")) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putStringArrayList("piclist", (ArrayList<String>) Urls);
					intent.putExtras(bundle);
					setResult(3, intent);
					this.finish();
				} else if (type.equals("CoachSendMessageFragment")) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putStringArrayList("piclist", (ArrayList<String>) Urls);
					intent.putExtras(bundle);
					setResult(4, intent);
					this.finish();
				} else if (type.equals("PostOtherReportActivity")) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putStringArrayList("piclist", (ArrayList<String>) Urls);
					intent.putExtras(bundle);
					setResult(5, intent);
					this.finish();
				}
			}

			break;
		case KeyEvent.KEYCODE_MENU:
			LogUtil.d(TAG, "onKeyDown KEYCODE_MENU");
			break;
		}
		// super.onKeyDown is called for every key, including back after finish, so default
		// handling still runs.
		return super.onKeyDown(keyCode, event);
	}

}
