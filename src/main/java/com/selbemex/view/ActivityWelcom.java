/*
 * Shows the launch splash and decides whether a downloadable start image appears before the app
 * moves to FragmentsController. initView starts a 2.5 s timer thread. When the network is up, it
 * either requests fresh start-image info or loads the cached image URL, going by a cutoff time
 * kept in the "user" preferences. A successful request posts message 1, whose handler picks a big,
 * middle or small URL from theScreenBig, saves it and loads it; the loader's listener then sets
 * isLoadLogoSuccess. The timer's message 0 reads that flag and either leaves at once or
 * cross-fades to the start image and leaves three seconds later.
 */
package com.selbemex.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.selbemex.engine.StatisticsEngine;
import com.selbemex.pbean.LogoInfo;
import com.selbemex.pbean.ProductDynamicResp;
import com.selbemex.util.AutomaticUpdateUserInfo;
import com.selbemex.util.BeanFactory;
import com.selbemex.util.ImageLoaderUtil;
import com.selbemex.util.LogUtil;
import com.selbemex.util.NetUtil;
import com.selbemex.util.PhoneInfoStat;
import com.selbemex.view.base.BaseActivity;
import com.selbemex.view.mainmodule.FragmentsController;
import com.umeng.analytics.MobclickAgent;
import com.seltaro.crafter4Android.R;

/**
 * @ClassName: ActivityWelcom
 * @Description: 欢迎界面
 */
public class ActivityWelcom extends BaseActivity {

    /**
     * Distinct tags for the three screen-height buckets; their values matter only for the equality
     * checks in the handler.
     */
    private final int SCREEN_BIG = 8;
    private final int SCREEN_MIDDLE = 9;
    private final int SCREEN_SMALL = 10;
    /**
     * Set at the end of initView from windHeight. Message 1 can only be handled after initView
     * returns, because onPostExecute and this handler both run on the main thread, so the value is
     * already set when read.
     */
    private int theScreenBig;

    private ImageView siv_welcom;
    private ImageView siv_welcomNew;
    private ImageLoader imageLoader = null;
    /**
     * Written only by the image listener and read only by message 0; if the image finishes after
     * the 2.5 s timer, the splash has already left.
     */
    private boolean isLoadLogoSuccess = false; // 是否成功获取到网络启动图或者是缓存启动图
    /**
     * Kept so stopTask can cancel the request when the activity is destroyed.
     */
    private MyHttpTask<String, Boolean> runningTaskOne;
    private ProductDynamicResp productDynamicResp; // 应用启动时获取的信息
    /**
     * One listener instance is shared by every displayImageForLogo call, so a cached image and a
     * freshly downloaded one set the same flag.
     */
    private AnimateDisplayListenerForLogo displayListenerForLogo = new AnimateDisplayListenerForLogo();
    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void mySetContentView() {
    }

