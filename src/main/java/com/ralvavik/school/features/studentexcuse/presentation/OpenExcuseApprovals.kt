package com.ralvavik.school.features.studentexcuse.presentation

/**
 * Process-memory flag asking for the excuse approvals inbox to be opened.
 * Single flag (not a queue), drained once via [consume].
 */
object OpenExcuseApprovals {
    /**
     * Volatile so a set on one thread is seen by consume on another.
     */
    @Volatile
    var pending: Boolean = false

    /** Return-and-clear: returns the flag and resets it to false. */
    fun consume(): Boolean {
        val wasPending = pending
        pending = false
        return wasPending
    }
}
