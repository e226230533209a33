/*
 * Runs a one-shot check as a suspend block. invoke makes a fresh instance through create, copying
 * the allowed list, current tab and reset callback, then runs its body at once. The body never
 * suspends, so one call finishes the work and invoke returns Unit.
 */
package com.ralvavik.school.features.main.presentation

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

/** Resets the selected tab to [MainTab.HOME] when the current tab is not among the allowed ones. */
class `MainScreenKt$LaunchedCurrentTabGuard$1$1`(
    @JvmField val `$allowed`: List<MainTab>,
    @JvmField val `$current`: MainTab,
    @JvmField val `$onReset`: (MainTab) -> Unit,
    continuation: Continuation<Any?>?
) : SuspendLambda(2, continuation), Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val coroutine = create(p1, p2 as Continuation<*>) as `MainScreenKt$LaunchedCurrentTabGuard$1$1`
        coroutine.invokeSuspend(Result.success(Unit))
        return Unit
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // Membership goes by equals on the list, so an empty allowed list makes every current tab
        // trigger the reset.
        if (`$current` !in `$allowed`) {
            `$onReset`(MainTab.HOME)
        }
        return Unit
    }

    /**
     * The value argument is ignored; only the completion differs between copies.
     */
    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        `MainScreenKt$LaunchedCurrentTabGuard$1$1`(
            `$allowed`, `$current`, `$onReset`, completion as Continuation<Any?>
        )
}
