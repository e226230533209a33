/*
 * Error kinds held in the attendance screen state; NONE is the default.
 */
package com.ralvavik.school.features.sessionattendance.presentation

enum class SessionErrorCode { NONE, NO_INTERNET, UNKNOWN, NO_TEACHER }
