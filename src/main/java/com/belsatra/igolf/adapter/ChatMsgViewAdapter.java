/*
 * Binds ChatMsgEntityData rows to chat_msg_item views. getView reuses a recycled row when there is
 * one, sets the time, and shows only the left or the right half depending on the message's
 * direction. It then fills that half's avatar, and either its text or its picture, through
 * Picasso. The list is kept as passed to the constructor, so the rows follow whatever the owner
 * puts into it.
 */
package com.belsatra.igolf.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsatra.igolf.ChatMsgEntityData;
import com.belsatra.igolf.R;
import com.belsatra.igolf.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Rows of a conversation. getMsgType() true is a message from the other user (left side), false
 * one of the user's own (right side); a message shows its text, or its picture when it has none.
 */
public class ChatMsgViewAdapter extends BaseAdapter {
    private Context context;
    private List<ChatMsgEntityData> data;

    public ChatMsgViewAdapter(Context context, List<ChatMsgEntityData> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when messages are inserted before
        // others.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.chat_msg_item, parent, false);
        }
        ChatMsgEntityData entity = data.get(position);
        ((TextView) convertView.findViewById(R.id.chat_msg_time)).setText(entity.getDate());

        boolean coming = entity.getMsgType();
        // Both halves are set on every call because a recycled row may last have shown a message
        // from the other direction.
        convertView.findViewById(R.id.chat_msg_left).setVisibility(coming ? View.VISIBLE : View.GONE);
        convertView.findViewById(R.id.chat_msg_right).setVisibility(coming ? View.GONE : View.VISIBLE);
        CircleImageView icon = (CircleImageView) convertView.findViewById(coming ? R.id.chat_msg_left_icon : R.id.chat_msg_right_icon);
        TextView content = (TextView) convertView.findViewById(coming ? R.id.chat_msg_left_text : R.id.chat_msg_right_text);
        ImageView picture = (ImageView) convertView.findViewById(coming ? R.id.chat_msg_left_img : R.id.chat_msg_right_img);

        // An empty or null avatar address shows the default icon at once; a failed download falls
        // back to the same icon.
        if (!TextUtils.isEmpty(entity.getUserimage())) {
            Picasso.with(context).load(entity.getUserimage()).error(R.mipmap.default_icon).into(icon);
        } else {
            icon.setImageResource(R.mipmap.default_icon);
        }
        // The picture is used only when the text is empty and an image path exists. When both are
        // empty, the text branch shows an empty text. Both visibilities are set in each branch
        // because the row may be recycled.
        if (TextUtils.isEmpty(entity.getMessage()) && !TextUtils.isEmpty(entity.getImagepath())) {
            content.setVisibility(View.GONE);
            picture.setVisibility(View.VISIBLE);
            Picasso.with(context).load(entity.getImagepath()).into(picture);
        } else {
            content.setVisibility(View.VISIBLE);
            picture.setVisibility(View.GONE);
            content.setText(entity.getMessage());
        }
        return convertView;
    }
}
