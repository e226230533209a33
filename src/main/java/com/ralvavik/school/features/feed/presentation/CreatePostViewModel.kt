package com.ralvavik.school.features.feed.presentation

import android.net.Uri
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.features.feed.data.PostStage
import com.ralvavik.school.features.feed.data.PostUploadRequest
import com.ralvavik.school.features.feed.data.PostUploader
import com.ralvavik.school.features.feed.data.remote.FeedClassGroupDto
import com.ralvavik.school.features.feed.data.remote.FeedTargetsApi
import com.ralvavik.school.features.feed.data.repository.FeedRepository
import com.ralvavik.school.features.feed.domain.model.MentionUser
import com.ralvavik.school.features.feed.domain.model.PollSpec
import com.ralvavik.school.features.subjects.data.SubjectsApi
import com.ralvavik.school.network.ApiResult
import com.ralvavik.school.session.SessionManager
import java.time.Instant
import java.time.temporal.ChronoUnit
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

const val POLL_MIN_OPTIONS = 2

/** Upper limit on poll options. */
const val POLL_MAX_OPTIONS = 10

/** Scopes each role may post to; students and parents get none. */
private fun availableScopesFor(userTypeName: String): List<FeedScope> = when {
    // Student and Parent are checked first, so a name that also contains Teacher or Admin gets no
    // scopes.
    userTypeName.contains("Student", true) || userTypeName.contains("Parent", true) ->
        emptyList()
    userTypeName.contains("Teacher", true) ->
        listOf(FeedScope.CLASS)
    userTypeName.contains("Admin", true) ->
        listOf(FeedScope.SCHOOL)
    else -> emptyList()
}


