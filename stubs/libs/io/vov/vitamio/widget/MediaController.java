// Stand-in for Vitamio's MediaController (video player controls): not rebuilt; only the page type the VideoView stand-in accepts.
package io.vov.vitamio.widget;

public class MediaController {
    public enum PageType {
        EXPAND, SHRINK
    }
}
