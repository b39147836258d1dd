/*
 * Shows a web page notice in a panel on the UI thread and runs the callback after the close button
 * hides it.
 */
package com.ixbetro.shell.view;

import android.view.View;
import android.webkit.WebView;

import com.ixbetro.shell.BaseActivity;
import com.ixbetro.shell.IxbetroHelper;
import com.ixbetro.shell.R;

/**
 * 系统公告：网页显示公告，关闭后执行回调
 */
public class NoticeView {
	public void show(final String url, final Runnable closeCallBack) {
		final BaseActivity activity = IxbetroHelper.getActivity();
		// Inflation and display happen on the UI thread, so show can be called from any thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final View view = activity.getLayoutInflater().inflate(R.layout.ixbetro_notice_view, null);
				((WebView) view.findViewById(R.id.webView)).loadUrl(url);
				view.findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						activity.hideView(view);
						// Runs only on close, after the view is hidden; closeCallBack must not be
						// null.
						closeCallBack.run();
					}
				});
				activity.showView(view);
			}
		});
	}
}
