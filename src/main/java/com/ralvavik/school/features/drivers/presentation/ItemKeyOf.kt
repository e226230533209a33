/*
 * Turns a per-department key function into an index-based one, and indexes outside items throw.
 */
package com.ralvavik.school.features.drivers.presentation

import com.ralvavik.school.features.transportcommon.data.TxDepartment

private class ItemKeyOf(
    private val key: (TxDepartment) -> Any,
    private val items: kotlin.collections.List<TxDepartment>,
) : (Int) -> Any? {
    override operator fun invoke(index: Int): Any? = key(items[index])
}
