/*
 * Runs a login screen that signs a user in either with a typed username and password or through a
 * social platform (Sina Weibo, Tencent Weibo, QQ or Douban), then saves and broadcasts the result.
 * Both paths fill the shared loginParams map, set currentLoginType and call AsynFillData.
 * AsynFillData runs a background request through UserEngine and reports the outcome by posting a
 * message code to handler. The handler writes the user into the "user" SharedPreferences, updates
 * GloableParams, may open a friends screen on the first login, logs an analytics event and closes
 * the screen. isLogining and runningTask keep one request at a time, stopTask cancels it, and
 * onResume refills the fields from credentials saved by an earlier normal login.
 */
package com.selbemex.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.selbemex.ConstantValue;
import com.selbemex.GloableParams;
import com.selbemex.engine.UserEngine;
import com.selbemex.manager.PromptManager;
import com.selbemex.net.HttpClientAdapter;
import com.selbemex.pbean.User;
import com.selbemex.util.AESUtils4;
import com.selbemex.util.ActivityHandover;
import com.selbemex.util.BeanFactory;
import com.selbemex.util.BroadcastUtils;
import com.selbemex.util.LogUtil;
import com.selbemex.util.NetUtil;
import com.selbemex.util.RandomUtil;
import com.selbemex.util.Utils;
import com.selbemex.view.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.MultiStatus;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMSsoHandler;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.db.OauthHelper;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.seltaro.crafter4Android.R;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Registers itself as the click listener for every button, so all taps arrive in onClick and are
 * dispatched by view id.
 */
public class ActivityLogin extends BaseActivity {

    private String TAG = "ActivityLogin";
    private View bt_cancel, bt_login;
    private EditText et_userName, et_password;
    private ImageButton ib_clearUser;
    private Button bt_gotoLOGIN, bt_loginSina, bt_loginTqq, bt_loginQQ, bt_loginDouban;
    private TextView tv_warning;
    /**
     * Request parameters shared by both login paths. Each attempt clears and refills it. The
     * handler reads it again after success to decide what to save, so it must still hold the sent
     * values when the message arrives.
     */
    private HashMap<String, String> loginParams;
    /**
     * Message codes that onPostExecute posts to handler: a server-confirmed login, a server
     * refusal, or no usable reply.
     */
    private final int LOGIN_SUCCESS = 0, LOGIN_FAIL = 1, LOGIN_NO_RESPONSE = 2;
    /**
     * Set on the UI thread in onPostExecute from the engine's parsed reply and read by handler.
     * LOGIN_FAIL uses it without a null check, which works only because that code is posted only
     * when the user is non-null.
     */
    private User loginUser;
    private SharedPreferences sp;
    /**
     * The current request task. It is handed to the progress dialog and cancelled in stopTask. It
     * is null before the first request.
     */
    private BaseActivity.MyHttpTask<String, Boolean> runningTask;
    /**
     * Volatile because the background thread clears it in doInBackground while the UI thread reads
     * it in onClick.
     */
    private volatile boolean isLogining = false;
    /**
     * Created lazily and reused for each LoginSuccess analytics event, cleared before refilling.
     */
    private HashMap<String, String> statisicsMap;

    /**
     * 登录参数： int : 100--新浪微博,101-- 腾讯微博哦,102 --qq,103 --豆瓣
     */
    private int currentLoginType = 0;
    /**
     * Social service configured in initData and used for OAuth, fetching profile data, following
     * an account, and looking up SSO handlers in onActivityResult.
     */
    private UMSocialService mController;

    @Override
    protected void mySetContentView() {
        setContentView(R.layout.crafter_login);
    }

    @Override
    protected void initData() {
        loginParams = new HashMap<>();
        // The "user" preferences file is shared by onResume (prefill), the handler (save after
        // success) and showClearUserNoti (remove).
        sp = getSharedPreferences("user", MODE_PRIVATE);
        mController = UMServiceFactory.getUMSocialService("com.umeng.login", RequestType.SOCIAL);
        // 配置需要分享的相关平台
        mController.getConfig().setSsoHandler(new SinaSsoHandler());
        mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
        // 添加qq平台
        mController.getConfig().supportQQPlatform(this, "www.crafts.example");
    }

