/*
 * Forwards the common delegate calls: wait-view calls go to IxbetroLogin, and toasts are shown on
 * the UI thread of the helper's activity.
 */
package com.ixbetro.shell.delegate;

import android.widget.Toast;

import com.ixbetro.shell.IxbetroHelper;
import com.ixbetro.shell.IxbetroLogin;
import com.selritra.api.ICommonDelegate;

public class CommonDelegate implements ICommonDelegate {
	@Override
	public void showWaitView(int sec) {
		IxbetroLogin.showWaitView(sec);
	}

	@Override
	public void hideWaitView() {
		IxbetroLogin.hideWaitView();
	}

	@Override
	public void showToast(final String text, final int duration) {
		// runOnUiThread lets a toast be requested from any thread.
		IxbetroHelper.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(IxbetroHelper.getActivity(), text, duration).show();
			}
		});
	}
}
