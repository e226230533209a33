/*
 * Unchecked exception carrying an optional report id and an edit flag; a null message is replaced
 * by "already sent" before it reaches IllegalStateException.
 */
package com.ralvavik.school.features.weeklyreport.data.repository;

public final class AlreadySentException extends java.lang.IllegalStateException {

    public final java.lang.Integer reportId;

    public final boolean canEdit;

    public AlreadySentException(java.lang.Integer reportId, java.lang.String message, boolean canEdit) {
        super(message == null ? "already sent" : message);
        this.reportId = reportId;
        this.canEdit = canEdit;
    }
}
