package com.belsatra.igolf.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belsatra.igolf.Dynamic;
import com.belsatra.igolf.R;
import com.belsatra.igolf.eventbus.OperationEvent;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.view.LevelProgressBar;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

/**
 * App-wide helpers: the login token, files and pictures, formats and small view settings.
 */
public class Utils {
    private static final String TAG = "Utils";

    // The login token lives under "token" in the "access_token" preferences, where the login
    // screens store it; OkHttpUtil sends it as the Authorization header.
    private static final String TOKEN_PREFS = "access_token";
    private static final String TOKEN_KEY = "token";

    // Training value needed for each medal, lowest first: primary, bronze, silver, gold, platinum.
    // Nothing in the app or its backend names these steps; they are a plain choice.
    private static final int[] MEDAL_LEVELS = {100, 500, 1000, 2000, 5000};
    private static final int[] MEDAL_ICONS = {R.mipmap.medal_ordinary, R.mipmap.medal_primary,
            R.mipmap.medal_bronze, R.mipmap.medal_silver, R.mipmap.medal_gold, R.mipmap.medal_platinum};
    private static final String[] MEDAL_NAMES = {"普通勋章", "初级勋章", "铜牌勋章", "银牌勋章", "金牌勋章", "铂金勋章"};

    public static String getToken() {
        return ExampleApplication.mContext.getSharedPreferences(TOKEN_PREFS, Context.MODE_PRIVATE)
                .getString(TOKEN_KEY, "");
    }

    public static void clearToken() {
        ExampleApplication.mContext.getSharedPreferences(TOKEN_PREFS, Context.MODE_PRIVATE)
                .edit().remove(TOKEN_KEY).commit();
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnected();
    }

    /**
     * Shows an empty dialog whose window the caller fills with setContentView.
     *
     * @param dimAmount how much the screen behind is darkened, "0" (not at all) to "1.0"
     *                  (black); larger values count as 1.0
     */
    public static Dialog CreateAlertDialog(Activity activity, String dimAmount) {
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Lets an EditText in the content set later bring up the keyboard.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.dimAmount = Math.min(1f, Math.max(0f, Float.parseFloat(dimAmount)));
        window.setAttributes(params);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        return dialog;
    }

