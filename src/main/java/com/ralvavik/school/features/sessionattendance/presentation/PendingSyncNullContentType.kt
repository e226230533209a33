package com.ralvavik.school.features.sessionattendance.presentation

/** Default content type for lazy list items: none. */
private object PendingSyncNullContentType : (Any?) -> Any? {
    /**
     * Null gives every item the same content type, so all items can reuse each other's layouts.
     */
    override fun invoke(item: Any?): Any? {
        return null
    }
}
