/*
 * Turns a per-department content type function into an index-based one by looking up items[index]
 * first.
 */
package com.ralvavik.school.features.drivers.presentation

import com.ralvavik.school.features.transportcommon.data.TxDepartment

private class ItemContentTypeOf(
    private val contentType: (TxDepartment) -> Any?,
    private val items: kotlin.collections.List<TxDepartment>,
) : (Int) -> Any? {
    override operator fun invoke(index: Int): Any? = contentType(items[index])
}
