package com.ralvavik.school.features.studentexcuse.presentation

// Default content type for list items: every item maps to null.
private object NullItemKey : (Any?) -> Any? {
    /**
     * Ignores the item, so every item shares one content type.
     */
    override fun invoke(item: Any?): Any? = null
}
