package com.ralvavik.school.features.classpoints.domain

/** لوحة كاملة. */
data class ClassBoard(val classToday: Int, val students: List<BoardStudent>, val canGive: Boolean, val mine: Boolean, val canSeeAll: Boolean)
