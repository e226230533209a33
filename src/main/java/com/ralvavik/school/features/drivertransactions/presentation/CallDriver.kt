package com.ralvavik.school.features.drivertransactions.presentation

/** Where to dial: the driver's name and phone numbers. */
data class CallDriver(val driverId: Int, val name: String, val phones: List<String?>)
