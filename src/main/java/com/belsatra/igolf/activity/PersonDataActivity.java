/*
 * Shows a portal user's profile, chosen by the "portalUserId" intent extra, and lets the viewer
 * chat with that user or add or remove them as an XMPP roster friend. onCreate reads a stored
 * token and, when online, asks the server for the viewer's openfire account. Every background
 * request reports back by sending an integer code to myHandler, and the handler runs the next step
 * on the UI thread: code 9 fetches the target's openfire name and profile and saves the login
 * data, while code 10 loads only the profile. Handler cases write shared fields (isLogin, fireid,
 * mUserName, friendlist, the button label) that onClick later reads to decide what a tap does.
 */
package com.belsatra.igolf.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belsatra.igolf.Bean.AddFriendsBean;
import com.belsatra.igolf.Bean.FrieidBean;
import com.belsatra.igolf.Bean.IsFriendsBean;
import com.belsatra.igolf.Bean.LoginBean;
import com.belsatra.igolf.Bean.OpenfireBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.secondactivity.ChatActivity;
import com.belsatra.igolf.server.MsfService;
import com.belsatra.igolf.server.Session;
import com.belsatra.igolf.threeactivity.LoginActivity;
import com.belsatra.igolf.util.CurrenSession;
import com.belsatra.igolf.util.FixedThreadExecutorUtil;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.OkHttpUtil;
import com.belsatra.igolf.util.Utils;
import com.belsatra.igolf.util.XmppUtil;
import com.belsatra.igolf.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.XMPPConnection;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonDataActivity extends Activity implements View.OnClickListener{

    private static final String TAG = "PersonDataActivity";
    private ImageView back;
    private CircleImageView userImag;

    private TextView username;
    private TextView nummber;
    private TextView regin;
    private TextView user_sex;
    private TextView title;
    private Button delect;
    private Button send;

    private String success;
    private String exception;
    private JSONObject object = null;
    private String smallPic;
    private String name;
    private String portalUserId;
    private String token;


    private Roster roster;
    private LoginBean loginbean;
    private FrieidBean fireidbean;
    private List<String> friends;
    private ArrayList<RosterEntry> friendlist;
    private OpenfireBean openfirebean;
    private  AddFriendsBean addfriendsbean;
    private SharedPreferences personSharepreferences;

    private IsFriendsBean isfriendsbean;
    private List<Session> listUser;
    private String sendInviteUser = "";

    private String mUserName;
    private String mPassword;
    private String fireid;
    private boolean isLogin;

    private String myhead;
    private String firename;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_data_layout);
        //读取文件中用户的token
        SharedPreferences personSharepreferences = getSharedPreferences("access_token",MODE_APPEND);
        // A missing token falls back to the empty string, so token is never null after this block.
        token = personSharepreferences.getString("token","");
        if(TextUtils.isEmpty(token)){
            token = "";
        }else{
            token = personSharepreferences.getString("token","");
        }

        // initUI runs after the login request is queued, but this is still safe. Worker results
        // reach the handler as messages on the main looper, and those are only handled after
        // onCreate returns and the views are bound.
        getData();
        if(Utils.isNetworkConnected(this)){
            getLoginState();
        }else {
            Toast.makeText(this,R.string.check_network,Toast.LENGTH_SHORT).show();
        }
        initUI();
    }

    /**
     * 获取传入的用户id
     */
    private void getData() {
        // Used as the puId query value in getPersonData and passed to getFriendData to look up the
        // user's openfire name.
        portalUserId = getIntent().getStringExtra("portalUserId");
        LogUtil.e(TAG,"portalUserId=" + portalUserId);
    }

    /**
     * 获取好友openfire对象
     */
    private void getFriendData(final String fromnum){
        // Runs on the FixedThreadExecutorUtil worker. The fixed failure string maps to code 3, an
        // empty body to 8, a parsed bean with success to 11, and otherwise to 12. fireidbean is
        // written here and only read by handler case 11 after the message arrives.
        FixedThreadExecutorUtil futil = new FixedThreadExecutorUtil();
        futil.RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
            @Override
            public void addTask() {
                OkHttpUtil okHttpUtil = new OkHttpUtil();
                String url = "http://webapi.portal.example/" +
                        "api/send_message?msg_handler=PlayerMsgHdr&opt_type=m_get_openfireusername&portalUserId=" + fromnum;
                LogUtil.e(TAG,"Friend url===" + url);
                String result = okHttpUtil.SendResquestWithOkHttp(url);
                LogUtil.e(TAG,"Friend result===" + result);

                if(result.equals("网络异常")){
                    Message msg = new Message();
                    msg.what = 3;
                    myHandler.sendMessage(msg);
                }else {
                    if(!TextUtils.isEmpty(result)){
                        Gson gson = new Gson();
                        fireidbean = gson.fromJson(result,new TypeToken<FrieidBean>(){}.getType());

                        if(fireidbean.isSuccess()){
                            Message msg = new Message();
                            msg.what = 11;
                            myHandler.sendMessage(msg);

                        }else {
                            Message msg = new Message();
                            msg.what = 12;
                            myHandler.sendMessage(msg);
                        }

                    }else {
                        Message msg = new Message();
                        msg.what = 8;
                        myHandler.sendMessage(msg);
                    }
                }

            }
        });

    }

    private void initUI() {
        back = (ImageView)findViewById(R.id.back);
        title = (TextView)findViewById(R.id.title_name);
        username = (TextView)findViewById(R.id.user_name);
        nummber = (TextView)findViewById(R.id.nummber);
        regin = (TextView)findViewById(R.id.region);
        user_sex = (TextView)findViewById(R.id.sex);
        userImag = (CircleImageView)findViewById(R.id.user_image);
        delect = (Button)findViewById(R.id.delect_friend);
        send = (Button)findViewById(R.id.send_mes);

        title.setText("用户资料");
        back.setOnClickListener(this);
        delect.setOnClickListener(this);
        send.setOnClickListener(this);
    }

    /**
     * 发送请求获取人员详细信息数据
     */
    private void getPersonData() {
        // Runs on a plain thread, separate from the executor used by the other requests, so it may
        // finish before or after the friend lookup.
        new Thread(new Runnable() {
            @Override
            public void run() {

                OkHttpUtil okHttpUtil = new OkHttpUtil();
                String url = "http://webapi.portal.example/" +
                        "api/send_message?msg_handler=PlayerMsgHdr&opt_type=p_show_detail&puId=" + portalUserId;
                LogUtil.e(TAG,"个人资料路径==" + url);
                String result = okHttpUtil.SendResquestWithOkHttp(url);
                LogUtil.e(TAG,"个人资料路径内容==" + result);

                if(result.equals("网络异常")){
                    Message msg = new Message();
                    msg.what = 3;
                    myHandler.sendMessage(msg);
                }else {

                    if(!TextUtils.isEmpty(result)){
                        // pareJson fills the success, exception and object fields. The handler
                        // reads them later, when code 1 triggers getPersonDetail or code 2 shows
                        // the exception text.
                        pareJson(result);
                        System.out.println("个人资料路径内容=========================  " + result);
                        if("true".equals(success)){
                            Message msg = new Message();
                            msg.what = 1;
                            myHandler.sendMessage(msg);

                        }else{
                            Message msg = new Message();
                            // A failed reply with an "exception" value shows that text (code 2).
                            // If the key was missing, pareJson left exception null, and the
                            // generic unknown-error toast is shown (code 8). Example:
                            // {"success":"false","exception":"no user"} gives code 2 and a toast
                            // saying "no user".
                            msg.what = exception == null ? 8 : 2;
                            myHandler.sendMessage(msg);
                        }
                    }else{
                        Message msg = new Message();
                        msg.what = 8;
                        myHandler.sendMessage(msg);
                    }
                }
            }
        }).start();
    }


    /**
     * 解析个人资料获取的json
     */
    private void getPersonDetail() {
        try {
            // The "object" member may be a nested object or a JSON string. getString returns its
            // text either way, and that text is parsed again here. Any missing key below throws a
            // JSONException, which skips the remaining view updates.
            JSONObject object2 = new JSONObject(object.getString("object"));

            smallPic = object2.getString("smallPic");
            name = object2.getString("name");
            // The value is discarded, but getString still throws when the key is absent, so a
            // reply without portalUserId shows no details.
            object2.getString("portalUserId");
            String mobilePhone = object2.getString("mobilePhone");
            String address = object2.getString("address");
            // Only the exact string "1" shows the male label; any other value shows the female
            // label.
            if(object2.getString("sex").equals("1")){
                user_sex.setText("男");
            }else{
                user_sex.setText("女");
            }
            //加载网络图片
            Picasso.with(this)
                    .load("http://webapi.portal.example/" + smallPic)
                    .error(R.mipmap.default_icon)
                    .into(userImag);

            //设置个人资料
            username.setText(name);
            regin.setText(address);
            send.setText(R.string.send_mes);
            // An empty phone number leaves the view with its layout default instead of blank text.
            if(!TextUtils.isEmpty(mobilePhone)){
                nummber.setText(mobilePhone);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 获取登录信息
     */
    private void getLoginState() {
        // Asks the server for the viewer's own openfire account. It is called from onCreate and
        // again after the login screen returns a token. Success sends code 9, a failed bean code
        // 10, an empty body code 8 and the failure string code 3.
        FixedThreadExecutorUtil futil = new FixedThreadExecutorUtil();
        futil.RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {


            @Override
            public void addTask() {
                OkHttpUtil okHttpUtil = new OkHttpUtil();
                String url = "http://webapi.portal.example/" +
                        "api/send_message?msg_handler=PlayerMsgHdr&opt_type=m_get_openfireuser";
                LogUtil.e(TAG,"url===" + url);
                String result = okHttpUtil.SendResquestWithOkHttp(url);

                if(result.equals("网络异常")){
                    Message msg = new Message();
                    msg.what = 3;
                    myHandler.sendMessage(msg);
                }else {

                    if(!TextUtils.isEmpty(result)){
                        Gson gson = new Gson();
                        openfirebean = gson.fromJson(result,new TypeToken<OpenfireBean>(){}.getType());

                        if(openfirebean.isSuccess()){
                            Message msg = new Message();
                            msg.what = 9;
                            myHandler.sendMessage(msg);

                        }else {
                            Message msg = new Message();
                            msg.what = 10;
                            myHandler.sendMessage(msg);
                        }

                    }else {
                        Message msg = new Message();
                        msg.what = 8;
                        myHandler.sendMessage(msg);
                    }
                }

            }
        });
    }

    /**
     * 解析个人资料请求返回的json
     * @param result
     */
    private void pareJson(String result) {
        // Both fields are cleared first so values from an earlier reply cannot leak into this one.
        // If parsing fails, both stay null and getPersonData sends code 8.
        success = null;
        exception = null;
        try {
            object = new JSONObject(result);
            // Android's JSONObject.getString turns a boolean true into "true", so both boolean and
            // string replies pass the "true".equals check.
            success = object.getString("success");
            LogUtil.e(TAG,"success=" + success);
            exception = object.getString("exception");

            LogUtil.e(TAG,"exception=" + exception);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            // The action is chosen from the button's current text. The labels are set from
            // R.string.add_friend and R.string.delect_friend but compared against literal strings
            // here, so those resources must read exactly "添加好友" and "删除好友".
            case R.id.delect_friend://删除好友、添加好友、登陆
                if(isLogin){
                    String nameText = delect.getText().toString();
                    if(nameText.equals("添加好友")){
                        showDialog(fireid);
                    }else if(nameText.equals("删除好友")){
                        // friendlist holds every roster entry collected in handler case 11. Each
                        // JID is cut at '@' and compared with the target's openfire name, e.g.
                        // "alice@host" gives "alice".
                        for( RosterEntry item : friendlist){

                            if(fireid.equals(item.getUser().split("@")[0])){
                                if(XmppUtil.removeUser(roster, item.getUser())){

                                    Toast.makeText(PersonDataActivity.this, "删除完成", Toast.LENGTH_SHORT).show();

                                    delect.setText(R.string.add_friend);
                                }else {
                                    Toast.makeText(PersonDataActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                                }

                            }

                            LogUtil.e(TAG,
                                    "RosterEntry"+
                                            item.getName() +
                                            item.getUser()+
                                            item.getGroups());
                        }


                    }

                }else {
                    // Request code 2 routes the login result to onActivityResult, which repeats
                    // the login check with the new token.
                    Intent personaData = new Intent(PersonDataActivity.this,LoginActivity.class);
                    startActivityForResult(personaData,2);
                }

                break;
            case R.id.send_mes://发消息、登陆

                if(isLogin){
                    // The chat target is recorded in CurrenSession before ChatActivity starts. The
                    // intent carries the profile name, openfire id and avatar path read from
                    // earlier replies.
                    CurrenSession.instance().setId(fireid);
                    Intent mIntent = new Intent();
                    mIntent.putExtra("from", name);
                    mIntent.putExtra("fromid", fireid);
                    mIntent.putExtra("fromhead", smallPic);
                    //此处的id为要聊天的用户id
                    mIntent.setClass(PersonDataActivity.this, ChatActivity.class);
                    startActivity(mIntent);
                }else {
                    Intent personaData = new Intent(PersonDataActivity.this,LoginActivity.class);
                    startActivityForResult(personaData,2);
                }

                break;
        }
    }

    /**
     * 添加好友
     * @param toUser 要添加的openfire用户名
     */
    void showDialog(final String toUser) {
        // A one-item list dialog. Choosing the item sends the roster request on a new thread,
        // because XMPP calls on the connection must not run on the UI thread.
        AlertDialog.Builder bd = new AlertDialog.Builder(this);

        String[] items = {"添加为好友"};
        bd.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Roster roster = ExampleApplication.xmppConnection.getRoster();

                        // The JID is the bare openfire name joined to the connection's service
                        // name. The profile name becomes the nickname, and the entry goes into the
                        // group "我的好友".
                        XmppUtil.addUsers(roster,
                                toUser + "@" + ExampleApplication.xmppConnection.getServiceName(),
                                name,
                                "我的好友");

                        sendInviteUser = toUser;
                        // Code 15 shows "invite sent" and code 14 "invite failed". The entry only
                        // becomes a real friend once its subscription turns "both", which case 11
                        // checks.
                        if (XmppUtil.addUsers(roster,
                                toUser + "@" + ExampleApplication.xmppConnection.getServiceName(),
                                name,
                                "我的好友")) {

                            Message msg = new Message();
                            msg.what = 15;
                            myHandler.sendMessage(msg);
                        } else {

                            Message msg = new Message();
                            msg.what = 14;
                            myHandler.sendMessage(msg);
                        }
                    }
                }).start();


            }
        });
        bd.create().show();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 2:
                // data is null when the login screen closes without a result, and then the login
                // state is not checked again.
                if (data != null) {
                    token = data.getExtras().getString("token");
                    getLoginState();
                }
                break;
            default:break;
        }

    }

    private void getloginData() {
        // Called from handler case 9 on the main thread, so mUserName is set before any later code
        // 11 message is handled and compared against it.
        mPassword = openfirebean.getObject().getOpenfireUser().getPassword();
        mUserName = openfirebean.getObject().getOpenfireUser().getUsername();
        myhead = openfirebean.getObject().getOpenfireUser().getSmallPic();
        //保存登陆信息
        SharedPreferences sharedPreferences = getSharedPreferences(
                "userdata", MODE_APPEND);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("username", mUserName);
        editor.putString("password", mPassword);
        editor.putString("myhead",myhead);
        // commit writes synchronously, so the username, password and avatar are stored before
        // startService is called.
        editor.commit();
        //开启服务
        Intent service = new Intent(PersonDataActivity.this, MsfService.class);
        startService(service);
    }

    /**
     * Created on the main thread, so handleMessage runs there. This is the only path by which the
     * worker threads above update views or start the next request.
     */
    Handler myHandler = new Handler() {public void handleMessage(android.os.Message msg) {
        switch (msg.what) {
            case 1:
                getPersonDetail();
                break;
            case 3:
                Toast.makeText(PersonDataActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                break;
            case 8:
                Toast.makeText(PersonDataActivity.this, R.string.unknown_error, Toast.LENGTH_SHORT).show();
                break;

            case 2:
                Toast.makeText(PersonDataActivity.this, exception, Toast.LENGTH_SHORT).show();
                break;

            // Logged in: the friend lookup and profile request start in the background, while
            // getloginData runs at once and fills mUserName.
            case 9:

                isLogin = true;
                getFriendData(portalUserId);
                getPersonData();
                getloginData();
                break;
            case 10:

                // Not logged in: the button reads "add", and taps on it or on send open
                // LoginActivity because isLogin is false.
                isLogin = false;
                delect.setText(R.string.add_friend);
                getPersonData();
                break;

            case 6:

                Toast.makeText(PersonDataActivity.this, addfriendsbean.getException(), Toast.LENGTH_SHORT).show();

                break;

            case 5:
                delect.setText(R.string.add_friend);
                break;

            case 7:
                Toast.makeText(PersonDataActivity.this, "删除好友成功！", Toast.LENGTH_SHORT).show();

                break;

            case 11:

                // Ignored unless logged in, since the friend state depends on the viewer's own
                // openfire name and roster.
                if(isLogin){

                    fireid = fireidbean.getObject().getUsername();

                    if(!TextUtils.isEmpty(mUserName)){
                        isLogin = true;
                        // Viewing one's own profile hides the add/delete button entirely.
                        if(mUserName.equals(fireid)){
                            delect.setVisibility(View.GONE);
                        }else{
                            //判断是否为好友
                            XMPPConnection connection = ExampleApplication.xmppConnection;
                            if(connection != null){
                                // friendlist keeps every roster entry for deletion, but friends
                                // holds only entries whose subscription type is "both". Pending or
                                // one-way entries therefore still show "add".
                                roster = connection.getRoster();
                                Collection<RosterEntry> entries = roster.getEntries();

                                //添加到集合中

                                friends = new ArrayList<String>();
                                friendlist = new ArrayList<RosterEntry>();
                                for (RosterEntry rosterEnter : entries) {
                                    friendlist.add(rosterEnter);
                                    if(rosterEnter.getType().name().equals("both")){
                                        friends.add(rosterEnter.getUser().split("@")[0]);
                                        LogUtil.e(TAG,"rosterEnter.getUser()"+rosterEnter.getUser().split("@")[0]);
                                    }

                                }
                                //判断集合是否为空
                                if(friends==null||friends.size()<1){
                                    delect.setText(R.string.add_friend);

                                }else{
                                    //判断好友


                                    if(friends.contains(fireid)){
                                        delect.setText(R.string.delect_friend);

                                    }else{
                                        delect.setText(R.string.add_friend);

                                    }
                                }
                            }else {
                                // With no XMPP connection, the roster cannot be read, so the login
                                // screen is opened instead. It is started without a request code,
                                // so its result does not reach onActivityResult.
                                Intent intent = new Intent(PersonDataActivity.this, LoginActivity.class);
                                startActivity(intent);
                            }


                        }
                    }else{
                        isLogin = false;
                        delect.setText(R.string.add_friend);
                    }
                }


                break;

            case 15:
                // Sent by showDialog when XmppUtil.addUsers reports success for the roster
                // request.
                Toast.makeText(PersonDataActivity.this, "邀请已发送", Toast.LENGTH_SHORT).show();

                break;
            case 14:
                Toast.makeText(PersonDataActivity.this, "邀请发送失败", Toast.LENGTH_SHORT).show();

                break;


        }
    };};

}
