/*
 * Shows a full-screen popup, anchored at the bottom, with a scrolling wheel of coupon entries and
 * sure and cancel buttons. The constructor builds everything through initView. Callers then fill
 * the wheel with prepareDayData and display it with show, and dismissShow hides it. The testData
 * list is shared by reference with the wheel's adapter, so refilling it changes what the wheel
 * shows. When a fling ends, visible rows are painted in the press colour and then the selected row
 * in the nopress colour.
 */
package com.seltaro.crafter4Android.shop.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.utils.DensityUtil;
import com.seltaro.crafter4Android.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class CouponSelecterPopupwindow {

	private PopupWindow popupWindow;
	private View rootView;

	private OnPopViewClickListener listener;
	private Context context;
	WheelView mCouponWheel = null;
	private TextView sure;
	private TextView cancel;
	private WheelTextAdapter wheelTextAdapter;
	private Activity activity;
	/**
	 * Entries for the wheel. prepareDayData rebuilds this list in place and hands the same object
	 * to the adapter.
	 */
	ArrayList<TextInfo> testData = new ArrayList<TextInfo>();
	
	private TosGallery.OnEndFlingListener mListener= new TosGallery.OnEndFlingListener() {
		@Override
		public void onEndFling(TosGallery v) {
			// Order matters: all children are reset to the press colour first, then the selected
			// row is set to nopress, so the selection ends up distinct.
			setViewColor((TosGallery) v);
			setSelectViewColor((TosGallery) v);
		}
	};
	
	public CouponSelecterPopupwindow(Activity activity, Context context,
			OnPopViewClickListener listener) {
		this.context = context;
		this.listener = listener;
		this.activity = activity;
		initView();
	}

	/**
	 * Marks only the entry whose index equals curSelectPos as selected. For example, 3 gives row 3
	 * the nopress colour and the other nine the press colour, while a value outside 0 to 9 selects
	 * none. Clearing first keeps the list at ten entries across repeated calls.
	 */
	public void prepareDayData(int curSelectPos) {
		testData.clear();
		for (int i = 0; i < 10; i++) {
			testData.add(new TextInfo(i, "课程优惠劵 价值50元" + String.valueOf(i), i==curSelectPos));
		}
		((WheelTextAdapter) mCouponWheel.getAdapter()).setData(testData);
	}

	private void setViewColor(TosGallery v) {
		for (int i = 0; i < testData.size(); i++) {
			// getChildAt covers only the views currently laid out and returns null past them,
			// hence the null check while looping over the full data size.
			TextView otherTextView = (TextView) v.getChildAt(i);
			if (otherTextView != null) {
				otherTextView
						.setTextColor(context.getResources().getColor(R.color.light_grey_coupon_press));
			}
		}
	}
	
	private void setSelectViewColor(TosGallery v) {
		TextView selectView = (TextView) v.getSelectedView();
		selectView.setTextColor(context.getResources().getColor(R.color.light_grey_coupon_nopress));
	}
	
	private void initView() {
		rootView = LayoutInflater.from(context).inflate(
				R.layout.sgk_coupon_select_pop, null);

		mCouponWheel = (WheelView) rootView.findViewById(R.id.wheel_date);
		sure = (TextView) rootView.findViewById(R.id.sure);
		cancel = (TextView) rootView.findViewById(R.id.cancel);
		wheelTextAdapter = new WheelTextAdapter(context);

		popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		List<String> data = new ArrayList<String>();
		for (int i = 0; i < 10; i++) {
			data.add("0" + i);
		}
		
		// The adapter is attached here so prepareDayData can later fetch it through getAdapter and
		// cast it.
		mCouponWheel.setOnEndFlingListener(mListener);
		mCouponWheel.setSoundEffectsEnabled(true);
		mCouponWheel.setAdapter(wheelTextAdapter);

		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both buttons only forward to the listener with an empty string and type 1;
				// dismissing is left to the caller.
				listener.onSureClicked("", 1);
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.OnCancelItemClicked("", 1);
			}
		});
	}

	public boolean isShowing() {
		return popupWindow != null && popupWindow.isShowing();
	}

	public void dismissShow() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	public void show(View view) {
		// Skipping the show while the activity is finishing avoids attaching a window to an
		// activity that is going away.
		if(!activity.isFinishing()){
			popupWindow.showAtLocation(view, Gravity.BOTTOM, 5, 5);
		}
	}

	public interface OnPopViewClickListener {
		void onSureClicked(String mString, int type);
		void OnCancelItemClicked(String mString, int type);

	}

	protected class WheelTextAdapter extends BaseAdapter {
		ArrayList<TextInfo> mData = null;
		/**
		 * -1 equals ViewGroup.LayoutParams.MATCH_PARENT; mHeight starts as 50 dp and the
		 * constructor converts it to pixels, as setItemSize does for later heights.
		 */
		int mWidth = -1;
		int mHeight = 50;
		Context mContext = null;

		public WheelTextAdapter(Context context) {
			mContext = context;
			mHeight = DensityUtil.dip2px(context, mHeight);
		}

		public void setData(ArrayList<TextInfo> data) {
			mData = data;
			notifyDataSetChanged();
		}

		public void setItemSize(int width, int height) {
			mWidth = width;
			mHeight = DensityUtil.dip2px(mContext, height);
		}

		@Override
		public int getCount() {
			return mData != null ? mData.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView textView = null;
			// Only new views get layout params, gravity and text size; recycled views keep them,
			// while text and colour are set below on every call so a recycled view never keeps the
			// previous row's colour.
			if (convertView == null) {
				convertView = new TextView(mContext);
				convertView.setLayoutParams(new TosGallery.LayoutParams(mWidth,
						mHeight));
				textView = (TextView) convertView;
				textView.setGravity(Gravity.CENTER);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
			}
			if (textView == null) {
				textView = (TextView) convertView;
			}

			TextInfo info = mData.get(position);
			textView.setText(info.mText);
			textView.setTextColor(info.mColor);
			if(info.mIsSelected) {
				LogUtil.e("position is =" + position + ", misSelected is true " + info.mIsSelected);
				textView.setTextColor(context.getResources().getColor(R.color.light_grey_coupon_nopress));
			}else {
				LogUtil.e("position is =" + position + ", misSelected is false " + info.mIsSelected);
				textView.setTextColor(context.getResources().getColor(R.color.light_grey_coupon_press));
			}
			return convertView;
		}
	}

	/**
	 * An inner class rather than a static one, because its field initialiser and constructor read
	 * the outer context's resources to pick the colour.
	 */
	protected class TextInfo {
		public int mIndex;
		public String mText;
		public boolean mIsSelected;

		public int mColor = context.getResources().getColor(R.color.light_grey_coupon_press);;

		public TextInfo(int index, String text, boolean isSelected) {
			mIndex = index;
			mText = text;
			mIsSelected = isSelected;
			if(mIsSelected) {
				mColor = context.getResources().getColor(R.color.light_grey_coupon_nopress);
			}else {
				mColor = context.getResources().getColor(R.color.light_grey_coupon_press);
			}
		}
	}
}
