/*
 * Base for a live scoring screen built on BaseTextActivity, whose header views leftText, leftIcon
 * and rightText it configures. initView binds the score panel, four player head and score slots
 * and four action rows, and styles the score cell. It then calls the initUI hook before
 * registering this activity as click listener for the rows and heads. onClick opens the detail,
 * invite and score card screens from three of the rows, and treats the four heads as a
 * single-choice selector by outlining the tapped one. Subclasses supply the layout, intent
 * handling, data, events, UI fill-in and page name.
 */
package com.belsatra.igolf.threeactivity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsatra.igolf.R;
import com.belsatra.igolf.view.CircleImageView;

public abstract class BaseScoreActivity extends BaseTextActivity implements View.OnClickListener {

    protected LinearLayout simpleScoreLayout; // 简略计分方式
    protected LinearLayout inviteScoreLayout; // 邀请好友参与比赛
    protected LinearLayout liveRoomLayout; // 直播房间
    protected LinearLayout liveDynamicLayout; // 直播过程中的动态

    /**
     * Score panel cells, bound here and left for subclasses to fill in initUI or later.
     */
    protected TextView ballHole;
    protected TextView score;
    protected TextView holeNum;
    protected TextView fieldName; // 球场名字
    protected TextView typeName; // 类型名字
    protected TextView standardScore;

    /**
     * The arrows are bound here but get no listener in this class.
     */
    protected ImageView leftArrow; // 往左推的按钮
    protected ImageView rightArrow;
    /**
     * The four head and score pairs are player slots 1 to 4; onClick keeps at most one head
     * outlined.
     */
    protected CircleImageView user1Head;
    protected CircleImageView user2Head;
    protected CircleImageView user3Head;
    protected CircleImageView user4Head;
    protected TextView user1Score;
    protected TextView user2Score;
    protected TextView user3Score;
    protected TextView user4Score;

    /**
     * Only name is used, passed on to setPagerName; leftText and titleName are left as
     * BaseTextActivity set them.
     */
    @Override
    protected void setTitleName(TextView leftText, TextView name, TextView titleName) {
        setPagerName(name);
    }

    @Override
    protected void initView() {
        // The header shows the left icon instead of the left text, and the right text becomes the
        // end-match button label.
        leftText.setVisibility(View.GONE);
        leftIcon.setVisibility(View.VISIBLE);
        rightText.setTextColor(getResources().getColor(R.color.whites));
        rightText.setText("结束比赛");

        simpleScoreLayout = (LinearLayout) findViewById(R.id.simple_score_layout);
        inviteScoreLayout = (LinearLayout) findViewById(R.id.invite_score_layout);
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
        user1Head = (CircleImageView) findViewById(R.id.user1_head);
        user2Head = (CircleImageView) findViewById(R.id.user2_head);
        user3Head = (CircleImageView) findViewById(R.id.user3_head);
        user4Head = (CircleImageView) findViewById(R.id.user4_head);
        user1Score = (TextView) findViewById(R.id.user1_score);
        user2Score = (TextView) findViewById(R.id.user2_score);
        user3Score = (TextView) findViewById(R.id.user3_score);
        user4Score = (TextView) findViewById(R.id.user4_score);

        // The score cell is styled before initUI runs, so a subclass can override this style
        // there.
        score.setBackgroundResource(R.color.tab_text);
        score.setTextColor(getResources().getColor(R.color.whites));

        // Runs after every view above is bound, so initUI may use any of these fields; the
        // listeners are attached only after it returns.
        initUI();

        // These eight views all report to onClick below.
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
     * The returned layout must hold the rows, score cell and heads that initView calls methods on,
     * or initView throws.
     */
    @Override
    protected abstract int getContentViewLayoutID();

    @Override
    protected abstract void onIntentDate(Intent intent);

    @Override
    protected abstract void initData();

    @Override
    protected abstract void initEvent();

    protected abstract void initUI();

    protected abstract void setPagerName(TextView titleName);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each of these three rows starts a new screen with no extras.
            case R.id.simple_score_layout:
                Intent simpleIntent = new Intent(this, SimpleScoreDetailActivity.class);
                this.startActivity(simpleIntent);
                break;

            case R.id.invite_score_layout:
                Intent inviteIntent = new Intent(this, InviteScoreActivity.class);
                this.startActivity(inviteIntent);
                break;

            case R.id.live_room_layout:
                Intent roomIntent = new Intent(this, ScoreCardActivity.class);
                this.startActivity(roomIntent);
                break;

            // Selecting a head: tapping head 1 gives it a main_black_bg border px_4 wide and sets
            // the widths of heads 2 to 4 to dp_0; the other three cases mirror this.
            case R.id.user1_head:
                user1Head.setBorderColor(getResources().getColor(R.color.main_black_bg));
                user1Head.setBorderWidth(getResources().getDimensionPixelSize(R.dimen.px_4));
                user2Head.setBorderWidth(getResources().getDimensionPixelSize(R.dimen.dp_0));
                user3Head.setBorderWidth(getResources().getDimensionPixelSize(R.dimen.dp_0));
                user4Head.setBorderWidth(getResources().getDimensionPixelSize(R.dimen.dp_0));

                break;
            case R.id.user2_head:
                user2Head.setBorderColor(getResources().getColor(R.color.main_black_bg));
                user2Head.setBorderWidth(getResources().getDimensionPixelSize(R.dimen.px_4));
                user1Head.setBorderWidth(getResources().getDimensionPixelSize(R.dimen.dp_0));
                user3Head.setBorderWidth(getResources().getDimensionPixelSize(R.dimen.dp_0));
                user4Head.setBorderWidth(getResources().getDimensionPixelSize(R.dimen.dp_0));

                break;
            case R.id.user3_head:
                user3Head.setBorderColor(getResources().getColor(R.color.main_black_bg));
                user3Head.setBorderWidth(getResources().getDimensionPixelSize(R.dimen.px_4));
                user2Head.setBorderWidth(getResources().getDimensionPixelSize(R.dimen.dp_0));
                user1Head.setBorderWidth(getResources().getDimensionPixelSize(R.dimen.dp_0));
                user4Head.setBorderWidth(getResources().getDimensionPixelSize(R.dimen.dp_0));

                break;
            case R.id.user4_head:
                user4Head.setBorderColor(getResources().getColor(R.color.main_black_bg));
                user4Head.setBorderWidth(getResources().getDimensionPixelSize(R.dimen.px_4));
                user2Head.setBorderWidth(getResources().getDimensionPixelSize(R.dimen.dp_0));
                user3Head.setBorderWidth(getResources().getDimensionPixelSize(R.dimen.dp_0));
                user1Head.setBorderWidth(getResources().getDimensionPixelSize(R.dimen.dp_0));

                break;
            // Other ids are ignored.
            default:
                break;
        }
    }

}
