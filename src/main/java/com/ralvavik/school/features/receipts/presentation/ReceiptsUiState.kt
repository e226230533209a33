/*
 * Immutable snapshot of the receipts screen: a loading flag, the loaded receipt, and an optional
 * error code with its message.
 */
package com.ralvavik.school.features.receipts.presentation

import com.ralvavik.school.features.receipts.domain.model.FullReceipt

data class ReceiptsUiState(
    val loading: Boolean = false,
    val data: FullReceipt? = null,
    val errorCode: ErrorCode? = null,
    val errorRaw: String? = null,
)
