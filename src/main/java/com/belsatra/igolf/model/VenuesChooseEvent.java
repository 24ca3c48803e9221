/*
 * Ties one wheel picker to a fixed list of venue names and tracks the name at the wheel's current
 * position. The constructor registers this object as the wheel's change listener. setUpData copies
 * the list, installs an adapter over it and reads the first position. Each later wheel change
 * repeats that read, so getVenuesName returns the latest choice.
 */
package com.belsatra.igolf.model;

import android.content.Context;

import com.belsatra.igolf.widget.ArrayWheeladapter;
import com.belsatra.igolf.widget.OnWheelChangedListener;
import com.belsatra.igolf.widget.Wheelview;

public class VenuesChooseEvent implements OnWheelChangedListener {


	private Context context;

	/**
	 * 所有场馆
	 */
	protected String[] provinceList = new String[]{"福田香蜜湖体育中心高尔夫练习场","福田梅林文体中心高尔夫练习场","罗湖银湖旅游中心高尔夫练习场"
	};

	private Wheelview mViewProvince;
	/**
	 * 当前场馆的名称
	 */
	private String mCurrentProviceName;
	/**
	 * 所有场馆
	 */
	private String[] mProvinceDatas;


	/**
	 * Call setUpData before the wheel can report a change, because updateCities indexes
	 * mProvinceDatas, which stays null until initProvinceDatas runs.
	 */
	public VenuesChooseEvent(Context context, Wheelview wheel_province) {
		super();
		this.context = context;
		this.mViewProvince=wheel_province;
		setUpListener();
	}


	public void setUpData() {

		initProvinceDatas();
		mViewProvince.setViewAdapter(new ArrayWheeladapter<String>(context, provinceList));
		mViewProvince.setVisibleItems(3);
		updateCities();
	}

	/**
	 * 复制场馆数据，并以第一项作为默认选中
	 */
	protected void initProvinceDatas() {

		// With an empty list the current name keeps its old value, and the copy below is an empty
		// array.
		if(provinceList !=null && provinceList.length!=0){
			mCurrentProviceName = provinceList[0];
		}
		mProvinceDatas = new String[provinceList.length];
		for (int i=0; i< provinceList.length; i++) {
			mProvinceDatas[i] = provinceList[i];
		}

	}
	/**
	 * 添加监听器
	 */
	private void setUpListener() {
		// 添加onWheelChangedListener
		mViewProvince.addChangingListener(this);

	}



	@Override
	public void onChanged(Wheelview wheel, int oldValue, int newValue) {
		if(wheel== mViewProvince){

			updateCities();

		}

	}

	/**
	 * 根据当前选中项更新场馆名称
	 */
	private void updateCities() {
		// The wheel index maps straight onto the copied array because the adapter was built from
		// the same list. For example, index 1 gives the second venue.
		int pCurrent= mViewProvince.getCurrentItem();
		if(mProvinceDatas.length>0){
			mCurrentProviceName= mProvinceDatas[pCurrent];
		}
	}

	public String getVenuesName(){
		return mCurrentProviceName;
	}


}
