/*
 * Registers a new account. toRegist checks the network, any pending request and the form fields.
 * It then encrypts the email, nickname and both passwords with a key built from a fresh random
 * seed and puts them, with extra fields, into registParams. AsynFillData sends that map through
 * UserEngine on a background task and maps the outcome to one of three message codes posted to
 * handler. handler closes the progress dialog and then takes one of two paths. On success it
 * records an analytics event, saves the login data and seed to the "user" preferences, opens the
 * friends screen and broadcasts the login. Otherwise it shows a failure or network warning.
 */
package com.selbemex.view;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selbemex.ConstantValue;
import com.selbemex.engine.UserEngine;
import com.selbemex.manager.PromptManager;
import com.selbemex.net.HttpClientAdapter;
import com.selbemex.pbean.User;
import com.selbemex.util.AESUtils4;
import com.selbemex.util.ActivityHandover;
import com.selbemex.util.BeanFactory;
import com.selbemex.util.BroadcastUtils;
import com.selbemex.util.NetUtil;
import com.selbemex.util.RandomUtil;
import com.selbemex.util.Utils;
import com.selbemex.view.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;
import com.seltaro.crafter4Android.R;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Function:注册
 */
public class ActivityRegist extends BaseActivity {
    /**
     * Message codes passed from onPostExecute to handler: success when the server reports a true
     * status, fail when it answers without one, no-response when the request itself returns false.
     */
    private final int REGIST_SUCCESS = 0;
    private final int REGIST_FAIL = 1;
    private final int REGIST_NO_RESPONSE = 2;

    private Button bt_gotoLogin;
    private TextView tv_warning;
    private EditText et_mailBox, et_nikeName, et_password1, et_password2,
            et_nikeName_nikeName;

    private SharedPreferences sp;

    private User registUser;
    /**
     * 注册提交参数
     */
    private HashMap<String, String> registParams;

    /**
     * Holds the most recent request so stopTask can cancel it, and so toRegist can pass it to the
     * progress dialog.
     */
    private MyHttpTask<String, Boolean> runningTask;
    // 友盟统计代码
    private HashMap<String, String> statisicsMap;
    /**
     * 密钥
     */
    private String theKey;
    private String url = "http://www.handcraft.example/index.php?m=Mob_member&a=register";
    /**
     * Set when the background request starts and cleared when it finishes. toRegist checks it to
     * refuse a second submission while a request is running.
     */
    private boolean isRegisting = false;

    @Override
    protected void mySetContentView() {
        setContentView(R.layout.crafter_regist);
    }

    @Override
    protected void initTitleView() {
        bt_gotoLogin = (Button) findViewById(R.id.bt_goto_login);
    }

    @Override
    protected void initView() {
        et_mailBox = (EditText) findViewById(R.id.et_user_mailbox);
        et_nikeName = (EditText) findViewById(R.id.et_user_nikename);
        et_nikeName_nikeName = (EditText) findViewById(R.id.et_user_nikename_nikename);
        et_password1 = (EditText) findViewById(R.id.et_regist_user_password);
        et_password2 = (EditText) findViewById(R.id.et_user_verify_password);
        tv_warning = (TextView) findViewById(R.id.tv_regist_warning);
    }

    @Override
    protected void initData() {
        sp = getSharedPreferences("user", MODE_PRIVATE);
        registParams = new HashMap<>();
    }

    @Override
    protected void layout() {
    }

