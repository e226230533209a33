/*
 * Holds the two-argument composable bodies, picked by classId. Here p1 is the composer and p2 is
 * the change flags. Id 0 shows "Mark all read" in the default style and is wrapped by the inbox
 * holder. Every other id shows the "Student Evaluation" title; instance1 is the only other id,
 * wrapped by the student evaluation holder.
 */
package com.ralvavik.school.features.studentevaluation.presentation

import androidx.compose.material3.TextKt
import androidx.compose.runtime.ComposerImpl

import com.ralvavik.school.localization.TrKt

/** Bodies of the two-argument composable lambdas, selected by [classId]. */
class EvalInboxLambda3(private val classId: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (classId) {
            0 -> {
                val composer = p1 as ComposerImpl
                // The two-argument form masks the flags with 3 instead of 0x11. For example, flags
                // of 2 with a skipping composer skip the body, while flags of 3 emit the text
                // again.
                if (((p2 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    TextKt.Text__4IGK_g(TrKt.tr(54, composer, "evalinbox.read_all", "Mark all read"), null, 0L, 0L,
                            null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                }
                return Unit
            }
            else -> {
                val composer = p1 as ComposerImpl
                if (((p2 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    TextKt.Text__4IGK_g(TrKt.tr(54, composer, "permission.studentevaluation", "Student Evaluation"),
                            null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0,
                            0, 131070)
                }
                return Unit
            }
        }
    }

    /**
     * Each instance is built once and shared; instance0 and instance1 are each used by one wrapped
     * field.
     */
    companion object {
        @JvmField
        val instance0 = EvalInboxLambda3(0)
        @JvmField
        val instance1 = EvalInboxLambda3(1)
    }
}
