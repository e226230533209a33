/*
 * Serializable type entry pairing a code with an optional label.
 */
package com.ralvavik.school.features.phonereceipts.data

import kotlinx.serialization.Serializable

/**
 * Defaults let decoding succeed when code or label is absent.
 */
@Serializable
data class PrTypeDto(val code: String = "", val label: String? = null)
