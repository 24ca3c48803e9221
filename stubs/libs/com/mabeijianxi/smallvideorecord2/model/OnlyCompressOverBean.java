// Stand-in for small-video-record's OnlyCompressOverBean (native video compressor result): the output video path and thumbnail path.
package com.mabeijianxi.smallvideorecord2.model;

public class OnlyCompressOverBean {
    private final String videoPath;
    private final String picPath;

    public OnlyCompressOverBean(String videoPath, String picPath) {
        this.videoPath = videoPath;
        this.picPath = picPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getPicPath() {
        return picPath;
    }
}
