package com.ralvavik.school.features.phonereceipts.data

/**
 * Outcome of a single Phone-Receipt call.
 *  - Ok: success, with optional payload.
 *  - Refused: the call was refused, with the returned code and message.
 *  - NotAvailable: the endpoint is not available.
 *  - Failed: the call failed.
 */
sealed interface PrAnswer<out T> {
    /**
     * A success may still carry a null value.
     */
    data class Ok<T>(val value: T?) : PrAnswer<T>
    /**
     * Nothing plus the covariant T lets this fit any PrAnswer type.
     */
    data class Refused(val code: String?, val message: String?) : PrAnswer<Nothing>
    data object NotAvailable : PrAnswer<Nothing>
    data object Failed : PrAnswer<Nothing>
}
