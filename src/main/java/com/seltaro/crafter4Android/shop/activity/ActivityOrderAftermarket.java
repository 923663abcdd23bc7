/*
 * Shows after-sales contact details for an order: a phone label and a QQ number, both chosen by
 * the order type in the launching Intent. onInitView binds the views, and onInitData writes the
 * chosen values into the sgk_tel and sgk_qq fields and their text views. onClick later reads those
 * same fields. Tapping the phone row opens a full-screen popup whose dial entry starts the dialer,
 * and tapping the QQ row copies sgk_qq to the clipboard.
 */
package com.seltaro.crafter4Android.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.activity.base.BaseActivity;
import com.seltaro.crafter4Android.utils.DeviceUtil;
import com.seltaro.crafter4Android.utils.SGKTextUtil;
import com.seltaro.crafter4Android.utils.ToastUtil;

/**
 * 订单售后：客服电话与QQ
 */
public class ActivityOrderAftermarket extends BaseActivity {
	
	//服务类型
	public static final String ORDER_TYPE="order_type";   
	/**
	 * Accepted values of the ORDER_TYPE int extra; each one selects a phone label, a QQ number and
	 * whether the QQ row is visible in onInitData.
	 */
	public static final int ORDER_TYPE_FLASH=0;   
	public static final int ORDER_TYPE_CLASS=1;
	public static final int ORDER_TYPE_GOODS=2;
	private ImageView iv_back;
	private TextView top_title ;
	private TextView tv_order_aftermarket_tel,tv_qq ;
	private LinearLayout ll_order_aftermarket_tel,ll_order_aftermarket_qq;
	private LinearLayout ll_qq ;
	/**
	 * These defaults hold the same values that the ORDER_TYPE_GOODS case writes.
	 */
	private String sgk_qq="100000001";
	private String sgk_tel="客服电话(转分机号106)";
	
	@Override
	protected int getActivityLayout() {
		return R.layout.sgk_order_aftermarket;
	}

	@Override
	protected void onInitView() {
		iv_back = (ImageView) findViewById(R.id.top_image_left);
		iv_back.setVisibility(View.VISIBLE);
		top_title=(TextView) findViewById(R.id.tv_top_common_title);
		top_title.setText(R.string.title_order_aftermarket);
		tv_order_aftermarket_tel = (TextView) findViewById(R.id.tv_order_aftermarket_tel);
		tv_qq = (TextView) findViewById(R.id.tv_qq);
		ll_order_aftermarket_tel = (LinearLayout) findViewById(R.id.ll_order_aftermarket_tel);
		ll_order_aftermarket_qq = (LinearLayout) findViewById(R.id.ll_order_aftermarket_qq);
		ll_qq = (LinearLayout) findViewById(R.id.ll_qq);
	}

	@Override
	protected void onRegistReceiver() {
	}

	@Override
	protected void onUnRegistReceiver() {
	}

	@Override
	protected void onInitData() {
		// A missing extra falls back to ORDER_TYPE_GOODS. Any value other than 0, 1 or 2 skips
		// the switch, so the field defaults stay and ll_qq keeps the visibility set in the layout.
		int order_type=getIntent().getIntExtra(ORDER_TYPE, ORDER_TYPE_GOODS);
		// ll_qq must already be bound by onInitView, or the setVisibility calls below throw a
		// NullPointerException.
		switch(order_type){
		case ORDER_TYPE_FLASH:
			sgk_tel="客服电话(转分机号104)";
			sgk_qq="100000001";
			// INVISIBLE hides the QQ row but keeps its space, so the rows around it do not shift.
			ll_qq.setVisibility(View.INVISIBLE);
			break;
		case ORDER_TYPE_CLASS:
			sgk_tel="客服电话(转分机号106)";
			sgk_qq="100000002";
			ll_qq.setVisibility(View.VISIBLE);
			break;
			
		case ORDER_TYPE_GOODS:
			sgk_tel="客服电话(转分机号106)";
			sgk_qq="100000001";
			ll_qq.setVisibility(View.VISIBLE);
			break;
		}
		// The text is written after the switch, so what the screen shows always matches what
		// onClick later copies.
		tv_qq.setText(sgk_qq);
		tv_order_aftermarket_tel.setText(sgk_tel);
	}

	@Override
	protected void onSetLinstener() {
		iv_back.setOnClickListener(this);
		ll_order_aftermarket_tel.setOnClickListener(this);
		ll_order_aftermarket_qq.setOnClickListener(this);
	}

	@Override
	protected void onAdapterLayout() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_image_left:
			finish();			
			break;
		case R.id.ll_order_aftermarket_tel:
			showPopWindow();
			break;
		case R.id.ll_order_aftermarket_qq:
			// Copies the field chosen in onInitData rather than reading tv_qq, so the copied
			// number and the toast always match.
			SGKTextUtil.copyStrToClipboard((Activity)mContext,sgk_qq);
			ToastUtil.show(mContext, "QQ号码"+sgk_qq+"已经复制到剪切板");
			break;

		default:
			break;
		}
	}
	
	/**
	 * Created on the first showPopWindow call and reused after that, so the popup's listeners are
	 * attached only once.
	 */
	private PopupWindow mPopupWindow;
	
	/**
	 * 弹出弹窗
	 * */
	public void showPopWindow(){
		if(mPopupWindow==null){
			View popupView = LayoutInflater.from(mContext).inflate(R.layout.sgk_order_aftermarket_pop, null);
			// The window spans the full screen size, and the final true makes it focusable, so it
			// receives key events such as back.
			mPopupWindow = new PopupWindow(popupView, DeviceUtil.getScrrenWidth(mContext), DeviceUtil.getScrrenHeight(mContext),true);
			
			mPopupWindow.setTouchable(true);
			// Together with the non-null background drawable set just below, this lets a touch
			// outside the content dismiss the window; the drawable's null bitmap draws nothing.
			mPopupWindow.setOutsideTouchable(true);
			// 设置非PopupWindow区域可触摸
			
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap)null));

			popupView.setFocusableInTouchMode(true);

			View view_pop_cancel=popupView.findViewById(R.id.view_pop_cancel);
			final TextView tv_pop_tel=(TextView)popupView.findViewById(R.id.tv_pop_tel);
			TextView tv_pop_cancel=(TextView)popupView.findViewById(R.id.tv_pop_cancel);
			
			view_pop_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
                     if(mPopupWindow.isShowing()){
                  	   mPopupWindow.dismiss();
                     }
				}
			});
			
			tv_pop_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
                     if(mPopupWindow.isShowing()){
                  	   mPopupWindow.dismiss();
                     }
				}
			});
			
			tv_pop_tel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
                     // The window closes even when there is no number. The dialed number is the
                     // text tv_pop_tel already holds from the popup layout, since sgk_tel is never
                     // written into the popup. ACTION_DIAL only opens the dialer with the number
                     // filled in and places no call.
                     mPopupWindow.dismiss();
                     if(!TextUtils.isEmpty(tv_pop_tel.getText()) ){
    						Uri uri = Uri.parse("tel:"+tv_pop_tel.getText());
    					    Intent call = new Intent( Intent.ACTION_DIAL,uri ); 
    					    startActivity( call );
                     }
				}
			});

			mPopupWindow.update();
		}
		// top_title only supplies the window token, and BOTTOM with zero offsets pins the popup to
		// the bottom edge.
		mPopupWindow.showAtLocation(top_title, Gravity.BOTTOM, 0, 0);
	}
	
}
