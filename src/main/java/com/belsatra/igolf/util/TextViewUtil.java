/*
 * Static helpers that drive TextViews and related widgets from app state. They cover countdown
 * timers that relabel and disable a button or close an activity, and watchers that enable a button
 * only while an EditText holds text. Parsers split server date-time strings into labels, and
 * setters choose button text, colours and backgrounds from flags. The class has no fields, so
 * every method works only on the arguments it receives. Several methods read colours through
 * ExampleApplication.mContext, so that static context must be set before they run.
 */
package com.belsatra.igolf.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belsatra.igolf.Dynamic;
import com.belsatra.igolf.R;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.yixia.camera.util.StringUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TextViewUtil {

    /*发送验证码后60秒倒计时，期间按钮不可用并改变文字颜色*/
    public static CountDownTimer countDown(final TextView textView) {

        // Runs for 60 s with a tick each second. The label comes from the local count, not from
        // millisUntilFinished. Android calls onTick right after start, so the first label shows
        // 59, then 58 and so on. The view stays disabled until onFinish.
        CountDownTimer cdt = new CountDownTimer(60 * 1000, 1000) {
            int count = 60;

            @Override
            public void onTick(long millisUntilFinished) {
                count -= 1;
                textView.setText(count + "s后重新发送");
                textView.setTextColor(ExampleApplication.mContext.getResources().getColor(R.color.color_959595));
                textView.setEnabled(false);
            }

            @Override
            public void onFinish() {
                // Restores the original label, the enabled text colour and clickability once the
                // full period has elapsed. Cancelling the returned timer skips this step and
                // leaves the view disabled.
                textView.setText(R.string.getcode);
                textView.setTextColor(ExampleApplication.mContext.getResources().getColor(R.color.color_fefefe));
                textView.setEnabled(true);
            }
        };

        // start() returns the same timer, so callers get a handle they can cancel.
        return cdt.start();
    }

    /*发送验证码后60秒倒计时，期间按钮不可用并改变背景*/
    public static void countDown2(final TextView textView) {

        // Same 60 s countdown as countDown(TextView), but it shows the disabled state with a
        // background colour resource instead of a text colour. The timer is not returned, so the
        // caller cannot cancel it.
        CountDownTimer cdt = new CountDownTimer(60 * 1000, 1000) {
            int count = 60;

            @Override
            public void onTick(long millisUntilFinished) {
                count -= 1;
                textView.setText(count + "s后重新发送");
                textView.setBackgroundResource(R.color.color_959595);
                textView.setEnabled(false);
            }

            @Override
            public void onFinish() {
                textView.setText(R.string.getcode);
                textView.setBackgroundResource(R.color.color_70c1d2);
                textView.setEnabled(true);
            }
        };

        cdt.start();
    }

    /**
     * 5S后自动关闭当前页面，返回课程详情
     *
     */
    public static void countDown(final TextView textView,final Activity acticity) {

        // Five-second countdown whose first tick shows 4. The timer is not returned and nothing
        // here cancels it, so it always reaches onFinish, which finishes the given activity.
        CountDownTimer cdt = new CountDownTimer(5 * 1000, 1000) {
            int count = 5;

            @Override
            public void onTick(long millisUntilFinished) {
                count -= 1;
                textView.setText(count + "s后返回课程详情页面");
                textView.setEnabled(false);
            }

            @Override
            public void onFinish() {
                acticity.finish();
                textView.setEnabled(true);
            }
        };

        cdt.start();

    }
    /*
    *
    * countDown倒计时
    *
    */
    public static void countDown(final TextView textView, final ImageView imageView,
                                 final int millisInFuture, final int startCount,
                                 final Animation animation, final String face) {
        // General countdown in which the caller supplies the duration and the starting number. For
        // example, millisInFuture 3000 with startCount 3 shows 2 on the first tick and then 1.
        // Each tick replays the animation on the label.
        CountDownTimer cdt = new CountDownTimer(millisInFuture, 1000) {
            int count = startCount;

            @Override
            public void onTick(long millisUntilFinished) {
                count -= 1;
                textView.setText("" + count);
                textView.setEnabled(false);
                // reset() rewinds the shared Animation so the same instance plays again from its
                // start on every tick.
                animation.reset();
                textView.startAnimation(animation);
            }

            @Override
            public void onFinish() {
                textView.setVisibility(View.GONE);
                // face is compared with the literal "NO", and any other value reveals imageView
                // once the label is hidden. A null face throws here.
                if (!face.equals("NO"))
                    imageView.setVisibility(View.VISIBLE);


            }
        };

        cdt.start();

    }

    /*
    * 吐司
    *
    * */

    public static void MyToaest(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * This overload passes msg to Toast.makeText as a string resource id, so a plain number such
     * as a count is looked up as a resource, not printed.
     */
    public static void MyToaest(Context context, int msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void parseTxtFormat(String data, String formatChar,final TextView textView1, final TextView textView2) {
        // split treats formatChar as a regular expression, and data must yield at least two parts
        // or txts[1] throws. With formatChar " " and "day 14:30:00", the first view gets "day" and
        // the second gets "14:30:00".
        String[] txts = data.split(formatChar);
        textView1.setText(txts[0]);
        String time = txts[1];
        // Only an exact "00:00:00" is shown as the all-day text; any other second part is shown
        // unchanged.
        if (time.equals("00:00:00")) {
            textView2.setText(R.string.all_day);
        } else {
            textView2.setText(time);
        }
    }

    public static void isAllDay(String data, String formatChar, int type, final TextView textView1, final TextView textView2) {
        String[] txts = data.split(formatChar);
        textView1.setText(txts[0]);
        String time = txts[1];
        // Here type, not the time, decides the all-day case. 0 shows the all-day text, and any
        // other value shows hours and minutes, so "14:30:00" becomes "14:30". The time must
        // contain at least one colon.
        if (type == 0) {
            textView2.setText(R.string.all_day);
        } else {
            String[] txts2 = time.split(":");
            textView2.setText(txts2[0]+":"+txts2[1]);
        }
    }

    /*
    * 解析日期
    *
    * */

    public static Date ConverToDate(String strDate) throws Exception {
        //创建一个日期/时间格式化程序
        DateFormat df  = new SimpleDateFormat("yyyy-MM-ddHH:mm");
        // The pattern has no separator between day and hour, so the hour must follow the day
        // directly. parse throws ParseException when the start of the text does not fit the
        // pattern.
        return df.parse(strDate);
    }

    /**
     * Same as ConverToDate, but with a space before the hour and seconds included. All three
     * parsers use the device's default locale and time zone.
     */
    public static Date ConverToDate3(String strDate) throws Exception {
        SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        //使用解析分析给定字符串中的文本
        return df.parse(strDate);
    }
    /**
     * Date only, so the result is midnight of that day in the default time zone.
     */
    public static Date ConverToDate2(String strDate) throws Exception {
        DateFormat df  = new SimpleDateFormat("yyyy-MM-dd");
        return df.parse(strDate);
    }

    /*将从服务器获取的时间转化为正常的格式*/

    public static void DateString2formatString(String date,TextView textView){
        // Turns a "dateTtime.000" string into "date time". It swaps each T for a space and keeps
        // the text before the first match of the regex ".000".
        String date1=date.replace("T"," ");
        LogUtil.i("转换时间","转为："+date1);
        textView.setText(date1.split(".000")[0]);
    }


    public static void changeTextColor(final Context context, final EditText editText, final TextView textView){
        // The watcher reacts only to edits, so the button's state before the first keystroke is
        // whatever the caller set. Calling this again adds another watcher rather than replacing
        // the first.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the EditText's current content rather than s. Any non-empty text, even
                // spaces, enables the button and uses the tab_text colour. Empty text disables the
                // button and uses the bottom_menu colour.
                if (!TextUtils.isEmpty(editText.getText().toString())) {
                    textView.setEnabled(true);
                    textView.setTextColor(context.getResources().getColor(
                            R.color.tab_text));
                } else {
                    textView.setEnabled(false);
                    textView.setTextColor(context.getResources().getColor(
                            R.color.bottom_menu));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Variant that also swaps the background colour resource, so the enabled and disabled looks
     * differ in both text colour and fill.
     */
    public static void changeTextColor1(final Context context, final EditText editText, final TextView textView){
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(editText.getText().toString())) {
                    textView.setEnabled(true);
                    textView.setTextColor(context.getResources().getColor(
                            R.color.whites));
                    textView.setBackgroundResource(R.color.tab_text);
                } else {
                    textView.setEnabled(false);
                    textView.setTextColor(context.getResources().getColor(
                            R.color.color_666666));
                    textView.setBackgroundResource(R.color.color_999999);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * hasTextColor and noTextColor go straight to setTextColor, so they must be resolved ARGB
     * colour values, not R.color ids.
     */
    public static void changeTextColor(final Context context, final EditText editText,
                                       final TextView textView, final int hasTextColor, final int noTextColor) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(editText.getText().toString())) {
                    textView.setEnabled(true);
                    textView.setTextColor(hasTextColor);
                } else {
                    textView.setEnabled(false);
                    textView.setTextColor(noTextColor);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public static void isGiveUpWrite(EditText editText, final Activity activity) {
        // trim() makes whitespace-only content count as empty, so such a screen closes at once
        // without asking.
        if (!TextUtils.isEmpty(editText.getText().toString().trim())) {

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(R.string.Whether_to_give_up)
                    .setPositiveButton(R.string.give_up, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            activity.finish();
                        }
                    })
                    .setNegativeButton(R.string.Continue_editing, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
            // 创建AlertDialog
            AlertDialog alertDialog = builder.create();
            // 显示对话框
            alertDialog.show();
        } else {
            activity.finish();
        }
    }

    public static void setDINCondFont(Context context,TextView textView){
        // A new Typeface is loaded from the assets on every call, and the font file must exist
        // under assets/fonts with exactly this name.
        Typeface typeFace =Typeface.createFromAsset(context.getAssets(),"fonts/DINCOND-BOLD.OTF");
        textView.setTypeface(typeFace);
    }

    /*
    * 设置字体的中间划线*/
    public static void setTextViewFlags(TextView textView){
        // setFlags replaces the paint's whole flag set with the strike-through flag alone, rather
        // than adding it to the flags already set.
        textView.getPaint().setFlags(Paint. STRIKE_THRU_TEXT_FLAG);
    }

    public static void setPayMentMethod(int type,TextView textView1){
        if(type==0){
            textView1.setText("AA制");
        }else{
            textView1.setText("我买单");
        }

    }

    public static void isAllDay(int type,TextView textView1){
        // Uses the same 0-versus-other rule as the type check in isAllDay(String, ...): 0 means
        // all day, and anything else means not all day.
        if(type==0){
            textView1.setText("全天");
        }else{
            textView1.setText("非全天");
        }

    }

    /*根据是否发起、是否参与及人数设置约球按钮*/
    public static void setMeetUpBoxType(boolean sponsor, boolean attend,
                                        TextView addBall,TextView
                                                cancelBall,String user1_img,String user2_img,String user3_img
            ,String user4_img){
        // There are three outcomes. A sponsor sees only the grey cancel button, and a non-sponsor
        // who already joined sees only the cancel button, labelled for cancelling. Anyone else
        // sees the join button, which is disabled and dark when all four player images are set.
        if(!sponsor){
            addBall.setVisibility(View.VISIBLE);
            cancelBall.setVisibility(View.GONE);
            // Default join styling is applied first and then overridden by the branches below, so
            // every non-sponsor path leaves the add button styled.
            addBall.setBackgroundResource(R.drawable.blue_box_border);
            addBall.setTextColor(ExampleApplication.mContext.getResources().getColor(R.color.tab_text));
            if(attend){
                cancelBall.setText("取消约球");
                addBall.setVisibility(View.GONE);
                cancelBall.setVisibility(View.VISIBLE);
                cancelBall.setBackgroundResource(R.drawable.blue_box_border_gray);
                cancelBall.setTextColor(ExampleApplication.mContext.getResources().getColor(R.color.color_BEBEBE));
            }else{
                // The match counts as full when all four image strings are non-null, so an empty
                // string still counts as a taken slot.
                if (user1_img != null&&user2_img != null&&user3_img != null&&user4_img != null) {
                    addBall.setText("人数已满");
                    addBall.setEnabled(false);
                    addBall.setBackgroundResource(R.drawable.black_cancel_box);
                    addBall.setTextColor(ExampleApplication.mContext.getResources().getColor(R.color.title_color));
                } else {
                    addBall.setText("加入约球");
                    addBall.setEnabled(true);
                    addBall.setBackgroundResource(R.drawable.blue_box_border);
                    addBall.setTextColor(ExampleApplication.mContext.getResources().getColor(R.color.tab_text));
                }

            }
        }else{
            // In the sponsor path the cancel button keeps whatever text it already had; only the
            // attend path above writes it.
            addBall.setVisibility(View.GONE);
            cancelBall.setVisibility(View.VISIBLE);
            cancelBall.setBackgroundResource(R.drawable.blue_box_border_gray);
            cancelBall.setTextColor(ExampleApplication.mContext.getResources().getColor(R.color.color_BEBEBE));

        }
    }


    /*根据是否发起、是否参与及人数设置约球按钮*/
    public static void setMeetUpBoxType2(boolean sponsor, boolean attend,
                                        TextView addBall,TextView
                                                cancelBall,String user1_img,String user2_img,String user3_img
            ,String user4_img){
    // Uses the same decision table as setMeetUpBoxType, but every branch sets the visibility of
    // both buttons itself. The cancel label is never written here, so it keeps its existing text.
    if(!sponsor){
        if(attend){
            addBall.setVisibility(View.GONE);
            cancelBall.setVisibility(View.VISIBLE);
            cancelBall.setBackgroundResource(R.drawable.blue_box_border_gray);
            cancelBall.setTextColor(ExampleApplication.mContext.getResources().getColor(R.color.color_BEBEBE));
        }else{
            if (user1_img != null&&user2_img != null&&user3_img != null&&user4_img != null) {
                LogUtil.i("约球","四个人");
                addBall.setText("人数已满");
                addBall.setVisibility(View.VISIBLE);
                addBall.setEnabled(false);
                cancelBall.setVisibility(View.GONE);
                addBall.setBackgroundResource(R.drawable.black_cancel_box);
                addBall.setTextColor(ExampleApplication.mContext.getResources().getColor(R.color.title_color));
            } else {
                LogUtil.i("约球","不是四个人");
                addBall.setText("加入约球");
                addBall.setEnabled(true);
                addBall.setVisibility(View.VISIBLE);
                cancelBall.setVisibility(View.GONE);
                addBall.setBackgroundResource(R.drawable.blue_box_border);
                addBall.setTextColor(ExampleApplication.mContext.getResources().getColor(R.color.tab_text));
            }

        }
    }else{
        addBall.setVisibility(View.GONE);
        cancelBall.setVisibility(View.VISIBLE);
        cancelBall.setBackgroundResource(R.drawable.blue_box_border_gray);
        cancelBall.setTextColor(ExampleApplication.mContext.getResources().getColor(R.color.color_BEBEBE));
    }
}

    public static void addPicInToList(String userId,String userPic,List<Dynamic> list){

        // TextUtils.isEmpty already rejects null. The id must parse as a decimal int, or parseInt
        // throws NumberFormatException before anything is added to the list.
        if (!TextUtils.isEmpty(userId) && userId != null) {
            Dynamic dynamic = new Dynamic();
            dynamic.setImageId(Integer.parseInt(userId));
            dynamic.setUserImage(userPic);
            list.add(dynamic);
        }
    }
    public static void addPicInToList(String picPath,List<String> list){
        if (!StringUtils.isEmpty(picPath)) {
            // Paths that StringUtils.isEmpty reports as empty are skipped; others are stored as
            // full addresses by prefixing a fixed media base URL.
            list.add("http://media.example/" + picPath);
        }
    }
}
