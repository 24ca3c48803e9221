/*
 * A screen whose button sends a terminal-exit request and closes itself when the answer arrives.
 * onCreate binds the title, the exit button and the back area. setTerminaOut subscribes on an IO
 * thread and handles the answer on the main thread, where doOnNext shows a toast and finishes the
 * activity. The back area only finishes the activity and sends no request.
 */
package com.belsatra.igolf.threefragment;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsatra.igolf.R;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.rxjavaUtil.RxJavaObserver;
import com.belsatra.igolf.util.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

public class TerminalActivity extends AppCompatActivity {

    private RelativeLayout back;
    private TextView titleName;
    private Button button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terminal);
        back = (RelativeLayout) findViewById(R.id.termina_view);
        titleName = (TextView) findViewById(R.id.termina_name);
        button = (Button) findViewById(R.id.termina_out);
        titleName.setText("终端机退出");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts its own request, and a tap is not blocked while an earlier
                // request is still pending.
                setTerminaOut();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setTerminaOut() {
        Observable<Response<String>> terminalOut = ExampleApplication.rxJavaInterface.getTerminalOut();
        terminalOut.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaObserver<String>() {
                    @Override
                    protected void doOnNext(String s) {
                        ToastUtil.showShortToast(TerminalActivity.this, "终端机退出成功");
                        finish();
                    }

                    @Override
                    protected void doNoHasData() {

                    }
                });
    }
}
