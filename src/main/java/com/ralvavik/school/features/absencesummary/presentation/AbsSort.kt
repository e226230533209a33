/*
 * Three sort orders: absences descending, excuses descending, or name ascending.
 */
package com.ralvavik.school.features.absencesummary.presentation

enum class AbsSort { AbsentDesc, ExcusesDesc, NameAsc }
