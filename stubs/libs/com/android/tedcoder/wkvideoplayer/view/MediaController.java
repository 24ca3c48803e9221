// Stand-in for SuperVideoPlayer's MediaController (video player controls): not rebuilt; only the page type SuperVideoPlayer accepts.
package com.android.tedcoder.wkvideoplayer.view;

public class MediaController {
    public enum PageType {
        EXPAND, SHRINK
    }
}
