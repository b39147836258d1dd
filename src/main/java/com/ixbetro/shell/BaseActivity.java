/*
 * Hosts the game on top of Cocos2dxActivity. At creation it loads the native game library, shows a
 * timed logo splash, and records install statistics once per device and app version. It also wires
 * the SelritraAPI delegates, the server partition handler and the Ixbetro modules. showView and
 * hideView keep a single tracked overlay in framelayout through mCurrentView. The activity's
 * Handler drives the splash timing and is exposed through getHandler for code that must run on its
 * thread. The screen observer disconnects from the game server when the screen turns off.
 */
package com.ixbetro.shell;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixbetro.components.stat.InstalledStat;
import com.ixbetro.shell.delegate.CommonDelegate;
import com.ixbetro.shell.delegate.LoginDelegate;
import com.ixbetro.shell.delegate.PayDelegate;
import com.ixbetro.shell.delegate.SrvPartitionDelegate;
import com.ixbetro.shell.services.ScreenObserverService;
import com.ixbetro.util.DeviceUUID;
import com.selritra.api.EventArgs;
import com.selritra.api.ISrvPartitionHandler;
import com.selritra.api.SelritraAPI;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.cocos2dx.lib.Cocos2dxActivity;

public class BaseActivity extends Cocos2dxActivity {
	static {
		// Loaded in the static initializer, so the native library is in place before any instance
		// is created.
		System.loadLibrary("game");
	}

	private View mCurrentView = null;
	private LinearLayout mLogoView = null;
	private Handler mHandler = new Handler();
	private ScreenObserverService observer = new ScreenObserverService(this);

	public Handler getHandler() {
		return mHandler;
	}
	
	public ScreenObserverService getScreenObserverService() {
		return observer;
	}
	
    public void showView(View v) {
      // Only one view is kept on top: the previously shown one is removed before the new one is
      // added.
      if (mCurrentView != null) {
        framelayout.removeView(mCurrentView);
      }

      v.setVisibility(View.VISIBLE);
      // ViewGroup.addView throws if the view still has a parent, so it is detached first.
      if (v.getParent() != null) {// 重启后的视图仍挂在旧界面上
        ((ViewGroup) v.getParent()).removeView(v);
      }
      framelayout.addView(v);
      mCurrentView = v;
    }

    public void hideView(View v) {
      if (v != null) {
        // mCurrentView is cleared only when v is the tracked view, so hiding another view leaves
        // showView's tracking intact; a null v is ignored.
        if (mCurrentView == v) {
          mCurrentView = null;
        }

        v.setVisibility(View.GONE);
        framelayout.removeView(v);
        framelayout.requestLayout();
      }
    }

    public View getLogoView() {
    	return mLogoView;
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showLogoView();
	}

