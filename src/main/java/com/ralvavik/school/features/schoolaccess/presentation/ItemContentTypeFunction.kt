package com.ralvavik.school.features.schoolaccess.presentation

import com.ralvavik.school.features.schoolaccess.data.SchoolGrant

/** Maps a list index to the content type of the grant at that index. */
private class ItemContentTypeFunction(
    private val contentType: (SchoolGrant) -> Any?,
    private val items: List<SchoolGrant>,
) : (Int) -> Any? {
    /**
     * The index must lie within items, or the lookup throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
