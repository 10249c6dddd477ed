// Stand-in for the Adjust SDK: analytics calls that do nothing (Adjust can't be reached here).
package com.adjust.sdk;

public class Adjust {
    public static void onCreate(AdjustConfig config) {
    }

    public static void onResume() {
    }

    public static void onPause() {
    }
}
