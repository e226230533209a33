/*
 * Pairs an optional device OS, model and version with a count.
 */
package com.ralvavik.school.features.drivertransactions.data.repository

data class DriverDevice(
    val os: SeenDevice?,
    val model: String?,
    val version: String?,
    val count: Int,
)
