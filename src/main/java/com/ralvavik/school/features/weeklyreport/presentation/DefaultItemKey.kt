package com.ralvavik.school.features.weeklyreport.presentation

/** Default per-item content type: none. */
object DefaultItemKey : (Any?) -> Any? {
    /**
     * Every value maps to null, whatever its type, so no item gets a distinct type.
     */
    override fun invoke(value: Any?): Any? = null
}
