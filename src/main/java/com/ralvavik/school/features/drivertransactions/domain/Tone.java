/*
 * An immutable value class pairing a whole-number frequency with a duration in seconds, with
 * equality and hashing by field.
 */
package com.ralvavik.school.features.drivertransactions.domain;

/** One tone: [hz] for [sec] seconds. */
public final class Tone {
    public final int hz;
    public final double sec;

    public Tone(int hz, double sec) {
        this.hz = hz;
        this.sec = sec;
    }

    @Override public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Tone)) return false;
        Tone that = (Tone) o;
        if (this.hz != that.hz) return false;
        // Double.compare makes a NaN duration equal to itself and keeps 0.0 and -0.0 apart, which
        // is consistent with Double.hashCode.
        if (Double.compare(this.sec, that.sec) != 0) return false;
        return true;
    }
    @Override public final int hashCode() {
        int result = Integer.hashCode(this.hz);
        // The result is 31 times the hz hash plus the sec hash. For example, Tone(440, 0.5) yields
        // 31*440 + Double.hashCode(0.5).
        result = 31 * result + Double.hashCode(this.sec);
        return result;
    }
    @Override public final String toString() {
        return "Tone(hz=" + this.hz + ", sec=" + this.sec + ")";
    }
}
