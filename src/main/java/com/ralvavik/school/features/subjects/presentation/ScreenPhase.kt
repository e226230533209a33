package com.ralvavik.school.features.subjects.presentation

/**
 * High-level state of the screen.
 */
private enum class ScreenPhase {
    LOADING, ERROR, EMPTY, NO_RESULTS, READY;

    companion object {
        /**
         * Derive the phase from raw state + filtered output. `visible` lets the
         * NO_RESULTS branch detect a non-empty input collapsed by the filter.
         */
        fun from(s: MySubjectsState, visible: List<SubjectCard>): ScreenPhase = when {
            // Order matters: loading and error take over only while no subjects exist; otherwise
            // loaded subjects stay visible during refresh or failure.
            s.isLoading && s.subjects.isEmpty() -> LOADING
            s.error != null && s.subjects.isEmpty() -> ERROR
            s.subjects.isEmpty() -> EMPTY
            visible.isEmpty() -> NO_RESULTS
            else -> READY
        }
    }
}
