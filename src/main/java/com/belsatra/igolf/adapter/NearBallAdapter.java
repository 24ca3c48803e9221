/*
 * Lists NearBallData entries; each row shows the ball name, address, phone and distance, with
 * fixed caption labels. Rows are inflated from the constructor's layout resource and reused when
 * the list supplies a convertView.
 */
package com.belsatra.igolf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belsatra.igolf.NearBallData;
import com.belsatra.igolf.R;

import java.util.List;

public class NearBallAdapter extends ArrayAdapter<NearBallData> {
	private LayoutInflater mInflater;
	private List<String> message = null;  
	private int resourceId;  
	
	public NearBallAdapter(Context context, int textViewResourceId,
			List<NearBallData> objects) {
		super(context, textViewResourceId, objects);
		 // This resource becomes each row's layout in getView.
		 resourceId = textViewResourceId;  
	}
	
	@Override  
	public View getView(int position, View convertView, ViewGroup parent) {
	//获得该列项数据实体
		NearBallData data = getItem(position);
		View view;  
		// A recycled view is reused, and every text field is set again below so no earlier row's
		// values show.
		if (convertView == null) {
		        view = LayoutInflater.from(getContext()).inflate(resourceId, null);  
		    } else {  
		        view = convertView;  
		}
		TextView ballname = (TextView) view.findViewById(R.id.BallName);
		TextView address = (TextView) view.findViewById(R.id.address);
		TextView add = (TextView) view.findViewById(R.id.add);
		TextView tel = (TextView) view.findViewById(R.id.tel);
		TextView phone = (TextView) view.findViewById(R.id.phone_num);
		TextView journey = (TextView) view.findViewById(R.id.journey);
	        
	        // 显示
	       add.setText("地址：");
	       tel.setText("电话：");
	       ballname.setText(data.getBallName());  
	       address.setText(data.getAddresss());
	       phone.setText(data.getPhone());
	       // The distance is turned into text by string concatenation with a fixed unit suffix
	       // added to the end.
	       journey.setText(data.getJourney()+"公里");
	      
	      return view; 
	}
	
}
