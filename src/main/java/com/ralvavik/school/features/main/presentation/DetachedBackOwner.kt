package com.ralvavik.school.features.main.presentation

import androidx.activity.OnBackPressedDispatcher
import androidx.activity.OnBackPressedDispatcherOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/**
 * Owner de back con su propio dispatcher (sin fallback), que reusa el
 * lifecycle del owner dado.
 */
internal class DetachedBackOwner(private val lifecycleOwner: LifecycleOwner) :
    OnBackPressedDispatcherOwner {
    /**
     * With a null fallback, a back press with no enabled callback does nothing at all.
     */
    override val onBackPressedDispatcher = OnBackPressedDispatcher(null)
    /**
     * A getter, so each read follows the wrapped owner's current lifecycle.
     */
    override val lifecycle: Lifecycle get() = lifecycleOwner.lifecycle
}
