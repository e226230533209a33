package com.ralvavik.school.features.teacherclasssessions.presentation

/**
 * Action of the weeks list rows: variant 0 clears the search query,
 * any other variant reloads the weeks.
 */
internal class WeeksSearchAction(
    private val model: ClassSessionWeeksViewModel,
    private val classId: Int,
) : () -> Unit {
    override fun invoke() {
        // Variant 0 is what the search panel passes, so it only empties the query.
        if (classId != 0) model.load() else model.setQuery("")
    }
}
