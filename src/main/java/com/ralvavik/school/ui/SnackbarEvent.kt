/*
 * Bundles a message with a SnackbarType and an optional labelled action.
 */
package com.ralvavik.school.ui

data class SnackbarEvent(
    val message: String,
    val type: SnackbarType = SnackbarType.INFO,
    val actionLabel: String? = null,
    val onAction: (() -> Unit)? = null
)
