/*
 * Renders one order option row, for delivery time or for payment, in one of two modes chosen by
 * initHandleStatus: a read-only confirmed result or an editable group of up to three checkboxes.
 * initHandleStatus inflates the matching layout into this view. It then passes the code pair to
 * setOrderHandleWayResult or setOrderHandleWay, which look up their child views, fill in text from
 * string resources and store the submit string through setCurrentHandWayValue. In editable mode,
 * setCheck and the listeners from setListener share currentSelectedPosition to keep one box
 * checked. Callers read the chosen submit string back through getCurrentHandWayValue.
 */
package com.seltaro.crafter4Android.shop.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.utils.LogUtil;

/**
 * 订单处理控件。初始化时要调用initHandleStatus初始化
 * 
 * 用于送货时间和结算方式
 * 
 *@description -->提供了不同处理方式的状态：带有集合控件的单选控件、已确认订单后的静态单条显示控件
 */
public class OrderHandlecontainerView extends RelativeLayout {

	/**
	 * Log tag used by setCurrentHandWayValue each time the submit string changes.
	 */
	private final static String TAG = "OrderHandlecontainerView";

	// 处理方式 code
	/************ 派送 -- 开始 ***********/
	/**
	 * 送货时间
	 */
	public static final int HANDLEWAY_CODE_DELIVERYTIME = 1;
	/**
	 * 不限 【送货时间】
	 */
	public static final int HANDLEWAY_CODE_DELIVERYTIME_RESULT_UNLIMITED = 101;
	/**
	 * 工作日 【送货时间】
	 */
	public static final int HANDLEWAY_CODE_DELIVERYTIME_RESULT_WORKADAY = 102;
	/**
	 * 周末及节假日 【送货时间】
	 */
	public static final int HANDLEWAY_CODE_DELIVERYTIME_RESULT_WEEKENDANDHOLIDAY = 103;

	/************ 派送 -- 结束 ***********/

	/************ 结算方式 -- 开始 ***********/
	/**
	 * 结算方式
	 */
	public static final int HANDLEWAY_CODE_PAYMENT = 2;
	/**
	 * 支付宝 【结算方式】
	 */
	public static final int HANDLEWAY_CODE_PAYMENT_RESULT_ALIPAY = 201;
	/**
	 * 微信 【结算方式】
	 */
	public static final int HANDLEWAY_CODE_PAYMENT_RESULT_WECHAT = 202;
	/**
	 * 支付宝 待付款
	 * 
	 * 选择结算方式后，订单待付款的状态
	 */
	public static final int HANDLEWAY_CODE_PAYMENT_RESULT_ALIPAY_UNPAID = 203;
	/**
	 * 微信 待付款
	 * 
	 * 选择结算方式后，订单待付款的状态
	 */
	public static final int HANDLEWAY_CODE_PAYMENT_RESULT_WECHAT_UNPAID = 204;

	/************ 结算方式 -- 结束 ***********/

	private Context mContext;

	/**
	 * Checkbox container from the editable layout; the three boxes and three labels below are
	 * looked up inside it.
	 */
	private LinearLayout rg_multipleSelection;
	private TextView tv_handleWayKey;
	/**
	 * These two are assigned only in confirmed mode by setOrderHandleWayResult.
	 */
	private TextView tv_handleWayResultKey;
	private TextView tv_handleWayResultValue;

	/**
	 * Labels paired by position with rbt_one, rbt_two and rbt_three, so position 2 means rbt_two
	 * plus tv_two.
	 */
	private TextView tv_one;
	private TextView tv_two;
	private TextView tv_three;

	private CheckBox rbt_one;
	private CheckBox rbt_two;
	private CheckBox rbt_three;

	/**
	 * Holds whichever layout the last initHandleStatus call inflated.
	 */
	private View view;
	private boolean ishandlewayConfirm = false;

	// ###### 以下的解决方式信息，用于确定订单的提交数据
	private final String HANDLEWAY_PAYMENT_ALIPAY = "zhifubao";
	private final String HANDLEWAY_PAYMENT_WECAT = "weixin";
	private final String HANDLEWAY_PAYMENT_INTERNETBANK = "wangyin";
	/**
	 * Delivery results map to these strings: 101 to "all", 102 to "work", 103 to "holiday".
	 */
	private final String HANDLEWAY_DELIVERY_ALL = "all";
	private final String HANDLEWAY_DELIVERY_WORK = "work";
	private final String HANDLEWAY_DELIVERY_HOLIDAY = "holiday";

	// 当前的处理方式的value值。
	private String currentHandWayValue = "";
	// 当前选中的按钮位置。1，2，3，表示三个不同的按钮
	private int currentSelectedPosition = 1;

