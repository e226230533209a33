/*
 * Maps a list index to that contact's string key, so index-based lazy list callbacks can key each
 * row by its contact.
 */
package com.ralvavik.school.features.studentcontacts.presentation

import com.ralvavik.school.features.studentcontacts.domain.model.StudentContact

private class StudentContactsItemKey(
    private val key: (StudentContact) -> String,
    private val items: List<StudentContact>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
