/*
 * Bundles a keyed, titled list of students into one group.
 */
package com.ralvavik.school.features.studentexcuse.presentation

data class AbsGroup(val key: String, val title: String, val students: List<AbsStudent>)
