/*
 * Connects the native game layer to the Selritra login handler. Native code calls in with the
 * server list, web authorization results and errors, and this class posts the matching handler
 * events to the main thread through one shared Handler. A server-list result is stored in the
 * login delegate. Then, unless an update download is showing, an optional notice page appears
 * before login continues. A base64-encoded JSON helper file on external storage can switch on
 * tester URLs and a login view seeded with a stored UUID. The remaining statics expose config
 * values, the device UUID and the network type, and forward waits, disconnects and server queries
 * to native methods.
 */
package com.ixbetro.shell;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import com.ixbetro.shell.delegate.LoginDelegate;
import com.ixbetro.shell.view.LoginView;
import com.ixbetro.shell.view.NoticeView;
import com.ixbetro.util.AndroidUrlBase64;
import com.ixbetro.util.DeviceUUID;
import com.ixbetro.util.TxtUtil;
import com.selritra.api.EventArgs;
import com.selritra.api.ILoginHandler;
import com.selritra.api.SelritraAPI;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录
 * 包括网页授权登录、打开登录界面、账号管理等逻辑，
 * 以及区服列表获取、最近登录区服查询。
 */
public class IxbetroLogin 
{
	/**
	 * Created when the class loads, so it binds to the looper of the thread that first uses
	 * IxbetroLogin. Every handler callback below is queued through it, which keeps login events in
	 * order and off the caller's thread.
	 */
	private static Handler handler = new Handler();
	//助手文件存放地址
	private static final String HELPER_PATH = File.separator.concat("xiantuHelper").concat(File.separator).concat("helper.txt");
	/**
	 * 初始化
	 */
	public static void init()
	{
	}
	/**
	 * 从sdcard下读取一个文本文件转换为json对象
	 * @return json对象
	 */
	private static JSONObject getHelperTxt() {
		// 判断sdcard是否存在
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		// Returns null when storage is not mounted, the file is absent, or reading, decoding or
		// JSON parsing fails. Every caller treats null as having no helper settings.
		if (sdCardExist) {
			File txt = new File(Environment.getExternalStorageDirectory()
					.getPath().concat(HELPER_PATH));
			if (txt.exists()) {
				try {
					// The whole file is base64-decoded first, and the decoded text must be a
					// single JSON object.
					String content = AndroidUrlBase64.decode(TxtUtil
							.readTxt(txt));// base64解码
					return new JSONObject(content);
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}
		return null;
	}
	
	/**
	 * 是否是测试员
	 * @return 是（true）否则（false）
	 */
	private static boolean isTester() {
		// Stays false when there is no helper file or no boolean tester entry, because getBoolean
		// throws JSONException on a missing key and that is caught here. The file is reread on
		// every call.
		boolean isTester = false;
		try {
			JSONObject jo = getHelperTxt();
			if(jo!=null){
				isTester = jo.getBoolean("tester");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return isTester;
	}

	/**
	 * 是否返回登录
	 * @return 是（true）否则（false）
	 */
	private static boolean isBackLogin() {
		// Same pattern as isTester: false unless the helper file holds a boolean backLogin set to
		// true.
		boolean isBackLogin = false;
		try {
			JSONObject jo = getHelperTxt();
			if(jo!=null){
				isBackLogin = jo.getBoolean("backLogin");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return isBackLogin;
	}   
	
	/**
	 * 获取帮助文件中的UUID
	 * @return UUID
	 */
	private static String getHelperUUID() {
		// Stays null if the helper file or its uuid entry is missing, and that null is passed
		// straight to LoginView.
		String uuid = null;
		try {
			JSONObject jo = getHelperTxt();
			if(jo!=null){
				uuid = jo.getString("uuid");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return uuid;
	}

	/**
	 * 显示系统公告
	 * @param noticeUrl 公告url
	 * @param closeCallBack 公告关闭后的回调
	 */
	private static void showNoticeView(String noticeUrl,final Runnable closeCallBack) {
		// Appends the current time as _t so each display requests a fresh URL. For example,
		// page.html?id=1 becomes page.html?id=1&_t=<millis>, and page.html becomes
		// page.html?_t=<millis>. Because the test is indexOf > 0, a question mark at index 0 is
		// treated as absent.
		if(noticeUrl.indexOf("?")>0){
			noticeUrl = noticeUrl.concat("&_t=").concat(System.currentTimeMillis()+"");
		}else{
			noticeUrl = noticeUrl.concat("?_t=").concat(System.currentTimeMillis()+"");
		}
		NoticeView noticeView = new NoticeView();
		noticeView.show(noticeUrl, closeCallBack);
	}

	private static void login(){

		// On the handler's thread the logo view is hidden first. Then either LoginView is shown
		// with the helper UUID and the login handler, or the handler's onLogin fires directly.
		handler.post(new Runnable() {
        	public void run() {
        		IxbetroHelper.getActivity().hideView(IxbetroHelper.getActivity().getLogoView());
        		// isBackLogin rereads the helper file here, so an edit to it takes effect at the
        		// next login.
        		if(isBackLogin()){
        			LoginView loginView = new LoginView();
        			loginView.show(getHelperUUID(), SelritraAPI.getLoginHandler());
        		}else{
        			SelritraAPI.getLoginHandler().onLogin(new EventArgs());
        		}
        	}
        });
	}
	
	/**
	 * 获取区服列表成功
	 * @param json 区服列表json
	 */

	public static void getSrvListSuccess(String json) {

		((LoginDelegate)SelritraAPI.getLoginDelegate()).setSrvListJson(json);
		
		// The JSON has already been stored in the delegate above. If the update download view is
		// visible, nothing more happens and login is not triggered from here.
		if(!IxbetroUpdate.IsDownloading()){//未在更新中
			try {
				JSONObject obj = new JSONObject(json);
				// getString throws if noticeUrl is absent. That exception, like malformed JSON, is
				// caught below, and login then proceeds without a notice.
				String noticeUrl = obj.getString("noticeUrl");
				if(noticeUrl!=null && !noticeUrl.equals("")){
					// 显示系统公告
					Log.i("IxbetroLogin", noticeUrl);
					showNoticeView(noticeUrl, new Runnable() {
						
						@Override
						public void run() {
							login();
						}
					});
					// Returning here means login runs only from the notice close callback, never
					// twice.
					return;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			login();
			
		}
		
		
	}

	/**
	 * errCode is passed unchanged as the event code. Posting keeps this event ordered after any
	 * login events already queued.
	 */
	public static void loginError(final int errCode) {
		handler.post(new Runnable() {
        	public void run() {
        		
        		ILoginHandler.LoginErrorEventArgs argv = new ILoginHandler.LoginErrorEventArgs();
        		argv.code = errCode;
        		SelritraAPI.getLoginHandler().onLoginError(argv);
        	}
        });
	}

	/**
	 * 网页授权成功
	 * @param response 网页授权后返回的JSON字符串
	 */
	public static void bridgeAuthSuccess(String response) {
		// With no login handler set, the response is only logged and dropped.
		if(SelritraAPI.getLoginHandler() == null){
			Log.e("IxbetroLogin", " SelritraAPI.getLoginHandler() == null response:"+response);
			return;
		}
		try {
			// Every field except remarks is required. A missing or mistyped field throws
			// JSONException, and then no completion event is sent. Numbers are stored as decimal
			// strings, and userName and identityName are URL-decoded before storing.
			JSONObject obj = new JSONObject(response);
			final Map<String,String> dataMap = new HashMap<String,String>();
			dataMap.put("code", Integer.toString(obj.getInt("code")));
			dataMap.put("serverId", Integer.toString(obj.getInt("serverId")));
			dataMap.put("tstamp", Long.toString(obj.getInt("tstamp")));
			dataMap.put("userId", obj.getString("userId"));
			dataMap.put("userName", URLDecoder.decode(obj.getString("userName")));
			dataMap.put("identityId", obj.getString("identityId"));
			dataMap.put("identityName", URLDecoder.decode(obj.getString("identityName")));
			dataMap.put("sign", obj.getString("sign"));
			if (obj.has("remarks")) {
				dataMap.put("remarks", obj.getString("remarks"));
			}else{
				dataMap.put("remarks", "");
			}
			
			// The map is fully built before posting, so the handler only ever sees complete data.
			handler.post(new Runnable() {
	
	        	public void run() {
	        		EventArgs argv = new EventArgs();
	        		argv.setEventData(dataMap);
	        		SelritraAPI.getLoginHandler().onLoginCompleted(argv);
	        	}
	        });
		}catch(JSONException e){
			Log.e("IxbetroLogin", "response:"+response,e);
		}
	}

	/**
	 * 取消更新
	 */
	public static void cancelUpdate() {
		IxbetroLogin.native_cancelUpdate();
	}

	/**
	 * 登录成功
	 * @param bridgeAuthParams 网页授权参数
	 */
	public static void LoginSuccess(final List<NameValuePair> bridgeAuthParams, final boolean isBackLogin) {
		
		// Joins the pairs as name=value with & in list order, without encoding. For example, pairs
		// (a,1) and (b,2) give a=1&b=2, and an empty list gives an empty string.
		handler.post(new Runnable() {

        	public void run() {
        		String bridgeAuthStr = "";
        		for (int i=0;i<bridgeAuthParams.size();i++){
        			if (bridgeAuthStr.length()!=0)
        				bridgeAuthStr+="&";
					bridgeAuthStr+=bridgeAuthParams.get(i).getName();
					bridgeAuthStr+="=";
					bridgeAuthStr+=bridgeAuthParams.get(i).getValue();
				}
        		IxbetroLogin.native_loginSuccess(bridgeAuthStr, isBackLogin);
        	}
        });
		

	}

	/**
	 * 是否账号管理
	 * @return 是（true）否则（false）
	 */
	public static boolean isAccountManger() {
		return SelritraAPI.getLoginHandler().isAccountManager();
	}

	/**
	 * 显示账号管理
	 */
	public static void showAccountManger() {
		SelritraAPI.getLoginHandler().onAccountManage(new EventArgs());
	}

	/**
	 * 获取最近登录区服ID
	 * @return 最近登录区服ID
	 */
	public static int getSelectServer() {
		return native_getSelectServer();
	}

	/**
	 * 获取网页登录地址
	 * @return 网页登录地址
	 */
	public static String getLoginSettingUrl() {
		// The helper file's tester flag selects the tester login URL; otherwise the normal one is
		// returned.
		return isTester()?Config.instance().testerLoginSettingUrl:Config.instance().LoginSettingUrl;
	}
	
	public static String getBackupLoginSettingUrl() {
		return Config.instance().BackupLoginSettingUrl;
	}

	/**
	 * 获取游戏网页授权地址
	 * @return 游戏网页授权地址
	 */
	public static String getBridgeUrl() {
		return Config.instance().BridgeUrl;
	}

	/**
	 * 获取服务列表地址
	 * @return 服务列表地址
	 */
	public static String getServiceUrl() {
		return Config.instance().Service_Url;
	}

	/**
	 * 获取QD key
	 * @return QD key
	 */
	public static String getQDKey() {
		return Config.instance().QD_Key;
	}

	/**
	 * 获取游戏key
	 * @return 游戏key
	 */
	public static String getGameKey() {
		return Config.instance().Game_Key;
	}

	public static int getQDCode1(){
		return Config.instance().QD_Code1;
	}
	public static int getQDCode2(){
		return Config.instance().QD_Code2;
	}

	/**
	 * 设备码(添加UUID)
	 * @return 设备UUID
	 */
	public static String getUUid() {
		return DeviceUUID.obtain(GameApplication.getContext()).getDeviceUUID();
	}

	/**
	 * 网络状态
	 * @return 1：无网络；2：Wifi；3：其他网络
	 */
	public static int getCurNetWork() {
		// Only the active network is checked. No active network gives 1, Wi-Fi gives 2, and mobile
		// or any other type falls through to 3.
		ConnectivityManager cm = (ConnectivityManager) GameApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo net = cm.getActiveNetworkInfo();
	    if(net != null) {
	    	switch (net.getType()){
				case ConnectivityManager.TYPE_WIFI:
					return 2;
				case ConnectivityManager.TYPE_MOBILE:
				default:
					return 3;
			}
	    }
	    return 1;
	}

	public static void showWaitView(int waitTimeSec) {
		IxbetroLogin.native_showWaitView(waitTimeSec);
	}

	public static void hideWaitView() {
		IxbetroLogin.native_hideWaitView();		
	}

	public static void disConnectGameServer() {
		IxbetroLogin.native_disConnectGameServer();	
	}
	
	
	
	/**
	 * These are implemented in the game's native library. Through JNI, a call throws
	 * UnsatisfiedLinkError if that library is not loaded.
	 */
	public  static  native int native_getSelectServer();
	public  static  native void native_loginSuccess(String bridgeAuthStr,boolean isBackLogin);
	public  static  native void native_cancelUpdate();
	public  static  native String native_getCurrentPlayerInfo();
	public static native void native_showWaitView(int waitTimeSec);
	public static native void native_hideWaitView();	
	public static native void native_disConnectGameServer();	
	
	public static native void native_getServerList();
}
