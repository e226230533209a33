package com.ralvavik.school.features.weeklyreport.presentation

// Default per-item content type of the students list: none.
internal object StudentItemsDefaultKey : (Any?) -> Any? {
    /**
     * Null for every item, so no item gets a type of its own.
     */
    override fun invoke(item: Any?): Any? = null
}
