package com.ralvavik.school.features.semestermarks.data

import com.ralvavik.school.core.savediary.SaveReceiptDto
import com.ralvavik.school.features.semestermarks.domain.SmTable

/**
 * Semester Marks 저장 결과.
 */
sealed interface SmSave {
    /**
     * 저장 성공. [table]과 [receipt]는 없을 수 있다(null).
     */
    data class Saved(val table: SmTable?, val receipt: SaveReceiptDto?, val httpStatus: Int) : SmSave

    /**
     * 서버가 저장을 거부함. [message]와 [code]는 서버 값 그대로, [errors]는 필드별 오류 맵.
     */
    data class Refused(val message: String?, val code: String?, val errors: Map<String, List<String>>, val httpStatus: Int) : SmSave

    /**
     * 서버 잠금으로 저장되지 않음.
     */
    data class Locked(val message: String?, val httpStatus: Int) : SmSave

    /**
     * 저장 실패. [httpStatus]는 응답이 없으면 null.
     */
    data class NotSaved(val httpStatus: Int?, val result: String) : SmSave

    /**
     * 저장 기능을 쓸 수 없음.
     */
    data object NotAvailable : SmSave
}
