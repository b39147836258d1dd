/*
 * Holds an inflated download panel whose progress bar, percent text and install button are all
 * updated from one percentage.
 */
package com.ixbetro.shell.view;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixbetro.shell.IxbetroHelper;
import com.ixbetro.shell.IxbetroUpdate;
import com.ixbetro.shell.R;

/**
 * 下载进度：进度条和百分比，下载完成后显示安装按钮
 */
public class UpdateDownloadView {
	private final View view;

	public UpdateDownloadView() {
		view = IxbetroHelper.getActivity().getLayoutInflater().inflate(R.layout.ixbetro_update_download, null);
		view.findViewById(R.id.btn_install).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The install button calls IxbetroUpdate.installApk.
				IxbetroUpdate.installApk();
			}
		});
	}

	public View getView() {
		return view;
	}

	public void updateProgress(int percent) {
		((ProgressBar) view.findViewById(R.id.pbDownload)).setProgress(percent);
		((TextView) view.findViewById(R.id.tvProcess)).setText(percent + "%");
		// Hidden for any value below 100, so 99 keeps it hidden and 100 shows it.
		view.findViewById(R.id.btn_install).setVisibility(percent >= 100 ? View.VISIBLE : View.GONE);
	}
}
