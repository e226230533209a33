package com.ralvavik.school.features.weeklyreport.data.repository

import com.ralvavik.school.features.weeklyreport.data.remote.StudentMarksApi

/**
 * Talks to the student-marks module through [api].
 */
class StudentMarksRepository(val api: StudentMarksApi)
