package com.ralvavik.school.features.salaryadjustment.presentation

/** Typed, non-visual error codes. */
enum class SaErrorCode { NoUser, NoInternet, Server, Unknown }
