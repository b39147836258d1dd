/*
 * Holds the payment settings as plain public strings, each empty until a caller assigns it.
 */
package com.ixbetro.components.alixPay;

/**
 * 支付宝支付的配置：提交订单、上报结果、兑换的地址，以及商品名称和描述
 */
public class AlixConfig {
	public String payUrl = "";
	public String updatePayUrl = "";
	public String exchangeUrl = "";
	public String productSubject = "";
	public String productBody = "";
}
