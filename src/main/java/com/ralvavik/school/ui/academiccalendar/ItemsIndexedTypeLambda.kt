/*
 * Gives every list index a null content type, though the list lookup still throws for an
 * out-of-range index.
 */
package com.ralvavik.school.ui.academiccalendar

class ItemsIndexedTypeLambda(private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