	/**
	 * Each constructor keeps the context so later getString calls can resolve label text.
	 */
	public OrderHandlecontainerView(Context context) {
		super(context);
		mContext = context;
	}

	public OrderHandlecontainerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public OrderHandlecontainerView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	/**
	 * 
	 * @param IS_HANDLEWAY_CONFIRM
	 *            true:即是已经确定的状态
	 * @param HANDLEWAY_CODE
	 *            标识该解决方式的类型
	 * @param HANDLEWAY_RESULT
	 *            具体的类型
	 */
	public void initHandleStatus(boolean IS_HANDLEWAY_CONFIRM,
			int HANDLEWAY_CODE, int HANDLEWAY_RESULT) {
		LayoutInflater layoutInflater = LayoutInflater.from(getContext());
		if (IS_HANDLEWAY_CONFIRM) {

			// Inflated with a null root, so the layout's own root params are not applied; the
			// params given to addView supply MATCH_PARENT width and WRAP_CONTENT height.
			view = layoutInflater.inflate(
					R.layout.sgk_order_handleway_singleselection_result, null);
			addView(view, new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT));
			// Must run after addView, because the setter finds its TextViews with findViewById on
			// this view's children.
			setOrderHandleWayResult(HANDLEWAY_CODE, HANDLEWAY_RESULT);
		} else {
			view = layoutInflater.inflate(
					R.layout.sgk_order_handleway_singleselection, null);
			addView(view, new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT));
			// Same order rule as above; the editable setter also attaches the checkbox listeners
			// at its end.
			setOrderHandleWay(HANDLEWAY_CODE, HANDLEWAY_RESULT);

		}
	}

	/**
	 * 【静态的前序显示效果】。
	 * 
	 * 用于确定了订单处理方式后，显示的结果。是静态的
	 * 
	 * @param HANDLEWAY_CODE
	 * @param HANDLEWAY_RESULT
	 */
	public void setOrderHandleWayResult(int HANDLEWAY_CODE, int HANDLEWAY_RESULT) {
		// 设置view内容
		tv_handleWayResultKey = (TextView) findViewById(R.id.tv_order_handleway);
		tv_handleWayResultValue = (TextView) findViewById(R.id.tv_order_handleway_result);

		// Codes other than 1 and 2 hit default, which leaves the layout text as inflated and
		// currentHandWayValue unchanged.
		switch (HANDLEWAY_CODE) {
		// 派送
		case HANDLEWAY_CODE_DELIVERYTIME:
			tv_handleWayResultKey
					.setText(mContext
							.getString(R.string.order_handleway_key_deliverytime));
			// Example: code 1 with result 102 shows the delivery key, shows the workaday text and
			// stores "work"; a result outside 101 to 103 sets neither value text nor submit
			// string.
			switch (HANDLEWAY_RESULT) {
			case HANDLEWAY_CODE_DELIVERYTIME_RESULT_UNLIMITED:
				setCurrentHandWayValue(HANDLEWAY_DELIVERY_ALL);
				tv_handleWayResultValue
						.setText(mContext
								.getString(R.string.order_handleway_deliverytime_value_unlimited));
				break;
			case HANDLEWAY_CODE_DELIVERYTIME_RESULT_WORKADAY:
				setCurrentHandWayValue(HANDLEWAY_DELIVERY_WORK);
				tv_handleWayResultValue
						.setText(mContext
								.getString(R.string.order_handleway_deliverytime_value_workaday));
				break;
			case HANDLEWAY_CODE_DELIVERYTIME_RESULT_WEEKENDANDHOLIDAY:
				setCurrentHandWayValue(HANDLEWAY_DELIVERY_HOLIDAY);
				tv_handleWayResultValue
						.setText(mContext
								.getString(R.string.order_handleway_deliverytime_value_weekendandholiday));
				break;
			}
			break;

		// 结算方式
		case HANDLEWAY_CODE_PAYMENT:
			tv_handleWayResultKey.setText(mContext
					.getString(R.string.order_handleway_key_payment));
			switch (HANDLEWAY_RESULT) {
			case HANDLEWAY_CODE_PAYMENT_RESULT_ALIPAY:
				setCurrentHandWayValue(HANDLEWAY_PAYMENT_ALIPAY);
				tv_handleWayResultValue
						.setText(mContext
								.getString(R.string.order_handleway_payment_result_alipay));
				break;
			case HANDLEWAY_CODE_PAYMENT_RESULT_WECHAT:
				setCurrentHandWayValue(HANDLEWAY_PAYMENT_WECAT);
				tv_handleWayResultValue
						.setText(mContext
								.getString(R.string.order_handleway_payment_result_wechat));
				break;
			// The two unpaid results change only the shown text and leave currentHandWayValue at
			// its prior value, which is the empty string on a fresh view.
			case HANDLEWAY_CODE_PAYMENT_RESULT_ALIPAY_UNPAID:
				tv_handleWayResultValue
						.setText(mContext
								.getString(R.string.order_handleway_payment_result_alipay_unpaid));
				break;
			case HANDLEWAY_CODE_PAYMENT_RESULT_WECHAT_UNPAID:
				tv_handleWayResultValue
						.setText(mContext
								.getString(R.string.order_handleway_payment_result_wechat_unpaid));
				break;
			}
			break;

		default:
			break;
		}

	}

	/**
	 * 选择控件时的效果
	 * 
	 * 【集合选择状态加载】。
	 * 
	 * 数据显示及把对应的对象获取。
	 * 
	 * 
	 * 
	 * @param HANDLEWAY_CODE
	 *            识别是那个解决方案
	 * @param HANDLEWAY_RESULT
	 *            识别选择哪种解决方式
	 */
	public void setOrderHandleWay(int HANDLEWAY_CODE, int HANDLEWAY_RESULT) {

		// 设置view内容
		tv_handleWayKey = (TextView) findViewById(R.id.tv_order_handleway);
		// Needs the editable layout to be in this view; in the confirmed layout this lookup and
		// the box lookups below depend on those ids being present.
		rg_multipleSelection = (LinearLayout) findViewById(R.id.rg_order_handleway_multiple);
		//获取相对应的对象
		rbt_one = (CheckBox) rg_multipleSelection
				.findViewById(R.id.rg_order_handleway_multiple1);
		rbt_two = (CheckBox) rg_multipleSelection
				.findViewById(R.id.rg_order_handleway_multiple2);
		rbt_three = (CheckBox) rg_multipleSelection
				.findViewById(R.id.rg_order_handleway_multiple3);
		tv_one = (TextView) rg_multipleSelection
				.findViewById(R.id.tv_order_handleway_multiple1);
		tv_two = (TextView) rg_multipleSelection
				.findViewById(R.id.tv_order_handleway_multiple2);
		tv_three = (TextView) rg_multipleSelection
				.findViewById(R.id.tv_order_handleway_multiple3);

		switch (HANDLEWAY_CODE) {
		// 派送
		case HANDLEWAY_CODE_DELIVERYTIME:
			//######################### 设置显示的值
			tv_handleWayKey
					.setText(mContext
							.getString(R.string.order_handleway_key_deliverytime));
			tv_one.setText(mContext
					.getString(R.string.order_handleway_deliverytime_value_unlimited));
			tv_two.setText(mContext
					.getString(R.string.order_handleway_deliverytime_value_workaday));
			tv_three.setText(mContext
					.getString(R.string.order_handleway_deliverytime_value_weekendandholiday));
			//设置选中状态
			if (HANDLEWAY_RESULT == HANDLEWAY_CODE_DELIVERYTIME_RESULT_UNLIMITED) {
				// The result picks the box, for example 103 gives setCheck(3) and "holiday".
				setCheck(1);
				setCurrentHandWayValue(HANDLEWAY_DELIVERY_ALL);
			} else if (HANDLEWAY_RESULT == HANDLEWAY_CODE_DELIVERYTIME_RESULT_WORKADAY) {
				setCheck(2);
				setCurrentHandWayValue(HANDLEWAY_DELIVERY_WORK);

			} else if (HANDLEWAY_RESULT == HANDLEWAY_CODE_DELIVERYTIME_RESULT_WEEKENDANDHOLIDAY) {
				setCheck(3);
				setCurrentHandWayValue(HANDLEWAY_DELIVERY_HOLIDAY);

			} else {
				//根据以上描述，只则走默认的
				setCheck(1);
				// Any other result, including a payment code passed with delivery, falls back to
				// box 1 and "all".
				setCurrentHandWayValue(HANDLEWAY_DELIVERY_ALL);
			}

			break;

		// 结算方式
		case HANDLEWAY_CODE_PAYMENT:
			//######################### 设置显示的值
			tv_handleWayKey
					.setText(mContext
							.getString(R.string.order_handleway_key_payment));
			tv_one.setText(mContext
					.getString(R.string.order_handleway_payment_value_alipay));
			tv_two.setText(mContext
					.getString(R.string.order_handleway_payment_value_wechat));
			// Payment has two options, so the third box and label are hidden; INVISIBLE still
			// keeps their space in the row.
			rbt_three.setVisibility(View.INVISIBLE);
			tv_three.setVisibility(View.INVISIBLE);
			//设置选中状态
			if (HANDLEWAY_RESULT == HANDLEWAY_CODE_PAYMENT_RESULT_ALIPAY) {
				setCheck(1);
				setCurrentHandWayValue(HANDLEWAY_PAYMENT_ALIPAY);

			} else if (HANDLEWAY_RESULT == HANDLEWAY_CODE_PAYMENT_RESULT_WECHAT) {
				setCheck(2);
				setCurrentHandWayValue(HANDLEWAY_PAYMENT_WECAT);

			} else {
				//根据以上描述，只则走默认的
				setCheck(1);
				// Unknown payment results default to box 1 and the value paired with the alipay
				// constant.
				setCurrentHandWayValue(HANDLEWAY_PAYMENT_ALIPAY);
			}

			break;

		default:
			break;
		}
		// Attached after the initial setCheck, so on a first call that initial check runs no
		// listener code.
		setListener(HANDLEWAY_CODE);

	}

	/**
	 * 设置对应的监听事件的变量。取消选中当前按钮时会重新选中，保证始终有一项被选中
	 * 
	 * 
	 * @param HANDLEWAY_CODE
	 *            根据不同的事件，
	 */
	private void setListener(int HANDLEWAY_CODE) {
		// 派送
		if (1 == HANDLEWAY_CODE) {
			// Each listener works the same way: checking a box moves the selection there and
			// stores its string, while unchecking the box that is already selected checks it
			// again.
			rbt_one.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (isChecked == true) {
						setCheck(1);
						setCurrentHandWayValue(HANDLEWAY_DELIVERY_ALL);
					} else {
						// When setCheck unchecks the other boxes, currentSelectedPosition already
						// names the new box, so this test fails and those boxes stay unchecked.
						if (1 == currentSelectedPosition) {
							rbt_one.setChecked(true);
						}
					}

				}

			});
			rbt_two.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (isChecked == true) {
						setCheck(2);
						setCurrentHandWayValue(HANDLEWAY_DELIVERY_WORK);
					} else {
						if (2 == currentSelectedPosition) {
							rbt_two.setChecked(true);
						}
					}

				}

			});
			rbt_three.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (isChecked == true) {
						setCheck(3);
						setCurrentHandWayValue(HANDLEWAY_DELIVERY_HOLIDAY);
					} else {
						if (3 == currentSelectedPosition) {
							rbt_three.setChecked(true);
						}
					}

				}

			});

			// 支付
		} else if (2 == HANDLEWAY_CODE) {

			// Only two listeners are set for payment; codes other than 1 and 2 attach none.
			rbt_one.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (isChecked == true) {
						setCheck(1);
						setCurrentHandWayValue(HANDLEWAY_PAYMENT_ALIPAY);
					} else {
						if (1 == currentSelectedPosition) {
							rbt_one.setChecked(true);
						}
					}

				}

			});
			rbt_two.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (isChecked == true) {
						setCheck(2);
						setCurrentHandWayValue(HANDLEWAY_PAYMENT_WECAT);
					} else {
						if (2 == currentSelectedPosition) {
							rbt_two.setChecked(true);
						}
					}

				}

			});

		}
	}

	/**
	 * 设置当前的CheckBox 的状态
	 * 
	 * @param position
	 *            数值代表的位置，1，2，3。代表按钮的位置
	 */
	private void setCheck(int position) {
		// Positions outside 1 to 3 change neither the boxes nor currentSelectedPosition.
		switch (position) {
		case 1:
			// Set before the setChecked calls because each setChecked(false) runs that box's
			// listener, whose re-check guard reads this field. CompoundButton reports only real
			// state changes, so the setCheck call made from a listener ends after one pass.
			currentSelectedPosition = 1;
			rbt_one.setChecked(true);
			rbt_two.setChecked(false);
			rbt_three.setChecked(false);
			break;
		case 2:
			currentSelectedPosition = 2;
			rbt_two.setChecked(true);
			rbt_one.setChecked(false);
			rbt_three.setChecked(false);
			break;
		case 3:
			currentSelectedPosition = 3;
			rbt_three.setChecked(true);
			rbt_one.setChecked(false);
			rbt_two.setChecked(false);
			break;
		}
	}

	/**
	 * Returns the empty string until a setter stores a submit string.
	 */
	public String getCurrentHandWayValue() {
		return currentHandWayValue;
	}

	/**
	 * Public, so callers can override the stored string directly; each value is also logged under
	 * TAG.
	 */
	public void setCurrentHandWayValue(String currentHandWayValue) {
		this.currentHandWayValue = currentHandWayValue;
		LogUtil.i(TAG, currentHandWayValue);
	}

}
