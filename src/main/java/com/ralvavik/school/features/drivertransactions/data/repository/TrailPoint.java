/*
 * An immutable value class for one trail sample, with equality and hashing taken field by field.
 */
package com.ralvavik.school.features.drivertransactions.data.repository;

/** One trail point: latitude, longitude and timestamp. */
public final class TrailPoint {
    public final double lat;
    public final double lng;
    public final long t;

    public TrailPoint(double lat, double lng, long t) {
        this.lat = lat;
        this.lng = lng;
        this.t = t;
    }

    @Override public final int hashCode() {
        // Each field hash is folded in with the multiplier 31, so swapping lat and lng normally
        // gives a different hash.
        int result = Double.hashCode(this.lat);
        result = 31 * result + Double.hashCode(this.lng);
        result = 31 * result + Long.hashCode(this.t);
        return result;
    }
    @Override public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TrailPoint)) return false;
        TrailPoint that = (TrailPoint) o;
        // Double.compare is used instead of ==. It treats NaN as equal to NaN and 0.0 as unequal
        // to -0.0, which matches Double.hashCode, so equal points always hash alike.
        if (Double.compare(this.lat, that.lat) != 0) return false;
        if (Double.compare(this.lng, that.lng) != 0) return false;
        if (this.t != that.t) return false;
        return true;
    }
    @Override public final String toString() {
        return "TrailPoint(lat=" + this.lat + ", lng=" + this.lng + ", t=" + this.t + ")";
    }
}
