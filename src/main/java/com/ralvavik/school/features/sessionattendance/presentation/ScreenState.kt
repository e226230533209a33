/*
 * Steps and outcomes of the attendance screen, from loading through class and subject choice to
 * saved.
 */
package com.ralvavik.school.features.sessionattendance.presentation

enum class ScreenState {
    LOADING,

    NO_INTERNET,

    NO_TEACHER,

    UNKNOWN_ERROR,

    NO_ASSIGNMENTS,

    PICK_CLASS,

    PICK_SUBJECT,

    FETCHING_STUDENTS,

    NO_STUDENTS,

    READY,

    SAVED
}
