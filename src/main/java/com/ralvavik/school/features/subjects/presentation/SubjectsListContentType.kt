package com.ralvavik.school.features.subjects.presentation

// Default content type for list items: none.
private val SubjectsListContentType = { _: SubjectCard? -> null as String? }
