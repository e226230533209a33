/*
 * Four live states as bare enum constants, carrying no data or behaviour.
 */
package com.ralvavik.school.features.driverlivetracking.presentation

enum class LiveStatus { Moving, Parked, Stale, NoFix }
