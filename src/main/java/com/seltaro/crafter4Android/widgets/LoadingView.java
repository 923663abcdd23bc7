/*
 * A container that inflates a layout holding a loading panel and a retry panel, and shows one of
 * them at a time. onInitLoading shows the loading panel. onInitLoadFail shows the retry panel and
 * makes tapping it call the OnInitLoadRetry listener.
 */
package com.seltaro.crafter4Android.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.seltaro.crafter4Android.R;

public class LoadingView extends LinearLayout {

	private LinearLayout ll_loading;
	private LinearLayout ll_retry;

	private View view;
	private Context mContext;

	private OnInitLoadRetry onInitLoadRetry;

	public void setOnInitLoadRetry(OnInitLoadRetry onInitLoadRetry) {
		this.onInitLoadRetry = onInitLoadRetry;
	}

	public LoadingView(Context context) {
		super(context);
		this.mContext = context;
		initView();
	}

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initView();
	}

	@SuppressLint("InlinedApi")
	public void initView(){
		// The layout is inflated without a parent and then added with MATCH_PARENT in both
		// directions, so these params replace any the layout's root declared.
		view = LayoutInflater.from(getContext()).inflate(R.layout.sgq_loading_view, null);
		this.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		ll_loading = (LinearLayout) view.findViewById(R.id.ll_loading);
		ll_retry = (LinearLayout) view.findViewById(R.id.ll_retry);
	}

	public void onInitLoading() {
		ll_loading.setVisibility(View.VISIBLE);
		ll_retry.setVisibility(View.GONE);
	}

	public void onInitLoadFail() {
		ll_loading.setVisibility(View.GONE);
		ll_retry.setVisibility(View.VISIBLE);
		// Each failure call installs a new listener. The retry callback is read at tap time, so it
		// may be set after this call.
		ll_retry.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// There is no null check: setOnInitLoadRetry must be called before the retry panel
				// can be tapped.
				onInitLoadRetry.onInitLoadRetry();
			}
		});
	}

	public interface OnInitLoadRetry {
		public void onInitLoadRetry();
	}

}
