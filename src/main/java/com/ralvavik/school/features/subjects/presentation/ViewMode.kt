package com.ralvavik.school.features.subjects.presentation

/** "All Subjects" vs "By Class". */
enum class ViewMode { AllSubjects, ByClass }
