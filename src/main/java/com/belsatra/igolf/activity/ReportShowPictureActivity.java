/*
 * Shows one picture at a time from a list of file paths passed in by the launching screen, letting
 * the user swipe between them and remove the one on screen. onIntentDate fills ss and the starting
 * index, and initView draws that picture, so it relies on the intent having been read first.
 * Horizontal flings move position up or down within the list; the delete icon asks for
 * confirmation, removes the entry, and a handler message redraws a neighbouring picture. Leaving
 * through the left view, or removing the last picture, returns the remaining paths under "piclist"
 * with result code 4.
 */
package com.belsatra.igolf.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsatra.igolf.R;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ReportShowPictureActivity extends com.belsatra.igolf.secondactivity.BaseActivity implements View.OnClickListener, GestureDetector.OnGestureListener {

    private static final String TAG = "ReportShowPictureActivity";
    private ImageView show_picture;

    /**
     * Index into ss of the picture on screen; po is kept equal to it and is the index the delete
     * dialog removes.
     */
    private int position;
    private int po;
    private List<String> ss = new ArrayList<String>();
    private GestureDetector gestureDetector = null;
    private View rightView;
    private ImageView delect;


    @Override
    protected void setTitleName(TextView titleName) {

    }

    @Override
    protected void initEvent() {


    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        delect = (ImageView) findViewById(R.id.right_icon);
        delect.setImageResource(R.mipmap.delete);
        rightView = findViewById(R.id.right_view);
        backview.setOnClickListener(this);
        rightView.setOnClickListener(this);
        show_picture = (ImageView) findViewById(R.id.picture_display_image);
        gestureDetector = new GestureDetector(this);
        // Requires position to be a valid index into ss; a path whose file does not exist leaves
        // the image view unchanged.
        File file = new File(ss.get(position));
        if (file.exists()) {
            Bitmap bm = Utils.getBitmap(ss.get(position),200,400);
            show_picture.setImageBitmap(bm);
        }
        // Logs the current path and then every path in the list.
        if (ss.size()>0){
            String dds = ss.get(position);
            LogUtil.e(TAG,dds);
            for (int i=0;i<ss.size();i++){
                String ds = ss.get(i);
                LogUtil.e(TAG,ds);
            }
        }
    }

    @Override
    protected void onIntentDate(Intent intent) {
        // The index arrives as a string extra and is parsed here, so a non-numeric value throws
        // NumberFormatException.
        position = Integer.parseInt(intent.getStringExtra("position"));
        // Replaces the empty default list with the paths passed under "list".
        ss = getIntent().getExtras().getStringArrayList("list");
        po = position;
        LogUtil.e(TAG,"position=="+position);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.show_piture;
    }

    private void initUI() {


    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch the activity itself receives goes to the detector, which calls back into
        // onFling below.
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        // A fling whose end is more than 120 pixels right of its start moves back one picture; for
        // example a start x of 300 and an end x of 500 give 200, so position 3 becomes 2, while at
        // position 0 nothing changes.
        if (motionEvent1.getX() - motionEvent.getX() > 120) {
            if (position > 0) {
                position--;
                po = position;
                LogUtil.e(TAG,""+po);
                File file = new File(ss.get(position));
                if (file.exists()) {
                    Bitmap bm = Utils.getBitmap(ss.get(position),200,400);
                    show_picture.setImageBitmap(bm);
                }


            }
        } else if (motionEvent1.getX() - motionEvent.getX() < -120) {
            if (position<ss.size()-1){
                position++;
                po = position;
                LogUtil.e(TAG,""+po);
                File file = new File(ss.get(position));
                if (file.exists()) {
                    Bitmap bm = Utils.getBitmap(ss.get(position),200,400);
                    show_picture.setImageBitmap(bm);
                }
            }


        }

        // Returns true for any fling, even one too short to move or at either end of the list.
        return true;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_view:
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("piclist", (ArrayList<String>) ss);
                intent.putExtras(bundle);
                // Result code 4 with the current paths lets the caller pick up any removals.
                setResult(4, intent);
                finish();
                break;
            case R.id.right_view:
                dialog(po);
                LogUtil.e(TAG,""+po);
                break;
        }
    }

    /**
     * The parameter shadows the position field; it is the index chosen when the dialog opened, and
     * the entry is removed only on confirm.
     */
    protected void dialog(final int position) {

        AlertDialog.Builder builder = new AlertDialog.Builder(ReportShowPictureActivity.this);
        builder.setMessage("确认移除已添加图片吗？");
        builder.setTitle("提示");

        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The entry is removed at once, then the redraw is posted to myHandler with the
                // removed index in arg1.
                ss.remove(position);
                Message msg = new Message();
                msg.what = 1;
                msg.arg1 = position;
                myHandler.sendMessage(msg);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // After a removal, if pictures remain, index arg1 - 1 is shown when arg1 is
                    // above zero, otherwise index 0, which now holds the former second picture.
                    // For example removing index 2 from [a, b, c] shows b at index 1, and removing
                    // index 0 shows b at index 0.
                    if (ss.size()>0){
                        if (msg.arg1>0){
                            // keep the current index in step with the picture now shown
                            position = msg.arg1 - 1;
                            po = position;
                            Bitmap bm = Utils.getBitmap(ss.get(msg.arg1-1),200,400);
                            show_picture.setImageBitmap(bm);
                            LogUtil.e(TAG,"arg1=="+msg.arg1);
                        }else {
                            Bitmap bm = Utils.getBitmap(ss.get(msg.arg1),200,400);
                            show_picture.setImageBitmap(bm);
                            LogUtil.e(TAG,"arg1=="+msg.arg1);
                        }

                    }else {
                        // With no pictures left the screen closes, returning the now empty list
                        // with the same code 4.
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList("piclist", (ArrayList<String>) ss);
                        intent.putExtras(bundle);
                        setResult(4, intent);
                        finish();
                    }
                    break;
            }
        }
    };
}
