/*
 * Defines three fixed error values, NoUser, NoInternet and Server, as one enum type.
 */
package com.ralvavik.school.features.driverlivetracking.presentation

enum class DriverLiveError { NoUser, NoInternet, Server }
