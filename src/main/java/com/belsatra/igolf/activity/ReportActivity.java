/*
 * Shows a list of report categories fetched from a web service and opens a report form for the
 * chosen one. onCreate reads the target user id from the launching intent, starts the fetch on a
 * background worker if the device has a network, then wires the views. The worker parses the reply
 * into reportbean and posts a numbered message to myHandler, which runs on the main thread and
 * either fills reportData and refreshes the list or shows a toast. Tapping row 0 or row 1 opens a
 * different form activity, passing along the user id and that row's type id.
 */
package com.belsatra.igolf.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belsatra.igolf.Bean.ReportBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.ReportData;
import com.belsatra.igolf.adapter.ReportAdapter;
import com.belsatra.igolf.secondactivity.PostReportActivity;
import com.belsatra.igolf.util.FixedThreadExecutorUtil;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.OkHttpUtil;
import com.belsatra.igolf.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class ReportActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "ReportActivity";
    private ImageView back;
    private TextView title;
    private ListView report_list;
    /**
     * Backing list handed to the adapter in init; only the main-thread handler rewrites it.
     */
    private List<ReportData> reportData = new ArrayList<ReportData>();
    private ReportAdapter reportdapter;
    /**
     * Created during construction on the main thread, so every message the worker sends is handled
     * there. Codes: 1 means the reply parsed and succeeded, 2 means the reply reported failure and
     * its exception text is shown, 3 means the reply was empty, and 4 and 5 are the two fixed
     * failure texts from the HTTP helper.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Cleared first so a second successful load replaces the rows instead of
                    // appending to them.
                    reportData.clear();
                    for (int i = 0; i < reportbean.getObject().getTypeList().size(); i++) {
                        String name = reportbean.getObject().getTypeList().get(i).getName();
                        int type = reportbean.getObject().getTypeList().get(i).getTypeId();
                        ReportData re = new ReportData();
                        re.setName(name);
                        re.setTypeId(type);
                        reportData.add(re);
                    }
                    // The adapter was built over reportData, so it only needs telling that the
                    // list changed.
                    reportdapter.notifyDataSetChanged();
                    break;
                case 2:
                    Toast.makeText(ReportActivity.this, reportbean.getException(), Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    Toast.makeText(ReportActivity.this, R.string.unknown_error, Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    Toast.makeText(ReportActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    break;
                case 5:
                    Toast.makeText(ReportActivity.this, R.string.Network_anomalies, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    /**
     * Written by the background worker just before it sends code 1 or 2, and read by the handler
     * when that message arrives.
     */
    private ReportBean reportbean;
    private TextView report_tv, cancel_tv;
    private String userid;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_content);
        getIntentData();
        // The fetch starts before init has created the adapter; this works because its result is
        // handled by a main-thread message, which cannot run until onCreate has returned and init
        // has set reportdapter.
        if (Utils.isNetworkConnected(ReportActivity.this))
            getItemText();
        else
            Toast.makeText(ReportActivity.this, R.string.check_network, Toast.LENGTH_SHORT).show();
        init();
    }

    private void getIntentData() {
        // Extra "puid" becomes the userid forwarded to whichever report form a row opens.
        userid = getIntent().getStringExtra("puid");
    }

    private void getItemText() {
        FixedThreadExecutorUtil executor = new FixedThreadExecutorUtil();
        executor.RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
            @Override
            public void addTask() {
                OkHttpUtil okHttpUtil = new OkHttpUtil();
                String path = "http://webapi.reportsvc.example/api/send_message?msg_handler=CommonReportTypeMsgHdr&opt_type=p_show_list";
                LogUtil.e(TAG, "举报路径" + path);
                // Blocks this worker thread until the request finishes; the reply text decides
                // which handler code is sent.
                String result = okHttpUtil.SendResquestWithOkHttp(path);
                LogUtil.e(TAG, "举报内容" + result);
                // The two fixed strings checked here are failure texts, not JSON, so they must be
                // matched before any parsing is tried.
                if (result.equals("网络异常")) {
                    Message msg = new Message();
                    msg.what = 4;
                    myHandler.sendMessage(msg);
                } else if (result.equals("网络不给力")) {
                    Message msg = new Message();
                    msg.what = 5;
                    myHandler.sendMessage(msg);
                } else {
                    // Non-empty text is parsed as a ReportBean; success picks code 1, otherwise
                    // code 2 so the handler can show the bean's exception text.
                    if (!TextUtils.isEmpty(result)) {
                        Gson gson = new Gson();
                        reportbean = gson.fromJson(result, new TypeToken<ReportBean>() {
                        }.getType());
                        if (reportbean.isSuccess()) {
                            Message msg = new Message();
                            msg.what = 1;
                            myHandler.sendMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = 2;
                            myHandler.sendMessage(msg);
                        }
                    } else {
                        // An empty reply sends code 3, shown as an unknown error.
                        Message msg = new Message();
                        msg.what = 3;
                        myHandler.sendMessage(msg);
                    }

                }
            }
        });
    }


    private void init() {
        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title_name);
        report_tv = (TextView) findViewById(R.id.report_tv);
        cancel_tv = (TextView) findViewById(R.id.cancel_tv);
        report_list = (ListView) findViewById(R.id.report_list);
        // Rows use report_list_item and read from reportData, which stays empty until code 1
        // arrives.
        reportdapter = new ReportAdapter(ReportActivity.this, R.layout.report_list_item, reportData);
        report_list.setAdapter(reportdapter);
        report_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only the first two rows are handled: row 0 opens PostReportActivity and row 1
                // opens PostOtherReportActivity, and any other row does nothing. The type id goes
                // as text, so a typeId of 7 is sent as "7".
                switch (i) {
                    case 0:
                        ReportData re = reportData.get(0);
                        Intent postreport = new Intent();
                        postreport.putExtra("userid", userid);
                        postreport.putExtra("TypeId", "" + re.getTypeId());
                        postreport.setClass(view.getContext(), PostReportActivity.class);
                        view.getContext().startActivity(postreport);
                        break;
                    case 1:
                        ReportData other = reportData.get(1);
                        Intent othereport = new Intent();
                        othereport.putExtra("userid", userid);
                        othereport.putExtra("TypeId", "" + other.getTypeId());
                        othereport.setClass(view.getContext(), PostOtherReportActivity.class);
                        view.getContext().startActivity(othereport);
                        break;
                }
            }
        });
        title.setText(R.string.post_report);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the back image is registered with this listener, so its click ends the activity.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
