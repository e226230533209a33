package com.ralvavik.school.features.unpaidinstallments.presentation

/**
 * File-private, so other files in this package cannot share this tag.
 */
private const val TAG = "UnpaidInstallVM"
