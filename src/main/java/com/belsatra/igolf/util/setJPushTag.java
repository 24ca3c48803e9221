/*
 * Registers a comma-separated list of push tags with JPush. setTag checks each tag, collects the
 * tags in insertion order without duplicates, and posts the set to a static Handler that makes the
 * JPushInterface call with a null alias. The shared callback logs the result and, on code 6002,
 * posts the same tags again after 60 seconds if the network is connected. The Handler is created
 * when the class is first loaded, so that first use must happen on a thread with a Looper.
 */
package com.belsatra.igolf.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.belsatra.igolf.R;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.jpush.ExampleUtil;

import java.util.LinkedHashSet;
import java.util.Set;

public class setJPushTag {

    private final static String TAG = "setJPushTag";
    private static final int MSG_SET_TAGS = 1002;

    /**
     * The no-argument Handler binds to the Looper of the thread that initialises the class, so
     * every tag call and retry runs there.
     */
    private static final Handler mHandler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_TAGS:
                    LogUtil.d(TAG, "Set tags in handler.");
                    // The message object is the tag set built in setTag or returned in a timeout
                    // callback, and it is cast back to Set<String> here.
                    JPushInterface.setAliasAndTags(ExampleApplication.mContext, null, (Set<String>) msg.obj, mTagsCallback);
                    break;
                default:
                    LogUtil.i(TAG, "Unhandled msg - " + msg.what);
            }
        }
    };
    private final static TagAliasCallback mTagsCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    String logs = "Set tag and alias success";
                    LogUtil.i(TAG, logs);
                    break;

                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    LogUtil.i(TAG, logs);
                    if (ExampleUtil.isConnected(ExampleApplication.mContext)) {
                        // The retry reuses the tags JPush reported back and waits 60 000 ms. With
                        // no connection the attempt is dropped and not retried.
                        mHandler2.sendMessageDelayed(mHandler2.obtainMessage(MSG_SET_TAGS, tags), 1000 * 60);
                    } else {
                        LogUtil.i(TAG, "No network");
                    }
                    break;

                default:
                    logs = "Failed with errorCode = " + code;
                    LogUtil.e(TAG, logs);
            }
        }

    };
    public static void setTag(Context context,String userTags) {
        //标签为空时提示，否则逐个校验后设置
        if (  TextUtils.isEmpty(userTags)) {
            Toast.makeText(context, R.string.error_tag_empty, Toast.LENGTH_SHORT).show();

            return;
        } else {
            LogUtil.e(TAG, "tag==" + userTags);
            // split drops trailing empty strings, so "a,b," yields two tags. Tags are not trimmed,
            // so " b" keeps its leading space.
            String[] sArray = userTags.split(",");
            Set<String> tagSet = new LinkedHashSet<String>();
            for (String sTagItme : sArray) {
                // One invalid tag ends the whole call with a toast. Nothing is sent, not even the
                // valid tags checked before it.
                if (!ExampleUtil.isValidTagAndAlias(sTagItme)) {
                    Toast.makeText(context, R.string.error_tag_gs_empty, Toast.LENGTH_SHORT).show();
                    return;
                }
                tagSet.add(sTagItme);
            }
            mHandler2.sendMessage(mHandler2.obtainMessage(MSG_SET_TAGS, tagSet));
        }
    }
}
