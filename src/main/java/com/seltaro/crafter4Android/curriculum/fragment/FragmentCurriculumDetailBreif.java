/*
 * Shows the brief tab of a course detail screen: a list header with the course's price, stats,
 * rules, teacher and same-teacher courses, and below it a list of discussion questions. onInitView
 * builds the list and header, and onInitData fills the header from the argument bean before
 * starting a cached GET of the discussion list. The parse hooks overwrite the shared courseItems
 * list, which the adapter renders. Posting and deleting questions change single items in that list
 * in place and mark their send or delete status. Failure and empty results are shown as one
 * placeholder item with datatype 2 or 3.
 */
package com.seltaro.crafter4Android.curriculum.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.bean.BaseSerializableBean;
import com.seltaro.crafter4Android.bean.receive.BeanClassItem;
import com.seltaro.crafter4Android.cachelogic.DataLogic;
import com.seltaro.crafter4Android.cachelogic.Request;
import com.seltaro.crafter4Android.constants.CommonConstants;
import com.seltaro.crafter4Android.constants.SgkRequestAPI;
import com.seltaro.crafter4Android.curriculum.AMapUtil;
import com.seltaro.crafter4Android.curriculum.ActivityCurriculumDetail;
import com.seltaro.crafter4Android.curriculum.adapter.AdapterCurriculumDetailBreif;
import com.seltaro.crafter4Android.curriculum.bean.BeanCurriculumDetailBreif;
import com.seltaro.crafter4Android.curriculum.bean.BeanCurriculumDetailBreifDiscussItem;
import com.seltaro.crafter4Android.curriculum.bean.BeanCurriculumDetailData;
import com.seltaro.crafter4Android.curriculum.bean.BeanCurriculumDetailInfoItem;
import com.seltaro.crafter4Android.curriculum.bean.BeanCurriculumDisscussSendResp;
import com.seltaro.crafter4Android.curriculum.interfaces.OnDiscussLayoutCallback;
import com.seltaro.crafter4Android.db.Bean;
import com.seltaro.crafter4Android.homepage.utils.StringSpanUtils;
import com.seltaro.crafter4Android.manager.ManagerBroadCast;
import com.seltaro.crafter4Android.network.AsyncHttpUtil;
import com.seltaro.crafter4Android.openim.helper.IMLoginHelper;
import com.seltaro.crafter4Android.utils.ActivityHandover;
import com.seltaro.crafter4Android.utils.DensityUtil;
import com.seltaro.crafter4Android.utils.DeviceUtil;
import com.seltaro.crafter4Android.utils.GoToOtherActivity;
import com.seltaro.crafter4Android.utils.ImageLoadUtil;
import com.seltaro.crafter4Android.utils.JsonParseUtil;
import com.seltaro.crafter4Android.utils.LogUtil;
import com.seltaro.crafter4Android.utils.SGKTextUtil;
import com.seltaro.crafter4Android.utils.SgkUserInfoUtil;
import com.seltaro.crafter4Android.utils.SharedPreferencesUtil;
import com.seltaro.crafter4Android.utils.SpannableHelper;
import com.seltaro.crafter4Android.utils.ToastUtil;
import com.seltaro.crafter4Android.widgets.ViewGroupScrollView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import uk.co.senab.actionbarpulltorefresh.library.scrollview.MyListView;

/**
 * Acts as its own click, item-click, scroll and discuss-layout listener. onSetListener wires
 * these, so the views and the adapter must already exist when it runs.
 */
