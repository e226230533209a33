/*
 * Immutable value of three floats (ty, ey, my) and two longs (c, d). All five are fixed at
 * construction, and the class has no logic.
 */
package com.ralvavik.school.features.classpoints.domain;

public final class CreatureGeo {
    public final float ty;
    public final float ey;
    public final float my;
    public final long c;
    public final long d;

    public CreatureGeo(float ty, float ey, float my, long c, long d) {
        this.ty = ty;
        this.ey = ey;
        this.my = my;
        this.c = c;
        this.d = d;
    }
}
