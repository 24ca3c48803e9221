/*
 * Shows and edits the signed-in player's profile: avatar, nickname, sex, region, phone, signature,
 * coach-audit status and invitation code. Each server call runs off the main thread, sends a GET
 * request through OkHttpUtil, sorts the reply into an outcome, and posts a numbered Message to
 * myHandler. myHandler makes every UI change on the main thread and may start the next request in
 * a chain. Workers hand results over through instance fields (the parsed beans, success,
 * exception, object), written before the message is sent and read when it is handled. onResume
 * reloads the profile each time the screen appears. An avatar change runs in three steps (local
 * resize and save, upload, header update), and the same bitmap bytes are also saved as the XMPP
 * vCard avatar.
 */
package com.belsatra.igolf.secondactivity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belsatra.igolf.Bean.AuditBean;
import com.belsatra.igolf.Bean.HeaderBean;
import com.belsatra.igolf.Bean.LoginBean;
import com.belsatra.igolf.Bean.MsgBean;
import com.belsatra.igolf.Bean.UpdateHeaderBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.threeactivity.AuditSuccessActivity;
import com.belsatra.igolf.threeactivity.AuditUploadActivity;
import com.belsatra.igolf.activity.BaseActivity;
import com.belsatra.igolf.activity.ChangePersonalizedActivity;
import com.belsatra.igolf.activity.ChangeUsernameActivity;
import com.belsatra.igolf.threeactivity.CoachAuditActivity;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.server.MsfService;
import com.belsatra.igolf.util.FileSizeUtil;
import com.belsatra.igolf.util.FixedThreadExecutorUtil;
import com.belsatra.igolf.util.FormatTools;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.OkHttpUtil;
import com.belsatra.igolf.util.TextViewUtil;
import com.belsatra.igolf.util.Utils;
import com.belsatra.igolf.view.CircleImageView;
import com.belsatra.igolf.widget.ArrayWheeladapter;
import com.belsatra.igolf.widget.OnWheelChangedListener;
import com.belsatra.igolf.widget.Wheelview;
import com.squareup.picasso.Picasso;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.packet.VCard;
import org.jivesoftware.smackx.provider.VCardProvider;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 修改个人信息
 */
public class ModificationInfoActivity extends BaseActivity implements View.OnClickListener, OnWheelChangedListener {

	private ImageView back;


	private TextView titleName;

	/**
	 * Log tag shared by most LogUtil calls in this activity.
	 */
	private static final String TAG = "ModificationInfoActivity";
	private ImageView changeHead;
	private CircleImageView userHead;
	private RelativeLayout headLayout;
	// 头像地址
	private String headimgurl;

	private TextView userName;
	private RelativeLayout nameLayout;
	private ImageView changeName;
	private ImageView changeSex;
	private RelativeLayout sexLayout;
	private TextView userSex;
	private RelativeLayout regionLayout;
	private TextView userRegion;
	private ImageView changeRegion;
	private TextView userPhone;
	private RelativeLayout phoneLayout;
	private ImageView changePhone;
	private TextView userPersonlized;
	private RelativeLayout selfLayout;
	private ImageView changePersonlized;
	private TextView auditResult;
	private RelativeLayout coachLayout;
	private ImageView coachAudit;
	private TextView websiteNumber;
	private RelativeLayout websiteLayout;
	private ImageView changeWebsite;
	/**
	 * nickname, address and selfIntro are filled from the profile reply by getpersondetail, and
	 * only read there.
	 */
	private String nickname;
	private String address;
	private String selfIntro;


	private SharedPreferences shares;
	/**
	 * success and exception hold the last reply's "success" and "exception" strings. pareJson
	 * writes both, postSex writes exception, and handler case 4 shows exception as a toast.
	 */
	private String success;
	private String exception;
	/**
	 * Root JSON of the latest profile reply, kept by pareJson so that getpersondetail can read the
	 * nested "object" string later on the main thread.
	 */
	private JSONObject object = null;
	/**
	 * path is the picked image's file path in media storage. pathr is the resized copy written by
	 * Utils.saveBitmap, which is uploaded and then removed on success, failure, back or destroy.
	 */
	private String path;
	private String pathr;
	/**
	 * sex_Name is the display label from the profile. Sex is the numeric code sent by postSex: 1
	 * for "男" and 2 for "女", as set in handler case 1.
	 */
	private String sex_Name;
	private LoginBean loginbean;

	private MsgBean msgBean;

	private int Sex;


	/**
	 * Request code for the gallery pick. onActivityResult matches it as its first case, so it must
	 * not equal 2 or 6, the codes used for the name and signature screens.
	 */
	private final int IMAGE_OPEN = 0;

	/**
	 * Request code for the storage permission prompt, matched in onRequestPermissionsResult.
	 */
	public final int STORAGE_OK = 3;

	/**
	 * Reply of the avatar upload. Handler case 13 reads its path, name and size to build the
	 * header-update request.
	 */
	private HeaderBean headerBean;

	private SharedPreferences openfireSharepreferences;
	/**
	 * Account name from the "userdata" preferences. setUserImage uses it to build the vCard
	 * address name@serviceName.
	 */
	private String mUserName;

	private AuditBean auditbean;
	private boolean isCoach;

	/**
	 * Chooses the screen opened by the coach row. 0 means passed (set when the profile says
	 * isCoach), 1 means the audit check reports hasAudit, and 2 means it does not. Handler case 17
	 * sets 1 and 2.
	 */
	private int isAudit;

	/**
	 * Invitation-code dialog, kept as a field so handler case 21 can dismiss it after the server
	 * accepts the code.
	 */
	private Dialog dialog;
	/**
	 * websiteString is the code typed in the dialog, copied into website after the server accepts
	 * it. website holds the saved code; empty or "null" means none is set yet.
	 */
	private String websiteString;
	private String website;


