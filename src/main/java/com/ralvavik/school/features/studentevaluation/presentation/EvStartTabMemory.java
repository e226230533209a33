package com.ralvavik.school.features.studentevaluation.presentation;

/** Session memory: re-opening the screen starts on the last picked tab. */
public abstract class EvStartTabMemory {
    /**
     * Volatile, so a write on one thread is seen by later reads elsewhere.
     */
    public static volatile EvStartTab last = EvStartTab.Inbox;
}
