package com.ralvavik.school.features.schoolaccess.presentation

/** Default content type for list items: none. */
private object NullContentType : (Any) -> Any? {
    /**
     * Null for every item puts all items in a single content type.
     */
    override fun invoke(item: Any): Any? = null
}
