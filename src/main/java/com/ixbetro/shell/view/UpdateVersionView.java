/*
 * Holds an inflated new-version panel that shows the current and new versions and starts an update
 * with the stored URL. Its close button can be hidden for forced updates.
 */
package com.ixbetro.shell.view;

import android.view.View;
import android.widget.TextView;

import com.ixbetro.shell.IxbetroHelper;
import com.ixbetro.shell.IxbetroUpdate;
import com.ixbetro.shell.R;

/**
 * 新版本提示：当前版本、新版本、更新按钮；非强制更新时可关闭
 */
public class UpdateVersionView {
	private final View view;
	/**
	 * Empty until setUpdateUrl is called; the update button passes whatever value is set when it
	 * is clicked.
	 */
	private String updateUrl = "";

	public UpdateVersionView() {
		view = IxbetroHelper.getActivity().getLayoutInflater().inflate(R.layout.ixbetro_update_version, null);
		view.findViewById(R.id.update_btnUpdate).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The panel is hidden before the update begins.
				IxbetroHelper.getActivity().hideView(view);
				IxbetroUpdate.beginUpdate(updateUrl);
			}
		});
		view.findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing goes through IxbetroUpdate.hideNewVersionDlg instead of hiding the view
				// here.
				IxbetroUpdate.hideNewVersionDlg();
			}
		});
	}

	public View getView() {
		return view;
	}

	public void setVersion(String current, String newer) {
		((TextView) view.findViewById(R.id.update_tvOldVersion)).setText(view.getContext().getString(R.string.curVersion, current));
		((TextView) view.findViewById(R.id.update_tvNewVersion)).setText(view.getContext().getString(R.string.newerVersion, newer));
	}

	public void setUpdateUrl(String url) {
		updateUrl = url;
	}

	public void setForceUpdate(boolean force) {
		// With force true, the panel shows no close button.
		view.findViewById(R.id.btnClose).setVisibility(force ? View.GONE : View.VISIBLE);
	}
}
