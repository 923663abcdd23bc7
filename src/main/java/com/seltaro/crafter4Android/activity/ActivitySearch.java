/*
 * Keyword search screen that posts the trimmed query to the search endpoint from the IME search
 * action or the search button. While a request runs, onShowProgrss swaps the search button for a
 * progress bar, and both reply paths swap them back. A status 1 reply goes to onResult, which
 * hides the hint panel and shows the result list. Other statuses show the server's info, and an
 * unparseable reply shows a parse-failure toast. The list is bound to emptyView at creation, so an
 * adapter with no data shows the empty text.
 */
package com.seltaro.crafter4Android.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.activity.base.BaseActivity;
import com.seltaro.crafter4Android.adapters.AdapterActSearch;
import com.seltaro.crafter4Android.bean.receive.BeanSearchParent;
import com.seltaro.crafter4Android.constants.SgkRequestAPI;
import com.seltaro.crafter4Android.network.AsyncHttpUtil;
import com.seltaro.crafter4Android.utils.InputManagerUtil;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.LogUtil;
import com.seltaro.crafter4Android.utils.ToastUtil;
import com.seltaro.crafter4Android.utils.XUtils;

import org.apache.http.Header;

public class ActivitySearch extends BaseActivity
{
	private ImageView		iv_voice;
	private EditText editText=null;
	private View search=null;
	private View clear=null;
	private View emptyView=null;
	private ListView listview=null;
	private ProgressBar progressBar=null;
	private View tipView=null;
	/**
	 * Starts hidden while tipView shows; the first status 1 reply swaps them and nothing here
	 * swaps them back.
	 */
	private View contentView=null;
	

	private AdapterActSearch adapter=null;
	@Override
	protected int getActivityLayout()
	{
		return R.layout.sgk_activity_search;
	}

	@Override
	protected void onInitView()
	{
		contentView=findViewById(R.id.fl_activity_search_list);
		contentView.setVisibility(View.GONE);
		progressBar=(ProgressBar)findViewById(R.id.progress_search);
		tipView=findViewById(R.id.ll_search_tip_view);
		iv_voice=(ImageView)findViewById(R.id.img_search_icon);
		editText=(EditText)findViewById(R.id.edit_search_input);
		editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		search=findViewById(R.id.text_search_search);
		clear=findViewById(R.id.img_search_cancel);
		emptyView=findViewById(R.id.text_search_list_empty);
		listview=(ListView)findViewById(R.id.list_search);
		// Starts without data; onResult either fills this adapter or replaces it.
		adapter=new AdapterActSearch(this, null);
		listview.setAdapter(adapter);
		listview.setEmptyView(emptyView);
	}

	@Override
	protected void onInitData()
	{

	}

	@Override
	protected void onAdapterLayout()
	{
	}

	@Override
	protected void onSetLinstener()
	{
		clear.setOnClickListener(this);
		search.setOnClickListener(this);
		iv_voice.setOnClickListener(this);
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				//搜索功能是在这里进行的   
				if (EditorInfo.IME_ACTION_SEARCH == actionId)
				{
					onSearch();
				}
				// Returns true for every action id, so the editor consumes all IME actions, not
				// just search.
				return true;
			}
		});
	}
	private void onSearch()
	{

		// Final so the callback passes this exact query to the adapter; a blank or whitespace-only
		// query sends nothing and shows no message.
		final String key = editText.getText().toString().trim();
		if (!TextUtils.isEmpty(key))
		{
			// Once the search button is hidden it cannot be tapped again until the reply arrives,
			// though the IME search action still fires.
			onShowProgrss(true);
			// 隐藏输入法键盘
			InputManagerUtil.collapseSoftInputMethod(mContext, editText);
			RequestParams params = new RequestParams();
			params.put("keyword", key);
			AsyncHttpUtil.doPost(mContext, SgkRequestAPI.SEARCH, params, new TextHttpResponseHandler()
			{
				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseString)
				{
					LogUtil.e(TAG, responseString);
					onShowProgrss(false);
					BeanSearchParent result = JsonParseUtil.parseBean(responseString,
							BeanSearchParent.class);
					if (result == null)
					{
						// Null means the body did not parse into the bean, for example an HTML
						// error page.
						ToastUtil.showDataParseFailed(mContext);
					}
					else
					{
						switch (result.getStatus())
						{
						case 1:
							onResult(result, key);
							break;
						default:
							ToastUtil.show(mContext, result.getInfo());
							break;
						}
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
				{
					onShowProgrss(false);
					ToastUtil.show(mContext, R.string.sgk_tip_network_failed);
				}
			});

		}
	}
	private void onResult(BeanSearchParent result,String key)
	{
		tipView.setVisibility(View.GONE);
		contentView.setVisibility(View.VISIBLE);
		// With no data the list gets a fresh empty adapter, so emptyView shows.
		if (result.getData() == null)
		{
			// A null data field replaces the adapter, dropping earlier results; later non-null
			// results update this new adapter.
			adapter=new AdapterActSearch(this, null);
			listview.setAdapter(adapter);
		}
		else
		{
			// The query goes along with the data so the adapter receives the keyword of this
			// search.
			adapter.onUpdate(result.getData(), key);
		}
		
	}
	private void onShowProgrss(boolean show)
	{
		if (show)
		{
			// INVISIBLE rather than GONE keeps the search button's space in the layout while the
			// bar shows.
			search.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);
		} 
		else
		{
			search.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
		}
		
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.text_search_search:
			onSearch();
			break;
		case R.id.img_search_cancel:
			// Clears only the text; the current results and panel visibility stay as they are.
			editText.setText("");
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onRegistReceiver()
	{
	}

	@Override
	protected void onUnRegistReceiver()
	{
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		XUtils.registerFeedbackShake(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		XUtils.unregisterFeedbackShake();
	}
	
}
