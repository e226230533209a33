/*
 * Adapts a per-driver content-type function to an index lookup, returning
 * contentType(items[index]); an index outside items throws.
 */
package com.ralvavik.school.features.driverlivetracking.presentation

import com.ralvavik.school.features.driverlivetracking.domain.model.DriverLive

private class ContentTypeAtIndex(
    private val contentType: (DriverLive) -> Any?,
    private val items: List<DriverLive>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
