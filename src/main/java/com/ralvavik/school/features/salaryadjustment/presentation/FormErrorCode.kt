package com.ralvavik.school.features.salaryadjustment.presentation

/** Typed, non-visual form error codes. */
enum class FormErrorCode { NoUser, NoInternet, Server, Validation, Unknown }
