/*
 * Drives a screen for entering one hole's score with four counters, a five-way fairway picker, a
 * player picker and tabs that open other screens. Each counter's plus and minus images route
 * through onClick to addNum or minusNum, which return the new count and write it into the
 * counter's TextView, so each int field and its label change together. The fairway picker is a
 * one-of-five choice: each tap resets all five images, highlighting only the tapped one. The tab
 * layouts and user heads are fields inherited from BaseScoreActivity, and initUI must run after
 * the layout is inflated so that findViewById finds these views.
 */
package com.belsatra.igolf.threeactivity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsatra.igolf.R;

/***
 * 记分详情
 */
public class SimpleScoreDetailActivity extends BaseScoreActivity implements View.OnClickListener {


    /**
     * Puts fixed title text into the TextView that the base class passes in.
     */
    @Override
    protected void setPagerName(TextView pager) {
        pager.setText("沙河高尔夫俱乐部");
    }

    /**
     * Left empty because every listener is attached in initUI instead.
     */
    @Override
    protected void initEvent() {

    }

    /**
     * Nothing is loaded here, so each count starts at the int default of 0.
     */
    @Override
    protected void initData() {

    }

    /**
     * Labels that show the current value of each counter; they are kept in step with the int
     * fields below.
     */
    private TextView rodNum, pushNum, sandNum, penaltyNum;

    /**
     * Tap targets; the five fairway images behave as one group where only one shows its
     * highlighted image.
     */
    private ImageView
            rodAdd, rodMinus, pushAdd, pushMinus, sanAdd,
            sandMinus, penaltyAdd, penaltyMinus, fairwayDown, fairwayLeftDown, fairwayCenter,
            fairwayLeftUp, fairwayUp;


    /**
     * Running counts, one per counter, changed only by the add and minus cases in onClick.
     */
    private int rodNumber, pushNumber, sanNumber, penaltyNumber;

    @Override
    protected void initUI() {
        // Each cast relies on the matching view in simple_score_detai_main being a TextView or
        // ImageView; a different view type throws ClassCastException here.
        rodNum = (TextView) findViewById(R.id.rod_number);
        pushNum = (TextView) findViewById(R.id.push_rod_number);
        sandNum = (TextView) findViewById(R.id.sand_number);
        penaltyNum = (TextView) findViewById(R.id.penalty_rod_number);

        rodAdd = (ImageView) findViewById(R.id.rod_add);
        rodMinus = (ImageView) findViewById(R.id.rod_minus);

        pushAdd = (ImageView) findViewById(R.id.push_rod_add);
        pushMinus = (ImageView) findViewById(R.id.push_rod_minus);

        sanAdd = (ImageView) findViewById(R.id.sand_add);
        sandMinus = (ImageView) findViewById(R.id.sand_minus);
        penaltyAdd = (ImageView) findViewById(R.id.penalty_rod_add);
        penaltyMinus = (ImageView) findViewById(R.id.penalty_rod_minus);


        //球道选择器
        fairwayDown = (ImageView) findViewById(R.id.fairway_down);
        // Fairway picker views; they start with whatever images the layout gives them until one is
        // tapped.
        fairwayLeftDown = (ImageView) findViewById(R.id.fairway_left_down);
        fairwayCenter = (ImageView) findViewById(R.id.fairway_center);
        fairwayLeftUp = (ImageView) findViewById(R.id.fairway_left_up);
        fairwayUp = (ImageView) findViewById(R.id.fairway_up);


        // Shows the starting values, which are 0 on a fresh instance, so the labels match the
        // fields before any tap.
        rodNum.setText(rodNumber + "");
        pushNum.setText(pushNumber + "");
        sandNum.setText(sanNumber + "");
        penaltyNum.setText(pushNumber + "");


        // One listener, this activity, serves every view; onClick tells the views apart by their
        // id.
        rodMinus.setOnClickListener(this);
        rodAdd.setOnClickListener(this);
        pushMinus.setOnClickListener(this);
        pushAdd.setOnClickListener(this);
        sandMinus.setOnClickListener(this);
        sanAdd.setOnClickListener(this);
        penaltyMinus.setOnClickListener(this);
        penaltyAdd.setOnClickListener(this);
        fairwayDown.setOnClickListener(this);
        fairwayLeftDown.setOnClickListener(this);
        fairwayCenter.setOnClickListener(this);
        fairwayLeftUp.setOnClickListener(this);
        fairwayUp.setOnClickListener(this);

        // These inherited views must already be non-null when initUI runs, or the calls throw
        // NullPointerException.
        simpleScoreLayout.setOnClickListener(this);
        inviteScoreLayout.setOnClickListener(this);
        liveRoomLayout.setOnClickListener(this);
        liveDynamicLayout.setOnClickListener(this);


        user1Head.setOnClickListener(this);
        user2Head.setOnClickListener(this);
        user3Head.setOnClickListener(this);
        user4Head.setOnClickListener(this);

    }

