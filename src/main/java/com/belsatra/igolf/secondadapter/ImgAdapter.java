/*
 * Serves a list of picture file paths to a grid, building each cell from griditem_addpic and
 * filling its image from a bitmap decoded by Utils.getBitmap. A null list counts as empty.
 */
package com.belsatra.igolf.secondadapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.belsatra.igolf.R;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.Utils;

import java.util.List;

public class ImgAdapter extends BaseAdapter {
    private Context context;
    private List<String> pictureList;

    public ImgAdapter(Context mcontext,List<String> path){
        this.context = mcontext;
        this.pictureList = path;
    }
    @Override
    public int getCount() {
        // A null list yields zero items, so getView is not asked for any position and its
        // unchecked list access is not reached.
        return pictureList!=null?pictureList.size():0;
    }

    @Override
    public Object getItem(int position) {
        return pictureList!=null?pictureList.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        String picPath = pictureList.get(position);
        // A new cell is inflated on every call; convertView is ignored, so no view is reused.
        View view = View.inflate(context, R.layout.griditem_addpic, null);
        ImageView view1 = (ImageView) view.findViewById(R.id.imageView1);
        // An empty or null path leaves the image as the layout defines it.
        if (!TextUtils.isEmpty(picPath)) {
            LogUtil.e("ddd","-----------");
            // Each picture is requested at 664 by 664, the same bounds for every cell.
            Bitmap addbmp = Utils.getBitmap(picPath, 664, 664);
            view1.setImageBitmap(addbmp);
        }
        return view;
    }
}
