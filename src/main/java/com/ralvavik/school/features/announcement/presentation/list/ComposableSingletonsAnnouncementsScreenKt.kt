/*
 * Holds five composable lambda instances, each created once when this object is first used and
 * each wrapping a function object with no captured state, so the announcements screen can reuse
 * one instance rather than build a new lambda on every recomposition. The three Function3 fields
 * also take a scope receiver, a lazy list item or a row. The two Function2 fields take only the
 * composer and its change flags.
 */
package com.ralvavik.school.features.announcement.presentation.list

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

object `ComposableSingletons$AnnouncementsScreenKt` {
    internal val lambda_1: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(1177798841,
        false,
        `ComposableSingletons$AnnouncementsScreenKt$1`) as Function3<LazyItemScope, Composer, Int, Unit>

    internal val lambda_2: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-312268936,
        false,
        `ComposableSingletons$AnnouncementsScreenKt$2`) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_3: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(32559226,
        false,
        `ComposableSingletons$AnnouncementsScreenKt$3`) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_4: Function2<Composer, Int, Unit> = composableLambdaInstance(-1795961090, false,
        `ComposableSingletons$AnnouncementsScreenKt$4`) as Function2<Composer, Int, Unit>

    /**
     * Wraps the dialog heading object below, whose trace call reports this same key.
     */
    internal val lambda_5: Function2<Composer, Int, Unit> = composableLambdaInstance(-1623547009, false,
        `ComposableSingletons$AnnouncementsScreenKt$5`) as Function2<Composer, Int, Unit>
}
