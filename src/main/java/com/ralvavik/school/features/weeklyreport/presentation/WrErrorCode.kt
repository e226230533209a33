package com.ralvavik.school.features.weeklyreport.presentation

/** Typed failure buckets for the weekly report. */
enum class WrErrorCode { NO_USER, NO_INTERNET, SERVER_ERROR, UNKNOWN }
