package com.ralvavik.school.features.groupmeeting.domain

// One line in the attendance list
data class GmPerson(val userId: Int, val name: String, val minutes: Int)
