/*
 * Callable reference bound to a DriversViewModel, which the superclass keeps as receiver. Invoking
 * it calls refresh on that model.
 */
package com.ralvavik.school.features.drivers.presentation

import kotlin.jvm.internal.FunctionReferenceImpl

internal class DriversRefreshAction(
    model: DriversViewModel
) : FunctionReferenceImpl(0, model, DriversViewModel::class.java, "refresh", "refresh()V", 0), () -> Unit {
    override fun invoke() {
        (this.receiver as DriversViewModel).refresh()
    }
}
