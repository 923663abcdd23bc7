/*
 * Shows a paged ranking list of users fetched from a URL passed in the launching intent, appending
 * each later page to the first. initData starts the first fetch, and onLoadMore asks for the next
 * page. Each fetch runs on a background task whose result is merged into mData and then reported
 * to mHandler, which builds or refreshes the adapter or shows a toast. isRefrshing and
 * mCurrentPage are shared by every fetch: onLoadMore starts nothing while a fetch is pending, and
 * the page number advances only on a successful response. Tapping a row opens that user's home
 * page.
 */
package com.selbemex.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selbemex.engine.ActivityCourserDetailEngine;
import com.selbemex.manager.PromptManager;
import com.selbemex.pbean.ActivityRankingDetailData;
import com.selbemex.pbean.RankingDetailBean;
import com.selbemex.util.ActivityHandover;
import com.selbemex.util.BeanFactory;
import com.selbemex.util.GoToOtherHome;
import com.selbemex.util.ImageLoaderUtil;
import com.selbemex.util.LogUtil;
import com.selbemex.view.base.BaseActivity;
import com.selbemex.view.ui.SmartListView1;
import com.selbemex.view.ui.smartimage.SmartImageView;
import com.seltaro.crafter4Android.R;

import java.util.List;

public class ActivityExpertRankingDetail extends BaseActivity implements SmartListView1.IXListViewListener {

	/**
	 * Message codes for mHandler; they only need to be distinct.
	 */
	private final int LOAD_SUCESS = 0;
	private final int LOAD_FAILED = -1;
	private final int LOAD_NO_MORE = 4;
	
	private ImageView mTopLeftImg = null, mTopRightImg = null;
	private TextView mTopTitle = null;
	private SmartListView1 mListView = null;
	private CustomAdapter mAdapter = null;
	private String mTitle = null, mDataUrl = null;
	private MyHttpTask<String, Boolean> mGetDataTask = null;
	private ActivityRankingDetailData mData = null;
	/**
	 * Set when a fetch starts and cleared in loadDone, so onLoadMore cannot start an overlapping
	 * request.
	 */
	private boolean isRefrshing = false;
	/**
	 * Counts pages loaded successfully; the next request asks for mCurrentPage + 1, so the first
	 * request asks for page 1.
	 */
	private int mCurrentPage = 0;
	