public class FragmentCurriculumDetailBreif extends
        BaseCurriculumDetailFragment implements AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, OnDiscussLayoutCallback {

    /**
     * Course bean taken from the "curriculum_detailinfo" argument. It fills the header, and the
     * chat login callback reads its open IM id.
     */
    private BeanCurriculumDetailData curriculumDetailInfo;

    private AdapterCurriculumDetailBreif adaperCurriculum;

    /**
     * Backing list shared with adaperCurriculum. Every change is followed by
     * notifyDataSetChanged(courseItems). A lone item with datatype 2 marks a failed load, and one
     * with datatype 3 marks an empty result.
     */
    private List<BeanCurriculumDetailBreifDiscussItem> courseItems;

    private RatingBar rb_praise;
    private TextView tv_number_lesson, tv_number_person,
            tv_number_person_total, tv_praise_percent;
    private LinearLayout ll_info_items;
    private TextView tv_can_use_coupon;// 是否可用优惠券
    private TextView tv_subject, tv_price, tv_prime_price, tv_username;
    private ImageView iv_header, iv_comment;
    private Button bt_letter;

    /**
     * Copied from the course bean in initBaseInfo. The avatar click and the letter button read
     * them.
     */
    private String user_id;
    private Request getRequest;
    /**
     * Message toasted by onNetTaskFinish. The parse hooks set it to null after a successful or
     * empty load, so nothing is shown then.
     */
    private String netResult = "";
    private String openim_id;

    private TextView text_class_cate;// 讲师经历
    private TextView text_class_num;// 发布课数
    private TextView text_order_num;// 总接单
    private TextView text_teacher_des;// 讲师简介

    /**
     * Discussion list URL, built in onInitData from the course id. refreshData needs it, so it
     * must be set before the first refresh.
     */
    private String url;

    /**
     * Container for the same teacher's other courses. It is hidden when the bean lists none.
     */
    private View otherClass;// 同老师其他课程

    @Override
    protected int getFragmentLayout() {
        return R.layout.sgk_fragment_curriculum_detail_breif;
    }

    /**
     * Reads the tab index and course id into the inherited fields, then prepares the list and its
     * header. No adapter is set yet; onInitData does that.
     */
    @Override
    protected void onInitView() {
        // 参数
        Bundle arguments = getArguments();

        index = arguments.getInt("index", 0);
        curriculum_id = arguments.getString("curriculum_id");

        curriculumDetailInfo = (BeanCurriculumDetailData) arguments
                .getSerializable("curriculum_detailinfo");
        progressBar = (ProgressBar) findViewById(R.id.progress_refresh);
        listview = (MyListView) findViewById(R.id.lv_dicuss);
        // Passes 0 and Integer.MAX_VALUE as the last two arguments to the list's own initListView.
        listview.initListView(context, 0, Integer.MAX_VALUE);
        listview.setSelector(new ColorDrawable(getResources().getColor(
                R.color.sgk_transparent)));
        // Has to run after listview is found, because initHeaderView adds the header to it.
        initHeaderView();

    }

    /**
     * initBaseInfo and setCurriclumRuleInfo compare this against each rule item's name to find the
     * address row.
     */
    final String CLASS_ADDRESS = "上课地点";// 上课地点

    /**
     * Inflates the header once and keeps references to all its views in fields, so later calls to
     * initBaseInfo only update text and visibility.
     */
    private void initHeaderView() {
        View headerView = LayoutInflater.from(context).inflate(
                R.layout.sgk_layout_curriculumdetail_breif_header, null);

        tv_can_use_coupon = (TextView) headerView
                .findViewById(R.id.tv_can_use_coupon);
        // 标题
        tv_subject = (TextView) headerView.findViewById(R.id.tv_subject);
        // 价格
        tv_price = (TextView) headerView.findViewById(R.id.tv_price);
        tv_prime_price = (TextView) headerView
                .findViewById(R.id.tv_prime_price);
        // 星级
        rb_praise = (RatingBar) headerView.findViewById(R.id.rb_praise);
        // 课时
        tv_number_lesson = (TextView) headerView.findViewById(R.id.tv_number);
        // 当期报名人数
        tv_number_person = (TextView) headerView
                .findViewById(R.id.tv_apply_personnum);
        // 累积报名人数
        tv_number_person_total = (TextView) headerView
                .findViewById(R.id.tv_apply_personnum_total);
        // 好评百分比
        tv_praise_percent = (TextView) headerView
                .findViewById(R.id.tv_praise_value);
        // 课程信息详情栏
        ll_info_items = (LinearLayout) headerView
                .findViewById(R.id.ll_info_items);
        // 用户信息
        tv_username = (TextView) headerView.findViewById(R.id.tv_username);
        iv_header = (ImageView) headerView.findViewById(R.id.iv_avater);
        // 提问
        iv_comment = (ImageView) headerView.findViewById(R.id.iv_comment);
        bt_letter = (Button) headerView.findViewById(R.id.bt_letter);

        // The header takes list position 0, so list position p maps to courseItems index p - 1 in
        // onItemClick.
        listview.addHeaderView(headerView);

        // 讲师信息
        text_class_cate = (TextView) headerView
                .findViewById(R.id.tv_calss_category);
        text_class_num = (TextView) headerView
                .findViewById(R.id.text_class_nums);
        text_order_num = (TextView) headerView
                .findViewById(R.id.text_class_students);
        text_teacher_des = (TextView) headerView
                .findViewById(R.id.text_teacher_des);

        otherClass = headerView.findViewById(R.id.view_other_class);// 其他课程

    }

    /**
     * Builds the URL and the adapter, fills the header from the argument bean, then starts the
     * first load. The adapter has to exist before the load, because the parse hooks write through
     * it.
     */
    @Override
    protected void onInitData() {

        url = SgkRequestAPI.CURRICULUM_DETAIL_DISCUSS + "&id="
                + curriculum_id;
        courseItems = new ArrayList<BeanCurriculumDetailBreifDiscussItem>();
        adaperCurriculum = new AdapterCurriculumDetailBreif(context,
                courseItems);
        // The adapter is set after addHeaderView in onInitView, which is the order the header-view
        // call requires on older ListView versions.
        listview.setAdapter(adaperCurriculum);

        // 头布局内容,开课须知
        initBaseInfo(curriculumDetailInfo);

        refreshData();
    }


    /**
     * 给课程信息详情填充数据
     * 
     * @param curriculumDetailData
     */
    @Override
    public void initBaseInfo(BeanCurriculumDetailData curriculumDetailData) {
        // A null bean leaves the header views as inflated and keeps the previous user_id and
        // openim_id.
        if (curriculumDetailData != null) {

            user_id = curriculumDetailData.getUid();
            openim_id = curriculumDetailData.getOpenIm_id();
            // 课程标题
            tv_subject.setText(curriculumDetailData.getSubject());
            // 设置优惠券
            if ("2".equals(curriculumDetailData.getType())
                    && "1".equals(curriculumDetailData.getAllow_coupon())) {
                // The coupon badge shows only when type is "2" and allow_coupon is "1". Any other
                // pair hides it.
                tv_can_use_coupon.setVisibility(View.VISIBLE);
            } else {
                tv_can_use_coupon.setVisibility(View.GONE);
            }

            // 设置是否免费和价格
            if (curriculumDetailData.getOriginal_price() == null
                    || curriculumDetailData.getIs_free() == null) {
                // If either original_price or is_free is missing, the plain price is shown, e.g.
                // price "99" gives "￥99".
                tv_price.setText("￥" + curriculumDetailData.getPrice());
            } else {
                // With is_free "1", the free label replaces the price, and a non-empty original
                // price is shown struck through next to it.
                if (curriculumDetailData.getIs_free().equals("1")) {
                    tv_price.setText("0元抢课");
                    if (!curriculumDetailData.getOriginal_price().equals("")) {
                        tv_prime_price.setVisibility(View.VISIBLE);
                        tv_prime_price.setText(curriculumDetailData
                                .getOriginal_price());
                        // ORs the strike-through flag into the existing paint flags so that other
                        // flags are kept.
                        tv_prime_price.getPaint().setFlags(
                                tv_prime_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    }
                } else {
                    tv_price.setText("￥" + curriculumDetailData.getPrice());
                }
            }

            List<String> catelog = curriculumDetailData.getCatelog();
            // Shows the lesson count as the size of the catalog list, e.g. 12 entries give "12课时".
            // A null list shows "error".
            tv_number_lesson.setText(catelog == null ? "error" : catelog
                    .size() + "课时");

            tv_number_person.setText(SpannableHelper.getCurriculumapplyInfo(
                    curriculumDetailData.getBuyer_num(), "本期报名:"));
            tv_number_person_total.setText(SpannableHelper
                    .getCurriculumapplyInfo(curriculumDetailData
                            .getBuyer_all_num(), "累计:"));
            tv_praise_percent.setText(curriculumDetailData.getNew_praise());
            // 评分
            float rating = Float.valueOf(curriculumDetailData.getNew_praise()) / 2.0f;
            // new_praise is treated as a score out of ten, and halving it gives the star rating:
            // "9" becomes 4.5 stars.
            rb_praise.setRating(rating);
            rb_praise.setVisibility(View.VISIBLE);

            // 开课须知
            setCurriclumRuleInfo(curriculumDetailData);

            // 用户名
            Spanned userName = StringSpanUtils.getUserNameSpan(context,
                    curriculumDetailData.getUname(),
                    curriculumDetailData.getVip_info(), 11f);
            tv_username.setText(userName);
            ImageLoadUtil.displayAvatar(context,
                    curriculumDetailData.getFace_pic(), iv_header);

            // 讲师经历
            text_class_cate.setText(curriculumDetailData.getTeacher_cate());

            // 本期开课
            String temp = context.getString(R.string.sgk_class_published);
            // Inserts the class count into the string resource template. The same count string
            // then goes to SGKTextUtil with the green color for styling.
            temp = String.format(temp, curriculumDetailData.getClass_count());
            text_class_num.setText(SGKTextUtil.getSpannableString(temp,
                    curriculumDetailData.getClass_count(), context
                            .getResources().getColor(R.color.sgk_class_green)));
            // 总接单
            temp = context.getString(R.string.sgk_class_teached);
            temp = String.format(temp, curriculumDetailData.getOrder_count());
            text_order_num.setText(SGKTextUtil.getSpannableString(temp,
                    curriculumDetailData.getOrder_count(), context
                            .getResources().getColor(R.color.sgk_class_green)));
            text_teacher_des.setText(curriculumDetailData.getTeacher_des());

            // A null or empty other_class list hides the section. Otherwise initOtherClass
            // rebuilds its rows.
            if (curriculumDetailData.getOther_class() == null
                    || curriculumDetailData.getOther_class().size() == 0) {
                otherClass.setVisibility(View.GONE);
            } else {
                otherClass.setVisibility(View.VISIBLE);
                initOtherClass(curriculumDetailData.getOther_class());
            }
        }
    }

    /**
     * 填充同老师的其他课程，每行两个
     * 
     * @param lis
     */
    private void initOtherClass(List<BeanClassItem> lis) {
        // Lays the courses out two per row, each cell a square half as wide as the screen's usable
        // width. Cells past the end of the list are made invisible, not removed, so the last row
        // keeps its layout.
        LinearLayout parent = (LinearLayout) otherClass
                .findViewById(R.id.parent_class_recommend);
        // 行数
        int count_line = 0;
        // Rounds the row count up: 4 courses give 2 rows, and 5 courses give 3 rows.
        if (lis.size() % 2 == 0) {
            count_line = lis.size() / 2;
        } else {
            count_line = lis.size() / 2 + 1;
        }
        // Clears earlier rows so that calling initBaseInfo again does not duplicate them.
        parent.removeAllViews();
        for (int i = 0; i < count_line; i++) {
            View horizontal = LayoutInflater.from(context).inflate(
                    R.layout.sgk_layout_class_horizontal, null);
            int bgcolor = context.getResources().getColor(
                    R.color.sgk_pink_common_bg);
            horizontal.setBackgroundColor(bgcolor);
            ViewGroup group = (ViewGroup) horizontal;

            for (int j = 0; j < 2; j++) {
                View child = group.getChildAt(j);
                child.findViewById(R.id.view_class_item_bg).setBackgroundColor(
                        bgcolor);
                // Square side is the screen width minus 30dp, halved. On a 1080px screen at
                // density 3 that is (1080 - 90) >> 1 = 495px.
                int width = DeviceUtil.getScrrenWidth(context)
                        - DensityUtil.dip2px(context, 30f);
                width = width >> 1;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
                // Only the right cell gets a 10dp left margin, which leaves a gap between the two
                // squares.
                if (j == 1) {
                    params.setMargins(DensityUtil.dip2px(context, 10f), 0, 0, 0);
                }
                child.setLayoutParams(params);
                BeanClassItem bean = null;

                int itemIndex = i * 2 + j;
                // On an odd-sized list the last row's second cell asks for an index past the end,
                // e.g. index 5 of 5 items. The exception is caught, bean stays null, and that cell
                // is hidden.
                try {
                    bean = lis.get(itemIndex);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Assumes the row layout has at least two children, since getChildAt(j) is used
                // for j = 0 and 1.
                initClassItem(bean, child);
            }
            parent.addView(horizontal);
        }

    }

    /**
     * Fills one course cell and makes it open that course's detail screen. A null item only hides
     * the cell.
     */
    private void initClassItem(final BeanClassItem item, View view) {
        if (item == null) {
            view.setVisibility(View.INVISIBLE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        TextView price = (TextView) view.findViewById(R.id.text_class_price);
        ImageView img = (ImageView) view.findViewById(R.id.img_class_item_pic);
        TextView subject = (TextView) view.findViewById(R.id.text_class_name);
        TextView baoming = (TextView) view.findViewById(R.id.text_nums);
        TextView text_meter = (TextView) view.findViewById(R.id.text_meter);
        ImageView img_flag = (ImageView) view.findViewById(R.id.img_flag);

        price.setText(item.getPrice());
        ImageLoadUtil.displayWithoutImageDef(context, item.getHost_pic(), img);
        subject.setText(item.getSubject());
        String temp = String.format(context.getString(R.string.sgk_class_sing_up), item.getBuyer_num());
        baoming.setText(SGKTextUtil.getSpannableString(temp, item.getBuyer_num(), context.getResources().getColor(R.color.sgk_class_green)));
        // 所在城市为北京(010)时不显示距离
        if ("010".equals(SharedPreferencesUtil.getLocationCityCode(context)) == false) {
            // The distance label is shown only for type "2" courses that have a position. Every
            // other case hides both the marker and the distance.
            String pos = item.getPosition();
            if ("2".equals(item.getType())&&!TextUtils.isEmpty(pos)) {// 线下课程
                // Position is read as "longitude,latitude": part 0 is longitude and part 1 is
                // latitude. Any count other than two parts hides the distance.
                String[] latlng = pos.split(",");
                if (latlng.length == 2) {
                    double lat = Double.valueOf(latlng[1]);
                    double lon = Double.valueOf(latlng[0]);

                    // Measures from the last location saved in shared preferences, not from a
                    // fresh location fix.
                    LatLng selfLatLng = new LatLng(SharedPreferencesUtil.getLocationLatitude(context),
                            SharedPreferencesUtil.getLocationLongitude(context));
                    LatLng classLatLng = new LatLng(lat, lon);
                    img_flag.setVisibility(View.VISIBLE);
                    text_meter.setVisibility(View.VISIBLE);
                    // AMapUtils.calculateLineDistance returns the straight-line distance in meters
                    // as a float. It is truncated to whole meters before AMapUtil formats it.
                    text_meter.setText(AMapUtil.getFriendlyLength((int) AMapUtils
                            .calculateLineDistance(selfLatLng, classLatLng)));
                } else {
                    img_flag.setVisibility(View.INVISIBLE);
                    text_meter.setVisibility(View.INVISIBLE);
                }
            } else {
                img_flag.setVisibility(View.INVISIBLE);
                text_meter.setVisibility(View.INVISIBLE);
            }
        } else {
            img_flag.setVisibility(View.INVISIBLE);
            text_meter.setVisibility(View.INVISIBLE);
        }

        // The listener captures this item, so each cell opens its own course id.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                GoToOtherActivity.go2OfflineCurriculumDetail(
                        FragmentCurriculumDetailBreif.this.getActivity(), item.getId());
            }
        });
    }

    // 开课须知
    private void setCurriclumRuleInfo(BeanCurriculumDetailData cdd) {

        // 课程信息开课须知的标签
        List<BeanCurriculumDetailInfoItem> allInfo = cdd.getAllInfoNew();
        // An empty or missing list returns before removeAllViews, so any rule rows already present
        // stay on screen.
        if (allInfo == null || allInfo.size() == 0)
            return;

        LayoutInflater from = LayoutInflater.from(context);
        // Clears old rows so that calling this again rebuilds the rule list instead of appending
        // to it.
        ll_info_items.removeAllViews();
        for (final BeanCurriculumDetailInfoItem item : allInfo) {
            RelativeLayout rl_item = (RelativeLayout) from.inflate(
                    R.layout.sgk_layout_curriculum_rulebreif_item, null);
            TextView tv_ruleName = (TextView) rl_item
                    .findViewById(R.id.tv_rulename);
            TextView tv_rulevalue = (TextView) rl_item
                    .findViewById(R.id.tv_rulevalue);
            ImageView iv_location = (ImageView) rl_item
                    .findViewById(R.id.iv_location);
            iv_location.setVisibility(View.GONE);
            tv_ruleName.setText(item.getName());
            tv_rulevalue.setText(item.getValue());
            // 线下课程要显示上课地点，点击跳转至地图
            if ("2".equals(cdd.getType()) && CLASS_ADDRESS.equals(item.getName())) {
                iv_location.setVisibility(View.VISIBLE);
                final String address = item.getValue();
                // A null position becomes an empty string, so split below always has a string to
                // work on.
                final String position = cdd.getPosition() == null ? "" : cdd.getPosition();
                tv_rulevalue.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Same "longitude,latitude" order as the course cells. Without exactly two
                        // parts, the map opens at the fallback coordinates from
                        // CommonConstants.LBS.
                        String[] latlng = position.split(",");
                        double lat, lon;
                        if (latlng.length == 2) {
                            lat = Double.valueOf(latlng[1]);
                            lon = Double.valueOf(latlng[0]);
                        } else {
                            lat = CommonConstants.LBS.LOCATION_TAM_LATITUDE;
                            lon = CommonConstants.LBS.LOCATION_TAM_LONGITUDE;
                        }
                        GoToOtherActivity.go2ClassDetailAddressMap(
                                (Activity) context, address, lat, lon);
                    }
                });
            }
            ll_info_items.addView(rl_item);

            // Child entries of a rule are added inside that rule's row as single "name:value"
            // lines.
            List<BeanCurriculumDetailInfoItem> children = item.getChildren();
            if (children != null && children.size() != 0) {
                LinearLayout ll_child = (LinearLayout) rl_item
                        .findViewById(R.id.ll_children);
                for (BeanCurriculumDetailInfoItem c : children) {
                    TextView textView = (TextView) from.inflate(
                            R.layout.sgk_layout_curriculum_rulebreif_item_child, null);
                    textView.setText(c.getName() + ":" + c.getValue());
                    ll_child.addView(textView);
                }
            }

        }
    }

    /**
     * Does nothing while the inherited isRefreshing flag is set, so repeated calls do not stack
     * requests. Otherwise it builds a GET request for url with the inherited handler and a cache
     * time of 300000L, and hands it to DataLogic.
     */
    @Override
    public void refreshData() {

        if (isRefreshing)
            return;
        getRequest = Request.getGetRequest(context, url, handler, true);
        getRequest.setCacheTime(300000L);
        DataLogic.onLoadData(getRequest);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onReLoad() {
        // Clears the list and redraws right away, so old questions disappear before the new load
        // returns.
        courseItems.clear();
        adaperCurriculum.notifyDataSetChanged(courseItems);
        refreshData();

    }

    /**
     * Handles the server reply. A null result or an unparsable body becomes the failure
     * placeholder plus a parse-error toast. Status 1 replaces the list, or shows the empty
     * placeholder if the data is empty. Status -110603 shows the empty placeholder with no toast.
     * Any other status toasts the server's info text.
     */
    @Override
    protected void onParseJsonDataFromServer(Bean result) {

        BeanCurriculumDetailBreif breifDiscuss = result == null ? null
                : JsonParseUtil.getBean(result.getJson(),
                        BeanCurriculumDetailBreif.class);
        if (breifDiscuss == null) {
            // 数据解析失败
            netResult = getString(R.string.sgk_tip_data_parse_error);
            onRefreshFail();
        } else {
            if (1 == breifDiscuss.getStatus()) {// 成功填充数据
                List<BeanCurriculumDetailBreifDiscussItem> responseItems = breifDiscuss
                        .getData();
                // A success status with null or empty data is treated like the empty case, not as
                // a failure.
                boolean isDiscussEmpty = (responseItems == null) || (responseItems.size() == 0);// 返回数据是否为空
                if (isDiscussEmpty) {
                    onRefreshEmpty();
                } else {
                    courseItems.clear();
                    courseItems.addAll(responseItems);
                    adaperCurriculum.notifyDataSetChanged(courseItems);
                }
                // Clearing the message keeps onNetTaskFinish from toasting after a successful or
                // empty load.
                netResult = null;
            } else if (-110603 == breifDiscuss.getStatus()) {
                // 清空数据
                onRefreshEmpty();
                netResult = null;
            } else {// 服务器出错
                netResult = breifDiscuss.getInfo();
                onRefreshFail();
            }
        }
    }

    /**
     * 得到缓存数据后的 逻辑处理
     * 
     * @param result
     */
    @Override
    protected void onParseJsonDataFromCache(Bean result) {

        // Fills the list from cached JSON without any status check, so the cached body is expected
        // to parse and to carry data.
        BeanCurriculumDetailBreif breifDiscuss = JsonParseUtil.getBean(
                result.getJson(), BeanCurriculumDetailBreif.class);
        List<BeanCurriculumDetailBreifDiscussItem> responseItems = breifDiscuss
                .getData();
        courseItems.clear();
        courseItems.addAll(responseItems);
        adaperCurriculum.notifyDataSetChanged(courseItems);
    }

    @Override
    protected void onNetTaskStart() {
        setProgressVisible(true);
    }

    @Override
    protected void onParseJsonError() {
        // Used when the load itself fails. It sets a network-failure toast and shows the failure
        // placeholder.
        netResult = getString(R.string.sgk_tip_network_failed);
        onRefreshFail();
    }

    /**
     * Runs after every load. It hides the spinner, and it toasts netResult only when this
     * fragment's index is the pager's current page, so a tab that is not on screen stays silent.
     */
    @Override
    protected void onNetTaskFinish() {
        setProgressVisible(false);
        if (!TextUtils.isEmpty(netResult)
                && index == ActivityCurriculumDetail.current_page) {
            ToastUtil.show(context, netResult);
        }
        adaperCurriculum.notifyDataSetChanged();

        // Hides the question button when the list holds only the failure placeholder (datatype 2).
        // It shows again after any other outcome, including the empty placeholder.
        if(1==courseItems.size()&&2==courseItems.get(0).getDatatype()){
            iv_comment.setVisibility(View.INVISIBLE);
        }else{
            iv_comment.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onAdapterLayout() {

    }

    /**
     * Registers this fragment for taps on the avatar, comment icon and letter button (handled in
     * onClick), for list item clicks, and as the adapter's delete callback.
     */
    @Override
    protected void onSetListener() {
        listview.setOnScrollListener(this);
        iv_header.setOnClickListener(this);
        iv_comment.setOnClickListener(this);
        bt_letter.setOnClickListener(this);
        listview.setOnItemClickListener(this);
        adaperCurriculum.setDiscussLayoutCallback(this);
    }

    /**
     * 
     * 点击listview 的 itemview 回复别人的问题
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Login is checked before anything else, so tapping the header while logged out also opens
        // the login screen.
        if (!SgkUserInfoUtil.userHasLogin(context)) {
            GoToOtherActivity.goToLogin((Activity) context);
            return;
        }

        // Ignores the header (position 0) and any position past the data, such as a footer.
        if (position == 0 || position - 1 >= courseItems.size()) {
            return;
        }
        BeanCurriculumDetailBreifDiscussItem breifDiscussItem = courseItems
                .get(position - 1);
        // 判断 datatype
        int datatype = breifDiscussItem.getDatatype();
        // Placeholder rows (datatype 2 or 3) cannot be answered.
        if (2 == datatype || 3 == datatype) {
            return;
        }
        // 判断发送状态
        if (breifDiscussItem.getSend_status() == 0) {// 已发送成功
            // Send status 0 means the question was posted. The broadcast passes this item, so the
            // keyboard opens as a reply to it.
            ManagerBroadCast.sendKeyboardShow(context, breifDiscussItem);
        } else if (2 == breifDiscussItem.getSend_status()) {// 失败点击重新发送
            // Status 2 means the last post failed. The same item is sent again, so it keeps its
            // place in the list instead of being duplicated.
            sendDiscuss(null, breifDiscussItem, breifDiscussItem.getContent());
        } else {
            ToastUtil.show(context, "不要着急，玩儿命发送中...");
        }

    }

    /**
     * Avatar opens the teacher's home, the comment icon opens an empty question composer, and the
     * letter button opens an IM chat with the teacher. The comment icon and letter button require
     * the user to be logged in.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_avater:
            GoToOtherActivity.goToUserHome((Activity) context, user_id, 2);
            break;
        case R.id.bt_letter:
            if (SgkUserInfoUtil.userHasLogin(context)) {
                // Without an open IM id for the teacher, the letter button does nothing.
                if (!TextUtils.isEmpty(openim_id)) {
                    if (IMLoginHelper.getInstance().isLogin()) {
                        Intent intentIM = IMLoginHelper.getInstance()
                                .getIMKit()
                                .getChattingActivityIntent(openim_id);
                        ActivityHandover.startActivity((Activity) context,
                                intentIM);

                    } else {
                        // Logs into IM with the open id and password stored for the current user,
                        // and opens the chat only in the success callback.
                        String id = SgkUserInfoUtil.getOpenId(context);
                        String pwd = SgkUserInfoUtil.getOpenPassword(context);
                        IMLoginHelper.getInstance().im_login(id, pwd,
                                new IWxCallback() {
                                    @Override
                                    public void onSuccess(Object... arg0) {
                                        // This path reads the id from the argument bean
                                        // curriculumDetailInfo, while the already-logged-in path
                                        // uses the openim_id field.
                                        Intent intentIM = IMLoginHelper
                                                .getInstance()
                                                .getIMKit()
                                                .getChattingActivityIntent(
                                                        curriculumDetailInfo
                                                                .getOpenIm_id());
                                        ActivityHandover.startActivity(
                                                (Activity) context, intentIM);
                                    }

                                    @Override
                                    public void onProgress(int progress) {

                                    }

                                    // A failed IM login gives the user no feedback.
                                    @Override
                                    public void onError(int code, String info) {
                                    }
                                });
                    }
                }
            } else {
                GoToOtherActivity.go2Login((Activity) context);
            }
            break;
        case R.id.iv_comment:
            if (SgkUserInfoUtil.userHasLogin(context)) {
                publishDiscuss(null);
            } else {
                GoToOtherActivity.goToLogin((Activity) context);
            }
            break;
        default:
            break;
        }
    }

    // 发布讲课问题...
    private void publishDiscuss(BeanCurriculumDetailBreifDiscussItem breifDiscussItem) {
        ManagerBroadCast.sendKeyboardShow(context, breifDiscussItem);
    }

    /**
     * Posts a question or reply and shows it in the list at once as "sending". When
     * newBreifDiscussItem is given (a retry), it is reused; otherwise a new item is built and, if
     * replayBreifDiscussItem is non-null, addressed to that item's author. Its send status ends as
     * 0 on success or 2 on failure.
     */
    public void sendDiscuss(final BeanCurriculumDetailBreifDiscussItem replayBreifDiscussItem,
            final BeanCurriculumDetailBreifDiscussItem newBreifDiscussItem, final String discussContent) {

        // A retry passes the failed item itself, so its content and target are sent again
        // unchanged.
        final BeanCurriculumDetailBreifDiscussItem postBreifDiscussItem = newBreifDiscussItem == null ? creatNewDiscussItem(
                replayBreifDiscussItem, discussContent) : newBreifDiscussItem;

        // The params are kept final so that every error path can include them in the error log
        // upload.
        final RequestParams params = new RequestParams();
        params.put("id", curriculum_id);
        params.put("content", postBreifDiscussItem.getContent());
        params.put("to_uid", postBreifDiscussItem.getTo_uid());

        AsyncHttpUtil.getHttpClient(context).post(context,
                SgkRequestAPI.CURRICULUM_DISCUSS_SEND, params,
                new TextHttpResponseHandler() {
                    // Set by onSuccess or onFailure and read in onFinish. It stays false unless
                    // the server returns status 1.
                    boolean success;

                    @Override
                    public void onStart() {
                        // If the list holds only a failure or empty placeholder, it is cleared so
                        // the new question is not shown next to it.
                        if (1 == courseItems.size()
                                && (3 == courseItems.get(0).getDatatype() || 2 == courseItems
                                        .get(0).getDatatype())) {
                            courseItems.clear();
                            adaperCurriculum
                                    .notifyDataSetChanged(courseItems);
                        }
                        // 添加新加问题到列表中
                        postBreifDiscussItem.setSend_status(1);
                        // The contains check keeps a retried item, which is already in the list,
                        // from being added a second time.
                        if (!courseItems.contains(postBreifDiscussItem)) {
                            courseItems.add(postBreifDiscussItem);
                        }
                        adaperCurriculum.notifyDataSetChanged(courseItems);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                            String responJson) {
                        BeanCurriculumDisscussSendResp disscussSendResp = JsonParseUtil
                                .getBean(responJson,
                                        BeanCurriculumDisscussSendResp.class);
                        if (disscussSendResp != null) {
                            if (1 == disscussSendResp.getStatus()) {// 发送成功
                                // 更新唯一id
                                postBreifDiscussItem.setId(disscussSendResp.getInfo());
                                // The id is first set from the info field. If the response also
                                // carries a data object, its id replaces the info value.
                                BeanCurriculumDisscussSendResp.BeanCurriculumDisscussSendRespData data = disscussSendResp.getData();
                                if (data != null) {
                                    postBreifDiscussItem.setId(data.getId());
                                }

                                success = true;
                            } else {
                                success = false;
                                GoToOtherActivity.go2UploadErrorLog(
                                        getContext(), params.toString(),
                                        SgkRequestAPI.CURRICULUM_DISCUSS_SEND,
                                        responJson, null);
                            }
                            ToastUtil.show(context, disscussSendResp.getInfo());
                        } else {
                            success = false;
                            GoToOtherActivity.go2UploadErrorLog(getContext(),
                                    params.toString(), SgkRequestAPI.CURRICULUM_DISCUSS_SEND, responJson, null);
                            ToastUtil.show(context, R.string.sgk_tip_data_parse_error);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                            String responseString, Throwable throwable) {
                        GoToOtherActivity.go2UploadErrorLog(getContext(),
                                params.toString(),
                                SgkRequestAPI.CURRICULUM_DISCUSS_SEND,
                                responseString, null);
                        success = false;
                        ToastUtil.show(context,
                                TextUtils.isEmpty(responseString) ? getString(R.string.sgk_tip_network_failed)
                                        : responseString);
                    }

                    @Override
                    public void onFinish() {
                        // Status 0 on success and 2 on failure. Status 2 is what lets onItemClick
                        // offer a resend, and the time text shows "刚刚" or the retry hint.
                        postBreifDiscussItem.setSend_status(success ? 0 : 2);

                        postBreifDiscussItem
                                .setAdd_time(success ? "刚刚" : "发送失败,点击重试");
                        adaperCurriculum.notifyDataSetChanged(courseItems);
                    }
                });
    }

    /**
     * 创建新的提问条目，clickBreifDiscussItem 不为null时作为回复对象
     * 
     * @param clickBreifDiscussItem
     * @param discussContent
     * @return 新的提问条目
     */
    private BeanCurriculumDetailBreifDiscussItem creatNewDiscussItem(
            BeanCurriculumDetailBreifDiscussItem clickBreifDiscussItem, String discussContent) {
        // 创建新的实体
        BeanCurriculumDetailBreifDiscussItem newbreifDiscussItem = new BeanCurriculumDetailBreifDiscussItem();

        // Fills the item from the stored user profile, so it renders like a server item before any
        // reply arrives. Its temporary time text is "正在发送...".
        newbreifDiscussItem.setClass_id(curriculum_id);
        newbreifDiscussItem.setUid(SgkUserInfoUtil.getUserId(context));
        newbreifDiscussItem.setContent(discussContent);
        newbreifDiscussItem.setAdd_time("正在发送...");
        newbreifDiscussItem.setUname(SgkUserInfoUtil.getUserName(context));
        newbreifDiscussItem.setFace_pic(SgkUserInfoUtil.getUserAvatar(context));
        newbreifDiscussItem.setIs_daren(SgkUserInfoUtil.query(context,
                "hand_daren"));
        newbreifDiscussItem.setSend_status(1);

        // Without a reply target, to_uname and to_uid stay unset, and sendDiscuss sends whatever
        // getTo_uid returns.
        if (clickBreifDiscussItem != null) {
            newbreifDiscussItem.setTo_uname(clickBreifDiscussItem
                    .getUname());
            newbreifDiscussItem.setTo_uid(clickBreifDiscussItem
                    .getUid());
        }
        return newbreifDiscussItem;
    }

    /**
     * 删除问题
     */
    @Override
    public void onDiscussDelete(int position) {

        // position is used directly as an index into courseItems, with no header offset.
        final BeanCurriculumDetailBreifDiscussItem breifDiscussItem = courseItems.get(position);
        AsyncHttpUtil
                .getHttpClient(context)
                .get(SgkRequestAPI.CURRICULUM_DISCUSS_DELETE + "&id="+ breifDiscussItem.getId(),
                        new TextHttpResponseHandler() {
                            // Stays false unless the server returns status 1, so parse errors and
                            // network failures count as not deleted.
                            boolean success;

                            @Override
                            public void onStart() {
                                // Delete status 1 marks the row as being deleted while the request
                                // runs.
                                breifDiscussItem.setDelete_status(1);
                                adaperCurriculum.notifyDataSetChanged(courseItems);
                            }

                            @Override
                            public void onSuccess(int statusCode,
                                    Header[] headers, String responJson) {
                                BaseSerializableBean baseSerializableBean = JsonParseUtil
                                        .getBean(responJson,
                                                BaseSerializableBean.class);
                                if (baseSerializableBean != null) {
                                    if (1 == baseSerializableBean.getStatus()) {// 删除成功
                                        success = true;
                                        ToastUtil.show(context, baseSerializableBean.getInfo());
                                    } else {
                                        success = false;
                                        GoToOtherActivity.go2UploadErrorLog(getContext(), null, SgkRequestAPI.CURRICULUM_DISCUSS_DELETE + "&id="+ breifDiscussItem.getId(), responJson, null);
                                        ToastUtil.show(context, baseSerializableBean.getInfo());
                                    }
                                } else {
                                    GoToOtherActivity.go2UploadErrorLog(getContext(), null, SgkRequestAPI.CURRICULUM_DISCUSS_DELETE + "&id="+ breifDiscussItem.getId(), responJson, null);
                                    ToastUtil.show(context, R.string.sgk_tip_data_parse_error);
                                }
                            }

                            @Override
                            public void onFailure(int statusCode,
                                    Header[] headers, String responseString,
                                    Throwable throwable) {
                                GoToOtherActivity.go2UploadErrorLog(getContext(), null, SgkRequestAPI.CURRICULUM_DISCUSS_DELETE + "&id="+ breifDiscussItem.getId(), responseString, null);
                                success = false;
                                ToastUtil.show(context, TextUtils.isEmpty(responseString) ? getString(R.string.sgk_tip_network_failed)
                                        : responseString);
                            }

                            @Override
                            public void onFinish() {
                                // Delete status 2 on success, 0 on failure so the row returns to
                                // normal. Only a successful delete removes the item.
                                breifDiscussItem.setDelete_status(success ? 2 : 0);
                                if (success) {
                                    courseItems.remove(breifDiscussItem);
                                    // Removing the last question replaces the empty list with the
                                    // empty placeholder.
                                    if (courseItems.size() == 0) {
                                        onRefreshEmpty();
                                    }
                                }
                                adaperCurriculum.notifyDataSetChanged(courseItems);
                            }
                        });
    }

    /**
     * 删除答案
     */
    @Override
    public void onCommentDelete(int position) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Only the page the pager is currently showing passes scroll changes up to the activity's
     * outer scroll view. Other tabs only log the event.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        LogUtil.e(TAG, "onScroll---" + index);

        ActivityCurriculumDetail activityCurriculumDetail = (ActivityCurriculumDetail) getActivity();
        if (null != activityCurriculumDetail) {
            ViewPager viewPager = activityCurriculumDetail.mViewPager;
            if (viewPager.getCurrentItem() == index) {
                ViewGroupScrollView myScrollView = activityCurriculumDetail
                        .myScrollView;

                updateParentsViewArgument(myScrollView, view, firstVisibleItem);

            }
        }
    }

    /**
     * Replaces the whole list with one datatype 2 item, which onNetTaskFinish and onItemClick
     * treat as the failure marker.
     */
    private void onRefreshFail() {
        BeanCurriculumDetailBreifDiscussItem breifDiscussItem = new BeanCurriculumDetailBreifDiscussItem();
        breifDiscussItem.setDatatype(2);
        courseItems.clear();
        courseItems.add(breifDiscussItem);
        adaperCurriculum.notifyDataSetChanged(courseItems);
    }

    /**
     * Replaces the whole list with one datatype 3 item. onItemClick ignores it, and sendDiscuss
     * clears it before adding a new question.
     */
    private void onRefreshEmpty() {
        BeanCurriculumDetailBreifDiscussItem breifDiscussItem = new BeanCurriculumDetailBreifDiscussItem();
        breifDiscussItem.setDatatype(3);
        courseItems.clear();
        courseItems.add(breifDiscussItem);
        adaperCurriculum.notifyDataSetChanged(courseItems);
    }
}
