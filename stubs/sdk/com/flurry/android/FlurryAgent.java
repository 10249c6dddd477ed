// Stand-in for Flurry analytics: setup calls that do nothing (Flurry can't be reached here).
package com.flurry.android;

import android.content.Context;

import java.util.Map;

public class FlurryAgent {
    public static void logEvent(String eventId, Map<String, String> parameters) {
    }

    public static class Builder {
        public Builder withLogEnabled(boolean logEnabled) {
            return this;
        }

        public void build(Context context, String apiKey) {
        }
    }
}
