/*
 * An immutable pair of int indices with equality and hashing by both fields.
 */
package com.ralvavik.school.features.drivertransactions.domain;

/** A span of indices from [from] to [to]. */
public final class TrackSpan {
    public final int from;
    public final int to;

    /**
     * The constructor applies no ordering or range check, so from may exceed to or be negative.
     * Callers must enforce whatever bounds they need.
     */
    public TrackSpan(int from, int to) {
        this.from = from;
        this.to = to;
    }

    @Override public final String toString() {
        return "TrackSpan(from=" + this.from + ", to=" + this.to + ")";
    }
    @Override public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TrackSpan)) return false;
        TrackSpan that = (TrackSpan) o;
        if (this.from != that.from) return false;
        if (this.to != that.to) return false;
        return true;
    }
    @Override public final int hashCode() {
        int result = Integer.hashCode(this.from);
        // Folding from before to with 31 keeps TrackSpan(1, 2) and TrackSpan(2, 1) apart: their
        // hashes are 33 and 63.
        result = 31 * result + Integer.hashCode(this.to);
        return result;
    }
}
