package com.ralvavik.school.features.schoolaccess.presentation

import com.ralvavik.school.features.schoolaccess.data.SchoolGrant

/** Maps a list index to the key of the grant at that index. */
private class ItemKeyFunction(
    private val key: (SchoolGrant) -> Any,
    private val items: List<SchoolGrant>,
) : (Int) -> Any {
    /**
     * Lazy list keys must be unique, so each grant needs a distinct key.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