    @Override
    protected void initTitleView() {
        // Cast to TextView but kept as View, since only click listeners are attached.
        bt_cancel = (TextView) findViewById(R.id.bt_cancel_login);
        bt_login = (TextView) findViewById(R.id.bt_login);
    }

    @Override
    protected void initView() {
        et_userName = (EditText) findViewById(R.id.et_user_name);
        et_password = (EditText) findViewById(R.id.et_user_password);
        ib_clearUser = (ImageButton) findViewById(R.id.ib_clear_user);
        // The clear button starts hidden and becomes visible only through the focus listener
        // below.
        ib_clearUser.setVisibility(View.INVISIBLE);
        // 去注册
        bt_gotoLOGIN = (Button) findViewById(R.id.bt_goto_regist);
        tv_warning = (TextView) findViewById(R.id.tv_login_warning);
        bt_loginSina = (Button) findViewById(R.id.bt_login_sina);
        bt_loginTqq = (Button) findViewById(R.id.bt_login_tqq);
        bt_loginQQ = (Button) findViewById(R.id.bt_login_qq);
        bt_loginDouban = (Button) findViewById(R.id.bt_login_douban);
    }

    @Override
    protected void layout() {

    }

    @Override
    protected void setListener() {
        bt_cancel.setOnClickListener(this);
        bt_login.setOnClickListener(this);
        bt_gotoLOGIN.setOnClickListener(this);
        ib_clearUser.setOnClickListener(this);
        // Shows the clear button only when the username field gains focus while holding text.
        // Losing focus always hides it. Typing alone does not change it, because only focus
        // changes are observed.
        et_userName.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    String userRealName = et_userName.getText().toString().trim();
                    if (userRealName != null && userRealName.length() != 0) {
                        ib_clearUser.setVisibility(View.VISIBLE);
                    }
                } else {
                    ib_clearUser.setVisibility(View.INVISIBLE);
                }
            }
        });
        // 第三方登陆
        bt_loginSina.setOnClickListener(this);
        bt_loginTqq.setOnClickListener(this);
        bt_loginQQ.setOnClickListener(this);
        bt_loginDouban.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each case matches a view id registered in setListener. Ids without a case are ignored.
        switch (v.getId()) {
            case R.id.bt_cancel_login:
                finish();
                break;
            case R.id.bt_login:
                // 判断网络是否可用
                if (!NetUtil.cheackNet(context)) {
                    Utils.showToastReal(context, getString(R.string.net_out), Toast.LENGTH_SHORT);
                    return;
                }
                tv_warning.setText("");
                // Blocks a second request while one is in flight. The flag is set in AsynFillData
                // and cleared when the background work ends or the task fails to start.
                if (isLogining) {
                    Utils.showToast(ActivityLogin.this, "正在登陆...", Toast.LENGTH_SHORT);
                    return;
                }
                // Both values are trimmed first, so surrounding spaces do not count toward the
                // length limits below.
                final String userName = et_userName.getText().toString().trim();
                String userPassword = et_password.getText().toString().trim();
                if (userName == null | userPassword == null) {
                    Utils.showToast(ActivityLogin.this, "请输入用户名和密码", Toast.LENGTH_SHORT);
                    tv_warning.setText("请输入用户名和密码");
                    return;
                } else {
                    // 判断是否是邮箱
                    if (userName.length() < 3 && !isEmail(userName)) {
                        Utils.showToastReal(ActivityLogin.this, "用户名在3~25字符之间", Toast.LENGTH_SHORT);
                        tv_warning.setText("*用户名过短");
                        return;
                    } else if (userName.length() > 25 && !isEmail(userName)) {
                        Utils.showToastReal(ActivityLogin.this, "用户名在3~25字符之间", Toast.LENGTH_SHORT);
                        tv_warning.setText("*用户名过长");
                        return;
                    }
                    // 密码不合法
                    else if (userPassword.length() < 5 || userPassword.length() > 20) {
                        Utils.showToastReal(ActivityLogin.this, "用户密码在5~20个字符之间", Toast.LENGTH_SHORT);
                        tv_warning.setText("*用户密码不合法");
                        return;
                    } else {
                        // 生成一个key
                        String theKey = RandomUtil.getRawSeed4();
                        // 清空存放参数的hashmap
                        loginParams.clear();
                        // If encryption throws, the method returns after printing the trace. No
                        // dialog is shown, no request starts and isLogining is not touched.
                        try {
                            // 加密密码
                            String passEncry = AESUtils4.encrypt(userPassword, "saiwai" + theKey + "saiwai");
                            // 加密用户名
                            String nameEncry = AESUtils4.encrypt(userName, "saiwai" + theKey + "saiwai");
                            loginParams.put("username", nameEncry);
                            loginParams.put("password", passEncry);// 加密
                            loginParams.put("key", theKey);// 解密的key
                            loginParams.put("name", "appclient");// 固定写法
                            // A stored token is sent only when present. The default "" means none
                            // is saved, and then the field is left out.
                            String token = sp.getString("token", "");
                            if (!(token.equals(""))) {
                                loginParams.put("token", token);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                        // 登录请求类型默认为 普通登录
                        currentLoginType = ConstantValue.TYPE_LOGIN_NORMAL;
                        // 隐藏输入键盘
                        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                                getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        // 清除cookie
                        HttpClientAdapter.clearCookieStore();

                        String url = "https://www.crafts.example/index.php?m=Mob_member&a=cookielogin";
                        // Starts the request and sets runningTask. That is why the progress dialog
                        // below is shown only after this call, so it receives the new task.
                        AsynFillData(url, loginParams);
                        // 显示进度条
                        PromptManager.showProgressDialog(ActivityLogin.this, "登录中...", runningTask);
                    }
                }
                break;
            /**
             * 点击了x ，清除登录用户
             */
            case R.id.ib_clear_user:
                // Asks for confirmation before removing saved credentials.
                showClearUserNoti();
                break;
            // 使用新浪登录
            case R.id.bt_login_sina:
                anthorization(SHARE_MEDIA.SINA);
                break;
            /**
             * 腾讯微博 登录
             */
            case R.id.bt_login_tqq:
                anthorization(SHARE_MEDIA.TENCENT);
                break;
            /**
             * qq 登录
             */
            case R.id.bt_login_qq:
                // 检查是否安装了QQ客户端
                PackageInfo packageInfo = null;
                try {
                    // getPackageInfo throws NameNotFoundException when the package is not
                    // installed. The catch keeps packageInfo null, and the user is then asked to
                    // install the client.
                    packageInfo = getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
                } catch (
                        PackageManager.NameNotFoundException e
                        )

                {
                    packageInfo = null;
                    e.printStackTrace();
                }
                if (packageInfo == null) {
                    Utils.showToastReal(context, "请安装QQ客户端...", Toast.LENGTH_SHORT);
                } else {
                    anthorization(SHARE_MEDIA.QQ);
                }
                break;
            /**
             * 豆瓣登录
             */
            case R.id.bt_login_douban:
                anthorization(SHARE_MEDIA.DOUBAN);
                break;

            // 免费注册
            case R.id.bt_goto_regist:
                // 提示设置为空
                tv_warning.setText("");
                // Opens registration and closes this screen, so returning from registration does
                // not land back here.
                Intent loginIntent = new Intent(ActivityLogin.this, ActivityRegist.class);
                ActivityHandover.startActivity((Activity) context, loginIntent);
                ActivityLogin.this.finish();
                break;

            default:
                break;
        }
    }

    /**
     * Created when the activity object is built on the main thread, so handleMessage runs on that
     * thread and can touch views and preferences.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOGIN_SUCCESS:
                    if (loginUser != null) {
                        // Checked again here because the message code alone does not carry the
                        // user.
                        if (loginUser.isStatus()) {
                            // 保存key和登录类型到GloableParams中
                            GloableParams.theKey = loginParams.get("key");
                            GloableParams.loginType = currentLoginType;
                            // Read before the editor writes false below. Only the first successful
                            // login on this data store sees true and opens the friends screen.
                            boolean isNewUser = sp.getBoolean("isNewUser", true);
                            // 登录成功,保存用户信息
                            SharedPreferences.Editor edit = sp.edit();

                            edit.putString("userId", loginUser.getUid());
                            edit.putInt("loginType", currentLoginType);
                            edit.putBoolean("isNewUser", false);

                            // Third-party logins save the open profile fields, and the seed under
                            // "theKey" with the numeric type appended, so each platform keeps its
                            // own entry. A normal login saves the encrypted username and password
                            // and the seed under plain "theKey", which onResume later uses to
                            // decrypt them.
                            if (ConstantValue.TYPE_LOGIN_NORMAL != currentLoginType) {
                                edit.putString("open_uid", loginParams.get("open_uid"));
                                edit.putString("open_type", loginParams.get("open_type"));
                                edit.putString("email", loginParams.get("email"));
                                edit.putString("user_name", loginParams.get("user_name"));
                                edit.putString("sex", loginParams.get("sex"));
                                edit.putString("userPic", loginUser.getFace_pic());// 保存用户头像
                                edit.putString("theKey" + currentLoginType, loginParams.get("key"));
                            } else {
                                edit.putString("username", loginParams.get("username"));
                                edit.putString("password", loginParams.get("password"));
                                edit.putString("theKey", loginParams.get("key"));
                                edit.putString("userPic", loginUser.getFace_pic());// 保存用户头像
                            }
                            // commit writes synchronously, so the data is stored before the
                            // broadcast and finish below.
                            edit.commit();
                            // 第一次登录
                            if (isNewUser) {
                                Intent intent = new Intent(context, ActivityPlatFriends.class);
                                if (currentLoginType == ConstantValue.TYPE_LOGIN_SINA) {
                                    // 设置登录类型
                                    intent.putExtra("loginType", currentLoginType);
                                    ActivityHandover.startActivity((Activity) context, intent);
                                } else if (currentLoginType == ConstantValue.TYPE_LOGIN_TENCENT) {
                                    // 设置登录类型
                                    intent.putExtra("loginType", currentLoginType);
                                    ActivityHandover.startActivity((Activity) context, intent);
                                } else if (currentLoginType == ConstantValue.TYPE_LOGIN_DOUBAN) {
                                    // 设置登录类型
                                    intent.putExtra("loginType", currentLoginType);
                                    ActivityHandover.startActivity((Activity) context, intent);
                                } else if (currentLoginType == ConstantValue.TYPE_LOGIN_QQ) {
                                    // 设置登录类型
                                    intent.putExtra("loginType", currentLoginType);
                                    ActivityHandover.startActivity((Activity) context, intent);
                                } else if (currentLoginType == ConstantValue.TYPE_LOGIN_NORMAL) {
                                    // 设置登录类型
                                    intent.putExtra("loginType", currentLoginType);
                                    ActivityHandover.startActivity((Activity) context, intent);
                                }
                            }
                            // The analytics map is reused across logins. It is cleared so values
                            // from a previous event do not carry over.
                            if (statisicsMap == null) {
                                statisicsMap = new HashMap<>();
                            } else {
                                statisicsMap.clear();
                            }
                            statisicsMap.put("app_channel", Utils.getMetaValue(ActivityLogin.this, "UMENG_CHANNEL"));
                            statisicsMap.put("user_name", loginUser.getUsername());
                            statisicsMap.put("user_id", loginUser.getUid());
                            statisicsMap.put("loginType", currentLoginType + "");
                            MobclickAgent.onEvent(context, "LoginSuccess", statisicsMap);
                            Utils.showToastReal(ActivityLogin.this, "登录成功", Toast.LENGTH_SHORT);
                            // Other components learn of the login from this broadcast. The screen
                            // then closes itself.
                            BroadcastUtils.sendLoginBroad(context, loginUser);// 发送广播
                            finish();
                        } else {
                            // Shows the server's message when a user arrives with a false status.
                            Utils.showToastReal(context, loginUser.getMsg(), Toast.LENGTH_SHORT);
                        }
                    }
                    break;
                case LOGIN_FAIL:
                    // Shows the server's reason with a leading "*", the same marker the local
                    // validation warnings use.
                    tv_warning.setText("*" + loginUser.getMsg());
                    break;
                case LOGIN_NO_RESPONSE:
                    // Used both when the request returned false and when no user could be read
                    // from the reply.
                    tv_warning.setText("*" + getResources().getString(R.string.net_not_good));
                    Utils.showToast(ActivityLogin.this, getString(R.string.net_not_good), Toast.LENGTH_SHORT);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 异步获取服务器端的数据
     */
    private void AsynFillData(String url, final HashMap<String, String> loginParams) {

        // Set before the task is built, so a tap arriving during setup is already blocked.
        isLogining = true;
        runningTask = new MyHttpTask<String, Boolean>() {
            private UserEngine userEngine;

            @Override
            protected Boolean doInBackground(String... params) {
                // The engine is fetched on the background thread and kept in the task field, so
                // onPostExecute can read the parsed user from the same instance.
                userEngine = BeanFactory.getImpl(UserEngine.class);
                try {
                    return userEngine.requestUser(params[0], loginParams);
                } finally {
                    // The finally block clears the flag as soon as the request returns or throws.
                    // This happens before onPostExecute runs on the UI thread.
                    isLogining = false;
                }
            }

            @Override
            protected void onPostExecute(Boolean result) {
                PromptManager.closeProgressDialog();
                // true means the engine finished its request. A login can still be refused, which
                // is decided by the user's status below.
                if (result) {
                    // 拿到用户
                    loginUser = userEngine.getLoginUser();
                    // 判断登录是否成功
                    if (loginUser != null) {
                        if (loginUser.isStatus()) {
                            handler.sendEmptyMessage(LOGIN_SUCCESS);
                        } else {
                            // 登录失败提示
                            handler.sendEmptyMessage(LOGIN_FAIL);
                        }

                    } else {
                        handler.sendEmptyMessage(LOGIN_NO_RESPONSE);
                    }
                } else {
                    handler.sendEmptyMessage(LOGIN_NO_RESPONSE);
                }
                super.onPostExecute(result);
            }

        };

        // executeProxy returning null means the task never started. The flag is reset so the next
        // tap is not blocked forever.
        if (runningTask.executeProxy(new String[]{url}) == null) {
            isLogining = false;// 无网络时任务未执行
        }
    }

    /**
     * 判断是否是邮箱地址
     */
    public boolean isEmail(String str) {
        // 正则表达式
        String regex = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        // 编译正则表达式
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    /**
     * On confirm, removes the normal-login credentials, user id and unread count, then empties
     * both fields and logs out globally. The token, isNewUser and third-party entries are kept.
     */
    public void showClearUserNoti() {
        new AlertDialog.Builder(context).setIcon(R.drawable.ic_launcher).setTitle(R.string.app_name)
                .setMessage("清除账号").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SharedPreferences.Editor editClear = sp.edit();
                editClear.remove("theKey");
                editClear.remove("username");
                editClear.remove("password");
                editClear.remove("userId");
                editClear.remove("noReadCount");
                editClear.commit();
                // 清空输入框
                et_userName.setText("");
                et_password.setText("");
                GloableParams.logOutUser();
            }


        }).setNegativeButton("取消", null).show();
    }

    /**
     * 授权。如果授权成功，则获取用户信息(平台的枚举)
     */
    public void anthorization(final SHARE_MEDIA platform) {

        // Like the normal login, a missing network stops here before the dialog is shown.
        if (!NetUtil.cheackNet(context)) {
            Utils.showToastReal(context, getString(R.string.net_out), Toast.LENGTH_SHORT);
            return;
        } else {
            // 显示进度条
            PromptManager.showProgressDialog(ActivityLogin.this, "登录中...", runningTask);
            // If the platform is not yet authorized, OAuth runs first and MyUMAuthListener fetches
            // the profile on success. Otherwise the profile is fetched right away. In both cases
            // the dialog is closed later by the result or error path.
            if (!OauthHelper.isAuthenticated(getApplicationContext(), platform)) {
                MyUMAuthListener authListener = new MyUMAuthListener();
                mController.doOauthVerify(this, platform, authListener);
            } else {
                getPlatformInfo(platform);

            }
        }

    }

    /**
     * 获取所选平台的相关信息(异步)
     */
    public void getPlatformInfo(final SHARE_MEDIA platform) {
        // Runs the request asynchronously. onComplete either builds the login parameters and
        // starts the request, or closes the dialog on failure.
        mController.getPlatformInfo(this, platform, new SocializeListeners.UMDataListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(int status, Map<String, Object> info) {
                // Only status 200 with a non-null map counts as success. Anything else closes the
                // dialog and logs the status.
                if (status == 200 && info != null) {
                    // 生成一个key
                    String theKey = RandomUtil.getRawSeed4();
                    // 登录类型
                    switch (platform) {
                        // 新浪微博登录
                        case SINA:
                            // Each case sets the login type, clears the map, and reads uid,
                            // screen_name and profile_image_url from info with toString. The two
                            // weibo cases also read gender. Douban and QQ send "0" as sex instead.
                            currentLoginType = ConstantValue.TYPE_LOGIN_SINA;
                            loginParams.clear();
                            loginParams.put("key", theKey);
                            // 加密唯一标识
                            String openIdEncr = AESUtils4.encrypt(info.get("uid").toString(), "saiwai" + theKey
                                    + "saiwai");
                            loginParams.put("open_uid", openIdEncr);
                            loginParams.put("open_type", "sina");
                            loginParams.put("email", "");
                            loginParams.put("user_name", info.get("screen_name").toString());
                            loginParams.put("sex", info.get("gender").toString());
                            loginParams.put("avata_url", info.get("profile_image_url").toString());
                            break;
                        // 腾讯微博登录
                        case TENCENT:
                            currentLoginType = ConstantValue.TYPE_LOGIN_TENCENT;
                            loginParams.clear();
                            loginParams.put("key", theKey);
                            // 加密唯一标识
                            String tencentIdEncr = AESUtils4.encrypt(info.get("uid").toString(), "saiwai" + theKey + "saiwai");
                            loginParams.put("open_uid", tencentIdEncr);
                            loginParams.put("open_type", "tqq");
                            loginParams.put("email", "");
                            loginParams.put("user_name", info.get("screen_name").toString());
                            loginParams.put("sex", info.get("gender").toString());
                            loginParams.put("avata_url", info.get("profile_image_url").toString());
                            break;
                        // 豆瓣登录
                        case DOUBAN:
                            currentLoginType = ConstantValue.TYPE_LOGIN_DOUBAN;
                            loginParams.clear();
                            loginParams.put("key", theKey);
                            // 加密唯一标识
                            String doubanIdEncr = AESUtils4.encrypt(info.get("uid").toString(), "saiwai" + theKey
                                    + "saiwai");
                            loginParams.put("open_uid", doubanIdEncr);
                            loginParams.put("open_type", "douban");
                            loginParams.put("email", "");
                            loginParams.put("user_name", info.get("screen_name").toString());
                            loginParams.put("sex", "0");
                            loginParams.put("avata_url", info.get("profile_image_url").toString());
                            break;
                        // QQ登录
                        case QQ:
                            currentLoginType = ConstantValue.TYPE_LOGIN_QQ;
                            loginParams.clear();
                            loginParams.put("key", theKey);
                            // 加密唯一标识
                            String qqIdEncr = AESUtils4.encrypt(info.get("uid").toString(), "saiwai" + theKey
                                    + "saiwai");
                            loginParams.put("open_uid", qqIdEncr);
                            loginParams.put("open_type", "qq");
                            loginParams.put("email", "");
                            loginParams.put("user_name", info.get("screen_name").toString());
                            loginParams.put("sex", "0");
                            loginParams.put("avata_url", info.get("profile_image_url").toString());
                            break;
                        // Only the four platforms wired to buttons reach this callback through
                        // anthorization.
                        default:
                            break;
                    }
                    // These fields are added for every platform after the switch, matching what
                    // the normal login sends.
                    loginParams.put("name", "appclient");// 固定写法
                    String token = sp.getString("token", "");
                    if (!(token.equals(""))) {
                        loginParams.put("token", token);
                    }
                    // 第三方登录地址
                    String url = "https://www.crafts.example/index.php?m=Mob_member&a=OAuth";
                    // Reuses the normal request path. The handler then treats the result as a
                    // third-party login because currentLoginType is no longer the normal type.
                    AsynFillData(url, loginParams);

                } else {
                    PromptManager.closeProgressDialog();
                    Log.d("TestData", "发生错误：" + status);
                }
            }
        });
    }

    /**
     * 通过授权实现的回调,必须要有
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // SSO clients return through the activity result. The handler registered for this request
        // code must get the result, or the OAuth listener never completes.
        super.onActivityResult(requestCode, resultCode, data);
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * 实现自己的监听器
     */
    private class MyUMAuthListener implements SocializeListeners.UMAuthListener {

        @Override
        public void onError(SocializeException e, SHARE_MEDIA platform) {
            // Any authorization error closes the dialog opened in anthorization, so the screen is
            // not left blocked.
            PromptManager.closeProgressDialog();
            Utils.showToastReal(context, "出错了~亲", Toast.LENGTH_SHORT);
            Log.i(TAG, "请求授权出错了");
        }

        @Override
        public void onComplete(Bundle value, SHARE_MEDIA platform) {
            // 当返回值代表成功
            if (value != null && !TextUtils.isEmpty(value.getString("uid"))) {
                // Success requires a bundle with a non-empty uid. The profile is then fetched, and
                // for Sina or Tencent the listed account is followed in parallel.
                Log.i(TAG, "请求授权成功了");
                getPlatformInfo(platform);
                // 关注官方微博
                if (SHARE_MEDIA.SINA == platform) {
                    attentionOfficial(platform, "1000000001");
                } else if (SHARE_MEDIA.TENCENT == platform) {
                    attentionOfficial(platform, "craftofficial");
                }
            } else {
                // A missing uid counts as a failed authorization. The dialog is closed and nothing
                // is sent.
                PromptManager.closeProgressDialog();
                Utils.showToastReal(context, "授权失败", Toast.LENGTH_SHORT);
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // Cancelling only closes the dialog. No request is sent and no state changes.
            PromptManager.closeProgressDialog();
            Log.i(TAG, "请求授权取消了");
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
            // Only logs. The dialog was already shown in anthorization.
            Log.i(TAG, "请求授权开始了");
        }
    }

    @Override
    protected void onResume() {
        // 取得theKey与name
        String theKey = sp.getString("theKey", "");
        // Prefills the fields only when both encrypted values exist. They are decrypted with the
        // key rebuilt from the saved seed and must both decrypt to non-null. Third-party logins do
        // not save these entries, so only normal logins are restored.
        String nameEncrypt = sp.getString("username", "");
        String passwordEncrypt = sp.getString("password", "");
        if (!"".equals(nameEncrypt) && !"".equals(passwordEncrypt)) {
            String realName = AESUtils4.desEncrypt(nameEncrypt, "saiwai" + theKey + "saiwai");
            String realPass = AESUtils4.desEncrypt(passwordEncrypt, "saiwai" + theKey + "saiwai");
            if (realName != null && realPass != null) {
                et_userName.setText(realName.trim());
                et_password.setText(realPass.trim());
            }
        }
        // Starts page timing for analytics. It is paired with onPageEnd in onPause using the same
        // name.
        MobclickAgent.onPageStart(ActivityLogin.class.getSimpleName());
        super.onResume();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPageEnd(ActivityLogin.class.getSimpleName());
        super.onPause();
    }

    /**
     * 关注官方微博
     */
    public void attentionOfficial(SHARE_MEDIA platForm, String officialId) {
        // The follow request's outcome is only logged at status 200. A failure does not affect the
        // login.
        mController.follow(context, platForm, new SocializeListeners.MulStatusListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(MultiStatus multiStatus, int status, SocializeEntity socializeEntity) {
                if (status == 200) {
                    LogUtil.i(TAG, "关注官方微博成功...");
                }
            }
        }, officialId);
    }

    @Override
    protected void stopTask() {
        // Cancels any running request and resets the flag, so a later tap can start a new login.
        if (runningTask != null) {
            runningTask.cancel(true);
        }
        runningTask = null;
        isLogining = false;
    }
}
