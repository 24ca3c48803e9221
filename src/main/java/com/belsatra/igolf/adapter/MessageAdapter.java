/*
 * An ArrayAdapter over MessageData. getView inflates the layout id given to the constructor, or
 * reuses a recycled row, and fills the name, content and time fields of that row from the item at
 * the position.
 */
package com.belsatra.igolf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belsatra.igolf.MessageData;
import com.belsatra.igolf.R;

import java.util.List;

// Rows of the message list: the friend's name, the last message and its time.
public class MessageAdapter extends ArrayAdapter<MessageData> {
    private final int resourceId;

    public MessageAdapter(Context context, int resource, List<MessageData> objects) {
        super(context, resource, objects);
        // The layout id is kept here so that getView can inflate it itself rather than use
        // ArrayAdapter's default single-text binding.
        resourceId = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Inflating only when nothing is recycled keeps the cost to one inflation per visible row.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
        }
        MessageData data = getItem(position);
        ((TextView) view.findViewById(R.id.message_name)).setText(data.getFirendname());
        ((TextView) view.findViewById(R.id.message_content)).setText(data.getContent());
        ((TextView) view.findViewById(R.id.message_time)).setText(data.getTime());
        return view;
    }
}