	/**
	 * Closes the progress dialog before handling any message, so the dialog opened in initData
	 * closes on success, failure or end of data alike.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			PromptManager.closeProgressDialog();
			switch (msg.what) {
			case LOAD_SUCESS:
				// The first success binds the adapter to mData's own list; later pages are
				// appended to that same list, so updateData only needs to repaint.
				if(mAdapter == null) {
					mAdapter = new CustomAdapter(context, mData.getList());
					mListView.setAdapter(mAdapter);
				}
				else {
					mAdapter.updateData(mData.getList());
				}
				break;
			case LOAD_NO_MORE:
			    // Turns off pull-to-load once an empty page arrives, so no more requests follow
			    // the end of the list.
			    mListView.setPullLoadEnable(false);
				Toast.makeText(context, "已没有更多！", Toast.LENGTH_SHORT).show();
				break;
			case LOAD_FAILED:
				Toast.makeText(context, "获取数据失败，请刷新重试!", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void mySetContentView() {
		setContentView(R.layout.crafter_activity_expert_detail);
	}
	
	@Override
	protected void initData() {
		Intent intent = getIntent();
		if(intent != null) {
		    mTitle = intent.getStringExtra("com.selbemex.IntentAction.ACTION_TITLE");
		    mDataUrl = intent.getStringExtra("com.selbemex.IntentAction.ACTION_CURSOR_URL");
		    // Without a URL there is nothing to fetch, so the screen closes.
		    if(TextUtils.isEmpty(mDataUrl)) {
		    	finish();
				return;
		    }
		}
		// mData stays null only until the first successful load.
		if(mData == null) {
		    AsynFillData(mDataUrl);
		    PromptManager.showProgressDialog(context, "正在获取数据...", mGetDataTask);
		}
	}

	@Override
	protected void initTitleView() {
		mTopLeftImg = (ImageView)findViewById(R.id.iv_common_slidingmenu);
		mTopRightImg = (ImageView)findViewById(R.id.bt_common_search);
		mTopTitle = (TextView)findViewById(R.id.tv_common_module_title);
		
		mTopLeftImg.setBackgroundResource(R.drawable.crafter_cguide_lastarrow_yes);
		mTopTitle.setText(mTitle);
	}

	@Override
	protected void initView() {
		mListView = (SmartListView1)findViewById(R.id.list_activity_expert_detail);
		// Only loading more by pulling up is enabled.
		mListView.setPullRefreshEnable(false);
		mListView.setPullLoadEnable(true);
	}

	@Override
	protected void layout() {
		mTopTitle.setText(mTitle);
	}

	@Override
	protected void setListener() {
		mTopLeftImg.setOnClickListener(this);
		mTopRightImg.setOnClickListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// position 0 is the list header
				GoToOtherHome.goToUserHome(ActivityExpertRankingDetail.this, mData.getList().get(position - 1).getUser_id());
			}
		});
		mListView.setXListViewListener(this);
	}

	@Override
	public void onRefresh() {
		if(isRefrshing) {
			
		}
	}

	@Override
	public void onLoadMore() {
		if(!isRefrshing) {
			AsynFillData(mDataUrl);
		}
	}
	
	/**
	 * The page number is appended as "&page=", so dataUrl must already carry a query string; with
	 * mCurrentPage at 2 the request ends in "&page=3".
	 */
	private void AsynFillData(String dataUrl) {
		isRefrshing = true;
		String url = dataUrl + "&page=" + (mCurrentPage + 1);
		LogUtil.e("", "---data url  " + url + "  -================");
		mGetDataTask = new MyHttpTask<String, Boolean>() {
			
			ActivityCourserDetailEngine rankingDetailEngine;
			
			@Override
			protected Boolean doInBackground(String... params) {
				rankingDetailEngine = BeanFactory.getImpl(ActivityCourserDetailEngine.class);
				return rankingDetailEngine.connectUrl(params[0]);
			}
			
			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				if(result) {
					// The counter advances before the empty-list check, so an empty page is still
					// counted.
					mCurrentPage++;
					if(mData == null) {
						// The first page becomes mData as it is, even if its list is empty.
						mData = rankingDetailEngine.getRankingDetailData();
					}
					else {
						List<RankingDetailBean> list = rankingDetailEngine.getRankingDetailData().getList();
						// An empty later page marks the end of the data; loadDone runs here
						// because the return skips the call at the end.
						if(list == null || list.size() < 1) {
							mHandler.sendEmptyMessage(LOAD_NO_MORE);
							loadDone();
							return;
						}
						mData.getList().addAll(list);
					}
				    mHandler.sendEmptyMessage(LOAD_SUCESS);
				}
				else {
					mHandler.sendEmptyMessage(LOAD_FAILED);
				}
				loadDone();
			}
		};
		mGetDataTask.executeProxy(url);
	}
	
	/**
	 * Clears the fetch guard and stops both list indicators, whichever one is active.
	 */
	private void loadDone() {
		isRefrshing = false;
		mListView.stopLoadMore();
		mListView.stopRefresh();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_common_slidingmenu:
			finish();
			break;
		case R.id.bt_common_search:
			Intent intent = new Intent();
			intent.setClass(context, ActivitySearch.class);
			ActivityHandover.startActivity(ActivityExpertRankingDetail.this, intent);
			break;

		default:
			break;
		}
	}

	@Override
	public void stopTask() {
		if(mGetDataTask != null) {
			mGetDataTask.cancel(true);
			mGetDataTask = null;
		}
	}

	/**
	 * Renders rows straight from the list it was given; getItem and getItemId carry no data, so
	 * the click handler reads mData instead.
	 */
	class CustomAdapter extends BaseAdapter {

		private Context context;
		List<RankingDetailBean> dataList;
		private DisplayImageOptions opts = null;

		public CustomAdapter(Context c, List<RankingDetailBean> list) {
			context = c;
			dataList = list;
			opts = ImageLoaderUtil.getCircleHeaderOption(120);
		}

		public int getCount() {
			return dataList == null ? 0 : dataList.size();
		}

		/**
		 * Swaps in the new list and asks the list view to redraw every row.
		 */
		public void updateData(List<RankingDetailBean> list) {
			dataList = null;
			dataList = list;
			this.notifyDataSetChanged();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int id) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates and looks up the child views only when no recycled row is offered; the
			// holder is kept in the row's tag for reuse.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_activity_expert_ranking_list, null);

				holder.position = (TextView) convertView
						.findViewById(R.id.text_activity_expert_item_position);
				holder.img = (SmartImageView) convertView
						.findViewById(R.id.img_activity_expert_item_img);
				holder.name = (TextView) convertView
						.findViewById(R.id.text_activity_expert_item_name);
				holder.popularity = (TextView) convertView
						.findViewById(R.id.text_activity_expert_item_popularity);

				convertView.setTag(holder);
			}

			RankingDetailBean bean = dataList.get(position);
			holder = (ViewHolder) convertView.getTag();
			// The rank shown is one more than the position, so the first row reads "1".
			holder.position.setText(String.valueOf(position + 1));
			holder.img.setImageUrl(bean.getFace_pic(), opts);
			holder.name.setText(bean.getUser_name());
			// Shows the view count followed by a fixed suffix.
			holder.popularity.setText(bean.getView() + "人气");

			return convertView;
		}

		class ViewHolder {

			TextView position;
			SmartImageView img;
			TextView name;
			TextView popularity;
		}
	}
}
