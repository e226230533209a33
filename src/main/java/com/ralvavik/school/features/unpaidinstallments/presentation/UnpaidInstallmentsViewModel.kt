package com.ralvavik.school.features.unpaidinstallments.presentation

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.features.auth.domain.repository.AuthRepository
import com.ralvavik.school.features.unpaidinstallments.data.remote.dto.StudentCountDto
import com.ralvavik.school.features.unpaidinstallments.data.repository.UnpaidInstallmentsRepository
import com.ralvavik.school.features.unpaidinstallments.domain.model.UnpaidInstallment
import com.ralvavik.school.network.ApiResult
import com.ralvavik.school.network.toUserMessage
import com.ralvavik.school.session.SessionManager
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * File-private, so other files in this package cannot share this tag.
 */
private const val TAG = "UnpaidInstallVM"

@HiltViewModel
class UnpaidInstallmentsViewModel @Inject constructor(
    private val repo: UnpaidInstallmentsRepository,
    private val session: SessionManager,
    private val auth: AuthRepository
) : ViewModel() {

    private val _state = MutableStateFlow(UnpaidInstallmentsUiState())
    val state: StateFlow<UnpaidInstallmentsUiState> = _state.asStateFlow()

    init { refresh() }

    /**
     * Shows cached rows first when nothing is on screen yet, then loads through the
     * repository. If the load fails but cached data is available, the cached list is
     * shown instead of an error.
     */
    fun refresh(): Job = viewModelScope.launch {
        val user = session.user.first()
        if (user == null) {
            _state.value = _state.value.copy(loading = false, errorCode = UnpaidErrorCode.NoUser)
            return@launch
        }

        // Paint cached data first so a cold-start offline launch shows something useful
        // before the network round-trip resolves.
        if (_state.value.all.isEmpty()) {
            val cached = repo.getCachedForUser(user.id)
            if (cached != null && cached.first.students.isNotEmpty()) {
                rebuild(
                    cached.first.students,
                    cached.first.canViewMoney,
                    cached.first.canViewCertificates,
                    cached.first.studentCounts,
                    fromCache = true,
                    updatedAt = cached.second
                )
            }
        }

        _state.value = _state.value.copy(loading = true, errorCode = null)
        val r = repo.loadCacheFirst(user.id)
        when {
            r.result != null && r.error == null -> {
                rebuild(
                    r.result.students,
                    r.result.canViewMoney,
                    r.result.canViewCertificates,
                    r.result.studentCounts
                )
            }
            r.fromCache && r.result != null -> {
                // Offline → render the stale list
                Log.w("UnpaidInstallVM", "refresh: offline, showing cache (${r.error?.message})")
                rebuild(
                    r.result.students,
                    r.result.canViewMoney,
                    r.result.canViewCertificates,
                    r.result.studentCounts,
                    fromCache = true,
                    updatedAt = r.updatedAt
                )
            }
            else -> {
                Log.w("UnpaidInstallVM", "refresh: failed ${r.error?.message}")
                // Pick the right semantic error so the UI shows the right copy/icon.
                val code = when (r.error) {
                    is IOException -> UnpaidErrorCode.NoInternet
                    else -> UnpaidErrorCode.Server
                }
                _state.value = _state.value.copy(
                    loading = false,
                    errorCode = code,
                    errorRaw = r.error?.toUserMessage()
                )
            }
        }
    }

    fun setQuery(q: String) { _state.value = applyFilters(_state.value.copy(query = q)) }
    fun setSort(sort: UnpaidSort) { _state.value = applyFilters(_state.value.copy(sort = sort)) }

    fun submitSearch(q: String) {
        val trimmed = q.trim()
        if (trimmed.isBlank()) return
        val updated = _state.value.recent.toMutableList().apply {
            remove(trimmed)
            add(0, trimmed)
            while (size > 6) removeAt(size - 1)
        }
        _state.value = _state.value.copy(recent = updated)
    }
    fun clearRecent() { _state.value = _state.value.copy(recent = emptyList()) }
    fun clearSearch() { setQuery("") }
    fun clearLoginError() { _state.value = _state.value.copy(loginError = null) }

    /**
     * Logs in with the row's stored credentials via AuthRepository.login.
     *
     * [onSuccess] runs when the login succeeds.
     */
    fun loginAs(student: UnpaidInstallment, onSuccess: () -> Unit) {
        if (student.userCode.isBlank() || student.password.isBlank()) {
            _state.value = _state.value.copy(
                loginError = "This student has no login credentials on record."
            )
            return
        }
        if (_state.value.loggingInStudentId != 0) return
        _state.value = _state.value.copy(loggingInStudentId = student.studentId, loginError = null)
        viewModelScope.launch {
            val r = auth.login(student.userCode, student.password)
            _state.value = _state.value.copy(loggingInStudentId = 0)
            when (r) {
                is ApiResult.Success -> onSuccess()
                is ApiResult.Error -> _state.value = _state.value.copy(
                    loginError = r.message.ifBlank { "Login failed." }
                )
                is ApiResult.Loading -> Unit
            }
        }
    }

    // ─── Internal: rebuild hierarchy + apply filter/sort ─────────────────────
    private fun rebuild(
        all: List<UnpaidInstallment>,
        canViewMoney: Boolean,
        canViewCertificates: Boolean,
        studentCounts: List<StudentCountDto>?,
        fromCache: Boolean = false,
        updatedAt: Long? = null
    ) {
        val total = all.sumOf { it.balanceAsLong }
        val countsByDept: Map<String, StudentCountDto> = studentCounts
            ?.groupBy { it.department?.takeIf { d -> d.isNotBlank() } ?: "General" }
            ?.mapValues { (dept, rows) ->
                StudentCountDto(
                    department = dept,
                    totalStudents = rows.sumOf { it.totalStudents },
                    paidStudents = rows.sumOf { it.paidStudents }
                )
            } ?: emptyMap()
        // Distinct depts come from BOTH `all` (debtors) and counts (which can include depts
        // without debtors).
        val distinctDepts = (
            all.map { it.department?.takeIf { d -> d.isNotBlank() } ?: "General" } +
            countsByDept.keys
        ).toSet().size

        // The counts list is optional, so the totals are null when it wasn't returned.
        val s = _state.value.copy(
            loading = false,
            all = all,
            totalBalance = total,
            canViewMoney = canViewMoney,
            canViewCertificates = canViewCertificates,
            deptCount = distinctDepts,
            allStudents = studentCounts?.sumOf { it.totalStudents },
            paidStudents = studentCounts?.sumOf { it.paidStudents },
            countsByDept = countsByDept,
            errorCode = null,
            fromCache = fromCache,
            updatedAt = updatedAt
        )
        _state.value = applyFilters(s)
    }

    private fun applyFilters(s: UnpaidInstallmentsUiState): UnpaidInstallmentsUiState {
        // Tokenize the query:
        //   1. Normalise + trim, then split into whitespace-separated words.
        //   2. AND-together across words; for each word, OR-match across all searchable fields.
        //   3. Digits-only words are matched against digit-stripped phone fields.
        val tokens = norm(s.query).split(Regex("\\s+")).filter { it.isNotBlank() }
        val filtered = if (tokens.isEmpty()) s.all else s.all.filter { it.matches(tokens) }

        // Build dept → class+group buckets, sort each students list immediately
        val byDept: Map<String, Map<String, List<UnpaidInstallment>>> =
            filtered.groupBy { it.department?.takeIf { d -> d.isNotBlank() } ?: "General" }
                .mapValues { (_, rows) -> rows.groupBy { "${it.className}-${it.groupName}" } }
                .toSortedMap() // sorted dept names

        val depts = byDept.entries.map { (deptName, byGroup) ->
            // Each department's class+group sections in alphabetical order
            val groups = byGroup.toSortedMap().map { (key, rawStudents) ->
                val classLabel = rawStudents.first().className
                val groupName = rawStudents.first().groupName
                val sorted = sortStudents(rawStudents, s.sort)
                GroupNode(key = key, className = classLabel, groupName = groupName, students = sorted)
            }
            val groupSubtotal = groups.sumOf { g -> g.students.sumOf { it.balanceAsLong } }
            val studentCount = groups.sumOf { it.students.size }
            val counts = s.countsByDept[deptName]   // join paid counts (case-sensitive match — both come from `department`)
            DeptNode(
                name = deptName,
                groups = groups,
                balance = groupSubtotal,
                studentCount = studentCount,
                allCount = counts?.totalStudents,
                paidCount = counts?.paidStudents
            )
        }
        return s.copy(tree = depts, matchCount = filtered.size)
    }

    private fun sortStudents(rows: List<UnpaidInstallment>, sort: UnpaidSort): List<UnpaidInstallment> = when (sort) {
        UnpaidSort.NameAsc    -> rows.sortedBy { it.fullName }
        UnpaidSort.NameDesc   -> rows.sortedByDescending { it.fullName }
        UnpaidSort.BalanceDesc-> rows.sortedByDescending { it.balanceAsLong }
        UnpaidSort.BalanceAsc -> rows.sortedBy { it.balanceAsLong }
        UnpaidSort.ClassAsc   -> rows.sortedWith(compareBy({ it.className }, { it.groupName }))
    }

    // OR-match each token across all searchable fields of [UnpaidInstallment]. Used by the
    // tokenised query in [applyFilters]. Phone fields are matched against digits-only versions.
    private fun UnpaidInstallment.matches(tokens: List<String>): Boolean {
        val haystacks = listOf(
            norm(fullName),
            norm(externalCode),
            norm(className),
            norm(groupName),
            norm(department.orEmpty()),
            primaryPhone.cleanDigits(),
            secondaryPhone.cleanDigits()
        )
        // Every token must appear in at least one haystack (= "all words match somewhere").
        return tokens.all { tok ->
            val tokDigits = tok.cleanDigits()
            // Only treat the token as digits-only if it consists solely of at least 3 digits.
            val useDigitsMatch = tokDigits.length >= 3 && tokDigits == tok
            haystacks.any { hay ->
                if (useDigitsMatch) hay.contains(tokDigits) else hay.contains(tok)
            }
        }
    }

    // Strip everything that isn't a numeral. Used to compare phone numbers without separators.
    private fun String.cleanDigits(): String {
        val sb = StringBuilder(length)
        for (ch in this) if (ch.isDigit()) sb.append(ch)
        return sb.toString()
    }

    private fun norm(s: String): String = s.lowercase()
        .trim()
        .replace("[\u064B-\u0652]".toRegex(), "")
        .replace("ي", "ی").replace("ك", "ک").replace("ة", "ه")
        .replace("أ", "ا").replace("إ", "ا").replace("آ", "ا").replace("ؤ", "و").replace("ئ", "ی")
}
