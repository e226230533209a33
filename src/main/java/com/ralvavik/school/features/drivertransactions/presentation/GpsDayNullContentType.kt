package com.ralvavik.school.features.drivertransactions.presentation

/** Default content type of the day list: always null. */
private object GpsDayNullContentType : (Any) -> Any? {
    /**
     * A null type for every day lets any item's composition be reused for any other day.
     */
    override fun invoke(it: Any): Any? = null
}
