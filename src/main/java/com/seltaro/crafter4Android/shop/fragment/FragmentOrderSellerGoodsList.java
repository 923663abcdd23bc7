/*
 * Shows a seller's goods in a pull-to-refresh list where each row has a material price and a
 * finished-product price. Each price can be edited in a panel that slides left, and each can be
 * switched between on sale and off sale. handlerMessage receives each page of results, fills
 * mDataList and hands it to the adapter; lastId is cleared for a fresh load and set from each page
 * so a pull-up can ask for the next one. Row buttons call handEditPrice or handEditState, which
 * both go through AsynOrderStatusChange; on a successful reply that method writes the new value
 * into mDataList at the row position and redraws. editlayoutLocation records which row is slid
 * open, so getView can restore that state after views are recycled.
 */
package com.seltaro.crafter4Android.shop.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.network.AsyncHttpUtil;
import com.seltaro.crafter4Android.shop.ConstantsPayApi;
import com.seltaro.crafter4Android.shop.PromptManager;
import com.seltaro.crafter4Android.shop.activity.ActivityOrderList;
import com.seltaro.crafter4Android.shop.bean.CommonResp;
import com.seltaro.crafter4Android.shop.bean.OrderSellerGoodsBean;
import com.seltaro.crafter4Android.shop.bean.OrderSellerGoodsInfo;
import com.seltaro.crafter4Android.shop.fragment.base.BaseFragmentPay;
import com.seltaro.crafter4Android.utils.ActivityHandover;
import com.seltaro.crafter4Android.utils.AlertDialogUtil;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.ListViewEmptyUtil;
import com.seltaro.crafter4Android.utils.OssImageUrlUtils;
import com.seltaro.crafter4Android.utils.ToastUtil;
import com.seltaro.crafter4Android.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.Header;

/**
 * 卖家中心商品管理：可编辑商品（材料、成品）价格并设置为售卖/下架状态
 */
public class FragmentOrderSellerGoodsList extends BaseFragmentPay {
    private final String TAG = "FragmentOrderSellerGoodsList";
    private PullToRefreshListView mListView = null;
    private MyAdapter mAdapter = null;
    /**
     * Backing list shared with the adapter: update is always given this same list, so changing it
     * here and calling update redraws the rows. It is created in onInitData.
     */
    private List<OrderSellerGoodsInfo> mDataList = null;
    private final int LOAD_NUM = 4;
    /**
     * Read from the fragment arguments in onInitData; pull-down and pull-up only load when it is
     * false.
     */
    private boolean isBuyer = true;
    /**
     * Paging cursor. When it is empty, the next result replaces the list; when it is not, the
     * result is appended. Pull-up sends it as last_id.
     */
    private String lastId = "";
    private Object object = new Object();
    /**
     * Tag put on the one panel that is slid open, so findViewWithTag can find it later and slide
     * it back.
     */
    private final String VIEWTAG_ANIMATING = "animating";

    /**
     * Slides any panel that is already open back to 0 over 200 ms and untags it, then slides v
     * left by winWidth over 500 ms. Panels are laid out winWidth * 2 wide, so a shift of -winWidth
     * shows their second half, the edit area. The position and ITEM_TYPE are stored in
     * editlayoutLocation so getView can rebuild the open state; a null v only closes the old panel
     * but still records the location.
     */
    private void slideToEditAnimation(View v, int position, int ITEM_TYPE) {
        // Only one panel carries the tag at a time, so this finds at most the single open panel
        // among the visible rows.
        View oldAnimationView = mListView.findViewWithTag(VIEWTAG_ANIMATING);
        if (null != oldAnimationView) {
            ViewPropertyAnimator.animate(oldAnimationView).setDuration(200).translationX(0);
            oldAnimationView.setTag(null);
        }
        if (null != v) {
            v.setTag(VIEWTAG_ANIMATING);
            ViewPropertyAnimator.animate(v).setDuration(500).translationX(-winWidth);
        }
        editlayoutLocation[0] = position;
        editlayoutLocation[1] = ITEM_TYPE;
    }

