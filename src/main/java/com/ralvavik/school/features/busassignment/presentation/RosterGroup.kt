package com.ralvavik.school.features.busassignment.presentation

/** Group-by modes for the roster. */
enum class RosterGroup { None, Neighborhood, Class }
