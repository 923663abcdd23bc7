package com.bralefen.sdk.user.bean;

import com.bralefen.sdk.hjdata.bean.AuthorBean;

/**
 * 用户接口的结果事件. type: 1 激活, 5 验证码短信, 6 改资料, 7 设置, 14 手机登录, 15 密码登录, 30 图形验证码, 31 取资料.
 */
public class UserBean {
    public int type;
    public int errno;
    public String errmsg;
    public String captcha;
    public AuthorBean anchorBean;

    public UserBean() {
    }

    public UserBean(int type) {
        this.type = type;
    }
}
