package com.ralvavik.school.features.support.presentation

// Default per-item value for the admin list: always null.
private object AdminPickerItemsDefaultKey : (Any?) -> Any? {
    /**
     * Ignores the item; the Nothing? return type permits only null.
     */
    override fun invoke(item: Any?): Nothing? = null
}
