/*
 * Checks that a file path is non-empty and has an extension from a fixed list of jpg, jpeg and png
 * spellings. It then loads the image through CompressPictureUtil.getimage and hands the Bitmap to
 * the subclass's addPicture, showing a Toast for each failure case.
 */
package com.belsatra.igolf.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import com.belsatra.igolf.R;

public abstract class PictureFormatUtil {

    public void isPictureFormat(Context c,String path,String filestylr) {
        if (!TextUtils.isEmpty(path)) {
            // The match is case-sensitive against six exact spellings. "jpg" and "JPG" pass, but
            // "Jpg" does not.
            if (filestylr.equals("jpg")||filestylr.equals("png")||filestylr.equals("jpeg")||filestylr.equals("JPG")
                    ||filestylr.equals("JPEG")||filestylr.equals("PNG")) {
                // 处理图片
                Bitmap addbmp = CompressPictureUtil.getimage(path);
                // A null Bitmap from getimage shows the open_save message instead of calling
                // addPicture.
                if (addbmp != null) {
                    addPicture(addbmp);
                } else {
                    Toast.makeText(c, R.string.open_save, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(c, R.string.no_pic, Toast.LENGTH_SHORT).show();
            }
        }else {
            Toast.makeText(c,"图片无法打开!",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Receives each successfully loaded Bitmap.
     */
    protected abstract void addPicture(Bitmap mclip);
}
