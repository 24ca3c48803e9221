/*
 * Shows the signed-in user's profile and lets them change avatar, name, intro, phone, sex, region,
 * area and invitation code. onResume fetches the profile through the app's rx interface, and
 * getPersonDetail fills the rows, caches nickname and avatar in the "mineInfo" preferences and
 * posts an UpdateMineInfoEvent. onClick routes each row: some rows open other activities, and
 * others open a wheel or options picker whose confirm button calls a network method or sends a
 * message to myHandler. A picked avatar is scaled, saved to a temporary file whose path is kept in
 * pathr, uploaded, and that file is deleted after the upload, on back or on destroy. Province and
 * city data for the area picker is parsed from an asset on a background thread started by
 * initViews.
 */
package com.belsatra.igolf.threeactivity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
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

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.belsatra.igolf.Bean.AuditBean;
import com.belsatra.igolf.Bean.MsgBean;
import com.belsatra.igolf.Bean.MySelfAttributeBean;
import com.belsatra.igolf.Bean.MySelfBean;
import com.belsatra.igolf.Bean.ProvinceBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.activity.BaseActivity;
import com.belsatra.igolf.eventbus.UpdateMineInfoEvent;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.rxjavaUtil.RxJavaObserver;
import com.belsatra.igolf.rxjavaUtil.RxObserver;
import com.belsatra.igolf.server.MsfService;
import com.belsatra.igolf.util.FormatTools;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.ModificationInfoUtil;
import com.belsatra.igolf.util.PictureCompressUtil;
import com.belsatra.igolf.util.PostFileToServerUtil;
import com.belsatra.igolf.util.TextViewUtil;
import com.belsatra.igolf.util.Utils;
import com.belsatra.igolf.util.ViewUtil;
import com.belsatra.igolf.view.CircleImageView;
import com.belsatra.igolf.view.LoadDialog;
import com.belsatra.igolf.widget.ArrayWheeladapter;
import com.belsatra.igolf.widget.OnWheelChangedListener;
import com.belsatra.igolf.widget.Wheelview;
import com.squareup.picasso.Picasso;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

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
import org.json.JSONArray;

import retrofit2.Response;

