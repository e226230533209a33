package com.ralvavik.school.features.sessionattendance.presentation;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.StateFlowImpl;

/**
 * Counts running attendance saves; [busy] is true while at least one is running,
 * and [lastOk] holds the result of the most recently finished save.
 */
public abstract class SaveGuard {
    public static volatile boolean lastOk;
    public static int running;
    public static final StateFlowImpl _busy = (StateFlowImpl) FlowKt.MutableStateFlow(Boolean.FALSE);
    public static final StateFlowImpl busy = _busy;

    public static void begin() {
        running++;
        _busy.updateState(null, Boolean.TRUE);
    }

    /**
     * The count is clamped at zero, so an end() without a matching begin() cannot push running
     * below zero.
     */
    public static void end(boolean ok) {
        lastOk = ok;
        int left = running - 1;
        if (left < 0) {
            left = 0;
        }
        running = left;
        // busy stays true until the last running save has ended.
        _busy.updateState(null, left > 0);
    }
}
