/*
 * Renders a goods market list for a PinnedSectionListView: the first element of dataList can be a
 * filter bar, and the elements after it are product cards laid out two per row, or an empty-result
 * placeholder. The filter bar has five cells: category, second-level category, goods kind,
 * material and sort. Each cell opens its own popup, and the other four popups are closed first. A
 * popup is created on the first click and kept in an adapter field, so all filter rows share it. A
 * selection is written into the MarketNavBean held in dataList, reported through
 * navCallBack.navSelected, and redrawn with notifyDataSetChanged, so setNavCallBack must be called
 * before the first selection.
 */
package com.seltaro.crafter4Android.baichuan.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.baichuan.beans.MarketItemInfo;
import com.seltaro.crafter4Android.baichuan.beans.MarketNavBean;
import com.seltaro.crafter4Android.baichuan.utils.BCGoToUtil;
import com.seltaro.crafter4Android.bean.BaseSerializableBean;
import com.seltaro.crafter4Android.bean.receive.BeanTabCourseEmpty;
import com.seltaro.crafter4Android.curriculum.bean.BeanCourseNav;
import com.seltaro.crafter4Android.interfaces.MarketCatePopItemCallBack;
import com.seltaro.crafter4Android.interfaces.MarketNavCallBack;
import com.seltaro.crafter4Android.make.dao.domain.CourseCate;
import com.seltaro.crafter4Android.utils.DensityUtil;
import com.seltaro.crafter4Android.utils.DeviceUtil;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;
import com.seltaro.crafter4Android.utils.SharedPreferencesUtil;
import com.seltaro.crafter4Android.utils.Utils;
import com.seltaro.crafter4Android.widgets.MarketCatePopWindow;
import com.seltaro.crafter4Android.widgets.MarketGoodsKindPopWindow;
import com.seltaro.crafter4Android.widgets.MarketMaterialPopWindow;
import com.seltaro.crafter4Android.widgets.MarketSortPopWindow;
import com.seltaro.crafter4Android.widgets.PinnedSectionListView;

import java.util.List;

/**
 * The adapter also implements PinnedSectionListAdapter, so the list keeps rows of the filter view
 * type stuck at the top while it scrolls.
 */
