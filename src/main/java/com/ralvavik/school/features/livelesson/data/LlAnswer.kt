/*
 * Sealed result type for live-lesson calls: a value, unavailability, a refusal carrying code and
 * lesson id, or plain failure.
 */
package com.ralvavik.school.features.livelesson.data

sealed interface LlAnswer<out T> {
    data class Ok<T>(val value: T) : LlAnswer<T>

    data class NotAvailable(val message: String?) : LlAnswer<Nothing>

    data class Refused(
        val code: String?,
        val message: String?,
        val liveLessonId: Long?,
    ) : LlAnswer<Nothing>

    data object Failed : LlAnswer<Nothing>
}
