/*
 * Loads user avatar bitmaps over an XMPP connection on a five-thread pool and places them into
 * ImageViews, through one enum-backed instance shared across the app. loadBitmap records which
 * fromid each view currently wants. queueJob then either sets a cached bitmap at once or downloads
 * one in the pool and posts it back through a Handler bound to the caller's thread. That handler
 * applies a result only while the view still maps to the same fromid.
 */
package com.belsatra.igolf.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.belsatra.igolf.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.jivesoftware.smack.XMPPConnection;

public enum BitmapSyncLoad{
        INSTANCE;
        /**
         * Maps each view to the fromid it last requested; weak keys let discarded views be
         * collected without explicit removal.
         */
        private Map<ImageView, String> imageViews= Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
        /**
         * Bitmap cache keyed by fromid, written from pool threads and read on the caller's thread,
         * hence the synchronized wrapper; the shown code only adds entries.
         */
        private Map<String,Bitmap> cacheBitmap=Collections.synchronizedMap(new HashMap<String, Bitmap>());
        private Bitmap placeholder;
    public void setPlaceholder(Bitmap bmp){
            placeholder=bmp;
        }

        private final ExecutorService pool=Executors.newFixedThreadPool(5);

    public void queueJob(final XMPPConnection connection, final String user, final int width, final int height, final String fromid, final ImageView imageView){
/* Create handler in the calling (UI) thread. */
            final Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    String tag = imageViews.get(imageView);
                    LogUtil.e("ChatActivity", "tag" + tag + "msg" + msg.obj);


                    // Example: a list row asks for "a", is recycled and asks for "b" before "a"
                    // finishes; when "a" arrives the tag is "b", so that result is dropped.
                    if (tag != null && tag.equals(fromid)) {
                        if (msg.obj != null) {
                            imageView.setImageBitmap((Bitmap) msg.obj);
                        } else {
                            imageView.setImageResource(R.mipmap.default_icon);
                            LogUtil.d(null, "fail " + fromid);
                        }
                    }
                }
            };
            Bitmap cache=cacheBitmap.get(fromid);
            if(cache!=null){
                imageView.setImageBitmap(cache);
            }else {
                pool.submit(new Runnable() {
                    @Override
                    public void run() {


                        final Bitmap bmp = downloadBitmap2(connection, user, width, height, fromid);

                        Message message = Message.obtain();
                        message.obj = bmp;
                        LogUtil.d( null, "Item downloaded:bmp "  + bmp);
                        // A null result is cached as well, but a later get returns null for it, so
                        // the next request downloads again.
                        cacheBitmap.put(fromid,bmp);
                        handler.sendMessage(message);


                    }
                });
            }
        }

        /**
         * download the Bitmap image.
         */
        public void loadBitmap( final XMPPConnection connection,final String user, final int width, final int height,final String fromid, final ImageView imageView) {
            // The mapping is recorded before queueing because the handler compares against it when
            // the download finishes.
            imageViews.put(imageView, fromid);

            queueJob(connection,user, width, height, fromid, imageView);
        }

        private Bitmap downloadBitmap2(XMPPConnection connection,String user, int width, int height,String fromid){
       Bitmap bitmap=XmppUtil.getUserImage(connection, user);
            LogUtil.e("ChatActivity", "bitmap==" + bitmap);
            LogUtil.e("ChatActivity","cache=="+bitmap);
            return bitmap;
        }


    }
