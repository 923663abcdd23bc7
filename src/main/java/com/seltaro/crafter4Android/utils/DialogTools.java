/*
 * Builds and shows the app's dialogs: plain AlertDialog builders for messages, item lists and
 * single choice, plus custom-layout dialogs for confirmation, coupon code entry, phone dialing,
 * grid picking, date picking and course spec selection. The methods that return a builder leave
 * create() and show() to the caller. The custom dialogs call show() first, then swap in their own
 * layout and wire its views. Several methods cast the context to Activity to read the screen
 * width, so they need an Activity context. The course dialog keeps the chosen spec name, price and
 * index in static fields, and its confirm button reads them; every open instance shares these
 * fields.
 */
package com.seltaro.crafter4Android.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.curriculum.bean.BeanCurriculumDetailSpecData;
import com.seltaro.crafter4Android.widgets.FlowLayout;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * dialog 的工具类
 * 
 */
public class DialogTools {

	/**
	 * Spec name chosen in the course dialog; set on preselection and when a toggle is checked, and
	 * cleared to null when the selected toggle is unchecked.
	 */
	private static String type;
	/**
	 * Price string of the chosen spec, kept in step with type.
	 */
	private static String price;
	/**
	 * Course selection as list position minus one: -1 is the first spec and -2 means nothing is
	 * selected, which makes confirm refuse.
	 */
	private static int comboIndex;
	
	/** 利用提供的标题和内容显示一个alertDialog */
	public static AlertDialog.Builder showTakeTitleAlertDialog(Context context,
			String title, String msg, DialogInterface.OnClickListener positiveListener, String negativeTip)
	{
		// Passes a null negative listener, so the negative button only closes the dialog; the
		// caller still has to create and show the returned builder.
		return getAlertDialog(context, title, msg, positiveListener, negativeTip, null);
	}
	
	/**
	 * Builds an alertDialog
	 */
	public static AlertDialog.Builder getAlertDialog(Context context, CharSequence title, CharSequence msg,
			DialogInterface.OnClickListener positiveListener, String negativeTip,
			DialogInterface.OnClickListener negativeListener, CharSequence tip,
			DialogInterface.OnClickListener neutralListener)
	{
		// Unlike the six-argument overload, this one uses the default theme and adds a neutral
		// button labelled by tip.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setPositiveButton("确定", positiveListener);
		builder.setNegativeButton(negativeTip, negativeListener);
		builder.setNeutralButton(tip, neutralListener);
		return builder;
	}
	
