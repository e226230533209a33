package com.ralvavik.school.features.studentexcuse.presentation

/** Filter applied to the register sheet. */
enum class ExcuseFilter { All, Excused, Absent, Left, Waiting }
