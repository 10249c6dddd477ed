// Stand-in for Rong Cloud IMLib: how a message was received. In process every message arrives
// online, one at a time.
package io.rong.imlib.model;

public class ReceivedProfile {
    private final int left;
    private final boolean offline;

    public ReceivedProfile(int left, boolean offline) {
        this.left = left;
        this.offline = offline;
    }

    public int getLeft() {
        return left;
    }

    public boolean isOffline() {
        return offline;
    }
}
