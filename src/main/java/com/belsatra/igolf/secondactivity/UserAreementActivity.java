/*
 * Shows the user agreement by reusing the report layout: it hides the report text and fills a
 * scrollable text view with the contents of the asset user.txt. The back icon only finishes the
 * activity.
 */
package com.belsatra.igolf.secondactivity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsatra.igolf.R;

import java.io.IOException;
import java.io.InputStream;

public class UserAreementActivity extends Activity{


    private ImageView back;
    private TextView title,report,user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_should_know);

        back = (ImageView) findViewById(R.id.left_icon);
        back.setImageResource(R.mipmap.back_icon_navbar);

        title = (TextView) findViewById(R.id.title_name);
        title.setText(R.string.user_agreement);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserAreementActivity.this.finish();
            }
        });
        report = (TextView) findViewById(R.id.report);
        user = (TextView) findViewById(R.id.user_tv);
        // The shared layout holds both text views; only the user view is shown here.
        report.setVisibility(View.GONE);
        user.setVisibility(View.VISIBLE);
        user.setMovementMethod(ScrollingMovementMethod.getInstance());
        // The asset is read on the main thread during onCreate.
        String rule = readAssetsTxt(this);
        user.setText(rule);
    }

    public String readAssetsTxt(Context context){
        try {
            //Return an AssetManager instance for your application's package
            InputStream is = context.getAssets().open("user.txt");
             // The buffer size comes from available(), and a single read call is relied on to fill
             // it.
             int size = is.available();
             // Read the entire asset into a local byte buffer.
             byte[] buffer = new byte[size];
             is.read(buffer);
             is.close();
             // Convert the buffer into a string.
             String text = new String(buffer, "utf-8");
             return text;
         } catch (IOException e) {
         e.printStackTrace();
        // On an IOException the error text itself is returned, so the view shows a message instead
        // of staying empty.
        return "读取错误，请检查文件名";
        }
    }
}
