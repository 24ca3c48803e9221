/*
 * Shows a swipeable full-screen gallery of image URLs passed in through the launching Intent, with
 * an "n/total" title that follows the selected page. The "currentView" extra picks the mode:
 * "onlyshow" offers only saving, and any other value offers deleting. Three known caller names get
 * the remaining list back as "piclist" with result code 3, 4 or 5 when the user leaves. Saving
 * runs Task to download the current image into the shared bitmap field off the main thread, then
 * posts to handler, which writes it to storage through SavaImage. Deleting asks in a dialog,
 * removes the entry, and lets myHandler refresh the pager, or close the page once the list is
 * empty.
 */
package com.belsatra.igolf.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belsatra.igolf.R;
import com.belsatra.igolf.adapter.MyImageAdapter;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.TextViewUtil;
import com.belsatra.igolf.util.Utils;
import com.belsatra.igolf.view.PhotoViewPager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ShowPictureActivity extends AppCompatActivity implements View.OnClickListener
{
    private static final String TAG = "ShowPictureActivity";
    /**
     * Image URLs shown by the pager; getData replaces this list with the "list" extra, deletions
     * shrink it, and it is returned as "piclist".
     */
    private List<String> Urls = new ArrayList<String>();
    /**
     * Index of the page on screen; it starts from the Intent, onPageSelected updates it, and
     * delete and save both read it.
     */
    private int currentPosition;
    private MyImageAdapter adapter;
    /**
     * Mode string from the "currentView" extra; it is compared with fixed names to choose which
     * buttons show and which result code is sent.
     */
    private String type;
    private ImageView back, delect;
    private PhotoViewPager mViewPager;
    private TextView mTvSaveImage;
    private File picFile;
    /**
     * Image that Task writes on a background thread and handler reads after onPostExecute; it
     * stays null when the download or decoding fails.
     */
    private Bitmap bitmap;
    private TextView titleName;
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // 下载失败时没有可保存的图片
            if (msg.what == 291 && bitmap != null)
                SavaImage(bitmap);
        }
    };
    private Handler myHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 1:
                    Toast.makeText(ShowPictureActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                    // Runs after dialog has already removed the entry, so the size is the
                    // remaining count; deleting one of 3 leaves 2 and the title becomes "k/2".
                    if (Urls.size() > 0)
                    {
                        adapter.notifyDataSetChanged();
                        // getCurrentItem is zero-based and the int addition happens before
                        // concatenation, so item 1 of the remaining 2 shows "2/2".
                        titleName.setText(mViewPager.getCurrentItem() + 1 + "/" + Urls.size());
                    } else
                    {// 图片全部删除后返回结果并关闭页面
                        // Only these three caller names get a result; any other type that allows
                        // deleting leaves the empty gallery open.
                        if (type.equals("SendDynamicsActivity"))
                        {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            // The cast holds because Urls is either the initial ArrayList or the
                            // list from getStringArrayList, which returns an ArrayList.
                            bundle.putStringArrayList("piclist", (ArrayList<String>) Urls);
                            intent.putExtras(bundle);
                            ShowPictureActivity.this.setResult(3, intent);
                            ShowPictureActivity.this.finish();
                        } else if (type.equals("CoachSendMessageFragment"))
                        {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putStringArrayList("piclist", (ArrayList<String>) Urls);
                            intent.putExtras(bundle);
                            ShowPictureActivity.this.setResult(4, intent);
                            ShowPictureActivity.this.finish();
                        } else if (type.equals("PostOtherReportActivity"))
                        {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putStringArrayList("piclist", (ArrayList<String>) Urls);
                            intent.putExtras(bundle);
                            ShowPictureActivity.this.setResult(5, intent);
                            ShowPictureActivity.this.finish();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Writes bitmap as a quality-100 JPEG into an IGOLF folder under the path from
     * Utils.getSDPath, named by Utils.getPhotoFileName; with no path it only logs and shows no
     * message.
     */
    private void SavaImage(Bitmap bitmap)
    {// 保存图片
        String filePath = null;
        String sdPath = Utils.getSDPath();
        if (sdPath == null)
        {
            LogUtil.d(TAG, "no sdcar");
        } else
        {
            filePath = sdPath + "/IGOLF/";
            File file = new File(filePath);
            LogUtil.d(TAG, "file =" + file);
            if (!file.exists())
            {
                // mkdir creates only this last folder level, so it depends on sdPath already
                // existing.
                file.mkdir();
            }
            String apkFile = filePath + Utils.getPhotoFileName();
            LogUtil.d(TAG, "apkFile =" + apkFile);
            picFile = new File(apkFile);
            LogUtil.d(TAG, "ApkFile =" + picFile);
            try
            {
                FileOutputStream fos = new FileOutputStream(picFile);
                // compress returns false when encoding fails; the stream is closed before the
                // early return because the close further down is skipped.
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos))
                {
                    fos.close();
                    TextViewUtil.MyToaest(this,"保存图片失败！");
                    return;
                }
                TextViewUtil.MyToaest(this,"保存图片成功！");
                // 保存图片后发送广播通知更新数据库
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(picFile);
                LogUtil.d(TAG, "URI==" + uri);
                intent.setData(uri);
                sendBroadcast(intent);
                fos.close();
            } catch (FileNotFoundException e)
            {
                e.printStackTrace();
                LogUtil.d(TAG, "FileNotFoundException:" + e.toString());
                TextViewUtil.MyToaest(this,"保存图片失败！");
            } catch (IOException e)
            {
                e.printStackTrace();
                LogUtil.d(TAG, "IOException:" + e.toString());
                TextViewUtil.MyToaest(this,"保存图片失败！");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_piture);
        // getData must run before initUI, which reads Urls, type and currentPosition to build the
        // adapter and the buttons.
        getData();
        initUI();
    }

    private void getData()
    {
        Intent intent = this.getIntent();
        // The position arrives as a String extra and must be a decimal number; parseInt throws on
        // null or other text.
        currentPosition = Integer.parseInt(intent.getStringExtra("currentPosition"));
        Urls = getIntent().getExtras().getStringArrayList("list");
        type = intent.getStringExtra("currentView");
    }

    private void initUI()
    {
        mViewPager = (PhotoViewPager) findViewById(R.id.view_pager_photo);
        mTvSaveImage = (TextView) findViewById(R.id.tv_save_image_photo);
        titleName = (TextView) findViewById(R.id.title_name);
        adapter = new MyImageAdapter(type, Urls, this);
        mViewPager.setAdapter(adapter);
        // Passing false jumps straight to the start page without a scroll animation.
        mViewPager.setCurrentItem(currentPosition, false);
        // The title is one-based: position 2 with 5 URLs shows "3/5".
        titleName.setText(currentPosition + 1 + "/" + Urls.size());
        // 滑动分页调用
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
        {
            @Override
            public void onPageSelected(int position)
            {
                super.onPageSelected(position);
                currentPosition = position;
                titleName.setText(currentPosition + 1 + "/" + Urls.size());
            }
        });
        back = (ImageView) findViewById(R.id.back);
        delect = (ImageView) findViewById(R.id.delect);
        back.setOnClickListener(this);
        delect.setOnClickListener(this);
        mTvSaveImage.setOnClickListener(this);
        if (type.equals("onlyshow"))
        {// 仅浏览时，只能保存图片
            delect.setVisibility(View.GONE);
            mTvSaveImage.setVisibility(View.VISIBLE);
        } else
        {
            // Any other mode is treated as an editing caller, so delete is shown and save is
            // hidden.
            delect.setVisibility(View.VISIBLE);
            mTvSaveImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // Leaving through the toolbar back button returns the same result as the hardware back
            // key in onKeyDown.
            case R.id.back:
                if (type.equals("onlyshow"))
                {// 仅浏览时，直接关闭
                    finish();
                } else if (type.equals("SendDynamicsActivity"))
                {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("piclist", (ArrayList<String>) Urls);
                    intent.putExtras(bundle);
                    setResult(3, intent);
                    finish();

                } else if (type.equals("CoachSendMessageFragment"))
                {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("piclist", (ArrayList<String>) Urls);
                    intent.putExtras(bundle);
                    setResult(4, intent);
                    finish();
                } else if (type.equals("PostOtherReportActivity"))
                {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("piclist", (ArrayList<String>) Urls);
                    intent.putExtras(bundle);
                    setResult(5, intent);
                    finish();
                }
                break;
            case R.id.delect:
                // Passes the current page index; the dialog keeps it, so the entry removed is the
                // one on screen when delete was tapped.
                dialog(currentPosition);
                break;
            case R.id.tv_save_image_photo:
                // This only starts the download; the image reaches SavaImage later through Task
                // and handler, not through this call.
                new Task().execute(Urls.get(currentPosition));
                LogUtil.d(TAG, "Urls.get(currentPosition)==" + Urls.get(currentPosition));
                break;
        }
    }

    /**
     * Opens an HTTP connection to imageurl, waits at most 6000 ms to connect, and decodes the body
     * with BitmapFactory. It returns null if any step throws or the data is not a decodable image.
     * Task.doInBackground calls it, so it runs off the main thread.
     */
    public Bitmap GetImageInputStream(String imageurl)
    {
        URL url;
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        Bitmap bitmap = null;
        try
        {
            url = new URL(imageurl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(6000); // 单位：毫秒
            connection.setDoInput(true);
            // Caching is turned off so each save fetches the image again from the server.
            connection.setUseCaches(false);
            inputStream = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (Exception e)
        {
            e.printStackTrace();
            TextViewUtil.MyToaest(this,"获取图片失败！");
            LogUtil.d(TAG, "失败异常：" + e.toString());
        } finally
        {
            if (inputStream != null)
            {
                try
                {
                    inputStream.close();
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            // Calling disconnect in finally frees the connection after both success and failure.
            if (connection != null)
            {
                connection.disconnect();
            }
        }
        return bitmap;
    }

    /**
     * Asks for confirmation before removing the entry at position; cancel only closes the dialog
     * and leaves Urls unchanged.
     */
    protected void dialog(final int position)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确认移除已添加图片吗？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                // The removal happens here in the click; myHandler then refreshes the pager or, if
                // the list is now empty, returns the result and closes.
                Urls.remove(position);
                Message msg = new Message();
                msg.what = 1;
                msg.arg1 = position;
                myHandler.sendMessage(msg);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK: // 表示按返回键 时的操作
                LogUtil.d(TAG, "onKeyDown KEYCODE_BACK");
                // Mirrors the back-button branch of onClick, so both ways out report the same
                // result code 3, 4 or 5.
                if (type.equals("onlyshow"))
                {// 仅浏览时，直接关闭
                    finish();
                } else if (type.equals("SendDynamicsActivity"))
                {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("piclist", (ArrayList<String>) Urls);
                    intent.putExtras(bundle);
                    setResult(3, intent);
                    finish();
                } else if (type.equals("CoachSendMessageFragment"))
                {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("piclist", (ArrayList<String>) Urls);
                    intent.putExtras(bundle);
                    setResult(4, intent);
                    finish();
                } else if (type.equals("PostOtherReportActivity"))
                {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("piclist", (ArrayList<String>) Urls);
                    intent.putExtras(bundle);
                    setResult(5, intent);
                    finish();
                }
                break;
            case KeyEvent.KEYCODE_HOME:
                LogUtil.d(TAG, "onKeyDown KEYCODE_HOME");
                // 表示按 HOME键时候的操作
                break;
            case KeyEvent.KEYCODE_MENU: // 表示按菜单键时的操作
                LogUtil.d(TAG, "onKeyDown KEYCODE_MENU");
                break;
            default:
                break;
        }
        // Every key, back included, is still passed to the default handling after the branches
        // above.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Downloads the URL given to execute into the activity's bitmap field, then signals handler on
     * the main thread. A new instance is made for each save click, since an AsyncTask can execute
     * only once.
     */
    class Task extends AsyncTask<String, Integer, Void>
    {
        @Override
        protected Void doInBackground(String... params)
        {
            bitmap = GetImageInputStream(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            Message message = new Message();
            // 0x123 equals 291, the code that handler checks before saving.
            message.what = 0x123;
            handler.sendMessage(message);
            super.onPostExecute(result);
        }

    }
}