	/**
	 * Opens both preference files, reads the account name, starts MsfService, then fills the sex
	 * wheel data before building the views. Index 0 of list is "男" and index 1 is "女", and handler
	 * case 1 maps these two labels to codes.
	 */
	@SuppressLint("WrongConstant")
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_personal_info);
		shares = getSharedPreferences("access_token", Context.MODE_APPEND);
		openfireSharepreferences = getSharedPreferences("userdata", Context.MODE_APPEND);
		mUserName = openfireSharepreferences.getString("username", "");
		Intent intent = new Intent(this, MsfService.class);
		startService(intent);
		list.add("男");
		list.add("女");
		initViews();
	}

	/**
	 * Binds every profile row and its edit icon, and routes all their clicks to onClick. The back
	 * icon is registered here as well as leftView, but only left_view has a branch in onClick.
	 */
	private void initViews() {
		back = findViewById(R.id.left_icon);
		View leftView = findViewById(R.id.left_view);
		leftView.setOnClickListener(this);
		back.setImageResource(R.mipmap.back_icon_navbar);
		titleName = findViewById(R.id.title_name);
		titleName.setText("编辑个人页面");
		changeHead = findViewById(R.id.change_head_iv);
		changeName = findViewById(R.id.change_username);
		changeSex = findViewById(R.id.sex_iv);
		changeRegion = findViewById(R.id.region_iv);
		changePersonlized= findViewById(R.id.personalized_iv);
		changePhone = findViewById(R.id.number_iv);
		coachAudit = findViewById(R.id.coach_audit);
		changeWebsite = findViewById(R.id.change_website);
		userHead = findViewById(R.id.user_head);
		userName = findViewById(R.id.change_username_tv);
		userSex = findViewById(R.id.sex_tv);
		userRegion = findViewById(R.id.region_tv);
		userPersonlized = findViewById(R.id.personalized_tv);
		userPhone = findViewById(R.id.number_tv);
		auditResult = findViewById(R.id.coach_audit_tv);
		websiteNumber = findViewById(R.id.change_website_tv);
		headLayout = findViewById(R.id.change_head_layout);
		nameLayout = findViewById(R.id.change_name_layout);
		sexLayout = findViewById(R.id.change_sex_layout);
		regionLayout = findViewById(R.id.change_region_layout);
		phoneLayout = findViewById(R.id.change_phone_layout);
		selfLayout = findViewById(R.id.change_personalized_layout);
		coachLayout = findViewById(R.id.coach_layout);
		websiteLayout = findViewById(R.id.website_layout);


		changeHead.setOnClickListener(this);
		changeName.setOnClickListener(this);
		changeSex.setOnClickListener(this);
		changeRegion.setOnClickListener(this);
		changePersonlized.setOnClickListener(this);
		changePhone.setOnClickListener(this);
		coachAudit.setOnClickListener(this);
		back.setOnClickListener(this);
		headLayout.setOnClickListener(this);
		nameLayout.setOnClickListener(this);
		selfLayout.setOnClickListener(this);
		regionLayout.setOnClickListener(this);
		sexLayout.setOnClickListener(this);
		phoneLayout.setOnClickListener(this);
		coachLayout.setOnClickListener(this);
		websiteLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view id. Icons without their own case do nothing; only the
		// layouts and left_view lead somewhere.
		switch (v.getId()) {
			case R.id.left_view:
				// Before leaving, passes any resized avatar copy to Utils.delectVideo, as the back
				// key and onDestroy also do.
				if (!TextUtils.isEmpty(pathr)) {
					Utils.delectVideo(pathr);
				}
				finish();
				break;
			case R.id.change_head_layout:
				// Picks from the gallery only once storage permission is granted. Otherwise it
				// asks for permission, and onRequestPermissionsResult opens the picker if the user
				// agrees.
				if (ContextCompat.checkSelfPermission(this,
						Manifest.permission.WRITE_EXTERNAL_STORAGE)
						!= PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(this, new String[]{
							Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_OK);
				} else {
					Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(intent, IMAGE_OPEN);
				}
				break;
			case R.id.change_name_layout:
				Intent changeName = new Intent(ModificationInfoActivity.this, ChangeUsernameActivity.class);
				changeName.putExtra("type", "name");
				// Request code 2 is handled in onActivityResult by the returned "type" extra,
				// which can be either "name" or "website".
				startActivityForResult(changeName, 2);
				break;
			case R.id.change_sex_layout:
				LayoutInflater inflater = LayoutInflater.from(this);
				final View outerView = inflater.inflate(R.layout.wheelview_sex, null);
				WheelView wv = (WheelView) outerView.findViewById(R.id.wheel_sex);
				wv.setWheelAdapter(new ArrayWheelAdapter(this));

				// Shows three rows of the two-item list. choose_sex is set only by the
				// selected-item listener, so the dialog's OK button reads whatever item was last
				// selected.
				wv.setWheelClickable(true);
				wv.setWheelSize(3);
				wv.setWheelData(list);
				wv.setSkin(WheelView.Skin.Holo);
				wv.setExtraText(null, R.color.text_color, R.dimen.dp_14, R.dimen.dp_1); // 设置扩展text和Style
				wv.setOnWheelItemClickListener(new WheelView.OnWheelItemClickListener() {
					@Override
					public void onItemClick(int position, Object o) {
						list.get(position).toString();
					}
				});
				wv.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
					@Override
					public void onItemSelected(int position, Object o) {
						choose_sex = list.get(position).toString();
					}
				});
				new AlertDialog.Builder(this)
						.setTitle(R.string.choose_sex)
						.setView(outerView)
						.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Message 1 makes the handler turn choose_sex into a code and call
								// postSex.
								Message msg = new Message();
								msg.what = 1;
								myHandler.sendMessage(msg);
							}
						})
						.show();
				break;
			case R.id.change_region_layout:
				LayoutInflater regionInflater = LayoutInflater.from(this);
				final View regionView = regionInflater.inflate(R.layout.test_wheel,null);
				// The three wheels are created fresh for each dialog. Listeners are attached
				// before setUpData fills them, so the first province, city and district become
				// current at once.
				mViewProvince = regionView.findViewById(R.id.id_province);
				mViewCity = regionView.findViewById(R.id.id_city);
				mViewDistrict = regionView.findViewById(R.id.id_district);
				setUpListener();
				setUpData();
				new AlertDialog.Builder(this)
						.setTitle(R.string.choose_resgion)
						.setView(regionView)
						.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Message 2 makes the handler join the current province, city and
								// district with "-" and send the result through UpdateAddress.
								Message msg = new Message();
								msg.what = 2;
								myHandler.sendMessage(msg);
							}
						})
						.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						})
						.show();
				break;
			case R.id.change_personalized_layout:
				Intent personalized = new Intent(ModificationInfoActivity.this,ChangePersonalizedActivity.class);
				startActivityForResult(personalized,6);
				break;
			case R.id.change_phone_layout:
				Intent phone = new Intent(ModificationInfoActivity.this,ChangePhoneActivity.class);
				startActivityForResult(phone,7);
				break;
			case R.id.coach_layout:

				// isAudit is set either by getpersondetail (0) or by handler case 17 (1 or 2),
				// after the profile and audit replies have come in.
				switch (isAudit){
					case 0:
						Intent successIntent = new Intent(this,AuditSuccessActivity.class);
						startActivity(successIntent);
						break;
					case 1:
						Intent coachIntent = new Intent(this, AuditUploadActivity.class);
						startActivity(coachIntent);
						break;
					case 2:
						Intent auditIntent = new Intent(this,CoachAuditActivity.class);
						startActivity(auditIntent);
						break;
				}

				break;
			case R.id.website_layout:
				// The dialog opens only when no code is stored. org.json returns the text "null"
				// for a JSON null, so that text counts as empty too.
				if (TextUtils.isEmpty(website)||website==null||website.equals("null")) {
					dialog = Utils.CreateAlertDialog(ModificationInfoActivity.this, "1.0");
					Window window = dialog.getWindow();
					window.setContentView(R.layout.website_write_dialog_view);
					final EditText editText = (EditText) window.findViewById(R.id.editText1);
					TextView sure = (TextView) window.findViewById(R.id.send_add);
					TextView cancel = (TextView) window.findViewById(R.id.cancel_add);
					// Passes the input field and the confirm text to TextViewUtil.changeTextColor.
					TextViewUtil.changeTextColor(ModificationInfoActivity.this, editText, sure);
					cancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					sure.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							websiteString = editText.getText().toString();
							// Empty input and input that Utils.isWebsite rejects each get their
							// own toast, and the dialog stays open. Only a valid code is sent to
							// the server.
							if (!TextUtils.isEmpty(websiteString)) {
								if (Utils.isWebsite(websiteString)) {
									postWebsite(websiteString);
								} else {
									TextViewUtil.MyToaest(ModificationInfoActivity.this, "邀请码格式不对,应为前两位字母加后三位数字的五位字符!");
								}

							} else {
								TextViewUtil.MyToaest(ModificationInfoActivity.this, "邀请码不能为空");
							}
						}
					});
				}else {
					// A stored code cannot be replaced from this screen.
					TextViewUtil.MyToaest(ModificationInfoActivity.this,"您已设置邀请码,不可重复设置!");
				}
		}
	}

	/**
	 * 上传邀请码
	 *
	 * @param websiteString
	 */
	private void postWebsite(final String websiteString) {
		// Sends the invitation code as the URL-encoded "website" parameter. The reply string is
		// checked in a fixed order: "网络异常" posts 8, "网络不给力" posts 20, and an empty string posts
		// 11. Anything else is parsed as MsgBean, whose success flag picks 21 (show and store the
		// code) or 22 (toast the server exception). The same cascade appears in the other request
		// methods.
		new FixedThreadExecutorUtil().RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
			@Override
			public void addTask() {
				OkHttpUtil okHttpUtil = new OkHttpUtil();
				String url = "http://api.teeapp.example/send_message?msg_handler=PlayerMsgHdr&opt_type=m_update_info&website=" + encodeParam(websiteString);
				LogUtil.e("修改邀请码路径====", url);
				String result = okHttpUtil.SendResquestWithOkHttp(url);
				LogUtil.e("修改邀请码结果====", result);
				if (!result.equals("网络异常")) {
					if (!result.equals("网络不给力")) {
						if (!TextUtils.isEmpty(result)) {
							Gson gson = new Gson();
							msgBean = gson.fromJson(result, new TypeToken<MsgBean>() {
							}.getType());
							if (msgBean.isSuccess()) {
								Message msg = new Message();
								msg.what = 21;
								myHandler.sendMessage(msg);
							} else {
								Message msg = new Message();
								msg.what = 22;
								myHandler.sendMessage(msg);
							}
						} else {
							Message msg = new Message();
							msg.what = 11;
							myHandler.sendMessage(msg);
						}
					} else {
						Message msg = new Message();
						msg.what = 20;
						myHandler.sendMessage(msg);
					}
				} else {
					Message msg = new Message();
					msg.what = 8;
					myHandler.sendMessage(msg);
				}
			}
		});
	}

	/**
	 * 判断是否上传过审核
	 */
	private void checkIsCoach() {
		// Asks the server whether an audit has been submitted, and is called only when the profile
		// says the user is not a coach. On success, message 17 reads
		// auditbean.getObject().isHasAudit() to set the label and isAudit. On failure, message 18
		// toasts the exception.
		new FixedThreadExecutorUtil().RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
			@Override
			public void addTask() {
				OkHttpUtil okHttpUtil = new OkHttpUtil();
				String url = "http://api.teeapp.example/send_message?msg_handler=OfficialAuditMsgHdr&opt_type=m_check_audit";
				LogUtil.d(TAG,"判断是否上传审核路径===="+url);
				String result = okHttpUtil.SendResquestWithOkHttp(url);
				LogUtil.e(TAG, "判断是否上传审核结果====" + result);
				if (!result.equals("网络异常")) {
					if (!result.equals("网络不给力")) {
						if (!TextUtils.isEmpty(result)) {
							Gson gson = new Gson();
							auditbean = gson.fromJson(result,
									new TypeToken<AuditBean>() {
									}.getType());
							if (auditbean.isSuccess()) {
								Message msg = new Message();
								msg.what = 17;
								myHandler.sendMessage(msg);
							} else {
								Message msg = new Message();
								msg.what = 18;
								myHandler.sendMessage(msg);
							}
						} else {
							Message msg = new Message();
							msg.what = 11;
							myHandler.sendMessage(msg);
						}
					} else {
						Message msg = new Message();
						msg.what = 20;
						myHandler.sendMessage(msg);
					}
				} else {
					Message msg = new Message();
					msg.what = 8;
					myHandler.sendMessage(msg);
				}

			}
		});
	}

	/**
	 * Loads the profile on a new plain Thread. pareJson stores the root JSON and success flag;
	 * "true" posts 6, so parsing and display happen on the main thread in getpersondetail, and
	 * anything else posts 4 with the stored exception.
	 */
	private void getPersonData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				OkHttpUtil okHttpUtil = new OkHttpUtil();
				String url = "http://api.teeapp.example/send_message?msg_handler=PlayerMsgHdr&opt_type=m_show_info";
				LogUtil.d(TAG,url);
				String result = okHttpUtil.SendResquestWithOkHttp(url);
				LogUtil.e(TAG,result);
				if (!result.equals("网络异常")) {
					if (!result.equals("网络不给力")) {
						if (!TextUtils.isEmpty(result)) {
							pareJson(result);
							if (success.equals("true")) {
								Message msg = new Message();
								msg.what = 6;
								myHandler.sendMessage(msg);
							} else {
								Message msg = new Message();
								msg.what = 4;
								myHandler.sendMessage(msg);
							}
						} else {
							Message msg = new Message();
							msg.what = 11;
							myHandler.sendMessage(msg);
						}
					} else {
						Message msg = new Message();
						msg.what = 20;
						myHandler.sendMessage(msg);
					}
				} else {
					Message msg = new Message();
					msg.what = 8;
					myHandler.sendMessage(msg);
				}
			}
		}).start();
	}

	/**
	 * 解析并显示个人信息
	 */
	private void getpersondetail() {
		// The reply nests JSON as strings: root "object" holds a JSON text whose "player" field is
		// another JSON text, so each level is parsed again. Any missing key throws JSONException,
		// which stops the method before the views are filled.
		try {
			JSONObject detail = new JSONObject(object.getString("object"));
			JSONObject detail2 = new JSONObject(detail.getString("player"));
			headimgurl = detail2.getString("smallPic");
			LogUtil.e(TAG, "头像路径===" + headimgurl);
			selfIntro = detail2.getString("selfIntro");
			LogUtil.e(TAG, "个性签名===" + selfIntro);
			sex_Name = detail2.getString("sex_Name");
			LogUtil.e(TAG,"http://api.teeapp.example"+headimgurl);
			nickname = detail2.getString("name");
			LogUtil.e(TAG, nickname);
			address = detail2.getString("address");
			String phoneNum = detail2.getString("mobilePhone");
			// isCoach comes from the middle "object" level, not from "player".
			isCoach = detail.getBoolean("isCoach");
			website = detail2.getString("website");
			if (TextUtils.isEmpty(website)||website.equals("null")){
				websiteNumber.setText("请填写邀请码");
				changeWebsite.setVisibility(View.VISIBLE);
			}else {
				websiteNumber.setText(website);
				changeWebsite.setVisibility(View.GONE);
			}
			// Coaches are marked as passed at once; others wait for checkIsCoach to answer through
			// message 17 or 18.
			if (isCoach) {
				auditResult.setText("已通过");
				isAudit = 0;
			}else {
				checkIsCoach();
			}
			// smallPic is a server-relative path and is appended to the API host. If loading
			// fails, Picasso shows default_icon.
			Picasso.with(this).load("http://api.teeapp.example"+headimgurl).error(R.mipmap.default_icon).into(userHead);
			userName.setText(nickname);
			userPersonlized.setText(selfIntro);
			userSex.setText(sex_Name);
			userRegion.setText(address);
			userPhone.setText(phoneNum);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 更新个人地址
	 *
	 * @param regionString
	 */
	private void UpdateAddress(final String regionString) {
		// Sends the "省-市-区" text as the encoded "address" parameter and parses the reply as
		// LoginBean. Message 16 rebuilds the same string from the current names to update the row;
		// message 5 toasts loginbean's exception.
		new FixedThreadExecutorUtil().RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
			@Override
			public void addTask() {
				OkHttpUtil okHttpUtil = new OkHttpUtil();
				String url = "http://api.teeapp.example/send_message?msg_handler=PlayerMsgHdr&opt_type=m_update_info&address=" + encodeParam(regionString);
				LogUtil.d(TAG, "修改地址路径" + url);
				String result = okHttpUtil.SendResquestWithOkHttp(url);
				LogUtil.e(TAG, "修改地址结果" + result);
				if (!result.equals("网络异常")) {
					if (!result.equals("网络不给力")) {
						if (!TextUtils.isEmpty(result)) {
							Gson gson = new Gson();
							loginbean = gson.fromJson(result, new TypeToken<LoginBean>() {
							}.getType());
							if (loginbean.isSuccess()) {
								Message msg = new Message();
								msg.what = 16;
								myHandler.sendMessage(msg);
							} else {
								Message msg = new Message();
								msg.what = 5;
								myHandler.sendMessage(msg);
							}
						} else {
							Message msg = new Message();
							msg.what = 11;
							myHandler.sendMessage(msg);
						}
					} else {
						Message msg = new Message();
						msg.what = 20;
						myHandler.sendMessage(msg);
					}
				} else {
					Message msg = new Message();
					msg.what = 8;
					myHandler.sendMessage(msg);
				}
			}
		});
	}


	// 地区选择
	private Wheelview mViewProvince;
	/**
	 * City and district wheels of the region dialog. They are reassigned each time the dialog
	 * opens, and onChanged compares wheels by reference against these fields.
	 */
	private Wheelview mViewCity;
	private Wheelview mViewDistrict;

	/**
	 * initProvinceDatas fills mProvinceDatas before the province adapter is built. updateCities
	 * then picks the first city and calls updateAreas, which sets the current district and zip
	 * code.
	 */
	private void setUpData() {
		initProvinceDatas();
		mViewProvince.setViewAdapter(new ArrayWheeladapter<String>(this, mProvinceDatas));
		mViewProvince.setVisibleItems(7);
		mViewCity.setVisibleItems(7);
		mViewDistrict.setVisibleItems(7);
		updateCities();
		updateAreas();
	}

	/**
	 * The activity itself is the change listener for all three wheels, so onChanged receives every
	 * scroll.
	 */
	private void setUpListener() {
		mViewProvince.addChangingListener(this);
		mViewCity.addChangingListener(this);
		mViewDistrict.addChangingListener(this);
	}


	/**
	 * Sends the numeric Sex code. The reply is read with org.json instead of Gson; if parsing
	 * fails, sexSuccess stays null, which "true".equals treats as failure and posts 4. Message 7
	 * copies choose_sex into the row.
	 */
	private void postSex() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				OkHttpUtil okHttpUtil = new OkHttpUtil();
				String url = "http://api.teeapp.example/send_message?msg_handler=PlayerMsgHdr&opt_type=m_update_info&sex=" + Sex;
				LogUtil.d("修改个人性别路径====", url);
				String result = okHttpUtil.SendResquestWithOkHttp(url);
				LogUtil.e("修改个人性别结果====", result);
				if (!result.equals("网络异常")) {
					if (!result.equals("网络不给力")) {
						if (!TextUtils.isEmpty(result)) {
							String sexSuccess = null;
							try {
								JSONObject sexObject = new JSONObject(result);
								sexSuccess = sexObject.getString("success");
								exception = sexObject.getString("exception");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if ("true".equals(sexSuccess)) {
								Message msg = new Message();
								msg.what = 7;
								myHandler.sendMessage(msg);
							} else {
								Message msg = new Message();
								msg.what = 4;
								myHandler.sendMessage(msg);
							}
						} else {
							Message msg = new Message();
							msg.what = 11;
							myHandler.sendMessage(msg);
						}
					} else {
						Message msg = new Message();
						msg.what = 20;
						myHandler.sendMessage(msg);
					}
				} else {
					Message msg = new Message();
					msg.what = 8;
					myHandler.sendMessage(msg);
				}
			}
		}).start();

	}

	/**
	 * Second step of an avatar change: reports the uploaded file's path, name and size, taken from
	 * headerBean, each URL-encoded. A successful UpdateHeaderBean posts 14, which removes pathr
	 * and loads the new path from the reply; otherwise 15 toasts the exception.
	 */
	private void updateHeader(final String imagpath, final String imagename, final String imagesize) {
		new FixedThreadExecutorUtil().RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
			@Override
			public void addTask() {
				OkHttpUtil okHttpUtil = new OkHttpUtil();
				String url = "http://api.teeapp.example/send_message?msg_handler=CommonPictureMsgHdr&opt_type=u_update_header&path=" +
						encodeParam(imagpath) + "&name=" + encodeParam(imagename) + "&size=" + encodeParam(imagesize);
				LogUtil.d(TAG, "更新个人头像路径==" + url);
				String result = okHttpUtil.SendResquestWithOkHttp(url);
				LogUtil.e(TAG, "更新个人头像内容==" + result);
				if (!result.equals("网络异常")) {
					if (!result.equals("网络不给力")) {
						if (!TextUtils.isEmpty(result)) {
							Gson gson = new Gson();
							updateheaderbean = gson.fromJson(result, new TypeToken<UpdateHeaderBean>() {
							}.getType());

							if (updateheaderbean.isSuccess()) {

								Message msg = new Message();
								msg.what = 14;
								myHandler.sendMessage(msg);
							} else {
								Message msg = new Message();
								msg.what = 15;
								myHandler.sendMessage(msg);
							}
						} else {
							Message msg = new Message();
							msg.what = 11;
							myHandler.sendMessage(msg);
						}
					} else {
						Message msg = new Message();
						msg.what = 20;
						myHandler.sendMessage(msg);
					}
				} else {
					Message msg = new Message();
					msg.what = 8;
					myHandler.sendMessage(msg);
				}
			}
		});
	}

	/**
	 * URL-encodes a query value as UTF-8. String.valueOf makes a null value into the text "null"
	 * instead of throwing. Example: "AB 12" becomes "AB+12", and "-" is left as is, so "a-b" stays
	 * "a-b". If the encoding were not supported, the raw text would be returned.
	 */
	private static String encodeParam(String value) {
		String text = String.valueOf(value);
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return text;
		}
	}

	/**
	 * Label last selected on the sex wheel; read in handler cases 1 and 7.
	 */
	private String choose_sex;
	/**
	 * Raw list of the sex labels, filled once in onCreate and given to the wheel each time the
	 * dialog opens.
	 */
	private List list = new ArrayList();

	/**
	 * Handles only STORAGE_OK. An empty grantResults array, which Android can return when the
	 * request is interrupted, counts as denied.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case STORAGE_OK:
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(intent, IMAGE_OPEN);
				} else {
					Toast.makeText(this, R.string.open_save, Toast.LENGTH_SHORT).show();
				}
				break;

			default:
				break;
		}
	}

	/**
	 * Handles the gallery pick (IMAGE_OPEN), the name or website screen (2) and the signature
	 * screen (6); other request codes fall through.
	 */
	@Override//响应startactivityforesult
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case IMAGE_OPEN://打开相册
					if (resultCode == RESULT_OK) {

						// Turns the picked content Uri into a file path by reading the media DATA
						// column of the first row. A Uri without an authority, or a null cursor,
						// ends without any message.
						Uri uri = data.getData();
						if (!TextUtils.isEmpty(uri.getAuthority())) {
							Cursor cursor = getContentResolver().query(uri,
									new String[]{MediaStore.Images.Media.DATA},
									null, null, null);
							if (cursor != null) {
								cursor.moveToFirst();
								path = cursor.
										getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
								cursor.close();
								FileSizeUtil fileSizeUtil = new FileSizeUtil();
								String filestylr = Utils.getExtensionName(path);
								// Only jpg, png and jpeg pass (with upper-case JPG and JPEG too);
								// other files get the no_pic toast. Utils.getBitmap is asked for
								// 664 by 664, and the result is saved to pathr, the file sent to
								// the server.
								if (!TextUtils.isEmpty(path)) {
									if (filestylr.equals("jpg") || filestylr.equals("png")
											|| filestylr.equals("jpeg")|| filestylr.equals("JPG")|| filestylr.equals("JPEG")) {
										LogUtil.d("picture file", "path = " + path + "-----------");
										Bitmap addbmp = Utils.getBitmap(path, 664, 664);
										if (addbmp != null) {
											pathr = Utils.saveBitmap(ModificationInfoActivity.this, addbmp);
											String size = String.valueOf(fileSizeUtil.getFileOrFilesSize(pathr, 3));
											double compressSize = Double.parseDouble(size);
											// Starts the upload chain (postImage, then message 13,
											// updateHeader, then message 14) on its own thread,
											// while the same bitmap's bytes go to the vCard below.
											postImage(pathr);
											byte[] userbitmap = FormatTools.getInstance().Bitmap2Bytes(addbmp);
											LogUtil.d(TAG, "picture byte==" + userbitmap);
											if (userbitmap != null && userbitmap.length > 0)
												try {
													setUserImage(ExampleApplication.xmppConnection, userbitmap);
												} catch (XMPPException e) {
													e.printStackTrace();
												}
											else {
												Toast.makeText(this, "图片无法打开!", Toast.LENGTH_SHORT).show();
											}
										} else {
											Toast.makeText(this, R.string.open_save, Toast.LENGTH_SHORT).show();
										}
									} else {
										Toast.makeText(this, R.string.no_pic, Toast.LENGTH_SHORT).show();
									}
								} else {
									Toast.makeText(this, "图片无法打开!", Toast.LENGTH_SHORT).show();
								}
							}
						}
					}
				break;
			case 2:
				if (data != null) {
					// The child screen marks its result with a "type" extra. "name" updates the
					// nickname row; "website" shows the code and hides its edit icon.
					String type = data.getExtras().getString("type");
					if (type.equals("name")) {
						String nameString = data.getExtras().getString("nameString");
						userName.setText(nameString);
					} else if (type.equals("website")) {
						String website = data.getExtras().getString("website");
						websiteNumber.setText(website);
						changeWebsite.setVisibility(View.GONE);
					}
				}

				break;
			case 6:
				if (data != null) {
					// An empty signature hides the row's text instead of showing an empty string.
					String personalString = data.getExtras().getString("personalString");
					if (!TextUtils.isEmpty(personalString)) {
						userPersonlized.setText(personalString);
					} else {
						userPersonlized.setVisibility(View.INVISIBLE);
					}
				}
				break;

		}
	}

	/**
	 * Stores the new avatar in the user's vCard over the app-wide XMPP connection, and returns
	 * quietly when that connection is null. Registering VCardProvider for "vCard"/"vcard-temp"
	 * lets Smack parse vCard IQ replies into VCard objects. The load and save block, so they run
	 * on a new thread.
	 */
	private void setUserImage(final XMPPConnection connection, final byte[] image) throws XMPPException {

		if (connection == null) {
			return;
		}
		final VCard card = new VCard();

		ProviderManager.getInstance().addIQProvider("vCard", "vcard-temp", new VCardProvider());

		// 在后台线程中设置并保存头像
		new Thread() {
			@Override
			public void run() {
				PacketCollector collector = null;
				try {
					// Loads the current card first so that save keeps its other fields and only
					// the avatar changes.
					card.load(connection, mUserName + "@" + connection.getServiceName());
					PacketFilter filter = new AndFilter(new PacketIDFilter(
							card.getPacketID()), new PacketTypeFilter(IQ.class));
					// The collector filtered on the card's packet ID is cancelled in finally, so
					// it is removed from the connection even when load or save throws.
					collector = connection.createPacketCollector(filter);

					String encodeImage = StringUtils.encodeBase64(image);

					card.setAvatar(image, encodeImage);
					String sml = card.toXML();
					LogUtil.e(TAG, "sml=========" + sml);
					Log.i("other", "上传头像的方法！");
					card.save(connection);
					// Reads back the stored avatar bytes and passes them to
					// FormatTools.InputStream2Bitmap.
					ByteArrayInputStream bais = new ByteArrayInputStream(card.getAvatar());
					FormatTools.getInstance().InputStream2Bitmap(bais);
				} catch (XMPPException e) {
					e.printStackTrace();
				} finally {
					if (collector != null) {
						collector.cancel();
					}
				}
			}
		}.start();


	}


	/**
	 * Reloads the profile each time the screen returns, which also picks up changes made in the
	 * child screens. Without a network connection it only shows a toast.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (Utils.isNetworkConnected(this)) {
			getPersonData();
		} else {
			Toast.makeText(this, R.string.check_network, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * First step of an avatar change: uploads the file through OkHttpUtil.Postheader. Only "网络异常"
	 * and an empty reply are treated as errors. Any other reply is parsed as HeaderBean and posts
	 * 13 without checking a success flag.
	 */
	private void postImage(final String path) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				OkHttpUtil okHttpUtil = new OkHttpUtil();
				String result = okHttpUtil.Postheader(path);
				LogUtil.e(TAG, "上传个人头像结果====" + result);
				if (!result.equals("网络异常")) {
					if (!TextUtils.isEmpty(result)) {
						Gson gson = new Gson();
						headerBean = gson.fromJson(result, new TypeToken<HeaderBean>() {
						}.getType());
						Message msg = new Message();
						msg.what = 13;
						myHandler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = 11;
						myHandler.sendMessage(msg);
					}
				} else {
					Message msg = new Message();
					msg.what = 8;
					myHandler.sendMessage(msg);
				}
			}
		}).start();
	}

	/**
	 * success is reset to "false" before parsing, so a reply that is not JSON or lacks a key is
	 * reported by getPersonData as failure (message 4). A JSONException from the constructor
	 * leaves object unchanged.
	 */
	private void pareJson(String result) {
		success = "false";
		try {
			object = new JSONObject(result);
			success = object.getString("success");
			LogUtil.e("success", success);
			exception = object.getString("exception");
			LogUtil.e("exception", exception);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Created with the no-argument constructor while the activity is being built, so it is bound
	 * to the main looper. Every worker thread posts here, and all view changes and follow-up
	 * requests start from this switch.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					// Only the two list labels set a code. Any other value leaves Sex as it was
					// before postSex sends it.
					if (choose_sex.equals("男")) {
						Sex = 1;
					} else if (choose_sex.equals("女")) {
						Sex = 2;
					}
					postSex();
					break;
				case 2:
					regionString = mCurrentProviceName+"-"+mCurrentCityName+"-"+mCurrentDistrictName;
					UpdateAddress(regionString);
					break;
				case 4:
					Toast.makeText(ModificationInfoActivity.this, exception, Toast.LENGTH_SHORT).show();
					break;
				case 5:
					Toast.makeText(ModificationInfoActivity.this, loginbean.getException(), Toast.LENGTH_SHORT).show();
					break;
				case 21:
					Toast.makeText(ModificationInfoActivity.this, "填写邀请码成功！", Toast.LENGTH_SHORT).show();
					websiteNumber.setText(websiteString);
					website = websiteString;
					changeWebsite.setVisibility(View.GONE);
					dialog.dismiss();
					break;
				case 22:
					Toast.makeText(ModificationInfoActivity.this, msgBean.getException(), Toast.LENGTH_SHORT).show();
					break;
				case 6:
					getpersondetail();
					break;
				case 7:
					userSex.setText(choose_sex);
					Toast.makeText(ModificationInfoActivity.this, R.string.modify_success, Toast.LENGTH_SHORT).show();
					break;
				// "网络异常" from any request lands here: the resized copy is passed to
				// Utils.delectVideo, every text row shows no_login, and the avatar falls back to
				// default_icon.
				case 8:
					Toast.makeText(ModificationInfoActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
					if (!TextUtils.isEmpty(pathr)) {
						Utils.delectVideo(pathr);
					}
					userName.setText(R.string.no_login);
					userPersonlized.setText(R.string.no_login);
					userRegion.setText(R.string.no_login);
					userPhone.setText(R.string.no_login);
					userSex.setText(R.string.no_login);
					auditResult.setText(R.string.no_login);
					userHead.setImageResource(R.mipmap.default_icon);
					break;
				// An empty reply shows unknown_error and clears the resized avatar copy. Unlike
				// case 8, the profile rows are left as they are.
				case 11:
					Toast.makeText(ModificationInfoActivity.this, R.string.unknown_error, Toast.LENGTH_SHORT).show();
					if (!TextUtils.isEmpty(pathr)) {
						Utils.delectVideo(pathr);
					}
					break;
				case 13:
					String imagpath = headerBean.getPath();
					String imagename = headerBean.getName();
					String imagesize = headerBean.getSize();
					updateHeader(imagpath, imagename, imagesize);

					break;
				// The header update succeeded, so the local resized file is deleted directly and
				// the avatar is reloaded from the path in the update reply, not from the file that
				// was picked.
				case 14:
					LogUtil.e(TAG, "String pathr1===" + pathr);
					if (!TextUtils.isEmpty(pathr)) {
						File file = new File(pathr);
						file.delete();
						LogUtil.e(TAG, "String pathr2===" + pathr);
					}
					String imagepa = updateheaderbean.getObject().getPath();
					Picasso.with(ModificationInfoActivity.this).load("http://api.teeapp.example" + imagepa).error(R.mipmap.default_icon).into(userHead);


					Toast.makeText(ModificationInfoActivity.this, R.string.modify_success, Toast.LENGTH_SHORT).show();

					break;
				case 15:
					Toast.makeText(ModificationInfoActivity.this, updateheaderbean.getException(), Toast.LENGTH_SHORT).show();
					if (!TextUtils.isEmpty(pathr)) {
						Utils.delectVideo(pathr);
					}
					break;
				case 16:
					Toast.makeText(ModificationInfoActivity.this,R.string.modify_success,Toast.LENGTH_SHORT).show();
					// Rebuilt from the current wheel names instead of the value that was sent, so
					// it matches only while the wheels stay where they were when OK was pressed.
					regionString = mCurrentProviceName+"-"+mCurrentCityName+"-"+mCurrentDistrictName;
					userRegion.setText(regionString);
					break;
				// Message 17 means the audit check succeeded. hasAudit true shows "正在审核" with
				// isAudit 1; false shows "未通过" with isAudit 2.
				case 17:
					if (auditbean.getObject().isHasAudit()){
						auditResult.setText("正在审核");
						isAudit = 1;
					}else {
						auditResult.setText("未通过");
						isAudit = 2;
					}

					break;
				case 18:
					Toast.makeText(ModificationInfoActivity.this,auditbean.getException(),Toast.LENGTH_SHORT).show();
					break;
				// "网络不给力" from any request: toast, then clear the resized avatar copy as in cases
				// 8, 11 and 15.
				case 20:
					Toast.makeText(ModificationInfoActivity.this, R.string.Network_anomalies, Toast.LENGTH_SHORT).show();
					if (!TextUtils.isEmpty(pathr)) {
						Utils.delectVideo(pathr);
					}
					break;
			}
		}
	};
	/**
	 * regionString is set in handler cases 2 and 16 from the current names. updateheaderbean is
	 * the header-update reply read by cases 14 and 15.
	 */
	private String regionString;
	private UpdateHeaderBean updateheaderbean;


	/**
	 * Cascades wheel changes. A province change rebuilds cities, which resets to index 0 and
	 * rebuilds districts. A city change rebuilds districts. A district change only refreshes the
	 * district name and zip code.
	 */
	@Override
	public void onChanged(Wheelview wheel, int oldValue, int newValue) {
		if (wheel == mViewProvince) {
			updateCities();
		} else if (wheel == mViewCity) {
			updateAreas();
		} else if (wheel == mViewDistrict) {
			int pCurrent = mViewDistrict.getCurrentItem();
			mCurrentDistrictName = mDistrictDatasMap.get(mCurrentCityName)[pCurrent];
			mCurrentZipCode = mZipcodeDatasMap.get(mCurrentDistrictName);
		}
	}

	// 根据当前的市，更新区WheelView的信息
	private void updateAreas() {
		// Looks up the cities of the current province and takes the selected one. Example: with
		// city wheel index 2, mCurrentCityName is element 2 of that province's city array. The
		// district wheel is then reset to index 0.
		int pCurrent = mViewCity.getCurrentItem();
		mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[pCurrent];
		String[] areas = mDistrictDatasMap.get(mCurrentCityName);

		// A city with no district entry gets a one-item adapter holding "", so the wheel still has
		// an item to show.
		if (areas == null) {
			areas = new String[]{""};
		}
		mViewDistrict.setViewAdapter(new ArrayWheeladapter<String>(this, areas));
		mViewDistrict.setCurrentItem(0);
		int rCurrent = mViewDistrict.getCurrentItem();
		// District name and zip code are read again after the reset, so they match item 0 of the
		// new adapter.
		mCurrentDistrictName = mDistrictDatasMap.get(mCurrentCityName)[rCurrent];
		mCurrentZipCode = mZipcodeDatasMap.get(mCurrentDistrictName);
	}

	/**
	 * 根据当前的省，更新市WheelView的信息
	 */
	private void updateCities() {
		// Reads the province by the wheel's index into mProvinceDatas, rebuilds the city adapter
		// (a single "" item when the map has no entry), resets to the first city and cascades into
		// updateAreas.
		int pCurrent = mViewProvince.getCurrentItem();
		mCurrentProviceName = mProvinceDatas[pCurrent];
		String[] cities = mCitisDatasMap.get(mCurrentProviceName);
		if (cities == null) {
			cities = new String[]{""};
		}
		mViewCity.setViewAdapter(new ArrayWheeladapter<String>(this, cities));
		mViewCity.setCurrentItem(0);
		updateAreas();
	}

	/**
	 * Clears the resized avatar copy on any way out of the activity, including a finish while an
	 * upload is still running.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (!TextUtils.isEmpty(pathr)) {
			Utils.delectVideo(pathr);
		}
	}

	/**
	 * Back passes the resized avatar copy to Utils.delectVideo and calls finish. Home and menu are
	 * only logged. Every key then goes on to super.onKeyDown, so the default handling still runs
	 * after finish.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_HOME:
				LogUtil.d(TAG,"onKeyDown KEYCODE_HOME");
				break;
			case KeyEvent.KEYCODE_BACK:
				LogUtil.d(TAG,"onKeyDown KEYCODE_BACK");
				if (!TextUtils.isEmpty(pathr)) {
					Utils.delectVideo(pathr);
				}
				finish();
				break;
			case KeyEvent.KEYCODE_MENU:
				LogUtil.d(TAG,"onKeyDown KEYCODE_MENU");
				break;
			default:
				break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
