/*
 * Chooses whether the register covers one day or a calendar month.
 */
package com.ralvavik.school.features.attendanceregister.presentation

enum class RegisterMode { Day, Month }
