/*
 * A checked exception that carries only a message, with no cause and no extra fields.
 */
package com.ralvavik.school.features.drivertransactions.data.repository;

public final class LiveMapRefused extends Exception {
    public LiveMapRefused(String message) {
        super(message);
    }
}
