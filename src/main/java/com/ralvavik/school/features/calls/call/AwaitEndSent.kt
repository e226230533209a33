/*
 * Suspends until the given deferred completes, or returns at once when it is null.
 */
package com.ralvavik.school.features.calls.call

import kotlinx.coroutines.CompletableDeferred

internal class AwaitEndSent(private val endSent: CompletableDeferred<Unit>?) {
    suspend operator fun invoke() {
        endSent?.await()
    }
}
