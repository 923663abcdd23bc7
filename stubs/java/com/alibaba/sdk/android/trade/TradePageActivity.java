package com.alibaba.sdk.android.trade;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the Baichuan trade page (a web page of the shop, which can't be had): it names the
 * page it stands for and offers only to close it, which ends the page unpaid.
 */
public class TradePageActivity extends Activity {
	static final String EXTRA_TITLE = "title";
	static final String EXTRA_PAGE = "page";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		String title = getIntent().getStringExtra(EXTRA_TITLE);
		root.addView(text(android.R.id.title, title == null ? "淘宝" : title, 20));
		root.addView(text(android.R.id.text1, getIntent().getStringExtra(EXTRA_PAGE), 16));
		Button close = new Button(this);
		close.setId(android.R.id.closeButton);
		close.setText("关闭");
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		root.addView(close);
		setContentView(root);
		setResult(RESULT_CANCELED);
	}

	private TextView text(int id, String text, int size) {
		TextView view = new TextView(this);
		view.setId(id);
		view.setText(text);
		view.setTextColor(Color.BLACK);
		view.setTextSize(size);
		view.setPadding(24, 24, 24, 24);
		return view;
	}
}
