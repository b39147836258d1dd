/*
 * Connects the SelritraAPI game shell to ZalrilinSDK for login and payment. onCreate initializes
 * the SDK with the app id and key read from Config, then registers the activity as all four
 * SelritraAPI handlers, so shell login, account-manage and login-error events all lead to login().
 * That method passes the SDK's token, timestamp and open_id to the shell's login delegate, and the
 * shell's login completion later stores serverId and identityId. onPay reads both fields to build
 * the payment info string, so a payment expects a completed login first.
 */
package com.selritra.marpg;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.ixbetro.shell.BaseActivity;
import com.ixbetro.shell.Config;
import com.ixbetro.util.AndroidUrlBase64;
import com.selritra.api.ICommonHandler;
import com.selritra.api.IEventsHandler;
import com.selritra.api.ILoginHandler;
import com.selritra.api.IPayHandler;
import com.selritra.api.SelritraAPI;
import com.zalrilin.sdk.ZalrilinSDK;
import com.zalrilin.sdk.ZalrilinSDKEventsListener;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Bridges SelritraAPI callbacks to ZalrilinSDK. onCreate registers this one activity as the login,
 * common, events and pay handler.
 */
public class Ixbetro_Game_9133Activity extends BaseActivity implements ILoginHandler, ICommonHandler, IEventsHandler, IPayHandler {

	/**
	 * Read from Config when the activity is constructed, with an empty string if the property is
	 * absent; both keys are handed to ZalrilinSDK.init in onCreate.
	 */
	private final String appId = Config.instance().getString("QD_Property1","");
	private final String appKey = Config.instance().getString("QD_Property2","");
	/**
	 * Empty until onLoginCompleted fills it; onPay passes it to Integer.valueOf, which throws
	 * NumberFormatException on an empty string, so paying requires a completed login.
	 */
	private String serverId = "";
	private String identityId = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The SDK is initialized before the handlers are registered, so it is set up before any
		// shell callback can reach login().
		ZalrilinSDK.init(this.appId, this.appKey);
		SelritraAPI.setLoginHandler(this);
		SelritraAPI.setCommonHandler(this);
		SelritraAPI.setEventsHandler(this);
		SelritraAPI.setPayHandler(this);
	}

	@Override
	public void onEvent(IEventsHandler.EventArgs args) {
		
	}

	@Override
	public void onExit(com.selritra.api.EventArgs args) {
		
	}

	@Override
	public void onExitCanceled(com.selritra.api.EventArgs args) {
		
	}

	@Override
	public boolean isAccountManager() {
		// Returning true pairs with onAccountManage below, which answers the account-manage action
		// with a new SDK login.
		return true;
	}

	@Override
	public void onAccountManage(com.selritra.api.EventArgs args) {
    	login();
	}

	@Override
	public void onLoginCompleted(com.selritra.api.EventArgs eventArg) {
		serverId = eventArg.getEventData("serverId");
		identityId = eventArg.getEventData("identityId");
	}

	@Override
	public void onLogin(com.selritra.api.EventArgs args) {
		login();
	}

	@Override
	public void onLoginError(com.selritra.api.EventArgs args) {
		// The wait view opened here is hidden again by the login callback once the SDK reports a
		// login code.
		SelritraAPI.getCommonDelegate().showWaitView(3);
		this.login();
	}
	
	private void login(){
		ZalrilinSDK.login(1111, new ZalrilinSDKEventsListener() {
			@Override
			public void onEventDispatch(int code, Intent data) {
				// Any other event code is ignored, so the wait view stays visible until a login
				// code arrives.
				if (code == ZalrilinSDK.LOGIN_ACTION_CODE) {
					// 返回登录验证码 token和时间戳 timestamp
					String token = data.getStringExtra("token");
					String timestamp = data.getStringExtra("timestamp");
					// 返回用户ID
					String open_id = data.getStringExtra("open_id");				
					// 拼接获取用户数据
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("userId", open_id));
					// userId carries the raw open_id and userName its URL-encoded form; the token
					// and timestamp are sent as sign and tstamp.
					params.add(new BasicNameValuePair("userName", URLEncoder.encode(open_id)));
					params.add(new BasicNameValuePair("sign", token));
					params.add(new BasicNameValuePair("tstamp", timestamp));
					// 显示欢迎信息
					Toast.makeText(Ixbetro_Game_9133Activity.this, open_id + "，欢迎回来！", Toast.LENGTH_SHORT).show();
					// Hands the four parameters to the shell's login delegate, then closes the
					// wait view opened in onLoginError.
					SelritraAPI.getLoginDelegate().login(params);
					SelritraAPI.getCommonDelegate().hideWaitView();
				}
			}
		},this);
	}

	@Override
	public void onPay(com.selritra.api.EventArgs eventArgs) {
		// When the pay event has no "9133" entry, a notice toast is shown and the SDK is never
		// called.
		if(eventArgs.getEventData("9133") == null){
			SelritraAPI.getCommonDelegate().showToast("当前充值功能尚未开启,感谢您的关注！",Toast.LENGTH_SHORT);
		}else{
			// Looks up the servicesUrl of the server chosen at login, keyed by the numeric
			// serverId.
			String notifyGameServerUrl = SelritraAPI.getLoginDelegate().getSelectServerParam(Integer.valueOf(serverId), "servicesUrl");
			String playerName = SelritraAPI.getLoginDelegate().getCurrentPlayerParam("name");
	        // Each placeholder is replaced in turn below, giving six pipe-separated fields; for
	        // example identityId 42 yields 42|base64(name)|base64(url)|QD_Code1|QD_Code2|Game_Key.
	        String infoTxt = "{playerId}|{playerName}|{eUrl}|{qd1}|{qd2}|{gameKey}" ;
	        
	        infoTxt = infoTxt.replace("{playerId}", identityId );
	        infoTxt = infoTxt.replace("{playerName}", AndroidUrlBase64.encode(playerName));
	        infoTxt = infoTxt.replace("{eUrl}", AndroidUrlBase64.encode(notifyGameServerUrl));
	        infoTxt = infoTxt.replace("{qd1}",String.valueOf( Config.instance().QD_Code1 ));
	        infoTxt = infoTxt.replace("{qd2}",String.valueOf( Config.instance().QD_Code2 ));
	        infoTxt = infoTxt.replace("{gameKey}", Config.instance().Game_Key);
			
			ZalrilinSDK.pay(1111, serverId, playerName, infoTxt, new ZalrilinSDKEventsListener() {
			@Override
				public void onEventDispatch(int code, Intent data) {  
					// Only the pay action code is handled; the order id is printed to standard
					// output and is not passed back to the shell.
					if (code== ZalrilinSDK.PAY_ACTION_CODE ){
						//支付成功后
						System.out.println("........pay ok..........");
						//返回本次充值的订单号，
						String order_id = data.getStringExtra("order_id");
						System.out.println("order_id:"+order_id);
					}
        		}
			}, this);
		}
	}
}