	/**
	 * 显示一个item列表的dialog
	 */
	public static void showListDialog(Context context, CharSequence[] items,
			DialogInterface.OnClickListener listener)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setItems(items, listener);
		builder.create().show();
	}
	
	/**
	 * Builds an alertDialog
	 */
	public static AlertDialog.Builder getAlertDialog(Context context, String title, String msg,
			DialogInterface.OnClickListener positiveListener, String negativeTip,
			DialogInterface.OnClickListener negativeListener)
	{
		// Applies the customAlertDialog style, which only this overload uses.
		AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.customAlertDialog);
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setPositiveButton("确定", positiveListener);
		builder.setNegativeButton(negativeTip, negativeListener);
		return builder;
	}
	/**
	 * Builds an alertDialog
	 */
	public static AlertDialog.Builder getAlertDialog(Context context, String title, String msg,
			DialogInterface.OnClickListener positiveListener)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setPositiveButton("确定", positiveListener);
		return builder;
	}
	
	/**
	 * Builds an alertDialog
	 */
	public static AlertDialog.Builder getAlertDialog(Context context, String title, String[] msgList,
			DialogInterface.OnClickListener onItemClickListener)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setItems(msgList, onItemClickListener);
		// The cancel button has no listener and only closes the list.
		builder.setNegativeButton("取消", null);
		return builder;
	}
	
	/**
	 * Builds an alertDialog
	 */
	public static AlertDialog.Builder getAlertDialog(Context context, String[] msgList,
			DialogInterface.OnClickListener onItemClickListener)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setItems(msgList, onItemClickListener);
		return builder;
	}
	
	/**
	 * Builds an alertDialog
	 */
	public static AlertDialog.Builder getChoiceDialog(Context context, String title, String[] items, int checkedItem,
			DialogInterface.OnClickListener onItemClickListener, String negationTitle,
			DialogInterface.OnClickListener negationOnClickListener)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		// checkedItem marks the preselected row, and -1 leaves no row checked.
		builder.setSingleChoiceItems(items, checkedItem, onItemClickListener);
		builder.setNegativeButton(negationTitle, negationOnClickListener);
		return builder;
	}
	/**
	 * 返回一个button为自定义的Diolog
	 * @param context
	 * @param title
	 * @param content
	 * @param positiveText
	 * @param dismissText
	 */
	public static Dialog getCustomDialog(final Context context,final View.OnClickListener positiveListener,
			String title,String content,String positiveText , String dismissText){
		final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		// show() runs before setContentView so the dialog window exists and its default content is
		// replaced by stick_dialog; the findViewById calls below search that layout.
		alertDialog.show();
		Window window = alertDialog.getWindow();
		// The context is cast to Activity, so callers must pass one. Padding of one twelfth per
		// side narrows the dialog, e.g. a 1080 px wide screen gives 90 px left and right.
		int width = XUtils.getScreenWidth((Activity) context);
		window.getDecorView().setPadding(width/12, 0, width/12, 0);
		alertDialog.getWindow().setContentView(R.layout.stick_dialog);
		TextView title_tv = (TextView) alertDialog.findViewById(R.id.title_login_dialog);
		TextView content_tv = (TextView) alertDialog.findViewById(R.id.content_login_dialog);
		Button sure_btn = (Button) alertDialog.findViewById(R.id.sure_login_dialog);
		Button cancel_btn = (Button) alertDialog.findViewById(R.id.cancel_login_dialog);
		ImageView close_iv = (ImageView) alertDialog.findViewById(R.id.cancel_login_dialog_iv);
		title_tv.setText(title);
		content_tv.setText(content);
		sure_btn.setText(positiveText);
		cancel_btn.setText(dismissText);
		sure_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The positive listener is optional; the dialog closes after it runs either way.
				if(positiveListener != null){
					positiveListener.onClick(v);
				}
				alertDialog.dismiss();
			}
		});
		cancel_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		// The close icon and the cancel button both only dismiss.
		close_iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		return alertDialog;
	}
	
	/**
	 * 返回一个兑换优惠券的Diolog
	 * @param context
	 * @param convert
	 * @param positiveText
	 * @param dismissText
	 */
	public static Dialog getConvertCouponDialog(final Context context,final CouponConvert convert ,
			String positiveText , String dismissText){
		// The view is set before show() and the same layout is set again as content afterwards;
		// the field and buttons are looked up in the latter.
		final AlertDialog alertDialog = new AlertDialog.Builder(context, R.style.sgk_customdialog).create();
		LayoutInflater inflate = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflate.inflate(R.layout.sgk_coupon_convert_dialog, null);
		alertDialog.setView(view);
		alertDialog.show();
		Window window = alertDialog.getWindow();
		int width = XUtils.getScreenWidth((Activity) context);
		window.getDecorView().setPadding(width/12, 0, width/12, 0);
		alertDialog.getWindow().setContentView(R.layout.sgk_coupon_convert_dialog);
		final EditText edit_convert = (EditText) alertDialog.findViewById(R.id.edit_coupon_convert_dialog);
		Button cancel_coupon_convert_dialog = (Button) alertDialog.findViewById(R.id.cancel_coupon_convert_dialog);
		Button sure_coupon_convert_dialoig = (Button) alertDialog.findViewById(R.id.sure_coupon_convert_dialoig);
		// 延迟弹出软键盘
		final Timer timer = new Timer();
		// The one-shot timer fires once after 200 ms, when the dialog is on screen, and cancels
		// itself so its background thread ends.
		timer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				if(edit_convert != null){
					XUtils.openInputMethod(context, edit_convert);
				}
				timer.cancel();
				
			}
		}, 200);
		cancel_coupon_convert_dialog.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Hides the keyboard before dismissing so it does not stay over the activity.
				XUtils.closeInputMethod((Activity) context);
				alertDialog.dismiss();
			}
		});
		sure_coupon_convert_dialoig.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Removes every whitespace character, not only at the ends, so " AB 12 " becomes
				// "AB12"; the result may be empty and goes to convert, which must not be null.
				String convert_number =edit_convert.getText().toString().trim().replaceAll("\\s", "");
				convert.CouponNumber(convert_number);
				XUtils.closeInputMethod((Activity) context);
				alertDialog.dismiss();
			}
		});
		return alertDialog;
	}
	
	/**
	 * 打电话的dialog
	 * @param context
	 * @param title
	 * @param tels
	 * 
	 */
	public static Dialog getCallPhoneDialog(final Context context,String title, final String[] tels){
		final AlertDialog alertDialog = new AlertDialog.Builder(context,
				R.style.sgk_customdialog).create();
		alertDialog.show();
		// As in the other custom dialogs, the layout replaces the content after show() so the
		// views below can be found.
		alertDialog.getWindow().setContentView(R.layout.dialog_list);
		final TextView title_tv = (TextView) alertDialog
				.findViewById(R.id.title_dialog_list);
		final View title_line = alertDialog
				.findViewById(R.id.title_dialog_list_line);
		final ListView content_gv = (ListView) alertDialog
				.findViewById(android.R.id.list);
		// Each phone number fills the tv_pop_tel text view of a dialog_list_item row.
		final ListAdapter adapter = new ArrayAdapter<String>(context, R.layout.dialog_list_item, R.id.tv_pop_tel, tels);
		// A null or empty title hides both the title and its divider line.
		if (TextUtils.isEmpty(title)) {
			title_tv.setVisibility(View.GONE);
			title_line.setVisibility(View.GONE);
		} else {
			title_tv.setVisibility(View.VISIBLE);
			title_line.setVisibility(View.VISIBLE);
			title_tv.setText(title);
		}
		content_gv.setAdapter(adapter);
		content_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				final String tel = tels[position];
				if(!TextUtils.isEmpty(tel)){
					Uri uri = Uri.parse("tel:" + tel);
					// ACTION_DIAL opens the dialer with the number filled in and leaves placing
					// the call to the user; an empty entry only closes the dialog.
					Intent call = new Intent(Intent.ACTION_DIAL, uri);
					context.startActivity(call);
				}
				alertDialog.dismiss();
			}
		});
		
		return alertDialog;
	}
	
	/**
	 * 网格的dialog
	 * @param context
	 * @param title
	 * @param adapter
	 * 
	 */
	public static Dialog getGridDialog(Context context,String title,BaseAdapter adapter,
			final DialogOnItemClickListener listener){
		final AlertDialog alertDialog = new AlertDialog.Builder(context)
				.create();
		alertDialog.show();
		Window window = alertDialog.getWindow();
		int width = XUtils.getScreenWidth((Activity) context);
		window.getDecorView().setPadding(width/12, 0, width/12, 0);
		alertDialog.getWindow().setContentView(R.layout.dialog_grid_list);
		TextView title_tv = (TextView) alertDialog.findViewById(R.id.title_dialog_grid);
		GridView content_gv = (GridView) alertDialog.findViewById(R.id.content_dialog_grid);
		title_tv.setText(title);
		content_gv.setAdapter(adapter);
		content_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Dismisses first, then forwards the click; listener must not be null.
				alertDialog.dismiss();
				listener.onItemClick(parent, view, position, id);
			}
		});
		return alertDialog;
	}
	
	/** 返回一个可选时间的dialog
	 * @param date
	 * @param context
	 * @param title 
	 * @param onDateSetListener
	 * @param onClickListener 
	 * @return
	 */
	public static DatePickerDialog getDateChioceDialog(String date,Context context,String title,
			DatePickerDialog.OnDateSetListener onDateSetListener,DialogInterface.OnClickListener onClickListener){
		// Defaults are today's date in GMT+8. Time.month is already zero-based, so it fits
		// DatePicker with no adjustment.
		Time time = new Time("GMT+8");
		time.setToNow();
		int year=time.year , month=time.month ,monthDay = time.monthDay;
		try {
			// Expects "year-month-day" with a four-digit year, one '-' on each side of the month
			// and a space after the day. The month is reduced by one because DatePicker months
			// start at 0, so "3" becomes 2. Any parse failure, including a null date, leaves the
			// remaining fields at the current date.
			year = Integer.parseInt(date.substring(0,4));
			month = Integer.parseInt( date.substring(date.indexOf("-") + 1 ,date.lastIndexOf("-")))-1;
			monthDay = Integer.parseInt(date.substring(date.lastIndexOf("-") + 1 ,date.indexOf(" ")));
		} catch (Exception e) {
			e.printStackTrace();
		}
		final DatePickerDialog dialog = new DatePickerDialog(context,DatePickerDialog.THEME_HOLO_LIGHT,
				onDateSetListener, year, month, monthDay);
		dialog.setTitle(title);
		// Relabels the positive button and routes its clicks to onClickListener.
		dialog.setButton(DialogInterface.BUTTON_POSITIVE,"确定", onClickListener);
		return dialog;
	}
	
	public interface DatePickerDialogOnClickListener{
		public void onPositiveClick(DialogInterface dialog, int which, int year, int month, int day);
	}
	
	/**
	 * Receives a grid item click from getGridDialog after that dialog has closed.
	 */
	public interface DialogOnItemClickListener{
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id);
	}
	
	/**
	 * Receives the whitespace-free code typed into the coupon dialog.
	 */
	public interface CouponConvert{
		public void CouponNumber(String number);
	}
	
	/**
	 * 返回一个课程选择的Dialog
	 * @param context
	 * @param courseTypeSelectListener
	 * @param datas
	 */
	public static Dialog getCourseTypeDialog(final Context context,final CourseTypeSelectListener courseTypeSelectListener,
			final List<BeanCurriculumDetailSpecData> datas){
		final AlertDialog alertDialog = new AlertDialog.Builder(context, R.style.sgk_customdialog).create();
		alertDialog.show();
		// The layout replaces the content after show() so the price text, flow layout and buttons
		// can be found.
		alertDialog.getWindow().setContentView(R.layout.sgk_course_type_dialog);
		final TextView tv_price_sgk_course_type_dialog = (TextView) alertDialog.findViewById(R.id.tv_price_sgk_course_type_dialog) ;
		final ImageView iv_cancel_sgk_course_type_dialog = (ImageView) alertDialog.findViewById(R.id.iv_cancel_sgk_course_type_dialog);
		final FlowLayout fl_sgk_course_type_dialog = (FlowLayout) alertDialog.findViewById(R.id.fl_sgk_course_type_dialog);
		// Adds one toggle per spec in list order, so child i of the flow layout matches
		// datas.get(i); the listeners below rely on that index.
		for (int i = 0; i < datas.size(); i++) {
			ToggleButton toggleButton = new ToggleButton(context);
			toggleButton.setBackgroundResource(R.drawable.course_type_dialog_tv_bg);
			toggleButton.setPadding(DensityUtil.dip2px(context, 15), 0, DensityUtil.dip2px(context, 15), 0);
			// Names over 12 characters are cut to 12 plus "...", e.g. a 15-character name shows
			// its first 12 characters followed by "..."; the on and off texts match so toggling
			// keeps the label.
			if(datas.get(i).getSpec_name().length() > 12){
				toggleButton.setText(datas.get(i).getSpec_name().substring(0, 12)+"...");
				toggleButton.setTextOn(datas.get(i).getSpec_name().substring(0, 12)+"...");
				toggleButton.setTextOff(datas.get(i).getSpec_name().substring(0, 12)+"...");
			}else{
				toggleButton.setText(datas.get(i).getSpec_name());
				toggleButton.setTextOn(datas.get(i).getSpec_name());
				toggleButton.setTextOff(datas.get(i).getSpec_name());
			}
			toggleButton.setLines(1);
			toggleButton.setTextColor(context.getResources().getColor(R.color.light5_grey));
			toggleButton.setTextSize(15);
			toggleButton.setMaxHeight(DensityUtil.dip2px(context, 32));
			toggleButton.setMinHeight(DensityUtil.dip2px(context, 32));
			setToggleMargin(toggleButton, context);
			fl_sgk_course_type_dialog.addView(toggleButton, i);
		}
		// Preselects the first spec, shows its price and sets comboIndex to -1.
		if(datas != null && datas.size() != 0){
			((ToggleButton)fl_sgk_course_type_dialog.getChildAt( 0)).setChecked(true);
			((ToggleButton)fl_sgk_course_type_dialog.getChildAt( 0)).setTextColor(context.getResources().getColor(R.color.white));
			tv_price_sgk_course_type_dialog.setText("￥"+datas.get(0).getSpec_price());
			type = datas.get(0).getSpec_name();
			price = datas.get(0).getSpec_price();
			comboIndex = -1;
		}
		
		for (int i = 0; i < datas.size(); i++) {
			// Copies i into a final so each listener keeps its own position.
			final int  checkLoc = i;
			ToggleButton toggleButton = (ToggleButton) fl_sgk_course_type_dialog.getChildAt(i);
			toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					// Checking records this spec and its index before unchecking the others. When
					// their listeners then run with isChecked false, their comboIndex test fails
					// and the new choice stays. Example: checking the third toggle sets comboIndex
					// to 1 and takes price and type from datas.get(2).
					if(isChecked){
						((ToggleButton)fl_sgk_course_type_dialog.getChildAt( checkLoc)).setChecked(isChecked);
						((ToggleButton)fl_sgk_course_type_dialog.getChildAt( checkLoc)).setTextColor(context.getResources().getColor(R.color.white));
						tv_price_sgk_course_type_dialog.setText("￥"+datas.get(checkLoc).getSpec_price());
						type = datas.get(checkLoc).getSpec_name();
						price = datas.get(checkLoc).getSpec_price();
						comboIndex = checkLoc-1;
						// 取消其他选项的选中状态
						for (int i = 0; i < datas.size(); i++) {
							if(checkLoc != i){
								((ToggleButton)fl_sgk_course_type_dialog.getChildAt( i)).setChecked(false);
								((ToggleButton)fl_sgk_course_type_dialog.getChildAt( i)).setTextColor(context.getResources().getColor(R.color.light5_grey));
							}
						}
					}else{
						((ToggleButton)fl_sgk_course_type_dialog.getChildAt( checkLoc)).setChecked(isChecked);
						((ToggleButton)fl_sgk_course_type_dialog.getChildAt( checkLoc)).setTextColor(context.getResources().getColor(R.color.light5_grey));
						// Clears the selection only if the unchecked toggle was the selected one,
						// leaving -2 so confirm refuses.
						if(comboIndex == checkLoc -1){
							type = null;
							price = null;
							comboIndex = -2;
						}
					}
				}
			});
		}
		final Button btn_sure_sgk_course_type_dialog = (Button) alertDialog.findViewById(R.id.btn_sure_sgk_course_type_dialog);
		iv_cancel_sgk_course_type_dialog.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		btn_sure_sgk_course_type_dialog.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Without a listener the confirm button only closes the dialog.
				if(courseTypeSelectListener != null){
					// -2 means no spec is selected; a toast asks the user to choose one and the
					// dialog stays open.
					if(comboIndex<-1){
						ToastUtil.show(context, "请选择要购买的课程");
						return;
					}
					// Delivers the static price, name and index, e.g. index -1 for the first spec.
					courseTypeSelectListener.courseMsg(price,type,comboIndex);
				}
				alertDialog.dismiss();
			}
		});
		return alertDialog;
	}
	
	private static void setToggleMargin(ToggleButton toggleButton,Context context) {
		// Each toggle is 32 dp high with an 8 dp margin on every side.
		FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(context, 32));
		params.setMargins(DensityUtil.dip2px(context, 8), DensityUtil.dip2px(context, 8), DensityUtil.dip2px(context, 8), DensityUtil.dip2px(context, 8));
		toggleButton.setLayoutParams(params);
	}
	
	/**
	 * Receives the chosen spec's price, name and index, where index is the list position minus
	 * one.
	 */
	public interface CourseTypeSelectListener{
		public void courseMsg(String price,String type,int index);
		
	}
}
