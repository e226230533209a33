/*
 * A single shared function that returns null for any item.
 */
package com.ralvavik.school.features.learning.presentation

object LearningNullItemFunction : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
