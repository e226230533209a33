/*
 * Keeps one reusable composable lambda, built once in a shared object, for a lazy-list item that
 * shows Empty with the text from tr for the no-lessons key. Like the lambdas of the class-summary
 * screen, it runs its body only when the change flags or the composer require it. It traces the
 * call only while tracing is active and otherwise skips the group.
 */
package com.ralvavik.school.features.teacherclasssummary.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.internal.composableLambdaInstance
import com.ralvavik.school.localization.tr

internal object ComposableSingletonsTeacherDaySheetKt {

    @JvmField
    internal var lambda_1: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(
        -1908329113,
        false
    ) { _: LazyItemScope, composer: Composer, changed: Int ->
        if (((changed and 17) xor 16) != 0 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1908329113,
                    changed,
                    -1,
                    "com.ralvavik.school.features.teacherclasssummary.presentation.ComposableSingletons\$TeacherDaySheetKt.lambda-1.<anonymous> (TeacherDaySheet.kt:122)"
                )
            }
            // Empty receives a single text, unlike EmptyBlock, which takes a title and a body.
            Empty(
                tr(
                    "tsummary.d_no_lessons",
                    "No lessons in the timetable for this day.",
                    composer,
                    54
                ),
                composer,
                0
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    } as Function3<LazyItemScope, Composer, Int, Unit>
}
