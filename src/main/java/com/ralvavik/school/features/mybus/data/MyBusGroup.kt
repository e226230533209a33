/*
 * Driver, vehicle and student details of one bus group, for kotlinx.serialization.
 */
package com.ralvavik.school.features.mybus.data

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so missing keys decode to null or an empty student list.
 */
@Serializable
data class MyBusGroup(
    val driverId: Int? = null,
    val driverName: String? = null,
    val driverPhone: String? = null,
    val plate: String? = null,
    val busNumber: String? = null,
    val carType: String? = null,
    val students: List<MyBusStudent> = emptyList(),
)
