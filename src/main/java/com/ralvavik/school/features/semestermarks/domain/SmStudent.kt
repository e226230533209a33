package com.ralvavik.school.features.semestermarks.domain

import java.math.BigDecimal

/** 학생 행. */
data class SmStudent(val studentId: Int, val name: String, val imageUrl: String?, val exempt: Boolean, val exemptText: String?, val values: Map<String, String?>, val total: BigDecimal?)
