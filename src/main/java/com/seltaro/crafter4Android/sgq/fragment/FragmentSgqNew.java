/*
 * Shows one category's posts in a paged RecyclerView with pull-to-refresh, sort tabs, a category
 * header and per-post actions: like, comment, delete, feature, pin and collect. onInitView builds
 * the first request URL from the host activity's category list. onInitData triggers onRefreshData,
 * whose response replaces dataList and rebinds the header through onInitOption. Scrolling near the
 * end calls getMoreData with a paging URL built from the last post, and the results are appended.
 * dataList is the same list the adapter renders, so every mutation here is followed by an adapter
 * notify call. sgqOptionInfo (1 new, 2 featured, 3 hot), url, prix and the comment-draft fields
 * are shared by these paths, and sgqOptionInfo is created only in onInitOption or
 * clickOptionPopItem.
 */
package com.seltaro.crafter4Android.sgq.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.application.CrafterApplication;
import com.seltaro.crafter4Android.baichuan.Adapter.Base.BaseRecyclerViewAdapter;
import com.seltaro.crafter4Android.bean.BaseSerializableBean;
import com.seltaro.crafter4Android.constants.SgkRequestAPI;
import com.seltaro.crafter4Android.fragments.base.BaseFragment;
import com.seltaro.crafter4Android.interfaces.OnDialogClickListener;
import com.seltaro.crafter4Android.interfaces.SgqItemCallBack;
import com.seltaro.crafter4Android.logic.LoadDataCallBack;
import com.seltaro.crafter4Android.logic.LoadDataLogic;
import com.seltaro.crafter4Android.logic.LoadDataRequest;
import com.seltaro.crafter4Android.network.AsyncHttpUtil;
import com.seltaro.crafter4Android.network.HttpType;
import com.seltaro.crafter4Android.sgq.activity.ActivitySgqDetailNew;
import com.seltaro.crafter4Android.sgq.activity.ActivitySgqEdit;
import com.seltaro.crafter4Android.sgq.activity.ActivityTabSgqNew;
import com.seltaro.crafter4Android.sgq.adapter.AdapterFrgSgqNew;
import com.seltaro.crafter4Android.sgq.bean.SgqCateInfo;
import com.seltaro.crafter4Android.sgq.bean.SgqCommentBean;
import com.seltaro.crafter4Android.sgq.bean.SgqCommentInfo;
import com.seltaro.crafter4Android.sgq.bean.SgqDeleteSgqBean;
import com.seltaro.crafter4Android.sgq.bean.SgqListBean;
import com.seltaro.crafter4Android.sgq.bean.SgqListCircleInfo;
import com.seltaro.crafter4Android.sgq.bean.SgqListEmptyItem;
import com.seltaro.crafter4Android.sgq.bean.SgqListItemInfo;
import com.seltaro.crafter4Android.sgq.bean.SgqOptionInfo;
import com.seltaro.crafter4Android.sgq.bean.SgqUserInfo;
import com.seltaro.crafter4Android.utils.AlertDialogUtil;
import com.seltaro.crafter4Android.utils.DensityUtil;
import com.seltaro.crafter4Android.utils.DeviceUtil;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;
import com.seltaro.crafter4Android.utils.InputManagerUtil;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.LogUtil;
import com.seltaro.crafter4Android.utils.ProgressDialogUtil;
import com.seltaro.crafter4Android.utils.SgkUserInfoUtil;
import com.seltaro.crafter4Android.utils.ToastUtil;
import com.seltaro.crafter4Android.widgets.RelativeLayoutKeyboardListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;

public class FragmentSgqNew extends BaseFragment implements SgqItemCallBack {

    /**
     * Index of this fragment's category in the host activity's cateList, read from the "pos"
     * argument; it is also copied into crafterApplication.fragmentPos when this fragment opens the
     * shared comment bar.
     */
    private int                     pos;
    /**
     * Category id from the arguments, overwritten by getBaseUrl whenever the host's category entry
     * has a non-empty id; the value "2" adds extra flags to detail and delete requests and makes
     * every publish broadcast refresh this list.
     */
    private String                  cate_id;
    private String                  baseUrl;
    /**
     * Current first-page request URL, always getBaseUrl() plus an "&order=" value; getMoreUrl
     * appends paging parameters to it, so changing the sort means rebuilding this field.
     */
    public String                   url;
    private RecyclerView            mRecyclerView;
    /**
     * Backing list handed to the adapter's constructor, so adapter positions index straight into
     * it; it holds SgqListItemInfo posts and, for an empty result, a single SgqListEmptyItem
     * placeholder.
     */
    private List<BaseSerializableBean> dataList   = new ArrayList<BaseSerializableBean>();
    private LinearLayoutManager     llm;
    private SwipeRefreshLayout      srl_refresh;
    public AdapterFrgSgqNew          mAdapter;
    private LinearLayout            ll_sgq_option;
    private ImageView               iv_sgq_option_arrow;
    private TextView                tv_sgq_option_selected;
    /**
     * Post list from the latest first-page response; only its contents are copied into dataList,
     * and load-more pages never touch it.
     */
    private ArrayList<SgqListItemInfo> sgqListItemInfos = new ArrayList<SgqListItemInfo>();
    private ImageView               iv_sgq_cate_pic;
    private ImageView               iv_sgq_cate_pic_frame;
    private TextView                tv_sgq_discription;
    /**
     * The "about" block of the latest first-page response; it drives the header views and the
     * isAdmin flag sent to the detail screen, and stays null until a response carries that block.
     */
    private SgqListCircleInfo       circleInfo;
    /**
     * Holds the selected sort type, compared as 1 = new, 2 = featured, 3 = hot by resetOption,
     * getMoreUrl, delete and the empty-list placeholder.
     */
    private SgqOptionInfo           sgqOptionInfo;
    /**
     * Paging token from the last load-more response, appended as "&prix=" to the next load-more
     * URL; only onGetMoreSgqData writes it.
     */
    private String                  prix;
    private TextView                tv_test;
    
    /**
     * Comment input bar looked up in the window of the activity's parent rather than in this
     * fragment's layout, so hiding or showing it affects a view outside this fragment.
     */
    private View                    layout_comment_input;
    /**
     * Application object whose fragmentPos records which fragment currently owns the comment bar;
     * it is set in commentClick and reset to -1 after a successful post.
     */
    private CrafterApplication      crafterApplication;

    private ImageView               iv_sgq_comment_back;
    private ImageView               iv_sgq_comment_send;
    private EditText                et_sgq_comment_input;
    private ImageView               iv_back_top;
    private PopupWindow  pw;
    
    private TextView sgq_tv_hot;
    private TextView sgq_tv_new;
    private TextView sgq_tv_special;
    private TextView sgq_tv_notice;
    private FrameLayout sgq_fl_notice;
    /**
     * Root layout that reports soft-keyboard hide events; onSetListener hides the comment bar when
     * the keyboard goes down.
     */
    private RelativeLayoutKeyboardListener mRlKeyboardListener;
    
    
    
    
    /**
     * Jumps the list to its first row without animation, through the layout manager.
     */
    public void scrollToTop() {
        llm.scrollToPosition(0);
    }
    
    
    @Override
    protected int getFragmentLayout() {
        return R.layout.sgk_sgq_fragment_list_new;
    }
    
    /**
     * Must run before onSetListener and any refresh, because every view, the adapter and the
     * starting url are assigned here; the cast in getBaseUrl requires the host to be
     * ActivityTabSgqNew.
     */
    @Override
    protected void onInitView() {
        Bundle b = getArguments();
        pos = b.getInt("pos");
        cate_id = b.getString("cate_id");
        // Starts in hot order, matching the default select type 3 that onInitOption assigns and
        // the top tip enabled below.
        url = getBaseUrl() + "&order=hot";
        crafterApplication = (CrafterApplication) getActivity().getApplication();
        mRlKeyboardListener = (RelativeLayoutKeyboardListener)findViewById(R.id.rl_sgq_list);
        mRlKeyboardListener.initWinInfo(context, DensityUtil.dip2px(context, 49));
        // The bar lives in the parent activity's window, so the back and send buttons found here
        // are the same instances wherever this lookup is repeated.
        layout_comment_input = getActivity().getParent().getWindow()
                .getDecorView().findViewById(R.id.layout_comment_input);
        iv_sgq_comment_back = (ImageView) layout_comment_input
                .findViewById(R.id.iv_sgq_comment_back);
        iv_sgq_comment_send = (ImageView) layout_comment_input
                .findViewById(R.id.iv_sgq_comment_send);
        et_sgq_comment_input = (EditText) layout_comment_input
                .findViewById(R.id.et_sgq_comment_input);
        srl_refresh = (SwipeRefreshLayout) findViewById(R.id.srl_refresh);
        srl_refresh.setColorSchemeResources(R.color.sgk_red_text_color);
        // The adapter gets this exact dataList instance plus this fragment as item callback, so
        // adapter actions call back into laud, delete, commentClick and the other overrides below.
        mAdapter = new AdapterFrgSgqNew(context, dataList,this);
        mAdapter.setSgqItemCB(this);
        // Top tip on corresponds to hot order; clickOptionPopItem turns it on only for type 3.
        mAdapter.updateTopTip(true);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_fragment_sgq);
        llm = new LinearLayoutManager(context);
        
