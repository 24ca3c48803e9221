// Stand-in for small-video-record's AutoVBRMode (native video compressor setting): accepted and unused, since nothing is encoded.
package com.mabeijianxi.smallvideorecord2.model;

public class AutoVBRMode {
    public AutoVBRMode(int crf) {
    }

    public void setVelocity(String velocity) {
    }
}
