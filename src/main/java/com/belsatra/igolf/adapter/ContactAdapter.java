/*
 * Shows Child contacts in a list; each row gets the username, a fixed status text and an avatar
 * loaded by Picasso from a fixed address prefix joined with the contact's getFromhead path. Rows
 * come from the layout resource given to the constructor and are reused whenever the list passes
 * back a convertView.
 */
package com.belsatra.igolf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belsatra.igolf.R;
import com.belsatra.igolf.server.Child;
import com.belsatra.igolf.server.Group;
import com.belsatra.igolf.view.CircleImageView;
import com.belsatra.igolf.view.SlideView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ContactAdapter extends ArrayAdapter<Child>{
	private Context context;
	private SlideView mLast;
	private LayoutInflater mInflater;
	private List<Group> message = null;  
	private int resourceId;  
	private List<Child> friends; 
	
	/**
	 * The textViewResourceId is used as the whole row layout in getView, not only as a TextView.
	 */
	public ContactAdapter(Context context, int textViewResourceId,
			List<Child> objects) {
		super(context, textViewResourceId, objects);
		 resourceId = textViewResourceId; 
		 this.context = context;
		 friends = objects;
	}
	
	@Override 
	public View getView(int position, View convertView, ViewGroup parent) {
		
			Child data = getItem(position);
			View view;  
			// A recycled row is reused as-is and all fields are overwritten below, so stale values
			// don't remain.
			if (convertView == null) {
			        view = LayoutInflater.from(getContext()).inflate(resourceId, null);  
			    } else {  
			        view = convertView;  
			}
			TextView nameView = (TextView) view.findViewById(R.id.contact_list_item_name);
			
			TextView feelView = (TextView) view.findViewById(R.id.cpntact_list_item_state);
			CircleImageView iconView = (CircleImageView) view.findViewById(R.id.icon);
	        
	        // 显示
	        nameView.setText(data.getUsername());
	        feelView.setText("QQXMPP版...");
	        // The avatar path is concatenated onto the prefix, so a null getFromhead produces the
	        // literal text "null" in the address and the load falls back to default_icon if it
	        // fails.
	        Picasso.with(context)
	        .load("http://media.example"+data.getFromhead())
	        .error(R.mipmap.default_icon)
	        .into(iconView);
	      return view; 
	}
	
}
