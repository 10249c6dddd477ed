// Stand-in for the Adjust SDK (no-op): an install's attribution; the stand-in never reports one.
package com.adjust.sdk;

public class AdjustAttribution {
    public String network;
}
