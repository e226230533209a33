package com.ralvavik.school.features.semestermarks.domain

/** 열 정의. key와 label은 서버 값 그대로이며 없을 수 있다. */
data class SmColumn(val column: Int, val key: String?, val label: String?, val max: Int)
