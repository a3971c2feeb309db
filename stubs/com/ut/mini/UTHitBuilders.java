/*
 * Stand-in for the UT SDK's hit builders: they build the hit as a map of fields for UTTracker.send.
 */
package com.ut.mini;

import java.util.HashMap;
import java.util.Map;

public class UTHitBuilders {

    public static class UTHitBuilder {
        protected final Map<String, String> fields = new HashMap<>();

        public UTHitBuilder setProperty(String key, String value) {
            if (key != null) {
                fields.put(key, value);
            }
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(fields);
        }
    }

    public static class UTCustomHitBuilder extends UTHitBuilder {

        public UTCustomHitBuilder(String eventLabel) {
            setProperty("event_label", eventLabel);
        }

        public UTCustomHitBuilder setEventPage(String page) {
            setProperty("_field_page", page);
            return this;
        }

        public UTCustomHitBuilder setProperties(Map<String, String> properties) {
            if (properties != null) {
                fields.putAll(properties);
            }
            return this;
        }
    }
}
