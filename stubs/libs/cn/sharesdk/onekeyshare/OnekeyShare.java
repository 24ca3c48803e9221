// Stand-in for ShareSDK's OnekeyShare (share): not rebuilt; the share content is accepted and show() shares nothing.
package cn.sharesdk.onekeyshare;

import android.content.Context;

public class OnekeyShare {
    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
    }

    public void setTitleUrl(String titleUrl) {
    }

    public void setText(String text) {
    }

    public void setObjectId(String objectId) {
    }

    public void addHiddenPlatform(String platform) {
    }

    public void setPlatform(String platform) {
    }

    public void setImageUrl(String imageUrl) {
    }

    public void setImagePath(String imagePath) {
    }

    public void setUrl(String url) {
    }

    public void setComment(String comment) {
    }

    public void setSite(String site) {
    }

    public void setSiteUrl(String siteUrl) {
    }

    // No share platform is available; no caller waits for a result.
    public void show(Context context) {
    }
}