    public static void callPhone(Activity activity, String number) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
        activity.startActivity(intent);
    }

    /**
     * A like, favourite or follow made elsewhere (see AttentionUtil) is applied to the posts of
     * this list. Each change is applied only when the post is not yet in that state, so a list
     * that already updated itself is not counted twice.
     */
    public static void changeOperation(OperationEvent event, List<Dynamic> dynamics, BaseAdapter adapter) {
        if (applyOperation(event, dynamics)) {
            adapter.notifyDataSetChanged();
        }
    }

    public static void changeOperation(OperationEvent event, RecyclerArrayAdapter<Dynamic> adapter) {
        if (applyOperation(event, adapter.getAllData())) {
            adapter.notifyDataSetChanged();
        }
    }

    private static boolean applyOperation(OperationEvent event, List<Dynamic> dynamics) {
        String type = event.getEventType();
        String id = event.getUserId();
        boolean changed = false;
        for (Dynamic dyn : dynamics) {
            if (type.equals("com.android.iglof.attentionadd") || type.equals("com.android.iglof.attentionred")) {
                // Follows are per publisher, so every post of that publisher changes.
                boolean follow = type.equals("com.android.iglof.attentionadd");
                if (id.equals(dyn.getPublisherId()) && dyn.isFocus() != follow) {
                    dyn.setFocus(follow);
                    changed = true;
                }
            } else if (id.equals(dyn.getCommunityId())) {
                if (type.equals("com.android.iglof.communityadd") && !dyn.getApprove()) {
                    dyn.setCountAppr(String.valueOf(Integer.parseInt(dyn.getCountAppr()) + 1));
                    dyn.setApprove(true);
                    dyn.setPraise(true);
                    changed = true;
                } else if (type.equals("com.android.iglof.communityred") && dyn.getApprove()) {
                    dyn.setCountAppr(String.valueOf(Integer.parseInt(dyn.getCountAppr()) - 1));
                    dyn.setApprove(false);
                    dyn.setPraise(false);
                    changed = true;
                } else if (type.equals("com.android.iglof.communitycadd") && !dyn.getCollection()) {
                    dyn.setCountFavour(String.valueOf(Integer.parseInt(dyn.getCountFavour()) + 1));
                    dyn.setFavour(true);
                    dyn.setCollection(true);
                    dyn.setFavourId(event.getFavourId());
                    changed = true;
                } else if (type.equals("com.android.iglof.communitycred") && dyn.getCollection()) {
                    dyn.setCountFavour(String.valueOf(Integer.parseInt(dyn.getCountFavour()) - 1));
                    dyn.setFavour(false);
                    dyn.setCollection(false);
                    changed = true;
                }
            }
        }
        return changed;
    }

    public static void delectFile(List<String> paths) {
        for (String path : paths) {
            delectVideo(path);
        }
    }

    /**
     * Deletes one file (a video, its thumbnail or a picture copy); a missing file is ignored.
     */
    public static void delectVideo(String path) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.isFile()) {
                file.delete();
            }
        }
    }

    /**
     * Decodes the picture at filePath scaled down to about width x height, turned upright
     * according to its EXIF orientation.
     */
    public static Bitmap getBitmap(String filePath, int width, int height) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, opts);
        int scale = Math.max(opts.outWidth / width, opts.outHeight / height);
        opts = new BitmapFactory.Options();
        opts.inSampleSize = Math.max(1, scale);
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, opts);
        int degree = readPictureDegree(filePath);
        if (bitmap != null && degree != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        return bitmap;
    }

    private static int readPictureDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            LogUtil.e(TAG, "readPictureDegree: " + e);
            return 0;
        }
    }

    /**
     * Writes the bitmap as a new file under Pictures/igolf of the external storage.
     *
     * @return the file's path, or null when there is no storage or the write failed
     */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        String sdPath = getSDPath(context);
        if (sdPath == null) {
            return null;
        }
        File dir = new File(sdPath + "/Pictures/igolf");
        dir.mkdirs();
        File file = new File(dir, getPhotoFileName());
        // Several pictures saved within the same millisecond must not share one file.
        for (int i = 1; file.exists(); i++) {
            file = new File(dir, getPhotoFileName().replace(".png", "_" + i + ".png"));
        }
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            return file.getAbsolutePath();
        } catch (IOException e) {
            LogUtil.e(TAG, "saveBitmap: " + e);
            return null;
        }
    }

    /**
     * @return the extension after the last dot, or the name itself when it has none
     */
    public static String getExtensionName(String filename) {
        if (filename != null && filename.length() > 0) {
            int dot = filename.lastIndexOf('.');
            if (dot > -1 && dot < filename.length() - 1) {
                return filename.substring(dot + 1);
            }
        }
        return filename;
    }

    public static boolean isPictureFormat(String extension) {
        return "jpg".equalsIgnoreCase(extension) || "jpeg".equalsIgnoreCase(extension)
                || "png".equalsIgnoreCase(extension);
    }

    public static boolean isVideoFormat(String extension) {
        return "mp4".equalsIgnoreCase(extension) || "3gp".equalsIgnoreCase(extension)
                || "mov".equalsIgnoreCase(extension) || "avi".equalsIgnoreCase(extension)
                || "mkv".equalsIgnoreCase(extension) || "wmv".equalsIgnoreCase(extension)
                || "flv".equalsIgnoreCase(extension);
    }

    public static String getPhotoFileName() {
        return "IMG_" + System.currentTimeMillis() + ".png";
    }

    public static String getVideoFileName() {
        return "VID_" + System.currentTimeMillis() + ".mp4";
    }

    /**
     * @return the external storage's root, or null when none is mounted
     */
    public static String getSDPath() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory().toString();
        }
        LogUtil.i(TAG, "can not get sd path!");
        return null;
    }

    /**
     * As getSDPath(), telling the user when there is no storage.
     */
    public static String getSDPath(Context context) {
        String path = getSDPath();
        if (path == null) {
            Toast.makeText(context, "没有内存", Toast.LENGTH_SHORT).show();
        }
        return path;
    }

    /**
     * Prepares the folder the recorded and compressed videos go to.
     */
    public static void initSmallVideo() {
        new File(ExampleApplication.VIDEO_PATH).mkdirs();
    }

    /**
     * Draws the view into a new bitmap on a white background. For "H5" the view is a web page
     * and the whole page is drawn, not only the part on screen.
     */
    public static Bitmap loadBitmapFromView(View view, String type) {
        int width = view.getWidth();
        int height = view.getHeight();
        if ("H5".equals(type) && view instanceof WebView) {
            WebView webView = (WebView) view;
            height = Math.max(height, (int) (webView.getContentHeight() * webView.getScale()));
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Shows the medal of a training value.
     */
    public static void getMetalName(int trainingValue, ImageView medal) {
        medal.setImageResource(MEDAL_ICONS[getMedalIndex(trainingValue)]);
    }

    /**
     * Fills the bar with the training value, measured against the value of the next medal.
     */
    public static void getMetalName(int trainingValue, LevelProgressBar levelProgressBar) {
        int index = getMedalIndex(trainingValue);
        int next = index < MEDAL_LEVELS.length ? MEDAL_LEVELS[index] : MEDAL_LEVELS[MEDAL_LEVELS.length - 1];
        levelProgressBar.setMax(next);
        levelProgressBar.setProgress(Math.min(trainingValue, next));
    }

    /**
     * Shows the medal of a training value with its name and a line on the next one, fills the bar
     * towards the next medal and writes that medal's value and how much is still missing.
     */
    public static void getMetalName(int trainingValue, TextView name, TextView intro,
                                    LevelProgressBar levelProgressBar, ImageView medal,
                                    TextView difference, TextView allNum) {
        int index = getMedalIndex(trainingValue);
        getMetalName(trainingValue, medal);
        getMetalName(trainingValue, levelProgressBar);
        name.setText(MEDAL_NAMES[index]);
        if (index < MEDAL_LEVELS.length) {
            intro.setText("累计挥杆" + MEDAL_LEVELS[index] + "杆可获得" + MEDAL_NAMES[index + 1]);
            allNum.setText(MEDAL_LEVELS[index] + "杆");
            difference.setText("还差" + (MEDAL_LEVELS[index] - trainingValue) + "杆");
        } else {
            intro.setText("已获得最高等级的" + MEDAL_NAMES[index]);
            allNum.setText(MEDAL_LEVELS[MEDAL_LEVELS.length - 1] + "杆");
            difference.setText("还差0杆");
        }
    }

    /**
     * Shows the medal of a reservation's creator from the stage (medal index, 0 = none yet) the
     * server gives; no stage counts as 0 and a stage past the last medal shows the last.
     */
    public static void setLevelProgress(ImageView crown, Integer nextStage) {
        int stage = nextStage == null ? 0 : Math.max(0, Math.min(nextStage, MEDAL_ICONS.length - 1));
        crown.setImageResource(MEDAL_ICONS[stage]);
    }

    /**
     * Name under which DownRunnable stores the training page in <sd>/IGOLF/, where
     * PracticeH5Fragment opens it.
     */
    public static String getH5FileName() {
        return "index_h5.jsp";
    }

    /**
     * Direction of a swipe by its larger move: 'r'/'l' sideways, else 'b' down or 't' up
     * (screen y grows downwards).
     */
    public static char getOrientation(float dx, float dy) {
        if (Math.abs(dx) > Math.abs(dy)) {
            return dx > 0 ? 'r' : 'l';
        }
        return dy > 0 ? 'b' : 't';
    }

    // 0 = no medal yet, 1 = primary ... 5 = platinum
    private static int getMedalIndex(int trainingValue) {
        int index = 0;
        while (index < MEDAL_LEVELS.length && trainingValue >= MEDAL_LEVELS[index]) {
            index++;
        }
        return index;
    }

    public static String getVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(TAG, "getVersion: " + e);
            return "";
        }
    }

    public static int getStatusHeightPx(Activity activity) {
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean isPhone(String phone) {
        return phone != null && Pattern.matches("^1[3-9]\\d{9}$", phone);
    }

    /**
     * An invitation code: two letters followed by three digits.
     */
    public static boolean isWebsite(String code) {
        return code != null && Pattern.matches("^[A-Za-z]{2}\\d{3}$", code);
    }

    /**
     * True when the text holds a character outside the Basic Multilingual Plane (emoji are
     * surrogate pairs) or one of the symbol blocks emoji use.
     */
    public static boolean isEmoji(String text) {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF) || c == 0xFE0F) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows the text; a missing one leaves what the view shows.
     */
    public static void setName(String name, TextView textView) {
        if (!TextUtils.isEmpty(name)) {
            textView.setText(name);
        }
    }

    /**
     * Turns a "yyyy-MM-dd HH:mm:ss" time into how long ago it was: "刚刚", "n分钟前", "n小时前" or
     * "n天前". Text in another form is returned as it is.
     */
    public static String setformatData(String time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date;
        try {
            date = format.parse(time);
        } catch (Exception e) {
            return time;
        }
        long diff = System.currentTimeMillis() - date.getTime();
        long days = diff / (1000 * 60 * 60 * 24);
        long hours = diff / (1000 * 60 * 60);
        long minutes = diff / (1000 * 60);
        if (days > 0) {
            return days + "天前";
        } else if (hours > 0) {
            return hours + "小时前";
        } else if (minutes > 0) {
            return minutes + "分钟前";
        }
        return "刚刚";
    }

    /**
     * Dark status bar icons on Meizu's Flyme, through its window flag.
     *
     * @return whether the flag could be set
     */
    public static boolean setMeizuStatusBarDarkIcon(Activity activity, boolean dark) {
        try {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            meizuFlags.setInt(lp, dark ? (value | bit) : (value & ~bit));
            activity.getWindow().setAttributes(lp);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Dark status bar icons on Xiaomi's MIUI, through its extra window flags.
     *
     * @return whether the flag could be set
     */
    public static boolean setMiuiStatusBarDarkMode(Activity activity, boolean dark) {
        try {
            Window window = activity.getWindow();
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParams);
            Method setExtraFlags = window.getClass().getMethod("setExtraFlags", int.class, int.class);
            setExtraFlags.invoke(window, dark ? darkModeFlag : 0, darkModeFlag);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Shows the clear icon beside a field while the field has text, hides it otherwise. Callers
     * call it on every text change.
     */
    public static void isShowImage(EditText editText, ImageView clearIcon) {
        clearIcon.setVisibility(editText.getText().length() > 0 ? View.VISIBLE : View.GONE);
    }
}
