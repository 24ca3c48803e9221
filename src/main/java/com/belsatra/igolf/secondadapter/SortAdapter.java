package com.belsatra.igolf.secondadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belsatra.igolf.Bean.ContactSortModel;
import com.belsatra.igolf.R;
import com.belsatra.igolf.server.Child;
import com.belsatra.igolf.util.ViewUtil;
import com.belsatra.igolf.view.CircleImageView;

import java.util.List;

/**
 * A follow or fan list sorted by the first letter of the names: each row shows the avatar and
 * name, and the first row of each letter shows the letter above it. The source children and the
 * page type ("friend" or fans) are those the list was built from; the rows show the sorted list.
 */
public class SortAdapter extends BaseAdapter {
    private Context mContext;
    private List<ContactSortModel> list;

    public SortAdapter(Context context, List<ContactSortModel> list, List<Child> childList, String pageType) {
        this.mContext = context;
        this.list = list;
    }

    /**
     * Shows another (filtered) list.
     */
    public void updateListView(List<ContactSortModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.sort_contact_item, parent, false);
        }
        ContactSortModel model = list.get(position);
        TextView letter = (TextView) convertView.findViewById(R.id.sort_letter);
        CircleImageView head = (CircleImageView) convertView.findViewById(R.id.sort_head);
        TextView name = (TextView) convertView.findViewById(R.id.sort_name);

        boolean firstOfLetter = position == 0
                || !list.get(position - 1).getSortLetters().equals(model.getSortLetters());
        letter.setVisibility(firstOfLetter ? View.VISIBLE : View.GONE);
        letter.setText(model.getSortLetters());
        name.setText(model.getName());
        ViewUtil.setPicassoIcon(mContext, model.getHead(), head);
        return convertView;
    }
}
