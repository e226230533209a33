/*
 * Key function that returns null for every item it receives.
 */
package com.ralvavik.school.features.teacherplan.presentation

private class DefaultItemKey : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
