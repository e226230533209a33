/*
 * Holds four fixed composable lambdas, each built once by composableLambdaInstance and kept in a
 * field of one shared object, so callers reuse the same instance instead of creating a new lambda
 * each time they compose. Two take a LazyItemScope and draw a single list item: a loading block or
 * an empty-state block. The other two take a RowScope and draw one Text with the OK or Cancel
 * label. Each lambda follows the same path: check the change flags and the skipping state, open a
 * trace section only while tracing is active, draw, then close the trace, or else skip the whole
 * group.
 */
package com.ralvavik.school.features.teacherclasssummary.presentation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.internal.composableLambdaInstance
import com.ralvavik.school.localization.tr

internal object ComposableSingletonsTeacherClassSummaryScreenKt {

    /**
     * Lazy-list item content that shows LoadingBlock. The scope argument is ignored, so the item
     * looks the same wherever it is placed.
     */
    @JvmField
    internal var lambda_1: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(
        -223538968,
        false
    ) { _: LazyItemScope, composer: Composer, changed: Int ->
        if (((changed and 17) xor 16) != 0 || !composer.skipping) {
            // The start and end calls are each guarded by isTraceInProgress, so no tracing work
            // happens when nothing is recording.
            if (isTraceInProgress()) {
                // The first argument repeats this instance's key, and the string is only the label
                // shown in a recorded trace.
                traceEventStart(
                    -223538968,
                    changed,
                    -1,
                    "com.ralvavik.school.features.teacherclasssummary.presentation.ComposableSingletons\$TeacherClassSummaryScreenKt.lambda-1.<anonymous> (TeacherClassSummaryScreen.kt:161)"
                )
            }
            LoadingBlock(composer, 0)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Reached only when (changed and 17) xor 16 is zero and the composer is skipping. With
            // changed = 16 the test gives 16 xor 16 = 0, so nothing is redrawn; with changed = 17
            // it gives 1, and the body runs.
            composer.skipToGroupEnd()
        }
    } as Function3<LazyItemScope, Composer, Int, Unit>

    /**
     * List item for the empty state. EmptyBlock gets two texts, a title and a body, each taken
     * from tr with its own key and English text.
     */
    @JvmField
    internal var lambda_2: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(
        -1548231952,
        false
    ) { _: LazyItemScope, composer: Composer, changed: Int ->
        if (((changed and 17) xor 16) != 0 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1548231952,
                    changed,
                    -1,
                    "com.ralvavik.school.features.teacherclasssummary.presentation.ComposableSingletons\$TeacherClassSummaryScreenKt.lambda-2.<anonymous> (TeacherClassSummaryScreen.kt:164)"
                )
            }
            EmptyBlock(
                tr(
                    "tsummary.empty_title",
                    "No data",
                    composer,
                    54
                ),
                tr(
                    "tsummary.empty_body",
                    "No teacher sessions for this date.",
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

    /**
     * Row content that draws only the OK label as Text, with every other Text argument given as
     * zero, null or false.
     */
    @JvmField
    internal var lambda_3: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        -975148416,
        false
    ) { _: RowScope, composer: Composer, changed: Int ->
        if (((changed and 17) xor 16) != 0 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -975148416,
                    changed,
                    -1,
                    "com.ralvavik.school.features.teacherclasssummary.presentation.ComposableSingletons\$TeacherClassSummaryScreenKt.lambda-3.<anonymous> (TeacherClassSummaryScreen.kt:195)"
                )
            }
            Text(
                tr("common.ok", "OK", composer, 54),
                null,
                0L,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                0,
                0,
                131070
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    } as Function3<RowScope, Composer, Int, Unit>

    /**
     * Same shape as lambda_3 but with the Cancel key and text, so a change to how these labels are
     * drawn must be made in both.
     */
    @JvmField
    internal var lambda_4: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        -976982782,
        false
    ) { _: RowScope, composer: Composer, changed: Int ->
        if (((changed and 17) xor 16) != 0 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -976982782,
                    changed,
                    -1,
                    "com.ralvavik.school.features.teacherclasssummary.presentation.ComposableSingletons\$TeacherClassSummaryScreenKt.lambda-4.<anonymous> (TeacherClassSummaryScreen.kt:197)"
                )
            }
            Text(
                tr("common.cancel", "Cancel", composer, 54),
                null,
                0L,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                0,
                0,
                131070
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    } as Function3<RowScope, Composer, Int, Unit>
}
