package com.ralvavik.school.features.timetable.presentation

// One pickable entity with its lesson count.
data class PickItem(val id: Int, val name: String, val lessons: Int)
