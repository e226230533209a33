package com.ralvavik.school.features.weeklyreport.presentation

/** مفاتيح التقييم. */
enum class RatingKey { PARTICIPATION, HOMEWORK, BEHAVIOR, SPEAKING, WRITING, READING, LISTENING }
