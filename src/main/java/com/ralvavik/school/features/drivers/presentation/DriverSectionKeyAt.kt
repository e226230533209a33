/*
 * Maps a list index to the key of that item.
 */
package com.ralvavik.school.features.drivers.presentation

class DriverSectionKeyAt(private val key: (Any) -> Any, private val items: List<Any>) :
    (Int) -> Any {
    override fun invoke(i: Int): Any = key(items[i])
}
