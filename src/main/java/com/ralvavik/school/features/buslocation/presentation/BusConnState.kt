/*
 * Defines six named connection states for the bus-location presentation layer.
 */
package com.ralvavik.school.features.buslocation.presentation

enum class BusConnState { LIVE, WAITING, OFFLINE, NO_USER, NO_BUS, NO_GPS }
