/*
 * Checked exception that carries only a message and adds nothing else.
 */
package com.ralvavik.school.features.classpoints.data;

public final class ClassPointsUnavailable extends java.lang.Exception {
    public ClassPointsUnavailable(String message) {
        super(message);
    }
}
