package com.ralvavik.school.features.livelesson.presentation

/**
 * An ephemeral message for the screen host to surface ŌĆö either a flat
 * English fallback, or a texts key the caller resolves.
 *
 * [nonce] makes two otherwise-identical notices still compare unequal as a
 * Compose `State` value, so re-emitting the same message always re-triggers
 * whatever `LaunchedEffect(notice)` consumes it.
 */
data class LlNotice(
    val textsName: String?,
    val key: String?,
    val english: String,
    val nonce: Long = System.nanoTime(),
)
