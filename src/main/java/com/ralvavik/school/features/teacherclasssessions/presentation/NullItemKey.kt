package com.ralvavik.school.features.teacherclasssessions.presentation

// Default content type: no item declares one.
object NullItemKey : (Any?) -> Nothing? {

    /**
     * Returns null for every item, so all items share one content type.
     */
    override fun invoke(
        item: Any?,
    ): Nothing? = null
}
