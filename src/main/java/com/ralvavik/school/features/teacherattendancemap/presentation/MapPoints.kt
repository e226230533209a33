/*
 * Names three point choices: check-in only, check-out only, or both together.
 */
package com.ralvavik.school.features.teacherattendancemap.presentation

enum class MapPoints {
    CheckIn,
    CheckOut,
    Both
}
