/*
 * Resolves image file paths from picker results, either a single content Uri queried through
 * MediaStore or a list of paths in the "select_result" intent extra. Each path whose extension
 * Utils.isPictureFormat accepts is passed to the subclass through doPictureNextConfig. Each
 * rejected or empty path instead shows a Toast.
 */
package com.belsatra.igolf.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import com.belsatra.igolf.R;

import java.util.ArrayList;

public abstract class PictureCompressUtil {
 private static final String TAG = "PictureCompressUtil";


    /**
     * Nothing happens when the Uri has no authority or the query returns no cursor. No Toast is
     * shown in those cases.
     */
    public void getPicturePath(Context c,Intent data) {
        Uri selectedImage = data.getData();
        String[] filePathColumns = {MediaStore.Images.Media.DATA};
        if(!TextUtils.isEmpty(selectedImage.getAuthority())) {
            Cursor c1 = c.getContentResolver().query(selectedImage,
                    filePathColumns, null, null, null);
            if(c1!=null){
                int columnIndex = c1.getColumnIndex(filePathColumns[0]);
                // The path is read from the first row only, and is null when the cursor is empty.
                // The cursor is closed before any callback runs.
                String path = c1.moveToFirst() ? c1.getString(columnIndex) : null;
                c1.close();
                FileSizeUtil fileSizeUtil = new FileSizeUtil();
                String filestylr = Utils.getExtensionName(path);
                if (!TextUtils.isEmpty(path)) {
                    if (Utils.isPictureFormat(filestylr)) {
                        LogUtil.e("picture file", "path = " + path + "-----------");
                        doPictureNextConfig(path);
                    } else {
                        Toast.makeText(c, R.string.no_pic, Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(c,"图片无法打开!",Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    public void getMorePicturePath(ArrayList<String> mSelectPath,Context c,Intent data){
        // The parameter is reassigned from the intent extra, so the caller's own list variable is
        // not updated by this method.
        mSelectPath = data.getStringArrayListExtra("select_result");
        LogUtil.d(TAG,"mSelectPath=="+mSelectPath);
        if(mSelectPath!=null&&mSelectPath.size()>0){
            // Each entry is checked on its own. A batch of three with one non-image calls
            // doPictureNextConfig twice and shows one Toast.
            for (int i=0;i<mSelectPath.size();i++) {
                    String path = mSelectPath.get(i);
                String filestylr = Utils.getExtensionName(path);
                if (!TextUtils.isEmpty(path)) {
                    if (Utils.isPictureFormat(filestylr)) {
                        doPictureNextConfig(path);
                    } else {
                        Toast.makeText(c, R.string.no_pic, Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(c,"图片无法打开!",Toast.LENGTH_SHORT).show();
                }
            }

        }

    }
    /**
     * Called once for every accepted image path. Subclasses decide what to do with it.
     */
    protected abstract void doPictureNextConfig(String path);
}
