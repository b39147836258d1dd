/*
 * Drives the app's self-update UI: it shows a version prompt, starts a download through the update
 * service, tracks progress in a download view, reports errors by reshowing the prompt, and
 * launches the package installer. The last version, URL and force flag are kept in statics so a
 * download error can rebuild the same prompt. IsDownloading, which the login flow checks, is true
 * only while the progress view exists and is visible. checkUpdateServices connects to the service
 * and resumes the progress display if a download is already under way.
 */
package com.ixbetro.shell;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.ixbetro.components.update.UpdateServiceChecker;
import com.ixbetro.shell.view.UpdateDownloadView;
import com.ixbetro.shell.view.UpdateVersionView;

import java.io.File;

/**
 * 版本更新逻辑
 * 功能有下载更新、显示新版本信息、下载进度显示、安装新版本、更新服务监测等功能。
 */
public class IxbetroUpdate
{
	private static UpdateVersionView versionView = null;//新版本提示框
	private static UpdateDownloadView progressView = null;	//下载进度视图
	/**
	 * One listener is shared by every progress check, and it updates progressView only when that
	 * view exists.
	 */
	private static DownloadListener downloadListener = new DownloadListener();
	private static String strNewVersion = "";
	private static String strUrl = "";
	private static boolean bForceUpdate = false;
	
	/**
	 * 是否正在下载中
	 * @return 是（true），否则（false）
	 */
	public static boolean IsDownloading()
	{
		// progressView is created lazily, so before any download it is null and this returns
		// false.
		return ((progressView!=null)&&(progressView.getView().getVisibility()==View.VISIBLE));
	}

	/**
	 * 显示更新提示视图
	 * @param newVersion	新版本号
	 * @param url			url
	 * @param bForce		是否强制更新
	 */
	public static void showNewVersionDlg(String newVersion,String url,boolean bForce)
	{
		if (versionView==null)
		{
			versionView = new UpdateVersionView();
		}
		// Stored so onDownloadError can show the same prompt again.
		strNewVersion = newVersion;
		strUrl = url;
		bForceUpdate = bForce;
		
		versionView.setVersion(IxbetroHelper.getVersion(),newVersion);
		versionView.setUpdateUrl(url);
		versionView.setForceUpdate(bForceUpdate);
		
		// View state is set on the calling thread, but attaching the view is posted to the UI
		// thread.
		IxbetroHelper.getActivity().runOnUiThread(new Runnable() {
			public void run()
			{
				IxbetroHelper.getActivity().showView(versionView.getView());
			}
		});
	}
	
	/**
	 * 取消更新下载
	 */
	public static void hideNewVersionDlg()
	{
		// Acts only after a prompt has been created, and cancels the native update as it hides the
		// prompt.
		if (versionView!=null)
		{
			IxbetroHelper.getActivity().hideView(versionView.getView());
			IxbetroLogin.cancelUpdate();	//取消更新下载
		}
	}
	
	/**
	 * 显示下载进度条
	 */
	public static void showProgressDlg()
	{
		if (progressView==null)
		{
			progressView = new UpdateDownloadView();
		}
		
		IxbetroHelper.getActivity().runOnUiThread(new Runnable() {
			public void run() {
				IxbetroHelper.getActivity().showView(progressView.getView());
			}
		});
	}
	
	/**
	 * 隐藏下载进度条
	 */
	public static void hideProgressDlg()
	{
		if (progressView!=null)
		{
			IxbetroHelper.getActivity().hideView(progressView.getView());
		}
	}
	
	/**
	 * 检测sd卡
	 * @return 是（true），否则（false）
	 */
	private static boolean checkSDCard() {
		return Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
	}
	/**
	 * 安装新版本
	 * 定位下载的安装包，并启动安装
	 */
	public static void installApk()
	{
		File tempFile ;
		File dir;
		// 判断sdcard是否存在
		if(!checkSDCard()){
			// Falls back to the app's files directory when external storage is not mounted. The
			// file name must match the one passed to beginDownload.
			dir = IxbetroHelper.getActivity().getFilesDir();
		}else{
			dir = Environment.getExternalStorageDirectory();
		}
		
		tempFile = new File(dir, "rxxt_install.apk");
		if (tempFile!=null)
        {// 启动安装
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(tempFile), "application/vnd.android.package-archive");
            IxbetroHelper.getActivity().startActivity(intent);
        }
	}
	
	/**
	 * 开始下载更新
	 * @param url 下载地址
	 */
	public static void beginUpdate(String url)
	{
	    String activityClass = IxbetroHelper.getActivity().getClass().getName();
		try {
			// The progress view appears when the service replies, and listeners are registered
			// right after. Any exception while starting reports a download error and reshows the
			// version prompt.
			UpdateServiceChecker.getInstance().beginDownload(url, "update",
					activityClass, "rxxt_install.apk",
					new UpdateServiceChecker.Listenner() {
						@Override
						public void onReply() {
							showProgressDlg();
						}

					});
			registerListener();
		} catch (Exception e) {
			Log.i("IxbetroUpdate", "beginUpdate() :+"+ url, e);
			onDownloadError();
		}
	}

	
	private static void registerListener() {
		UpdateServiceChecker.getInstance().checkDownloadProgress(
				downloadListener, null);
		UpdateServiceChecker.getInstance().checkServiceState(
				new UpdateServiceChecker.Listenner() {
					@Override
					public void onReply() {
						// 服务状态3：下载出错
						if (UpdateServiceChecker.getInstance().getServiceState() == 3)						{
							onDownloadError();
						}
					}
				});
	}

	
	private static void onDownloadError() {
		Toast.makeText(IxbetroHelper.getActivity(), "下载更新出错, 请手动重试!", Toast.LENGTH_SHORT).show();

		showNewVersionDlg(strNewVersion,strUrl,bForceUpdate);
	}
		
	static class DownloadListener implements UpdateServiceChecker.Listenner {
		@Override
		public void onReply() {
			if (null != progressView) {
				progressView.updateProgress(UpdateServiceChecker
						.getInstance().getDownloadProgress());
			}
		}
	}

	public static void checkUpdateServices() {
		UpdateServiceChecker.getInstance().connect(GameApplication.getContext(),
				new UpdateServiceChecker.Listenner() {
					@Override
					public void onReply() {
						// Connects, then queries the service state. When that reply arrives, the
						// state listener is cleared with null before deciding whether a download
						// is running.
						UpdateServiceChecker.getInstance().checkServiceState(new UpdateServiceChecker.Listenner() {
							@Override
							public void onReply() {
								UpdateServiceChecker.getInstance().checkServiceState(null);
								onReadyUpdateChecker();
							}
						}); // 检测服务状态
					}
				});

	}

	static void onReadyUpdateChecker() {
		UpdateServiceChecker checker = UpdateServiceChecker
				.getInstance();
		// 服务状态不为3和1时，继续监听下载并显示进度
		if (checker.getServiceState() == 3
				|| checker.getServiceState() == 1) {
			
		} else {
			// Any state other than 1 or 3 is taken as a running download, so progress listening
			// resumes and the progress view is shown.
			registerListener();
			showProgressDlg();
		}
	}
	
}