class CreatePostViewModel @Inject constructor(
    private val session: SessionManager,
    private val postUploader: PostUploader,
    private val subjectsApi: SubjectsApi,
    private val targetsApi: FeedTargetsApi,
    private val repo: FeedRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(CreatePostUiState())
    val state: StateFlow<CreatePostUiState> = _state.asStateFlow()

    // @-tagging searches mention candidates through the feed repository,
    // scoped to the current user and school.
    private val mentionSearcher = MentionSearcher(viewModelScope) { q ->
        val s = _state.value
        (repo.searchMentionUsers(s.myUserId, s.mySchoolId, q) as? ApiResult.Success)?.data
            ?: emptyList()
    }
    val mentions = mentionSearcher.state

    /** All school-wide class groups; set whenever the school changes. Filtered per dept at post time. */
    private var schoolClassGroups: List<FeedClassGroupDto> = emptyList()

    fun setCaption(v: TextFieldValue) {
        _state.value = _state.value.copy(captionField = v)
        mentionSearcher.onTextChanged(v)
    }

    fun pickMention(user: MentionUser) {
        // No-op unless the caption has an active @-token.
        val token = mentions.value.token ?: return
        val s = _state.value
        _state.value = s.copy(
            captionField = insertMention(s.captionField, token, user),
            mentioned = s.mentioned + (user.userId to user.fullName.trim()),
        )
        mentionSearcher.clear()
    }

    init {
        viewModelScope.launch {
            // Without a user, ids and scopes keep their defaults and only the error is set.
            val user = session.currentUser() ?: run {
                _state.value = _state.value.copy(error = "Not logged in")
                return@launch
            }
            val scopes = availableScopesFor(user.userTypeName)

            _state.value = _state.value.copy(
                myUserId = user.id,
                mySchoolId = user.schoolId,
                myUserTypeName = user.userTypeName,
                availableScopes = scopes,
                scope = scopes.firstOrNull() ?: FeedScope.SCHOOL,
            )

            // Teachers: build class-group options from their assignments.
            if (FeedScope.CLASS in scopes) {
                // Any failure yields no groups, leaving selectedClassGroupId null.
                val classGroups = runCatching {
                    val env = subjectsApi.getAssignmentsByEmployee(user.id)
                    env.data.orEmpty()
                        .filter { it.classGroupId > 0 }
                        .distinctBy { it.classGroupId }
                        .map { a ->
                            val label = if (a.groupName.isNullOrBlank()) {
                                a.className
                            } else {
                                "${a.className} — ${a.groupName}"
                            }
                            ClassGroupOption(id = a.classGroupId, name = label)
                        }
                }.getOrDefault(emptyList())
                _state.value = _state.value.copy(
                    classGroups = classGroups,
                    selectedClassGroupId = classGroups.firstOrNull()?.id,
                )
            }

            // Admins: load "accessible schools". Selection = own school by default,
            // plus other accessible schools so the admin can post on behalf of any
            // school they manage.
            val isAdmin = user.userTypeName.contains("Admin", ignoreCase = true)
            if (isAdmin) {
                val schools = runCatching {
                    targetsApi.accessibleSchools(user.id).data.orEmpty()
                        .map { ClassGroupOption(id = it.id, name = it.name) }
                }.getOrDefault(emptyList())

                // Prefers the admin's own school when it is accessible, then the first accessible
                // one. If the list is empty or failed, it still uses the admin's own id.
                val defaultSchoolId = schools.firstOrNull { it.id == user.schoolId }?.id
                    ?: schools.firstOrNull()?.id
                    ?: user.schoolId

                _state.value = _state.value.copy(
                    schools = schools,
                    selectedSchoolId = defaultSchoolId,
                )

                // Pre-load departments + classGroups for the chosen school.
                loadTargetsForSchool(defaultSchoolId)
            }
        }
    }

    /** Loads the departments & classGroups the admin can target inside the given school. */
    private suspend fun loadTargetsForSchool(schoolId: Int) {
        // Departments and class groups fail independently; either one alone may come back empty.
        val departments = runCatching {
            targetsApi.departments(schoolId).data.orEmpty()
        }.getOrDefault(emptyList())
        // Cache school-wide class groups; the per-scope filter is computed
        // against the selected department at post time.
        val loadedClassGroups = runCatching {
            targetsApi.classGroups(schoolId).data.orEmpty()
        }.getOrDefault(emptyList())
        // A later school pick owns the targets; drop results for a school no longer selected.
        if (_state.value.selectedSchoolId != schoolId) return
        schoolClassGroups = loadedClassGroups

        val deptOptions = buildList {
            // Always present, even when the departments call fails, so the picker is never empty
            // and id 0 stays a valid selection.
            add(ClassGroupOption(id = 0, name = "Whole school"))
            departments.forEach { add(ClassGroupOption(id = it.id, name = it.name)) }
        }

        _state.value = _state.value.copy(
            departments = deptOptions,
            selectedDepartmentId = 0,
        )
    }

    fun setPollEnabled(on: Boolean) {
        _state.value = _state.value.copy(pollEnabled = on)
    }

    /** Clamped to 200 characters. */
    fun setPollQuestion(q: String) {
        _state.value = _state.value.copy(pollQuestion = q.take(200))
    }

    /** Options are clamped to 80 characters. */
    fun setPollOption(index: Int, text: String) {
        val opts = _state.value.pollOptions.toMutableList()
        if (index !in opts.indices) return
        opts[index] = text.take(80)
        _state.value = _state.value.copy(pollOptions = opts)
    }

    fun addPollOption() {
        val opts = _state.value.pollOptions
        // At most 10 options; new ones start blank.
        if (opts.size >= 10) return
        _state.value = _state.value.copy(
            pollOptions = opts + "",
        )
    }

    fun removePollOption(index: Int) {
        val s = _state.value
        val opts = s.pollOptions.toMutableList()
        // A poll always keeps at least two options.
        if (index !in opts.indices || opts.size <= 2) return
        opts.removeAt(index)
        // Keep a still-valid quiz answer key pointing at the same option.
        val correct = s.pollCorrectIndex?.let {
            when {
                it == index -> null
                it > index -> it - 1
                else -> it
            }
        }
        _state.value = s.copy(pollOptions = opts, pollCorrectIndex = correct)
    }

    /** Ignored while quiz mode is on (single-choice only). */
    fun setPollAllowMultiple(on: Boolean) {
        // Reads quiz mode at call time. Turning quiz off later does not restore an earlier
        // multi-choice request.
        _state.value = _state.value.copy(
            pollAllowMultiple = on && !_state.value.pollIsQuiz,
        )
    }

    fun setPollEnd(end: PollEnd) {
        _state.value = _state.value.copy(pollEnd = end)
    }

    /** Switching modes clears cross-mode state; quiz forces single-choice. */
    fun setPollQuiz(on: Boolean) {
        // Turning quiz on keeps any existing answer key; turning it off clears it.
        val s = _state.value
        _state.value = s.copy(
            pollIsQuiz = on,
            pollCorrectIndex = if (on) s.pollCorrectIndex else null,
            pollAllowMultiple = if (on) false else s.pollAllowMultiple,
        )
    }

    fun setPollCorrectIndex(index: Int) {
        // Out-of-range indices are ignored.
        if (index !in _state.value.pollOptions.indices) return
        _state.value = _state.value.copy(pollCorrectIndex = index)
    }

    fun setPollAnonymous(on: Boolean) {
        _state.value = _state.value.copy(pollAnonymous = on)
    }

    fun setScope(s: FeedScope) {
        // Only scopes offered to this user can be selected.
        if (s !in _state.value.availableScopes) return
        _state.value = _state.value.copy(scope = s)
    }

    fun setClassGroup(id: Int) {
        _state.value = _state.value.copy(selectedClassGroupId = id)
    }

    fun setSchool(id: Int) {
        // The department resets before the reload starts, so a department from the old school is
        // never posted while the new options load.
        _state.value = _state.value.copy(selectedSchoolId = id, selectedDepartmentId = 0)
        // Reload department and class-group options for the newly picked school.
        viewModelScope.launch { loadTargetsForSchool(id) }
    }

    fun setDepartment(id: Int) {
        _state.value = _state.value.copy(selectedDepartmentId = id)
    }

    fun addMedia(uris: List<Uri>) {
        // Merge with the current picks, drop duplicates and cap at 10.
        if (uris.isEmpty()) return
        // Existing picks come first and distinct keeps first occurrences, so past the cap the
        // newest picks are dropped. With 8 picked and 5 new, only the first 2 new survive.
        val merged = (_state.value.pickedMedia + uris).distinct().take(10)
        _state.value = _state.value.copy(pickedMedia = merged)
    }

    fun removeMediaAt(index: Int) {
        val cur = _state.value.pickedMedia.toMutableList()
        if (index !in cur.indices) return
        cur.removeAt(index)
        _state.value = _state.value.copy(pickedMedia = cur)
    }

    fun post() {
        val s = _state.value
        if (!s.canPost) return

        // Compose final scope + target IDs from the state.
        // - Posting to Class → class visibility with the selected class group
        // - Admin posting to a Department → class visibility with ALL class groups in that dept
        // - Admin posting to Whole School → school visibility, no scope IDs
        var targetSchoolId = s.mySchoolId
        var postedVisibility: String = s.scope.backend
        var postedScopeIds: List<Int>? = null

        // No else branch. Other scopes, and SCHOOL for non-admins, keep the chosen scope's backend
        // value with null scope ids and the user's own school.
        when {
            s.scope == FeedScope.CLASS -> {
                postedVisibility = FeedScope.CLASS.backend
                // With no group selected this sends an empty list, not null.
                postedScopeIds = listOfNotNull(s.selectedClassGroupId)
            }
            s.scope == FeedScope.SCHOOL && s.isAdmin -> {
                targetSchoolId = s.selectedSchoolId ?: s.mySchoolId
                val deptId = s.selectedDepartmentId
                // Department id 0 is the "Whole school" entry, so an admin in that entry keeps
                // school visibility with no scope ids. A department with groups becomes class
                // visibility listing every group in it, e.g. groups 4, 7 and 9.
                if (deptId != 0) {
                    val deptClassIds = schoolClassGroups
                        .filter { it.departmentId == deptId }
                        .map { it.id }
                    if (deptClassIds.isNotEmpty()) {
                        postedVisibility = FeedScope.CLASS.backend
                        postedScopeIds = deptClassIds
                    } else {
                        // No class groups in this department — fall back to
                        // whole-school so the post still lands somewhere.
                        postedVisibility = FeedScope.SCHOOL.backend
                    }
                }
            }
        }

        // Poll payload. Valid-only (refuses to ship a half-built poll).
        val poll = if (s.pollEnabled && s.pollValid) {
            PollSpec(
                question = s.pollQuestion.trim(),
                options = s.pollCleanOptions.take(10),
                allowMultiple = s.pollAllowMultiple && !s.pollIsQuiz,
                endsAt = s.pollEnd.days?.let { Instant.now().plus(it, ChronoUnit.DAYS) },
                isQuiz = s.pollIsQuiz,
                // Answer key as an index into the cleaned option list.
                correctOptionIndex = if (s.pollIsQuiz) s.pollCorrectCleanIndex else null,
                isAnonymous = s.pollAnonymous,
            )
        } else {
            null
        }
        // An empty caption falls back to the poll question, if any.
        val finalCaption = s.caption.trim().ifEmpty { poll?.question.orEmpty() }

        // Hand the upload off to PostUploader and return to the feed immediately.
        postUploader.start(
            PostUploadRequest(
                authorUserId = s.myUserId,
                schoolId = targetSchoolId,
                caption = finalCaption,
                postScope = postedVisibility,
                familyVisibility = if (s.scope == FeedScope.FAMILY) "school" else null,
                audienceClassGroupIds = postedScopeIds,
                mediaUris = s.pickedMedia,
                mentionedUserIds = mentionedIdsIn(s.caption, s.mentioned),
                poll = poll,
            ),
        )

        // Upload progress fields reset here because PostUploader now owns the upload; posted
        // signals the screen to leave.
        _state.value = s.copy(
            posting = false,
            stage = PostStage.NONE,
            uploadPercent = 0,
            error = null,
            posted = true,
        )
    }
}
