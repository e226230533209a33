/*
 * Lists two grouping choices: by class or by date.
 */
package com.ralvavik.school.features.studentexcuse.presentation

enum class AbsenceGroupBy { Class, Date }
