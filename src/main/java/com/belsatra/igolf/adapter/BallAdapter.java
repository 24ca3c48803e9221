/*
 * Shows nearby ball venues from a list held by reference. Each row shows a logo loaded through
 * Picasso and the name, address, phone and distance text. The click listener is attached once per
 * holder in onCreateViewHolder. It looks up the holder's current adapter position at click time
 * and passes that venue's fields to BallDetailsActivity as intent extras. The byte conversion
 * helper compresses a Bitmap to PNG bytes; the adapter itself keeps no further state.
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

import com.belsatra.igolf.NearBallData;
import com.belsatra.igolf.R;
import com.belsatra.igolf.activity.BallDetailsActivity;
import com.belsatra.igolf.util.LogUtil;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.util.List;

public class BallAdapter extends RecyclerView.Adapter<BallAdapter.ViewHolder> {
    private Bitmap bitmap;
    byte[] buff = new byte[31250];
    private List<NearBallData> mNearBallList;

    static class ViewHolder extends RecyclerView.ViewHolder {
        View nearballView;
        ImageView ballImage;
        TextView ballname;
        TextView address;
        TextView phone;
        TextView journey;


        public ViewHolder(View itemView) {
            super(itemView);
            nearballView=itemView;
            ballImage=(ImageView) itemView.findViewById(R.id.imageLogo);
            ballname=(TextView) itemView.findViewById(R.id.BallName);
            address=(TextView) itemView.findViewById(R.id.address);
            phone=(TextView) itemView.findViewById(R.id.phone_num);
            journey=(TextView) itemView.findViewById(R.id.journey);
        }
    }

    public BallAdapter(List<NearBallData>nearBallDataList){

        // The list is stored, not copied, so changes the caller makes later show up here only
        // after it tells the adapter.
        mNearBallList=nearBallDataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.playball_item_list,parent,false);
        final ViewHolder holder=new ViewHolder(view);

        // One listener per holder works because the position is resolved on each click, so a
        // recycled holder opens the venue it currently shows.
        holder.nearballView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int position=holder.getAdapterPosition();
                // NO_POSITION comes back when the item was removed or the layout is still pending;
                // the click is ignored then instead of indexing with -1.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                NearBallData nearBallData=mNearBallList.get(position);
                LogUtil.e("Teacher","you click"+ nearBallData.getAddresss()+","+
                        nearBallData.getBallName()+","+nearBallData.getPhone()+","+nearBallData.getJourney());
                Intent ballIntent=new Intent();
                ballIntent.putExtra("ballname", nearBallData.getBallName());
                ballIntent.putExtra("phone", nearBallData.getPhone());
                ballIntent.putExtra("address", nearBallData.getAddresss());
                ballIntent.putExtra("introduction", nearBallData.getDesc());
                ballIntent.putExtra("coachNumber", nearBallData.getCoachNumber());
                // The medium id is turned into a string, so the details screen must read
                // "mediumId" as a String.
                ballIntent.putExtra("mediumId",""+nearBallData.getMediumId());
                ballIntent.setClass(v.getContext(), BallDetailsActivity.class);
                v.getContext().startActivity(ballIntent);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final NearBallData nearBallData=mNearBallList.get(position);
        // The image source from getImageId is handed to Picasso; a failed load falls back to the
        // default icon.
        Picasso.with(holder.nearballView.getContext()).load(nearBallData.getImageId()).error(R.mipmap.default_icon).into(holder.ballImage);
        holder.ballname.setText(nearBallData.getBallName());
        holder.address.setText(nearBallData.getAddresss());
        holder.phone.setText(nearBallData.getPhone());
        holder.journey.setText(nearBallData.getJourney());
    }

    @Override
    public int getItemCount() {
        return mNearBallList.size();
    }

    // Bitmap转byte[]
    private byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }
}
