package com.belsatra.igolf.secondfragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belsatra.igolf.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the older pages: the layout of getLayoutID() is inflated once into view, then initUI()
 * finds the views and initTools() loads the data; when the pager asks for the page again the kept
 * view is reused and updateData() runs instead. initProvinceDatas reads the regions for the
 * province / city / district wheels from the asset province.json, as activity.BaseActivity does.
 */
public abstract class BaseFragment extends Fragment {
    private static final String TAG = "BaseFragment";

    protected View view;

    /** All province names, in file order. */
    protected String[] mProvinceDatas;
    /** Province name to its city names. */
    protected Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
    /** City name to its district names. */
    protected Map<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();
    /** District name to its postal code. */
    protected Map<String, String> mZipcodeDatasMap = new HashMap<String, String>();

    /** The wheels' current choice; initProvinceDatas starts them at the first entries. */
    protected String mCurrentProviceName;
    protected String mCurrentCityName;
    protected String mCurrentDistrictName = "";
    protected String mCurrentZipCode = "";

    protected abstract int getLayoutID();

    protected abstract void initUI();

    protected abstract void initTools();

    protected abstract void updateData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(getLayoutID(), container, false);
            initUI();
            initTools();
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            updateData();
        }
        return view;
    }

    protected void initProvinceDatas() {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(getActivity().getAssets().open("province.json"), "UTF-8"));
            StringBuilder json = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                json.append(line);
            }
            reader.close();

            JSONArray provinces = new JSONArray(json.toString());
            mProvinceDatas = new String[provinces.length()];
            for (int i = 0; i < provinces.length(); i++) {
                JSONObject province = provinces.getJSONObject(i);
                mProvinceDatas[i] = province.getString("name");
                JSONArray cities = province.optJSONArray("cityList");
                String[] cityNames = new String[cities == null ? 0 : cities.length()];
                for (int j = 0; j < cityNames.length; j++) {
                    JSONObject city = cities.getJSONObject(j);
                    cityNames[j] = city.getString("name");
                    JSONArray areas = city.optJSONArray("areaList");
                    String[] areaNames = new String[areas == null ? 0 : areas.length()];
                    for (int k = 0; k < areaNames.length; k++) {
                        JSONObject area = areas.getJSONObject(k);
                        areaNames[k] = area.getString("name");
                        mZipcodeDatasMap.put(areaNames[k], area.optString("zipcode"));
                    }
                    mDistrictDatasMap.put(cityNames[j], areaNames);
                }
                mCitisDatasMap.put(mProvinceDatas[i], cityNames);
            }

            if (mProvinceDatas.length > 0) {
                mCurrentProviceName = mProvinceDatas[0];
                String[] cityNames = mCitisDatasMap.get(mCurrentProviceName);
                if (cityNames.length > 0) {
                    mCurrentCityName = cityNames[0];
                    String[] areaNames = mDistrictDatasMap.get(mCurrentCityName);
                    if (areaNames.length > 0) {
                        mCurrentDistrictName = areaNames[0];
                        mCurrentZipCode = mZipcodeDatasMap.get(mCurrentDistrictName);
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "initProvinceDatas: " + e);
        }
    }
}
