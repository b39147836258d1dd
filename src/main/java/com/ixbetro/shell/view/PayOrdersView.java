/*
 * Shows the player's recharge orders. It opens a panel on the UI thread, then requests the order
 * list for this device, game and channel in the background and fills a list from the JSON array.
 * The copy button puts every loaded order number, one per line, on the clipboard. The support
 * button calls native code, and the close button hides the panel. Order numbers collect in a field
 * shared by the list load and the copy button.
 */
package com.ixbetro.shell.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.ixbetro.shell.BaseActivity;
import com.ixbetro.shell.Config;
import com.ixbetro.shell.IxbetroHelper;
import com.ixbetro.shell.IxbetroPay;
import com.ixbetro.shell.R;
import com.ixbetro.util.DeviceUUID;
import com.ixbetro.util.HttpConnection;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值记录：到后台获取玩家的订单并列出，可复制订单号、联系客服
 * 返回的json格式：[{orderNo: ..., createdTime: ..., money: ..., status: ...}, …]
 */
public class PayOrdersView {
	/**
	 * Serves both as the map keys for each row and as the adapter's from-columns; their order
	 * matches the four text view ids given to the adapter.
	 */
	private static final String[] KEYS = { "orderNo", "createdTime", "money", "status" };
	/**
	 * Filled only after a successful load, so copying before then copies an empty string.
	 */
	private final StringBuilder orderNos = new StringBuilder();

	public void show() {
		final BaseActivity activity = IxbetroHelper.getActivity();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final View view = activity.getLayoutInflater().inflate(R.layout.ixbetro_pay_orders_view, null);
				view.findViewById(R.id.btnCopy).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
						clipboard.setPrimaryClip(ClipData.newPlainText("orders", orderNos.toString()));
					}
				});
				view.findViewById(R.id.btnKF).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						IxbetroPay.native_contactCustomerService();
					}
				});
				view.findViewById(R.id.buttonClose).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						activity.hideView(view);
					}
				});
				activity.showView(view);
				// Loading starts after the panel is shown, so the list stays empty until the
				// response arrives.
				loadOrders(activity, (ListView) view.findViewById(R.id.listOrders));
			}
		});
	}

	private void loadOrders(final BaseActivity activity, final ListView list) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Uses the id DeviceUUID keeps in preferences, so orders are looked up per device id
		// rather than per account.
		params.add(new BasicNameValuePair("deviceId", DeviceUUID.obtain(activity).getDeviceUUID()));
		params.add(new BasicNameValuePair("gameKey", Config.instance().Game_Key));
		params.add(new BasicNameValuePair("qdKey", Config.instance().QD_Key));
		HttpConnection.create(Config.instance().TrackPayOrderUrl, params, new HttpConnection.CallbackListener() {
			@Override
			public void callBack(int responseCode, final String result) {
				// Non-200 replies, including -1 for connection errors, are only logged, and the
				// list stays empty.
				if (responseCode != HttpURLConnection.HTTP_OK) {
					android.util.Log.e("PayOrdersView", responseCode + " " + result);
					return;
				}
				// The HTTP callback runs on a background thread, so parsing and adapter setup move
				// to the UI thread.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
							JSONArray orders = new JSONArray(result);
							for (int i = 0; i < orders.length(); i++) {
								JSONObject order = orders.getJSONObject(i);
								Map<String, String> row = new HashMap<String, String>();
								for (String key : KEYS) {
									// optString gives "" for a missing key, so each row always has
									// all four entries.
									row.put(key, order.optString(key));
								}
								rows.add(row);
								// For example, two orders A1 and B2 give "A1\nB2\n" for the
								// clipboard.
								orderNos.append(order.optString("orderNo")).append('\n');
							}
							list.setAdapter(new SimpleAdapter(activity, rows, R.layout.ixbetro_pay_order_item, KEYS,
									new int[] { R.id.txtOrder, R.id.txtTime, R.id.txtMoney, R.id.txtState }));
						} catch (JSONException e) {
							// A reply that is not a JSON array is logged and leaves the list
							// unchanged.
							android.util.Log.e("PayOrdersView", result, e);
						}
					}
				});
			}
		}).exec(true);
	}
}
