package com.ralvavik.school.features.feed.presentation

/** A class group for the picker (id + display name). */
data class ClassGroupOption(val id: Int, val name: String)
