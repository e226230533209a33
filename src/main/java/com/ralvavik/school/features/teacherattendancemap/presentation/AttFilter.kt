/*
 * Six filter choices for attendance rows; the enum carries no matching logic.
 */
package com.ralvavik.school.features.teacherattendancemap.presentation

enum class AttFilter { All, Inside, Outside, NoGps, NotOut, Late }
