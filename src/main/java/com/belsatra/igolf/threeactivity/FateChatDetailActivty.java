/*
 * Shows a chat screen that lists messages and lets the user reward another user through two
 * dialogs, one after the other. initView wires the page's clickable views to the single onClick
 * switch, which routes by view id. Each dialog registers its own views with the same listener once
 * it is built. Tapping the reward icon opens a horizontal user chooser. onEventMainThread records
 * the picked user from an ExceptionalPersonEvent, and only after that does the chooser's button
 * open the amount dialog addressed to that user. A voice toggle swaps the text box for a
 * hold-to-talk label.
 */
package com.belsatra.igolf.threeactivity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsatra.igolf.Bean.FateMsg;
import com.belsatra.igolf.Bean.UserInfoBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.eventbus.ExceptionalPersonEvent;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.secondactivity.BaseActivity;
import com.belsatra.igolf.threeadapter.FateChatAdapter;
import com.belsatra.igolf.threeadapter.UserListViewHolder;
import com.belsatra.igolf.util.TextViewUtil;
import com.belsatra.igolf.util.Utils;
import com.belsatra.igolf.view.DropdownListView;

import java.util.ArrayList;
import java.util.List;

public class FateChatDetailActivty extends BaseActivity implements View.OnClickListener, DropdownListView.OnRefreshListenerHeader {
    private ImageView exceptionalIv, voiceIv;
    private EditText inputSms;
    private TextView sendSms;
    private TextView holdDownTalk;
    private DropdownListView mListView;
    private FateChatAdapter fateChatAdapter;

    @Override
    protected void setTitleName(TextView titleName) {
        titleName.setText("用户名字");
    }

    @Override
    protected void initView() {
        rightIcon.setImageResource(R.mipmap.strategy_share_icon_navbar);
        rightView.setOnClickListener(this);
        scoreTableLayout = (LinearLayout) findViewById(R.id.score_table_layout);
        showScoreTableLayout = (LinearLayout) findViewById(R.id.show_score_table);
        hideScoreTableLayout = (LinearLayout) findViewById(R.id.hide_score_table);
        exceptionalIv = (ImageView) findViewById(R.id.exceptional_iv);
        mListView = (DropdownListView) findViewById(R.id.message_chat_listview);
        voiceIv = (ImageView) findViewById(R.id.image_voice);
        holdDownTalk = (TextView) findViewById(R.id.hold_down_talk);
        inputSms = (EditText) findViewById(R.id.input_sms);
        sendSms = (TextView) findViewById(R.id.send_sms);

        // Applies the starting input mode (isSpeak begins false), so the text box is visible and
        // the hold-to-talk label hidden before any tap.
        isShowSpeakIcon(isSpeak);

        showScoreTableLayout.setOnClickListener(this);
        hideScoreTableLayout.setOnClickListener(this);
        exceptionalIv.setOnClickListener(this);
        voiceIv.setOnClickListener(this);
        holdDownTalk.setOnClickListener(this);

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        // Clearing first stops repeated initData calls from appending duplicates. The four sample
        // users get ids 0 to 3 and a false follower flag, the same flag that showExceptionWindow
        // resets before each chooser opens.
        userInfoBeanList.clear();
        for (int i = 0; i < 4; i++) {
            UserInfoBean userInfoBean = new UserInfoBean();
            userInfoBean.setAvatarUrl(ExampleApplication.golfPic);
            userInfoBean.setNickName("张三" + i);
            userInfoBean.setFollower(false);
            userInfoBean.setId(i);
            userInfoBeanList.add(userInfoBean);
        }
        fateMsgList.clear();
        for (int i = 0; i < 5; i++) {
            FateMsg fateMsg = new FateMsg();
            // Even indices get type 1 and odd ones type 2, so the five messages come out as 1, 2,
            // 1, 2, 1; FateChatAdapter receives the list with these types.
            if (i % 2 == 0) {
                fateMsg.setMsgType(1);
            } else {
                fateMsg.setMsgType(2);
            }
            fateMsgList.add(fateMsg);
        }
        fateChatAdapter = new FateChatAdapter(this, fateMsgList);
        mListView.setAdapter(fateChatAdapter);
        // Aims the selection at the list size, one past the last index (5 for items 0 to 4), so
        // the list opens at its latest message.
        mListView.setSelection(fateMsgList.size());
    }