public class AdapterActMarketList extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

    /**
     * Shared with the caller, not copied. Index 0 may hold the filter state and the later indices
     * hold goods; item rows read two entries at a time from this list.
     */
    private List<BaseSerializableBean> dataList = null;
    /**
     * Used to inflate layouts, read resources and screen sizes, and open item details.
     */
    private Context context = null;

    /** 是否显示产品，否则显示材料 */
    private boolean isProduct = false;
    /** 是否显示产品的价格 */
    private boolean isShowPrice;

    /**
     * The popups are created lazily by the filter-cell click handlers and kept for the adapter's
     * lifetime. Each click handler dismisses whichever of the others is showing, so at most one of
     * them is open after any click.
     */
    private MarketSortPopWindow popSort;
    private MarketMaterialPopWindow popMaterial;
    private MarketGoodsKindPopWindow popKind;
    private MarketCatePopWindow popCate;
    private MarketCatePopWindow popSecondCate;

    /**
     * These values are view-type indices, so they must stay in 0..getViewTypeCount()-1 for
     * ListView's view recycling.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_OPTION = 1;
    private static final int TYPE_EMPTY_ITEM = 2;

    /**
     * Called by every popup selection. It receives goods kind, category id, a second id
     * (second-level category or material), an id passed on from the popup, and sort id.
     */
    private MarketNavCallBack navCallBack;
    public MarketNavCallBack getNavCallBack() {
        return navCallBack;
    }

    /**
     * Must be set before the user picks any filter option, because the popup callbacks call
     * navCallBack without a null check.
     */
    public void setNavCallBack(MarketNavCallBack navCallBack) {
        this.navCallBack = navCallBack;
    }

    /**
     * Second-level categories for the selected product category. They are refreshed by the
     * category popup and read when the second-level popup is first built.
     */
    private List<CourseCate> secondCates;

    /**
     * isProduct sets the initial filter layout: true shows the second-level category cell, false
     * shows the material cell. The goods-kind popup can later flip it.
     */
    public AdapterActMarketList(Context con, List<BaseSerializableBean> lis, boolean isProduct) {
        context = con;
        dataList = lis;
        this.isProduct = isProduct;
    }

    @Override
    public int getCount() {
        // Counts rows, not elements. The first element is always left out of the pair count and
        // only comes back as its own row when it is a BeanCourseNav. For example, 6 elements with
        // a nav first give ceil(5 / 2.0) + 1 = 4 rows. 5 elements without a nav give ceil(4 / 2.0)
        // = 2 rows. An empty or null list gives 0.
        int ct = 0;

        if (dataList != null) {
            if (dataList.size() == 0) {
                ct = 0;
            } else {
                // Dividing by 2.0 rather than 2 keeps the fraction, so an odd number of goods
                // still gets a final row with only a left card.
                int remaining = dataList.size() - 1;
                if (dataList.get(0) instanceof BeanCourseNav) {
                    ct = (int) Math.ceil(remaining / 2.0) + 1;
                } else {
                    ct = (int) Math.ceil(remaining / 2.0);
                }
            }

        }

        return ct;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Indexes dataList directly with the row position, while item rows read indices 2p-1 and 2p.
     * The type of row p is therefore decided by the class of dataList[p].
     */
    @Override
    public int getItemViewType(int position) {
        if (dataList.get(position) instanceof MarketItemInfo) {
            return TYPE_ITEM;
        } else if (dataList.get(position) instanceof BeanTabCourseEmpty) {
            return TYPE_EMPTY_ITEM;
        } else if (dataList.get(position) instanceof BeanCourseNav) {
            return TYPE_OPTION;
        }

        // This fallback equals TYPE_OPTION, so an element of any other class is treated as a
        // pinned filter bar, and getView then casts it to MarketNavBean.
        return 1;
    }

    /**
     * Must match the three TYPE_ constants so that ListView keeps a separate recycle pool for each
     * kind of row.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * Only the filter bar is pinned. Goods rows and the empty placeholder scroll normally.
     */
    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == TYPE_OPTION;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // The view type chooses one of three branches. Only the goods-card branch reuses
        // convertView through a ViewHolder; the other two inflate a fresh layout on every call.
        int type = getItemViewType(position);
        if (type == TYPE_OPTION) {
            // A new filter bar is inflated on each call, so the anonymous listeners below always
            // capture this call's views and this position.
            convertView = LayoutInflater.from(context).inflate(R.layout.sgk_market_item_nav, null);

            // 产品分类
            final LinearLayout ll_market_nav_cate = (LinearLayout) convertView.findViewById(R.id.ll_market_nav_cate);
            final TextView tv_market_nav_cate = (TextView) convertView.findViewById(R.id.tv_market_nav_cate);
            final TextView tv_market_nav_cate_arrow = (TextView) convertView.findViewById(R.id.tv_market_nav_cate_arrow);

            // 产品二级分类
            final LinearLayout ll_market_nav_second_cate = (LinearLayout) convertView.findViewById(R.id.ll_market_nav_child_cate);
            final TextView tv_market_nav_second_cate = (TextView) convertView.findViewById(R.id.tv_market_nav_child_cate);
            final TextView tv_market_nav_second_cate_arrow = (TextView) convertView.findViewById(R.id.tv_market_nav_child_cate_arrow);
            final View line_market_nav_second_cate = convertView.findViewById(R.id.line_market_nav_child_cate);

            // 商品种类(原材料，产品，教材)
            final LinearLayout ll_market_nav_goodskind = (LinearLayout) convertView.findViewById(R.id.ll_market_nav_goodskind);
            final TextView tv_market_nav_goodskind = (TextView) convertView.findViewById(R.id.tv_market_nav_goodskind);
            final TextView tv_market_nav_goodskind_arrow = (TextView) convertView.findViewById(R.id.tv_market_nav_goodskind_arrow);

            // 原材料分类
            final LinearLayout ll_market_nav_material = (LinearLayout) convertView.findViewById(R.id.ll_market_nav_material);
            final TextView tv_market_nav_material = (TextView) convertView.findViewById(R.id.tv_market_nav_material);
            final TextView tv_market_nav_material_arrow = (TextView) convertView.findViewById(R.id.tv_market_nav_material_arrow);
            final View view_market_nav_material = convertView.findViewById(R.id.view_market_nav_material);

            // 排序规则
            final LinearLayout ll_market_nav_sort = (LinearLayout) convertView.findViewById(R.id.ll_market_nav_sort);
            final TextView tv_market_nav_sort = (TextView) convertView.findViewById(R.id.tv_market_nav_sort);
            final TextView tv_market_nav_sort_arrow = (TextView) convertView.findViewById(R.id.tv_market_nav_sort_arrow);

            // 设置默认状态显示，教材全部和原材料一样
            if (isProduct) {
                // Product mode shows the second-level category cell and its divider and hides the
                // material cell. The else branch does the reverse. The goods-kind callback flips
                // the same views when the kind changes.
                ll_market_nav_second_cate.setVisibility(View.VISIBLE);
                line_market_nav_second_cate.setVisibility(View.VISIBLE);

                ll_market_nav_material.setVisibility(View.GONE);
                view_market_nav_material.setVisibility(View.GONE);
            } else {
                ll_market_nav_second_cate.setVisibility(View.GONE);
                line_market_nav_second_cate.setVisibility(View.GONE);

                ll_market_nav_material.setVisibility(View.VISIBLE);
                view_market_nav_material.setVisibility(View.VISIBLE);
            }

            // 这里可以直接修改dataList中的值
            final MarketNavBean nav = (MarketNavBean) dataList.get(position);

            // The filter state lives in the MarketNavBean element itself, so setters called on it
            // by the popup callbacks change the shared dataList. The null branches fall back to
            // the string resources used as default labels.
            if (nav != null) {
                tv_market_nav_cate.setText(nav.getCate_name());
            } else {
                tv_market_nav_cate.setText(context.getResources().getString(R.string.sgk_course_cate_all));
            }

            // Category cell. Enabling the label and its arrow marks the cell as active, and the
            // dismiss listener below turns them off again.
            ll_market_nav_cate.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    // 相当于item获取焦点
                    tv_market_nav_cate.setEnabled(true);
                    tv_market_nav_cate_arrow.setEnabled(true);

                    // 获取view在窗口的坐标
                    int[] pos = new int[2];
                    // Takes the cell's position in the window. When the reported y is 0, the
                    // status bar height is passed as the vertical offset to showAsDropDown.
                    // Otherwise the offset is 0.
                    v.getLocationInWindow(pos);
                    int margin = 0;
                    if (pos[1] == 0) {
                        margin = DeviceUtil.getStatusBarHeight(context);
                    }
                    // The first click builds the popup with this row's current cate id. Later
                    // clicks only call popUpdate to move its selection to the bean's current cate
                    // id. The goods-kind callback sets popCate to null, so the next click rebuilds
                    // it with the new isProduct value.
                    if (popCate == null) {

                        popCate = new MarketCatePopWindow(context, nav.getCate_id(), isProduct, false, null, new MarketCatePopItemCallBack() {

                            @Override
                            public void clickItem(String cate_id, String cate_name, String baichuan_id, List<CourseCate> courseCates) {

                                // Reads the bean again from dataList instead of the captured one,
                                // so it acts on whatever element now sits at this position. The
                                // else branch builds a detached bean that is reported but never
                                // stored.
                                MarketNavBean nav = (MarketNavBean) dataList.get(position);
                                if (nav != null) {
                                    nav.setCate_name(cate_name);
                                    nav.setCate_id(cate_id);
                                } else {
                                    nav = new MarketNavBean();
                                    nav.setCate_name(cate_name);
                                    nav.setCate_id(cate_id);
                                }

                                // 重置分类时，二级默认为全部
                                nav.setSecond_cate_id("0");
                                // A new top-level category makes any earlier second-level choice
                                // invalid, so the second level is reset to id "0" with the "all"
                                // label before it is reported.
                                nav.setSecond_cate_name(context.getResources().getString(R.string.sgk_market_all));

                                // 同时修改二级菜单的分类
                                if (isProduct) {
                                    // Only product mode has a second-level cell. The category list
                                    // that comes with the selection replaces the cached
                                    // secondCates and the contents of the second-level popup, if
                                    // that popup exists yet.
                                    secondCates = courseCates;
                                    if (popSecondCate != null)
                                        popSecondCate.resetSecondCates(courseCates);
                                }

                                // Reports the full filter state. In product mode the third
                                // argument is the second-level id (just reset to "0"); otherwise
                                // it is the material id.
                                navCallBack.navSelected(nav.getGood_kinds(), cate_id, isProduct ? nav.getSecond_cate_id() : nav.getMaterial_id(), baichuan_id, nav.getSort_id());
                                // 替换
                                tv_market_nav_cate.setText(cate_name);
                                // Dismissing fires the dismiss listener, which turns the highlight
                                // off. notifyDataSetChanged then calls getView again, and the
                                // redrawn bar reads the updated labels from the bean.
                                popCate.dismiss();
                                notifyDataSetChanged();
                            }

                            @Override
                            public void resetSecondCate(String cate_id, String cate_name, List<CourseCate> courseCates) {
                                // Lets the category popup push a new second-level list without a
                                // selection being made, so the second-level popup shows the
                                // children of the current category.
                                secondCates = courseCates;
                                if (popSecondCate != null)
                                    popSecondCate.resetSecondCates(courseCates);
                            }
                        });
                    } else {
                        popCate.popUpdate(nav.getCate_id());
                    }

                    // The dismiss listener is replaced on every click so that it clears the
                    // highlight on the views from the latest getView call, not on views captured
                    // when the popup was built.
                    if (popCate != null)
                        popCate.setOnDismissListener(new PopupWindow.OnDismissListener() {

                            @Override
                            public void onDismiss() {
                                tv_market_nav_cate.setEnabled(false);
                                tv_market_nav_cate_arrow.setEnabled(false);
                            }
                        });
                    // Closes the other four popups first, so that only one drop-down is open. The
                    // show call is guarded by isShowing so a second tap does not show the popup
                    // twice.
                    if (popSecondCate != null && popSecondCate.isShowing()) {
                        popSecondCate.dismiss();
                    }
                    if (popSort != null && popSort.isShowing()) {
                        popSort.dismiss();
                    }
                    if (popMaterial != null && popMaterial.isShowing()) {
                        popMaterial.dismiss();
                    }
                    if (popKind != null && popKind.isShowing()) {
                        popKind.dismiss();
                    }

                    if (popCate != null && !popCate.isShowing()) {
                        popCate.showAsDropDown(v, 0, margin);
                    }
                }
            });

            // Second-level category label. It is shown only in product mode but is always bound.
            if (nav != null) {
                tv_market_nav_second_cate.setText(nav.getSecond_cate_name());
            } else {
                tv_market_nav_second_cate.setText(context.getResources().getString(R.string.sgk_course_cate_all));
            }
            ll_market_nav_second_cate.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    // 相当于item获取焦点
                    tv_market_nav_second_cate.setEnabled(true);
                    tv_market_nav_second_cate_arrow.setEnabled(true);

                    // 获取view在窗口的坐标
                    int[] pos = new int[2];
                    v.getLocationInWindow(pos);
                    int margin = 0;
                    if (pos[1] == 0) {
                        margin = DeviceUtil.getStatusBarHeight(context);
                    }
                    // If no category popup has supplied a list yet, the second-level popup is
                    // built from the list SharedPreferencesUtil stores for the current cate id.
                    // Once built, it is updated through resetSecondCates.
                    if (popSecondCate == null) {

                        if (secondCates == null) {
                            secondCates = SharedPreferencesUtil.getProductSecondCateById(context, nav.getCate_id());
                        }

                        // Same popup class as the category cell. The arguments differ only in the
                        // selected id, the boolean true and the preloaded second-level list.
                        popSecondCate = new MarketCatePopWindow(context, nav.getSecond_cate_id(), isProduct, true, secondCates,
                                new MarketCatePopItemCallBack() {

                                    @Override
                                    public void clickItem(String cate_id, String cate_name, String baichuan_id, List<CourseCate> courseCates) {
                                        MarketNavBean nav = (MarketNavBean) dataList.get(position);
                                        if (nav != null) {
                                            nav.setSecond_cate_name(cate_name);
                                            nav.setSecond_cate_id(cate_id);
                                        } else {
                                            nav = new MarketNavBean();
                                            nav.setSecond_cate_name(cate_name);
                                            nav.setSecond_cate_id(cate_id);
                                        }
                                        // Reports the bean's top-level category with the newly
                                        // chosen second-level id. Goods kind and sort are kept
                                        // unchanged.
                                        navCallBack.navSelected(nav.getGood_kinds(), nav.getCate_id(), cate_id, baichuan_id, nav.getSort_id());
                                        // 替换
                                        tv_market_nav_second_cate.setText(cate_name);
                                        popSecondCate.dismiss();
                                        notifyDataSetChanged();
                                    }

                                    @Override
                                    public void resetSecondCate(String cate_id, String cate_name, List<CourseCate> courseCates) {

                                    }
                                });
                    } else {
                        // On later clicks the existing popup only has its selection moved to the
                        // bean's current second-level id. Its list is whatever was last pushed
                        // through resetSecondCates.
                        popSecondCate.popUpdate(nav.getSecond_cate_id());
                    }
                    if (popSecondCate != null)
                        popSecondCate.setOnDismissListener(new PopupWindow.OnDismissListener() {

                            @Override
                            public void onDismiss() {
                                tv_market_nav_second_cate.setEnabled(false);
                                tv_market_nav_second_cate_arrow.setEnabled(false);
                            }
                        });
                    // Same close-the-others order as the category cell, except that here the
                    // category popup is among those closed.
                    if (popCate != null && popCate.isShowing()) {
                        popCate.dismiss();
                    }
                    if (popSort != null && popSort.isShowing()) {
                        popSort.dismiss();
                    }
                    if (popMaterial != null && popMaterial.isShowing()) {
                        popMaterial.dismiss();
                    }
                    if (popKind != null && popKind.isShowing()) {
                        popKind.dismiss();
                    }
                    if (popSecondCate != null && !popSecondCate.isShowing()) {
                        popSecondCate.showAsDropDown(v, 0, margin);
                    }
                }
            });
            // 显示商品种类
            if (nav != null) {
                // Goods-kind label. The default label depends on isProduct when there is no bean.
                tv_market_nav_goodskind.setText(nav.getGood_kinds_name());
            } else {
                if (isProduct) {
                    tv_market_nav_goodskind.setText(context.getResources().getString(R.string.sgk_market_product));
                } else {
                    tv_market_nav_goodskind.setText(context.getResources().getString(R.string.sgk_market_material));
                }
            }
            // 弹出商品种类Pop
            ll_market_nav_goodskind.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {

                    // 相当于item获取焦点
                    tv_market_nav_goodskind.setEnabled(true);
                    tv_market_nav_goodskind_arrow.setEnabled(true);

                    // 获取view在窗口的坐标
                    int[] pos = new int[2];
                    v.getLocationInWindow(pos);
                    int margin = 0;
                    if (pos[1] == 0) {
                        margin = DeviceUtil.getStatusBarHeight(context);
                    }
                    // Built once with the bean's current goods kind. Later clicks call initState
                    // to mark the current kind in the existing popup.
                    if (popKind == null) {

                        popKind = new MarketGoodsKindPopWindow(context, nav.getGood_kinds(), new MarketCatePopItemCallBack() {

                            @Override
                            public void clickItem(String good_kinds, String good_kinds_name, String baichuan_id, List<CourseCate> courseCates) {
                                MarketNavBean nav = (MarketNavBean) dataList.get(position);
                                // Clearing popCate makes the next category click build a new popup
                                // with the isProduct value set below. Because it is cleared first,
                                // the popCate branch in the "0" case below does not run.
                                popCate = null;

                                // Runs only when the kind actually changes to "1". It turns
                                // isProduct off for the whole adapter, which also affects the
                                // item-detail clicks, and switches the bar to show the material
                                // cell. It then resets category and material to id "0" with the
                                // "all" label, and resets the material popup's selection if it
                                // exists.
                                if (!"1".equals(nav.getGood_kinds()) && "1".equals(good_kinds)) {
                                    isProduct = false;
                                    ll_market_nav_second_cate.setVisibility(View.GONE);
                                    line_market_nav_second_cate.setVisibility(View.GONE);

                                    ll_market_nav_material.setVisibility(View.VISIBLE);
                                    view_market_nav_material.setVisibility(View.VISIBLE);

                                    if (popMaterial != null)
                                        popMaterial.initState("0");

                                    nav.setCate_id("0");
                                    nav.setCate_name(context.getResources().getString(R.string.sgk_market_all));

                                    nav.setMaterial_id("0");
                                    nav.setMaterial_name(context.getResources().getString(R.string.sgk_market_all));

                                } else if (!"0".equals(nav.getGood_kinds()) && "0".equals(good_kinds)) {
                                    // Runs only when the kind changes to "0". It turns isProduct
                                    // on, shows the second-level cell, and resets category and
                                    // second level to "0"/"all". It then reloads secondCates for
                                    // cate id "0" from SharedPreferencesUtil and pushes them into
                                    // the second-level popup.
                                    isProduct = true;
                                    ll_market_nav_second_cate.setVisibility(View.VISIBLE);
                                    line_market_nav_second_cate.setVisibility(View.VISIBLE);

                                    ll_market_nav_material.setVisibility(View.GONE);
                                    view_market_nav_material.setVisibility(View.GONE);

                                    if (popCate != null)
                                        popCate.popUpdate("0");

                                    nav.setCate_id("0");
                                    nav.setCate_name(context.getResources().getString(R.string.sgk_market_all));

                                    nav.setSecond_cate_id("0");
                                    nav.setSecond_cate_name(context.getResources().getString(R.string.sgk_market_all));
                                    secondCates = SharedPreferencesUtil.getProductSecondCateById(context, nav.getCate_id());
                                    if (popSecondCate != null)
                                        popSecondCate.resetSecondCates(secondCates);
                                }
                                // Stores the new kind after the mode switch above, because the
                                // comparisons in both branches read the kind as it was before.
                                if (nav != null) {
                                    nav.setGood_kinds(good_kinds);
                                    nav.setGood_kinds_name(good_kinds_name);
                                } else {
                                    nav = new MarketNavBean();
                                    nav.setGood_kinds(good_kinds);
                                    nav.setGood_kinds_name(good_kinds_name);
                                }

                                // Picks the third navSelected argument from the mode that was just
                                // set, matching the category and sort callbacks.
                                String second_id = "";
                                if (isProduct) {
                                    second_id = nav.getSecond_cate_id();
                                } else {
                                    second_id = nav.getMaterial_id();
                                }
                                // Goods kind is passed from the popup's value. The other fields
                                // come from the bean as it is after the resets above.
                                navCallBack.navSelected(good_kinds, nav.getCate_id(), second_id, baichuan_id, nav.getSort_id());
                                // 替换
                                tv_market_nav_goodskind.setText(good_kinds_name);
                                popKind.dismiss();
                                notifyDataSetChanged();
                            }

                            @Override
                            public void resetSecondCate(String cate_id, String cate_name, List<CourseCate> courseCates) {
                            }
                        });
                    } else {
                        // Marks the bean's current kind in the existing popup before it is shown
                        // again.
                        popKind.initState(nav.getGood_kinds());
                    }
                    if (popKind != null)
                        popKind.setOnDismissListener(new PopupWindow.OnDismissListener() {

                            @Override
                            public void onDismiss() {
                                tv_market_nav_goodskind.setEnabled(false);
                                tv_market_nav_goodskind_arrow.setEnabled(false);
                            }
                        });
                    // Closes the other popups before the goods-kind drop-down opens.
                    if (popSort != null && popSort.isShowing()) {
                        popSort.dismiss();
                    }
                    if (popSecondCate != null && popSecondCate.isShowing()) {
                        popSecondCate.dismiss();
                    }
                    if (popCate != null && popCate.isShowing()) {
                        popCate.dismiss();
                    }
                    if (popMaterial != null && popMaterial.isShowing()) {
                        popMaterial.dismiss();
                    }
                    if (popKind != null && !popKind.isShowing()) {
                        popKind.showAsDropDown(v, 0, margin);
                    }
                }
            });

            // 显示原材料分类
            if (nav != null) {
                tv_market_nav_material.setText(nav.getMaterial_name());
            } else {
                tv_market_nav_material.setText(context.getResources().getString(R.string.sgk_market_all));
            }
            // Material cell, shown only outside product mode. It follows the same build-once,
            // close-others, then show pattern.
            ll_market_nav_material.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    // 相当于item获取焦点
                    tv_market_nav_material.setEnabled(true);
                    tv_market_nav_material_arrow.setEnabled(true);

                    // 获取view在窗口的坐标
                    int[] pos = new int[2];
                    v.getLocationInWindow(pos);
                    int margin = 0;
                    if (pos[1] == 0) {
                        margin = DeviceUtil.getStatusBarHeight(context);
                    }
                    if (popMaterial == null) {

                        // Created with the bean's current material id. Later clicks call initState
                        // to move the selection to that id.
                        popMaterial = new MarketMaterialPopWindow(context, nav.getMaterial_id(), new MarketCatePopItemCallBack() {

                            @Override
                            public void clickItem(String cate_id, String cate_name, String baichuan_id, List<CourseCate> courseCates) {
                                MarketNavBean nav = (MarketNavBean) dataList.get(position);
                                if (nav != null) {
                                    nav.setMaterial_id(cate_id);
                                    nav.setMaterial_name(cate_name);
                                } else {
                                    nav = new MarketNavBean();
                                    nav.setMaterial_id(cate_id);
                                    nav.setMaterial_name(cate_name);
                                }
                                // A material choice goes as the third argument, and null is passed
                                // where the other callbacks pass the popup's id.
                                navCallBack.navSelected(nav.getGood_kinds(), nav.getCate_id(), cate_id, null, nav.getSort_id());
                                // 替换
                                tv_market_nav_material.setText(cate_name);
                                popMaterial.dismiss();
                                notifyDataSetChanged();
                            }

                            @Override
                            public void resetSecondCate(String cate_id, String cate_name, List<CourseCate> courseCates) {
                            }
                        });
                    } else {
                        // Keeps the open popup in step with the bean when the material was reset
                        // by a goods-kind change.
                        popMaterial.initState(nav.getMaterial_id());
                    }

                    if (popMaterial != null)
                        popMaterial.setOnDismissListener(new PopupWindow.OnDismissListener() {

                            @Override
                            public void onDismiss() {
                                tv_market_nav_material.setEnabled(false);
                                tv_market_nav_material_arrow.setEnabled(false);
                            }
                        });
                    if (popSort != null && popSort.isShowing()) {
                        popSort.dismiss();
                    }
                    if (popCate != null && popCate.isShowing()) {
                        popCate.dismiss();
                    }
                    if (popSecondCate != null && popSecondCate.isShowing()) {
                        popSecondCate.dismiss();
                    }
                    if (popKind != null && popKind.isShowing()) {
                        popKind.dismiss();
                    }

                    if (popMaterial != null && !popMaterial.isShowing()) {
                        popMaterial.showAsDropDown(v, 0, margin);
                    }
                }
            });

            if (nav != null) {
                tv_market_nav_sort.setText(nav.getSort_name());
            } else {
                tv_market_nav_sort.setText(context.getResources().getString(R.string.sgk_market_sort_new));
            }
            // Sort cell. Its callback changes only the sort fields of the bean and reports the
            // other filters as they are.
            ll_market_nav_sort.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    // 相当于item获取焦点
                    tv_market_nav_sort.setEnabled(true);
                    tv_market_nav_sort_arrow.setEnabled(true);

                    // 获取view在窗口的坐标
                    int[] pos = new int[2];
                    v.getLocationInWindow(pos);
                    int margin = 0;
                    if (pos[1] == 0) {
                        margin = DeviceUtil.getStatusBarHeight(context);
                    }

                    if (popSort == null) {

                        // Built once with the bean's current sort id. This callback declares
                        // resetSecondCate before clickItem, but the behaviour matches the other
                        // popups.
                        popSort = new MarketSortPopWindow(context, nav.getSort_id(), new MarketCatePopItemCallBack() {

                            @Override
                            public void resetSecondCate(String cate_id, String cate_name, List<CourseCate> courseCates) {
                            }

                            @Override
                            public void clickItem(String sort_id, String sort_name, String baichuan_id, List<CourseCate> courseCates) {
                                MarketNavBean nav = (MarketNavBean) dataList.get(position);
                                if (nav != null) {
                                    nav.setSort_name(sort_name);
                                    nav.setSort_id(sort_id);
                                } else {
                                    nav = new MarketNavBean();
                                    nav.setSort_name(sort_name);
                                    nav.setSort_id(sort_id);
                                }
                                // Passes the second-level category id in product mode and the
                                // material id otherwise, like the goods-kind filter.
                                navCallBack.navSelected(nav.getGood_kinds(), nav.getCate_id(), isProduct ? nav.getSecond_cate_id() : nav.getMaterial_id(), baichuan_id, sort_id);
                                // 替换
                                tv_market_nav_sort.setText(sort_name);
                                popSort.dismiss();
                                notifyDataSetChanged();
                            }

                        });
                    } else {
                        // On later clicks the existing popup is only moved to the bean's current
                        // sort id.
                        popSort.initState(nav.getSort_id());
                    }

                    if (popSort != null)
                        popSort.setOnDismissListener(new PopupWindow.OnDismissListener() {

                            @Override
                            public void onDismiss() {
                                tv_market_nav_sort.setEnabled(false);
                                tv_market_nav_sort_arrow.setEnabled(false);
                            }
                        });
                    if (popSecondCate != null && popSecondCate.isShowing()) {
                        popSecondCate.dismiss();
                    }
                    if (popKind != null && popKind.isShowing()) {
                        popKind.dismiss();
                    }
                    if (popCate != null && popCate.isShowing()) {
                        popCate.dismiss();
                    }
                    if (popMaterial != null && popMaterial.isShowing()) {
                        popMaterial.dismiss();
                    }
                    if (popSort != null && !popSort.isShowing()) {
                        popSort.showAsDropDown(v, 0, margin);
                    }
                }
            });
        } else if (type == TYPE_EMPTY_ITEM) {
            // Placeholder shown when the goods query gives nothing.
            convertView = LayoutInflater.from(context).inflate(R.layout.sgk_course_item_empty, null);

            RelativeLayout rl_item_empty = (RelativeLayout) convertView.findViewById(R.id.rl_item_empty);
            int scrren_height = DeviceUtil.getScrrenHeight(context);
            // Height is half of the screen height minus 150 dp, with 2 × 30 and 2 × 45 written
            // out. For example, a 1920 px screen with dip2px returning 450 gives (1920 − 450) / 2
            // = 735 px. Width is the full screen width.
            int h = (scrren_height - DensityUtil.dip2px(context, 30 * 2 + 45 * 2)) / 2;
            int w = DeviceUtil.getScrrenWidth(context);
            // LinearLayout.LayoutParams are used, so the inflated root of this layout has to be a
            // LinearLayout for the params to apply.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
            rl_item_empty.setLayoutParams(lp);

            TextView tv_item_empty = (TextView) convertView.findViewById(R.id.tv_item_empty);
            ImageView iv_item_empty = (ImageView) convertView.findViewById(R.id.iv_item_empty);

            // Fixed message text, set in code rather than from a string resource.
            tv_item_empty.setText("没有找到对应的商品，重新筛选试试吧");

        } else {
            // TYPE_ITEM
            ViewHolder mHolder;
            // Goods rows are the only branch that recycles convertView. Each view is measured and
            // its child views are looked up once, and the holder is stored as the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.sgk_market_list_item_group, null);

                mHolder = new ViewHolder();

                // 计算屏幕快宽度，得出图片尺寸
                int scrrenWidth = DeviceUtil.getScrrenWidth(context);
                // Card image side: half of the screen width after removing 30 dp (two 12 dp
                // margins and a 6 dp gap). For example, a 1080 px screen with dip2px returning 90
                // gives (1080 − 90) / 2 = 495 px, square.
                int width = (scrrenWidth - DensityUtil.dip2px(context, 12 * 2 + 6)) / 2;

                mHolder.view_market_list_item_left = convertView.findViewById(R.id.view_market_list_item_left);
                mHolder.riv_market_item_image_left = (ImageView) mHolder.view_market_list_item_left.findViewById(R.id.riv_market_item_image);
                // Width and height are both set to the same value, so the image area stays square
                // at any screen size.
                mHolder.riv_market_item_image_left.getLayoutParams().width = width;
                mHolder.riv_market_item_image_left.getLayoutParams().height = width;
                mHolder.tv_market_item_title_left = (TextView) mHolder.view_market_list_item_left.findViewById(R.id.tv_market_item_title);
                mHolder.tv_market_item_price_left = (TextView) mHolder.view_market_list_item_left.findViewById(R.id.tv_market_item_price);
                mHolder.tv_market_item_discount_price_left = (TextView) mHolder.view_market_list_item_left.findViewById(R.id.tv_market_item_discount_price);
                mHolder.tv_market_item_buy_count_left = (TextView) mHolder.view_market_list_item_left.findViewById(R.id.tv_market_item_buyer_count);

                mHolder.view_market_list_item_right = convertView.findViewById(R.id.view_market_list_item_right);
                mHolder.riv_market_item_image_right = (ImageView) mHolder.view_market_list_item_right.findViewById(R.id.riv_market_item_image);
                mHolder.riv_market_item_image_right.getLayoutParams().width = width;
                mHolder.riv_market_item_image_right.getLayoutParams().height = width;
                mHolder.tv_market_item_title_right = (TextView) mHolder.view_market_list_item_right.findViewById(R.id.tv_market_item_title);
                mHolder.tv_market_item_price_right = (TextView) mHolder.view_market_list_item_right.findViewById(R.id.tv_market_item_price);
                mHolder.tv_market_item_discount_price_right = (TextView) mHolder.view_market_list_item_right.findViewById(R.id.tv_market_item_discount_price);
                mHolder.tv_market_item_buy_count_right = (TextView) mHolder.view_market_list_item_right.findViewById(R.id.tv_market_item_buyer_count);

                // The tag holds the holder, and the else branch reads it back. A recycled view
                // from another pool would make that cast fail, which is why getViewTypeCount must
                // keep the types apart.
                convertView.setTag(mHolder);
            } else {
                mHolder = (ViewHolder) convertView.getTag();
            }

            // Row p shows dataList[2p − 1] on the left and dataList[2p] on the right, because
            // index 0 holds the filter bar. Row 1 shows indices 1 and 2, and row 2 shows 3 and 4.
            // With 4 elements, row 2 has only a left card and its right card is hidden.
            if ((position * 2 - 1) < dataList.size()) {
                // Casts without checking, so every element after index 0 in an item row must be a
                // MarketItemInfo or null. A null hides the card.
                final MarketItemInfo mii_left = (MarketItemInfo) dataList.get((position * 2 - 1));
                if (mii_left != null) {
                    mHolder.view_market_list_item_left.setVisibility(View.VISIBLE);

                    // 计算图片的边长：取整到整百
                    int round_w = Math.round((DeviceUtil.getScrrenWidth(context) - DensityUtil.dip2px(context, 12 * 2 + 6)) / 2 / 100f) * 100;
                    String url = mii_left.getPicurl() + "_" + round_w + "x" + round_w + ".jpg";

                    // Loads the sized variant first. If that load fails, the listener falls back
                    // to the plain picurl.
                    ImageLoadUtil.displayImage(context, url, mHolder.riv_market_item_image_left, ImageLoadUtil.getDefaultOptions(),
                            new ImageLoadingListener() {

                                @Override
                                public void onLoadingStarted(String imageUri, View view) {
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                    // Fallback load into the same view with the default options.
                                    // No listener is passed this time, so a second failure ends
                                    // the attempt.
                                    ImageLoadUtil.displayImage(context, mii_left.getPicurl(), (ImageView) view, ImageLoadUtil.getDefaultOptions());
                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {
                                }
                            });
                    // 设置删除线
                    mHolder.tv_market_item_price_left.getPaint().setFlags(mHolder.tv_market_item_price_left.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    // The yen sign is prepended to both prices. The list price gets a
                    // strike-through; the paint flag is OR'd in, so running this again on a
                    // recycled view keeps it set without doubling it.
                    mHolder.tv_market_item_price_left.setText("\u00a5" + Utils.formatPrice(mii_left.getPrice()));
                    mHolder.tv_market_item_discount_price_left.setText("\u00a5" + Utils.formatPrice(mii_left.getYh_price()));

                    mHolder.tv_market_item_title_left.setText(mii_left.getTitle());
                    // The buyer count is formatted by Utils.formatNumWan and then given a fixed
                    // text suffix.
                    mHolder.tv_market_item_buy_count_left.setText(Utils.formatNumWan(mii_left.getSum()) + "人已买");

                    // A new listener is set on every bind, so a recycled card opens the item it
                    // shows now. isProduct is read at click time, so a later goods-kind switch
                    // changes the mode passed.
                    mHolder.view_market_list_item_left.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            BCGoToUtil.goToTBDetail(context, mii_left.getOpen_iid(), isProduct);
                        }
                    });
                } else {
                    // INVISIBLE rather than GONE keeps the empty half's space, so a lone left card
                    // stays at half width.
                    mHolder.view_market_list_item_left.setVisibility(View.INVISIBLE);
                }
            } else {
                // No element exists for the left index, so the card is hidden while keeping its
                // slot.
                mHolder.view_market_list_item_left.setVisibility(View.INVISIBLE);
            }

            // Right card: the same binding as the left card, but for index 2p.
            if ((position * 2) < dataList.size()) {
                final MarketItemInfo mii_right = (MarketItemInfo) dataList.get(position * 2);
                if (mii_right != null) {
                    mHolder.view_market_list_item_right.setVisibility(View.VISIBLE);

                    // 计算图片的边长：取整到整百
                    int round_w = Math.round((DeviceUtil.getScrrenWidth(context) - DensityUtil.dip2px(context, 12 * 2 + 6)) / 2 / 100f) * 100;
                    // Same rounding as the left card. 495 px again gives the "_500x500.jpg"
                    // suffix.
                    String url = mii_right.getPicurl() + "_" + round_w + "x" + round_w + ".jpg";

                    ImageLoadUtil.displayImage(context, url, mHolder.riv_market_item_image_right, ImageLoadUtil.getDefaultOptions(),
                            new ImageLoadingListener() {

                                @Override
                                public void onLoadingStarted(String imageUri, View view) {
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                    // Falls back to the unsuffixed picture URL when the sized
                                    // variant fails to load.
                                    ImageLoadUtil.displayImage(context, mii_right.getPicurl(), (ImageView) view, ImageLoadUtil.getDefaultOptions());
                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {
                                }
                            });
                    // 设置删除线
                    mHolder.tv_market_item_price_right.getPaint().setFlags(mHolder.tv_market_item_price_right.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    // List price is struck through and the discount price is shown beside it, both
                    // with the yen sign, as on the left card.
                    mHolder.tv_market_item_price_right.setText("\u00a5" + Utils.formatPrice(mii_right.getPrice()));
                    mHolder.tv_market_item_discount_price_right.setText("\u00a5" + Utils.formatPrice(mii_right.getYh_price()));
                    mHolder.tv_market_item_title_right.setText(mii_right.getTitle());
                    mHolder.tv_market_item_buy_count_right.setText(Utils.formatNumWan(mii_right.getSum()) + "人已买");

                    // Rebinds the click on every call so the recycled right card opens its current
                    // item.
                    mHolder.view_market_list_item_right.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            BCGoToUtil.goToTBDetail(context, mii_right.getOpen_iid(), isProduct);
                        }
                    });
                } else {
                    mHolder.view_market_list_item_right.setVisibility(View.INVISIBLE);
                }
            } else {
                // Past the end of the list. With an odd number of goods, the last row hides its
                // right card.
                mHolder.view_market_list_item_right.setVisibility(View.INVISIBLE);
            }

        }

        // Returns the freshly inflated view for the filter and empty rows, and the recycled or new
        // view for goods rows.
        return convertView;
    }

    /** 刷新数据 */
    public void update(boolean isShowPrice) {
        // Stores the flag and then calls notifyDataSetChanged, which makes the list call getView
        // again for its visible rows.
        this.isShowPrice = isShowPrice;
        notifyDataSetChanged();
    }

    /**
     * Caches the child views of both cards in a goods row. The left and right fields are looked up
     * with the same ids, each from its own card container.
     */
    class ViewHolder {
        View view_market_list_item_left;
        ImageView riv_market_item_image_left;
        TextView tv_market_item_title_left;
        TextView tv_market_item_price_left;
        TextView tv_market_item_discount_price_left;
        TextView tv_market_item_buy_count_left;

        View view_market_list_item_right;
        ImageView riv_market_item_image_right;
        TextView tv_market_item_title_right;
        TextView tv_market_item_price_right;
        TextView tv_market_item_discount_price_right;
        TextView tv_market_item_buy_count_right;
    }
}
