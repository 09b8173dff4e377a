/*
 * Parses the config asset through StreamUtil on first use and keeps the object for later lookups.
 */
package com.fenrelia.thds;

import com.fenrelia.KYPlatform;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's settings: the JSON file assets/fenrelia_config/config, read once on first use.
 */
public class ConfigUtils extends BaseUtils {
    private static final String CONFIG_FILE = "fenrelia_config/config";
    /**
     * ChannelTest reads and edits this field by reflection, so its name matters.
     */
    private JSONObject config;

    private JSONObject config() {
        if (config == null) {
            try {
                config = new JSONObject(KYPlatform.stream().loadFileContent(CONFIG_FILE));
            } catch (JSONException e) {
                // A parse failure isn't cached: the empty object is returned and the next call
                // reads the file again.
                KYPlatform.printError("config unreadable: " + e.getMessage());
                return new JSONObject();
            }
        }
        return config;
    }

    /**
     * The value under key as text, or "" when it is absent.
     */
    public String getString(String key) {
        // Non-text values come back in text form, e.g. 5 as "5".
        return config().optString(key);
    }

    public String sdkId() {
        return getString("sdk_id");
    }

    public String loginSuffix() {
        return getString("login_suffix");
    }

    public String gameChkVerUrl() {
        return getString("game_chk_ver_url");
    }
}
