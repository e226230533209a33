/*
 * Lists the kinds of failure the certificates screen state can report.
 */
package com.ralvavik.school.features.certificates.presentation

enum class ErrorCode {
    NO_USER,
    NO_INTERNET,
    SERVER_ERROR,
    UNKNOWN
}
