/*
 * Sealed result type with exactly three cases, so a `when` over it covers success with a call,
 * refusal, or unavailability.
 */
package com.ralvavik.school.features.calls.call

import com.ralvavik.school.features.calls.data.CallDto

sealed interface StartResult {
    data class Ok(val call: CallDto) : StartResult
    /**
     * Code and message may each be null.
     */
    data class Refused(val code: String?, val message: String?) : StartResult
    data object Unavailable : StartResult
}
