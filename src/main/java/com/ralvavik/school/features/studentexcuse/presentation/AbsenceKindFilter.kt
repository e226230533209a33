/*
 * Lists four filter choices: All, plus single-letter kinds N, R, M.
 */
package com.ralvavik.school.features.studentexcuse.presentation

enum class AbsenceKindFilter { All, N, R, M }
