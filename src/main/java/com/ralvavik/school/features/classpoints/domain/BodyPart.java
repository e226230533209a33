/*
 * Immutable value of a string d, a float ty and a feet flag, all set once in the constructor.
 */
package com.ralvavik.school.features.classpoints.domain;

public final class BodyPart {
    public final String d;
    public final float ty;
    public final boolean feet;

    public BodyPart(String d, float ty, boolean feet) {
        this.d = d;
        this.ty = ty;
        this.feet = feet;
    }
}
