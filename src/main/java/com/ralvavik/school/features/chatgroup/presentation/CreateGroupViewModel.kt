/*
 * Drives the create-group screen from one `StateFlow` of `CreateGroupUiState` that every action
 * updates. Start-up reads the session user and then loads that user's schools and the current
 * school's departments and classes. `rebuild` turns the cached classes and the chosen department
 * and kind into collapsible sections. Opening a section, ticking a whole section or bulk-selecting
 * fetches its people on demand. A search replaces the sections with a single result section. The
 * selection is kept twice, as a set of user ids and as a list of `PotentialFriend`, and each
 * change updates both. `create` sends the name, description and ids to the group repository.
 */
package com.ralvavik.school.features.chatgroup.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.features.chatgroup.data.DirClass
import com.ralvavik.school.features.chatgroup.data.DirectoryKind
import com.ralvavik.school.features.chatgroup.data.DirectoryPerson
import com.ralvavik.school.features.chatgroup.data.SchoolDirectoryRepository
import com.ralvavik.school.features.chatgroup.data.repository.ChatGroupRepository
import com.ralvavik.school.features.friends.data.repository.FriendshipRepository
import com.ralvavik.school.features.friends.domain.model.PotentialFriend
import com.ralvavik.school.features.transportcommon.data.TransportCommonRepository
import com.ralvavik.school.network.ApiResult
import com.ralvavik.school.session.SessionManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Create-group flow (school browser): the school → department → class/staff tree
 * is browsed to pick the group's members.
 *  - school switcher when the user has several schools;
 *  - respects the department allow-list (a single allowed department is
 *    picked automatically);
 *  - "select all" adds everyone in the shown sections.
 */
