package com.ralvavik.school.features.classpoints.data;

/**
 * Refusal that carries a [code] alongside its message.
 */
public final class ClassPointsRefused extends java.lang.Exception {
    /**
     * Stored as given and may be null; the message goes to Exception.
     */
    public final String code;

    public ClassPointsRefused(String code, String message) {
        super(message);
        this.code = code;
    }
}
