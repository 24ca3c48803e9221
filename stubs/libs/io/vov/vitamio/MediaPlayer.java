// Stand-in for Vitamio's MediaPlayer (video player): not rebuilt; the app only declares a field of this type.
package io.vov.vitamio;

public class MediaPlayer {
}
