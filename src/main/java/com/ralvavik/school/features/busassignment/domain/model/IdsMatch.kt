package com.ralvavik.school.features.busassignment.domain.model

/** True when both ids are set and equal (a null id matches nothing). */
fun idsMatch(a: Int?, b: Int?): Boolean = a != null && a == b
