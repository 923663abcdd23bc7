/*
 * Shows a portrait share panel that sends one piece of share data, read from the launching intent
 * as a serialized SnsShareInfo, to a chosen social platform. onCreate finds the views, fills
 * missing data with built-in defaults and hides the slots the data cannot support, then routes
 * every tap through onClick. Each platform button builds its text with
 * SnsShareText.getAdvertisement, keeps it in shareContext and hands ShareSDK parameters to
 * startShare, which picks the platform by an integer code. ShareSDK results come back through the
 * PlatformActionListener methods as toasts, while the Tencent SDK listeners report through the
 * Handler codes 101 to 103.
 */
package com.seltaro.crafter4Android.sns;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import cn.sharesdk.framework.CustomPlatform;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.social.UMPlatformData;
import com.umeng.analytics.social.UMPlatformData.GENDER;
import com.umeng.analytics.social.UMPlatformData.UMedia;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;
import com.seltaro.crafter4Android.utils.SgkUserInfoUtil;
import com.seltaro.crafter4Android.utils.ToastUtil;

import java.util.HashMap;

/**
 * 各个平台分享的页面
 */
public class SnsShareActivity extends Activity implements View.OnClickListener,PlatformActionListener{
	/**
	 * Tappable entries; each one wired in onSetLinstener dispatches to onClick by its view id.
	 */
	private LinearLayout share_sgq, share_sina, share_qzone, share_renren,
			share_weixin,share_wxf, share_qq,share_qqwb,share_douban, view_empty;
	/**
	 * Outer slot containers whose visibility onInitData changes; GONE removes a slot from the
	 * layout, while INVISIBLE hides it but keeps its space.
	 */
	private LinearLayout ll_share_sgq, ll_share_sina, ll_share_qzone ,
	 ll_share_weixin,ll_share_wxf, ll_share_qq,ll_share_douban, ll_view_empty;
	/**
	 * Not null after onInitData, because setDefautShareData substitutes a default object when the
	 * intent carries none.
	 */
	private SnsShareInfo snsData;
	private Context context;
	private QzoneShare mQzoneShare;
	/**
	 * Text last built by a platform button in onClick; it stays null until one of them runs, and
	 * the sgq branch and sendToWX read whatever value it holds at that moment.
	 */
	private String shareContext = null;
	/**
	 * Created during activity construction, so it handles messages on the main thread; Tencent SDK
	 * callbacks, including those from the background thread in doShareToQzone, post 101 for
	 * success, 102 for failure or 103 for cancel, and each shows a toast and closes the panel.
	 */
	private Handler mHander = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 101:
				ToastUtil.show(context, R.string.weibosdk_demo_toast_share_success);
				close();
				break;
			case 102:
				ToastUtil.show(context, R.string.weibosdk_demo_toast_share_failed);
				close();
				break;
			case 103:
				ToastUtil.show(context, R.string.weibosdk_demo_toast_share_canceled);
				close();
				break;
			default:
				break;
			}
		}};
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sgk_sns_share);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		context = this;
		// Views must be looked up first: onInitData changes their visibility and onSetLinstener
		// calls setOnClickListener on them.
		onInitView();
		onInitData();
		onSetLinstener();
	}

	protected void onInitView() {
		share_sgq = (LinearLayout) findViewById(R.id.view_share_sgq);
		share_sina = (LinearLayout) findViewById(R.id.view_share_sina);
		share_qzone = (LinearLayout) findViewById(R.id.view_share_qzone);
		share_qqwb = (LinearLayout) findViewById(R.id.view_share_qqwb);
		share_renren = (LinearLayout) findViewById(R.id.view_share_renren);
		share_weixin = (LinearLayout) findViewById(R.id.view_share_weixin);
		share_wxf = (LinearLayout) findViewById(R.id.view_share_wxf);
		share_qq = (LinearLayout) findViewById(R.id.view_share_qq);
		share_douban = (LinearLayout) findViewById(R.id.view_share_douban);
		view_empty = (LinearLayout) findViewById(R.id.view_empty);
		
		ll_share_sgq = (LinearLayout) findViewById(R.id.ll_share_space_sgq);
		ll_share_sina = (LinearLayout) findViewById(R.id.ll_share_space_sina);
		ll_share_qzone = (LinearLayout) findViewById(R.id.ll_share_space_qqz);
		ll_share_weixin = (LinearLayout) findViewById(R.id.ll_share_space_weixin);
		ll_share_wxf = (LinearLayout) findViewById(R.id.ll_share_space_wxf);
		ll_share_qq = (LinearLayout) findViewById(R.id.ll_share_space_qq);
		ll_share_douban= (LinearLayout) findViewById(R.id.ll_share_space_more);
		ll_view_empty = (LinearLayout) findViewById(R.id.ll_share_space_empty);

	}

	protected void onSetLinstener() {
		share_sgq.setOnClickListener(this);
		share_sina.setOnClickListener(this);
		share_qq.setOnClickListener(this);
		share_qzone.setOnClickListener(this);
		share_weixin.setOnClickListener(this);
		share_wxf.setOnClickListener(this);
		share_douban.setOnClickListener(this);
		view_empty.setOnClickListener(this);
	}

	protected void onInitData() {
		 context = this;
		 snsData = (SnsShareInfo)
		 getIntent().getSerializableExtra("INTENT_KEY_SNS_INFO");
		 // Must run before the first snsData getter below; when the extra is missing,
		 // getSerializableExtra returns null and this replaces it with a default object.
		 setDefautShareData();
		// With no web URL, the sina, qzone, douban and empty slots are removed and the WeChat,
		// Moments and QQ slots are hidden but keep their space, leaving the sgq slot as the only
		// one of these still visible.
		if (TextUtils.isEmpty(snsData.getShareWebUrl()) ) {
			ll_share_sina.setVisibility(View.GONE);
			ll_share_qzone.setVisibility(View.GONE);
			ll_share_douban.setVisibility(View.GONE);
			ll_view_empty.setVisibility(View.GONE);
			ll_share_weixin.setVisibility(View.INVISIBLE);
			ll_share_wxf.setVisibility(View.INVISIBLE);
			ll_share_qq.setVisibility(View.INVISIBLE);
		} else if (TextUtils.isEmpty(snsData.getType())) {
			ll_share_sgq.setVisibility(View.GONE);
			ll_view_empty.setVisibility(View.GONE);
		}
		// preload the share picture so it is cached for the WeChat thumbnail
		if (!TextUtils.isEmpty(snsData.getSharePicUrl())) {
			 ImageLoadUtil.loadImage( this,snsData.getSharePicUrl());
		}
	}
	
	/**
	 * Builds a complete default object, with 7 as its last constructor argument, when none was
	 * passed; otherwise it only fills an empty courseQaName and an empty title, leaving URL,
	 * picture and type as they came.
	 */
	private void setDefautShareData(){
		if(snsData==null){
			snsData = new SnsShareInfo(
					"巧匠坊",
					"http://www.qiaojiang.example/",
					"巧匠坊",
					"巧匠坊是一款手工学习神器，手工爱好者必备应用，巧匠坊网(qiaojiang.example)倾力打造。聚集了国内众多的手工艺人和手工爱好者，是一个学习手工和分享手工作品的互动社区", 7);
			 return;
		}else{
			if(TextUtils.isEmpty(snsData.getCourseQaName())){
				snsData.setCourseQaName("巧匠坊是一款手工学习神器，手工爱好者必备应用，"
						+ "巧匠坊网(qiaojiang.example)倾力打造。"
						+ "聚集了国内众多的手工艺人和手工爱好者，"
						+ "是一个学习手工和分享手工作品的互动社区");
			}
			if(TextUtils.isEmpty(snsData.getShareTitle())){
				snsData.setShareTitle("巧匠坊");
			}
		}
	}


	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		// Results from the Circle platform get no toast here; every other platform shows a success
		// toast, and runOnUiThread puts it on the UI thread whatever thread delivers the callback.
		if (!Circle.NAME.equals(platform.getName())) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ToastUtil.show(context, "分享成功");
				}
			});
		}
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		// The platform database is captured as final so the UI-thread runnable can name the
		// failing platform; a Wechat or WechatMoments failure is shown as a missing client,
		// anything else as a generic failure.
		final PlatformDb pdb = platform.getDb(); 
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if("Wechat".equals(pdb.getPlatformNname()) || "WechatMoments".equals(pdb.getPlatformNname())){
					  ToastUtil.show(context, "请确信您已安装微信客户端！");
				}else{
					ToastUtil.show(context, "分享失败");
				}
			}
		});
	}

	/**
	 * A cancelled ShareSDK share shows nothing and leaves the panel open.
	 */
	@Override
	public void onCancel(Platform platform, int action) {

	}
	
	/**
	 * Fills the common web-page parameters, then dispatches on shareWay: 1 Sina Weibo, 2 QQ, 6
	 * QZone, 3 WeChat, 8 WeChat Moments; any other code sets the parameters but shares nothing.
	 * Each branch registers this activity as listener before share, so results arrive in
	 * onComplete, onError or onCancel.
	 */
	private void startShare(final Platform.ShareParams shareParams, final String shareContext, final int shareWay) {
		shareParams.setTitle(snsData.getShareTitle());
		shareParams.setText(shareContext);
		shareParams.setTitleUrl(snsData.getShareWebUrl()); // 标题的超链接
		shareParams.setImageUrl(snsData.getSharePicUrl());
		shareParams.setUrl(snsData.getShareWebUrl());
		shareParams.setShareType(Platform.SHARE_WEBPAGE);
		shareParams.setSite("巧匠坊");
		if(shareWay == 1){//新浪微博
			final Platform sinawb = ShareSDK.getPlatform(SinaWeibo.NAME);
			// Sina Weibo waits for the picture, requested at 300 by 300, before sharing; the share
			// is sent in each of the three loader outcomes, so a picture that fails to load still
			// shares, only without image data.
			ImageSize is = new ImageSize(300, 300);
			ImageLoadUtil.getImageLoader(context).loadImage(snsData.getSharePicUrl(), is, new SimpleImageLoadingListener(){
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					super.onLoadingComplete(imageUri, view, loadedImage);
					shareParams.setImageData(loadedImage);
					// Only the success path appends the URL directly to the text with no
					// separator, so text abc and URL u give abcu; the cancelled and failed paths
					// keep the text set above.
					shareParams.setText(shareContext+snsData.getShareWebUrl());
					sinawb.setPlatformActionListener(SnsShareActivity.this);
					sinawb.share(shareParams);
				}
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					super.onLoadingCancelled(imageUri, view);
					sinawb.setPlatformActionListener(SnsShareActivity.this);
					sinawb.share(shareParams);
				}
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					super.onLoadingFailed(imageUri, view, failReason);
					sinawb.setPlatformActionListener(SnsShareActivity.this);
					sinawb.share(shareParams);
				}
			});
		}else if(shareWay == 2){//QQ
			Platform qq = ShareSDK.getPlatform(QQ.NAME);
			qq.setPlatformActionListener(this);
			qq.share(shareParams);
		}else if(shareWay == 6){//QQ空间
			Platform qZone = ShareSDK.getPlatform(QZone.NAME);
			qZone.setPlatformActionListener(this);
			qZone.share(shareParams);
		}else if(shareWay == 3){//微信
			// WeChat and Moments fetch their platform with the context argument, unlike QQ and
			// QZone above.
			Platform weChat = ShareSDK.getPlatform(context,Wechat.NAME);
			weChat.setPlatformActionListener(this);
			weChat.share(shareParams);
		}else if(shareWay == 8){//微信朋友圈
			Platform weChatMoments = ShareSDK.getPlatform(context,WechatMoments.NAME);
			weChatMoments.setPlatformActionListener(this);
			weChatMoments.share(shareParams);
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the empty area dismisses the panel without sharing.
		case R.id.view_empty:
			close();
			break;
		case R.id.view_share_sgq:
			// The sgq target builds the same web-page parameters inline instead of calling
			// startShare, then shares through a Circle built from the context, the share data and
			// this activity; its text is shareContext as left by an earlier button tap.
			Platform.ShareParams sgqShareParams = new Platform.ShareParams();
			sgqShareParams.setTitle(snsData.getShareTitle());
			sgqShareParams.setText(shareContext);
			sgqShareParams.setTitleUrl(snsData.getShareWebUrl()); // 标题的超链接
			sgqShareParams.setImageUrl(snsData.getSharePicUrl());
			sgqShareParams.setUrl(snsData.getShareWebUrl());
			sgqShareParams.setShareType(Platform.SHARE_WEBPAGE);
			sgqShareParams.setSite("巧匠坊");
			CustomPlatform sgq = new Circle(context,snsData,this);
			sgq.setPlatformActionListener(this);
			sgq.share(sgqShareParams);
			break;
		case R.id.view_share_weixin:
			// Each platform button first rebuilds shareContext with the same code it then passes
			// to startShare, so the text matches the target.
			shareContext = SnsShareText
			.getAdvertisement(3, snsData.getCourseQaName(),snsData.getShareType(),snsData.getSubject(),snsData.getContent()); 
			Wechat.ShareParams weChat = new Wechat.ShareParams();
			startShare(weChat,shareContext,3);
			break;
		case R.id.view_share_wxf:
			shareContext = SnsShareText
			.getAdvertisement(8, snsData.getCourseQaName(),snsData.getShareType(),snsData.getSubject(),snsData.getContent()); 
			WechatMoments.ShareParams wcMoments = new WechatMoments.ShareParams();
			startShare(wcMoments,shareContext,8);
			break;
		case R.id.view_share_qq:
			shareContext = SnsShareText
			.getAdvertisement(2, snsData.getCourseQaName(),snsData.getShareType(),snsData.getSubject(),snsData.getContent());
			QQ.ShareParams qqSp = new QQ.ShareParams();
			startShare(qqSp,shareContext,2);
			break;
		case R.id.view_share_qzone:
			shareContext = SnsShareText.getAdvertisement(6,
					snsData.getCourseQaName(),snsData.getShareType(),snsData.getSubject(),snsData.getContent());
			QZone.ShareParams qqZSp = new QZone.ShareParams();
			startShare(qqZSp,shareContext,6);
			break;
		case R.id.view_share_sina:
			shareContext = SnsShareText
			.getAdvertisement(1, snsData.getCourseQaName(),snsData.getShareType(),snsData.getSubject(),snsData.getContent());
			SinaWeibo.ShareParams sinaSp = new SinaWeibo.ShareParams();
			startShare(sinaSp,shareContext,1);
		    break;
		// The remaining button builds its text with code 0 and shares it as plain text through the
		// system ACTION_SEND intent, closing the panel right after launching it instead of waiting
		// for a result.
		case R.id.view_share_douban:
			shareContext = SnsShareText
			.getAdvertisement(0, snsData.getCourseQaName(),
					snsData.getShareType(), snsData.getSubject(), snsData.getContent());
			Intent moreIntent = new Intent(android.content.Intent.ACTION_SEND);
			moreIntent.setType("text/plain");
			moreIntent.putExtra(android.content.Intent.EXTRA_TITLE,
					snsData.getShareTitle());
			moreIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareContext);
			startActivity(moreIntent);
			close();
			break;
		default:
			break;
		}
	}

	/**
	 * Static, so one Tencent instance is held across activity instances; initQq and initQzone each
	 * replace it with a new one.
	 */
	public static Tencent mTencent;
	private QQShare mQQShare = null;

	/**
	 * Creates the Tencent client and a QQShare bound to its token; doShareToQQ dereferences
	 * mQQShare, so this must run first.
	 */
	private void initQq() {
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
		mQQShare = new QQShare(this, mTencent.getQQToken());
	}

	private void initQzone(){
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
		mQzoneShare = new QzoneShare(this, mTencent.getQQToken());
	}

	/**
	 * Forwards the SDK's cancel, complete and error callbacks to the handler as 103, 101 and 102;
	 * a completed share is also reported through snsAnalytics before the handler closes the panel.
	 */
	private void doShareToQQ(final Bundle params) {
		mQQShare.shareToQQ(this, params, new IUiListener() {

			@Override
			public void onCancel() {
				mHander.sendEmptyMessage(103);
			}

			@Override
			public void onComplete(Object response) {
				snsAnalytics(UMedia.TENCENT_QQ);
				mHander.sendEmptyMessage(101);
			}

			@Override
			public void onError(UiError e) {
				mHander.sendEmptyMessage(102);
			}

		});
	}

	/**
	 * Calls initQzone first so mQzoneShare exists, then shares from a new thread; results reach
	 * the UI only through the handler messages.
	 */
	private void doShareToQzone(final Bundle params) {
		initQzone();
		final Activity activity = this;
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				mQzoneShare.shareToQzone(activity, params, new IUiListener() {
					@Override
					public void onCancel() {
						mHander.sendEmptyMessage(103);
					}
					
					@Override
					public void onError(UiError e) {
						mHander.sendEmptyMessage(102);
					}
					
					@Override
					public void onComplete(Object response) {
						snsAnalytics(UMedia.TENCENT_QZONE);
						mHander.sendEmptyMessage(101);
					}
				});				
			}
		}).start();
	}

	/*********************************** 微信分享 ************************************/

	private IWXAPI wxapi;

	/**
	 * Creates the WeChat API client and registers the app id; sendToWX calls this on every send
	 * before checking for the client.
	 */
	private void regToWx(Context context) {
		wxapi = WXAPIFactory.createWXAPI(context, null);
		wxapi.registerApp("YOUR_WX_APP_ID");
	}

	/**
	 * A chat share (WXSceneSession) gets the title and the share text as description; a timeline
	 * share uses the share text as its title; any other scene leaves both unset.
	 */
	private void sendToWX(final int scene) {
		regToWx(context);
		if(wxapi.isWXAppInstalled()){
			final WXMediaMessage mediaMessage = new WXMediaMessage();
			if (scene == SendMessageToWX.Req.WXSceneSession) {
				mediaMessage.title = snsData.getShareTitle();
				mediaMessage.description = shareContext;
			}else if(scene == SendMessageToWX.Req.WXSceneTimeline){
				mediaMessage.title = shareContext;
			}
			
			String picUrl = snsData.getSharePicUrl();
			// Falls back to a bundled drawable URI when there is no picture URL or the image
			// loader has not cached it yet.
			if (TextUtils.isEmpty(picUrl) || (!TextUtils.isEmpty(picUrl) && 
					!ImageLoadUtil.isImgCache(picUrl, context))) {
				picUrl = "drawable://2130838912";
			}
			// The thumbnail is requested at 150 by 150; every loader outcome sends the message and
			// closes the panel, but only success attaches the bitmap.
			ImageSize is = new ImageSize(150, 150);
			ImageLoadUtil.getImageLoader(context).loadImage(picUrl, is, new SimpleImageLoadingListener(){
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					super.onLoadingComplete(imageUri, view, loadedImage);
					mediaMessage.setThumbImage(loadedImage);
					sendToWx(mediaMessage,scene);
					close();
				}
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					super.onLoadingCancelled(imageUri, view);
					sendToWx(mediaMessage,scene);
					close();
				}
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					sendToWx(mediaMessage,scene);
					close();
				}
			});
		}else{
			// Without the WeChat client nothing is sent and the panel stays open.
			ToastUtil.show(getApplicationContext(), R.string.text_install_wx);
		}
	}
	/**
	 * Wraps the message as a web page pointing at the share URL and passes it to wxapi, so regToWx
	 * must have run before this.
	 */
	private void sendToWx(WXMediaMessage mediaMessage, int scene){
		WXWebpageObject webpageObject = new WXWebpageObject();
		webpageObject.webpageUrl = snsData.getShareWebUrl();
		mediaMessage.mediaObject = webpageObject;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.message = mediaMessage;
		req.scene = scene;
		wxapi.sendReq(req);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mQQShare is only set once initQq has run, so it may still be null here.
		if (mQQShare != null) {
			mQQShare.releaseResource();
			mQQShare = null;
		}
		SnsShareUtil.release();
	}

	private void close() {
		// overridePendingTransition is called right after finish so the custom slide applies to
		// this exit.
		finish();
		overridePendingTransition(R.anim.sgk_slide_in_transparent_open,
				R.anim.sgk_slide_out_bottom_close);
	}
	
	/**
	 * Reports a completed social share to Umeng with the stored user id and name, using eight
	 * zeros as the id and a fixed name when none is stored; gender 1 maps to male, any other
	 * non-empty value to female, and an empty value leaves gender unset.
	 */
	private void snsAnalytics(UMedia paltform) {
		String uid = SgkUserInfoUtil.getUserId(context);
		String uname = SgkUserInfoUtil.query(context, "uname");
		String gender = SgkUserInfoUtil.query(context, "gender");
		if (TextUtils.isEmpty(uid)) {
			uid = "00000000";
		}
		if(TextUtils.isEmpty(uname)){
			uname = "未登录用户";
		}
		UMPlatformData platform = new UMPlatformData(paltform, uid);
		if(!TextUtils.isEmpty(gender)){
			if("1".equals(gender)) {
				platform.setGender(GENDER.MALE);
			}else{
				platform.setGender(GENDER.FEMALE);
			}
		}
		platform.setName(uname);
		MobclickAgent.onSocialEvent(this, platform);
	}
	
}
