// Stand-in for the QuickSDK channel SDK (sign-in and billing service, not rebuilt here).
package com.quicksdk.entity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps an entity's fields by name, in the order they were set, so that toString prints them all.
 */
class Fields {
    private final Map<String, Object> fields = new LinkedHashMap<>();

    void set(String name, Object value) {
        fields.put(name, value);
    }

    public Object get(String name) {
        return fields.get(name);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + fields;
    }
}
