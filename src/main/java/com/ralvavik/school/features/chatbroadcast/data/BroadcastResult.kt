/*
 * Models an outcome as Ok with a value, Hidden, or Failed with an optional code, HTTP status and
 * message. Hidden and Failed are typed Nothing, so because T is declared out they fit a
 * BroadcastResult of any T.
 */
package com.ralvavik.school.features.chatbroadcast.data

sealed interface BroadcastResult<out T> {
    data class Ok<T>(val value: T) : BroadcastResult<T>
    data object Hidden : BroadcastResult<Nothing>

    data class Failed(val code: String?, val http: Int?, val message: String?) : BroadcastResult<Nothing>
}
