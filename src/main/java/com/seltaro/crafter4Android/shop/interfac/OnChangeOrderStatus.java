/*
 * Callbacks an order list calls with the affected OrderInfo; pay, cancleOrder and verifySignFor
 * also receive the item's index.
 */
package com.seltaro.crafter4Android.shop.interfac;

import com.seltaro.crafter4Android.shop.bean.OrderInfo;

public interface OnChangeOrderStatus {
	public void pay(OrderInfo billItem, int index);
	public void cancleOrder(OrderInfo billItem, int index);
	public void verifySignFor(OrderInfo billItem, int index);
	public void lookLogistics(OrderInfo orderInfo); //查看物流
}
