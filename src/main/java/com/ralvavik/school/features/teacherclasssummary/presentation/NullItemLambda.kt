/*
 * Returns null for every item, whatever its value.
 */
package com.ralvavik.school.features.teacherclasssummary.presentation

object NullItemLambda : Function1<Any?, Nothing?> {
    override operator fun invoke(item: Any?): Nothing? = null
}
