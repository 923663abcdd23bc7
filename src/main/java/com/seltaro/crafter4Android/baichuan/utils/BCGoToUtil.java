/*
 * Opens Taobao trade pages through the Alibaba SDK, opens the app's own market screens, and joins
 * a live-course tribe in the IM kit. Each trade method builds a Page, attaches TaokeParams with a
 * pid and passes both to tradeService.show with an activity and a TradeProcessCallback. The market
 * methods put their arguments into Intent extras under string keys and launch through
 * ActivityHandover, so each target activity must read the same keys. goToTribe joins
 * asynchronously; if the join fails it re-initialises the IM kit, logs in again and refreshes the
 * stored membership flag from the server's tribe list.
 */
package com.seltaro.crafter4Android.baichuan.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.tribe.IYWTribeService;
import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.trade.TradeService;
import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.TaokeParams;
import com.alibaba.sdk.android.trade.model.TradeResult;
import com.alibaba.sdk.android.trade.page.ItemDetailPage;
import com.alibaba.sdk.android.trade.page.MyCartsPage;
import com.alibaba.sdk.android.trade.page.MyOrdersPage;
import com.alibaba.sdk.android.trade.page.Page;
import com.alibaba.sdk.android.webview.UiSettings;
import com.umeng.analytics.MobclickAgent;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.application.CrafterApplication;
import com.seltaro.crafter4Android.baichuan.Activity.ActivityMarketCate;
import com.seltaro.crafter4Android.baichuan.Activity.ActivityMarketList;
import com.seltaro.crafter4Android.baichuan.Activity.ActivityMarketTopic;
import com.seltaro.crafter4Android.openim.helper.IMLoginHelper;
import com.seltaro.crafter4Android.utils.ActivityHandover;
import com.seltaro.crafter4Android.utils.LogUtil;
import com.seltaro.crafter4Android.utils.SgkUserInfoUtil;
import com.seltaro.crafter4Android.utils.SharedPreferencesUtil;
import com.seltaro.crafter4Android.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 跳转到淘宝页面的工具类
 */
public class BCGoToUtil {

    /**
     * 跳转到淘宝订单页
     *
     * @param act
     * @param isAllOrder true：全部订单
     */
    public static void goToTBOrder(final Activity act, boolean isAllOrder) {
        // The service is looked up on every call; nothing in this class keeps a reference to it.
        TradeService tradeService = AlibabaSDK.getService(TradeService.class);
        MyOrdersPage myOrdersPage = new MyOrdersPage(0, isAllOrder);
        TaokeParams tp = new TaokeParams();
        // The same pid literal is set in all four trade methods, so changing it means editing each
        // one.
        tp.pid = "YOUR_TAOKE_PID";// 设置淘客参数
        // No UI settings are passed here, unlike goToTBDetail, which sets a title.
        tradeService.show(myOrdersPage, tp, act, null, new TradeProcessCallback() {

            @Override
            public void onPaySuccess(TradeResult paySuccessOrders) {
                // act is final so the anonymous callback can use it for the toast.
                ToastUtil.show(act, R.string.sgk_market_pay_success);
            }

            // The failure code and message are dropped; nothing is shown or logged.
            @Override
            public void onFailure(int code, String msg) {/* no op */}
        });
    }

    /**
     * 跳转到淘宝购物车页
     * @param act
     */
    public static void goToShopping(final Activity act) {
        // Logs a "shopping" analytics event with the application context before the cart opens;
        // the other trade methods log no event.
        MobclickAgent.onEvent(CrafterApplication.getContext(), "shopping");
        TradeService tradeService = AlibabaSDK.getService(TradeService.class);
        MyCartsPage myCartsPage = new MyCartsPage();
        TaokeParams tp = new TaokeParams();
        tp.pid = "YOUR_TAOKE_PID"; // 设置淘客参数
        // Both callbacks are empty, so a payment made from the cart shows no toast, unlike the
        // order and web pages.
        tradeService.show(myCartsPage, tp, act, null, new TradeProcessCallback() {
            @Override
            public void onFailure(int code, String msg) {/* no op */}

            @Override
            public void onPaySuccess(TradeResult tradeResult) {/* no op */}
        });
    }

