package com.ralvavik.school.features.drivertransactions.presentation

import com.ralvavik.school.features.drivertransactions.data.repository.GpsDay

/** Maps an index of [items] to the key of the day at that index. */
private class GpsDayKey(private val key: (GpsDay) -> Any, private val items: List<GpsDay>) : (Int) -> Any {
    /**
     * The index must be valid for items. The key comes from the day itself, so it follows the day
     * when the list shifts.
     */
    override fun invoke(it: Int): Any = key(items[it])
}
