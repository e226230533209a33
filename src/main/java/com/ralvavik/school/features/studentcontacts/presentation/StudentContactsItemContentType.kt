/*
 * Turns a per-contact content-type function into an index lookup over a fixed contact list, for
 * index-based lazy list callbacks.
 */
package com.ralvavik.school.features.studentcontacts.presentation

import com.ralvavik.school.features.studentcontacts.domain.model.StudentContact

private class StudentContactsItemContentType(
    private val contentType: (StudentContact) -> Any?,
    private val items: List<StudentContact>,
) : (Int) -> Any? {
    /**
     * An index outside the bounds of items throws instead of returning null.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
