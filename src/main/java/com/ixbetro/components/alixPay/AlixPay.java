/*
 * Runs one in-app payment. pay() checks that the secure payment service is installed, gets order
 * data from config.payUrl through submitPay, and hands that data to MobileSecurePayer together
 * with mHandler and message code 1. The result comes back as a Message on mHandler. mHandler first
 * forwards the raw string to config.updatePayUrl, then extracts the status code and fires the
 * success or fail listener. The progress dialog shown at the start of pay() is closed on each exit
 * path, including the result message. Every branch that calls failHandler shows an alert first.
 */
package com.ixbetro.components.alixPay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ixbetro.components.alixPay.alixSDK.AlixAlertDialog;
import com.ixbetro.components.alixPay.alixSDK.AlixProgressDialog;
import com.ixbetro.components.alixPay.alixSDK.MobileSecurePayHelper;
import com.ixbetro.components.alixPay.alixSDK.MobileSecurePayer;
import com.ixbetro.util.HttpConnection;
import com.ixbetro.util.Logger;

import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class AlixPay {
	private Context context;
	private AlixConfig config;
	private Activity activity;
	private AlixProgressDialog progressDialog;
	private AlixAlertDialog alertDialog;
	private CallbackListener successHandler;
	private CallbackListener failHandler;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				String strRet = (String) msg.obj;
				
				// Every result string is reported before any parsing, so the server receives it
				// even when no status can be extracted from it.
				updatePay(strRet);
				
				Logger.i("AlixPay", strRet);
				switch (msg.what) {
				// The code 1 here matches the value passed to msp.pay in pay(). Any other code is
				// only reported and passed on to super.
				case 1: {
					progressDialog.close();
					try {
						// 从返回串中截取 resultStatus={...} 的状态码
						String tradeStatus = "resultStatus={";
						int imemoStart = strRet.indexOf("resultStatus=");
						imemoStart += tradeStatus.length();
						int imemoEnd = strRet.indexOf("};memo=");
						// Example: "resultStatus={9000};memo={...}" gives imemoStart 0 + 14 = 14
						// and imemoEnd 18, so substring(14, 18) is "9000".
						tradeStatus = strRet.substring(imemoStart, imemoEnd);
						// Only "9000" counts as success; any other extracted code takes the fail
						// branch.
						if (tradeStatus.equals("9000")) {
							alertDialog.show("提示", "支付成功。交易状态码：" + tradeStatus);
							successHandler.callBack();
						} else {
							alertDialog.show("提示", "支付失败。交易状态码：" + tradeStatus);
							failHandler.callBack();
						}
					} catch (Exception e) {
						// Reached when a marker is missing. For example, no "};memo=" makes
						// imemoEnd -1 and substring throws, so the raw string is shown instead.
						e.printStackTrace();
						
						alertDialog.show("提示", strRet + " error:" + e.getMessage());
						failHandler.callBack();
					}
				}
					break;
				}
				super.handleMessage(msg);
			} catch (Exception e) {
				// Any other failure while handling the message, including one from updatePay,
				// still ends in the fail listener.
				e.printStackTrace();
				alertDialog.show("提示", "error:" + e.getMessage());
				failHandler.callBack();
			}
		};
	};

	/**
	 * Used for both outcomes; the caller learns only success or failure, not the status code.
	 */
	public interface CallbackListener {
		public void callBack();
	}
	
	public AlixPay(Activity activity, Context context, AlixConfig config, CallbackListener successHandler,
			CallbackListener failHandler) {
		this.context = context;
		this.config = config;
		this.activity = activity;
		progressDialog = new AlixProgressDialog(context);
		alertDialog = new AlixAlertDialog(context);
		this.successHandler = successHandler;
		this.failHandler = failHandler;
		
		// Null listeners are replaced with no-ops, so every later callBack call can run without a
		// null check.
		if (this.successHandler == null) {
			this.successHandler = new CallbackListener() {
				@Override
				public void callBack() {					
				}
			};
		}
		
		if (this.failHandler == null) {
			this.failHandler = new CallbackListener() {				
				@Override
				public void callBack() {					
				}
			};
		}
	}

	public void pay(float money, String serverId, String channelId, String channelName, 
			String identityName, String playerId, String playerName, String playerOther) {
		MobileSecurePayHelper mspHelper = new MobileSecurePayHelper(context, config);
		boolean isMobile_spExist = mspHelper.detectMobile_sp();
		if (!isMobile_spExist) {
			alertDialog.show("提示", "未安装支付宝安全支付服务!");
			failHandler.callBack();
		} else {
			progressDialog.show();

			// A null here means submitPay has already shown the failure and called failHandler, so
			// only the dialog is left to close.
			String alixOrderData = submitPay(serverId, playerId, playerName, playerOther, 
					identityName, channelId, channelName, String.valueOf(money));
			
			if (alixOrderData == null) {
				progressDialog.close();
			} else {			 
				MobileSecurePayer msp = new MobileSecurePayer();
				boolean bRet = msp.pay(alixOrderData, mHandler, 1, activity);
				// When msp.pay returns false the dialog is closed here, and neither listener is
				// called on this path.
				if (!bRet) {
					progressDialog.close();
				}
			}
		}
	}

	/**
	 * The response is ignored by the empty callback, so reporting never changes the outcome shown
	 * to the user.
	 */
	private void updatePay(String result) {

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("strRet", URLEncoder.encode(result)));
		HttpConnection.create(config.updatePayUrl, params, new HttpConnection.CallbackListener() {
			@Override
			public void callBack(int responseCode, String result) {					
			}
		}).exec(true);
	}
	
	/**
	 * Free-text values (player name, playerOther, subject, description, channel name) are
	 * URL-encoded before being added, while ids, identityName and money are sent as given. The
	 * reply must be JSON with alixOrderData, code and description. Code 1 returns alixOrderData;
	 * any other code or a parse error alerts, calls failHandler and returns null.
	 */
	private String submitPay(String serverId, String playerId, String playerName, String playerOther, 
			String identityName, String channelId, String channelName, String money) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("exchangeUrl", config.exchangeUrl));
		params.add(new BasicNameValuePair("serverId", serverId));
		params.add(new BasicNameValuePair("playerId", playerId));
		params.add(new BasicNameValuePair("playerName", URLEncoder.encode(playerName)));
		params.add(new BasicNameValuePair("playerOther", URLEncoder.encode(playerOther)));
		params.add(new BasicNameValuePair("identityName", identityName));
		params.add(new BasicNameValuePair("subject", URLEncoder.encode(config.productSubject)));
		params.add(new BasicNameValuePair("subjectDesc", URLEncoder.encode(config.productBody)));
		params.add(new BasicNameValuePair("channelId", channelId));
		params.add(new BasicNameValuePair("channelName", URLEncoder.encode(channelName)));
		params.add(new BasicNameValuePair("money", money));
		
		HttpConnection http = HttpConnection.create(config.payUrl,
				params, new HttpConnection.CallbackListener() {
					@Override
					public void callBack(int responseCode, String result) {
						if (responseCode != HttpURLConnection.HTTP_OK) {							
							alertDialog.show("提示", "支付失败,网络通信错误。code:" + responseCode + " " + result);
							failHandler.callBack();
						} 
					}
				});

		// getResult is read straight after exec(false), so this path relies on the response being
		// available when exec returns.
		http.exec(false);
		
		try {
			JSONObject json = new JSONObject(http.getResult());
			
			String alixOrderData = json.getString("alixOrderData");
			int code = json.getInt("code");			
			String description = json.getString("description");
			
			if (code == 1) {
				return alixOrderData;
			} else {
				alertDialog.show("提示", "支付失败。code:" + code + " " + description);
				failHandler.callBack();
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			
			alertDialog.show("提示", "支付失败。" + e.getMessage());
			failHandler.callBack();
		}
		
		return null;
	}
}