@HiltViewModel
class CreateGroupViewModel @Inject constructor(
    private val groupRepo: ChatGroupRepository,
    private val userRepo: FriendshipRepository,
    private val dirRepo: SchoolDirectoryRepository,
    private val commonRepo: TransportCommonRepository,
    private val session: SessionManager,
) : ViewModel() {

    /**
     * All mutations go through `update`, so each change is a copy of the whole state and
     * concurrent coroutines don't overwrite one another's fields.
     */
    private val _state = MutableStateFlow(CreateGroupUiState())
    val state: StateFlow<CreateGroupUiState> = _state.asStateFlow()

    /**
     * Holds the debounced search so that each new query cancels the one still waiting or running.
     */
    private var searchJob: Job? = null

    // Per-school class cache, so switching department doesn't re-fetch.
    private val classesBySchool = mutableMapOf<Int, List<DirClass>>()

    /**
     * The two loads are separate coroutines and run concurrently, so the school list and the
     * department tree may arrive in either order.
     */
    init {
        viewModelScope.launch {
            val me = session.currentUser()
            // With no session user nothing is loaded, and the ids stay at their defaults.
            if (me == null) { _state.update { it.copy(error = "Not logged in") }; return@launch }
            // The ids must be in state before the loads start, because `loadSkeleton` reads
            // `myUserId` and `schoolId` back from the state.
            _state.update { it.copy(myUserId = me.id, mySchoolId = me.schoolId, schoolId = me.schoolId) }
            loadSchools(me.id, me.schoolId)
            loadSkeleton(me.schoolId)
        }
    }

    // ── Input ───────────────────────────────────────────────────────

    fun setName(s: String) = _state.update { it.copy(name = s) }
    fun setDescription(s: String) = _state.update { it.copy(description = s) }

    // ── School switcher ─────────────────────────────────────────────

    private fun loadSchools(userId: Int, home: Int) = viewModelScope.launch {
        // The cached list is shown first and the network list then replaces it; a failing or empty
        // result is ignored, so the previous list stays.
        runCatching { commonRepo.cachedSchools(userId) }.getOrNull()?.takeIf { it.isNotEmpty() }?.let { s ->
            _state.update { it.copy(schools = s) }
        }
        runCatching { commonRepo.schools(userId) }.getOrNull()?.takeIf { it.isNotEmpty() }?.let { list ->
            _state.update { it.copy(schools = list) }
            // The viewed school is kept if the fresh list still contains it; otherwise the
            // view falls back to the home school and its tree is reloaded.
            if (list.none { s -> s.id == _state.value.schoolId }) setSchool(home)
        }
    }

    /** Departments + classes for [schoolId], cache-first. Applies the dept-scope allow-list. */
    private fun loadSkeleton(schoolId: Int) = viewModelScope.launch {
        _state.update { it.copy(skeletonLoading = true, dirError = null) }
        // The cached classes fill the map at once, and the network result at the later step
        // overwrites them; if both fail, any entry from an earlier load of this school remains.
        runCatching { dirRepo.cachedClasses(schoolId) }.getOrNull()?.let { classesBySchool[schoolId] = it }
        val allDepts = runCatching { commonRepo.departments(schoolId) }.getOrNull() ?: emptyList()
        // A non-null allow-list limits the user to those departments; an empty one means none.
        val allowed = dirRepo.allowedDepartments(schoolId, _state.value.myUserId)
        // Example: departments with ids 1, 2 and 3 and an allow-list {2} leave only department 2,
        // so `restricted` becomes true.
        val depts = if (allowed == null) allDepts else allDepts.filter { it.id in allowed }
        runCatching { dirRepo.classes(schoolId) }.getOrNull()?.let { classesBySchool[schoolId] = it }
        val classes = classesBySchool[schoolId]

        // The flag is set only when the allow-list actually removed a department, not merely
        // because a list exists.
        val restricted = allowed != null && depts.size < allDepts.size
        // A load for a school that is no longer viewed leaves the current tree alone.
        if (_state.value.schoolId != schoolId) return@launch
        _state.update { it.copy(
            departments = depts,
            departmentsRestricted = restricted,
            skeletonLoading = false,
            dirError = when {
                // "Couldn't load" appears only when the departments and the classes both came back
                // empty or failed.
                allDepts.isEmpty() && classes == null -> "Couldn't load the school"
                // Departments loaded but all filtered out means the user may not see any of them.
                depts.isEmpty() && allDepts.isNotEmpty() -> "No department access in this school"
                else -> null
            },
        ) }
        // A single visible department is selected automatically, and `setDepartment` rebuilds the
        // sections; otherwise the sections are rebuilt for the current department, if any.
        val home = depts.singleOrNull()
        if (home != null) setDepartment(home.id) else rebuild()
    }

    /** Switching school resets the department and rebuilds the whole tree. */
    fun setSchool(id: Int) {
        // Choosing the school already viewed does nothing and reloads nothing.
        if (id == _state.value.schoolId) return
        _state.update { it.copy(
            schoolId = id,
            departments = emptyList(),
            sections = emptyList(),
            openSections = emptySet(),
            departmentId = null,
            dirError = null,
        ) }
        // If the user switches again before this load ends, its result is dropped by the school
        // check inside `loadSkeleton`.
        loadSkeleton(id)
    }

    // ── Department + kind ───────────────────────────────────────────

    fun setDepartment(id: Int?) {
        // Open keys are cleared because the section keys change with the department.
        if (id == _state.value.departmentId) return
        _state.update { it.copy(departmentId = id, openSections = emptySet()) }
        rebuild()
    }

    /**
     * The kind picks between one section per class (`STUDENT`) and a single staff section for the
     * department.
     */
    fun setKind(k: DirectoryKind) {
        if (k == _state.value.kind) return
        _state.update { it.copy(kind = k, openSections = emptySet()) }
        rebuild()
    }

    /** Build collapsible sections for the selected department + kind, preserving loaded people. */
    private fun rebuild() {
        // Sections whose key already exists are reused from `prev`, so people that were loaded and
        // any loading flags survive a rebuild.
        val s = _state.value
        val prev = s.sections.associateBy { it.key }
        val dept = s.departmentId
        // With no department selected, the tree is empty.
        val sections = if (dept == null) emptyList() else {
            val deptName = s.departments.find { it.id == dept }?.name
            // Classes are ordered by the number before the first '-', then by label; for example
            // "9-B", "10-A" and "Prep" sort as 9, 10, then "Prep", which is last because it has no
            // number.
            if (s.kind == DirectoryKind.STUDENT) {
                (classesBySchool[s.schoolId] ?: emptyList())
                    .filter { it.departmentId == dept }
                    .sortedWith(compareBy({ it.label.substringBefore('-').toIntOrNull() ?: Int.MAX_VALUE }, { it.label }))
                    .map { cls ->
                        prev["c:${cls.id}"] ?: DirectorySection(
                            "c:${cls.id}", cls.id, cls.label, withSchool(deptName, s.schools.find { it.id == s.schoolId }?.name),
                        )
                    }
            } else {
                // The staff section is keyed by department id, with the department name or "—" as
                // its title.
                val key = "d:$dept"
                listOf(prev[key] ?: DirectorySection(key, dept, deptName ?: "—", s.schools.find { it.id == s.schoolId }?.name))
            }
        }
        _state.update { it.copy(sections = sections) }
    }

    // ── Expansion → lazy load ───────────────────────────────────────

    fun toggleSection(key: String) {
        // Collapsing only hides the section and keeps its people; only opening starts a load.
        val open = _state.value.openSections
        if (key in open) { _state.update { it.copy(openSections = open - key) }; return }
        _state.update { it.copy(openSections = open + key) }
        load(key)
    }

    private fun load(key: String) {
        // Repeated toggles don't refetch a section that is loaded or still loading.
        val section = _state.value.sections.find { it.key == key } ?: return
        if (section.loaded || section.loading) return
        patch(key) { it.copy(loading = true) }
        viewModelScope.launch {
            // The school is captured when the load starts, while the kind is read again for each
            // of the two fetches.
            val schoolId = _state.value.schoolId
            runCatching {
                // Cached people are shown immediately and mark the section loaded, then the
                // network fetch refreshes them.
                if (_state.value.kind == DirectoryKind.STUDENT) dirRepo.cachedClassMembers(section.id)
                else dirRepo.cachedStaff(schoolId, section.id)
            }.getOrNull()?.takeIf { it.isNotEmpty() }?.let { cached ->
                patch(key) { it.copy(people = cached, loaded = true) }
            }
            val fresh = runCatching {
                if (_state.value.kind == DirectoryKind.STUDENT) dirRepo.classMembers(schoolId, section.id)
                else dirRepo.staff(schoolId, section.id)
            }.getOrNull()
            // Example: three cached people and a failed fetch leave those three with `loaded`
            // true; if both fail, the section stays unloaded and opening it again retries.
            // `loading` is cleared in every case.
            patch(key) { it.copy(people = fresh ?: it.people, loaded = fresh != null || it.loaded, loading = false) }
        }
    }

    /**
     * Only the section with this key in the current state is changed; if a rebuild or a search has
     * removed it, the patch has no effect.
     */
    private fun patch(key: String, f: (DirectorySection) -> DirectorySection) {
        _state.update { s -> s.copy(sections = s.sections.map { if (it.key == key) f(it) else it }) }
    }

    // ── Search (scope = viewed school) ──────────────────────────────

    fun setSearch(q: String) {
        _state.update { it.copy(search = q) }
        searchJob?.cancel()
        // A blank query restores the tree. If a search result had replaced it, the rebuilt
        // sections start unloaded and are fetched again when opened.
        if (q.isBlank()) {
            _state.update { it.copy(searching = false) }
            rebuild()
            return
        }
        searchJob = viewModelScope.launch {
            // A 250 ms debounce: cancelling during the delay means no request is sent.
            delay(250)
            _state.update { it.copy(searching = true) }
            val me = _state.value.myUserId
            val school = _state.value.schoolId
            val term = q.trim()
            val result = userRepo.searchPeopleEverywhere(me, school, term)
            // Any non-success gives an empty result. Only `ApiResult.Error` sets an error message;
            // other outcomes clear it.
            val results = (if (result is ApiResult.Success) result.data else null) ?: emptyList()
            // The result is one section that is already loaded, with id 0 and the term as its
            // title, and it is opened at once.
            val section = DirectorySection("search", 0, term, null, results, true)
            _state.update { it.copy(
                searching = false,
                error = (result as? ApiResult.Error)?.message,
                sections = listOf(section), openSections = setOf("search"),
            ) }
        }
    }

    // ── Selection (person-level) ────────────────────────────────────

    fun togglePerson(p: DirectoryPerson) {
        // Membership is checked on the id set, and the user list is filtered or appended in the
        // same update so the two stay in step.
        _state.update { s ->
            if (p.userId in s.selectedUserIds)
                s.copy(selectedUserIds = s.selectedUserIds - p.userId, selectedUsers = s.selectedUsers.filter { it.userId != p.userId })
            else
                s.copy(selectedUserIds = s.selectedUserIds + p.userId, selectedUsers = s.selectedUsers + p.asPotentialFriend())
        }
    }

    /**
     * Removes by id alone, for callers that hold no `DirectoryPerson`.
     */
    fun removeUser(userId: Int) {
        _state.update { it.copy(
            selectedUserIds = it.selectedUserIds - userId,
            selectedUsers = it.selectedUsers.filter { u -> u.userId != userId },
        ) }
    }

    /** Tick / untick a whole group at once (per-group select-all). */
    fun toggleSectionMembers(section: DirectorySection) = viewModelScope.launch {
        // An unloaded section is fetched first so its members can be ticked.
        val people = if (section.loaded) section.people else {
            val schoolId = _state.value.schoolId
            val fetched = runCatching {
                if (_state.value.kind == DirectoryKind.STUDENT) dirRepo.classMembers(schoolId, section.id)
                else dirRepo.staff(schoolId, section.id)
            }.getOrNull() ?: return@launch
            patch(section.key) { it.copy(people = fetched, loaded = true, loading = false) }
            fetched
        }
        // Example: section ids [4, 5] with the selection {4, 5, 9} become {9}; with the selection
        // {4}, only 5 is added. An empty section falls to the add branch and adds nobody.
        val ids = people.map { it.userId }
        _state.update { s ->
            if (ids.isNotEmpty() && s.selectedUserIds.containsAll(ids)) {
                s.copy(
                    selectedUserIds = s.selectedUserIds - ids.toSet(),
                    selectedUsers = s.selectedUsers.filter { it.userId !in ids },
                )
            } else {
                val fresh = people.filter { it.userId !in s.selectedUserIds }
                s.copy(
                    selectedUserIds = s.selectedUserIds + fresh.map { it.userId },
                    selectedUsers = s.selectedUsers + fresh.map { it.asPotentialFriend() },
                )
            }
        }
    }

    /** Bulk-select everyone in the shown sections, loading the sections that aren't loaded yet. */
    fun selectAllShown() = viewModelScope.launch {
        // A bulk run that is already active makes further taps do nothing.
        if (_state.value.bulkBusy) return@launch
        _state.update { it.copy(bulkBusy = true) }
        val schoolId = _state.value.schoolId
        val isStudent = _state.value.kind == DirectoryKind.STUDENT
        // `coroutineScope` waits for every parallel section fetch before the selection is
        // committed. A section whose fetch fails stays unloaded and contributes only the people it
        // already holds.
        coroutineScope {
            // Only sections present when the run starts are fetched.
            _state.value.sections.filter { !it.loaded }.forEach { sec ->
                launch {
                    val people = runCatching {
                        if (isStudent) dirRepo.classMembers(schoolId, sec.id) else dirRepo.staff(schoolId, sec.id)
                    }.getOrNull()
                    if (people != null) patch(sec.key) { it.copy(people = people, loaded = true, loading = false) }
                }
            }
        }
        _state.update { it.copy(bulkBusy = false) }

        // Commit every loaded person that isn't selected yet.
        val all = _state.value.sections.flatMap { it.people }
        val fresh = all.filter { it.userId !in _state.value.selectedUserIds }
        _state.update { s -> s.copy(
            selectedUserIds = s.selectedUserIds + fresh.map { it.userId },
            selectedUsers = s.selectedUsers + fresh.map { it.asPotentialFriend() },
        ) }
    }

    /**
     * Both views of the selection are emptied together.
     */
    fun clearSelection() = _state.update { it.copy(selectedUserIds = emptySet(), selectedUsers = emptyList()) }

    /** Converts a DirectoryPerson to the PotentialFriend shape kept in the selection. */
    private fun DirectoryPerson.asPotentialFriend() = PotentialFriend(
        userId = userId, fullName = fullName, role = role,
        isFriend = false, pendingFromMe = false, pendingForMe = false,
    )

    // ── Create ──────────────────────────────────────────────────────

    fun create() {
        // The request uses this snapshot, so edits made after tapping don't change what is sent.
        val s = _state.value
        if (!s.canCreate) return
        // The earlier error is cleared and `creating` is set until the result arrives.
        _state.update { it.copy(creating = true, error = null) }
        viewModelScope.launch {
            // The group is created for the user's home school (`mySchoolId`), not for the school
            // being viewed. A blank description is sent as null.
            val result = groupRepo.createGroupWithFriends(
                creatorId = s.myUserId,
                schoolId = s.mySchoolId,
                name = s.name,
                description = s.description.ifBlank { null },
                memberIds = s.selectedUserIds.toList(),
            )
            _state.update {
                // Any result that is neither success nor error only clears `creating`.
                when (result) {
                    is ApiResult.Success -> it.copy(creating = false, createdGroupId = result.data)
                    is ApiResult.Error -> it.copy(creating = false, error = result.message)
                    else -> it.copy(creating = false)
                }
            }
        }
    }
}
