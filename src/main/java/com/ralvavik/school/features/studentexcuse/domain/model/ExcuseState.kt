package com.ralvavik.school.features.studentexcuse.domain.model

/**
 * The state values an excuse can have; see [StudentExcuse.state].
 */
object ExcuseState {
    /**
     * Values are plain strings; state accepts any String, including none of these.
     */
    const val WAITING = "waiting"
    const val REJECTED = "rejected"
    const val DELETE_REQUESTED = "delete_requested"
    const val APPROVED = "approved"
}
