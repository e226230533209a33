package com.ralvavik.school.features.classpoints.presentation;

/**
 * Remembers the last selected class period.
 */
public abstract class ClassPeriodMemory {
    /**
     * volatile so a write from one thread is seen by later reads on any other.
     */
    public static volatile ClassPeriod period = ClassPeriod.TODAY;
}
