/*
 * Shows a static introduction page. The layout is set, the back button is bound, and the text view
 * is filled from a fixed string held in the brief1 field. onClick finishes the activity when the
 * back button is pressed. stringFilter is a separate helper: it turns four full-width punctuation
 * marks into their ASCII forms and strips 『 and 』.
 */
package com.selbemex.view;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selbemex.view.base.BaseActivity;
import com.seltaro.crafter4Android.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 简介和声明页面
 */
public class ActivityReadMe extends BaseActivity {

    private ImageButton ib_back;
    private TextView tv_brief1;
    private TextView tv_brief2;


    @Override
    protected void mySetContentView() {
        setContentView(R.layout.crafter_brief);
    }

    @Override
    protected void initTitleView() {
        ib_back = (ImageButton) findViewById(R.id.ib_brief_back);
    }

    @Override
    protected void initView() {
        tv_brief1 = (TextView) findViewById(R.id.tv_brief_content);
        // brief1 is set by its field initializer, which runs while the object is built, so it
        // already holds the text when the lifecycle hooks call initView.
        tv_brief1.setText(brief1);


    }

    @Override
    protected void initData() {

    }

    @Override
    protected void layout() {
    }

    @Override
    protected void setListener() {
        ib_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_brief_back:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void stopTask() {

    }

    /**
     * 过滤 特殊符号
     */
    public String stringFilter(String str) {
        // Example: "【提示】：好！" becomes "[提示]:好!". Each replaceAll treats its first argument as a
        // regex, which works here because none of these full-width characters is a regex
        // metacharacter.
        String s = str.replaceAll("【", "[").replaceAll("】", "]")
                .replaceAll("！", "!").replaceAll("：", ":");// 替换中文标号
        String regEx = "[『』]"; // 清除『』符号
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(s);
        // The character class removes every 『 and 』, so "『标题』 " becomes "标题 ", and trim then drops
        // the trailing space to give "标题".
        return m.replaceAll("").trim();
    }

    private String brief1 = "\"手工客\"" +
            "是一款专注趣味手工教程制作分享的App" +
            "，其内容与线上\"手工客（handcraft.example)\"网站保持同步。" +
            "\"手工客\"" +
            "聚集了国内众多的手工艺人和手工爱好者，是一个学习手工和分享手工作品的互动社区。" +
            "\"手工客\"" +
            "为您提供源源不断优秀的海内外手工教程和手工资讯，你可以轻松地浏览和查看，并且分享给你的好友。在这里，手工人不再是一个孤单的群体，你可以和其他手工人交流手工心得，分享手工生活。你也可以获取最新最有趣的手工资讯，享受手工带来的美好生活。\n" +
            "我们笃信，平凡的生活总是需要一点调味剂，而手工就是这幸福的\"调味剂\"。我们希望\"手工客\"" +
            "能被更多的人发现和使用，让我们的生活不再只有平凡，还能得到一份属于自己的小幸福和小快乐。";

}
