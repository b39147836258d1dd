/*
 * Relays game events to the SelritraAPI events handler. For ids of 10000 and up it also records
 * progress steps through StepStat, but only once the install statistics exist. postEvent parses
 * the data string, saves the step when allowed, then posts the handler call to the activity's
 * Handler.
 */
package com.ixbetro.shell;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.ixbetro.components.stat.InstalledStat;
import com.ixbetro.components.stat.StepStat;
import com.ixbetro.components.update.UpdateServiceChecker;
import com.ixbetro.util.DeviceUUID;
import com.selritra.api.IEventsHandler;
import com.selritra.api.SelritraAPI;

public class IxbetroAnalyzer {
	/**
	 * Static and never reset, so only the third 10130 event in the process saves a step; later
	 * ones do not.
	 */
	private static int _e10130count = 0;
	
	
	static void init() {

	}

	static void postEvent(int eventId, String eventData) {
        Log.i("IxbetroAnalyzer", ":postEvent:" + eventId + " " + eventData);
        if (eventId == 10120) {// 断开更新服务连接
            // Runs before, and regardless of, the events handler check below.
            UpdateServiceChecker.getInstance().disconnect();
        }
        try {
            final IEventsHandler handler = SelritraAPI.getEventsHandler();
            if (handler != null) {
                final IEventsHandler.EventArgs args = new IEventsHandler.EventArgs();
                args.setEventId(eventId);

                if (eventData != null) {
                    // eventData holds "key=value" entries separated by '|'. An entry that does not
                    // split into exactly two parts, such as "flag" or "a=b=c", is dropped. For
                    // example, "resVer=1.2|x" adds only resVer.
                    String[] dataArray = eventData.split("\\|");
                    for (String data : dataArray) {
                        String[] keyValuePair = data.split("=");
                        if (keyValuePair.length == 2) {
                            args.addEventData(keyValuePair[0], keyValuePair[1]);
                        }
                    }
                }

                if (eventId >= 10000) {
                    try {
                        BaseActivity activity = IxbetroHelper.getActivity();
                        String deviceid = DeviceUUID.obtain(activity).getDeviceUUID();
                        PackageInfo pinfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_CONFIGURATIONS);
                        boolean isSaved = InstalledStat.isSaved(activity, deviceid, Config.instance().Game_Key, Config.instance().QD_Key, pinfo.versionName);
                        // Steps are saved only after the install record exists for this device,
                        // keys and version.
                        if (isSaved) {
                            int savedStep = StepStat.getSavedStep(activity, deviceid, Config.instance().Game_Key, Config.instance().QD_Key, pinfo.versionName);
                            // Ids below the saved step are skipped, so steps only move forward; an
                            // equal id is saved again.
                            if (eventId >= savedStep) {
                                String resVer = "";
                                // Only these three ids take resVer from the data; every other step
                                // saves an empty string.
                                if (eventId == 10000 || eventId == 10020 || eventId == 10090) {
                                    resVer = args.getEventData("resVer");
                                }
                                if (eventId == 10130) {
                                    _e10130count ++;
                                    if (_e10130count == 3) {
                                        StepStat.save(Config.instance().Service_Url, activity, deviceid, Config.instance().Game_Key, Config.instance().QD_Key, pinfo.versionName, eventId, resVer);
                                    }
                                } else {
                                    StepStat.save(Config.instance().Service_Url, activity, deviceid, Config.instance().Game_Key, Config.instance().QD_Key, pinfo.versionName, eventId, resVer);
                                }
                            }
                        }
                    }  catch (Exception ex) {
                        // A step-recording failure is logged and does not stop the event from
                        // reaching the handler.
                        Log.e("StepStat", "", ex);
                    }
                }

				// onEvent is posted rather than called, so it runs on the activity Handler's
				// thread after postEvent returns.
				IxbetroHelper.getActivity().getHandler().post(new Runnable() {
					@Override
					public void run() {
						handler.onEvent(args);
					}
				});
			}
		} catch (Exception e) {
			Log.e("IxbetroAnalyzer", "", e);
		}
	}
}
