/*
 * Names the two sort keys for the driver list, name or bus.
 */
package com.ralvavik.school.features.drivers.presentation

enum class DriverListSort { Name, Bus }
