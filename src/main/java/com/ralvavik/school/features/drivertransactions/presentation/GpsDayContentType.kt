package com.ralvavik.school.features.drivertransactions.presentation

import com.ralvavik.school.features.drivertransactions.data.repository.GpsDay

/** Maps an index of [items] to the content type of the day at that index. */
private class GpsDayContentType(private val contentType: (GpsDay) -> Any?, private val items: List<GpsDay>) :
    (Int) -> Any? {
    /**
     * Same rule as the key: the index must be valid for items, and the type is derived from the
     * day rather than its position.
     */
    override fun invoke(it: Int): Any? = contentType(items[it])
}
