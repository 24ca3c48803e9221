/*
 * Shows a four-player golf score card. initView sets up the title-bar share icon and the two tab
 * labels, binds the mode label, and calls getTabLayoutItemView to look up every cell in the layout
 * returned by getContentViewLayoutID. Each player has two rows of nine hole cells. The first row's
 * cells are parsed as integers from the text the layout already holds and passed to
 * ViewUtil.setScoreBgColor. The only state the activity keeps is isShowTotal: onClick flips it
 * when the mode label is tapped, and changeModelText turns it into the label's text.
 */
package com.belsatra.igolf.threeactivity;

import android.content.Intent;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import com.belsatra.igolf.R;
import com.belsatra.igolf.secondactivity.BaseActivity;
import com.belsatra.igolf.util.ViewUtil;

/**
 * The class implements View.OnClickListener itself, so a single onClick serves the title-bar view,
 * the mode label and all eight table rows, dispatching on the clicked view's id.
 */
public class ScoreCardActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Label that shows the current isShowTotal mode. initView assigns it before changeModelText
	 * first writes to it.
	 */
	private TextView changeModel;
	/**
	 * Tab pair at the top of the card. initView gives score the tab_text background and white
	 * text, so score starts out looking selected.
	 */
	private TextView ballHole, score;
	
	/**
	 * Each player has a plain row and a B row. All eight rows are looked up in
	 * getTabLayoutItemView and given this activity as click listener.
	 */
	private TableRow user1Row, user2Row, user3Row, user4Row, user1BRow, user2BRow, user3BRow, user4BRow;
	/**
	 * Per player: nine hole cells, a total cell and a PAR cell. The nine hole cells are read back
	 * as integers in getTabLayoutItemView so they can be coloured.
	 */
	private TextView user1Hole1, user1Hole2, user1Hole3, user1Hole4, user1Hole5, user1Hole6, user1Hole7, user1Hole8, user1Hole9, user1Total, user1PAR;
	private TextView user2Hole1, user2Hole2, user2Hole3, user2Hole4, user2Hole5, user2Hole6, user2Hole7, user2Hole8, user2Hole9, user2Total, user2PAR;
	private TextView user3Hole1, user3Hole2, user3Hole3, user3Hole4, user3Hole5, user3Hole6, user3Hole7, user3Hole8, user3Hole9, user3Total, user3PAR;
	private TextView user4Hole1, user4Hole2, user4Hole3, user4Hole4, user4Hole5, user4Hole6, user4Hole7, user4Hole8, user4Hole9, user4Total, user4PAR;
	/**
	 * B-row counterparts per player: nine cells and a total, plus the albatross, eagle and bird
	 * cells.
	 */
	private TextView user1BHole1, user1BHole2, user1BHole3, user1BHole4, user1BHole5, user1BHole6, user1BHole7, user1BHole8, user1BHole9, user1BTotal, user1Albatross, user1Eagle, user1Bird;
	private TextView user2BHole1, user2BHole2, user2BHole3, user2BHole4, user2BHole5, user2BHole6, user2BHole7, user2BHole8, user2BHole9, user2BTotal, user2Albatross, user2Eagle, user2Bird;
	private TextView user3BHole1, user3BHole2, user3BHole3, user3BHole4, user3BHole5, user3BHole6, user3BHole7, user3BHole8, user3BHole9, user3BTotal, user3Albatross, user3Eagle, user3Bird;
	private TextView user4BHole1, user4BHole2, user4BHole3, user4BHole4, user4BHole5, user4BHole6, user4BHole7, user4BHole8, user4BHole9, user4BTotal, user4Albatross, user4Eagle, user4Bird;
	/**
	 * Mode flag. It is true at start, so the label first reads 总杆. onClick inverts it and
	 * changeModelText renders it.
	 */
	private boolean isShowTotal = true;
	
	/**
	 * Writes a fixed string into the title TextView handed in by BaseActivity; nothing from the
	 * intent feeds it.
	 */
	@Override
	protected void setTitleName(TextView titleName) {
		titleName.setText("球场名称");
	}

	@Override
	protected void onIntentDate(Intent intent) {
		
	}

	@Override
	protected void initView() {
		// rightIcon and rightView are inherited from BaseActivity. The share icon is drawn on
		// rightIcon, but the click listener is set on rightView, so taps on that view reach
		// onClick.
		rightIcon.setBackgroundResource(R.mipmap.strategy_share_icon_navbar);
		rightView.setOnClickListener(this);
		
		ballHole = (TextView) findViewById(R.id.ball_hole);
		score = (TextView) findViewById(R.id.score);
		// Highlights score as the selected tab, using the same two colours ScoreDetailActivity
		// applies to its selected tab.
		score.setBackgroundResource(R.color.tab_text);
		score.setTextColor(getResources().getColor(R.color.whites));
		// This must run after the content view is inflated. Otherwise every findViewById returns
		// null, and the first getText call inside throws a NullPointerException.
		getTabLayoutItemView();//获取Item控件列表
		
		changeModel = (TextView) findViewById(R.id.change_model);
		// Called only after changeModel is assigned, because changeModelText writes to it
		// directly.
		changeModelText(isShowTotal);
		changeModel.setOnClickListener(this);
	}
	
	/**
	 * Maps the flag to one of two fixed labels: true gives 总杆 and false gives 杆差. It reads the
	 * parameter rather than the field, so callers pass the current isShowTotal explicitly.
	 */
	private void changeModelText(boolean isShowTotal){
		if(isShowTotal){
			changeModel.setText("总杆");
		}else{
			changeModel.setText("杆差");
		}
	}

	@Override
	protected void initEvent() {
		
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.integral_hole_view;
	}

	@Override
	public void onClick(View v) {
		// For the mode label's id, the flag is inverted and the label redrawn. Starting from true,
		// a first tap gives false and 杆差, and a second tap returns to true and 总杆.
		switch(v.getId()){
		case R.id.change_model:
			if(isShowTotal){
				isShowTotal = false;
			}else{
				isShowTotal = true;
			}
			changeModelText(isShowTotal);
			break;
		}
	}

	/**
	 * Binds the table cells player by player and colours each player's first-row hole cells right
	 * after binding them. The numbers come from whatever text the layout holds at that moment,
	 * since nothing in this class writes the cells beforehand. A hole cell whose text is not an
	 * integer, blank included, makes Integer.parseInt throw NumberFormatException, which
	 * propagates out of initView.
	 */
	private void getTabLayoutItemView(){
		user1Row = (TableRow) findViewById(R.id.user1_row);
		user2Row = (TableRow) findViewById(R.id.user2_row);
		user3Row = (TableRow) findViewById(R.id.user3_row);
		user4Row = (TableRow) findViewById(R.id.user4_row);
		user1BRow = (TableRow) findViewById(R.id.user1_B_row);
		user2BRow = (TableRow) findViewById(R.id.user2_B_row);
		user3BRow = (TableRow) findViewById(R.id.user3_B_row);
		user4BRow = (TableRow) findViewById(R.id.user4_B_row);
		user1Hole1 = (TextView) findViewById(R.id.user1_1);
		user1Hole2 = (TextView) findViewById(R.id.user1_2);
		user1Hole3 = (TextView) findViewById(R.id.user1_3);
		user1Hole4 = (TextView) findViewById(R.id.user1_4);
		user1Hole5 = (TextView) findViewById(R.id.user1_5);
		user1Hole6 = (TextView) findViewById(R.id.user1_6);
		user1Hole7 = (TextView) findViewById(R.id.user1_7);
		user1Hole8 = (TextView) findViewById(R.id.user1_8);
		user1Hole9 = (TextView) findViewById(R.id.user1_9);
		user1Total = (TextView) findViewById(R.id.user1_total);
		user1BHole1 = (TextView) findViewById(R.id.user1_B_1);
		user1BHole2 = (TextView) findViewById(R.id.user1_B_2);
		user1BHole3 = (TextView) findViewById(R.id.user1_B_3);
		user1BHole4 = (TextView) findViewById(R.id.user1_B_4);
		user1BHole5 = (TextView) findViewById(R.id.user1_B_5);
		user1BHole6 = (TextView) findViewById(R.id.user1_B_6);
		user1BHole7 = (TextView) findViewById(R.id.user1_B_7);
		user1BHole8 = (TextView) findViewById(R.id.user1_B_8);
		user1BHole9 = (TextView) findViewById(R.id.user1_B_9);
		user1BTotal = (TextView) findViewById(R.id.user1_B_total);
		
		// Each call parses the cell's current text (for example "4" becomes 4) and hands that
		// number, the cell and this activity as context to ViewUtil.setScoreBgColor. The B-row
		// cells bound just above are not passed to it.
		ViewUtil.setScoreBgColor(Integer.parseInt(user1Hole1.getText().toString()), user1Hole1,ScoreCardActivity.this);
		ViewUtil.setScoreBgColor(Integer.parseInt(user1Hole2.getText().toString()), user1Hole2,ScoreCardActivity.this);
		ViewUtil.setScoreBgColor(Integer.parseInt(user1Hole3.getText().toString()), user1Hole3,ScoreCardActivity.this);
		ViewUtil.setScoreBgColor(Integer.parseInt(user1Hole4.getText().toString()), user1Hole4,ScoreCardActivity.this);
		ViewUtil.setScoreBgColor(Integer.parseInt(user1Hole5.getText().toString()), user1Hole5,ScoreCardActivity.this);
		ViewUtil.setScoreBgColor(Integer.parseInt(user1Hole6.getText().toString()), user1Hole6,ScoreCardActivity.this);
		ViewUtil.setScoreBgColor(Integer.parseInt(user1Hole7.getText().toString()), user1Hole7,ScoreCardActivity.this);
		ViewUtil.setScoreBgColor(Integer.parseInt(user1Hole8.getText().toString()), user1Hole8,ScoreCardActivity.this);
		ViewUtil.setScoreBgColor(Integer.parseInt(user1Hole9.getText().toString()), user1Hole9,ScoreCardActivity.this);
		
		
		
		// Player 2 follows player 1's order: look up both rows of cells, then colour the first
		// row. The parse calls must come after the findViewById lines, or they would dereference
		// fields that are still null.
		user2Hole1 = (TextView) findViewById(R.id.user2_1);
		user2Hole2 = (TextView) findViewById(R.id.user2_2);
		user2Hole3 = (TextView) findViewById(R.id.user2_3);
		user2Hole4 = (TextView) findViewById(R.id.user2_4);
		user2Hole5 = (TextView) findViewById(R.id.user2_5);
		user2Hole6 = (TextView) findViewById(R.id.user2_6);
		user2Hole7 = (TextView) findViewById(R.id.user2_7);
		user2Hole8 = (TextView) findViewById(R.id.user2_8);
		user2Hole9 = (TextView) findViewById(R.id.user2_9);
		user2Total = (TextView) findViewById(R.id.user2_total);
		user2BHole1 = (TextView) findViewById(R.id.user2_B_1);
		user2BHole2 = (TextView) findViewById(R.id.user2_B_2);
		user2BHole3 = (TextView) findViewById(R.id.user2_B_3);
		user2BHole4 = (TextView) findViewById(R.id.user2_B_4);
		user2BHole5 = (TextView) findViewById(R.id.user2_B_5);
		user2BHole6 = (TextView) findViewById(R.id.user2_B_6);
		user2BHole7 = (TextView) findViewById(R.id.user2_B_7);
		user2BHole8 = (TextView) findViewById(R.id.user2_B_8);
		user2BHole9 = (TextView) findViewById(R.id.user2_B_9);
		user2BTotal = (TextView) findViewById(R.id.user2_B_total);
		
		ViewUtil.setScoreBgColor(Integer.parseInt(user2Hole1.getText().toString()), user2Hole1,ScoreCardActivity.this);
		ViewUtil.setScoreBgColor(Integer.parseInt(user2Hole2.getText().toString()), user2Hole2,ScoreCardActivity.this);
		ViewUtil.setScoreBgColor(Integer.parseInt(user2Hole3.getText().toString()), user2Hole3,ScoreCardActivity.this);
		ViewUtil.setScoreBgColor(Integer.parseInt(user2Hole4.getText().toString()), user2Hole4,ScoreCardActivity.this);
		ViewUtil.setScoreBgColor(Integer.parseInt(user2Hole5.getText().toString()), user2Hole5,ScoreCardActivity.this);
		ViewUtil.setScoreBgColor(Integer.parseInt(user2Hole6.getText().toString()), user2Hole6,ScoreCardActivity.this);
		ViewUtil.setScoreBgColor(Integer.parseInt(user2Hole7.getText().toString()), user2Hole7,ScoreCardActivity.this);
		ViewUtil.setScoreBgColor(Integer.parseInt(user2Hole8.getText().toString()), user2Hole8,ScoreCardActivity.this);
		ViewUtil.setScoreBgColor(Integer.parseInt(user2Hole9.getText().toString()), user2Hole9,ScoreCardActivity.this);
		
		
		
		// Player 3 uses the same order: bind both rows, then colour the nine first-row hole cells.
		user3Hole1 = (TextView) findViewById(R.id.user3_1);
		user3Hole2 = (TextView) findViewById(R.id.user3_2);
		user3Hole3 = (TextView) findViewById(R.id.user3_3);
		user3Hole4 = (TextView) findViewById(R.id.user3_4);
		user3Hole5 = (TextView) findViewById(R.id.user3_5);
		user3Hole6 = (TextView) findViewById(R.id.user3_6);
		user3Hole7 = (TextView) findViewById(R.id.user3_7);
		user3Hole8 = (TextView) findViewById(R.id.user3_8);
		user3Hole9 = (TextView) findViewById(R.id.user3_9);
		user3Total = (TextView) findViewById(R.id.user3_total);
		user3BHole1 = (TextView) findViewById(R.id.user3_B_1);
		user3BHole2 = (TextView) findViewById(R.id.user3_B_2);
		user3BHole3 = (TextView) findViewById(R.id.user3_B_3);
		user3BHole4 = (TextView) findViewById(R.id.user3_B_4);
		user3BHole5 = (TextView) findViewById(R.id.user3_B_5);
		user3BHole6 = (TextView) findViewById(R.id.user3_B_6);
		user3BHole7 = (TextView) findViewById(R.id.user3_B_7);
		user3BHole8 = (TextView) findViewById(R.id.user3_B_8);
		user3BHole9 = (TextView) findViewById(R.id.user3_B_9);
		user3BTotal = (TextView) findViewById(R.id.user3_B_total);
		
		ViewUtil.setScoreBgColor(Integer.parseInt(user3Hole1.getText().toString()), user3Hole1,ScoreCardActivity.this);
		ViewUtil.setScoreBgColor(Integer.parseInt(user3Hole2.getText().toString()), user3Hole2,ScoreCardActivity.this);
		ViewUtil.setScoreBgColor(Integer.parseInt(user3Hole3.getText().toString()), user3Hole3,ScoreCardActivity.this);
		ViewUtil.setScoreBgColor(Integer.parseInt(user3Hole4.getText().toString()), user3Hole4,ScoreCardActivity.this);
		ViewUtil.setScoreBgColor(Integer.parseInt(user3Hole5.getText().toString()), user3Hole5,ScoreCardActivity.this);
		ViewUtil.setScoreBgColor(Integer.parseInt(user3Hole6.getText().toString()), user3Hole6,ScoreCardActivity.this);
		ViewUtil.setScoreBgColor(Integer.parseInt(user3Hole7.getText().toString()), user3Hole7,ScoreCardActivity.this);
		ViewUtil.setScoreBgColor(Integer.parseInt(user3Hole8.getText().toString()), user3Hole8,ScoreCardActivity.this);
		ViewUtil.setScoreBgColor(Integer.parseInt(user3Hole9.getText().toString()), user3Hole9,ScoreCardActivity.this);
		
		
		// Player 4 uses the same pattern, and its cells are parsed last. A non-numeric cell for
		// any earlier player throws before execution reaches these lines.
		user4Hole1 = (TextView) findViewById(R.id.user4_1);
		user4Hole2 = (TextView) findViewById(R.id.user4_2);
		user4Hole3 = (TextView) findViewById(R.id.user4_3);
		user4Hole4 = (TextView) findViewById(R.id.user4_4);
		user4Hole5 = (TextView) findViewById(R.id.user4_5);
		user4Hole6 = (TextView) findViewById(R.id.user4_6);
		user4Hole7 = (TextView) findViewById(R.id.user4_7);
		user4Hole8 = (TextView) findViewById(R.id.user4_8);
		user4Hole9 = (TextView) findViewById(R.id.user4_9);
		user4Total = (TextView) findViewById(R.id.user4_total);
		user4BHole1 = (TextView) findViewById(R.id.user4_B_1);
		user4BHole2 = (TextView) findViewById(R.id.user4_B_2);
		user4BHole3 = (TextView) findViewById(R.id.user4_B_3);
		user4BHole4 = (TextView) findViewById(R.id.user4_B_4);
		user4BHole5 = (TextView) findViewById(R.id.user4_B_5);
		user4BHole6 = (TextView) findViewById(R.id.user4_B_6);
		user4BHole7 = (TextView) findViewById(R.id.user4_B_7);
		user4BHole8 = (TextView) findViewById(R.id.user4_B_8);
		user4BHole9 = (TextView) findViewById(R.id.user4_B_9);
		user4BTotal = (TextView) findViewById(R.id.user4_B_total);
		
		ViewUtil.setScoreBgColor(Integer.parseInt(user4Hole1.getText().toString()), user4Hole1,ScoreCardActivity.this);
		ViewUtil.setScoreBgColor(Integer.parseInt(user4Hole2.getText().toString()), user4Hole2,ScoreCardActivity.this);
		ViewUtil.setScoreBgColor(Integer.parseInt(user4Hole3.getText().toString()), user4Hole3,ScoreCardActivity.this);
		ViewUtil.setScoreBgColor(Integer.parseInt(user4Hole4.getText().toString()), user4Hole4,ScoreCardActivity.this);
		ViewUtil.setScoreBgColor(Integer.parseInt(user4Hole5.getText().toString()), user4Hole5,ScoreCardActivity.this);
		ViewUtil.setScoreBgColor(Integer.parseInt(user4Hole6.getText().toString()), user4Hole6,ScoreCardActivity.this);
		ViewUtil.setScoreBgColor(Integer.parseInt(user4Hole7.getText().toString()), user4Hole7,ScoreCardActivity.this);
		ViewUtil.setScoreBgColor(Integer.parseInt(user4Hole8.getText().toString()), user4Hole8,ScoreCardActivity.this);
		ViewUtil.setScoreBgColor(Integer.parseInt(user4Hole9.getText().toString()), user4Hole9,ScoreCardActivity.this);
		
		// The albatross, eagle and bird cells are looked up for all four players after the hole
		// cells. They are neither parsed nor coloured here.
		user1Albatross = (TextView) findViewById(R.id.user1_albatross);
		user2Albatross = (TextView) findViewById(R.id.user2_albatross);
		user3Albatross = (TextView) findViewById(R.id.user3_albatross);
		user4Albatross = (TextView) findViewById(R.id.user4_albatross);
		
		user1Eagle = (TextView) findViewById(R.id.user1_eagle);
		user2Eagle = (TextView) findViewById(R.id.user2_eagle);
		user3Eagle = (TextView) findViewById(R.id.user3_eagle);
		user4Eagle = (TextView) findViewById(R.id.user4_eagle);
		
		user1Bird = (TextView) findViewById(R.id.user1_bird);
		user2Bird = (TextView) findViewById(R.id.user2_bird);
		user3Bird = (TextView) findViewById(R.id.user3_bird);
		user4Bird = (TextView) findViewById(R.id.user4_bird);
		
		// PAR cells of the first rows, one per player, looked up after the summary cells.
		user1PAR = (TextView) findViewById(R.id.user1_PAR);
		user2PAR = (TextView) findViewById(R.id.user2_PAR);
		user3PAR = (TextView) findViewById(R.id.user3_PAR);
		user4PAR = (TextView) findViewById(R.id.user4_PAR);
		
		// The rows receive listeners only once every cell above has been bound and coloured. A
		// click on a row reaches onClick with that row's id.
		user1Row.setOnClickListener(this);
		user2Row.setOnClickListener(this);
		user3Row.setOnClickListener(this);
		user4Row.setOnClickListener(this);
		user1BRow.setOnClickListener(this);
		user2BRow.setOnClickListener(this);
		user3BRow.setOnClickListener(this);
		user4BRow.setOnClickListener(this);
	}
	
}
