// Stand-in for small-video-record's LocalMediaConfig (native video compressor settings): keeps only the input path; the encoder settings are accepted and unused.
package com.mabeijianxi.smallvideorecord2.model;

public class LocalMediaConfig {
    private final String videoPath;

    private LocalMediaConfig(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public static class Buidler {
        private String videoPath;

        public Buidler setVideoPath(String videoPath) {
            this.videoPath = videoPath;
            return this;
        }

        public Buidler captureThumbnailsTime(int seconds) {
            return this;
        }

        public Buidler doH264Compress(AutoVBRMode mode) {
            return this;
        }

        public Buidler setFramerate(int framerate) {
            return this;
        }

        public Buidler setScale(float scale) {
            return this;
        }

        public LocalMediaConfig build() {
            return new LocalMediaConfig(videoPath);
        }
    }
}
