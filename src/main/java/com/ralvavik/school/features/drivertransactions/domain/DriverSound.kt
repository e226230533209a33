/*
 * Holds one sound preset: its labels, two colour values, a wave shape and an ordered list of
 * tones.
 */
package com.ralvavik.school.features.drivertransactions.domain

data class DriverSound(
    val key: String,
    val emoji: String,
    val color: Long,
    val soft: Long,
    val name: String,
    val text: String,
    val wave: Wave,
    val tones: List<Tone>,
    val wide: Boolean,
)
