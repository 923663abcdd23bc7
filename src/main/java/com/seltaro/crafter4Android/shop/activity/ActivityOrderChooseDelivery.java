/*
 * Lets the user pick a shipping company and returns its name to the calling activity. onInitData
 * attaches the adapter and starts a GET for the company list. When the response parses and its
 * status is true, the names are appended to mList, which both the adapter and the item-click
 * handler read, and the list is refreshed. Tapping a non-empty name sets RESULT_OK with that name
 * under the "shipping_company" extra and finishes.
 */
package com.seltaro.crafter4Android.shop.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.activity.base.BaseActivity;
import com.seltaro.crafter4Android.network.AsyncHttpUtil;
import com.seltaro.crafter4Android.shop.ConstantsPayApi;
import com.seltaro.crafter4Android.shop.PromptManager;
import com.seltaro.crafter4Android.shop.bean.DeliveryCompanyBean;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.ToastUtil;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 选择物流公司
 */
public class ActivityOrderChooseDelivery extends BaseActivity {
	
	private ImageView iv_back;
	private TextView top_title ;
	private ListView mListView;
	private MyAdapter mAdapter;
	/**
	 * ListView positions index straight into this list, and only the network callback adds to it.
	 */
	private ArrayList<String> mList=new ArrayList<String>();

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_image_left:
			finish();			
			break;
		default:
			break;
		}
	}

	@Override
	protected int getActivityLayout() {
		return R.layout.sgk_order_delivery_list;
	}

	@Override
	protected void onInitView() {
		iv_back = (ImageView) findViewById(R.id.top_image_left);
		iv_back.setVisibility(View.VISIBLE);
		top_title=(TextView) findViewById(R.id.tv_top_common_title);
		top_title.setText(R.string.title_order_delivery_company);
		mListView = (ListView) findViewById(android.R.id.list);
	}

	@Override
	protected void onRegistReceiver() {
	}

	@Override
	protected void onUnRegistReceiver() {
	}

	@Override
	protected void onInitData() {
		mAdapter=new MyAdapter();
		// The adapter is attached before the request starts, so the list shows empty meanwhile and
		// the later notifyDataSetChanged has a view to refresh.
		mListView.setAdapter(mAdapter);
		AsyncTaskInfo(ConstantsPayApi.URL_ORDER_SHIPPING_COMPANY_LIST);
	}

	@Override
	protected void onSetLinstener() {
		iv_back.setOnClickListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
				String name=mList.get(pos);
				// An empty name is ignored and the screen stays open, so the caller only ever
				// receives a non-empty value.
				if(!TextUtils.isEmpty(name)){
					Intent intent=new Intent();
					intent.putExtra("shipping_company", name);
					ActivityOrderChooseDelivery.this.setResult(RESULT_OK, intent);
					ActivityOrderChooseDelivery.this.finish();
				}
			}
		});
	}
	
	
	/**
	 * onStart shows a progress dialog, and onFinish closes it after either onSuccess or onFailure.
	 * Each error path shows a toast. A true status with a null list leaves the list empty without
	 * any message.
	 */
	protected void AsyncTaskInfo(String url) {		
		AsyncHttpUtil.doGet(mContext, url, new TextHttpResponseHandler() {

			@Override
			public void onStart() {
				PromptManager.showProgressDialog(mContext, "正在获取物流公司列表...");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String result) {
				if(result!=null){
					DeliveryCompanyBean dcb= JsonParseUtil.parseBean(result, DeliveryCompanyBean.class);
					if(dcb!=null){
						if(dcb.isStatus()){
							if(dcb.getList()!=null){
								// addAll appends rather than replaces, so calling this method a
								// second time would list every company twice.
								mList.addAll(dcb.getList());
								mAdapter.notifyDataSetChanged();
							}							
						}else{
							ToastUtil.show(mContext, dcb.getMsg());
						}
					}else{
						ToastUtil.show(mContext, R.string.http_rsp_parse_error);
					}
					
				}else{
					ToastUtil.show(mContext, R.string.http_rsp_is_null);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				// Every HTTP failure shows the same empty-response message; the status code and
				// the throwable are not reported.
				ToastUtil.show(mContext, R.string.http_rsp_is_null);
			}

			@Override
			public void onFinish() {
				PromptManager.closeProgressDialog();
			}
		});
	}

	class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View content, ViewGroup parent) {
			ViewHolder holder;
			// A recycled row keeps its ViewHolder in the tag, so findViewById runs only when the
			// row is first inflated.
			if(content==null){
				holder=new ViewHolder();
				content=LayoutInflater.from(mContext).inflate(R.layout.sgk_order_delivery_list_item, null);
				holder.tv_delivery_name=(TextView)content.findViewById(R.id.tv_delivery_name);
				content.setTag(holder);
			}else{
				holder=(ViewHolder)content.getTag();
			}
			holder.tv_delivery_name.setText(mList.get(position));
			return content;
		}
		class ViewHolder{
			TextView tv_delivery_name;
		}
	}

	@Override
	protected void onAdapterLayout() {
		
	}
}