        mRecyclerView.setLayoutManager(llm);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setBackgroundResource(R.color.sgk_white);
        srl_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onRefreshData();
            }
        });
        // 列表滑动监听
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The back-to-top button appears once the last visible row index reaches 5 and
                // hides again above that.
                int currentPos = llm.findLastVisibleItemPosition();
                if (currentPos >= 5) {
                    iv_back_top.setVisibility(View.VISIBLE);
                } else {
                    iv_back_top.setVisibility(View.GONE);
                }

                // Loads the next page only while scrolling down, when the adapter allows it, and
                // when fewer than two rows remain past the last visible one. For example, with 20
                // rows and last visible index 19, 20 − 19 = 1 passes the check. The URL comparison
                // skips a request whose URL equals the one the adapter is already holding, so the
                // same page is not requested twice.
                int count = mAdapter.getItemCount();
                if (mAdapter.enableLoadMore() && dy > 0
                        && (count - currentPos) < 2
                        && (mAdapter.getHoldLoadMoreUrl() == null || getMoreUrl() == null || !mAdapter.getHoldLoadMoreUrl().equals(getMoreUrl()))) {
                    getMoreData(getMoreUrl());
                }
            }
            
            //当滑动列表的时候，收起软键盘
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView,
                    int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // State 1 is RecyclerView.SCROLL_STATE_DRAGGING, so the keyboard collapses as soon
                // as the user starts dragging the list.
                if(newState==1){
                    InputManagerUtil.collapseSoftInputMethod(context, mRecyclerView);
                }
            }
        });

        // 加载更多失败后点击状态监听
        mAdapter.setOnReloadListener(new BaseRecyclerViewAdapter.OnReloadListener() {
            @Override
            public void onReload() {
                getMoreData(getMoreUrl());
            }
        });

        ll_sgq_option = (LinearLayout) findViewById(R.id.ll_sgq_option);
        iv_sgq_option_arrow = (ImageView) findViewById(R.id.iv_sgq_option_arrow);
        tv_sgq_option_selected = (TextView) findViewById(R.id.tv_sgq_option_selected);
        sgq_tv_hot = (TextView)findViewById(R.id.sgq_tv_hot);
        sgq_tv_new = (TextView)findViewById(R.id.sgq_tv_new);
        sgq_tv_special = (TextView)findViewById(R.id.sgq_tv_special);
        sgq_tv_notice = (TextView)findViewById(R.id.sgq_tv_notice);
        sgq_fl_notice = (FrameLayout)findViewById(R.id.sgq_fl_notice);
        iv_back_top = (ImageView)findViewById(R.id.iv_back_top);
        
        
    }
    
    /**
     * The first load is posted 300 ms later on a Handler bound to the calling thread, so by then
     * onInitView and onSetListener have completed.
     */
    @Override
    protected void onInitData() {
        // 延时300毫秒后加载数据
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                onRefreshData();
            }
        }, 300);
    }
    
    /**
     * Runs on every first-page response that has an "about" block, rebinding the whole header. It
     * keeps an existing sgqOptionInfo so the chosen sort survives refreshes, and creates the hot
     * default only the first time.
     */
    private void onInitOption() {
        if (sgqOptionInfo == null) {
            sgqOptionInfo = new SgqOptionInfo();
            sgqOptionInfo.setSelectType(3);
            sgqOptionInfo.setSelectNameRes(R.string.sgk_sgq_option_hot);
        }
        resetOption();

        iv_sgq_cate_pic = (ImageView) findViewById(R.id.iv_sgq_cate_pic);
        iv_sgq_cate_pic_frame = (ImageView) findViewById(R.id.iv_sgq_cate_pic_frame);
        // When the logo loads, the frame overlay is shown on top of it. When loading fails or is
        // cancelled, the default category image is shown and the frame is hidden.
        ImageLoadUtil.displayImage(context, circleInfo.getCate_logo(),
                iv_sgq_cate_pic, ImageLoadUtil.getSgqCateOptions(),
                new SimpleImageLoadingListener() {

                    @Override
                    public void onLoadingCancelled(String imageUri,
                            View view) {
                        super.onLoadingCancelled(imageUri, view);
                        iv_sgq_cate_pic
                                .setImageResource(R.drawable.sgk_sgq_cate_default);
                        iv_sgq_cate_pic_frame.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                            Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        iv_sgq_cate_pic_frame
                                .setImageResource(R.drawable.sgk_sgq_cate_frame);
                        iv_sgq_cate_pic_frame.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                            FailReason failReason) {
                        super.onLoadingFailed(imageUri, view, failReason);
                        iv_sgq_cate_pic
                                .setImageResource(R.drawable.sgk_sgq_cate_default);
                        iv_sgq_cate_pic_frame.setVisibility(View.GONE);
                    }

                });

        // sgq_tv_host 管理员--------------------------------------------------------
        LinearLayout ll_sgq_host   = (LinearLayout) findViewById(R.id.ll_sgq_host);
        LinearLayout ll_sgq_info_admins = (LinearLayout) findViewById(R.id.ll_sgq_info_admins);
        tv_sgq_discription = (TextView) findViewById(R.id.tv_sgq_discription);
        ImageView iv_sgq_discription_modify = (ImageView) findViewById(R.id.iv_sgq_discription_modify);
        ImageView riv_sgq_host     = (ImageView) findViewById(R.id.riv_sgq_host);
        ImageView riv_sgq_host_vip     = (ImageView) findViewById(R.id.riv_sgq_host_vip);
        TextView tv_sgq_host_name     = (TextView) findViewById(R.id.tv_sgq_host_name);
        
        // Only an is_owner value of exactly "1" shows the description edit button; null or any
        // other value hides it.
        if("1".equals(circleInfo.getIs_owner())){
            iv_sgq_discription_modify.setVisibility(View.VISIBLE);
        }else{
            iv_sgq_discription_modify.setVisibility(View.GONE);
        }
        iv_sgq_discription_modify.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                clickSgqEdit();
            }
        });
        
        tv_sgq_discription.setText(circleInfo.getCate_des());
        // The first manager is shown as the host with its own view, and the rest go to the grid
        // through AdminAdapter. A null list hides both the host view and the grid.
        final ArrayList<SgqUserInfo> admins = circleInfo.getManager();
        if (admins == null) {
            ll_sgq_info_admins.setVisibility(View.GONE);
            ll_sgq_host.setVisibility(View.GONE);
        }else{
            ll_sgq_info_admins.setVisibility(View.VISIBLE);
            ll_sgq_host.setVisibility(View.VISIBLE);
            // Host width is one quarter of the screen width minus 103dp. For example, on a 1080 px
            // screen where 103dp converts to 309 px, (1080 − 309) / 4 = 192 px.
            WindowManager wm = getActivity().getWindowManager();
            int width = wm.getDefaultDisplay().getWidth();
            LinearLayout.LayoutParams hostLP = new LinearLayout.LayoutParams((width-(DensityUtil.dip2px(context, 103))) / 4, LinearLayout.LayoutParams.WRAP_CONTENT);
            ll_sgq_host.setLayoutParams(hostLP);
            // 点击第一个管理员跳转到其主页
            ll_sgq_host.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // admins is captured from this refresh, so the click opens the host that was
                    // shown even if circleInfo is later replaced.
                    GoToOtherActivity.goToUserHome((Activity)context, admins.get(0).getUid());
                }
            });
            SgkUserInfoUtil.initDarenVip(admins.get(0).getIs_daren(),riv_sgq_host_vip);
            ImageLoadUtil.displayImage(context, admins.get(0).getAvatar(),
                    riv_sgq_host, ImageLoadUtil.getAvatarOptions());
            tv_sgq_host_name.setText(admins.get(0).getUname());

            // Grid height is 63dp per row of four non-host managers, rounded up. For example, 6
            // managers leave 5 in the grid, ceil(5 / 4.0) = 2 rows, so the height is 126dp. A
            // single manager still reserves one row.
            int multiple;
            if(admins.size()==1){
                multiple = 1;
            }else{
                multiple = (int)Math.ceil((admins.size()-1)/4.0);
            }
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 63)*multiple);
            ll_sgq_info_admins.setLayoutParams(ll);
            GridView gridView = (GridView) findViewById(R.id.gv_admin);
            gridView.setAdapter(new AdminAdapter(context,admins));
            // A fully transparent drawable replaces the grid's default selector, so tapping a
            // manager shows no highlight.
            gridView.setSelector(new ColorDrawable(0));
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                        int position, long id) {
                    // The grid omits the host, so grid position 0 is manager index 1.
                    GoToOtherActivity.goToUserHome((Activity)context, admins.get(position+1).getUid());
                }
            });
        }
    }
    
    /**
     * Updates the selected-sort label; a select type other than 1, 2 or 3 leaves the text
     * unchanged, and it dereferences sgqOptionInfo, so callers create that first.
     */
    private void resetOption() {
        if (sgqOptionInfo.getSelectType() == 1) {
            tv_sgq_option_selected.setText(R.string.sgk_sgq_option_new);
        } else if (sgqOptionInfo.getSelectType() == 3) {
            tv_sgq_option_selected.setText(R.string.sgk_sgq_option_hot);
        } else if (sgqOptionInfo.getSelectType() == 2) {
            tv_sgq_option_selected.setText(R.string.sgk_sgq_option_boutique);
        }
    }
    
    /**
     * Category id used in the last URL built by getBaseUrl; changeStickStatus also puts it into
     * the pin request.
     */
    String temp_cate_id = "";

    /**
     * Prefers the id in the host's cateList at this fragment's pos. A non-empty id there also
     * replaces cate_id. When the list is null or pos is out of range, the argument cate_id is used
     * instead. The result is the circle-list endpoint plus "&cate_id=".
     */
    private String getBaseUrl() {
        ArrayList<SgqCateInfo> cateList = ((ActivityTabSgqNew)getActivity()).cateList;
        if (cateList != null && pos < cateList.size()) {
            SgqCateInfo cateInfo = cateList.get(pos);
            temp_cate_id = cateInfo.getCate_id();
            if (!TextUtils.isEmpty(temp_cate_id)) {
                this.cate_id = temp_cate_id;
            }

        }else{
            temp_cate_id = this.cate_id;
        }

        String url = SgkRequestAPI.SGQ_CIRCLE_LIST + "&cate_id=" + temp_cate_id;
        return url;
    }
    
    /**
     * Reloads the first page of the current url. Each of the three success callbacks goes to
     * onGetSgqData. A failure only stops the spinner and reports the URL and reason through the
     * error-log screen.
     */
    @Override
    protected void onRefreshData() {
        super.onRefreshData();
        srl_refresh.setRefreshing(true);
        LoadDataRequest request = getAsyncRequest(context,url,HttpType.GET,null,new LoadDataCallBack() {
            
            @Override
            protected void onDataFromDBNotRefresh(String json) {
                onGetSgqData(json);
            }
            
            @Override
            protected void onDataFromDBNeedRefresh(String json) {
                onGetSgqData(json);
            }
            
            @Override
            protected void onDataFromNetSuccess(String json) {
                onGetSgqData(json);
            }
            
            @Override
            protected void onLoadDataFailed(String reason) {
                srl_refresh.setRefreshing(false);
                GoToOtherActivity.go2UploadErrorLog(context, null, url, reason, null);
            }
        });
        // The same three request flags are set on every LoadDataRequest in this class, so
        // first-page, load-more, comment and pin requests are configured identically.
        request.needSave2DB = false;
        request.cacheTime = 0;
        request.loadFromNet = true;
        LoadDataLogic.getInstance(context).loadData(request);
    }

    /**
     * Accepts status 1 and -3 as a first page, while onGetMoreSgqData treats -3 as the end of
     * paging. Any other status, or JSON that does not parse, is sent to the error-log screen with
     * the raw result.
     */
    private void onGetSgqData(String result) {
        srl_refresh.setRefreshing(false);
        SgqListBean slib = JsonParseUtil.parseBean(result, SgqListBean.class);
        if(slib == null){
            GoToOtherActivity.go2UploadErrorLog(context, null, url, result, null);
        }else{
            LogUtil.i(TAG, "onGetSgqData>>>>"+result);
            if (slib.getStatus() == 1||slib.getStatus() == -3) {
                
                // Clearing drops every page loaded so far, so paging restarts from this first
                // page.
                dataList.clear();
                if (slib.getData() != null) {

                    // 群详情
                    if (slib.getData().getAbout() != null) {
                        circleInfo = slib.getData().getAbout();
                        onInitOption();
                    }

                    sgqListItemInfos = slib.getData().getList();
                    if (sgqListItemInfos != null) {
                        dataList.addAll(sgqListItemInfos);
                    } else {
                        // A null list from the category whose about id is "1" leaves the list
                        // empty. Any other null list gets one placeholder whose hint depends on
                        // the sort: type 2 gets the featured hint and every other type the normal
                        // hint.
                        if (slib.getData().getAbout() != null
                                && !TextUtils.isEmpty(slib.getData().getAbout().getCate_id())
                                && "1".equals(slib.getData().getAbout().getCate_id())) {

                        } else {
                            // 无数据
                            SgqListEmptyItem slei = new SgqListEmptyItem();
                            if (sgqOptionInfo.getSelectType() != 2) {
                                slei
                                        .setEmpty_text_resId(R.string.sgq_list_empty_hint_normal);
                            } else {
                                slei
                                        .setEmpty_text_resId(R.string.sgq_list_empty_hint_jingxuan);
                            }
                            slei.setShowBtn(true); 
                            dataList.add(slei);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                    // The adapter's circle info is replaced even when "about" is null, so
                    // clickSgqEdit reads whatever this response carried.
                    mAdapter.setSgqCircelInfo(slib.getData().getAbout());
                    mAdapter.notifyDataSetChanged();
                }else{
                    GoToOtherActivity.go2UploadErrorLog(context, null, url, result, null);
                }
            }else{
                GoToOtherActivity.go2UploadErrorLog(context, null, url, result, null);
            }
        }
    }

    /**
     * Builds the next-page URL from the last entry in dataList, and returns null when the list is
     * empty or ends with a non-post such as the placeholder. For example, in hot mode with the
     * last post's item_id 123, sort 45 and prix "p", the result is url +
     * "&last_id=123&sort=45&prix=p". In the other modes the sort part is omitted.
     */
    private String getMoreUrl() {

        String moreUrl = null;

        if (dataList.size() > 0) {
            BaseSerializableBean bjb = dataList.get(dataList.size() - 1);
            if (bjb instanceof SgqListItemInfo) {
                SgqListItemInfo slii = (SgqListItemInfo) bjb;
                if (sgqOptionInfo.getSelectType() == 3) {
                    moreUrl = url + "&last_id=" + slii.getItem_id() + "&sort="
                            + slii.getSort();
                } else {
                    moreUrl = url + "&last_id=" + slii.getItem_id();
                }
                if (!TextUtils.isEmpty(prix)) {
                    moreUrl = moreUrl + "&prix=" + prix;
                }
            }
        }
        return moreUrl;
    }

    /**
     * Hands the URL to the adapter before requesting. The scroll listener compares the adapter's
     * held URL with getMoreUrl, which keeps one page from being fetched repeatedly while
     * scrolling.
     */
    private void getMoreData(String moreUrl) {
        LogUtil.i(TAG, moreUrl);
        mAdapter.startLoadMore(moreUrl, null);
        LoadDataRequest request = getAsyncRequest(context,moreUrl,HttpType.GET,null,new LoadDataCallBack() {
            
            @Override
            protected void onDataFromDBNotRefresh(String json) {
                onGetMoreSgqData(json);
            }
            
            @Override
            protected void onDataFromDBNeedRefresh(String json) {
                onGetMoreSgqData(json);
            }
            
            @Override
            protected void onDataFromNetSuccess(String json) {
                onGetMoreSgqData(json);
            }
            
            @Override
            protected void onLoadDataFailed(String reason) {
                LogUtil.i(TAG,reason);
                mAdapter.failedLoadMore(null);
            }
        });
        request.needSave2DB = false;
        request.cacheTime = 0;
        request.loadFromNet = true;
        LoadDataLogic.getInstance(context).loadData(request);
    }

    /**
     * Status 1 with a list appends the posts and notifies only the inserted range. For example, 20
     * rows plus 10 new ones notify positions 20 to 29. Status -3 ends paging. Anything else,
     * including a null list or data, shows the retry footer.
     */
    private void onGetMoreSgqData(String result) {
        SgqListBean slib = JsonParseUtil.parseBean(result, SgqListBean.class);
        if(slib == null){
            mAdapter.failedLoadMore(null);
        }else{
            LogUtil.i(TAG, "onGetMoreSgqData" + result);
            if (slib.getStatus() == 1) {
                if(slib.getData()!=null){
                    // prix is stored before the list is checked, so even a response without posts
                    // changes the next paging URL.
                    prix = slib.getData().getPrix();
                    ArrayList<SgqListItemInfo> moreList = slib.getData().getList();
                    if(moreList!=null){
                        int add_count = slib.getData().getList().size();
                        dataList.addAll(slib.getData().getList());
                        mAdapter.stopLoadMore(null);
                        mAdapter.notifyItemRangeInserted(dataList.size()-add_count, add_count);
                    }else{
                        mAdapter.failedLoadMore(null);
                    }
                }else{
                    mAdapter.failedLoadMore(null);
                }
            }else if(slib.getStatus() == -3){
                mAdapter.endLoadMore(null);
            }else{
                mAdapter.failedLoadMore(null);
            }
        }
            
    }
    
    @Override
    protected void onAdapterLayout() {
        
    }
    
    /**
     * Relies on onInitView having assigned every view and the adapter used here.
     */
    @Override
    protected void onSetListener() {
        iv_back_top.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                mRecyclerView.scrollToPosition(0);
            }
        });
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position, String id, HashMap resultMap) {
                LogUtil.i("setOnItemClickListener", "setOnItemClickListener>>position>>"+position);
                // Only real posts open the detail screen; taps on the empty-list placeholder or
                // other entry types are ignored.
                if(position>=0){
                    //判断是否是(SgqListItemInfo extends BaseSerializableBean)
                    BaseSerializableBean bsb = dataList.get(position);
                    if (bsb instanceof SgqListItemInfo) {
                        MobclickAgent.onEvent(context,"handcraftCircle_goTo_handcraftCircleDetail");
                        Intent intent = new Intent(getActivity(), ActivitySgqDetailNew.class);
                        SgqListItemInfo slii = (SgqListItemInfo) dataList.get(position);
                        intent.putExtra("SgqItem", slii);
                        // The detail screen can send this position back with request code 1100,
                        // and onActivityResult then removes that row.
                        intent.putExtra("pos", position);
                        //将item_id补上
                        intent.putExtra("item_id", slii.getItem_id());
                        // Category "2" tells the detail screen it was opened from that category.
                        if(!TextUtils.isEmpty(cate_id)&&"2".equals(cate_id)){
                            intent.putExtra("is_from_zhq", true);
                        }
                        //判断是否是管理员
                        intent.putExtra("isAdmin", mAdapter.isAdmin(circleInfo));
                        getActivity().overridePendingTransition(R.anim.sgk_activity_open_enter,R.anim.sgk_activity_open_exit);
                        // Request code 1100 is matched in onActivityResult.
                        startActivityForResult(intent, 1100);
                    }
                }
                
            }
        });
        sgq_tv_hot.setOnClickListener(this);
        sgq_tv_new.setOnClickListener(this);
        sgq_tv_special.setOnClickListener(this);
        sgq_tv_notice.setOnClickListener(this);
        
        // Setting a listener, even null, makes the bar clickable, so taps on it are consumed
        // instead of reaching the list underneath.
        layout_comment_input.setOnClickListener(null);
        iv_sgq_comment_back.setOnClickListener(this);
        iv_sgq_comment_send.setOnClickListener(this);

        et_sgq_comment_input.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                    int arg3) {

            }

            @Override
            public void afterTextChanged(Editable edit) {
                // commentContent always mirrors the trimmed input, so any setText or clear on the
                // field also rewrites the draft.
                commentContent = edit.toString().trim();
            }
        });
        //监听软键盘,当收起后,隐藏评论输入框
        mRlKeyboardListener.setOnSoftKeyboardChangedListener(new RelativeLayoutKeyboardListener.OnSoftKeyboardChangedListener() {
            
            @Override
            public void onmLayout(boolean changed, int l, int t, int r, int b) {
            }
            
            @Override
            public void onSoftKeyboardUp() {
            }
            
            @Override
            public void onSoftKeyboardDown() {
                InputMethodManager imm =  (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);  
                imm.hideSoftInputFromWindow(et_sgq_comment_input.getWindowToken(), 0);
                layout_comment_input.setVisibility(View.GONE);
                // 收起的时候将回复谁，回复内容清空
                if (!TextUtils.isEmpty(commentToUid)) {
                    String textTemp = commentContent;
                    et_sgq_comment_input.getText().clear();
                    commentContent = textTemp;
                    et_sgq_comment_input.setHint(R.string.sgq_comment_hint);
                    commentToUid = "";
                }
            }
        });
    }

    /**
     * Selects hot order: clickOptionPopItem(3) rebuilds url and starts a refresh, and the tab
     * styling marks hot as the selected tab with white text while the other tabs become
     * transparent with grey #505050 text.
     */
    private void switchTOHot() {
        srl_refresh.setEnabled(true);
        sgq_fl_notice.setVisibility(View.GONE);
        clickOptionPopItem(3);
        sgq_tv_hot.setBackgroundResource(R.drawable.sgk_sgq_sort_option_left_true);
        sgq_tv_hot.setTextColor(Color.parseColor("#ffffffff"));
        sgq_tv_new.setBackgroundColor(Color.TRANSPARENT);
        sgq_tv_new.setTextColor(Color.parseColor("#505050"));
        sgq_tv_special.setBackgroundColor(Color.TRANSPARENT);
        sgq_tv_special.setTextColor(Color.parseColor("#505050"));
        sgq_tv_notice.setBackgroundColor(Color.TRANSPARENT);
        sgq_tv_notice.setTextColor(Color.parseColor("#505050"));
    }
    
    /**
     * Same as switchTOHot but selects new order (type 1), which also enables pinning through
     * hasStick.
     */
    private void switchTONew() {
        srl_refresh.setEnabled(true);
        sgq_fl_notice.setVisibility(View.GONE);
        clickOptionPopItem(1);
        sgq_tv_hot.setBackgroundColor(Color.TRANSPARENT);
        sgq_tv_hot.setTextColor(Color.parseColor("#505050"));
        sgq_tv_new.setBackgroundResource(R.drawable.sgk_sgq_sort_option_center_true);
        sgq_tv_new.setTextColor(Color.parseColor("#ffffffff"));
        sgq_tv_special.setBackgroundColor(Color.TRANSPARENT);
        sgq_tv_special.setTextColor(Color.parseColor("#505050"));
        sgq_tv_notice.setBackgroundColor(Color.TRANSPARENT);
        sgq_tv_notice.setTextColor(Color.parseColor("#505050"));
    }
    
    /**
     * Same pattern for featured order (type 2); its empty list shows the featured hint.
     */
    private void switchTOSpecial() {
        srl_refresh.setEnabled(true);
        sgq_fl_notice.setVisibility(View.GONE);
        clickOptionPopItem(2);
        sgq_tv_hot.setBackgroundColor(Color.TRANSPARENT);
        sgq_tv_hot.setTextColor(Color.parseColor("#505050"));
        sgq_tv_new.setBackgroundColor(Color.TRANSPARENT);
        sgq_tv_new.setTextColor(Color.parseColor("#505050"));
        sgq_tv_special.setBackgroundResource(R.drawable.sgk_sgq_sort_option_center_true);
        sgq_tv_special.setTextColor(Color.parseColor("#ffffffff"));
        sgq_tv_notice.setBackgroundColor(Color.TRANSPARENT);
        sgq_tv_notice.setTextColor(Color.parseColor("#505050"));
    }
    
    /**
     * Shows the notice panel and disables pull-to-refresh without any request; sgqOptionInfo and
     * url keep the previous sort, so load-more beneath still pages that order.
     */
    private void switchTONotice() {
        srl_refresh.setEnabled(false);
        sgq_fl_notice.setVisibility(View.VISIBLE);
        sgq_tv_hot.setBackgroundColor(Color.TRANSPARENT);
        sgq_tv_hot.setTextColor(Color.parseColor("#505050"));
        sgq_tv_new.setBackgroundColor(Color.TRANSPARENT);
        sgq_tv_new.setTextColor(Color.parseColor("#505050"));
        sgq_tv_special.setBackgroundColor(Color.TRANSPARENT);
        sgq_tv_special.setTextColor(Color.parseColor("#505050"));
        sgq_tv_notice.setBackgroundResource(R.drawable.sgk_sgq_sort_option_right_true);
        sgq_tv_notice.setTextColor(Color.parseColor("#ffffffff"));
    }

    /**
     * Tab taps are ignored while a refresh is running, so the tabs cannot start a second
     * first-page load on top of one in progress.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_sgq_comment_back:
            InputManagerUtil.collapseSoftInputMethod(context,mRecyclerView);
            layout_comment_input.setVisibility(View.GONE);
            break;
        case R.id.iv_sgq_comment_send:
            LogUtil.i("aaa", "onClick>>>"+pos);
            ((ActivityTabSgqNew)getActivity()).clickCommentPublish(crafterApplication.fragmentPos);
            break;
        case R.id.sgq_tv_hot:
            if (!srl_refresh.isRefreshing()) {
                switchTOHot();
            }
            break;
        case R.id.sgq_tv_new:
            if (!srl_refresh.isRefreshing()) {
                switchTONew();
            }
            break;
        case R.id.sgq_tv_special:
            if (!srl_refresh.isRefreshing()) {
                switchTOSpecial();
            }
            break;
        case R.id.sgq_tv_notice:
            if (!srl_refresh.isRefreshing()) {
                switchTONotice();
            }
            break;
        default:
            break;
        }
    }

    /**
     * Entry point used by the publish broadcast; the view argument is ignored.
     */
    public void onRefreshStarted(View view) {
        onRefreshData();
    }

    public void onScrollToBottom() {

    }

    @Override
    public void laud(int position) {
        laudOption(position, true);
    }

    @Override
    public void laudCancel(int position) {
        laudOption(position, false);
    }
    /**
     * Picks the like or unlike endpoint for the post at position; a modal progress dialog runs
     * until the response, and failures show the raw response text.
     */
    private void laudOption(final int position, final boolean isLaud) {
        SgqListItemInfo sgqItemInfo= (SgqListItemInfo)dataList.get(position);
        String dataUrl;
        if(isLaud){
            dataUrl = SgkRequestAPI.SGQ_CIRCLE_LAUD + "&item_id=" + sgqItemInfo.getItem_id();
        }else{
            dataUrl = SgkRequestAPI.SGQ_CIRCLE_LAUD_CANCEL + "&item_id=" + sgqItemInfo.getItem_id();
        }
        AsyncHttpUtil.doGet(context, dataUrl, new TextHttpResponseHandler() {
            
            @Override
            public void onStart() {
                ProgressDialogUtil.showDefaultProgress(context,"操作进行中请稍等",false);
            }
            
            @Override
            public void onFailure(int statusCode, Header[] headers,
                    String responseString, Throwable throwable) {
                ToastUtil.show(context, responseString);
                ProgressDialogUtil.dismiss();
            }
            
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                    String responseBody) {
                ProgressDialogUtil.dismiss();
                doLaudResult(position,isLaud,responseBody);
            }
        });
        
    }
    
    /**
     * The server status, not isLaud, decides the update. Status 1 adds a like: the count goes up
     * by one, an empty count becomes 1, and the current user is inserted at the head of the like
     * list. Status 2 removes a like: the count goes down and is floored at 0, for example "0"
     * becomes 0, and the user is removed from the list. Any other status changes nothing, but the
     * row is still redrawn.
     */
    private void doLaudResult(int position,boolean isLaud,String responseBody){
        if(!TextUtils.isEmpty(responseBody)){
            BaseSerializableBean bjb = JsonParseUtil.getBean(responseBody, BaseSerializableBean.class);
            if(bjb!=null){
                SgqListItemInfo sgqItemInfo= (SgqListItemInfo)dataList.get(position);
                if(bjb.getStatus()==1){
                    String laud_num = sgqItemInfo.getLaud_num();
                    int current_laud_num = 0;
                    if (!TextUtils.isEmpty(laud_num)) {
                        current_laud_num = Integer.parseInt(laud_num) + 1;
                    }else{
                        //服务器端数据为空，表示之前没人赞，当前为第一个赞
                        current_laud_num = 1;
                    }
                    // Floors the computed count at zero so the stored count is never negative.
                    if(current_laud_num<0){
                        current_laud_num = 0;
                    }
                    sgqItemInfo.setLaud_num(current_laud_num+"");
                    SgqUserInfo sui = new SgqUserInfo();
                    sui.setUid(SgkUserInfoUtil.query(context, "uid"));
                    sui.setUname(SgkUserInfoUtil.query(context, "uname"));
                    sui.setAvatar(SgkUserInfoUtil.query(context, "avatar"));
                    if(sgqItemInfo.getLaud_list()==null){
                        sgqItemInfo.setLaud_list(new ArrayList<SgqUserInfo>());
                    }
                    sgqItemInfo.getLaud_list().add(0, sui);
                    sgqItemInfo.setIs_laud("1");
                }
                else if(bjb.getStatus()==2){
                    String laud_num = sgqItemInfo.getLaud_num();
                    int current_laud_num = 0;
                    if (!TextUtils.isEmpty(laud_num)) {
                        current_laud_num = Integer.parseInt(laud_num) - 1;
                    }
                    if(current_laud_num<0){
                        current_laud_num = 0;
                    }
                    sgqItemInfo.setLaud_num(current_laud_num+"");
                    sgqItemInfo.setIs_laud("0");
                    removeSelfFromLaudList(position);
                }
                mAdapter.notifyItemChanged(position);
            }
        }
    }
    
    /**
     * Removes only the first entry whose uid equals the stored user id. It does nothing when the
     * list is empty, the stored uid is empty, or no entry matches.
     */
    private void removeSelfFromLaudList(int pos){
        SgqListItemInfo sgqItemInfo= (SgqListItemInfo)dataList.get(pos);
        ArrayList<SgqUserInfo> laud_list = sgqItemInfo.getLaud_list();
        if(laud_list==null||laud_list.size()==0){
            return;
        }
        SgqUserInfo sgqUserInfoTemp = null;
        String myUid = SgkUserInfoUtil.query(context,"uid");
        LogUtil.i(TAG, "myUid--"+myUid);
        if(!TextUtils.isEmpty(myUid)){
            for (SgqUserInfo sgqUserInfo : laud_list) {
                if(myUid.equals(sgqUserInfo.getUid())){
                    sgqUserInfoTemp = sgqUserInfo;
                    break;
                }
            }
        }
        if(sgqUserInfoTemp!=null){
            laud_list.remove(sgqUserInfoTemp);
        }
    }
    
    // ----------------- 发表评论----------------------------
    private boolean isSending = false;
    /**
     * Post the comment targets; a non-null value together with commentContent forms the draft that
     * commentClick can restore.
     */
    private String commentItemId;
    /**
     * Comment being replied to, compared in commentClick to decide whether a reply draft is kept.
     */
    private String commentId;
    private String commentContent;
    /**
     * User being replied to. Only when it is non-empty does sendComment add to_uid, and it also
     * marks the reply state that hiding the keyboard clears.
     */
    private String commentToUid;
    /**
     * Adapter position of the post being commented on, used to insert the returned comment; it is
     * set to -1 after a successful post.
     */
    private int commentItemPos;
    /**
     * Opens the shared bar for this fragment and shows the keyboard. A plain comment (empty
     * comment_id) keeps the draft only when item_id matches the stored post. A reply keeps it only
     * when the tapped comment_id matches the stored commentId, and otherwise starts an empty field
     * with the reply hint built from to_name.
     */
    @Override
    public void commentClick(int position,String item_id, String comment_id,
            String to_uid, String to_name) {

        LogUtil.i("aaa", "commentClick>>>"+pos);
        crafterApplication.fragmentPos = pos;
        layout_comment_input.setVisibility(View.VISIBLE);
        layout_comment_input.requestFocus();
        InputManagerUtil.showSoftInputMethod(context);
        commentItemPos = position;
        if (TextUtils.isEmpty(comment_id)) {
            commentToUid = null;
            if (TextUtils.isEmpty(commentItemId)) {

                commentItemId = item_id;
                commentContent = null;
                et_sgq_comment_input.setHint(R.string.sgq_comment_hint);
                // setText fires the TextWatcher, so commentContent ends up as the trimmed new
                // text, here an empty string.
                et_sgq_comment_input.setText("");
            } else {
                if (commentItemId.equals(item_id)) {
                    // 之前含有草稿
                    commentItemId = item_id;
                    if (TextUtils.isEmpty(commentContent)) {
                        et_sgq_comment_input.setHint(R.string.sgq_comment_hint);
                        et_sgq_comment_input.setText("");
                    } else {
                        et_sgq_comment_input.setHint(R.string.sgq_comment_hint);
                        et_sgq_comment_input.setText(commentContent);
                    }
                } else {
                    commentItemId = item_id;
                    commentContent = null;
                    et_sgq_comment_input.setHint(R.string.sgq_comment_hint);
                    et_sgq_comment_input.setText("");
                }
            }
        } else {
            if (TextUtils.isEmpty(commentItemId)) {

                commentItemId = item_id;
                commentId = comment_id;
                commentToUid = to_uid;
                commentContent = null;
                et_sgq_comment_input.setHint("回复：" + to_name);
                et_sgq_comment_input.setText("");
            } else {
                commentItemId = item_id;
                commentToUid = to_uid;
                if (commentItemId.equals(item_id)) {
                    // 之前含有草稿
                    if (!TextUtils.isEmpty(comment_id)
                            && !TextUtils.isEmpty(commentId)
                            && comment_id.equals(commentId)) {
                        // 点击的同一个回复
                        if (TextUtils.isEmpty(commentContent)) {
                            et_sgq_comment_input.setHint("回复：" + to_name);
                            et_sgq_comment_input.setText("");
                        } else {
                            et_sgq_comment_input.setHint("回复：" + to_name);
                            et_sgq_comment_input.setText(commentContent);
                        }
                    } else {
                        // 点击的是不同回复
                        commentItemId = item_id;
                        commentId = comment_id;
                        commentContent = null;
                        et_sgq_comment_input.setHint("回复：" + to_name);
                        et_sgq_comment_input.setText("");
                    }
                } else {
                    commentId = comment_id;
                    commentContent = null;
                    et_sgq_comment_input.setHint("回复：" + to_name);
                    et_sgq_comment_input.setText("");
                }
            }
        }
    }
    
    /**
     * Public so the host's send button path can reach it. It refuses while a send is in flight or
     * when the draft is empty. It posts content and item_id, plus to_uid for replies, and
     * commentId itself is never sent. isSending stays true until doPublishCommentResult or the
     * failure callback resets it.
     */
    public void sendComment() {
        if (isSending) {
            ToastUtil.show(context, "评论发布中,请勿重复发送");
        } else if (TextUtils.isEmpty(commentContent)) {
            ToastUtil.show(context, "评论不能为空，请输入评论");
        } else {
            RequestParams params = new RequestParams();
            params.put("content", commentContent);
            params.put("item_id", commentItemId);

            if (!TextUtils.isEmpty(commentToUid)) {
                // 对他人回复时才加post字段：to_uid - 回复用户ID
                params.put("to_uid", commentToUid);
            }
            LogUtil.i(params.toString());
            isSending = true;
            InputManagerUtil.collapseSoftInputMethod(context,mRecyclerView);
            LoadDataRequest request = getAsyncRequest(context,SgkRequestAPI.SGQ_CIRCLE_SEND_COMMENT,HttpType.POST,params,new LoadDataCallBack() {
                
                @Override
                protected void onDataFromDBNotRefresh(String json) {
                    LogUtil.e(TAG, "onDataFromDBNotRefresh --   " + json);
                    doPublishCommentResult(json);
                }
                
                @Override
                protected void onDataFromDBNeedRefresh(String json) {
                    LogUtil.e(TAG, "onDataFromDBNeedRefresh --   " + json);
                    doPublishCommentResult(json);
                }
                
                @Override
                protected void onDataFromNetSuccess(String json) {
                    LogUtil.e(TAG, "onDataFromNetSuccess --   " + json);
                    doPublishCommentResult(json);
                }
                
                @Override
                protected void onLoadDataFailed(String reason) {
                    isSending = false;
                    LogUtil.e(TAG, "onDataError --   " + reason);
                    ToastUtil.show(context, reason);
                    
                }
            });
            request.needSave2DB = false;
            request.cacheTime = 0;
            request.loadFromNet = true;
            LoadDataLogic.getInstance(context).loadData(request);
           
        }
    }
    
    /**
     * Any parsed response clears isSending, collapses the keyboard and shows the server's message.
     * Only status 1 changes data: the returned comment is put first in the post's comment list,
     * the count goes up (empty becomes "1", "3" becomes "4"), and all draft state is reset.
     */
    private void doPublishCommentResult(String responseBody){
        isSending = false;
        if(!TextUtils.isEmpty(responseBody)){
            SgqCommentBean sgqCb = JsonParseUtil.getBean(responseBody,SgqCommentBean.class);
            if(sgqCb!=null){
               if(sgqCb.getStatus()==1){
                    SgqCommentInfo sci = sgqCb.getData();
                    
                    // The bounds check guards against commentItemPos being -1 or past the end when
                    // the list changed while the request ran.
                    if(sci!=null&&commentItemPos>=0&&commentItemPos<dataList.size()){
                        SgqListItemInfo slii = (SgqListItemInfo)dataList.get(commentItemPos);
                        if(slii!=null){
                            if(slii.getComment()==null){
                                slii.setComment(new ArrayList<SgqCommentInfo>());
                            }
                            LogUtil.i(TAG, slii.toString());
                            slii.getComment().add(0,sci);
                            String commentNumTemp = slii.getComment_num();
                            if(TextUtils.isEmpty(commentNumTemp)){
                                commentNumTemp = "1";
                                slii.setComment_num(commentNumTemp);
                            }else{
                                int cnum = Integer.valueOf(commentNumTemp);
                                slii.setComment_num((cnum+1)+"");
                            }
                            mAdapter.notifyItemChanged(commentItemPos);
                        }
                    }
                    commentItemPos = -1;
                    
                    // Releases the bar's owner so the next commentClick from any fragment starts
                    // fresh.
                    crafterApplication.fragmentPos = -1;
                    commentId = null;
                    commentToUid = null;
                    commentItemId = null;
                    commentContent = null;
                    et_sgq_comment_input.setHint(R.string.sgq_comment_hint);
                    // Clearing the field fires the TextWatcher, so commentContent ends as an empty
                    // string rather than null, which sendComment still rejects.
                    et_sgq_comment_input.getText().clear();
                    layout_comment_input.setVisibility(View.GONE);
                    
               }
                InputManagerUtil.collapseSoftInputMethod(context,mRecyclerView);
                ToastUtil.show(context, sgqCb.getInfo());
            }
        }
    
    }
    

    
    
    
    /**
     * Sends the deleted item's id plus the current last item's id, and in hot mode the deleted
     * item's sort value too. This lets a successful response carry one item to append at the end.
     * Every entry touched here is cast to SgqListItemInfo.
     */
    @Override
    public void delete(View view, int position) {
        // Only the upper bound of position is checked. For example, deleting index 3 of 20 posts
        // in hot mode sends the item_id and sort of index 3 and the last_item_id of index 19.
        if (dataList != null && dataList.size() > position) {
            SgqListItemInfo slii = (SgqListItemInfo) dataList.get(position);
            SgqListItemInfo sliiLast = (SgqListItemInfo) dataList.get(dataList
                    .size() - 1);
            String item_id = null;
            String last_item_id = null;
            if (slii != null) {
                item_id = slii.getItem_id();
            }
            if (sliiLast != null) {
                last_item_id = sliiLast.getItem_id();
            }
            String url;
            if (sgqOptionInfo.getSelectType() == 3) {
                url = SgkRequestAPI.SGQ_CIRCLE_DEL + "&item_id=" + item_id
                        + "&last_item_id=" + last_item_id + "&sort="
                        + slii.getSort();
            } else {
                url = SgkRequestAPI.SGQ_CIRCLE_DEL + "&item_id=" + item_id
                        + "&last_item_id=" + last_item_id;
            }
            // Category "2" marks the deletion with is_integrated=1.
            if(!TextUtils.isEmpty(cate_id)&&"2".equals(cate_id)){
                url = url+"&is_integrated=1";
            }

            deleteSqgItem(view, url, position);
        }
    }

    /** 删除sgq条目 */
    private void deleteSqgItem(final View view, String url2,
            final int position) {
        // Shows a modal progress dialog while the request runs; a failure toasts the raw response,
        // and a success passes the original view and position on to onDeleteSqgItem.
        AsyncHttpUtil.doGet(context, url2, new TextHttpResponseHandler() {

            @Override
            public void onStart() {
                ProgressDialogUtil.showDefaultProgress(context, "圈子删除中...",
                        false);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                    String responseString, Throwable throwable) {
                ProgressDialogUtil.dismiss();
                ToastUtil.show(context, responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                    String responseString) {
                ProgressDialogUtil.dismiss();
                onDeleteSqgItem(view, responseString, position);
            }
        });
    }

    /** 删除sgq条目回调 */
    private void onDeleteSqgItem(View view, String json,
            int position) {
        // Re-enables the tapped view whatever the outcome. On status 1 the row is removed and the
        // first replacement post from the response is appended. For example, 20 rows become 19,
        // then 20 again with the new post at index 19. The server message is shown for every
        // parsed status.
        view.setClickable(true);
        SgqDeleteSgqBean sdsb = JsonParseUtil.parseBean(json,
                SgqDeleteSgqBean.class);
        if (sdsb != null) {
            if (sdsb.getStatus() == 1) {
                // 删除成功
                if (dataList != null && dataList.size() > position) {
                    dataList.remove(position);
                    mAdapter.notifyItemRemoved(position);
                }
                ArrayList<SgqListItemInfo> items = sdsb.getData();
                if (items != null && items.size() > 0) {
                    dataList.add(items.get(0));
                    mAdapter.notifyItemInserted(dataList.size() - 1);
                }
            }
            ToastUtil.show(context, sdsb.getInfo());
        }
    }
    
    
    /**
     * Asks the server to toggle the featured flag of the post at position; the response status
     * decides the new flag in onChangeQualityStus.
     */
    @Override
    public void changeQualityStatus(int position) {
        if (dataList != null && dataList.size() > position) {
            SgqListItemInfo slii = (SgqListItemInfo) dataList.get(position);
            String url = SgkRequestAPI.SGQ_CIRCLE_BEST + "&item_id="+slii.getItem_id();
            changeQualityStus(url, position);
        }
    }
    
    /**
     * Same request pattern as deleteSqgItem: a modal dialog while running, and the raw response
     * toasted on failure.
     */
    private void changeQualityStus(String url2, final int position){
        AsyncHttpUtil.doGet(context, url2, new TextHttpResponseHandler() {
            
            @Override
            public void onStart() {
                ProgressDialogUtil.showDefaultProgress(context, "加精操作进行中...",
                        false);
            }
            
            @Override
            public void onFailure(int statusCode, Header[] headers,
                    String responseString, Throwable throwable) {
                ProgressDialogUtil.dismiss();
                ToastUtil.show(context, responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                    String responseString) {
                ProgressDialogUtil.dismiss();
                onChangeQualityStus(responseString,position);
            }
            
        });
    }
    
    /**
     * Status 1 marks the post featured ("1"), status 2 clears it ("0"), and any other status only
     * shows the server message; the row is redrawn only when position is still in range.
     */
    private void onChangeQualityStus(String json,int position){
        BaseSerializableBean bjb = JsonParseUtil.parseBean(json, BaseSerializableBean.class);
        if(bjb!=null){
            if (bjb.getStatus() == 1) {
                // 操作成功
                if (dataList != null && dataList.size() > position) {
                    ((SgqListItemInfo)dataList.get(position)).setIs_jingxuan("1");
                    mAdapter.notifyItemChanged(position);
                }
            }else if(bjb.getStatus() == 2){
                if (dataList != null && dataList.size() > position) {
                    ((SgqListItemInfo)dataList.get(position)).setIs_jingxuan("0");
                    mAdapter.notifyItemChanged(position);
                }
            }else{
                ToastUtil.show(context, bjb.getInfo());
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
    
    /**
     * 接收发布手工圈后的刷新广播
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Refreshes when one of the category ids in the broadcast equals this fragment's
            // cate_id, or whenever this fragment's cate_id is "2". Nothing happens if the extra
            // array is missing or cate_id is empty.
            String action = intent.getAction();
            if ("com.seltaro.crafter4Android.refresh_publish_sgq".equals(action)&&intent!=null) {
                Intent intent_Cate_ids = intent;
                String[] cateid = intent_Cate_ids.getExtras().getStringArray("cate_id");
                if(cateid!=null&&!TextUtils.isEmpty(cate_id)){
                    for (int i = 0; i < cateid.length; i++) {
                        if(cateid[i].equals(cate_id) || cate_id.equals("2")){
                            onRefreshStarted(null);
                        }
                    }
                }
            }
        }
    };

    /**
     * Registers on the fragment's context for the publish action; onUnRegistReceiver must undo it
     * on the same context, since unregistering a receiver that is not registered throws
     * IllegalArgumentException.
     */
    @Override
    protected void onRegistReceiver() {
        super.onRegistReceiver();
        //注册广播
        IntentFilter filter = new IntentFilter("com.seltaro.crafter4Android.refresh_publish_sgq");
        context.registerReceiver(broadcastReceiver, filter);
    }

    @Override
    protected void onUnRegistReceiver() {
        super.onUnRegistReceiver();
        //注销广播
        if(broadcastReceiver!= null){
            context.unregisterReceiver(broadcastReceiver);
        }
    }
    
    /**
     * Applies a sort choice: 1 = new, which enables pinning, 2 = featured, 3 = hot, the only one
     * with the top tip. url is rebuilt through getBaseUrl, so the category id is re-read from the
     * host. Any other value keeps url and the select type but still refreshes.
     */
    @Override
    public void clickOptionPopItem(int position) {
        if (sgqOptionInfo == null) {
            sgqOptionInfo = new SgqOptionInfo();
        }
        switch (position) {
        case 1:
            mAdapter.updateTopTip(false);
            sgqOptionInfo.setSelectType(1);
            url = getBaseUrl() + "&order=new";
            hasStick = true;
            break;
        case 2:
            mAdapter.updateTopTip(false);
            sgqOptionInfo.setSelectType(2);
            url = getBaseUrl() + "&order=jingxuan";
            hasStick = false;
            break;
        case 3:
            mAdapter.updateTopTip(true);
            sgqOptionInfo.setSelectType(3);
            url = getBaseUrl() + "&order=hot";
            hasStick = false;
            break;
        default:
            break;
        }
        LogUtil.i(TAG, url);
        resetOption();
        
        onRefreshData();
    }
    

    /**
     * Opens the circle editor with the circle info the adapter last received. The editor returns
     * the updated info under request code 1200, which onActivityResult handles.
     */
    @Override
    public void clickSgqEdit() {
        // 点击编辑圈子
        SgqListCircleInfo sgqCircleInfo = mAdapter.getSgqCircleInfo();
        Intent intent = new Intent(context, ActivitySgqEdit.class);
        intent.putExtra("circle_id", sgqCircleInfo.getCate_id());
        intent.putExtra("circle_pic", sgqCircleInfo.getCate_logo());
        intent.putExtra("circle_name", sgqCircleInfo.getCate_name());
        intent.putExtra("circle_des", sgqCircleInfo.getCate_des());
        getActivity().overridePendingTransition(R.anim.sgk_activity_open_enter,R.anim.sgk_activity_open_exit);
        startActivityForResult(intent, 1200);
    }
    
    /**
     * Only RESULT_OK is handled. Code 1100 carries the position of a post the detail screen
     * removed, and -1 means nothing was removed. Code 1200 carries the edited circle info, which
     * updates the description, the adapter's info and the logo of a leading SgqOptionInfo entry.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == 1100) {// 从详情页返回，移除对应条目
                // This local pos shadows the fragment's category index field.
                int pos = data.getIntExtra("pos", -1);
                
                if (pos != -1) {
                    if (dataList != null && dataList.size() > pos) {
                        dataList.remove(pos);
                        mAdapter.notifyDataSetChanged();
                    }
                    ToastUtil.show(context, "删除成功");
                }

            }else if(requestCode == 1200){
                SgqListCircleInfo slci = (SgqListCircleInfo) data
                        .getSerializableExtra("SgqListCircleInfo");
                tv_sgq_discription.setText(slci.getCate_des());
                mAdapter.setSgqCircelInfo(slci);
                //刷新后要更新圈子logo
                if (dataList != null&&dataList.size() > 0&&dataList.get(0) instanceof SgqOptionInfo) {
                    SgqOptionInfo soi = (SgqOptionInfo)dataList.get(0);
                    soi.setCate_logo(slci.getCate_logo());
                }
                mAdapter.notifyDataSetChanged();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void rePublish(View view, final TextView tv, final int position) {
        
    }
    
    /**
     * Collapses the keyboard whenever the fragment pauses, so it does not stay open over another
     * screen.
     */
    @Override
    public void onPause() {
        super.onPause();
        InputManagerUtil.collapseSoftInputMethod(context, layout_comment_input);
    }
    
    
    /**
     * Pinning is allowed only while this is true. clickOptionPopItem sets it true for new order
     * and false for featured and hot, and it starts true before any sort is chosen.
     */
    public boolean hasStick = true;
    /**
     * Posts whose is_top is "0" are pinned at once. Pinned posts ask for confirmation before
     * unpinning. Both use the same stick endpoint with temp_cate_id, and the response status tells
     * which way it went.
     */
    @Override
    public void changeStickStatus(int position) {
        if (dataList != null && dataList.size() > position) {
            final SgqListItemInfo slii = (SgqListItemInfo) dataList.get(position);
            if (hasStick) {
                
                if (slii.getIs_top().equals("0")) {
                    String url = SgkRequestAPI.SGQ_CIRCLE_STICK + "&cate_id="+temp_cate_id+"&circle_item_id="+slii.getItem_id();
                    changeStickStus(url, position);
                }else{
                    AlertDialogUtil.showDialogCommon(context,"确定取消置顶吗？", "确定", "取消", DeviceUtil.getScrrenWidth(context), new OnDialogClickListener() {
                        
                        @Override
                        public void onClickOk() {
                            String url = SgkRequestAPI.SGQ_CIRCLE_STICK + "&cate_id="+temp_cate_id+"&circle_item_id="+slii.getItem_id();
                            changeStickStus(url, position);

                        }
                        
                        @Override
                        public void onClickCancel() {
                            
                        }
                    });
                }
            } else {
                ToastUtil.show(context, "亲，当前圈子不支持置顶");
            }
        }
    }
    
    /**
     * The failure reason goes through the same handler as a response; when it does not parse as
     * JSON, nothing further happens.
     */
    private void changeStickStus(String url2, final int position){
        LoadDataRequest request = getAsyncRequest(context,url2,HttpType.GET,null,new LoadDataCallBack() {
            
            @Override
            protected void onLoadDataFailed(String json) {
                onchangeStickStutus(json,position);
            }
            
            @Override
            protected void onDataFromNetSuccess(String json) {
                onchangeStickStutus(json,position);
            }
            
            @Override
            protected void onDataFromDBNotRefresh(String json) {
                onchangeStickStutus(json,position);
            }
            
            @Override
            protected void onDataFromDBNeedRefresh(String json) {
                onchangeStickStutus(json,position);
            }
        });
        request.needSave2DB = false;
        request.cacheTime = 0;
        request.loadFromNet = true;
        LoadDataLogic.getInstance(context).loadData(request);
    }

    /**
     * Status 1 means pinned: the flag is set and the whole first page is reloaded so the post
     * moves to its pinned place. Status 2 only clears the flag, and other statuses show the server
     * message.
     */
    private void onchangeStickStutus(String json,
            int position) {
        BaseSerializableBean baseSerializableBean = JsonParseUtil.parseBean(json, BaseSerializableBean.class);
        if (baseSerializableBean != null) {
            if (baseSerializableBean.getStatus() == 1) {
                // 操作成功
                if (dataList != null && dataList.size() > position) {
                    ((SgqListItemInfo)dataList.get(position)).setIs_top("1");
                    mAdapter.notifyDataSetChanged();
                }
                onRefreshData();
            }else if(baseSerializableBean.getStatus() == 2){
                if (dataList != null && dataList.size() > position) {
                    ((SgqListItemInfo)dataList.get(position)).setIs_top("0");
                    mAdapter.notifyDataSetChanged();
                }
            }else{
                ToastUtil.show(context, baseSerializableBean.getInfo());
            }
        } 
    }
    
    @Override
    public void clickCollect(int position,String item_id) {
        // 点击收藏
        collectOption(position, item_id);
    }
    
    /**
     * Toggles the collect state. Status 1 sets is_collect to "1", status 2 sets it to "0", and
     * other statuses show the server message.
     */
    private void collectOption(final int position, String item_id) {
        String dataUrl;
        dataUrl = SgkRequestAPI.SGQ_CIRCLE_COLLECT + "&item_id=" + item_id;

        AsyncHttpUtil.doGet(context, dataUrl, new TextHttpResponseHandler() {

            @Override
            public void onStart() {
                ProgressDialogUtil.showDefaultProgress(context, "操作进行中请稍等",
                        false);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                    String responseString, Throwable throwable) {
                ToastUtil.show(context, responseString);
                ProgressDialogUtil.dismiss();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                    String responseBody) {
                ProgressDialogUtil.dismiss();
                if (!TextUtils.isEmpty(responseBody)) {
                    BaseSerializableBean bjb = JsonParseUtil.getBean(
                            responseBody, BaseSerializableBean.class);
                    if (bjb != null) {
                        SgqListItemInfo slii_temp= (SgqListItemInfo)dataList.get(position);
                        if (bjb.getStatus() == 1) {//收藏成功
                            slii_temp.setIs_collect("1");
                            mAdapter.notifyItemChanged(position);
                        } else if (bjb.getStatus() == 2) {//取消收藏成功
                            slii_temp.setIs_collect("0");
                            mAdapter.notifyItemChanged(position);
                        }else{
                            ToastUtil.show(context, bjb.getInfo());
                        }
                    }
                }
            }
        });
    }
    
    /**
     * Grid adapter for every manager except the first, who is shown separately as host. The count
     * is size − 1, and getItem and getItemId both add 1 to the position, so one manager yields an
     * empty grid.
     */
    class AdminAdapter extends BaseAdapter{
        private Context aContext;
        private List<SgqUserInfo> admins;
        
        /**
         * Keeps the caller's list reference, so the same ArrayList that the onInitOption click
         * listeners index is used here.
         */
        public AdminAdapter(Context context,List<SgqUserInfo> admins){
            aContext = context;
            this.admins = admins;
        }
        
        @Override
        public int getCount() {
            return admins.size()-1;
        }

        @Override
        public Object getItem(int position) {
            return admins.get(position+1);
        }

        @Override
        public long getItemId(int position) {
            return position + 1;
        }

        /**
         * Recycles rows through the ViewHolder stored in the view tag, and always binds manager
         * index position + 1 to skip the host.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(context,
                        R.layout.sgk_sgq_notice_admin_item, null);
                viewHolder.headIcon = (ImageView) convertView
                        .findViewById(R.id.riv_sgq_admin);
                viewHolder.vipIcon = (ImageView) convertView
                        .findViewById(R.id.riv_sgq_admin_vip);
                viewHolder.nick = (TextView) convertView
                        .findViewById(R.id.tv_sgq_admin_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            SgkUserInfoUtil.initDarenVip(admins.get(position+1).getIs_daren(), viewHolder.vipIcon);
            ImageLoadUtil.displayImage(context, admins.get(position+1).getAvatar(),
                    viewHolder.headIcon, ImageLoadUtil.getAvatarOptions());
            viewHolder.nick.setText(admins.get(position+1).getUname());
            return convertView;
        }
        
        class ViewHolder {
            ImageView headIcon;
            ImageView vipIcon;
            TextView nick;
        }
        
    }
}