    /**
     * Slides the tagged panel back and resets editlayoutLocation to -1,-1, so no row is redrawn as
     * open, then hides the keyboard.
     */
    private void closeAllSlideItem() {
        View oldAnimationView = mListView.findViewWithTag(VIEWTAG_ANIMATING);
        if (null != oldAnimationView) {
            ViewPropertyAnimator.animate(oldAnimationView).setDuration(500).translationX(0);
            oldAnimationView.setTag(null);
        }
        editlayoutLocation[0] = -1;
        editlayoutLocation[1] = -1;
        Utils.hideInputMethod(context, mListView);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Text that Double.valueOf cannot parse counts as invalid, so "abc" and "0.00" both return
     * true while "12.5" returns false. Callers test for empty text before calling this.
     */
    private boolean isZeroOrInvalidPrice(String price) {
        try {
            return 0 == Double.valueOf(price);
        } catch (NumberFormatException e) {
            return true;
        }
    }

    /**
     * Only what 3 with arg1 400 is acted on, and its obj is cast to OrderSellerGoodsBean; every
     * other message only ends the refresh.
     */
    @Override
    protected void handlerMessage(Message msg) {
        // Ends the pull spinner first, whatever the message turns out to be.
        mListView.onRefreshComplete();
        switch (msg.what) {
            case 3:
                switch (msg.arg1) {
                    case 400:
                        OrderSellerGoodsBean oib = (OrderSellerGoodsBean) msg.obj;
                        // A false status leaves the list as it is and only shows the server
                        // message.
                        if (oib.isStatus()) {
                            if (oib.getList() != null && oib.getList().size() > 0) {
                                // A non-empty lastId means this page follows a pull-up, so rows
                                // are appended; an empty one means a fresh load, so the list is
                                // replaced.
                                if (!TextUtils.isEmpty(lastId)) {
                                    mDataList.addAll(oib.getList());
                                    mAdapter.update(mDataList);
                                } else {
                                    mDataList.clear();
                                    mDataList.addAll(oib.getList());
                                    mAdapter.update(mDataList);
                                }
                                // A page with rows turns pull-up back on. lastId only moves when
                                // the server sends a non-empty last_id, so a missing cursor makes
                                // the next pull-up ask for the same page again.
                                mListView.setMode(PullToRefreshBase.Mode.BOTH);
                                if (!TextUtils.isEmpty(oib.getLast_id())) {
                                    lastId = oib.getLast_id();
                                }
                            } else {
                                // An empty page turns pull-up off. On a fresh load it also empties
                                // the list so the empty layout shows; on a later page the rows
                                // already loaded stay.
                                mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                if (TextUtils.isEmpty(lastId)) {
                                    mDataList.clear();
                                    mAdapter.update(mDataList);
                                }
                            }
                        } else {
                            ToastUtil.show(context, oib.getMsg());
                        }
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    /**
     * Which row and which panel is slid open. Index 0 is the list position; index 1 is
     * ITEM_TYPE_MATERIAL (0) or ITEM_TYPE_PRODUCT (1). -1 in both means no panel is open.
     */
    private int[] editlayoutLocation = new int[]{-1, -1};

    /**
     * Builds the rows. Each row holds two slide panels, one for the material and one for the
     * finished product, and their listeners are bound again every time a row is shown, so they
     * always capture the current position and bean.
     */
    class MyAdapter extends BaseAdapter {
        private static final String TAG = "MyAdapter";
        /**
         * Replaced by the list passed to update, which is the fragment's mDataList, so after the
         * first update both names refer to the same object.
         */
        private List<OrderSellerGoodsInfo> dataList = new ArrayList<OrderSellerGoodsInfo>();

        @Override
        public int getCount() {
            return dataList == null ? 0 : dataList.size();
        }

        /**
         * Shared by both price fields of every row: it works only on the Editable it is handed.
         */
        private final TextWatcher priceWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Keeps at most two digits after the first dot by deleting the character just past
            // them. Example: for "12.345", posDot is 2 and there are 3 decimals, so the character
            // at index 5 is deleted, leaving "12.34". Text with no dot, or with the dot first
            // (posDot <= 0), is left alone. The deletion fires the watcher again, so a longer
            // paste is trimmed one character per pass until two decimals remain.
            @Override
            public void afterTextChanged(Editable edt) {
                String temp = edt.toString();
                int posDot = temp.indexOf(".");
                if (posDot <= 0) return;
                if (temp.length() - posDot - 1 > 2) {
                    edt.delete(posDot + 3, posDot + 4);
                }
            }
        };

        /**
         * Swaps the list reference and redraws. Passing the same list is how the fragment forces a
         * full rebind, for example to reset a toggle after a cancelled dialog.
         */
        public void update(List<OrderSellerGoodsInfo> lis) {
            this.dataList = lis;
            notifyDataSetChanged();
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
         * Fills one row and binds its listeners. A new view gets both panels sized winWidth * 2. A
         * recycled view has both panels untagged and snapped back to 0 first. After that, only the
         * panel recorded in editlayoutLocation for this position is moved to -winWidth and its
         * edit field is focused.
         */
        @SuppressLint("NewApi")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                holder = new Holder();
                convertView = LayoutInflater.from(context).inflate(R.layout.sgk_order_my_orders_seller_list_item, null);
                holder.view_order_goods_info = (LinearLayout) convertView.findViewById(R.id.view_order_goods_info);
                holder.ll_goto_order_detail = (LinearLayout) convertView.findViewById(R.id.ll_goto_order_detail);
                holder.order_goods_pic = (ImageView) convertView.findViewById(R.id.order_goods_pic);
                holder.order_goods_name = (TextView) convertView.findViewById(R.id.order_goods_name);
                holder.order_goods_type = (TextView) convertView.findViewById(R.id.order_goods_type);
                holder.order_goods_price_hint = (TextView) convertView.findViewById(R.id.order_goods_price_hint);

                holder.ll_materialSpace = (LinearLayout) convertView.findViewById(R.id.include_material_detail);
                // Both panels include the same layout, so their children share ids; each lookup
                // must go through its own panel rather than the row, or both would resolve to the
                // same view.
                holder.tb_materialSellControll = (ToggleButton) holder.ll_materialSpace.findViewById(R.id.tb_onsell);
                holder.bt_materialPriceOk = (Button) holder.ll_materialSpace.findViewById(R.id.btn_order_edit_price_ok);
                holder.bt_materialPriceCancel = (Button) holder.ll_materialSpace.findViewById(R.id.btn_order_edit_price_cancel);
                holder.iv_editMaterialPrice = (ImageView) holder.ll_materialSpace.findViewById(R.id.iv_order_edit_price);
                holder.et_materialPriceEdit = (EditText) holder.ll_materialSpace.findViewById(R.id.et_order_edit_price);
                holder.tv_order_edit_price_material = (TextView) holder.ll_materialSpace.findViewById(R.id.tv_order_edit_price);
                holder.tv_order_edit_price_material_gtype = (TextView) holder.ll_materialSpace.findViewById(R.id.tv_order_edit_price_gtype);
                holder.tv_order_price_material_gtype = (TextView) holder.ll_materialSpace.findViewById(R.id.tv_order_price_gtype);

                holder.ll_productSpace = (LinearLayout) convertView.findViewById(R.id.include_product_detail);
                holder.tb_productSellControll = (ToggleButton) holder.ll_productSpace.findViewById(R.id.tb_onsell);
                holder.bt_productPriceOk = (Button) holder.ll_productSpace.findViewById(R.id.btn_order_edit_price_ok);
                holder.bt_productPriceCancel = (Button) holder.ll_productSpace.findViewById(R.id.btn_order_edit_price_cancel);
                holder.iv_editProductPrice = (ImageView) holder.ll_productSpace.findViewById(R.id.iv_order_edit_price);
                holder.et_productPriceEdit = (EditText) holder.ll_productSpace.findViewById(R.id.et_order_edit_price);
                holder.tv_order_edit_price_product = (TextView) holder.ll_productSpace.findViewById(R.id.tv_order_edit_price);
                holder.tv_order_edit_price_product_gtype = (TextView) holder.ll_productSpace.findViewById(R.id.tv_order_edit_price_gtype);
                holder.tv_order_price_product_gtype = (TextView) holder.ll_productSpace.findViewById(R.id.tv_order_price_gtype);

                // The watcher is added only when a view is inflated, so a recycled view keeps
                // exactly one watcher on each price field.
                holder.et_productPriceEdit.addTextChangedListener(priceWatcher);
                holder.et_materialPriceEdit.addTextChangedListener(priceWatcher);
                convertView.setTag(holder);
                // The double width holds the display half and the edit half side by side, and
                // sliding by -winWidth switches between them.
                LinearLayout.LayoutParams layoutMaterialParams = new LinearLayout.LayoutParams(winWidth * 2, LinearLayout.LayoutParams.WRAP_CONTENT);
                LinearLayout.LayoutParams layoutProductParams = new LinearLayout.LayoutParams(winWidth * 2, LinearLayout.LayoutParams.WRAP_CONTENT);
                holder.ll_materialSpace.setLayoutParams(layoutMaterialParams);
                holder.ll_productSpace.setLayoutParams(layoutProductParams);
            } else {
                holder = (Holder) convertView.getTag();
                // A recycled view may have been the open row for another position, so its tags and
                // offsets are cleared before the open state is applied again.
                holder.ll_materialSpace.setTag(null);
                holder.ll_productSpace.setTag(null);
                ViewPropertyAnimator.animate(holder.ll_materialSpace).setDuration(0).translationX(0);
                ViewPropertyAnimator.animate(holder.ll_productSpace).setDuration(0).translationX(0);
            }
            if (-1 != editlayoutLocation[0] && -1 != editlayoutLocation[0] && position == editlayoutLocation[0]) {
                if (editlayoutLocation[1] == 0) {
                    holder.ll_materialSpace.setTag(VIEWTAG_ANIMATING);
                    // Duration 0 puts the open panel back in place at once when its row is
                    // rebuilt, for example after scrolling.
                    ViewPropertyAnimator.animate(holder.ll_materialSpace).setDuration(0).translationX(-winWidth);
                    holder.et_materialPriceEdit.requestFocus();
                    holder.et_materialPriceEdit.setSelection(holder.et_materialPriceEdit.getText().length());
                } else if (1 == editlayoutLocation[1]) {
                    holder.ll_productSpace.setTag(VIEWTAG_ANIMATING);
                    ViewPropertyAnimator.animate(holder.ll_productSpace).setDuration(0).translationX(-winWidth);
                    holder.et_productPriceEdit.requestFocus();
                    holder.et_productPriceEdit.setSelection(holder.et_productPriceEdit.getText().length());
                }
            }

            // If the position is past the end of dataList, the exception is swallowed and the row
            // keeps its old contents and listeners.
            OrderSellerGoodsInfo orderSellerGoodsInfo = null;
            try {
                orderSellerGoodsInfo = dataList.get(position);
            } catch (Exception e) {
            }
            if (orderSellerGoodsInfo != null) {
                final OrderSellerGoodsInfo finalOrderSellerGoodsInfo = orderSellerGoodsInfo;
                ImageLoadUtil.displayImage(context, OssImageUrlUtils.magicUrl(context, orderSellerGoodsInfo.getHost_pic(), OssImageUrlUtils.COURSE_SS), holder.order_goods_pic, ImageLoadUtil.getDefaultOptions());
                holder.order_goods_name.setText(orderSellerGoodsInfo.getSubject());

                // The display text and the edit field are both reset from the bean on every bind,
                // so text typed but not confirmed is replaced when the row is rebuilt.
                holder.tv_order_edit_price_product.setText("￥" + orderSellerGoodsInfo.getPrice_pro());
                holder.et_productPriceEdit.setText(orderSellerGoodsInfo.getPrice_pro());
                holder.et_productPriceEdit.setSelection(holder.et_productPriceEdit.getText().length());
                holder.tv_order_edit_price_product_gtype.setText("(成品)");
                holder.tv_order_price_product_gtype.setText("(成品)");

                holder.tv_order_edit_price_material.setText("￥" + orderSellerGoodsInfo.getPrice_material());
                holder.et_materialPriceEdit.setText(orderSellerGoodsInfo.getPrice_material());
                holder.et_materialPriceEdit.setSelection(holder.et_materialPriceEdit.getText().length());
                holder.tv_order_edit_price_material_gtype.setText("(材料)");
                holder.tv_order_price_material_gtype.setText("(材料)");

                holder.order_goods_price_hint.setVisibility(View.INVISIBLE);

                // Final copies let the listeners below reach this row's views.
                final LinearLayout layoutMaterialItem = holder.ll_materialSpace;
                final LinearLayout layoutProductItem = holder.ll_productSpace;
                final ToggleButton currentMaterialTB = holder.tb_materialSellControll;
                final ToggleButton currentProductTB = holder.tb_productSellControll;
                final EditText et_materialPrice = holder.et_materialPriceEdit;
                final EditText et_productPrice = holder.et_productPriceEdit;

                // Opening the editor reloads the saved price into the field and moves the cursor
                // to its end before the panel slides.
                holder.iv_editMaterialPrice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        et_materialPrice.setText(finalOrderSellerGoodsInfo.getPrice_material());
                        et_materialPrice.setSelection(et_materialPrice.getText().length());
                        slideToEditAnimation(layoutMaterialItem, position, ITEM_TYPE_MATERIAL);
                    }
                });
                holder.iv_editProductPrice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        et_productPrice.setText(finalOrderSellerGoodsInfo.getPrice_pro());
                        et_productPrice.setSelection(et_productPrice.getText().length());
                        slideToEditAnimation(layoutProductItem, position, ITEM_TYPE_PRODUCT);
                    }
                });
                final EditText et_material = holder.et_materialPriceEdit;
                // Empty, zero or unparsable text brings up a hint dialog and the panel stays open.
                // Otherwise the price is formatted to two decimals, so "5" becomes "5.00". If the
                // material is on sale (flag "1"), the change must be confirmed first; if not, it
                // is sent at once. In both cases the panel closes before the reply arrives.
                holder.bt_materialPriceOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String material_price = et_material.getText().toString();
                        if (TextUtils.isEmpty(material_price) || isZeroOrInvalidPrice(material_price)) {
                            AlertDialogUtil.showDialogSimpleHint(getActivity(), "材料价格不能为0，请修改价格后再上架！", "确定", winWidth, false);
                            return;
                        }
                        try {
                            final String price = String.format(Locale.CHINESE, "%.2f", Double.valueOf(material_price));
                            // The confirmation dialog is shown only for an item that is currently
                            // on sale.
                            if ("1".equals(finalOrderSellerGoodsInfo.getIs_sale_material())) {
                                PromptManager.showDialogAboutOrder(context, "该材料是上架状态，您确定修改为" + price + "元吗？", "确定", "取消", winWidth, true, new PromptManager.OnDialogClickListener() {

                                    @Override
                                    public void onClickOk() {
                                        handEditPrice(position, finalOrderSellerGoodsInfo.getHand_id(), "material", price);
                                        closeAllSlideItem();
                                    }

                                    @Override
                                    public void onClickCancel() {
                                        // Cancel moves focus to the toggle before closing, so the
                                        // edit field gives up focus before the keyboard is hidden.
                                        et_material.clearFocus();
                                        currentMaterialTB.requestFocus();
                                        closeAllSlideItem();
                                    }
                                });
                            } else {
                                handEditPrice(position, finalOrderSellerGoodsInfo.getHand_id(), "material", price);
                                closeAllSlideItem();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
                holder.bt_materialPriceCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancelling closes the panel without sending anything; the typed text is
                        // replaced on the next bind or on the next tap of the edit icon.
                        closeAllSlideItem();
                    }
                });

                final EditText et_product = holder.et_productPriceEdit;
                // Same flow as the material button, for the finished product: it checks
                // is_sale_pro and sends gtype "goods".
                holder.bt_productPriceOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String price_product = et_product.getText().toString();
                        if (TextUtils.isEmpty(price_product) || isZeroOrInvalidPrice(price_product)) {
                            AlertDialogUtil.showDialogSimpleHint(getActivity(), "成品价格不能为0，请修改价格后再上架！", "确定", winWidth, false);
                            return;
                        }
                        final String price = String.format(Locale.CHINESE, "%.2f", Double.valueOf(price_product));
                        if ("1".equals(finalOrderSellerGoodsInfo.getIs_sale_pro())) {
                            PromptManager.showDialogAboutOrder(context, "该成品是上架状态，您确定修改为" + price + "元吗？", "确定", "取消", winWidth, true, new PromptManager.OnDialogClickListener() {

                                @Override
                                public void onClickOk() {
                                    handEditPrice(position, finalOrderSellerGoodsInfo.getHand_id(), "goods", price);
                                    closeAllSlideItem();
                                }

                                @Override
                                public void onClickCancel() {
                                    et_product.clearFocus();
                                    currentProductTB.requestFocus();
                                    closeAllSlideItem();
                                }
                            });
                        } else {
                            handEditPrice(position, finalOrderSellerGoodsInfo.getHand_id(), "goods", price);
                            closeAllSlideItem();
                        }

                    }
                });
                holder.bt_productPriceCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeAllSlideItem();
                    }
                });

                // Keeps the toggle background in step with its checked state. setChecked with the
                // value the button already has does not notify again, so this does not loop.
                holder.tb_materialSellControll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        currentMaterialTB.setChecked(isChecked);
                        currentMaterialTB.setBackgroundResource(isChecked ? R.drawable.sgk_order_goods_onsell : R.drawable.sgk_order_goods_unsell);
                    }
                });
                holder.tb_productSellControll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        currentProductTB.setChecked(isChecked);
                        currentProductTB.setBackgroundResource(isChecked ? R.drawable.sgk_order_goods_onsell : R.drawable.sgk_order_goods_unsell);
                    }
                });

                // The click has already flipped the toggle, but the bean's sale flag only changes
                // when the server replies. Every path that sends no request calls update, which
                // rebinds the row and resets the toggle from the flag. Taking an item off sale
                // (flag "1") asks for confirmation and sends state "0". Putting it on sale needs a
                // non-blank, non-zero material price and sends state "1" without a dialog.
                holder.tb_materialSellControll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if ("1".equals(finalOrderSellerGoodsInfo.getIs_sale_material())) {
                                final String status = "0";
                                PromptManager.showDialogAboutOrder(context, "该材料正在售卖中，确认下架吗？", "确认下架", "取消", winWidth, true, new PromptManager.OnDialogClickListener() {

                                    @Override
                                    public void onClickOk() {
                                        handEditState(position, finalOrderSellerGoodsInfo.getHand_id(), "material", status);
                                    }

                                    @Override
                                    public void onClickCancel() {
                                        // Cancelling the dialog redraws the list so the flipped
                                        // toggle returns to the saved state.
                                        mAdapter.update(mDataList);
                                    }
                                });
                            } else {
                                // A blank or zero saved price blocks putting the item on sale, and
                                // the redraw puts the toggle back.
                                if (TextUtils.isEmpty(finalOrderSellerGoodsInfo.getPrice_material()) || (0 == Double.valueOf(finalOrderSellerGoodsInfo.getPrice_material()))) {
                                    AlertDialogUtil.showDialogSimpleHint(getActivity(), "材料价格不能为0，请修改价格后再上架！", "确定", winWidth, false);
                                    mAdapter.update(mDataList);
                                } else {
                                    final String status = "1";
                                    handEditState(position, finalOrderSellerGoodsInfo.getHand_id(), "material", status);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // Same flow as the material toggle, for the finished product: it uses is_sale_pro,
                // price_pro and gtype "goods".
                holder.tb_productSellControll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if ("1".equals(finalOrderSellerGoodsInfo.getIs_sale_pro())) {
                                final String status = "0";
                                PromptManager.showDialogAboutOrder(context, "该成品正在售卖中，确认下架吗？", "确认下架", "取消", winWidth, true, new PromptManager.OnDialogClickListener() {
                                    @Override
                                    public void onClickOk() {
                                        handEditState(position, finalOrderSellerGoodsInfo.getHand_id(), "goods", status);
                                    }

                                    @Override
                                    public void onClickCancel() {
                                        mAdapter.update(mDataList);
                                    }
                                });
                            } else {
                                if (TextUtils.isEmpty(finalOrderSellerGoodsInfo.getPrice_pro()) || (0 == Double.valueOf(finalOrderSellerGoodsInfo.getPrice_pro()))) {
                                    AlertDialogUtil.showDialogSimpleHint(getActivity(), "成品价格不能为0，请修改价格后再上架！", "确定", winWidth, false);
                                    mAdapter.update(mDataList);
                                } else {
                                    final String status = "1";
                                    handEditState(position, finalOrderSellerGoodsInfo.getHand_id(), "goods", status);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                //隐藏商品类型，显示订单详情入口
                holder.order_goods_type.setVisibility(View.GONE);
                holder.ll_goto_order_detail.setVisibility(View.VISIBLE);
                // Tapping the goods info opens the order list for this hand_id in seller mode,
                // with buyer_or_seller set to false.
                holder.view_order_goods_info.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ActivityOrderList.class);
                        intent.putExtra("buyer_or_seller", false);
                        intent.putExtra("hand_id", finalOrderSellerGoodsInfo.getHand_id());
                        ActivityHandover.startActivity(getActivity(), intent);
                    }
                });
                // Set after the listeners are bound, so the change listener above updates the
                // background to match the bean's flag.
                if ("1".equals(orderSellerGoodsInfo.getIs_sale_material())) {
                    holder.tb_materialSellControll.setChecked(true);
                } else {
                    holder.tb_materialSellControll.setChecked(false);
                }
                if ("1".equals(orderSellerGoodsInfo.getIs_sale_pro())) {
                    holder.tb_productSellControll.setChecked(true);
                } else {
                    holder.tb_productSellControll.setChecked(false);
                }
            }
            return convertView;
        }

        /**
         * Caches one row's views so a recycled row does not need findViewById again. Fields named
         * for material belong to ll_materialSpace and those named for product belong to
         * ll_productSpace.
         */
        class Holder {
            View view_order_goods_info;
            LinearLayout ll_goto_order_detail;
            ImageView order_goods_pic;
            TextView order_goods_name;
            TextView order_goods_type;
            TextView order_goods_price_hint;

            LinearLayout ll_materialSpace;
            ToggleButton tb_materialSellControll;
            ImageView iv_editMaterialPrice;
            Button bt_materialPriceOk;
            Button bt_materialPriceCancel;
            EditText et_materialPriceEdit;
            TextView tv_order_edit_price_material;
            TextView tv_order_edit_price_product;
            TextView tv_order_edit_price_material_gtype;
            TextView tv_order_edit_price_product_gtype;
            TextView tv_order_price_material_gtype;
            TextView tv_order_price_product_gtype;

            LinearLayout ll_productSpace;
            ToggleButton tb_productSellControll;
            ImageView iv_editProductPrice;
            Button bt_productPriceOk;
            Button bt_productPriceCancel;
            EditText et_productPriceEdit;
        }
    }

    /**
     * Values stored in editlayoutLocation[1] to tell which panel of a row is open; getView
     * compares against the literals 0 and 1.
     */
    private final int ITEM_TYPE_MATERIAL = 0;
    private final int ITEM_TYPE_PRODUCT = 1;
    private boolean isTouchSlide = false;

    @Override
    protected int getFragmentLayout() {
        return R.layout.sgk_order_fragment_single_list;
    }

    @Override
    protected void onInitView() {
        // Allows pulling in both directions at first; handlerMessage later narrows this to
        // pull-from-start when a page comes back empty.
        mListView = (PullToRefreshListView) findViewById(R.id.list_fragment_single_list);
        // Sets the list's empty layout with the seller-goods empty text, shown when mDataList has
        // no rows.
        ListViewEmptyUtil.setPullToRefreshListViewEmptyLayout(context, mListView, R.string.order_empty_text_seller_goods, true);
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mAdapter = new MyAdapter();
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void onInitData() {
        // Reads getArguments() directly, so the fragment must be given arguments before this runs.
        isBuyer = getArguments().getBoolean("buyer_or_seller", true);
        // Keeps the same list object on a re-init, because the adapter already holds a reference
        // to it.
        if (mDataList == null) {
            mDataList = new ArrayList<OrderSellerGoodsInfo>();
        } else {
            mDataList.clear();
        }
        mAdapter.update(mDataList);
        lastId = "";
        // Called with no last_id, unlike pull-up, and with lastId already empty, so the reply
        // replaces the list.
        AsyncGetSellerGoodsList(ConstantsPayApi.URL_ORDER_SELLER_GOODS_LIST);
    }


    @Override
    protected void onAdapterLayout() {
    }

    @Override
    protected void onSetListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        // Both pulls load only when isBuyer is false. Pull-down clears lastId so the reply
        // replaces the list. Pull-up appends "&last_id=" and the cursor, which relies on the base
        // URL already having a query part.
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!isBuyer) {
                    lastId = "";
                    AsyncGetSellerGoodsList(ConstantsPayApi.URL_ORDER_SELLER_GOODS_LIST);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!isBuyer) {
                    AsyncGetSellerGoodsList(ConstantsPayApi.URL_ORDER_SELLER_GOODS_LIST + "&last_id=" + lastId);
                }
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /**
     * Builds the form fields for a price change. gtype is "material" or "goods", and price is the
     * two-decimal string. pos is passed on so the reply can be written to the right row.
     */
    private void handEditPrice(int pos, String hand_id, String gtype, String price) {
        HashMap<String, String> para = new HashMap<String, String>();
        para.put("hand_id", hand_id);
        para.put("gtype", gtype);
        para.put("do", "price");
        para.put("price", price);
        AsynOrderStatusChange(ConstantsPayApi.URL_ORDER_HAND_EDIT, para, pos);
    }

    /**
     * Same as handEditPrice but with do set to "state" and state set to "0" (off sale) or "1" (on
     * sale).
     */
    private void handEditState(int pos, String hand_id, String gtype, String state) {
        HashMap<String, String> para = new HashMap<String, String>();
        para.put("hand_id", hand_id);
        para.put("gtype", gtype);
        para.put("do", "state");
        para.put("state", state);
        AsynOrderStatusChange(ConstantsPayApi.URL_ORDER_HAND_EDIT, para, pos);
    }

    /**
     * Posts the fields. On success it writes the sent value into mDataList at pos, using do and
     * gtype from para to pick the field. The list is redrawn after every outcome, so toggles and
     * prices show the saved values. The progress dialog opens in onStart and closes in onFinish.
     */
    private void AsynOrderStatusChange(String url, final HashMap<String, String> para, final int pos) {
        RequestParams asyn_params = new RequestParams();
        // para is also read in onSuccess, so the values written into the bean are exactly the ones
        // that were sent.
        for (Map.Entry<String, String> entry : para.entrySet()) {
            asyn_params.put(entry.getKey(), entry.getValue());
        }
        AsyncHttpUtil.doPost(context, url,
                asyn_params, new TextHttpResponseHandler() {

                    @Override
                    public void onStart() {
                        PromptManager.showProgressDialog(context, "正在修改...");
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String result) {
                        // A null body, a body that cannot be parsed and a false status each leave
                        // mDataList unchanged and show a different toast.
                        if (null != result) {
                            CommonResp commonResp = JsonParseUtil.parseBean(result, CommonResp.class);
                            if (null != commonResp) {
                                // The bean is updated only when the server reports status true;
                                // the server message is shown either way.
                                if (commonResp.isStatus()) {
                                    if ("price".equals(para.get("do"))) {
                                        if ("material".equals(para.get("gtype"))) {
                                            mDataList.get(pos).setPrice_material(para.get("price"));
                                        } else if ("goods".equals(para.get("gtype"))) {
                                            mDataList.get(pos).setPrice_pro(para.get("price"));
                                        }
                                    } else if ("state".equals(para.get("do"))) {
                                        if ("material".equals(para.get("gtype"))) {
                                            mDataList.get(pos).setIs_sale_material(String.valueOf(para.get("state")));
                                        } else if ("goods".equals(para.get("gtype"))) {
                                            mDataList.get(pos).setIs_sale_pro(String.valueOf(para.get("state")));
                                        }
                                    }
                                }
                                ToastUtil.show(context, commonResp.getMsg());
                            } else {
                                ToastUtil.show(context, R.string.http_rsp_parse_error);
                            }
                        } else {
                            ToastUtil.show(context, R.string.http_rsp_is_null);
                        }
                        // The redraw rebinds every row from mDataList, undoing any toggle that was
                        // flipped only on screen.
                        mAdapter.update(mDataList);
                    }

                    @Override
                    public void onFailure(int arg0, Header[] arg1, String arg2,
                                          Throwable arg3) {
                        // On failure nothing in mDataList changes, so the redraw restores the
                        // saved toggle state and price.
                        ToastUtil.show(context, "修改失败，请检查网络");
                        mAdapter.update(mDataList);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs after both success and failure, so the progress dialog opened in
                        // onStart is always closed.
                        PromptManager.closeProgressDialog();
                    }
                });
    }
}
