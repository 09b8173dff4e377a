/*
 * Looks up resource ids by name in the app's own package through Resources.getIdentifier, which
 * gives 0 when no resource of that name and type exists.
 */
package com.fenrelia.thds;

/**
 * Resource ids looked up by name, as the web page screen does for its layout and views.
 */
public class AssetsUtils extends BaseUtils {
    public int getStringId(String name) {
        return getIdentifier(name, "string");
    }

    public int getLayoutId(String name) {
        return getIdentifier(name, "layout");
    }

    public int getID(String name) {
        return getIdentifier(name, "id");
    }

    private int getIdentifier(String name, String type) {
        return getContext().getResources().getIdentifier(name, type, getContext().getPackageName());
    }
}
