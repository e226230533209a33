package com.ralvavik.school.features.sessionattendance.presentation

// Default content type for the picker's lazy-list items: always null.
private object PickerItemNullContentType : (Any?) -> Nothing? {
    /**
     * Ignores its argument, so every item shares one null content type.
     */
    override fun invoke(item: Any?): Nothing? = null
}