    /**
     * The incoming Intent is ignored, so no extras reach this screen.
     */
    @Override
    protected void onIntentDate(Intent intent) {

    }

    @Override
    protected int getContentViewLayoutID() {
        // Returned to the base class so it knows which layout to inflate.
        return R.layout.simple_score_detai_main;
    }


    @Override
    public void onClick(View v) {


        // Ids without a case here do nothing when tapped.
        switch (v.getId()) {
            // The tab cases start the named activity with an explicit Intent carrying no extras,
            // so the new screen gets none of the counts.
            case R.id.simple_score_layout:
                Intent simpleIntent = new Intent(SimpleScoreDetailActivity.this, SimpleScoreDetailActivity.class);
                startActivity(simpleIntent);
                break;
            case R.id.invite_score_layout:
                Intent inviteIntent = new Intent(SimpleScoreDetailActivity.this, InviteScoreActivity.class);
                startActivity(inviteIntent);
                break;
            case R.id.live_room_layout:
                Intent roomIntent = new Intent(SimpleScoreDetailActivity.this, ScoreCardActivity.class);
                startActivity(roomIntent);
                break;
            // The helpers take the count by value, so their result must be stored back into the
            // field; for example rodNumber 3 plus one tap on rod_add shows 4 and stores 4.
            case R.id.rod_minus:
                rodNumber = minusNum(rodNumber, rodNum);
                break;
            case R.id.rod_add:
                rodNumber = addNum(rodNumber, rodNum);
                break;
            case R.id.push_rod_add:
                pushNumber = addNum(pushNumber, pushNum);
                break;
            case R.id.push_rod_minus:
                pushNumber = minusNum(pushNumber, pushNum);
                break;
            case R.id.sand_add:
                sanNumber = addNum(sanNumber, sandNum);
                break;
            case R.id.sand_minus:
                sanNumber = minusNum(sanNumber, sandNum);
                break;
            case R.id.penalty_rod_add:
                penaltyNumber = addNum(penaltyNumber, penaltyNum);
                break;

            case R.id.penalty_rod_minus:
                penaltyNumber = minusNum(penaltyNumber, penaltyNum);
                break;
            // Every fairway case sets all five images, not just the tapped one, so the image
            // highlighted on the previous tap is cleared.
            case R.id.fairway_center:
                fairwayCenter.setImageResource(R.mipmap.simple_h_centre_icon_content);
                fairwayDown.setImageResource(R.mipmap.simple_n_down_icon_content);
                fairwayLeftDown.setImageResource(R.mipmap.simple_n_left_icon_content);
                fairwayLeftUp.setImageResource(R.mipmap.simple_n_right_icon_content);
                fairwayUp.setImageResource(R.mipmap.simple_n_up_icon_content);
                break;
            case R.id.fairway_down:
                fairwayDown.setImageResource(R.mipmap.simple_h_down_icon_content);
                fairwayLeftDown.setImageResource(R.mipmap.simple_n_left_icon_content);
                fairwayCenter.setImageResource(R.mipmap.simple_n_centre_icon_content);
                fairwayLeftUp.setImageResource(R.mipmap.simple_n_right_icon_content);
                fairwayUp.setImageResource(R.mipmap.simple_n_up_icon_content);
                break;
            case R.id.fairway_left_down:
                fairwayLeftDown.setImageResource(R.mipmap.simple_h_left_icon_content);
                fairwayDown.setImageResource(R.mipmap.simple_n_down_icon_content);
                fairwayCenter.setImageResource(R.mipmap.simple_n_centre_icon_content);
                fairwayLeftUp.setImageResource(R.mipmap.simple_n_right_icon_content);
                fairwayUp.setImageResource(R.mipmap.simple_n_up_icon_content);
                break;
            // fairwayLeftUp takes the right-icon pair of images, simple_h_right for highlighted
            // and simple_n_right for normal, in this case and in the others.
            case R.id.fairway_left_up:
                fairwayLeftUp.setImageResource(R.mipmap.simple_h_right_icon_content);
                fairwayDown.setImageResource(R.mipmap.simple_n_down_icon_content);
                fairwayLeftDown.setImageResource(R.mipmap.simple_n_left_icon_content);
                fairwayCenter.setImageResource(R.mipmap.simple_n_centre_icon_content);
                fairwayUp.setImageResource(R.mipmap.simple_n_up_icon_content);
                break;
            case R.id.fairway_up:
                fairwayUp.setImageResource(R.mipmap.simple_h_up_icon_content);
                fairwayDown.setImageResource(R.mipmap.simple_n_down_icon_content);
                fairwayLeftDown.setImageResource(R.mipmap.simple_n_left_icon_content);
                fairwayCenter.setImageResource(R.mipmap.simple_n_centre_icon_content);
                fairwayLeftUp.setImageResource(R.mipmap.simple_n_right_icon_content);
                break;
            // The tapped head gets a border width of 5, and the other three heads get a border
            // width of 0 with border overlay turned on.
            case R.id.user1_head:
                // Width 5 is the only non-zero border, so exactly one head shows the picked state
                // after any head tap.
                user1Head.setBorderWidth(5);
                user2Head.setBorderWidth(0);
                user3Head.setBorderWidth(0);
                user4Head.setBorderWidth(0);
                user2Head.setBorderOverlay(true);
                user3Head.setBorderOverlay(true);
                user4Head.setBorderOverlay(true);
                break;
            case R.id.user2_head:
                user2Head.setBorderWidth(5);
                user1Head.setBorderWidth(0);
                user3Head.setBorderWidth(0);
                user4Head.setBorderWidth(0);
                user1Head.setBorderOverlay(true);
                user3Head.setBorderOverlay(true);
                user4Head.setBorderOverlay(true);
                break;
            case R.id.user3_head:
                user3Head.setBorderWidth(5);
                user1Head.setBorderWidth(0);
                user2Head.setBorderWidth(0);
                user4Head.setBorderWidth(0);
                user2Head.setBorderOverlay(true);
                user1Head.setBorderOverlay(true);
                user4Head.setBorderOverlay(true);
                break;
            case R.id.user4_head:
                user4Head.setBorderWidth(5);
                user1Head.setBorderWidth(0);
                user2Head.setBorderWidth(0);
                user3Head.setBorderWidth(0);
                user2Head.setBorderOverlay(true);
                user3Head.setBorderOverlay(true);
                user1Head.setBorderOverlay(true);
                break;


        }
    }

    /**
     * 减桿
     */
    private int minusNum(int num, TextView textView) {
        // Clamps at zero: 2 becomes 1, while 0 stays 0. The label is rewritten even when the value
        // does not change.
        num = num > 0 ? num - 1 : 0;
        textView.setText(num + "");
        return num;
    }

    /**
     * 加桿
     */
    private int addNum(int num, TextView textView) {
        // No upper limit: a count at Integer.MAX_VALUE would wrap to Integer.MIN_VALUE. The label
        // is updated before the value is returned so the caller only has to store it.
        num = num + 1;
        textView.setText(num + "");
        return num;
    }


}