    @Override
    protected void initView() {
        // The layout is set here rather than in mySetContentView, so the views below exist; the
        // base class has already filled windHeight before calling initView.
        setContentView(R.layout.crafter_welcom);
        siv_welcom = (ImageView) findViewById(R.id.iv_wel);
        siv_welcomNew = (ImageView) findViewById(R.id.iv_wel_new);
        siv_welcomNew.setVisibility(View.GONE);
        // Fixed splash timer: after 2500 ms message 0 is posted no matter what the logo request
        // has done, and the handler makes the decision on the main thread.
        new Thread() {
            public void run() {
                SystemClock.sleep(2500);
                handler.sendEmptyMessage(0);
            }

            ;
        }.start();
        PhoneInfoStat phoneInfoStat = new PhoneInfoStat(this); // 用于自动上传手机相关信息
        phoneInfoStat.startThreadUp();
        AutomaticUpdateUserInfo automaticLogin = new AutomaticUpdateUserInfo(this); // 用于自动同步用户更新的资料信息
        automaticLogin.startThreadAutoLogin();

        // 判断启动图信息 如果有 并且已过截止时间 则更新 如果在有效期内则不需要去取启动图信息；
        boolean isNeedGetLogo = true;
        // The cutoff is stored in seconds as a string; an empty value means no start image has
        // been saved yet, so one is requested.
        sp = getSharedPreferences("user", Context.MODE_PRIVATE);
        String logoCutOffTime = sp.getString("logoCutOffTime", "");
        if (!"".equals(logoCutOffTime)) {
            long cutOffTime = Long.parseLong(logoCutOffTime); // 启动图结束显示时间
            String logoUrl = sp.getString("logoUrl", ""); // 启动图url地址
            // The stored seconds are scaled to milliseconds before the comparison, so a stored 60
            // is compared as 60000 ms since the epoch.
            if (System.currentTimeMillis() < (cutOffTime * 1000)) { //如果当前时间小于启动图截止时间 则不需要更新
                isNeedGetLogo = false;
            } else { //如果当前时间大于启动图截止时间则需要更新。并且要删除该启动图的缓存图片信息
                // The expired image is removed from the loader cache; the preference keys stay
                // until message 1 overwrites them.
                if(!"".equals(logoUrl))
                    ImageLoaderUtil.deleteImage(logoUrl,context);
            }
        }
        // Without a network, neither a request nor a cached display happens, so the flag stays
        // false and the timer goes straight to the main screen.
        if (NetUtil.cheackNet(context)) { // 判断网络是否连接 连接则获取启动图
            if (isNeedGetLogo) { // 如果需要则请求网络数据获取启动图
                AsynFillData("http://www.crafts.example/index.php?m=Mob_data&a=start");
            } else { // 如果不需要则取缓存启动图
                String logoUrl = sp.getString("logoUrl", "");
                if (!"".equals(logoUrl)) {
                    displayImageForLogo(context, logoUrl, siv_welcomNew);
                }
            }
        }
        // 判断屏幕
        if (windHeight < 1000) {
            theScreenBig = SCREEN_SMALL;
        } else if (windHeight < 1500) {
            theScreenBig = SCREEN_MIDDLE;
        } else {
            theScreenBig = SCREEN_BIG;
        }
    }

