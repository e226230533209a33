/*
 * Names the error kinds the receipts presentation code tells apart.
 */
package com.ralvavik.school.features.receipts.presentation

enum class ErrorCode { NO_USER, NO_INTERNET, SERVER_ERROR, UNKNOWN }
