/*
 * Shows a list of TeacherData entries, each with photo, name, address, phone, distance and
 * optional tags. Tapping a row opens TeacherDetailsActivity with that teacher's coachId and
 * portalUserId.
 */
package com.belsatra.igolf.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsatra.igolf.R;
import com.belsatra.igolf.TeacherData;
import com.belsatra.igolf.activity.TeacherDetailsActivity;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.view.TagListView;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.util.List;

public class TeacherAdapter extends RecyclerView.Adapter<TeacherAdapter.ViewHolder> {
    /**
     * The caller's list, kept by reference; both binding and the click handler read from it.
     */
    private List<TeacherData> mTeacherList;
    private Bitmap bitmap;
    byte[] buff = new byte[250 * 125];


    /**
     * Holds the views of one teacher_item_list row so that binding does not repeat the
     * findViewById lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        View teacherView;
        TagListView tagListView;
        ImageView teacherImage;
        TextView teachername,address,label,tel,km;

        public ViewHolder(View itemView) {
            super(itemView);
            teacherView = itemView;
            teacherImage = (ImageView) itemView.findViewById(R.id.imageLogo);
            teachername = (TextView) itemView.findViewById(R.id.teachername);
            address = (TextView) itemView.findViewById(R.id.address);
            label = (TextView) itemView.findViewById(R.id.label);
            tel = (TextView) itemView.findViewById(R.id.tel);
            tagListView= (TagListView) itemView.findViewById(R.id.tagListView);
            km = (TextView) itemView.findViewById(R.id.km);


        }
    }

    public TeacherAdapter(List<TeacherData> teacherList) {
        mTeacherList = teacherList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.teacher_item_list, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    /**
     * Compresses the bitmap as PNG into a memory stream and returns the bytes.
     */
    private byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 200, baos);
        return baos.toByteArray();
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final TeacherData teacherData = mTeacherList.get(position);

        // Picasso loads the photo in the background and shows default_icon if the load fails.
        Picasso.with(holder.teacherView.getContext()).load(teacherData.getImageId()).error(R.mipmap.default_icon).into(holder.teacherImage);
        holder.teachername.setText(teacherData.getTeachername());
        holder.address.setText(teacherData.getAddresss());
        // The label is fixed text; getLabel is read only for the click log.
        holder.label.setText("耐心");
        holder.tel.setText(teacherData.getTel());
        holder.km.setText(teacherData .getDistance());
        // Tags appear only when the list is non-null and non-empty; otherwise the view is hidden,
        // so a reused row never shows the previous teacher's tags.
        if(teacherData.getmTags()!=null && teacherData.getmTags().size()>0){
            holder.tagListView.setVisibility(View.VISIBLE);
            holder.tagListView.setTags(teacherData.getmTags());
        }else {
            holder.tagListView.setVisibility(View.GONE);
        }


        holder.teacherView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, so the right teacher is chosen even
                // if rows moved since binding. NO_POSITION means the row is being removed, and the
                // click is ignored.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                TeacherData teacherData = mTeacherList.get(position);
                LogUtil.e("Teacher", "you click" + teacherData.getAddresss() + "," + teacherData.getLabel() + "," + teacherData.getTeachername() + "," + teacherData.getTel()
                        + teacherData.getImageId());
                Intent mIntent = new Intent();
                // TeacherDetailsActivity receives the teacher under the keys "coachId" and
                // "portalUserId".
                mIntent.putExtra("coachId",teacherData.getCoachId());
                mIntent.putExtra("portalUserId",teacherData.getPortalUserId());
                mIntent.setClass(v.getContext(),TeacherDetailsActivity.class);
                v.getContext().startActivity(mIntent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mTeacherList.size();
    }


}
