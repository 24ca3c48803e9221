/*
 * Lists blocked users with a name and an avatar loaded from a fixed base URL plus each user's head
 * path. The unblock button builds a BlackPacket IQ of type SET with the action "delete_black". It
 * sends the packet over the application's shared XMPP connection, then sends a local
 * "android.intent.action.UNBUNDLING" broadcast carrying the blocked id. The adapter does not
 * remove the row itself, so whatever receives that broadcast has to update the list. A JSON helper
 * reads "success" and "exception" fields into adapter fields.
 */
package com.belsatra.igolf.adapter;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belsatra.igolf.BlackUserData;
import com.belsatra.igolf.R;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.server.BlackPacket;
import com.belsatra.igolf.util.LogUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.jivesoftware.smack.packet.IQ;
import org.json.JSONException;
import org.json.JSONObject;

public class BlackListAdapter extends RecyclerView.Adapter<BlackListAdapter.ViewHolder> {
    /**
     * Filled in only by pareJson; each call overwrites the values left by the previous one.
     */
    private JSONObject object = null;
    private String success;
    private String exception;
    private List<BlackUserData> mBlackUserList;

    static class ViewHolder extends RecyclerView.ViewHolder {
        View blacklistView;
        ImageView userImage;
        TextView username;
        TextView unbundling;


        public ViewHolder(View itemView) {
            super(itemView);
            blacklistView=itemView;
            userImage=(ImageView) itemView.findViewById(R.id.imageLogo);
            username=(TextView) itemView.findViewById(R.id.user_name);
            unbundling=(TextView) itemView.findViewById(R.id.unbundling);
        }
    }

    public BlackListAdapter(List<BlackUserData>mblack){

        mBlackUserList=mblack;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.blacklist_item_list,parent,false);
        final ViewHolder holder=new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final BlackUserData blackUserData=mBlackUserList.get(position);
        holder.username.setText(blackUserData.getUsername());
        // The avatar URL is the fixed base address followed by the user's head path; a failed load
        // shows the default icon.
        Picasso.with(holder.blacklistView.getContext()).load("http://webapi.example/"+blackUserData.getFromhead()).error(R.mipmap.default_icon).into(holder.userImage);
        holder.unbundling.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The current adapter position is read again at click time, shadowing the bind
                // parameter, so a row that moved after binding still acts on its present user.
                int position=holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                final BlackUserData blackUserData=mBlackUserList.get(position);

                BlackPacket blackPacket = new BlackPacket();
                // The packet ID is fixed, so every unblock request carries the same ID.
                blackPacket.setPacketID("delectblack");
                blackPacket.setType(IQ.Type.SET);
                blackPacket.setBlack(blackUserData.getOpenfireBlack());
                // Unblocking needs a live shared connection; when it is null the user only sees an
                // error toast, and neither the packet nor the broadcast is sent.
                if (ExampleApplication.xmppConnection!=null) {
                    // The sender address is the user's own openfire name joined with "@" and the
                    // connection's service name.
                    blackPacket.setFrom(blackUserData.getOpenfireMe() + "@" + ExampleApplication.xmppConnection.getServiceName());
                    blackPacket.setAction("delete_black");
                    LogUtil.e("BlackListActivity", blackPacket.toXML());
                    ExampleApplication.xmppConnection.sendPacket(blackPacket);
                    // The broadcast goes out right after sendPacket, without waiting for a server
                    // reply, so listeners react even if the server later rejects the request.
                    Intent intent=new Intent("android.intent.action.UNBUNDLING");
                    intent.putExtra("blackid", blackUserData.getOpenfireBlack());
                    LocalBroadcastManager.getInstance(holder.blacklistView.getContext()).sendBroadcast(intent);

                }else {
                    Toast.makeText(holder.blacklistView.getContext(), R.string.unknown_error, Toast.LENGTH_SHORT).show();
                   }

           }

        });
    }

    @Override
    public int getItemCount() {
        return mBlackUserList.size();
    }

    //解析json
    private void pareJson(String result) {
        // getString throws when a key is missing; the exception is caught and printed, so success
        // may already be updated while exception keeps its old value.
        try {
            object = new JSONObject(result);
            success = object.getString("success");
            LogUtil.e("success", success);
            exception = object.getString("exception");
            LogUtil.e("exception", exception);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
