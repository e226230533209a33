package com.ralvavik.school.features.semestermarks.domain

/**
 * Semester Marks 반 목록과 홈 카드용 문구·집계.
 */
data class SmClasses(
    /** 반 목록(서버 순서 그대로). */
    val items: List<SmClass>,
    /** 반이 하나라도 있는지. */
    val hasAny: Boolean,
    /** 현재 학기 번호. 없으면 null. */
    val currentTerm: Int?,
    /** 서버가 준 카드 문구. */
    val texts: Map<String, String?>,
    /** 서버가 준 집계 값. */
    val counts: Map<String, Any?>,
    /** 학기 목록. */
    val terms: List<Int>,
)
