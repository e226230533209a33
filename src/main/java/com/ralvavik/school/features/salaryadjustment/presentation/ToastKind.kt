/*
 * Lists the three toast outcomes: success, warning and error.
 */
package com.ralvavik.school.features.salaryadjustment.presentation

enum class ToastKind { Success, Warn, Error }