    @Override
    protected void onIntentDate(Intent intent) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fate_chat_detail_main;
    }

    /**
     * userInfoBeanList is one shared instance: initData fills it and every chooser adapter wraps
     * it, so the flag reset in showExceptionWindow is what the next chooser displays.
     */
    private LinearLayout scoreTableLayout, hideScoreTableLayout, showScoreTableLayout;
    private List<UserInfoBean> userInfoBeanList = new ArrayList<>();
    private UserListViewHolder userListViewHolder;

    private RecyclerView recyclerView;
    private TextView rewardPeople;
    private Dialog dialog;
    /**
     * Only onEventMainThread sets this. Opening the chooser clears it and the highlighted pick, so
     * each visit needs a fresh pick before the reward button opens the pay dialog.
     */
    private boolean isChoose = false;
    /**
     * Hold the latest pick from onEventMainThread; selectName becomes the heading of the pay
     * dialog.
     */
    private int selectId;
    private String selectName;

    /**
     * Point at the views of the most recent pay dialog and stay null until showPayWindow first
     * runs; the amount cases in onClick reach them only through clicks on that dialog.
     */
    private LinearLayout oneBallLayout, twelveBallLayout, fiftyBallLayout, hundredBallLayout;
    private TextView payTv;
    private Dialog payDialog;

    private List<FateMsg> fateMsgList = new ArrayList<>();
    //按住说话赋值
    private boolean isSpeak = false;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.show_score_table:
                scoreTableLayout.setVisibility(View.VISIBLE);
                showScoreTableLayout.setVisibility(View.GONE);
                break;
            case R.id.hide_score_table:
                scoreTableLayout.setVisibility(View.GONE);
                showScoreTableLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.exceptional_iv:
                showExceptionWindow();
                break;
            // Opens the amount dialog before closing the chooser. Without a pick since the chooser
            // opened, it shows only a toast and the chooser stays up.
            case R.id.reward_people:
                if (isChoose) {
                    showPayWindow();
                    dialog.dismiss();
                } else {
                    TextViewUtil.MyToaest(this, "请选择一名用户!");
                }
                break;
            // Each of the four amount cases marks the tapped option with blue_rectangle and resets
            // the other three to white, so one option is marked at a time.
            case R.id.one_ball_layout:
                oneBallLayout.setBackgroundResource(R.drawable.blue_rectangle);
                twelveBallLayout.setBackgroundResource(R.color.whites);
                fiftyBallLayout.setBackgroundResource(R.color.whites);
                hundredBallLayout.setBackgroundResource(R.color.whites);
                break;
            case R.id.twelve_ball_layout:
                oneBallLayout.setBackgroundResource(R.color.whites);
                twelveBallLayout.setBackgroundResource(R.drawable.blue_rectangle);
                fiftyBallLayout.setBackgroundResource(R.color.whites);
                hundredBallLayout.setBackgroundResource(R.color.whites);
                break;
            case R.id.fifty_ball_layout:
                oneBallLayout.setBackgroundResource(R.color.whites);
                twelveBallLayout.setBackgroundResource(R.color.whites);
                fiftyBallLayout.setBackgroundResource(R.drawable.blue_rectangle);
                hundredBallLayout.setBackgroundResource(R.color.whites);
                break;
            case R.id.hundred_ball_layout:
                oneBallLayout.setBackgroundResource(R.color.whites);
                twelveBallLayout.setBackgroundResource(R.color.whites);
                fiftyBallLayout.setBackgroundResource(R.color.whites);
                hundredBallLayout.setBackgroundResource(R.drawable.blue_rectangle);
                break;
            // Confirming only closes the pay dialog; no field stores the marked amount.
            case R.id.pay_tv:
                payDialog.dismiss();
                break;
            case R.id.image_voice:
                // Flips between voice and keyboard input, then redraws both views through
                // isShowSpeakIcon.
                if (isSpeak) {
                    isSpeak = false;
                } else {
                    isSpeak = true;
                }
                isShowSpeakIcon(isSpeak);
                break;

        }
    }

    /**
     * In voice mode the icon shows a keyboard (the way back to typing) and the hold-to-talk label
     * replaces the text box; otherwise the reverse.
     */
    private void isShowSpeakIcon(boolean isSpeak) {
        if (isSpeak) {
            voiceIv.setImageResource(R.mipmap.keyboard_icon_content);
            inputSms.setVisibility(View.GONE);
            holdDownTalk.setVisibility(View.VISIBLE);
        } else {
            voiceIv.setImageResource(R.mipmap.voice_icon_content);
            inputSms.setVisibility(View.VISIBLE);
            holdDownTalk.setVisibility(View.GONE);

        }
    }

    /**
     * 选择打赏的金额显示弹框
     */

    private void showPayWindow() {
        // Each call builds a new dialog and rebinds the four option fields to it, so onClick
        // always acts on the newest pay dialog.
        payDialog = Utils.CreateAlertDialog(this, "8");
        Window window = payDialog.getWindow();
        window.setContentView(R.layout.pay_exception_window);
        oneBallLayout = (LinearLayout) window.findViewById(R.id.one_ball_layout);
        twelveBallLayout = (LinearLayout) window.findViewById(R.id.twelve_ball_layout);
        fiftyBallLayout = (LinearLayout) window.findViewById(R.id.fifty_ball_layout);
        hundredBallLayout = (LinearLayout) window.findViewById(R.id.hundred_ball_layout);
        payTv = (TextView) window.findViewById(R.id.pay_tv);
        TextView payUserName = (TextView) window.findViewById(R.id.pay_user_name);
        // Reached only through the reward_people case after isChoose was set, so selectName
        // already holds the picked user's name here.
        payUserName.setText("你要赏给@" + selectName);

        oneBallLayout.setOnClickListener(this);
        twelveBallLayout.setOnClickListener(this);
        fiftyBallLayout.setOnClickListener(this);
        hundredBallLayout.setOnClickListener(this);
        payTv.setOnClickListener(this);
    }

    /**
     * 显示打赏弹框
     */
    private void showExceptionWindow() {
        // Clears the flag and every user's highlight, so a pick from an earlier visit cannot open
        // the pay dialog.
        isChoose = false;
        for (UserInfoBean userInfoBean : userInfoBeanList) {
            userInfoBean.setFollower(false);
        }
        dialog = Utils.CreateAlertDialog(this, "8");
        Window window = dialog.getWindow();
        window.setContentView(R.layout.exceptional_choose_people_window);

        rewardPeople = (TextView) window.findViewById(R.id.reward_people);
        recyclerView = (RecyclerView) window.findViewById(R.id.user_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        userListViewHolder = new UserListViewHolder(userInfoBeanList);
        recyclerView.setAdapter(userListViewHolder);

        rewardPeople.setOnClickListener(this);
    }

    /**
     * 选择打赏
     */
    public void onEventMainThread(ExceptionalPersonEvent event) {
        // The main-thread delivery of this EventBus handler means onClick reads isChoose and
        // selectName on the same thread that writes them.
        isChoose = true;
        selectName = event.getUserName();
        selectId = event.getUserId();

    }

    @Override
    public void onRefresh() {

    }
}
