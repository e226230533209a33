/*
 * Function object that ignores its argument and always returns null.
 */
package com.ralvavik.school.features.drivers.presentation

object DriversItemsDefault : (Any?) -> Void? {
    override fun invoke(item: Any?): Void? = null
}
