// Stand-in for small-video-record's LocalMediaCompress (native video compressor): not rebuilt; it copies the input unchanged and, as it can't decode a frame, writes a plain placeholder picture as the thumbnail.
package com.mabeijianxi.smallvideorecord2;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.mabeijianxi.smallvideorecord2.model.LocalMediaConfig;
import com.mabeijianxi.smallvideorecord2.model.OnlyCompressOverBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class LocalMediaCompress {
    private final LocalMediaConfig config;

    public LocalMediaCompress(LocalMediaConfig config) {
        this.config = config;
    }

    // Callers delete the output after uploading it, so the "compressed" video is a copy beside
    // the input, never the input itself; the thumbnail is a solid grey PNG beside the copy. A
    // failed copy gives null paths.
    public OnlyCompressOverBean startCompress() {
        File input = new File(config.getVideoPath());
        File output = new File(input.getParentFile(), "compressed_" + System.currentTimeMillis() + "_" + input.getName());
        File thumbnail = new File(output.getPath() + ".png");
        try (InputStream in = new FileInputStream(input); OutputStream out = new FileOutputStream(output);
             OutputStream picture = new FileOutputStream(thumbnail)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            Bitmap frame = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.DKGRAY);
            frame.compress(Bitmap.CompressFormat.PNG, 100, picture);
        } catch (IOException e) {
            output.delete();
            thumbnail.delete();
            return new OnlyCompressOverBean(null, null);
        }
        return new OnlyCompressOverBean(output.getPath(), thumbnail.getPath());
    }
}
