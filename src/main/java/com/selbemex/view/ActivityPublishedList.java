/*
 * Shows a screen with a back button and a list of published guides. BaseActivity's hooks set the
 * layout, find the title button, attach the list adapter and register the activity as the click
 * listener. The adapter reports ten rows. Each row is inflated from a row layout or reused from a
 * recycled view, then sized to full width and 80 dp height. onClick closes the screen when the
 * back button is pressed.
 */
package com.selbemex.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.selbemex.util.DensityUtil;
import com.selbemex.view.base.BaseActivity;
import com.selbemex.view.ui.smartimage.SmartImageView;
import com.seltaro.crafter4Android.R;

/**
 * 已发表手工帖/教程列表
 */
public class ActivityPublishedList extends BaseActivity {

	private ImageButton iv_back;

	
	private ListView lv_publishedGuides;
	@Override
	protected void mySetContentView() {
		setContentView(R.layout.crafter_me_published_guides);
	}

	@Override
	protected void initTitleView() {
		iv_back=(ImageButton) findViewById(R.id.ib_me_published_back);
	}

	@Override
	protected void initView() {
		lv_publishedGuides=(ListView) findViewById(R.id.lv_me_published_guides);
		publishedGuidesAdapter mAdapter=new publishedGuidesAdapter();
		lv_publishedGuides.setAdapter(mAdapter);
	}

	@Override
	protected void initData() {
		
		
	}
	
	/**
	 * getView builds every row the list shows, so this class decides how many rows appear and how
	 * each one is sized.
	 */
	private class publishedGuidesAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return 10;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// dip2px converts 80 dp to pixels for the current screen density, so rows keep the
			// same physical height on any device.
			AbsListView.LayoutParams params=new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(ActivityPublishedList.this, 80.0F));
			View view;
			if(convertView!=null){
				view=convertView;
			}else{
				view=View.inflate(ActivityPublishedList.this, R.layout.crafter_me_published_guides_item, null);
			}
			SmartImageView ivGuide=(SmartImageView) view.findViewById(R.id.siv_me_published_guide);
			TextView tvGuideName=(TextView) view.findViewById(R.id.tv_me_published_guide_name);
			TextView tvGuideActivity=(TextView) view.findViewById(R.id.tv_me_published_guide_activity);
			Button bt_alter=(Button) view.findViewById(R.id.bt_me_published_alter);
			bt_alter.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
				}
			});
			
			
			// Without these params a view inflated with no parent gets the list's default size
			// instead of the fixed 80 dp height.
			view.setLayoutParams(params);
			return view;
		}
		
	}
	


	@Override
	protected void layout() {
		
	}
	
	@Override
	protected void setListener() {
		iv_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the back button's id has a case. Any other view routed here falls through to
		// default and does nothing.
		switch (v.getId()) {
		case R.id.ib_me_published_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void stopTask() {
		
	}

}
