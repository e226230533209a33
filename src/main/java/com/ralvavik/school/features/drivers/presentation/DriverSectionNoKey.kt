package com.ralvavik.school.features.drivers.presentation

// Default lazy item mapping: no value for any item.
object DriverSectionNoKey : (Any?) -> Nothing? {
    /**
     * Type Nothing? allows only null, so every item gets none.
     */
    override fun invoke(it: Any?): Nothing? = null
}
