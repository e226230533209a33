package com.ralvavik.school.features.studentevaluation.presentation;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.StateFlowImpl;

/** Shared unread state for the evaluation inbox badge; null until known. */
public abstract class EvalInboxBadge {
    /**
     * Starts null, so readers can tell a value not yet known from a real count.
     */
    public static final StateFlowImpl unread = FlowKt.MutableStateFlow(null);
}
