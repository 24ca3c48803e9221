/*
 * Drives a per-hole score screen built on BaseTextActivity. initView binds the layout's panels,
 * tabs, arrows and score choices, then routes their clicks to this activity's onClick. onClick
 * moves the highlight between the ballHole and score tabs, shows one of the two score panels
 * (layout9 or layout11), or opens SimpleScoreDetailActivity, InviteScoreActivity or
 * ScoreCardActivity. No score value is stored; every change lives in view colours and visibility.
 */
package com.belsatra.igolf.threeactivity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsatra.igolf.R;

public class ScoreDetailActivity extends BaseTextActivity implements View.OnClickListener {
	private TextView fieldName, typeName, holeNum, standardScore;
	private TextView ballHole, score;
	/**
	 * Tappable score choices: the albatross, eagle and bird shortcuts plus score0 through score14.
	 * All of them are given this activity as listener in initView.
	 */
	private LinearLayout score_albatross,score_eagle,score_bird,score0,score1,score2,score3,score4,score5,score6,score7,score8;
	private LinearLayout score9,score10,score11,score12,score13,score14,layout9, inviteScoreLayout;
	private LinearLayout layout11,goToLayout9,goToLayout11,simpleScoreLayout, liveRoomLayout, liveDynamicLayout;
	private ImageView leftArrow, rightArrow;
	@Override
	protected void setTitleName(TextView leftText, TextView name, TextView titleName) {
		name.setText("球场名称");
		titleName.setText("结束比赛");
	}

	@Override
	protected void onIntentDate(Intent intent) {

	}

	@Override
	protected void initView() {
		// Replaces the left text with the left icon and turns the right text white.
		leftText.setVisibility(View.GONE);
		leftIcon.setVisibility(View.VISIBLE);
		rightText.setTextColor(getResources().getColor(R.color.whites));
		layout9 = (LinearLayout) findViewById(R.id.score_9_layout);
		layout11 = (LinearLayout) findViewById(R.id.score_11_layout);
		goToLayout9 = (LinearLayout) findViewById(R.id.go_to_9_layout);
		goToLayout11 = (LinearLayout) findViewById(R.id.go_to_11_layout);
		simpleScoreLayout = (LinearLayout) findViewById(R.id.simple_score_layout);
		inviteScoreLayout = (LinearLayout) findViewById(R.id.invite_score_layout);
		
		//实时直播
			liveRoomLayout = (LinearLayout) findViewById(R.id.live_room_layout);
			liveDynamicLayout = (LinearLayout) findViewById(R.id.live_dynamic_layout);
		
		ballHole = (TextView) findViewById(R.id.ball_hole);
		score = (TextView) findViewById(R.id.score);
		holeNum = (TextView) findViewById(R.id.hole_num);
		fieldName = (TextView) findViewById(R.id.field_num);
		typeName = (TextView) findViewById(R.id.name);
		standardScore = (TextView) findViewById(R.id.standard_score);
		leftArrow = (ImageView) findViewById(R.id.left_arrow);
		rightArrow = (ImageView) findViewById(R.id.right_arrow);
		// score starts out selected, using the same colours its own onClick branch applies.
		score.setBackgroundResource(R.color.tab_text);
		score.setTextColor(getResources().getColor(R.color.whites));
		score_albatross = (LinearLayout) findViewById(R.id.score_albatross);
		score_eagle = (LinearLayout) findViewById(R.id.score_eagle);
		score_bird = (LinearLayout) findViewById(R.id.score_bird);
		score0 = (LinearLayout) findViewById(R.id.score_0);
		score1 = (LinearLayout) findViewById(R.id.score_1);
		score2 = (LinearLayout) findViewById(R.id.score_2);
		score3 = (LinearLayout) findViewById(R.id.score_3);
		score4 = (LinearLayout) findViewById(R.id.score_4);
		score5 = (LinearLayout) findViewById(R.id.score_5);
		score6 = (LinearLayout) findViewById(R.id.score_6);
		score7 = (LinearLayout) findViewById(R.id.score_7);
		score8 = (LinearLayout) findViewById(R.id.score_8);
		score9 = (LinearLayout) findViewById(R.id.score_9);
		score10 = (LinearLayout) findViewById(R.id.score_10);
		score11 = (LinearLayout) findViewById(R.id.score_11);
		score12 = (LinearLayout) findViewById(R.id.score_12);
		score13 = (LinearLayout) findViewById(R.id.score_13);
		score14 = (LinearLayout) findViewById(R.id.score_14);
		
		// Every bound clickable view gets this activity as listener. What a tap does is decided by
		// the cases in onClick.
		goToLayout9.setOnClickListener(this);
		goToLayout11.setOnClickListener(this);
		ballHole.setOnClickListener(this);
		score.setOnClickListener(this);
		score_albatross.setOnClickListener(this);
		score_eagle.setOnClickListener(this);
		score_bird.setOnClickListener(this);
		leftArrow.setOnClickListener(this);
		rightArrow.setOnClickListener(this);
		simpleScoreLayout.setOnClickListener(this);
		inviteScoreLayout.setOnClickListener(this);
		liveRoomLayout.setOnClickListener(this);
		liveDynamicLayout.setOnClickListener(this);
		score0.setOnClickListener(this);
		score1.setOnClickListener(this);
		score2.setOnClickListener(this);
		score3.setOnClickListener(this);
		score4.setOnClickListener(this);
		score5.setOnClickListener(this);
		score6.setOnClickListener(this);
		score7.setOnClickListener(this);
		score8.setOnClickListener(this);
		score9.setOnClickListener(this);
		score10.setOnClickListener(this);
		score11.setOnClickListener(this);
		score12.setOnClickListener(this);
		score13.setOnClickListener(this);
		score14.setOnClickListener(this);
	}
	

