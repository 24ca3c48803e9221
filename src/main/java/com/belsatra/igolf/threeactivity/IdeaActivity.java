/*
 * Collects feedback text and posts it to the server. A TextWatcher keeps a live n/400 counter and
 * warns once the text reaches 400 characters. The submit button rejects empty text with a toast
 * and otherwise sends it through setAdvise. The screen closes only when the server's reply is
 * exactly the string true.
 */
package com.belsatra.igolf.threeactivity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsatra.igolf.R;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.rxjavaUtil.RxJavaObserver;
import com.belsatra.igolf.util.ToastUtil;
import com.yixia.camera.util.StringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

public class IdeaActivity extends Activity{

    private ImageView back;
    private TextView btn;
    private TextView txt;
    private EditText edit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idea);
        back= (ImageView) findViewById(R.id.idea_back);
        btn= (TextView) findViewById(R.id.idea_end);
        txt= (TextView) findViewById(R.id.idea_txt);
        edit= (EditText) findViewById(R.id.idea_edi);
    edit.addTextChangedListener(new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every edit, so the counter follows deletions too. At 400 characters it
            // reads 400/400, and the toast repeats on each change while the length stays at 400 or
            // more.
            int len=s.length();
            txt.setText(len+"/400");
            if(s.length()>=400){
               ToastUtil.showShortToast(IdeaActivity.this,"反馈内容不能超过400字！");
            }
        }
    });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String advise =edit.getText().toString();
                // Empty text stops here with a toast, and nothing is sent.
                if(StringUtils.isEmpty(advise)){
                    ToastUtil.showShortToast(IdeaActivity.this,"反馈内容不能为空！");
                }else{
                    setAdvise(advise);
                }
            }
        });
    }

    private void setAdvise(String advise) {
        // The call runs on an io thread, and the reply is handled on the main thread.
        Observable<Response<String>> observable = ExampleApplication.rxJavaInterface.getAdvise(advise);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaObserver<String>() {
                    @Override
                    protected void doOnNext(String s) {
                        // Any reply other than the exact string true leaves the screen open and
                        // shows nothing.
                        if(s.equals("true")){
                            // finish only schedules the close, so the toast below still appears
                            // after it.
                            finish();
                            ToastUtil.showShortToast(IdeaActivity.this,"感谢您的反馈，我们将会做的更好！");
                        }

                    }

                    @Override
                    protected void doNoHasData() {

                    }
                });
    }
}
