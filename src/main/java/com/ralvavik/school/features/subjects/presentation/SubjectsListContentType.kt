package com.ralvavik.school.features.subjects.presentation

// Default content type for list items: none.
private val SubjectsListDefaultContentType = { _: SubjectCard? -> null as String? }


/**
 * Content type per item index.
 */
internal class SubjectsListContentType<T : Any>(
    private val contentType: (T) -> Any?,
    private val items: List<T>,
) : (Int) -> Any? {
    /**
     * Index must be within items, the same list the grid counts.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
