/*
 * Separates IOException failures (NoInternet) from all other load failures (Server).
 */
package com.ralvavik.school.features.weeklyreportmanager.presentation

enum class WrmErrorCode { NoInternet, Server }
