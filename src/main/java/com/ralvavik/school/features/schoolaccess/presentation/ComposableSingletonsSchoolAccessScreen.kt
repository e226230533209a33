/*
 * Holds composable lambdas that are each wrapped once in a ComposableLambda, so callers reuse the
 * same instance on every composition. Each field pairs a distinct integer key with a
 * SchoolAccessScreenLambda block and casts the wrapper to the function shape its caller invokes.
 * All fields are read-only and initialized when the object is first accessed.
 */
package com.ralvavik.school.features.schoolaccess.presentation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * composableLambdaInstance returns a ComposableLambda, so casting it to a generic Function type is
 * unchecked under erasure, and this suppresses that warning.
 */
@Suppress("UNCHECKED_CAST")
object `ComposableSingletons$SchoolAccessScreenKt` {
    /**
     * The Composer and Int parameters carry the composer and the changed-flags bitmask, and the
     * false argument creates the wrapper untracked; field and block suffixes differ, so match
     * fields by the block argument.
     */
    internal val lambda_2: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(
            -1215871766,
            false,
            SchoolAccessScreenLambda4
        ) as Function3<RowScope, Composer, Int, Unit>

    /**
     * LazyItemScope receivers mark content for a lazy list item.
     */
    internal val lambda_6: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(
            -1423126015,
            false,
            SchoolAccessScreenLambda8
        ) as Function3<LazyItemScope, Composer, Int, Unit>

    internal val lambda_8: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(
            -1791404223,
            false,
            SchoolAccessScreenLambda10
        ) as Function3<LazyItemScope, Composer, Int, Unit>

    /**
     * With no receiver, this is plain composable content.
     */
    internal val lambda_3: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            -1986073114,
            false,
            SchoolAccessScreenLambda5
        ) as Function2<Composer, Int, Unit>

    internal val lambda_11: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(
            -2075296097,
            false,
            SchoolAccessScreenLambda3
        ) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_10: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(
            -289892835,
            false,
            SchoolAccessScreenLambda2
        ) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_4: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            1624663877,
            false,
            SchoolAccessScreenLambda6
        ) as Function2<Composer, Int, Unit>

    internal val lambda_7: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(
            1955677433,
            false,
            SchoolAccessScreenLambda9
        ) as Function3<LazyItemScope, Composer, Int, Unit>

    internal val lambda_9: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(
            503385790,
            false,
            SchoolAccessScreenLambda11
        ) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_5: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            940433572,
            false,
            SchoolAccessScreenLambda7
        ) as Function2<Composer, Int, Unit>

    /**
     * RowScope receivers mark content placed inside a Row.
     */
    internal val lambda_1: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(
            152588844,
            false,
            SchoolAccessScreenLambda1
        ) as Function3<RowScope, Composer, Int, Unit>
}
