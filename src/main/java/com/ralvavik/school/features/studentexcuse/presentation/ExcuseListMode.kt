package com.ralvavik.school.features.studentexcuse.presentation

/** Which list the list panel is showing. */
enum class ExcuseListMode { All, ByClass, ByGroup }