public class ModificationInfoActivity extends BaseActivity implements
		View.OnClickListener, OnWheelChangedListener {
	/**
	 * Edit icons beside each profile row; the whole row layouts below are the click targets that
	 * onClick actually switches on.
	 */
	private ImageView back, changeHead, changeName, changePersonlized,
			changePhone, coachAudit, changeWebsite, changeSex;
	private TextView titleName, userSex, userName, userRegion, userPersonlized,
			userPhone, auditResult, websiteNumber;
	private ImageView changeRegion;

	private Wheelview mViewProvince;
	private Wheelview mViewCity;
	private Wheelview mViewDistrict;
	private static final String TAG = "ModificationInfoActivity";
	/**
	 * Profile strings filled from the fetched data, plus choose_sex (set by the sex wheel), pathr
	 * (path of the scaled avatar file awaiting upload) and regionString (built from the three
	 * region wheels).
	 */
	private String headimgurl, selfIntro, address, sex_Name, nickname,
			mobileString, choose_sex, mUserName, pathr, regionString;
	/**
	 * Opened in onCreate to read the stored username, which setUserImage combines with the server
	 * name to address the vCard.
	 */
	private SharedPreferences openfireSharepreferences;
	private CircleImageView userHead;
	private RelativeLayout regionLayout;
	private RelativeLayout coachLayout;
	/**
	 * Set only from the nested player response in getPersonDetail1; true skips the audit check.
	 */
	private boolean isCoach;
	private RelativeLayout headLayout, nameLayout, websiteLayout, selfLayout,
			phoneLayout, sexLayout, addressLayout;
	private TextView addressStr;
	/**
	 * isAudit selects the coach row's target: 0 approved, 1 under review, 2 not approved, matching
	 * the texts shown. As an int field it starts at 0, so before any audit result arrives a tap
	 * opens AuditSuccessActivity.
	 */
	private int Sex, isAudit;
	/**
	 * website is the saved invitation code; websiteString is the last text typed into the
	 * invitation dialog.
	 */
	private String website, websiteString;
	/**
	 * The invitation-code dialog; postWebsite dismisses it after a successful save.
	 */
	private Dialog dialog;
	private ExampleApplication exampleApplication;

	/**
	 * Reads the username, starts MsfService and fills the sex list before initViews. The sex wheel
	 * shows this list, so position 0 means man and 1 means woman.
	 */
	@SuppressLint("WrongConstant")
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_personal_info);
		// Multi-process mode makes the preference file reload values written by other processes.
		openfireSharepreferences = getSharedPreferences("userdata",
				Context.MODE_MULTI_PROCESS);
		mUserName = openfireSharepreferences.getString("username", "");
		Intent intent = new Intent(ModificationInfoActivity.this,
				MsfService.class);
		startService(intent);
		list.add(getString(R.string.man));
		list.add(getString(R.string.woman));
		initViews();
		ViewUtil.managementActivty(exampleApplication, ModificationInfoActivity.this);
	}

	/**
	 * Created as a field while the activity is built on the main thread, so handleMessage runs on
	 * the UI thread and may touch views. what 1 saves the sex choice, what 2 saves the region, and
	 * what 8 resets the screen after a server error.
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 1:
					// The chosen label is matched against the literal characters for man (1) and
					// woman (0); any other text leaves Sex at its previous value.
					if (choose_sex.equals("男")) {
						Sex = 1;
					} else if (choose_sex.equals("女")) {
						Sex = 0;
					}
					// Sends the "gender" attribute as "1" or "0"; the userSex view is passed along
					// so the helper can update it.
					ModificationInfoUtil.modificaArrribute2("gender",
							String.valueOf(Sex), ModificationInfoActivity.this,
							userSex);
					break;
				case 2:
					// Joins the current wheel names with dashes, e.g. province A, city B, district
					// C gives "A-B-C".
					regionString = mCurrentProviceName + "-" + mCurrentCityName
							+ "-" + mCurrentDistrictName;
					updateAddress(regionString);
					break;
				// Dismisses the loading dialog, reports the error, removes any pending avatar file
				// and puts every row back to the not-logged-in text and the default avatar.
				case 8:
					LoadDialog.dismiss(ModificationInfoActivity.this);
					Toast.makeText(ModificationInfoActivity.this,
							R.string.server_error, Toast.LENGTH_SHORT).show();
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
			}
		}
	};

	/**
	 * Sends one attribute on the IO scheduler and handles the reply on the main thread. Only the
	 * exact body "true" counts as success, which writes the value into addressStr; any other body
	 * shows a failure toast. doNoHasData is empty, so a reply without data gives no feedback.
	 */
	private void modificaArrribute(String attributeName,
								   final String attributeValue,
								   final Activity context) {
		Observable<Response<String>> observable = ExampleApplication.rxJavaInterface.modifyAttribute(attributeName, attributeValue);

		observable.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new RxJavaObserver<String>() {
					@Override
					protected void doOnNext(String s) {
						LogUtil.i("ModificationInfoActivity", s);
						if (s.equals("true")) {
							addressStr.setText(attributeValue);
						    Toast.makeText(context, R.string.modify_success,
                                    Toast.LENGTH_SHORT).show();
						} else {
						    Toast.makeText(context, "修改失败！",
                                    Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					protected void doNoHasData() {

					}
				});
	}


	/**
	 * Binds every view and registers this activity as the click listener on both the icons and the
	 * row layouts. onClick handles only the row layout ids and left_view, so a tap on an icon's
	 * own id matches no case.
	 */
	private void initViews() {
		back = (ImageView) findViewById(R.id.left_icon);
		View leftView = findViewById(R.id.left_view);
		leftView.setOnClickListener(this);
		back.setBackgroundResource(R.mipmap.white_back_icon_navbar);
		titleName = (TextView) findViewById(R.id.title_name);
		titleName.setText(R.string.edit_individual_pages);
		changeHead = (ImageView) findViewById(R.id.change_head_iv);
		changeName = (ImageView) findViewById(R.id.change_username);
		changeSex = (ImageView) findViewById(R.id.sex_iv);
		changeRegion = (ImageView) findViewById(R.id.region_iv);
		changePersonlized = (ImageView) findViewById(R.id.personalized_iv);
		changePhone = (ImageView) findViewById(R.id.number_iv);
		coachAudit = (ImageView) findViewById(R.id.coach_audit);
		changeWebsite = (ImageView) findViewById(R.id.change_website);
		userHead = (CircleImageView) findViewById(R.id.user_head);
		userName = (TextView) findViewById(R.id.change_username_tv);
		userSex = (TextView) findViewById(R.id.sex_tv);
		userRegion = (TextView) findViewById(R.id.region_tv);
		userPersonlized = (TextView) findViewById(R.id.personalized_tv);
		userPhone = (TextView) findViewById(R.id.number_tv);
		auditResult = (TextView) findViewById(R.id.coach_audit_tv);
		websiteNumber = (TextView) findViewById(R.id.change_website_tv);
		addressStr = (TextView) findViewById(R.id.address_tv);
		addressLayout = (RelativeLayout) findViewById(R.id.change_address_layout);
		headLayout = (RelativeLayout) findViewById(R.id.change_head_layout);
		nameLayout = (RelativeLayout) findViewById(R.id.change_name_layout);
		sexLayout = (RelativeLayout) findViewById(R.id.change_sex_layout);
		regionLayout = (RelativeLayout) findViewById(R.id.change_region_layout);
		phoneLayout = (RelativeLayout) findViewById(R.id.change_phone_layout);
		selfLayout = (RelativeLayout) findViewById(R.id.change_personalized_layout);
		coachLayout = (RelativeLayout) findViewById(R.id.coach_layout);
		websiteLayout = (RelativeLayout) findViewById(R.id.website_layout);

		changeHead.setOnClickListener(ModificationInfoActivity.this);
		changeName.setOnClickListener(ModificationInfoActivity.this);
		changeSex.setOnClickListener(ModificationInfoActivity.this);
		changeRegion.setOnClickListener(ModificationInfoActivity.this);
		changePersonlized.setOnClickListener(ModificationInfoActivity.this);
		changePhone.setOnClickListener(ModificationInfoActivity.this);
		coachAudit.setOnClickListener(ModificationInfoActivity.this);
		back.setOnClickListener(ModificationInfoActivity.this);

		headLayout.setOnClickListener(ModificationInfoActivity.this);
		nameLayout.setOnClickListener(ModificationInfoActivity.this);
		selfLayout.setOnClickListener(ModificationInfoActivity.this);
		regionLayout.setOnClickListener(ModificationInfoActivity.this);
		sexLayout.setOnClickListener(ModificationInfoActivity.this);
		phoneLayout.setOnClickListener(ModificationInfoActivity.this);
		coachLayout.setOnClickListener(ModificationInfoActivity.this);
		websiteLayout.setOnClickListener(ModificationInfoActivity.this);
		addressLayout.setOnClickListener(ModificationInfoActivity.this);
		// Parses the province asset off the main thread so onCreate is not blocked. The area
		// picker reads the lists it fills, so picking before parsing ends sees partial data.
		new Thread(new Runnable() {
			@Override
			public void run() {
				showPickerView();
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Builds a two-level province and city picker from the parsed lists. The sent value is
			// the province text directly followed by the city name with no separator, e.g. "A" and
			// "B" give "AB", saved as the "area" attribute.
			case R.id.change_address_layout:
				OptionsPickerView pvOptions = new OptionsPickerBuilder(this,
						new OnOptionsSelectListener() {
							@Override
							public void onOptionsSelect(int options1, int options2,
														int options3, View v) {
								// options2Items is indexed by the province position first, so the
								// city list always belongs to the chosen province.
								String tx = options1Items.get(options1).getPickerViewText() + options2Items.get(options1).get(options2);
								modificaArrribute("area",tx,ModificationInfoActivity.this);
							}
						})
						.setTitleText("城市选择")
						.setDividerColor(Color.BLACK)
						.setTextColorCenter(Color.BLACK)
						.setContentTextSize(20)
						.build();
				pvOptions.setPicker(options1Items, options2Items);
				pvOptions.show();
				break;
			// Without storage permission it asks with STORAGE_OK and onRequestPermissionsResult
			// resumes the pick. Otherwise it opens the gallery with IMAGE_OPEN, which
			// onActivityResult handles as case 0.
			case R.id.change_head_layout:
				if (ContextCompat.checkSelfPermission(ModificationInfoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(ModificationInfoActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_OK);
				} else {
					Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(intent, IMAGE_OPEN);

				}
				break;
			// Started without a result, so the new name appears through the profile refetch in
			// onResume.
			case R.id.change_name_layout:
				Intent changeName = new Intent(ModificationInfoActivity.this,
						ChangeUsernameActivity.class);
				changeName.putExtra("type", "name");
				startActivity(changeName);
				break;
			case R.id.change_personalized_layout:
				Intent personalized = new Intent(ModificationInfoActivity.this,
						ChangePersonalizedActivity.class);
				startActivity(personalized);
				break;
			// Request code 7 has no case in onActivityResult; the new number shows through the
			// onResume refetch.
			case R.id.change_phone_layout:
				Intent phone = new Intent(ModificationInfoActivity.this,
						ChangePhoneActivity.class);
				startActivityForResult(phone, 7);
				break;
			// Inflates three cascading wheels and attaches listeners before setUpData fills them.
			// Confirm sends what 2, so the save runs in myHandler using the names current at that
			// moment.
			case R.id.change_region_layout:
				View regionView = LayoutInflater.from(ModificationInfoActivity.this).inflate(R.layout.test_wheel, null);
				mViewProvince = (Wheelview) regionView.findViewById(R.id.id_province);
				mViewCity = (Wheelview) regionView.findViewById(R.id.id_city);
				mViewDistrict = (Wheelview) regionView.findViewById(R.id.id_district);
				setUpListener();
				setUpData();
				new AlertDialog.Builder(ModificationInfoActivity.this).setTitle(R.string.choose_resgion)
						.setView(regionView).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Message msg = new Message();
						msg.what = 2;
						myHandler.sendMessage(msg);
					}
				}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
				break;
			// One-column wheel over the man/woman list showing three rows. Each selection
			// overwrites choose_sex, and confirm sends what 1 so myHandler maps the label to 0 or
			// 1 and saves it.
			case R.id.change_sex_layout:
				View outerView = LayoutInflater.from(ModificationInfoActivity.this).inflate(R.layout.wheelview_sex, null);
				WheelView wv = (WheelView) outerView.findViewById(R.id.wheel_sex);
				wv.setWheelAdapter(new ArrayWheelAdapter(ModificationInfoActivity.this)); // 文本数据源
				wv.setWheelClickable(true);
				// 设置滚轮显示的个数
				wv.setWheelSize(3);
				wv.setWheelData(list);// 数据集合
				wv.setSkin(WheelView.Skin.Holo); // Holo皮肤
				wv.setExtraText(null, R.color.text_color, R.dimen.dp_14, R.dimen.dp_1); // 周边文字
				wv.setOnWheelItemClickListener(new WheelView.OnWheelItemClickListener() {
					@Override
					public void onItemClick(int position, Object o) {
						String itemValue = list.get(position).toString();
					}
				});
				wv.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
					@Override
					public void onItemSelected(int position, Object o) {
						choose_sex = list.get(position).toString();
					}
				});
				new AlertDialog.Builder(ModificationInfoActivity.this).setTitle(R.string.choose_sex)
						.setView(outerView).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Message msg = new Message();
						msg.what = 1;
						myHandler.sendMessage(msg);
					}
				}).show();
				break;
			// Opens the screen that matches the audit state stored in isAudit; any other value
			// does nothing.
			case R.id.coach_layout:
				switch (isAudit) {
					case 0:
						Intent successIntent = new Intent(this, AuditSuccessActivity.class);
						startActivity(successIntent);
						break;
					case 1:
						Intent coachIntent = new Intent(ModificationInfoActivity.this, AuditUploadActivity.class);
						startActivity(coachIntent);
						break;
					case 2:
						Intent auditIntent = new Intent(this, CoachAuditActivity.class);
						startActivity(auditIntent);
						break;
				}
				break;
			// Deletes the scaled avatar file, if one is pending, before leaving.
			case R.id.left_view:
				if (!TextUtils.isEmpty(pathr)) {
					Utils.delectVideo(pathr);
				}
				finish();
				break;
			// The dialog opens only while no code is stored, treating the literal text "null" as
			// none. Confirm requires non-empty text that passes Utils.isWebsite; the toast
			// describes five characters, two letters then three digits. Otherwise a refusal toast
			// shows.
			case R.id.website_layout:
				if (TextUtils.isEmpty(website) || website == null || website.equals("null")) {
					dialog = Utils.CreateAlertDialog(ModificationInfoActivity.this, "1.0");
					Window window = dialog.getWindow();
					window.setContentView(R.layout.website_write_dialog_view);
					final EditText editText = (EditText) window.findViewById(R.id.editText1);
					TextView sure = (TextView) window.findViewById(R.id.send_add);
					TextView cancel = (TextView) window.findViewById(R.id.cancel_add);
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
							if (!TextUtils.isEmpty(websiteString)) {
								if (Utils.isWebsite(websiteString)) {
									postWebsite(websiteString);
								} else {
									TextViewUtil.MyToaest(ModificationInfoActivity.this,"邀请码格式不对,应为前两位字母加后三位数字的五位字符!" );
								}
							} else {
								TextViewUtil.MyToaest(ModificationInfoActivity.this,"邀请码不能为空");
							}
						}
					});
				} else {
					TextViewUtil.MyToaest(ModificationInfoActivity.this, "您已设置邀请码,不可重复设置!");
				}
				break;
		}
	}

	/**
	 * Reads province.json line by line into one string, parses it as a JSON array and maps each
	 * element to a ProvinceBean with Gson. It then builds each province's city-name list in the
	 * same order, so options2Items.get(i) holds the cities of options1Items.get(i). Any exception
	 * is only printed, leaving the lists as far as they got.
	 */
	private void showPickerView() {// 解析省市数据
		StringBuilder stringBuilder = new StringBuilder();
		try {
			AssetManager assetManager = this.getAssets();
			BufferedReader bf = new BufferedReader(new InputStreamReader(assetManager.open("province.json")));
			String line;
			while ((line = bf.readLine()) != null) {
				stringBuilder.append(line);
			}
			JSONArray data = new JSONArray(stringBuilder.toString());
			Gson gson = new Gson();
			for (int i = 0; i < data.length(); i++) {
				ProvinceBean entity = gson.fromJson(data.optJSONObject(i).toString(), ProvinceBean.class);
				options1Items.add(entity);
			}
			for (int k = 0; k < options1Items.size(); k++) {
				ArrayList<String> CityList = new ArrayList<>();
				for (int j = 0; j < options1Items.get(k).getCityList().size(); j++) {
					CityList.add(options1Items.get(k).getCityList().get(j).getName());
				}
				options2Items.add(CityList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Parallel lists for the area picker: level one holds provinces, level two holds city names
	 * per province at the same index.
	 */
	private ArrayList<ProvinceBean> options1Items = new ArrayList<>();
	private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();


	/**
	 * Saves the invitation code. On success it shows the code, stores it in website so later taps
	 * are refused, hides the edit icon and closes the dialog. A failed reply shows the server's
	 * exception text, and a transport error shows the generic server error.
	 */
	private void postWebsite(final String websiteString) {

		Observable<MsgBean> observable = ExampleApplication.rxJavaInterface.modifyWebSite("PlayerMsgHdr", "m_update_info", websiteString);

		observable.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new RxObserver<MsgBean>() {
					@Override
					public void onNext(MsgBean msgBean) {
						if (msgBean.isSuccess()) {
							LogUtil.d("修改邀请码结果====", msgBean.toString());
							Toast.makeText(ModificationInfoActivity.this, "填写邀请码成功！", Toast.LENGTH_SHORT).show();
							websiteNumber.setText(websiteString);
							website = websiteString;
							changeWebsite.setVisibility(View.GONE);
							dialog.dismiss();
						} else {
							LogUtil.d("修改邀请码结果====", msgBean.getException());
							TextViewUtil.MyToaest(ModificationInfoActivity.this, msgBean.getException());
						}
					}

					@Override
					public void onError(Throwable e) {
						LogUtil.e("修改邀请码结果====", e.toString());
						TextViewUtil.MyToaest(ModificationInfoActivity.this, R.string.server_error);
					}
				});
	}

	/**
	 * Asks whether a coach application exists. hasAudit true shows "under review" with isAudit 1,
	 * and false shows "not passed" with isAudit 2. Unsuccessful replies and errors are only
	 * logged, leaving isAudit unchanged.
	 */
	private void checkIsCoach() {
		Observable<AuditBean> observable = ExampleApplication.rxJavaInterface.checkIsCoach("OfficialAuditMsgHdr",
                "m_check_audit");

		observable.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new RxObserver<AuditBean>() {
					@Override
					public void onNext(AuditBean auditBean) {
						if (auditBean.isSuccess()) {
							LogUtil.d("ModificationInfoActivity", "是否是教练=" + auditBean.toString());
							if (auditBean.getObject().isHasAudit()) {
								auditResult.setText("正在审核");
								isAudit = 1;
							} else {
								auditResult.setText("未通过");
								isAudit = 2;
							}
						} else {
							LogUtil.d("ModificationInfoActivity", "是否是教练=" + auditBean.getException());
						}
					}

					@Override
					public void onError(Throwable e) {
						LogUtil.d("ModificationInfoActivity", "是否是教练=" + e.toString());
					}
				});
	}

	/**
	 * Fetches the profile and passes a non-null result to getPersonDetail; a missing body changes
	 * nothing on screen.
	 */
	private void getPersonData() {
		Observable<Response<MySelfAttributeBean>> observable = ExampleApplication.rxJavaInterface.getMySelfAttribute();
		observable.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new RxJavaObserver<MySelfAttributeBean>() {
					@Override
					protected void doOnNext(MySelfAttributeBean mySelfAttributeBean) {
						if(mySelfAttributeBean != null){
							getPersonDetail(mySelfAttributeBean);

						}
					}

					@Override
					protected void doNoHasData() {
					}
				});
	}

	/**
	 * Resets every row to the not-logged-in text and the default avatar, the same reset myHandler
	 * does for what 8, without the toast or file deletion.
	 */
	private void setNoLogionConfig() {
		userName.setText(R.string.no_login);
		userPersonlized.setText(R.string.no_login);
		userRegion.setText(R.string.no_login);
		userPhone.setText(R.string.no_login);
		userSex.setText(R.string.no_login);
		auditResult.setText(R.string.no_login);
		userHead.setImageResource(R.mipmap.default_icon);
	}

	/**
	 * Copies the fetched profile into the fields and rows. Gender "0" shows female and any other
	 * value shows male. Concatenating the area with an empty string turns a null area into the
	 * text "null".
	 */
	private void getPersonDetail(MySelfAttributeBean mySelfAttributeBean) {
		headimgurl = mySelfAttributeBean.getAvatarUrl();
		selfIntro = mySelfAttributeBean.getIntroduce();
		sex_Name = mySelfAttributeBean.getGender();
		nickname = mySelfAttributeBean.getNickName();
		mobileString = mySelfAttributeBean.getMobile();
		addressStr.setText(mySelfAttributeBean.getArea() + "");
		Picasso.with(this)
				.load(ViewUtil.avatarUrlType(headimgurl))
				.error(R.mipmap.default_icon)
				.into(userHead);
		userName.setText(nickname);
		userPersonlized.setText(selfIntro);
		if (sex_Name.equals("0")) {
			userSex.setText("女");
		} else {
			userSex.setText("男");
		}
		// The region row shows the profile's area.
		address = mySelfAttributeBean.getArea();
		userRegion.setText(address);
		userPhone.setText(mobileString);

		// Caches nickname and avatar for other screens, then posts UpdateMineInfoEvent. commit
		// writes synchronously, so the values are stored before subscribers react to the event.
		SharedPreferences.Editor editor = ExampleApplication.mContext.getSharedPreferences(
				"mineInfo", Context.MODE_MULTI_PROCESS).edit();
		editor.putString("nikeName", nickname);
		editor.putString("avatarUrl", headimgurl);
		editor.commit();
		EventBus.getDefault().post(new UpdateMineInfoEvent(true));
	}

	/**
	 * Fills the rows from the nested player object of a MySelfBean. An empty or "null" website
	 * shows the prompt and the edit icon; otherwise the code shows and the icon hides. A coach is
	 * marked approved at once with isAudit 0; otherwise checkIsCoach sets the audit row later.
	 */
	private void getPersonDetail1(MySelfBean mySelfBean) {
		headimgurl = mySelfBean.getObject().getPlayer().getSmallPic();
		selfIntro = mySelfBean.getObject().getPlayer().getSelfIntro();
		sex_Name = mySelfBean.getObject().getPlayer().getSex_Name();
		nickname = mySelfBean.getObject().getPlayer().getName();
		address = mySelfBean.getObject().getPlayer().getAddress();
		String phoneNum = mySelfBean.getObject().getPlayer().getMobilePhone();
		isCoach = mySelfBean.getObject().isCoach();
		website = mySelfBean.getObject().getPlayer().getWebsite();

		if (TextUtils.isEmpty(website) || website.equals("null")) {
			websiteNumber.setText("请填写邀请码");
			changeWebsite.setVisibility(View.VISIBLE);
		} else {
			websiteNumber.setText(website);
			changeWebsite.setVisibility(View.GONE);
		}
		if (isCoach) {
			auditResult.setText("已通过");
			isAudit = 0;
		} else {
			checkIsCoach();
		}
		Picasso.with(this)
				.load(ViewUtil.avatarUrlType(headimgurl))
				.error(R.mipmap.default_icon)
				.into(userHead);
		userName.setText(nickname);
		userPersonlized.setText(selfIntro);
		if (sex_Name.equals("0")) {
			userSex.setText("女");
		} else {
			userSex.setText("男");
		}
		userRegion.setText(address);
		userPhone.setText(phoneNum);

	}

	/**
	 * Saves the region string under m_update_info. On success the row text is rebuilt from the
	 * wheel names current when the reply arrives, not from the region argument.
	 */
	private void updateAddress(String region) {

		Observable<MsgBean> observable = ExampleApplication.rxJavaInterface.modifyAddress("PlayerMsgHdr", "m_update_info", region);
		observable.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new RxObserver<MsgBean>() {
					@Override
					public void onNext(MsgBean msgBean) {
						if (msgBean.isSuccess()) {
							LogUtil.d(TAG, "修改地址==" + msgBean.toString());
							Toast.makeText(ModificationInfoActivity.this, R.string.modify_success, Toast.LENGTH_SHORT)
									.show();
							regionString = mCurrentProviceName + "-" + mCurrentCityName + "-" + mCurrentDistrictName;
							userRegion.setText(regionString);
						} else {
							LogUtil.d(TAG, "修改地址==" + msgBean.getException());
							TextViewUtil.MyToaest(ModificationInfoActivity.this, msgBean.getException());
						}
					}

					@Override
					public void onError(Throwable e) {
						LogUtil.e(TAG, "修改地址==" + e.toString());
						TextViewUtil.MyToaest(ModificationInfoActivity.this, R.string.server_error);
					}
				});
	}



	/**
	 * Sends the numeric Sex value; on success the row shows the choose_sex label and a success
	 * toast.
	 */
	private void postSex() {
		Observable<MsgBean> observable = ExampleApplication.rxJavaInterface.modifySex("PlayerMsgHdr", "m_update_info", Sex);
		observable.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new RxObserver<MsgBean>() {
					@Override
					public void onNext(MsgBean msgBean) {
						if (msgBean.isSuccess()) {
							LogUtil.d(TAG, "修改性别==" + msgBean.toString());
							userSex.setText(choose_sex);
							Toast.makeText(ModificationInfoActivity.this, R.string.modify_success, Toast.LENGTH_SHORT)
									.show();
						} else {
							LogUtil.d(TAG, "修改性别==" + msgBean.getException());
							TextViewUtil.MyToaest(ModificationInfoActivity.this, msgBean.getException());
						}
					}

					@Override
					public void onError(Throwable e) {
						LogUtil.e(TAG, "修改性别==" + e.toString());
						TextViewUtil.MyToaest(ModificationInfoActivity.this, R.string.server_error);
					}
				});
	}

	/**
	 * Closes the loading dialog and deletes the scaled avatar file, if a path is set.
	 */
	private void delcetPicPath() {
		LoadDialog.dismiss(ModificationInfoActivity.this);
		LogUtil.d(TAG, "更新个人头像内容==" + pathr);
		if (!TextUtils.isEmpty(pathr)) {
			new File(pathr).delete();
			LogUtil.e(TAG, "String pathr2===" + pathr);
		}
	}

	/**
	 * Raw list holding the two sex labels added in onCreate; the sex wheel reads it by position.
	 */
	private List list = new ArrayList<>();

	/**
	 * 初始化View数据
	 */
	private void setUpData() {

		// Fills mProvinceDatas and the city, district and zip maps that the wheels read.
		initProvinceDatas();

		mViewProvince.setViewAdapter(new ArrayWheeladapter<String>(this,
				mProvinceDatas));

		// 设置可见条目数量
		mViewProvince.setVisibleItems(7);
		mViewCity.setVisibleItems(7);
		mViewDistrict.setVisibleItems(7);
		// updateCities already ends by calling updateAreas, so district data is computed twice
		// here with the same result.
		updateCities();
		updateAreas();
	}

	private void setUpListener() {

		// This activity is the listener for all three wheels; onChanged tells them apart by
		// reference.
		mViewProvince.addChangingListener(this);

		mViewCity.addChangingListener(this);

		mViewDistrict.addChangingListener(this);
	}

	/**
	 * Gallery request code; matches case 0 in onActivityResult.
	 */
	private final int IMAGE_OPEN = 0;

	/**
	 * Permission request code checked in onRequestPermissionsResult.
	 */
	public final int STORAGE_OK = 3; // 存储权限请求码

	/**
	 * On grant it continues straight into the gallery pick. An empty grantResults, as when the
	 * request is cancelled, counts as a denial and shows the explanation toast.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case STORAGE_OK:
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) { // 验证是否许可权限
					Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(intent, IMAGE_OPEN);
				} else {
					// 如果用户没有授权，那么应该说明意图
					Toast.makeText(ModificationInfoActivity.this,
							R.string.open_save, Toast.LENGTH_SHORT).show();
				}
				break;

			default:
				break;
		}
	}

	/**
	 * Case 0 turns a gallery result into an upload. Cases 2 and 6 read text from the returned
	 * extras into the rows.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 0:
				if (resultCode == Activity.RESULT_OK) {
					// PictureCompressUtil resolves the picked image to a file path and calls back
					// with it. The bitmap is loaded to 664 by 664, saved to a new file whose path
					// goes into pathr, and uploaded. A null bitmap shows an unknown-error toast.
					new PictureCompressUtil() {
						@Override
						protected void doPictureNextConfig(String path) {
							Bitmap addbmp = Utils.getBitmap(path, 664, 664);
							if (addbmp != null) {
								pathr = Utils.saveBitmap(ModificationInfoActivity.this, addbmp);
								postImage(pathr);
							} else {
								Toast.makeText(ModificationInfoActivity.this, R.string.unknown_error, Toast.LENGTH_SHORT)
										.show();
							}
						}
					}.getPicturePath(ModificationInfoActivity.this, data);
				}
				break;
			case 2:
				if (data != null) {
					// The "type" extra selects the field: "name" updates the name row, and
					// "website" shows the code and hides its edit icon.
					String type = data.getExtras().getString("type");
					if (type.equals("name")) {
						String nameString = data.getExtras().getString(
								"nameString");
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
					String personalString = data.getExtras().getString(
							"personalString");
					// An empty intro hides the row text rather than clearing it.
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
	 * Refetches the profile on every resume, so values changed on the edit screens show when the
	 * user returns. Offline it only toasts and leaves the rows as they were.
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
	 * 上传头像的方法
	 *
	 * @param connection
	 * @param image
	 * @throws XMPPException
	 */
	private void setUserImage(final XMPPConnection connection, final byte[] image)
			throws XMPPException {
		final VCard card = new VCard();
		card.load(connection, mUserName + "@" + connection.getServiceName());
		ProviderManager.getInstance().addIQProvider("vCard", "vcard-temp", new VCardProvider());
		new Thread(){
			@Override
			public void run() {
				try{
					PacketFilter filter = new AndFilter(new PacketIDFilter(card.getPacketID()),
							new PacketTypeFilter(IQ.class));
					connection.createPacketCollector(filter);
					// 将图片编码为Base64
					String encodeImage = StringUtils.encodeBase64(image);
					card.setAvatar(image, encodeImage);
					String sml = card.toXML();
					LogUtil.e(TAG, "sml=========" + sml);
					Log.i("other", "上传头像的方法！");
					card.save(connection);
					ByteArrayInputStream bais = new ByteArrayInputStream(card.getAvatar());
					FormatTools.getInstance().InputStream2Bitmap(bais);
				}catch (XMPPException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Wraps the file in a multipart body and sends it on the IO scheduler. A reply with data goes
	 * to doUpdateSuccessNext; a reply without data still deletes the temporary file.
	 */
	private void postImage(String imagepath) {
		MultipartBody requestBody = PostFileToServerUtil.postHeaderToServerConfig(imagepath);
		// 上传头像
		Observable<Response<String>> observable = ExampleApplication.rxJavaInterface.modifyAttribute(requestBody);
		observable.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new RxJavaObserver<String>() {
					@Override
					protected void doOnNext(String s) {
						LogUtil.i(TAG, "上传头像：" + s);
						doUpdateSuccessNext(s);
					}

					@Override
					protected void doNoHasData() {
						delcetPicPath();
					}
				});
	}

	/**
	 * Deletes the uploaded file and refetches the profile so the new avatar URL loads; the reply
	 * text is only logged.
	 */
	private void doUpdateSuccessNext(String s) {
		delcetPicPath();
		getPersonData();
		Toast.makeText(this, R.string.modify_success, Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * Keeps the cascade consistent: a province change reloads cities and districts, and a city
	 * change reloads districts. A district change only updates the district name and zip code by
	 * its index.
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

	/**
	 * 根据当前的市，更新区WheelView的信息
	 */
	private void updateAreas() {
		// Takes the city at the city wheel's index from the current province's array, then looks
		// up its districts.
		int pCurrent = mViewCity.getCurrentItem();
		mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[pCurrent];
		String[] areas = mDistrictDatasMap.get(mCurrentCityName);

		// A missing or empty district list becomes one blank entry, so the wheel has an item and
		// index 0 below is valid.
		if (areas == null || areas.length == 0) {
			areas = new String[] { "" };
		}
		mViewDistrict.setViewAdapter(new ArrayWheeladapter<String>(this, areas));
		mViewDistrict.setCurrentItem(0);
		int rCurrent = mViewDistrict.getCurrentItem();
		mCurrentDistrictName = areas[rCurrent];
		// The zip code comes from the district-name map, so an unknown name gives null.
		mCurrentZipCode = mZipcodeDatasMap.get(mCurrentDistrictName);
	}

	/**
	 * 根据当前的省，更新市WheelView的信息
	 */
	private void updateCities() {
		// Takes the province at the wheel's index and looks up its cities, using one blank entry
		// when none are found.
		int pCurrent = mViewProvince.getCurrentItem();
		mCurrentProviceName = mProvinceDatas[pCurrent];
		String[] cities = mCitisDatasMap.get(mCurrentProviceName);
		if (cities == null) {
			cities = new String[] { "" };
		}
		mViewCity.setViewAdapter(new ArrayWheeladapter<String>(this, cities));
		// Resets the city wheel to its first item before updateAreas reads its index, so the index
		// always falls inside the new list.
		mViewCity.setCurrentItem(0);
		updateAreas();
	}

	/**
	 * Removes a scaled avatar file left over if the activity ends before upload or cleanup.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (!TextUtils.isEmpty(pathr)) {
			Utils.delectVideo(pathr);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Home and menu are only logged. Back deletes any pending avatar file and finishes, and
		// every key is still passed to the superclass.
		switch (keyCode) {
			case KeyEvent.KEYCODE_HOME:
				LogUtil.d(TAG, "onKeyDown KEYCODE_HOME");
				break;
			case KeyEvent.KEYCODE_BACK:
				LogUtil.d(TAG, "onKeyDown KEYCODE_BACK");
				if (!TextUtils.isEmpty(pathr)) {
					Utils.delectVideo(pathr);
				}
				finish();
				break;
			case KeyEvent.KEYCODE_MENU:
				LogUtil.d(TAG, "onKeyDown KEYCODE_MENU");
				break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
