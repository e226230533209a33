package com.ralvavik.school.features.home.presentation

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.core.realtime.InboxKind
import com.ralvavik.school.core.realtime.RealtimeEvent
import com.ralvavik.school.core.realtime.RealtimeEvents
import com.ralvavik.school.features.auth.domain.model.User
import com.ralvavik.school.features.birthdays.data.BirthdayRepository
import com.ralvavik.school.features.notifications.data.NotificationRepository
import com.ralvavik.school.features.permissions.PermissionsStore
import com.ralvavik.school.features.profile.domain.repository.ProfileRepository
import com.ralvavik.school.features.teacherclasssessions.data.repository.TeacherClassSessionRepository
import com.ralvavik.school.features.weather.data.remote.OpenMeteoApi
import com.ralvavik.school.session.SessionManager
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.time.LocalDate
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class HomeViewModel @Inject constructor(
    @ApplicationContext private val appContext: Context,
    private val session: SessionManager,
    private val profileRepo: ProfileRepository,
    private val sessionsRepo: TeacherClassSessionRepository,
    private val notificationsRepo: NotificationRepository,
    private val birthdayRepo: BirthdayRepository,
    private val weatherApi: OpenMeteoApi,
    permissionsStore: PermissionsStore,
    private val realtimeEvents: RealtimeEvents
) : ViewModel() {

    /**
     * Lazy, so the preferences file is only opened on first cache read or write.
     */
    private val statsPrefs by lazy {
        appContext.getSharedPreferences("home_stats", Context.MODE_PRIVATE)
    }

    /**
     * Eagerly started so the value is ready for the first frame. It is null until the session
     * emits.
     */
    val user: StateFlow<User?> = session.user
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /**
     * Empty until permissions emit, so no menu cards show before then.
     */
    val menuItems: StateFlow<List<MenuCard>> = permissionsStore.permissions
        .map { menuFromPermissions(it) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    private val _stats = MutableStateFlow(HomeStats())
    val stats: StateFlow<HomeStats> = _stats.asStateFlow()

    private val _featureCounts = MutableStateFlow<Map<String, Int>>(emptyMap())
    val featureCounts: StateFlow<Map<String, Int>> = _featureCounts.asStateFlow()

    /** Debounced badge refresh; a new request cancels the pending one. */
    private var badgeJob: Job? = null

    /**
     * Cancelling first means only the newest request runs. With a 600 ms debounce, a burst of
     * realtime events collapses into one refresh 600 ms after the last event.
     */
    fun refreshBadges(debounceMs: Long = 0L) {
        badgeJob?.cancel()
        badgeJob = viewModelScope.launch {
            if (debounceMs > 0) kotlinx.coroutines.delay(debounceMs)
            // Refresh the total first, then the per-feature badges.
            loadUnreadNotifs()
            loadFeatureCounts()
        }
    }

    private val foregroundObserver = object : DefaultLifecycleObserver {
        override fun onStart(owner: LifecycleOwner) {
            refreshBadges()
        }
    }

    init {
        syncSessionWithFreshProfile()
        refreshStats()
        // Refresh the badges whenever the app returns to the foreground.
        ProcessLifecycleOwner.get().lifecycle.addObserver(foregroundObserver)
        viewModelScope.launch {
            realtimeEvents.events.collect { event ->
                if (event is RealtimeEvent.InboxChanged &&
                    event.kind == InboxKind.NOTIFICATIONS
                ) refreshBadges(debounceMs = 600)
            }
        }
    }

    override fun onCleared() {
        // The process lifecycle outlives this ViewModel. Without removing the observer, it would
        // keep this instance reachable and call refreshBadges after viewModelScope is cancelled.
        ProcessLifecycleOwner.get().lifecycle.removeObserver(foregroundObserver)
        super.onCleared()
    }

    /**
     * Loads the total unread notification count into [stats]. Failures keep
     * the previous value.
     */
    private suspend fun loadUnreadNotifs() {
        val u = session.currentUser()
        val total = runCatching { notificationsRepo.unreadCount(u?.id ?: 0) }
            .getOrNull() ?: return
        _stats.value = _stats.value.copy(unreadNotifs = total)
    }

    /**
     * Per-feature unread breakdown for the menu-card badges (see
     * [NotificationRepository.featureCounts]).
     */
    private suspend fun loadFeatureCounts() {
        val user = session.currentUser() ?: return
        _featureCounts.value = notificationsRepo.featureCounts(user.id)
    }

    /**
     * Opening a feature counts as having seen its notifications: zero its card
     * badge (and subtract from the total) immediately, then mark them read on
     * the server. Scoped by notification type of the route.
     */
    fun onFeatureOpened(route: String) {
        val types = FeatureBadges.typesFor(route)
        // Read the count before the entries are removed below. With no mapped types or nothing to
        // clear, nothing changes and no server call is made.
        val cleared = FeatureBadges.countFor(route, _featureCounts.value)
        if (types.isEmpty() || cleared <= 0) return
        _featureCounts.value = _featureCounts.value - types.toSet()
        _stats.value = _stats.value.copy(
            unreadNotifs = _stats.value.unreadNotifs?.let { (it - cleared).coerceAtLeast(0) }
        )
        viewModelScope.launch {
            val u = session.currentUser() ?: return@launch
            notificationsRepo.markFeatureRead(u.id, types)
            refreshBadges() // re-sync with the server
        }
    }

    fun refreshStats() {
        viewModelScope.launch {
            val u = session.currentUser() ?: return@launch
            // Loads run one after another, so a slow call delays every later card.
            loadTodaySessionsCount(u.schoolId, u.id)
            loadUnreadNotifs()
            loadFeatureCounts()
            loadBirthdays()
            loadWeather()
        }
    }

    private suspend fun loadWeather() {
        runCatching { weatherApi.forecast(DIHOK_LAT, DIHOK_LON) }
            .onSuccess { resp ->
                val temp = resp.current?.temperature ?: return@onSuccess
                // toInt truncates toward zero: 21.8 becomes 21 and -0.5 becomes 0. A failure or
                // missing current reading keeps the previous value.
                _stats.value = _stats.value.copy(weatherTempC = temp.toInt())
            }
    }

    private suspend fun loadTodaySessionsCount(schoolId: Int, userId: Int) {
        // One entry per user per day. Only today's key is ever read back, so older entries go
        // unused.
        val cacheKey = "sessions:$userId:${LocalDate.now()}"
        runCatching { sessionsRepo.getBySchool(schoolId) }
            .onSuccess { all ->
                val today = LocalDate.now()
                val count = all.count { it.userId == userId && it.date == today }
                _stats.value = _stats.value.copy(todaySessions = count, todaySessionsStale = false)
                // Cache today's count under today's key for failed loads later.
                runCatching { statsPrefs.edit().putInt(cacheKey, count).apply() }
            }
            .onFailure {
                // Fall back to today's cached count; leave it null when none
                // is cached rather than showing 0.
                val stale = statsPrefs.takeIf { it.contains(cacheKey) }?.getInt(cacheKey, 0)
                // todaySessionsStale is true only when a cached count is shown; with no cached count
                // it is false.
                _stats.value = _stats.value.copy(
                    todaySessions = stale,
                    todaySessionsStale = stale != null
                )
            }
    }

    private suspend fun loadBirthdays() {
        runCatching { birthdayRepo.today() }
            .onSuccess { list ->
                _stats.value = _stats.value.copy(birthdaysToday = list.size)
            }
    }

    /**
     * Refetch the user's profile and update the persisted session so cards
     * rendering [User.imageUrl] have the latest avatar URL. Silent on
     * failure — the user still sees the cached state.
     */
    private fun syncSessionWithFreshProfile() {
        viewModelScope.launch {
            val current = session.currentUser() ?: return@launch
            profileRepo.getProfile(current.id).onSuccess { fresh ->
                if (fresh.imageUrl != current.imageUrl) {
                    // Only imageUrl is taken from the fresh profile, and the other session fields
                    // are kept. Equal URLs cause no write.
                    session.saveUser(current.copy(imageUrl = fresh.imageUrl))
                }
            }
        }
    }

    companion object {
        /**
         * Weather is always fetched for these fixed coordinates, whatever the user or school.
         */
        private const val DIHOK_LAT = 36.8669
        private const val DIHOK_LON = 42.9885
    }
}
