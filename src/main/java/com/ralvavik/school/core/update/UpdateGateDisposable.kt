/*
 * Detaches one lifecycle observer from its owner when the Compose DisposableEffect that returned
 * this result leaves composition.
 */
package com.ralvavik.school.core.update

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

private class UpdateGateDisposable(
    private val owner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
    override fun dispose() {
        owner.lifecycle.removeObserver(observer)
    }
}
