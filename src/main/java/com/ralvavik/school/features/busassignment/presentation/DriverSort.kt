package com.ralvavik.school.features.busassignment.presentation

/**
 * Driver list order: alphabetical, most students first, or fewest first.
 */
enum class DriverSort { Name, Most, Fewest }
