// Stand-in for Yixia's UtilityAdapter (native FFmpeg runner): not rebuilt; no FFmpeg is available, so every run fails.
package com.yixia.videoeditor.adapter;

public class UtilityAdapter {
    // 0 would mean success; this always reports failure and writes no output file.
    public static int FFmpegRun(String settings, String command) {
        return -1;
    }
}
