/*
 * Checked exception that carries only a message and adds nothing else.
 */
package com.ralvavik.school.features.classpoints.data;

public final class ClassPointsForbidden extends java.lang.Exception {
    public ClassPointsForbidden(String message) {
        super(message);
    }
}
