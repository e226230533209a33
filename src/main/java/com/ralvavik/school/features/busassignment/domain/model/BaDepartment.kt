package com.ralvavik.school.features.busassignment.domain.model

/** A school department. */
data class BaDepartment(val id: Int, val name: String, val classCount: Int = 0)