    /**
     * 以webView的形式打开淘宝页面
     *
     * @param url
     */
    public static void goToTBWeb(final Activity act, String url) {
        Map<String, Object> exParams = new HashMap<>();
        // Puts the same itemDetailViewType key and value that goToTBDetail uses, here on a generic
        // Page built from the URL.
        exParams.put("itemDetailViewType", "taobaoNative");
        TradeService tradeService = AlibabaSDK.getService(TradeService.class);
        // url goes to the Page unchanged; this method does no null or empty check.
        Page myPage = new Page(url, exParams);
        TaokeParams tp = new TaokeParams();
        tp.pid = "YOUR_TAOKE_PID";// 设置淘客参数
        tradeService.show(myPage, tp, act, null, new TradeProcessCallback() {
            @Override
            public void onPaySuccess(TradeResult tradeResult) {
                ToastUtil.show(act, R.string.sgk_market_pay_success);
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    /**
     * 跳转到商品列表页
     *
     * @param act
     * @param isProduct ： true：表示成品   false：表示原料包
     * @param cate_id   : 分类的id
     * @param cate_name ：分类的名字
     * @param goods_kind_id : 商品类型id
     * @param goods_kind_name ： 商品类型名称
     * @param sort_type_id : 排序对应的id
     * @param sort_type_name : 排序对应的名字
     */
    public static void goToMarketList(Activity act,boolean isProduct, String cate_id, String cate_name,
                                      String goods_kind_id, String goods_kind_name,String sort_type_id,String sort_type_name){
        // Some extra keys differ from the parameter names: cate_id goes under "cate_child_id",
        // goods_kind_id under "market_goods_type" and sort_type_id under "sort_type".
        // ActivityMarketList must read exactly these keys.
        Intent intent = new Intent(act,ActivityMarketList.class);
        intent.putExtra("IS_PRODUCT",isProduct);
        intent.putExtra("cate_child_id",cate_id);
        intent.putExtra("cate_child_name",cate_name);
        intent.putExtra("market_goods_type",goods_kind_id);
        intent.putExtra("market_goods_type_name",goods_kind_name);
        intent.putExtra("sort_type",sort_type_id);
        intent.putExtra("sort_type_name",sort_type_name);
        ActivityHandover.startActivity(act,intent);
    }

    /**
     * 跳转到市场分类Activity界面
     *
     * @param act
     */
    public static void goToMarketCate(Activity act,boolean isProduct) {
        Intent intent = new Intent(act,ActivityMarketCate.class);
        // Only the product or material flag is passed; the category screen gets no other extras.
        intent.putExtra("IS_PRODUCT",isProduct);
        ActivityHandover.startActivity(act,intent);
    }

    /**
     * 跳转到市场分类中的专题详情
     * @param act 当前的上下文
     * @param isProduct ： true：表示成品   false：表示原料包
     * @param topic_id  :topic的id
     * @param topic_type: topic的类型
     */
    public static void goToMarketCateTopicDetail(Activity act,boolean isProduct,String topic_id,String topic_type) {
        // Here the extra keys match the parameter names, and ActivityMarketTopic must read them as
        // written.
        Intent intent = new Intent(act,ActivityMarketTopic.class);
        intent.putExtra("IS_PRODUCT", isProduct);
        intent.putExtra("topic_id", topic_id);
        intent.putExtra("topic_type", topic_type);
        ActivityHandover.startActivity(act, intent);
    }

    /**
     * 以本地的形式打开详情页（淘宝）
     * @param context
     * @param open_id  :  淘宝的open_id
     * @param isProduct  ：  true：表示 成品    false：表示原料包
     */
    public static void goToTBDetail(final Context context, String open_id, boolean isProduct) {
        Map<String, String> exParams = new HashMap<>();
        if (isProduct) {
            exParams.put("itemDetailViewType", "taobaoNative");
        } else {
            exParams.put("itemDetailViewType", "taobaoNative");
        }
        // Only this trade method sets a UI title; the others pass null settings.
        UiSettings uiSettings = new UiSettings();
        uiSettings.title = "手工客";
        TradeService tradeService = AlibabaSDK.getService(TradeService.class);
        ItemDetailPage itemDetailPage = new ItemDetailPage(open_id, exParams);
        TaokeParams tp = new TaokeParams();
        tp.pid = "YOUR_TAOKE_PID";
        // context is cast to Activity, so a caller passing any other Context gets a
        // ClassCastException before the page opens.
        tradeService.show(itemDetailPage, tp, (Activity) context, uiSettings, new TradeProcessCallback() {
            @Override
            public void onPaySuccess(TradeResult tradeResult) {
                ToastUtil.show(context, R.string.sgk_market_pay_success);
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * 加入并跳转到直播课程群
     *
     * @param act        上下文
     * @param tribe_id
     * @param class_id   课程id
     * @param teacher_id 老师id
     */
    public static void goToTribe(final Activity act, String tribe_id, final String class_id, final String teacher_id) {
        // The tribe service comes from the IMLoginHelper singleton's IM kit at call time.
        IYWTribeService tribeService = IMLoginHelper.getInstance().getIMKit().getTribeService();
        // tribe_id must be a decimal string within long range; anything else throws
        // NumberFormatException before any IM call.
        long tribeId = Long.valueOf(tribe_id);
        IWxCallback callback = new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                // On a successful join the membership flag is stored before the chat intent is
                // built.
                LogUtil.i("dev", "__________________加入群成功");
                //跳转到会话界面
                SharedPreferencesUtil.saveIsTribeMember(act, true);
                // The chat opened is the tribe whose id is stored as the newest in preferences,
                // not the tribeId joined above; that stored id must also parse as a long.
                long id = Long.valueOf(SharedPreferencesUtil.getNewestTribeId(CrafterApplication.mContext));
                Intent intent = IMLoginHelper.getInstance().getIMKit().getTribeChattingActivityIntent(id);
                // class_id must not be null, since isEmpty is called on it; when it is empty,
                // neither class_id nor uid is added, so teacher_id travels only together with a
                // class id.
                if (!class_id.isEmpty()) {
                    intent.putExtra("class_id", class_id);
                    intent.putExtra("uid", teacher_id);
                }
                ActivityHandover.startActivity(act, intent);
            }

            @Override
            public void onProgress(int progress) {
            }

            // Shows a toast, then re-initialises the kit and logs in again, but never calls
            // joinTribe a second time, so the user has to trigger the join again.
            @Override
            public void onError(int code, String info) {
                //弹出Toast
                ToastUtil.show(CrafterApplication.mContext, "加入直播沙龙失败,请稍后重试");
                //进行重新登录
                IMLoginHelper.getInstance().initIMKit(SgkUserInfoUtil.getOpenId(CrafterApplication.mContext), "YOUR_OPENIM_APP_KEY");
                // Logs in with the stored open id and password; only a successful login adds the
                // conversation listener and fetches the tribe list.
                IMLoginHelper.getInstance().im_login(SgkUserInfoUtil.getOpenId(CrafterApplication.mContext),
                        SgkUserInfoUtil.getOpenPassword(CrafterApplication.mContext), new IWxCallback() {
                            @Override
                            public void onSuccess(Object... objects) {
                                //创建全局会话对象监听
                                IMLoginHelper.getInstance().addConversationListener(CrafterApplication.mContext);
                                // The tribe service is looked up again after initIMKit instead of
                                // reusing the one read at the start of goToTribe.
                                IYWTribeService tribeService = IMLoginHelper.getInstance().getIMKit().getTribeService();
                                //从服务器获取群列表，检查是否已是最新群的成员
                                tribeService.getAllTribesFromServer(new IWxCallback() {
                                    @Override
                                    public void onSuccess(Object... objects) {
                                        // This is an unchecked cast that takes the first callback
                                        // argument as the tribe list.
                                        List<YWTribe> tribes = (List<YWTribe>) objects[0];
                                        for (YWTribe tribe : tribes) {
                                            // Compares the stored newest id with each tribe id
                                            // written as a decimal string; a stored "12345"
                                            // matches a tribe whose id is 12345. A match sets the
                                            // flag to true; no match leaves it as it was.
                                            if (SharedPreferencesUtil.getNewestTribeId(CrafterApplication.mContext).equals("" + tribe.getTribeId())) {
                                                SharedPreferencesUtil.saveIsTribeMember(CrafterApplication.mContext, true);
                                            }
                                        }
                                    }

                                    // Errors from the tribe list fetch and from the login are
                                    // ignored, so the flag stays unchanged.
                                    @Override
                                    public void onError(int i, String s) {
                                    }

                                    @Override
                                    public void onProgress(int i) {
                                    }
                                });
                            }

                            @Override
                            public void onError(int i, String s) {
                            }

                            @Override
                            public void onProgress(int i) {
                            }
                        });
            }
        };
        // The join runs asynchronously and this method returns at once; a bad tribe_id has already
        // thrown before this point.
        tribeService.joinTribe(callback, tribeId);
    }
}