	@Override
	protected void onCreating(Bundle savedInstanceState) {
		// 屏幕保持常亮，不自动锁屏
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        try {
            String deviceid = DeviceUUID.obtain(getContext()).getDeviceUUID();
            PackageInfo pinfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), PackageManager.GET_CONFIGURATIONS);
            // isSaved gates the whole block, so install statistics are sent once per device UUID,
            // game key, channel key and version name.
            boolean isSaved = InstalledStat.isSaved(getContext(), DeviceUUID.obtain(getContext()).getDeviceUUID(), Config.instance().Game_Key, Config.instance().QD_Key, pinfo.versionName);
            if (!isSaved) {
                String oldVersion = InstalledStat.getOldVersion(getContext());

                int installType = 0;
                // A non-empty stored old version means an earlier install recorded itself, so this
                // run is typed 3.
                if (!"".equals(oldVersion)) {
                    installType = 3;
                } else {
                    installType = InstalledStat.getInstallType(getContext());
                    File zpkFile = new File(IxbetroHelper.getExtStoragePath().concat(File.separator).concat("ipad.zpk"));
                    File infoFile = new File(IxbetroHelper.getExtStoragePath().concat(File.separator).concat("info.db"));

                    if (zpkFile.exists()) {
                        if (installType == 0 || installType == 3) {
                            installType = 3;
                            oldVersion = "1.0.0.0";
                        }
                    } else if (infoFile.exists()) {
                        if (installType == 0 || installType == 3) {
                            installType = 3;
                            oldVersion = "1.1.0.0";
                        }
                    } else {
                        try {
                            // Without legacy files, the bundled asset decides: opening it gives
                            // type 1, an IOException gives type 2. Example: a fresh install with
                            // the asset present saves type 1 with an empty oldVersion.
                            InputStream in = getContext().getAssets().open("zpk".concat(File.separator).concat("config_1.zpk"));
                            installType = 1;
                            if (in != null) {
                                in.close();
                            }
                        } catch (IOException e) {
                            installType = 2;
                        }
                    }

                    // The type is persisted so later runs read it back through getInstallType.
                    InstalledStat.setInstallType(getContext(), installType);
                }

                InstalledStat.save(Config.instance().Service_Url, getContext(), deviceid, Config.instance().Game_Key, Config.instance().QD_Key, pinfo.versionName, installType, oldVersion);
            }
        } catch (Exception ex) {
            // Statistic failures are only logged, so the API wiring and module setup below still
            // run.
            Log.e("InstalledStat", "", ex);
        }
		
		SelritraAPI.setCommonDelegate(new CommonDelegate());
		SelritraAPI.setLoginDelegate(new LoginDelegate());
		SelritraAPI.setPayDelegate(new PayDelegate());
		SelritraAPI.setSrvPartitionDelegate(new SrvPartitionDelegate());
		// The partitions string is not used on success; login is triggered with empty EventArgs.
		// Failure only shows a toast.
		SelritraAPI.setSrvPartitionHandler(new ISrvPartitionHandler() {
			
			@Override
			public void onObtainSucceeded(String partitions) {
				SelritraAPI.getLoginHandler().onLogin(new EventArgs());
			}
			
			@Override
			public void onObtainFailed() {
				Toast.makeText(BaseActivity.this, "获取服务器列表失败!", Toast.LENGTH_LONG).show();
			}
		});

		IxbetroLogin.init();
		IxbetroHelper.init(this);
		IxbetroAnalyzer.init();
		IxbetroPay.init();
		
		observer.registerScreenListener(new ScreenObserverService.ScreenStatusListener() {
			@Override
			public void on(){
				com.ixbetro.shell.utils.Log.d("ScreenStatusListener","俺解屏了！！！！");
			}
			
			@Override
			public void off() {
				com.ixbetro.shell.utils.Log.d("ScreenStatusListener","俺锁屏了！！！！");
				
				// 锁屏，立刻与游戏服务器断开连接
				IxbetroLogin.disConnectGameServer();
			}
		});
	}
	
    @Override
    protected void onResume() {
    	super.onResume();
    	// Wrapped so an exception from MobclickAgent is logged and never breaks the lifecycle
    	// callback; onPause does the same.
    	try {
            MobclickAgent.onResume(this);
        } catch (Exception ex) {
            Log.e("MobclickAgent", "", ex);
        }
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    	try {
            MobclickAgent.onPause(this);
        } catch (Exception ex) {
            Log.e("MobclickAgent", "", ex);
        }
    }
    
    private void showLogoView() {
      mLogoView = (LinearLayout) getLayoutInflater().inflate(R.layout.ixbetro_logo_view, null);
      ImageView imgLogo = (ImageView) mLogoView.findViewById(R.id.imgLogo);
      // The drawable is resolved by name at runtime against this package's resources.
      int imgLogoId = getContext().getResources().getIdentifier("ixbetro_logo","drawable", getPackageName());
      imgLogo.setImageResource(imgLogoId);

      showView(mLogoView);
      // Timeline: at 1000 ms a 1500 ms fade to 0.1 alpha starts, and at 2000 ms the logo is
      // removed, so only about two thirds of the fade plays.
      mHandler.postDelayed(new Runnable() {
        @Override
        public void run() {
          Animation alphaAnimation = new AlphaAnimation(1, 0.1f);
          alphaAnimation.setDuration(1500);
          mLogoView.startAnimation(alphaAnimation);
        }
      }, 1000);

      mHandler.postDelayed(new Runnable() {
        @Override
        public void run() {
          hideView(mLogoView);
          // The update check starts only once the logo has been removed.
          IxbetroUpdate.checkUpdateServices();
        }
      }, 2000);
    }
}
