/*
 * Three named error cases; ordinal() follows the order NoUser, NoInternet, Server.
 */
package com.ralvavik.school.features.teacherclasssummary.presentation

enum class SummaryErrorCode {
    NoUser,
    NoInternet,
    Server
}
