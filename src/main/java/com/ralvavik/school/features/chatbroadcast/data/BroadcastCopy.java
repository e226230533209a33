/*
 * Immutable value pairing a message id with a broadcast id and a mine flag, with equality, hashing
 * and text output over all three fields.
 */
package com.ralvavik.school.features.chatbroadcast.data;

public final class BroadcastCopy {
    public final int messageId;
    public final long broadcastId;
    public final boolean mine;

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BroadcastCopy)) {
            return false;
        }
        BroadcastCopy broadcastCopy = (BroadcastCopy) other;
        // Any one differing field makes the copies unequal.
        if (this.messageId != broadcastCopy.messageId || this.broadcastId != broadcastCopy.broadcastId || this.mine != broadcastCopy.mine) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int messageIdHash = Integer.hashCode(this.messageId);
        // The hash folds the three fields with a factor of 31, matching equals. For messageId 5,
        // broadcastId 7 and mine true it is (5*31+7)*31+1231 = 6253.
        return (((messageIdHash * 31) + Long.hashCode(this.broadcastId)) * 31) + Boolean.hashCode(this.mine);
    }

    @Override
    public final String toString() {
        return "BroadcastCopy(messageId=" + this.messageId + ", broadcastId=" + this.broadcastId + ", mine=" + this.mine + ")";
    }

    public BroadcastCopy(int messageId, long broadcastId, boolean mine) {
        this.messageId = messageId;
        this.broadcastId = broadcastId;
        this.mine = mine;
    }
}
