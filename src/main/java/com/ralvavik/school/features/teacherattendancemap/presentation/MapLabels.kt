package com.ralvavik.school.features.teacherattendancemap.presentation

/**
 * Bundles the thirteen display strings into one value.
 */
data class MapLabels(
    val title: String,
    val teacher: String,
    val department: String,
    val checkIn: String,
    val checkOut: String,
    val distanceIn: String,
    val distanceOut: String,
    val late: String,
    val inside: String,
    val outside: String,
    val noGps: String,
    val notOut: String,
    val minutes: String
)
