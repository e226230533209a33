package com.ralvavik.school.features.missingsessions.data

/**
 * Outcome of a missing-sessions request: a value, no data, access denied, or a failure.
 */
sealed interface MsAnswer<out T> {
    data class Ok<T>(val value: T) : MsAnswer<T>
    /**
     * Typed with Nothing so, through out T, one instance serves every MsAnswer<T>.
     */
    data object Missing : MsAnswer<Nothing>
    data class Denied(val message: String?) : MsAnswer<Nothing>
    data class Failed(val message: String?) : MsAnswer<Nothing>
}