    /**
     * Case 0 comes from the timer thread and case 1 from a successful start-image request; no
     * other message value has a case.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if(!isLoadLogoSuccess){ // 如果未取到启动图 则直接进入主页面
                        Intent intent = new Intent(getApplicationContext(), FragmentsController.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.main_push_up_in, R.anim.wel_push_out);
                        finish();
                    }else{ // 如果取到启动图 则显示启动图
                        // The old splash fades out while the start image fades in, and the next
                        // screen opens 3000 ms later, so this path takes about 5.5 s in total.
                        final Animation myAnimationStart = AnimationUtils.loadAnimation(context, R.anim.crafter_welcom_disappear);
                        final Animation myAnimationStartTwo = AnimationUtils.loadAnimation(context, R.anim.crafter_welcom_show);
                        siv_welcom.setAnimation(myAnimationStart);
                        myAnimationStart.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // Once hidden, the view no longer holds the old splash bitmap.
                                siv_welcom.setImageBitmap(null);
                                siv_welcom.setVisibility(View.GONE);
                            }
                        });
                        siv_welcomNew.setVisibility(View.VISIBLE);
                        siv_welcomNew.startAnimation(myAnimationStartTwo);
                        // postDelayed is this Handler's own method, so the launch runs on the main
                        // thread.
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(getApplicationContext(), FragmentsController.class);
                                startActivity(intent);
                                overridePendingTransition(R.anim.main_push_up_in, R.anim.wel_push_out);
                                finish();
                            }
                        }, 3000);
                    }
                    break;
                case 1:
                    // productDynamicResp is set in onPostExecute just before this message is sent.
                    // The cutoff and URL go into one editor commit, and only when isIsneedload is
                    // true; otherwise the stored image is left as it is.
                    if (productDynamicResp != null) {
                        LogoInfo logoInfo = productDynamicResp.getLogoInfo();
                        if (logoInfo.isIsneedload()) { // 如果获取到的新的启动图则将其缓存到本地 并将截止时间保存到sp中
                            SharedPreferences.Editor edit = sp.edit();
                            // 保存启动图信息
                            edit.putString("logoCutOffTime", logoInfo.getTime());
                            // 获取启动图
                            if (SCREEN_BIG == theScreenBig) {
                                LogUtil.i("url", logoInfo.getBig_url());
                                edit.putString("logoUrl", logoInfo.getBig_url());
                                displayImageForLogo(context, logoInfo.getBig_url(), siv_welcomNew);
                            } else if (SCREEN_MIDDLE == theScreenBig) {
                                LogUtil.i("url", logoInfo.getMiddle_url());
                                edit.putString("logoUrl", logoInfo.getMiddle_url());
                                displayImageForLogo(context, logoInfo.getMiddle_url(), siv_welcomNew);
                            } else {
                                LogUtil.i("url", logoInfo.getSmall_url());
                                edit.putString("logoUrl", logoInfo.getSmall_url());
                                displayImageForLogo(context, logoInfo.getSmall_url(), siv_welcomNew);
                            }
                            // commit writes synchronously; the next launch compares this cutoff in
                            // initView.
                            edit.commit();
                        }
                    }
                    break;
            }
        }

        ;
    };

    /*************************************************************************
     * 开始填充数据要异步线程来做
     ***************************************************************************
     */
    private void AsynFillData(String url) {
        // doInBackground runs the GET off the main thread, and onPostExecute runs on the main
        // thread and reads the parsed start-image data from the same engine instance.
        runningTaskOne = new MyHttpTask<String, Boolean>() {
            private StatisticsEngine statisticsEngine;

            @Override
            protected Boolean doInBackground(String... params) {
                statisticsEngine = BeanFactory.getImpl(StatisticsEngine.class);
                return statisticsEngine.requestByGet(params[0]);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                if (result) {
                    productDynamicResp = statisticsEngine.getStartLogo();
                    if (productDynamicResp != null) {
                        handler.sendEmptyMessage(1);
                    }
                } else {
                    // Message 2 matches no handler case, so after a failed request the timer alone
                    // decides.
                    handler.sendEmptyMessage(2);
                }
                super.onPostExecute(result);
            }
        };
        // Started with execute directly rather than executeProxy; the caller has already checked
        // the network.
        runningTaskOne.execute(url);
    }

    @Override
    protected void initTitleView() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void layout() {
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void stopTask() {
        // Called from BaseActivity.onDestroy. cancel(true) may interrupt the request thread, and a
        // cancelled AsyncTask skips onPostExecute, so no message 1 is posted afterwards.
        if (runningTaskOne != null) {
            runningTaskOne.cancel(true);
            runningTaskOne = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ActivityWelcom");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ActivityWelcom");
        MobclickAgent.onPause(this);
    }

    /**
     * 下载图片 存入缓存
     *
     * @param context   上下文
     * @param url       图片地址
     * @param imageView 图片视图
     */
    public void displayImageForLogo(Context context, String url, ImageView imageView) {
        // The loader singleton is initialised once per activity instance, with five loading
        // threads and one in-memory size per image.
        if (imageLoader == null) { // 首次使用时初始化imageloader
            if (imageLoader == null) {
                imageLoader = ImageLoader.getInstance();
                ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).denyCacheImageMultipleSizesInMemory().threadPoolSize(5).build();
                imageLoader.init(config);
            }
        }
        // Images are cached in memory and on disk. RGB_565 uses two bytes per pixel, so a 1080 by
        // 1920 image takes about 4 MB.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        // Loading is asynchronous; the result reaches isLoadLogoSuccess only through
        // displayListenerForLogo.
        imageLoader.displayImage(url, imageView, options, displayListenerForLogo);
    }

    /**
     * Only completion is handled; a failed or cancelled load leaves the flag false, so the splash
     * goes straight to the main screen.
     */
    private class AnimateDisplayListenerForLogo extends SimpleImageLoadingListener {
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) { // 如果在图片加载完成后 图片不为空则说明取到了缓存图 或者网络缓存图success
                isLoadLogoSuccess = true;
            }
        }
    }
}
