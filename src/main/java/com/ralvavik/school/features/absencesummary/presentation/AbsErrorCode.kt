/*
 * A closed set of three error kinds: no user, no internet, and server.
 */
package com.ralvavik.school.features.absencesummary.presentation

enum class AbsErrorCode { NoUser, NoInternet, Server }
