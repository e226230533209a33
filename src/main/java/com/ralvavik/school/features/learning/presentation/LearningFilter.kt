package com.ralvavik.school.features.learning.presentation

/** Audience filter state. ALL = no filter. */
enum class LearningFilter { ALL, EMPLOYEES, STUDENTS }
