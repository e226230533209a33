/*
 * Each event carries either plain text or a key with fallback text.
 */
package com.ralvavik.school.features.teacherplan.presentation

sealed interface PlanEvent {
    data class Text(val text: String) : PlanEvent
    data class Key(val key: String, val fallback: String) : PlanEvent
}
