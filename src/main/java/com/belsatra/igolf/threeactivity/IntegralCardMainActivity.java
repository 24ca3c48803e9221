/*
 * Scorecard screen with two tabs, holes and score, that share one container, R.id.content. Each
 * tap goes through clickMenu, which opens one fragment transaction. It recolours both tab labels,
 * hides any fragment already created, then adds or shows the chosen one, and commits. Each
 * fragment is created only the first time its tab is picked. After that it is hidden and shown
 * rather than removed, so the same instance is reused. initView selects the holes tab, so that
 * page appears first.
 */
package com.belsatra.igolf.threeactivity;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.belsatra.igolf.R;
import com.belsatra.igolf.secondactivity.BaseActivity;
import com.belsatra.igolf.threefragment.BallHoleFragment;
import com.belsatra.igolf.threefragment.ScoreFragment;
import com.belsatra.igolf.util.LogUtil;

/**
 * 积分卡页面
 */
public class IntegralCardMainActivity extends BaseActivity {

    /**
     * Set at the start of initView; clickMenu uses it, so it must not run before initView.
     */
    private FragmentManager fManager;

    /**
     * The two tab labels; their ids are the values clickMenu and setFragment switch on.
     */
    private TextView ballHole, score;

    /**
     * These stay null until their tab is first chosen; the null check in hideFrament and
     * setFragment depends on that.
     */
    private BallHoleFragment ballHoleFragment; //积分卡   球洞
    private ScoreFragment scoreFragment; //成绩单


    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setTitleName(TextView titleName) {
        titleName.setText("积分卡");
    }

    @Override
    protected void initView() {

        fManager = getSupportFragmentManager();

        ballHole = (TextView) findViewById(R.id.ball_hole);
        score = (TextView) findViewById(R.id.score);

        // Opens the holes page at startup by running the same path as a tap on its label.
        clickMenu(ballHole);
    }

    /**
     * All three steps share one transaction, so the hide of the old page and the show of the new
     * one take effect together on commit.
     */
    public void clickMenu(View v) {
        FragmentTransaction trans = fManager.beginTransaction();
        //处理菜单样式
        int vID = v.getId();
        setMenuStyle(vID);
        //处理fragment
        //先隐藏，需要哪个fragment，就显示哪个fragment
        hideFrament(trans);
        //设置fragment
        setFragment(vID, trans);

        trans.commit();
    }

    /**
     * 设置菜单样式
     *
     * @param vID
     */
    private void setMenuStyle(int vID) {
        //球洞    score
        if (vID == R.id.ball_hole) {
            // The picked tab gets colour 59c0c7 and every other tab 5e5f61; an id that matches
            // neither tab leaves both in the plain colour.
            ballHole.setTextColor(getResources().getColor(R.color.color_59c0c7));
        } else {
            ballHole.setTextColor(getResources().getColor(R.color.color_5e5f61));
        }
        // Checked on its own rather than with else-if, so the score label is always reset when the
        // holes tab is picked.
        if (vID == R.id.score) {
            score.setTextColor(getResources().getColor(R.color.color_59c0c7));
        } else {
            score.setTextColor(getResources().getColor(R.color.color_5e5f61));
        }

    }


    /**
     * 隐藏fragment
     */
    private void hideFrament(FragmentTransaction trans) {
        //球洞    score
        if (ballHoleFragment != null)
            trans.hide(ballHoleFragment);
        if (scoreFragment != null)
            trans.hide(scoreFragment);
    }

    /**
     * 设置fragment
     */
    private void setFragment(int vID, FragmentTransaction trans) {

        //球洞    score
        switch (vID) {
            case R.id.ball_hole:    //球洞

                // First visit adds a new fragment into the container; later visits only show the
                // existing one.
                if (ballHoleFragment == null) {
                    LogUtil.i("findmain", "findMainFragment == null ");
                    ballHoleFragment = new BallHoleFragment();
                    trans.add(R.id.content, ballHoleFragment);
                } else {
                    LogUtil.i("findmain", "findMainFragment != null ");
                    trans.show(ballHoleFragment);
                }

                break;
            case R.id.score:    //成绩单

                if (scoreFragment == null) {
                    LogUtil.i("findmain", "findMainFragment == null ");
                    scoreFragment = new ScoreFragment();
                    trans.add(R.id.content, scoreFragment);
                } else {
                    LogUtil.i("findmain", "findMainFragment != null ");
                    trans.show(scoreFragment);
                }
                break;
            // Any other view id adds nothing, so after hideFrament the container shows no
            // fragment.
            default:
                break;
        }

    }

    @Override
    protected void onIntentDate(Intent intent) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.integral_card_main;
    }
}
