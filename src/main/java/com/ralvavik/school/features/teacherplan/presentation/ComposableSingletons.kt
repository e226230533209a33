/*
 * Holds one long-lived composable lambda for each slot of the teacher plan screen, so callers pass
 * the same instance on every recomposition instead of allocating a new one. Each field wraps a
 * singleton INSTANCE in a runtime lambda and casts it to the function shape its slot expects. All
 * fields are built once, when the object is first accessed.
 */
package com.ralvavik.school.features.teacherplan.presentation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

// Shared composable lambda instances for the teacher plan screen, each
// registered with the Compose runtime under a fixed key.
@Suppress("UNCHECKED_CAST")
object `ComposableSingletons$TeacherPlanScreenKt` {

    /**
     * The trailing Int in each Function type is the changed-flags argument that the Compose
     * runtime passes to composable calls, and false leaves this lambda untracked by the runtime.
     */
    internal val lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(
        254938218, false, `ComposableSingletons$TeacherPlanScreenKt$1`.INSTANCE
    ) as Function2<Composer, Int, Unit>

    internal val lambda_2: Function2<Composer, Int, Unit> = composableLambdaInstance(
        544285099, false, `ComposableSingletons$TeacherPlanScreenKt$3`.INSTANCE
    ) as Function2<Composer, Int, Unit>

    internal val lambda_3: Function2<Composer, Int, Unit> = composableLambdaInstance(
        1437996020, false, `ComposableSingletons$TeacherPlanScreenKt$4`.INSTANCE
    ) as Function2<Composer, Int, Unit>

    /**
     * The LazyItemScope receiver lets this lambda serve as item content inside a lazy list.
     */
    internal val lambda_4: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(
        1192768621, false, `ComposableSingletons$TeacherPlanScreenKt$5`.INSTANCE
    ) as Function3<LazyItemScope, Composer, Int, Unit>

    /**
     * The RowScope receiver makes this content run inside a Row-scoped slot.
     */
    internal val lambda_5: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        -535807782, false, `ComposableSingletons$TeacherPlanScreenKt$6`.INSTANCE
    ) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_6: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(
        -131904694, false, `ComposableSingletons$TeacherPlanScreenKt$7`.INSTANCE
    ) as Function3<LazyItemScope, Composer, Int, Unit>

    internal val lambda_7: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(
        -773106390, false, `ComposableSingletons$TeacherPlanScreenKt$8`.INSTANCE
    ) as Function3<LazyItemScope, Composer, Int, Unit>

    internal val lambda_8: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -1941491847, false, `ComposableSingletons$TeacherPlanScreenKt$9`.INSTANCE
    ) as Function2<Composer, Int, Unit>

    internal val lambda_9: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -1062441360, false, `ComposableSingletons$TeacherPlanScreenKt$10`.INSTANCE
    ) as Function2<Composer, Int, Unit>

    /**
     * Field numbers and INSTANCE numbers do not line up here: lambda_10 wraps the $2 singleton, so
     * trace a field to its body by class name, not by position.
     */
    internal val lambda_10: Function2<Composer, Int, Unit> = composableLambdaInstance(
        1745264604, false, `ComposableSingletons$TeacherPlanScreenKt$2`.INSTANCE
    ) as Function2<Composer, Int, Unit>
}
