package com.ralvavik.school.features.chatgroup.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.core.presence.PresenceRepository
import com.ralvavik.school.features.chatgroup.data.MyClassTeachers
import com.ralvavik.school.features.chatgroup.data.MyClassTeachersRepository
import com.ralvavik.school.features.chatgroup.data.StaffDirectoryRepository
import com.ralvavik.school.features.chatgroup.data.StaffLoad
import com.ralvavik.school.features.chatgroup.data.StaffPerson
import com.ralvavik.school.features.chatgroup.data.StaffSection
import com.ralvavik.school.features.chatgroup.data.VpTeacher
import com.ralvavik.school.session.SessionManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

internal data class StaffUiState(
    val loading: Boolean = false,
    val failed: Boolean = false,
    val query: String = "",
    val people: List<StaffPerson>? = null,
    val sections: List<StaffSection> = emptyList(),
    val departmentCount: Int = 0,
    val myUserId: Int = 0,
    val myClassTeachers: MyClassTeachers? = null,
    val myAll: List<VpTeacher> = emptyList(),
    // « Mes enseignants » filtrés par la recherche.
    val mine: List<VpTeacher> = emptyList(),
    val tab: StaffTab = StaffTab.MINE,
)

@HiltViewModel
class StaffViewModel @Inject internal constructor(
    private val repo: StaffDirectoryRepository,
    private val presence: PresenceRepository,
    private val session: SessionManager,
    private val myClassRepo: MyClassTeachersRepository,
) : ViewModel() {

    private var job: Job? = null

    // Horodatage du dernier chargement réussi de l'annuaire.
    var lastLoadAt: Long = 0L
        private set

    private var probed = false

    private val _state = MutableStateFlow(StaffUiState())
    internal val state: StateFlow<StaffUiState> = _state.asStateFlow()

    internal val available = repo.available

    /** Groupe par enseignant + agrège matières, heures et classes (Mes enseignants). */
    private fun showMine(mt: MyClassTeachers) {
        val s = _state.value
        val byId = mt.classes
            .flatMap { c -> c.teachers.orEmpty().map { c to it } }
            .groupBy { it.second.userId }
        val mine = byId.map { (userId, entries) ->
            val t = entries.first().second
            // Name comes from the first entry and the photo from the first non-null one. Subjects
            // "Maths · Physique" and "maths" give [Maths, Physique], with case-insensitive dedup
            // keeping the first spelling. Lessons stay null only if no entry has a value, e.g. 3
            // and null give 3.
            VpTeacher(
                userId = userId,
                name = t.name.orEmpty(),
                photoUrl = entries.firstNotNullOfOrNull { it.second.photoUrl },
                subjects = entries.flatMap { (_, ct) ->
                    (ct.subject ?: "").split(" · ", "·").map { it.trim() }.filter { it.isNotBlank() }
                }.distinctBy { it.lowercase() },
                lessonsPerWeek = entries.mapNotNull { it.second.lessonsPerWeek }.ifEmpty { null }?.sum(),
                classes = entries.mapNotNull { it.first.className }.distinct(),
                mentorClasses = entries.filter { it.second.isMentor }.mapNotNull { it.first.className }.distinct(),
            )
        }.sortedWith(compareByDescending<VpTeacher> { it.mentorClasses.isNotEmpty() }.thenBy { it.name.lowercase() })
        // rebuild() re-filters the new list with the current query.
        _state.value = s.copy(myClassTeachers = mt, myAll = mine)
        rebuild()
    }

    /** The hub shows the Staff tab to non-students only; they probe the directory. */
    fun sync(enabled: Boolean) {
        if (enabled) probe()
    }

    fun probe() {
        // Runs once per ViewModel; later refreshes go through load().
        if (probed) return
        probed = true
        viewModelScope.launch {
            val myId = session.currentUser()?.id ?: return@launch
            _state.value = _state.value.copy(myUserId = myId)
            repo.cached(myId)?.let { show(it, null) }          // cache → affichage instantané (puis rafraîchi par load())
            myClassRepo.cached(myId)?.let { showMine(it) } // « Mes classes » quasi instantané (cache)
            // Charge toujours, même sans cache.
            load()
        }
    }

    internal fun load() {
        // Only one load at a time; a call while the job (including its child launch below) is
        // active is ignored.
        if (job?.isActive == true) return
        job = viewModelScope.launch {
            val myId = session.currentUser()?.id ?: return@launch
            _state.value = _state.value.copy(loading = true, failed = false, myUserId = myId)

            // « Mes classes » se charge en parallèle, pour ne pas attendre l'annuaire.
            launch {
                // A null result keeps the cached « Mes classes » already shown by probe().
                val myClassTeachers = myClassRepo.load(myId) ?: return@launch   // null → on garde le cache
                showMine(myClassTeachers)
                presence.fetch(myClassTeachers.classes.flatMap { it.teachers.orEmpty().map { t -> t.userId } }.distinct().filterNot { it == myId })
            }

            // Failed sets the error flag only when no list has ever been shown, so a cached
            // directory stays visible. Missing just ends loading and leaves the flag as cleared
            // above.
            when (val r = repo.load(myId)) {
                is StaffLoad.Ok -> {
                    // Set only on success; failures and Missing leave it unchanged.
                    lastLoadAt = System.currentTimeMillis()
                    show(r.people, r.departmentCount)
                    _state.value = _state.value.copy(loading = false)
                    // Présence après l'affichage (ne le bloque pas).
                    presence.fetch(r.people.map { it.userId }.filterNot { it == myId })
                }
                is StaffLoad.Failed -> _state.value = _state.value.copy(
                    loading = false, failed = _state.value.people == null)
                StaffLoad.Missing -> _state.value = _state.value.copy(loading = false)
            }
        }
    }

    /** Recalcule les sections filtrées (sur la liste COMPLÈTE, pour ne jamais « perdre » un membre). */
    private fun rebuild() {
        val s = _state.value
        val base = s.people.orEmpty()
        val q = s.query.trim().lowercase() // filtre insensible à la casse
        // Le nom d'établissement ne s'affiche qu'en multi-école.
        val multiSchool = base.asSequence().map { it.schoolId }.filter { it > 0 }.distinct().count() > 1
        // L'utilisateur courant s'exclut de l'annuaire.
        val display = base.filter { it.userId != s.myUserId }
        // UN bloc par CATÉGORIE (regroupé sur l'id). En multi-école, le label ajoute
        // l'école après la catégorie (« Sciences · École »).
        val sections = display.groupBy { it.departmentId }.map { (id, members) ->
            val proto = members.first()
            // The "—" department is never suffixed with the school.
            val label = if (multiSchool && proto.schoolName != null && proto.departmentName != "—")
                "${proto.departmentName} · ${proto.schoolName}" else proto.departmentName
            // Recherche : si l'en-tête correspond, on montre toute la catégorie ; sinon on
            // filtre les membres (nom / titre / rôle / matière / classes).
            val visible = members.distinctBy { it.userId }.let { all ->
                when {
                    q.isEmpty() -> all
                    label.lowercase().contains(q) -> all
                    else -> all.filter { p ->
                        (listOfNotNull(p.name, p.title, p.role, p.subject) + p.classes)
                            .joinToString(" ").lowercase().contains(q)
                    }
                }
            }
            StaffSection(id, label, visible)
        }.filter { it.people.isNotEmpty() }
        // « Mes enseignants » suit le même champ de recherche (nom / matière / classe).
        val mine = s.myAll.filter { t ->
            q.isEmpty() || t.name.lowercase().contains(q) ||
                t.subjects.any { it.lowercase().contains(q) } ||
                t.classes.any { it.lowercase().replace(" ", "").contains(q.replace(" ", "")) }
        }
        _state.value = s.copy(sections = sections, mine = mine)
    }

    internal fun setQuery(q: String) {
        _state.value = _state.value.copy(query = q)
        rebuild()
    }

    private fun show(people: List<StaffPerson>, departmentCount: Int?) {
        val s = _state.value
        // Même base que la liste (sans l'utilisateur courant) pour un compteur cohérent.
        val myId = s.myUserId
        // The server count wins when given; otherwise count distinct departments without the
        // current user, e.g. me in dept 1 and others in 1 and 2 gives 2.
        val departments = departmentCount ?: people.filter { it.userId != myId }
            .map { it.departmentId }.distinct().size
        _state.value = s.copy(
            failed = false, people = people, departmentCount = departments,
        )
        rebuild()
    }
}