    @Override
    protected void setListener() {
        findViewById(R.id.bt_cancel_regist).setOnClickListener(this);
        findViewById(R.id.bt_regist).setOnClickListener(this);

        bt_gotoLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_cancel_regist:
                this.finish();
                break;

            case R.id.bt_regist:
                toRegist();
                break;

            case R.id.bt_goto_login:
                Intent loginIntent = new Intent(this, ActivityLogin.class);
                ActivityHandover.startActivity(((Activity) context),
                        loginIntent);
                this.finish();
                break;
            default:
                break;
        }
    }

    /**
     * Created when the activity is constructed, so it binds to the main looper and handleMessage
     * runs on the UI thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // The dialog is closed before the switch, so it is dismissed on every outcome.
            PromptManager.closeProgressDialog();
            switch (msg.what) {
                case REGIST_SUCCESS:
                    // 友盟 - 注册成功
                    if (statisicsMap == null) {
                        statisicsMap = new HashMap<String, String>();
                    } else {
                        statisicsMap.clear();
                    }
                    statisicsMap
                            .put("app_channel", Utils.getMetaValue((ActivityRegist.this), "UMENG_CHANNEL"));
                    statisicsMap.put("user_name", registUser.getUsername());
                    statisicsMap.put("user_id", registUser.getUid());
                    MobclickAgent.onEvent(context, "RegistSuccess", statisicsMap);

                    // The stored username and password are the encrypted values from registParams,
                    // not the typed text. They are saved together with the seed that produced
                    // them, under theKey.
                    SharedPreferences.Editor edit = sp.edit();
                    edit.putString("userId", registUser.getUid());
                    edit.putInt("loginType", ConstantValue.TYPE_LOGIN_NORMAL);
                    edit.putBoolean("isNewUser", false);
                    edit.putString("username", registParams.get("email"));
                    edit.putString("password", registParams.get("password"));
                    edit.putString("theKey", registParams.get("key"));
                    edit.commit();
                    // The new activity is started and the login broadcast is sent before finish,
                    // so both happen while this activity's context is still valid.
                    Intent intent = new Intent(context, ActivityPlatFriends.class);
                    intent.putExtra("loginType", ConstantValue.TYPE_LOGIN_NORMAL);
                    ActivityHandover.startActivity(((Activity) context), intent);
                    BroadcastUtils.sendLoginBroad(context, registUser);
                    finish();
                    break;
                case REGIST_FAIL:
                    // 服务端无有效结果时 registUser 可能为 null
                    String failMsg = registUser != null ? registUser.getMsg() : "";
                    Utils.showToastReal(ActivityRegist.this,
                            "注册失败" + failMsg,
                            Toast.LENGTH_SHORT);
                    tv_warning.setText("*" + failMsg);
                    break;
                case REGIST_NO_RESPONSE:
                    Utils.showToast(ActivityRegist.this, getString(R.string.net_not_good), Toast.LENGTH_SHORT);
                    tv_warning.setText("*" + getResources().getString(R.string.net_not_good));
                    break;
            }
        }

        ;
    };

    /**
     * Each call builds a new task that captures the given map. executeProxy(url) hands the url to
     * doInBackground as params[0].
     */
    private void AsynFillData(String url, HashMap<String, String> registParams) {
        runningTask = new MyHttpTask<String, Boolean>() {
            private UserEngine userEngine;

            protected Boolean doInBackground(String... params) {
                // The flag is cleared in finally, so an exception thrown by requestUser cannot
                // leave it stuck on true and block every later registration.
                isRegisting = true;

                userEngine = BeanFactory.getImpl(UserEngine.class);
                try {
                    return userEngine.requestUser(params[0], registParams);
                } finally {
                    isRegisting = false;
                }
            }

            ;

            // A true result means the request completed. Success also needs a non-null user whose
            // status is true; a null user or a false status both count as failure.
            @Override
            protected void onPostExecute(Boolean result) {
                if (result) {
                    // userEngine is the instance created in doInBackground and kept in this task,
                    // so the user read here is the one that request produced.
                    registUser = userEngine.getRegistUser();
                    if (registUser != null) {
                        if (registUser.isStatus()) {
                            handler.sendEmptyMessage(REGIST_SUCCESS);
                        } else {
                            handler.sendEmptyMessage(REGIST_FAIL);
                        }
                    } else {
                        handler.sendEmptyMessage(REGIST_FAIL);
                    }
                } else {
                    handler.sendEmptyMessage(REGIST_NO_RESPONSE);
                }
                super.onPostExecute(result);
            }

            ;
        };
        runningTask.executeProxy(url);
    }

    @Override
    public void stopTask() {
        // Cancels with interruption and drops the reference, so a second call does nothing.
        if (runningTask != null) {
            runningTask.cancel(true);
            runningTask = null;
        }
    }

    /**
     * 进行注册
     */
    private void toRegist() {
        // The network check comes first. When the network is available the old warning is cleared
        // before any other check runs.
        if (!NetUtil.cheackNet(context)) {
            tv_warning.setText("请检查网络");
            return;
        } else {
            tv_warning.setText("");
        }
        // Uses the flag set by the background task to turn away repeated taps on the register
        // button.
        if (isRegisting) {
            Utils.showToastReal(ActivityRegist.this, "正在注册...", Toast.LENGTH_SHORT);
            return;
        }

        String mailBox = et_mailBox.getText().toString().trim();
        String nikeName = et_nikeName.getText().toString().trim();
        String password1 = et_password1.getText().toString().trim();
        String password2 = et_password2.getText().toString().trim();
        String nikeName_nikeName = et_nikeName_nikeName.getText().toString()
                .trim();

        if (mailBox == null | nikeName == null | password1 == null
                | password2 == null) {
            Utils.showToastReal(ActivityRegist.this, "信息不完善,请完善个人信息",
                    Toast.LENGTH_SHORT);
            tv_warning.setText("*信息不完善,请完善个人信息");
            return;
        }

        // Length is measured after trimming, so leading and trailing spaces do not count. "ab"
        // fails this check, and 26 characters fail the next one.
        if (nikeName.length() < 3) {
            Utils.showToastReal(ActivityRegist.this, "昵称在3~25字符之间",
                    Toast.LENGTH_SHORT);
            tv_warning.setText("*昵称过短");
            return;
        }

        if (nikeName.length() > 25) {
            Utils.showToastReal(ActivityRegist.this, "昵称在3~25字符之间",
                    Toast.LENGTH_SHORT);
            tv_warning.setText("*昵称过长");
            return;
        }

        // The email is validated only after the nickname checks pass, so the user sees one warning
        // at a time, in this order.
        if (!isEmail(mailBox)) {
            Utils.showToastReal(ActivityRegist.this, "邮箱格式不合法，请重新输入",
                    Toast.LENGTH_SHORT);
            tv_warning.setText("*邮箱格式不合法，请重新输入");
            return;
        }

        // The allowed range is inclusive: 5 and 25 characters pass, 4 and 26 fail.
        if (password1.length() < 5 || password1.length() > 25) {
            Utils.showToastReal(ActivityRegist.this, "密码长度为5-25",
                    Toast.LENGTH_SHORT);
            tv_warning.setText("*密码不合法");
            return;
        }

        if (!password2.equals(password1)) {
            Utils.showToastReal(ActivityRegist.this, "两次密码不一致，请重新输入",
                    Toast.LENGTH_SHORT);
            tv_warning.setText("*两次密码不一致，请重新输入");
            return;
        }
        // 每次注册随机生成密钥
        theKey = RandomUtil.getRawSeed4();

        // The map is reused across attempts. Clearing it stops nname or token from an earlier
        // attempt being sent when they are absent now.
        registParams.clear();

        String emailEncry = AESUtils4.encrypt(mailBox, "saiwai" + theKey
                + "saiwai");
        String nicknameEncry = AESUtils4.encrypt(nikeName, "saiwai" + theKey
                + "saiwai");
        String passwordEncry = AESUtils4.encrypt(password1, "saiwai" + theKey
                + "saiwai");
        String password2Encry = AESUtils4
                .encrypt(password2, "saiwai" + theKey + "saiwai");

        registParams.put("email", emailEncry);// 用户邮箱
        registParams.put("nickname", nicknameEncry);// 昵称
        registParams.put("password", passwordEncry);// 密码
        registParams.put("repassword", password2Encry);// 再次输入的密码
        registParams.put("key", theKey);// 密钥
        // The second nickname is optional. It is sent unencrypted, and only when not empty.
        if (nikeName_nikeName != null && nikeName_nikeName.length() > 0) {
            registParams.put("nname", nikeName_nikeName);
        }

        // The token is added only when preferences hold a non-empty value, since the default is
        // "".
        String token = sp.getString("token", "");
        if (!"".equals(token)) {
            registParams.put("token", token);
        }
        registParams.put("sex", "0");
        registParams.put("name", "sample_name");
        // Clears HttpClientAdapter's cookie store before the request task is created and started.
        HttpClientAdapter.clearCookieStore();
        AsynFillData(url, registParams);
        // Called after AsynFillData, so the dialog receives the task that was just started rather
        // than an earlier one.
        PromptManager.showProgressDialog(ActivityRegist.this, "注册中...",
                runningTask);
        tv_warning.setText("");
        Utils.showToast(ActivityRegist.this, mailBox + "-'\n'-" + nikeName, Toast.LENGTH_SHORT);
    }

    /****
     * 邮箱的正则判断
     *
     * @return true为合法
     */
    public boolean isEmail(String email) {
        String str = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern p = Pattern.compile(str);
        Matcher m = p.matcher(email);
        return m.matches();
    }
}
