/*
 * Immutable holder of three Float fields named as shown.
 */
package com.ralvavik.school.features.home.presentation.components

internal data class Star(
    val xFrac: Float,
    val yFrac: Float,
    val radius: Float,
    val phase: Float,
)
