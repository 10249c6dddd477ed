// Stand-in for the Adjust SDK (no-op): told of attribution changes, which never come here.
package com.adjust.sdk;

public interface OnAttributionChangedListener {
    void onAttributionChanged(AdjustAttribution attribution);
}
