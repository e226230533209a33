/*
 * A driver's id and name, with push readiness that null leaves unknown.
 */
package com.ralvavik.school.features.drivertransactions.presentation

data class SoundTarget(
    val driverId: Int,
    val name: String,
    val pushReady: Boolean?
)
