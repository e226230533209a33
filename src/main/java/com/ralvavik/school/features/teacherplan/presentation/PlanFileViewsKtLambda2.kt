/*
 * invoke writes a fixed value into the shared state, chosen by classId. Only variants 0 and 10
 * read the state. Variant 0 returns a Float, and every other variant returns Unit.
 */
package com.ralvavik.school.features.teacherplan.presentation

import androidx.compose.runtime.MutableState
import com.ralvavik.school.features.weeklyreport.presentation.RatingKey

/**
 * Shared no-argument callback; [classId] selects the update applied to [state].
 * Variant 0 instead reads the state as a float (e.g. download progress).
 */
class PlanFileViewsKtLambda2(
    private val state: MutableState<Any?>,
    private val classId: Int
) : Function0<Any> {

    override fun invoke(): Any {
        when (classId) {
            // Any Number is accepted here. For example, 1 becomes 1.0f and 0.5f stays 0.5f, while
            // null or a Boolean fails the cast.
            0 -> return (state.value as Number).toFloat()
            1 -> state.value = false
            2 -> state.value = false
            3 -> state.value = false
            4 -> state.value = null
            5 -> state.value = false
            6 -> state.value = false
            7 -> state.value = false
            8 -> state.value = false
            9 -> state.value = null
            // This needs a Boolean already in the state; null or any other type throws
            // ClassCastException.
            10 -> state.value = !(state.value as Boolean)
            11 -> state.value = true
            12 -> state.value = true
            13 -> state.value = false
            14 -> state.value = true
            15 -> state.value = false
            // From 16 on, ids come in pairs that write the same RatingKey. The else branch takes
            // 29 and above and any negative id, so any other id selects BEHAVIOR.
            16 -> state.value = RatingKey.WRITING
            17 -> state.value = RatingKey.WRITING
            18 -> state.value = RatingKey.READING
            19 -> state.value = RatingKey.READING
            20 -> state.value = RatingKey.LISTENING
            21 -> state.value = RatingKey.LISTENING
            22 -> state.value = false
            23 -> state.value = null
            24 -> state.value = null
            25 -> state.value = RatingKey.PARTICIPATION
            26 -> state.value = RatingKey.PARTICIPATION
            27 -> state.value = RatingKey.HOMEWORK
            28 -> state.value = RatingKey.HOMEWORK
            else -> state.value = RatingKey.BEHAVIOR
        }
        // Returning Unit lets the variants that only write still satisfy Function0<Any>.
        return Unit
    }
}