	@Override
	protected void initEvent() {

	}
	
	@Override
	protected int getContentViewLayoutID() {
		return R.layout.score_detail_main;
	}
	@Override
	protected void initData() {

	}

	@Override
	public void onClick(View v) {
		// ball_hole and score behave as a two-way tab. The tapped one gets the tab_text background
		// and white text, and the other resets to color_FEFEFE with title_color, so exactly one
		// looks selected after any tap.
		switch(v.getId()){
		case R.id.ball_hole:
			score.setBackgroundResource(R.color.color_FEFEFE);
			score.setTextColor(getResources().getColor(R.color.title_color));
			ballHole.setBackgroundResource(R.color.tab_text);
			ballHole.setTextColor(getResources().getColor(R.color.whites));
			break;
		case R.id.score:
			ballHole.setBackgroundResource(R.color.color_FEFEFE);
			ballHole.setTextColor(getResources().getColor(R.color.title_color));
			score.setBackgroundResource(R.color.tab_text);
			score.setTextColor(getResources().getColor(R.color.whites));
			break;
		// Each of these cases builds an explicit intent and starts the target screen on top, with
		// this activity left on the back stack.
		case R.id.simple_score_layout:
			Intent simpleIntent = new Intent(ScoreDetailActivity.this, SimpleScoreDetailActivity.class);
			startActivity(simpleIntent);
			break;
		case R.id.invite_score_layout:
			Intent inviteIntent = new Intent(ScoreDetailActivity.this, InviteScoreActivity.class);
			startActivity(inviteIntent);
			break;
		// The live-room entry opens ScoreCardActivity, the four-player card.
		case R.id.live_room_layout:
			Intent roomIntent = new Intent(ScoreDetailActivity.this, ScoreCardActivity.class);
			startActivity(roomIntent);
			break;
		//进入九洞
		case R.id.go_to_9_layout:
			// The two panels are mutually exclusive. GONE rather than INVISIBLE frees the hidden
			// panel's space, and repeating the same tap just reapplies the same state.
			layout9.setVisibility(View.VISIBLE);
			layout11.setVisibility(View.GONE);
			break;
		//进入十一洞
		case R.id.go_to_11_layout:	
			layout9.setVisibility(View.GONE);
			layout11.setVisibility(View.VISIBLE);
			break;
		}
	}
}
