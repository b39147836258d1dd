/*
 * Opens the recharge page. For a payment request, it fetches the recharge channel list over HTTP
 * and hands it to the Selritra pay handler on the activity's handler. A private listener keeps the
 * response body only for HTTP 200, so a failed request yields an empty channel list rather than an
 * error.
 */
package com.ixbetro.shell;

import android.util.Log;

import com.ixbetro.shell.view.PayOrdersView;
import com.ixbetro.util.HttpConnection;
import com.selritra.api.EventArgs;
import com.selritra.api.SelritraAPI;

import java.net.HttpURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值
 * 主要功能是打开充值窗口，并到后台获取充值渠道列表
 */
public class IxbetroPay {
	/**
	 * 充值相关调用的初始化
	 */
	public static void init(){
	}
	
	/**
	 * 显示充值页面
	 */
	public static void showPayOrder(){

		PayOrdersView poView = new PayOrdersView();
		poView.show();
	}
	
	/**
	 * 到后台获取充值渠道列表，并交给支付处理器
	 * @param rechargeChannelJson 请求充值渠道列表所用的参数
	 */
	public static void pay(String rechargeChannelJson){
		
		RechargeCallbackListener listen = new RechargeCallbackListener();
		HttpConnection.create(rechargeChannelJson, listen).exec(false);
		// Read right after exec returns. The listener starts with an empty string, so a non-200
		// response leaves json empty.
		final String json = listen.getJson();
		
		final EventArgs argv = new EventArgs();
		IxbetroHelper.getActivity().getHandler().post(new Runnable() {

        	public void run() {
        		//返回的json格式：[{channelKey: ..., name: ..., …}, …]
        		try {
        			// An empty body adds no channels. Each element must have channelKey and name,
        			// and a parse error stops adding channels partway through. onPay is always
        			// called, possibly with empty event data.
        			if(json != null && !"".equals(json)){
        				Log.e("IxbetroPay", json);
        				JSONArray jsonArray = new JSONArray(json);
        				int length = jsonArray.length();
        				String channelKey, channelName;
        				JSONObject jsonObject;
        				for(int i = 0 ;i < length;i++){
        					jsonObject = jsonArray.getJSONObject(i);
        					channelKey = jsonObject.getString("channelKey");
        					channelName = jsonObject.getString("name");
        					argv.addEventData(channelKey, channelName);
        				}
        			}
				} catch (JSONException e) {
					Log.e("IxbetroPay", e.getMessage(), e);
				}
        		
        		SelritraAPI.getPayHandler().onPay(argv);
        	}
        });
        
	}
	
	/**
	 * 打开客服窗口
	 * java对应的c++方法
	 */
	public  static  native void native_contactCustomerService();
	
	private static class RechargeCallbackListener implements HttpConnection.CallbackListener{
		private String json = "";
		@Override
		public void callBack(int responseCode, String result) {
			
			// Any other status code leaves json unchanged.
			if(responseCode == HttpURLConnection.HTTP_OK){
				json = result;
			}
		}
		
		public String getJson(){
			return json;
		}
		
	}
}
