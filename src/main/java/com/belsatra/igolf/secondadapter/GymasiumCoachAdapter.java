/*
 * Binds coach records into RecyclerView rows from gymnasium_coach_item, showing name, level and a
 * Picasso-loaded photo with a teacher icon on error. Tapping a row starts CoachDetailActivity with
 * that coach's id and the one picture string given at construction.
 */
package com.belsatra.igolf.secondadapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsatra.igolf.R;
import com.belsatra.igolf.TeacherData;
import com.belsatra.igolf.secondactivity.CoachDetailActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

public class GymasiumCoachAdapter extends RecyclerView.Adapter<GymasiumCoachAdapter.ViewHolder> {

	private List<TeacherData> mTeacherList;
	/**
	 * One value shared by every row; it is sent unchanged as the "Image" extra whatever coach is
	 * tapped.
	 */
	private String smallPic;

	public GymasiumCoachAdapter(String smallPic,List<TeacherData> list) {
		super();
		this.smallPic=smallPic;
		// The list is kept by reference, so its size at each call decides the item count.
		mTeacherList = list;
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		View coachView;
		ImageView coachIcon;
		TextView  coachName;
		TextView  coachPosition;
		public ViewHolder(View itemView) {
			super(itemView);
			coachView=itemView;
			coachIcon =(ImageView)itemView.findViewById(R.id.coach_icon);
			coachName =(TextView)itemView.findViewById(R.id.coach_name);
			coachPosition =(TextView)itemView.findViewById(R.id.coach_position);
		}

	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.gymnasium_coach_item, parent, false);
		final ViewHolder holder = new ViewHolder(view);

		return holder;
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, int position) {
		final TeacherData teacherData = mTeacherList.get(position);
		Picasso
		.with(holder.coachView.getContext())
		.load(teacherData.getImageId())
		.error(R.mipmap.teacher)
		.into(holder.coachIcon);
		holder.coachName.setText(teacherData.getTeachername());
		holder.coachPosition.setText(teacherData.getCoachLevel());
		// The listener is set on the whole row view, so a tap anywhere on the item opens the
		// details.
		holder.coachView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The coach is looked up again by the current adapter position rather than the
				// bound one, since rows can shift after binding; a NO_POSITION row is ignored.
				int position = holder.getAdapterPosition();
				if (position == RecyclerView.NO_POSITION) {
					return;
				}
				TeacherData teacherData = mTeacherList.get(position);
				Intent mIntent=new Intent();
				mIntent.putExtra("coachId",teacherData.getCoachId());
				mIntent.putExtra("Image",smallPic);
				mIntent.setClass(v.getContext(),CoachDetailActivity.class);
				v.getContext().startActivity(mIntent);
			}
		});
	}

	@Override
	public int getItemCount() {

		return mTeacherList.size();
	}


}
