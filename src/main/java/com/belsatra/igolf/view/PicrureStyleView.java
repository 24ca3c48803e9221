/*
 * Shows 2 to 9 pictures in a grid sized to their count and opens a full viewer when one is tapped.
 * The constructors inflate picture_item, which holds eight LinearLayout groups of 2 through 9
 * ImageViews. getImageList then shows the group matching the list size, hides the rest and loads
 * each URL with Picasso. It also registers this view as the click listener, so no tap can arrive
 * before picList is set. onClick turns the tapped slot into a zero-based index, stores it in the
 * static ExampleApplication.picPosition, and starts ShowPictureActivity with the list and that
 * index.
 */
package com.belsatra.igolf.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belsatra.igolf.R;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.threeactivity.ShowPictureActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class PicrureStyleView extends RelativeLayout implements View.OnClickListener{
	/**
	 * One container per picture count, from two to nine; for list sizes 2 to 9, getImageList
	 * leaves exactly one of them VISIBLE and sets the other seven to GONE.
	 */
	private LinearLayout twoLyout;
	private LinearLayout threeLayout;
	private LinearLayout fourLayout;
	private LinearLayout fiveLayout;
	private LinearLayout sixLayout;
	private LinearLayout severLayout;
	private LinearLayout eightLayout;
	private LinearLayout nightLayout;

	/**
	 * Image slots are numbered in list order within each group, so slot n shows list entry n-1 and
	 * a tap on it reports index n-1.
	 */
	private ImageView two1;
	private ImageView two2;

	private ImageView three1;
	private ImageView three2;
	private ImageView three3;

	private ImageView four1;
	private ImageView four2;
	private ImageView four3;
	private ImageView four4;

	private ImageView five1;
	private ImageView five2;
	private ImageView five3;
	private ImageView five4;
	private ImageView five5;

	private ImageView six1;
	private ImageView six2;
	private ImageView six3;
	private ImageView six4;
	private ImageView six5;
	private ImageView six6;

	private ImageView sever1;
	private ImageView sever2;
	private ImageView sever3;
	private ImageView sever4;
	private ImageView sever5;
	private ImageView sever6;
	private ImageView sever7;

	private ImageView eight1;
	private ImageView eight2;
	private ImageView eight3;
	private ImageView eight4;
	private ImageView eight5;
	private ImageView eight6;
	private ImageView eight7;
	private ImageView eight8;

	private ImageView night1;
	private ImageView night2;
	private ImageView night3;
	private ImageView night4;
	private ImageView night5;
	private ImageView night6;
	private ImageView night7;
	private ImageView night8;
	private ImageView night9;
	/**
	 * Used to inflate the layout, to build Picasso requests and to build the viewer Intent.
	 */
	private Context mContext;
	/**
	 * The list reference passed to getImageList, kept so onClick can forward it; it stays null
	 * until getImageList runs.
	 */
	private List<String> picList;

	/**
	 * Both constructors inflate right away, so every group and slot field is set before
	 * getImageList can be called.
	 */
	public PicrureStyleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext=context;
		initView();

	}

	public PicrureStyleView(Context context) {
		super(context);
		mContext=context;
		initView();

	}

	/**
	 * Inflates picture_item with this view as the parent, so its contents become children of this
	 * RelativeLayout, then caches each group and slot. Every id looked up here must exist in that
	 * layout, because each field is dereferenced later without a null check.
	 */
	private void initView() {
		LayoutInflater.from(mContext).inflate(R.layout.picture_item, this);
		twoLyout=(LinearLayout) findViewById(R.id.two_layout);
		threeLayout=(LinearLayout) findViewById(R.id.three_layout);
		fourLayout=(LinearLayout) findViewById(R.id.four_layout);
		fiveLayout=(LinearLayout) findViewById(R.id.five_layout);
		sixLayout=(LinearLayout) findViewById(R.id.six_layout);
		severLayout=(LinearLayout) findViewById(R.id.sever_layout);
		eightLayout=(LinearLayout) findViewById(R.id.eight_layout);
		nightLayout=(LinearLayout) findViewById(R.id.night_layout);

		two1=(ImageView)findViewById(R.id.two_one);
		two2=(ImageView)findViewById(R.id.two_two);

		three1=(ImageView)findViewById(R.id.three_one);
		three2=(ImageView)findViewById(R.id.three_two);
		three3=(ImageView)findViewById(R.id.three_three);


		four1=(ImageView)findViewById(R.id.four_one);
		four2=(ImageView)findViewById(R.id.four_two);
		four3=(ImageView)findViewById(R.id.four_three);
		four4=(ImageView)findViewById(R.id.four_four);
		
		five1=(ImageView)findViewById(R.id.five_one);
		five2=(ImageView)findViewById(R.id.five_two);
		five3=(ImageView)findViewById(R.id.five_three);
		five4=(ImageView)findViewById(R.id.five_four);
		five5=(ImageView)findViewById(R.id.five_five);
		
		six1=(ImageView)findViewById(R.id.six_one);
		six2=(ImageView)findViewById(R.id.six_two);
		six3=(ImageView)findViewById(R.id.six_three);
		six4=(ImageView)findViewById(R.id.six_four);
		six5=(ImageView)findViewById(R.id.six_five);
		six6=(ImageView)findViewById(R.id.six_six);
		
		sever1=(ImageView)findViewById(R.id.sever_one);
		sever2=(ImageView)findViewById(R.id.sever_two);
		sever3=(ImageView)findViewById(R.id.sever_three);
		sever4=(ImageView)findViewById(R.id.sever_four);
		sever5=(ImageView)findViewById(R.id.sever_five);
		sever6=(ImageView)findViewById(R.id.sever_six);
		sever7=(ImageView)findViewById(R.id.sever_sever);
		
		eight1=(ImageView)findViewById(R.id.eight_one);
		eight2=(ImageView)findViewById(R.id.eight_two);
		eight3=(ImageView)findViewById(R.id.eight_three);
		eight4=(ImageView)findViewById(R.id.eight_four);
		eight5=(ImageView)findViewById(R.id.eight_five);
		eight6=(ImageView)findViewById(R.id.eight_six);
		eight7=(ImageView)findViewById(R.id.eight_sever);
		eight8=(ImageView)findViewById(R.id.eight_eight);
		
		night1=(ImageView)findViewById(R.id.night_one);
		night2=(ImageView)findViewById(R.id.night_two);
		night3=(ImageView)findViewById(R.id.night_three);
		night4=(ImageView)findViewById(R.id.night_four);
		night5=(ImageView)findViewById(R.id.night_five);
		night6=(ImageView)findViewById(R.id.night_six);
        night7=(ImageView)findViewById(R.id.night_sever);
        night8=(ImageView)findViewById(R.id.night_eight);
        night9=(ImageView)findViewById(R.id.night_night);
	}

	/**
	 * Keeps the caller's list reference, not a copy, so later changes to that list are what
	 * onClick forwards.
	 */
	public void getImageList(List<String> pictureList){
		picList = pictureList ;
	  // A null list throws here, before any visibility or listener changes.
	  int picSize = pictureList.size();

	  // The list size chooses the group. For example, four URLs make four_layout visible, hide the
	  // other seven groups and load entries 0 to 3 into four1 to four4. Sizes 0, 1 or 10 and above
	  // match no case, so no visibility changes and no images load, but the listeners below are
	  // still attached.
	  switch (picSize){
		 case 2:
			 twoLyout.setVisibility(View.VISIBLE);
			 threeLayout.setVisibility(View.GONE);
			 fourLayout.setVisibility(View.GONE);
			 fiveLayout.setVisibility(View.GONE);
			 sixLayout.setVisibility(View.GONE);
			 severLayout.setVisibility(View.GONE);
			 eightLayout.setVisibility(View.GONE);
			 nightLayout.setVisibility(View.GONE);
			 // Each Picasso request loads asynchronously into its slot and shows default_icon if
			 // the load fails; the index passed to get must stay below the size matched by the
			 // case.
			 Picasso.with(mContext).load(pictureList.get(0)).error(R.mipmap.default_icon)
					 .into(two1);
			 Picasso.with(mContext).load(pictureList.get(1)).error(R.mipmap.default_icon)
					 .into(two2);
			 break;
		 case 3:
			 threeLayout.setVisibility(View.VISIBLE);
			 twoLyout.setVisibility(View.GONE);
			 fourLayout.setVisibility(View.GONE);
			 fiveLayout.setVisibility(View.GONE);
			 sixLayout.setVisibility(View.GONE);
			 severLayout.setVisibility(View.GONE);
			 eightLayout.setVisibility(View.GONE);
			 nightLayout.setVisibility(View.GONE);
			 Picasso.with(mContext).load(pictureList.get(0)).error(R.mipmap.default_icon)
					 .into(three1);
			 Picasso.with(mContext).load(pictureList.get(1)).error(R.mipmap.default_icon)
					 .into(three2);
			 Picasso.with(mContext).load(pictureList.get(2)).error(R.mipmap.default_icon)
					 .into(three3);

			 break;

		 case 4:
			 fourLayout.setVisibility(View.VISIBLE);
			 twoLyout.setVisibility(View.GONE);
			 threeLayout.setVisibility(View.GONE);
			 fiveLayout.setVisibility(View.GONE);
			 sixLayout.setVisibility(View.GONE);
			 severLayout.setVisibility(View.GONE);
			 eightLayout.setVisibility(View.GONE);
			 nightLayout.setVisibility(View.GONE);
			 Picasso.with(mContext).load(pictureList.get(0)).error(R.mipmap.default_icon)
					 .into(four1);
			 Picasso.with(mContext).load(pictureList.get(1)).error(R.mipmap.default_icon)
					 .into(four2);
			 Picasso.with(mContext).load(pictureList.get(2)).error(R.mipmap.default_icon)
					 .into(four3);
			 Picasso.with(mContext).load(pictureList.get(3)).error(R.mipmap.default_icon)
					 .into(four4);
			 break;

		 case 5:
			 fiveLayout.setVisibility(View.VISIBLE);
			 twoLyout.setVisibility(View.GONE);
			 fourLayout.setVisibility(View.GONE);
			 threeLayout.setVisibility(View.GONE);
			 sixLayout.setVisibility(View.GONE);
			 severLayout.setVisibility(View.GONE);
			 eightLayout.setVisibility(View.GONE);
			 nightLayout.setVisibility(View.GONE);
			 Picasso.with(mContext).load(pictureList.get(0)).error(R.mipmap.default_icon)
					 .into(five1);
			 Picasso.with(mContext).load(pictureList.get(1)).error(R.mipmap.default_icon)
					 .into(five2);
			 Picasso.with(mContext).load(pictureList.get(2)).error(R.mipmap.default_icon)
					 .into(five3);
			 Picasso.with(mContext).load(pictureList.get(3)).error(R.mipmap.default_icon)
					 .into(five4);
			 Picasso.with(mContext).load(pictureList.get(4)).error(R.mipmap.default_icon)
					 .into(five5);
			 break;

		 case 6:
			 sixLayout.setVisibility(View.VISIBLE);
			 twoLyout.setVisibility(View.GONE);
			 fourLayout.setVisibility(View.GONE);
			 fiveLayout.setVisibility(View.GONE);
			 threeLayout.setVisibility(View.GONE);
			 severLayout.setVisibility(View.GONE);
			 eightLayout.setVisibility(View.GONE);
			 nightLayout.setVisibility(View.GONE);
			 Picasso.with(mContext).load(pictureList.get(0)).error(R.mipmap.default_icon)
					 .into(six1);
			 Picasso.with(mContext).load(pictureList.get(1)).error(R.mipmap.default_icon)
					 .into(six2);
			 Picasso.with(mContext).load(pictureList.get(2)).error(R.mipmap.default_icon)
					 .into(six3);
			 Picasso.with(mContext).load(pictureList.get(3)).error(R.mipmap.default_icon)
					 .into(six4);
			 Picasso.with(mContext).load(pictureList.get(4)).error(R.mipmap.default_icon)
					 .into(six5);
			 Picasso.with(mContext).load(pictureList.get(5)).error(R.mipmap.default_icon)
					 .into(six6);
			 break;

		 case 7:
			 // The unqualified VISIBLE is the constant inherited from View, the same value as
			 // View.VISIBLE used in the other cases.
			 severLayout.setVisibility(VISIBLE);
			 twoLyout.setVisibility(View.GONE);
			 fourLayout.setVisibility(View.GONE);
			 fiveLayout.setVisibility(View.GONE);
			 sixLayout.setVisibility(View.GONE);
			 threeLayout.setVisibility(View.GONE);
			 eightLayout.setVisibility(View.GONE);
			 nightLayout.setVisibility(View.GONE);
			 Picasso.with(mContext).load(pictureList.get(0)).error(R.mipmap.default_icon)
					 .into(sever1);
			 Picasso.with(mContext).load(pictureList.get(1)).error(R.mipmap.default_icon)
					 .into(sever2);
			 Picasso.with(mContext).load(pictureList.get(2)).error(R.mipmap.default_icon)
					 .into(sever3);
			 Picasso.with(mContext).load(pictureList.get(3)).error(R.mipmap.default_icon)
					 .into(sever4);
			 Picasso.with(mContext).load(pictureList.get(4)).error(R.mipmap.default_icon)
					 .into(sever5);
			 Picasso.with(mContext).load(pictureList.get(5)).error(R.mipmap.default_icon)
					 .into(sever6);
			 Picasso.with(mContext).load(pictureList.get(6)).error(R.mipmap.default_icon)
					 .into(sever7);
			 break;

		 case 8:
			 eightLayout.setVisibility(VISIBLE);
			 twoLyout.setVisibility(View.GONE);
			 fourLayout.setVisibility(View.GONE);
			 fiveLayout.setVisibility(View.GONE);
			 sixLayout.setVisibility(View.GONE);
			 severLayout.setVisibility(View.GONE);
			 threeLayout.setVisibility(View.GONE);
			 nightLayout.setVisibility(View.GONE);

			 Picasso.with(mContext).load(pictureList.get(0)).error(R.mipmap.default_icon)
					 .into(eight1);
			 Picasso.with(mContext).load(pictureList.get(1)).error(R.mipmap.default_icon)
					 .into(eight2);
			 Picasso.with(mContext).load(pictureList.get(2)).error(R.mipmap.default_icon)
					 .into(eight3);
			 Picasso.with(mContext).load(pictureList.get(3)).error(R.mipmap.default_icon)
					 .into(eight4);
			 Picasso.with(mContext).load(pictureList.get(4)).error(R.mipmap.default_icon)
					 .into(eight5);
			 Picasso.with(mContext).load(pictureList.get(5)).error(R.mipmap.default_icon)
					 .into(eight6);
			 Picasso.with(mContext).load(pictureList.get(6)).error(R.mipmap.default_icon)
					 .into(eight7);
			 Picasso.with(mContext).load(pictureList.get(7)).error(R.mipmap.default_icon)
					 .into(eight8);
			 break;

		  case 9:
			  nightLayout.setVisibility(VISIBLE);
			  twoLyout.setVisibility(View.GONE);
			  fourLayout.setVisibility(View.GONE);
			  fiveLayout.setVisibility(View.GONE);
			  sixLayout.setVisibility(View.GONE);
			  severLayout.setVisibility(View.GONE);
			  eightLayout.setVisibility(View.GONE);
			  threeLayout.setVisibility(View.GONE);
			  Picasso.with(mContext).load(pictureList.get(0)).error(R.mipmap.default_icon)
					  .into(night1);
			  Picasso.with(mContext).load(pictureList.get(1)).error(R.mipmap.default_icon)
					  .into(night2);
			  Picasso.with(mContext).load(pictureList.get(2)).error(R.mipmap.default_icon)
					  .into(night3);
			  Picasso.with(mContext).load(pictureList.get(3)).error(R.mipmap.default_icon)
					  .into(night4);
			  Picasso.with(mContext).load(pictureList.get(4)).error(R.mipmap.default_icon)
					  .into(night5);
			  Picasso.with(mContext).load(pictureList.get(5)).error(R.mipmap.default_icon)
					  .into(night6);
			  Picasso.with(mContext).load(pictureList.get(6)).error(R.mipmap.default_icon)
					  .into(night7);
			  Picasso.with(mContext).load(pictureList.get(7)).error(R.mipmap.default_icon)
					  .into(night8);
			  Picasso.with(mContext).load(pictureList.get(8)).error(R.mipmap.default_icon)
					  .into(night9);break;
	  }

      	// All 44 slots (2+3+4+5+6+7+8+9) get this listener on every call, whichever group is
      	// visible. Calling again just replaces the listener with the same object, and only slots
      	// in the visible group can actually be tapped.
      	two1.setOnClickListener(this);
		two2.setOnClickListener(this);

		three1.setOnClickListener(this);
		three2.setOnClickListener(this);
		three3.setOnClickListener(this);


		four1.setOnClickListener(this);
		four2.setOnClickListener(this);
		four3.setOnClickListener(this);
		four4.setOnClickListener(this);

		five1.setOnClickListener(this);
		five2.setOnClickListener(this);
		five3.setOnClickListener(this);
		five4.setOnClickListener(this);
		five5.setOnClickListener(this);

		six1.setOnClickListener(this);
		six2.setOnClickListener(this);
		six3.setOnClickListener(this);
		six4.setOnClickListener(this);
		six5.setOnClickListener(this);
		six6.setOnClickListener(this);

		sever1.setOnClickListener(this);
		sever2.setOnClickListener(this);
		sever3.setOnClickListener(this);
		sever4.setOnClickListener(this);
		sever5.setOnClickListener(this);
		sever6.setOnClickListener(this);
		sever7.setOnClickListener(this);

		eight1.setOnClickListener(this);
		eight2.setOnClickListener(this);
		eight3.setOnClickListener(this);
		eight4.setOnClickListener(this);
		eight5.setOnClickListener(this);
		eight6.setOnClickListener(this);
		eight7.setOnClickListener(this);
		eight8.setOnClickListener(this);

		night1.setOnClickListener(this);
		night2.setOnClickListener(this);
		night3.setOnClickListener(this);
		night4.setOnClickListener(this);
		night5.setOnClickListener(this);
		night6.setOnClickListener(this);
		night7.setOnClickListener(this);
		night8.setOnClickListener(this);
		night9.setOnClickListener(this);
	}

	/**
	 * Runs after getImageList has set picList, since that method is the only place that registers
	 * this listener.
	 */
	@Override
	public void onClick(View v) {
		// Each case sets the slot's zero-based position within its own group. That equals the list
		// index it was loaded from: tapping five_four sets 3, the index loaded into five4. Every
		// slot given this listener has a case, so picPosition is always set before the Intent is
		// built.
		switch (v.getId()){
			case R.id.two_one:
				ExampleApplication.picPosition=0;
				break;
			case R.id.two_two:
				ExampleApplication.picPosition=1;
				break;
			case R.id.three_one:
				ExampleApplication.picPosition=0;
				break;
			case R.id.three_two:
				ExampleApplication.picPosition=1;
				break;
			case R.id.three_three:
				ExampleApplication.picPosition=2;
				break;
			case R.id.four_one:
				ExampleApplication.picPosition=0;
				break;
			case R.id.four_two:
				ExampleApplication.picPosition=1;
				break;
			case R.id.four_three:
				ExampleApplication.picPosition=2;
				break;
			case R.id.four_four:
				ExampleApplication.picPosition=3;
				break;
			case R.id.five_one:
				ExampleApplication.picPosition=0;
				break;
			case R.id.five_two:
				ExampleApplication.picPosition=1;
				break;
			case R.id.five_three:
				ExampleApplication.picPosition=2;
				break;
			case R.id.five_four:
				ExampleApplication.picPosition=3;
				break;
			case R.id.five_five:
				ExampleApplication.picPosition=4;
				break;
			case R.id.six_one:
				ExampleApplication.picPosition=0;
				break;
			case R.id.six_two:
				ExampleApplication.picPosition=1;
				break;
			case R.id.six_three:
				ExampleApplication.picPosition=2;
				break;
			case R.id.six_four:
				ExampleApplication.picPosition=3;
				break;
			case R.id.six_five:
				ExampleApplication.picPosition=4;
				break;
			case R.id.six_six:
				ExampleApplication.picPosition=5;
				break;
			case R.id.night_one:
				ExampleApplication.picPosition=0;
				break;
			case R.id.night_two:
				ExampleApplication.picPosition=1;
				break;
			case R.id.night_three:
				ExampleApplication.picPosition=2;
				break;
			case R.id.night_four:
				ExampleApplication.picPosition=3;
				break;
			case R.id.night_five:
				ExampleApplication.picPosition=4;
				break;
			case R.id.night_six:
				ExampleApplication.picPosition=5;
				break;
			case R.id.night_sever:
				ExampleApplication.picPosition=6;
				break;
			case R.id.night_eight:
				ExampleApplication.picPosition=7;
				break;
			case R.id.night_night:
				ExampleApplication.picPosition=8;
				break;
			case R.id.eight_one:
				ExampleApplication.picPosition=0;
				break;
			case R.id.eight_two:
				ExampleApplication.picPosition=1;
				break;
			case R.id.eight_three:
				ExampleApplication.picPosition=2;
				break;
			case R.id.eight_four:
				ExampleApplication.picPosition=3;
				break;
			case R.id.eight_five:
				ExampleApplication.picPosition=4;
				break;
			case R.id.eight_six:
				ExampleApplication.picPosition=5;
				break;
			case R.id.eight_sever:
				ExampleApplication.picPosition=6;
				break;
			case R.id.eight_eight:
				ExampleApplication.picPosition=7;
				break;
			case R.id.sever_one:
				ExampleApplication.picPosition=0;
				break;
			case R.id.sever_two:
				ExampleApplication.picPosition=1;
				break;
			case R.id.sever_three:
				ExampleApplication.picPosition=2;
				break;
			case R.id.sever_four:
				ExampleApplication.picPosition=3;
				break;
			case R.id.sever_five:
				ExampleApplication.picPosition=4;
				break;
			case R.id.sever_six:
				ExampleApplication.picPosition=5;
				break;
			case R.id.sever_sever:
				ExampleApplication.picPosition=6;
				break;

		}
		// The viewer receives the whole list plus the chosen index, so it can start at the tapped
		// picture and move through the others.
		Intent it = new Intent(mContext, ShowPictureActivity.class);
		Bundle bundle = new Bundle();
		// The cast requires the list passed to getImageList to be an ArrayList; any other List
		// implementation throws ClassCastException here on the first tap.
		bundle.putStringArrayList("list", (ArrayList<String>) picList);
		it.putExtras(bundle);
		// The position is sent as a String, built by concatenating the int with an empty string,
		// for example "3", not as an int extra.
		it.putExtra("currentPosition",""+ExampleApplication.picPosition);
		it.putExtra("currentView", "onlyshow");
		// Starts the activity from the tapped view's own context rather than the stored mContext.
		v.getContext().startActivity(it);
	}
}
