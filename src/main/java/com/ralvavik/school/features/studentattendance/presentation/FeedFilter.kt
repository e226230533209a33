/*
 * Models the class-feed filter choices: everything, today only, or one class or subject by name.
 */
package com.ralvavik.school.features.studentattendance.presentation

/** Class-feed filters. */
sealed interface FeedFilter {
    data object All : FeedFilter
    data object Today : FeedFilter
    data class Class(val name: String) : FeedFilter
    data class Subject(val name: String) : FeedFilter
}
