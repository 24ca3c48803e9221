/*
 * Binds a list of TeacherData into RecyclerView rows inflated from ball_details_item, showing each
 * teacher's photo through Picasso, name, address, phone and a fixed label. The adapter holds the
 * caller's list by reference, so every bind and count reads its current contents. Tapping a row's
 * detail_layout reads the holder's live adapter position, looks that teacher up again, and starts
 * TeacherDetailsActivity with the teacher's portalUserId and coachId as intent extras.
 */
package com.belsatra.igolf.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsatra.igolf.R;
import com.belsatra.igolf.TeacherData;
import com.belsatra.igolf.activity.TeacherDetailsActivity;
import com.belsatra.igolf.view.TagListView;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.util.List;

public class BallTeacherAdapter extends RecyclerView.Adapter<BallTeacherAdapter.ViewHolder> {
	// define interface
	public interface OnItemClickLitener {
		void onItemClick(View view, int pos);
	}

	private OnItemClickLitener mOnItemClickLitener;

	/**
	 * Stores a single listener, and each call replaces the previous one.
	 */
	public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
		this.mOnItemClickLitener = mOnItemClickLitener;
	}

	private List<TeacherData> mTeacherList;
	private Uri bitmapUri;

	/**
	 * Keeps the given list itself rather than a copy, so changes the caller makes to it appear
	 * once RecyclerView is notified.
	 */
	public BallTeacherAdapter(List<TeacherData> TeacherList) {
		mTeacherList = TeacherList;
	}

	/**
	 * Finds each child view once, when the row is created, so binding only sets values instead of
	 * searching the layout again.
	 */
	static class ViewHolder extends RecyclerView.ViewHolder {
		View teacherView;
		ImageView teacherImage;
		TextView teachername;
		TextView address;
		TextView label;
		TextView tel;
		TagListView tagListView;
		LinearLayout detail_layout;

		public ViewHolder(View itemView) {
			super(itemView);
			teacherView = itemView;
			teacherImage = (ImageView) itemView.findViewById(R.id.imageLogo);
			teachername = (TextView) itemView.findViewById(R.id.teachername);
			address = (TextView) itemView.findViewById(R.id.address);
			label = (TextView) itemView.findViewById(R.id.label);
			tel = (TextView) itemView.findViewById(R.id.tel);
			detail_layout = (LinearLayout) itemView
					.findViewById(R.id.detail_layout);
			tagListView = (TagListView) itemView.findViewById(R.id.tag_list);
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Passing false for attachToRoot lets the parent supply layout params while RecyclerView
		// adds the view itself.
		View view = LayoutInflater
				.from(parent.getContext())
				.inflate(R.layout.ball_details_item, parent, false);

		final ViewHolder holder = new ViewHolder(view);

		return holder;
	}

	byte[] buff = new byte[31250];

	private byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument of 100 has no effect on the output bytes.
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);

		return baos.toByteArray();
	}

	// 绑定数据
	@Override
	public void onBindViewHolder(final ViewHolder holder, int position) {
		TeacherData teacherData = mTeacherList.get(position);

		 // Picasso loads asynchronously into the recycled ImageView and replaces any earlier
		 // request for that view; default_icon is shown when the load fails.
		 Picasso.with(holder.teacherView.getContext())
		 .load(teacherData.getImageId())
		 .error(R.mipmap.default_icon)
		 .into(holder.teacherImage);
		holder.teachername.setText(teacherData.getTeachername());
		holder.address.setText(teacherData.getAddresss());
		holder.label.setText("耐心");
		holder.tel.setText(teacherData.getTel());

		holder.detail_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 通过holder的getAdapterPosition()方法获取当前的position
				int position = holder.getAdapterPosition();
				// The position captured at bind time can be stale after items move, so the live
				// position is used. NO_POSITION (-1) means the row was removed or its layout is
				// pending, and passing -1 to get would throw.
				if (position == RecyclerView.NO_POSITION) {
					return;
				}
				TeacherData teacherData = mTeacherList.get(position);
				// An explicit intent carrying both ids, so the details screen can identify the
				// teacher without the list.
				Intent mIntent = new Intent();
				mIntent.putExtra("portalUserId", teacherData.getPortalUserId());
				mIntent.putExtra("coachId", teacherData.getCoachId());
				mIntent.setClass(v.getContext(), TeacherDetailsActivity.class);
				v.getContext().startActivity(mIntent);
			}
		});
	}

	@Override
	public int getItemCount() {
		return mTeacherList.size();
	}
}
