package com.ralvavik.school.features.sessionattendance.presentation;

import java.time.LocalDate;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Lessons still waiting on a save, keyed by today's date, class and lesson.
 */
public abstract class LatePendingLessons {
    public static final ConcurrentHashMap waiting = new ConcurrentHashMap();

    public static String key(int classGroupId, int period) {
        // The key starts with today's date, so entries made on an earlier day no longer match
        // after midnight.
        return LocalDate.now() + "|" + classGroupId + "|" + period;
    }
}
