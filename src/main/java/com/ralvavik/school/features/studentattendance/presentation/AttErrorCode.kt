/*
 * Names four failure kinds: no user, no connection, server error, unknown.
 */
package com.ralvavik.school.features.studentattendance.presentation

enum class AttErrorCode {
    NO_USER,
    NO_INTERNET,
    SERVER_ERROR,
    UNKNOWN,
}
