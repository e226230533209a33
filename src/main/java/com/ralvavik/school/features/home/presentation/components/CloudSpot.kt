/*
 * Immutable value holder of four Float fields and one Int index.
 */
package com.ralvavik.school.features.home.presentation.components

internal data class CloudSpot(
    val xFrac: Float,
    val yFrac: Float,
    val rxFrac: Float,
    val colorIdx: Int,
    val phaseOff: Float,
)
