/*
 * Turns a lazy list index into a key by applying key to that item.
 */
package com.ralvavik.school.features.salaryadjustment.presentation

private class SalaryAdjustmentOuterItemsKey(private val key: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
