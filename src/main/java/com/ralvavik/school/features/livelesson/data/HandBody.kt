package com.ralvavik.school.features.livelesson.data

import kotlinx.serialization.Serializable

/** Request body for raising or lowering a hand. */
@Serializable internal data class HandBody(val up: Boolean)
