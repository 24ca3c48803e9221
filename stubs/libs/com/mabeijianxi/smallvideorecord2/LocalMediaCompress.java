// Stand-in for small-video-record's LocalMediaCompress (native video compressor): not rebuilt; it copies the input unchanged and makes no thumbnail.
package com.mabeijianxi.smallvideorecord2;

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
    // the input, never the input itself. A failed copy gives a null video path; the thumbnail
    // path is always null.
    public OnlyCompressOverBean startCompress() {
        File input = new File(config.getVideoPath());
        File output = new File(input.getParentFile(), "compressed_" + System.currentTimeMillis() + "_" + input.getName());
        try (InputStream in = new FileInputStream(input); OutputStream out = new FileOutputStream(output)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            output.delete();
            return new OnlyCompressOverBean(null, null);
        }
        return new OnlyCompressOverBean(output.getPath(), null);
    }
}
