package com.ralvavik.school.features.busassignment.domain.model

/** A selectable school. */
data class BaSchool(val id: Int, val name: String)
