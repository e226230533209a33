package com.ralvavik.school.features.unpaidinstallments.presentation

import com.ralvavik.school.features.unpaidinstallments.data.remote.dto.StudentCountDto
import com.ralvavik.school.features.unpaidinstallments.domain.model.UnpaidInstallment

/** The full state the screen renders. **/
data class UnpaidInstallmentsUiState(
    val loading: Boolean = true,
    /** Every row, unfiltered. */
    val all: List<UnpaidInstallment> = emptyList(),
    val query: String = "",
    val matchCount: Int = 0,
    val sort: UnpaidSort = UnpaidSort.BalanceDesc,
    val recent: List<String> = emptyList(),
    val tree: List<DeptNode> = emptyList(),
    val totalBalance: Long = 0L,
    val canViewMoney: Boolean = true,
    val canViewCertificates: Boolean = true,
    val deptCount: Int = 0,
    val allStudents: Int? = null,
    val paidStudents: Int? = null,
    val countsByDept: Map<String, StudentCountDto> = emptyMap(),
    /** Null when there is no error. */
    val errorCode: UnpaidErrorCode? = null,
    val errorRaw: String? = null,
    /** id of the student whose login is in flight (0 = none). */
    val loggingInStudentId: Int = 0,
    /** Message from a failed login, if any. */
    val loginError: String? = null,
    /** True when the list currently shown came from the cache. */
    val fromCache: Boolean = false,
    /** Time the shown data was last updated, if known. */
    val updatedAt: Long? = null
)
