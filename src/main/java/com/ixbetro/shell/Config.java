/*
 * Lazily built singleton of settings read from the raw "config" resource through
 * BasicConfig.getString, each with the default given beside it. instance() creates it on first use
 * from GameApplication's context.
 */
package com.ixbetro.shell;

import android.content.Context;

import com.ixbetro.util.BasicConfig;

public class Config extends BasicConfig {
    private static Config _config = null;
    public final String LoginSettingUrl = getString("LoginSettingUrl", "");
    public final String BackupLoginSettingUrl = getString("BackupLoginSettingUrl", "");
    public final String testerLoginSettingUrl = getString("testerLoginSettingUrl", "");
    public final String Service_Url = getString("Service_Url", "");
    /**
     * BridgeUrl comes from the key "AuthUrl", not from a key of its own name.
     */
    public final String BridgeUrl = getString("AuthUrl", "");
    public final String TrackPayOrderUrl = getString("TrackPayOrderUrl", "");
    public final String QD_Key = getString("QD_Key", "");
    public final String Game_Key = getString("Game_Key", "");
    /**
     * Absent keys give 0. A non-numeric value makes Integer.parseInt throw while the object is
     * built, so instance() fails.
     */
    public final int QD_Code1 = Integer.parseInt(getString("QD_Code1", "0"));
    public final int QD_Code2 = Integer.parseInt(getString("QD_Code2", "0"));

    public static Config instance() {
        if (_config == null) {
            Context context = GameApplication.getContext();
            _config = new Config(context, "config", "raw");
        }
        return _config;
    }

    public Config(Context context, String config_xml_file, String path) {
        super(context, config_xml_file, path);
    }
}
