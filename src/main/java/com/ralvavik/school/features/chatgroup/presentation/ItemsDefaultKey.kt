package com.ralvavik.school.features.chatgroup.presentation

// Default content type for items(): always null.
internal object ItemsDefaultKey : (Any?) -> Any? {
    /**
     * Returning null gives every item the same content type.
     */
    override fun invoke(item: Any?): Any? = null
}
