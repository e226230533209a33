package com.ralvavik.school.features.livelesson.presentation

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioManager
import android.os.Build
import android.os.SystemClock
import androidx.arch.core.executor.TaskExecutor
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.extractor.ts.TsUtil
import androidx.media3.extractor.wav.WavHeaderReader
import com.ralvavik.school.features.calls.call.CallHub
import com.ralvavik.school.features.groupmeeting.data.GroupMeetingBackend
import com.ralvavik.school.features.groupmeeting.data.GroupMeetingsLive
import com.ralvavik.school.features.groupmeeting.domain.GmSummary
import com.ralvavik.school.features.livelesson.data.LiveLessonBackend
import com.ralvavik.school.features.livelesson.data.LlAnswer
import com.ralvavik.school.features.livelesson.data.LlEnd
import com.ralvavik.school.features.livelesson.data.LlState
import com.ralvavik.school.features.livelesson.domain.LivePrefill
import com.ralvavik.school.features.livelesson.domain.LlPerson
import com.ralvavik.school.features.livelesson.domain.LlRole
import com.ralvavik.school.features.livelesson.domain.LlTrack
import com.ralvavik.school.features.livelesson.media.LessonAudio
import com.ralvavik.school.features.livelesson.media.LessonMedia
import com.ralvavik.school.localization.TrGlobal
import com.ralvavik.school.localization.trText
import com.ralvavik.school.session.SessionManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull
import org.webrtc.VideoTrack
import java.time.LocalDateTime
import java.util.UUID

/**
 * A live lesson or group meeting, start to finish: open it (or start it), join, bring up the
 * media, and keep the UI state in step with the server.
 */
class LiveLessonViewModel(
    private val context: Context,
    lessons: LiveLessonBackend,
    session: SessionManager,
    private val callHub: CallHub,
    private val groups: GroupMeetingBackend,
    private val groupsLive: GroupMeetingsLive,
) : ViewModel() {

    private var api: LiveLessonBackend = lessons

    private val _state = MutableStateFlow(LiveLessonUiState(me = session.cachedUser?.id ?: 0))
    val state: StateFlow<LiveLessonUiState> = _state.asStateFlow()

    private val audio = LessonAudio(context)

    private val jobs = ArrayList<Job>()
    private var lessonId = 0L

    /** Live media, present once joined and released as the lesson closes. */
    private var media: LessonMedia? = null

    /** Remote video tracks by `<sessionId>/<trackName>`. */
    private val videos = HashMap<String, VideoTrack>()

    /** Which streams the media layer has pulled, so each is pulled only once. */
    private val pulled = LinkedHashSet<String>()

    /** When a pull last failed, by stream key, so it is retried only after a pause. */
    private val failedPulls = HashMap<String, Long>()

    private var tracks: List<LlTrack> = emptyList()

    private val stateLock = Mutex()

    /** The newest chat id seen, so polling asks only for what is new. */
    private var lastChatId: Long? = null

    /** An end requested but not yet settled. */
    private var ending = false

    /** The attendance handoff for this lesson has happened. */
    private var attendanceOpened = false

    /** The summary for this group meeting has been opened. */
    private var summaryShown = false

    private var refreshJob: Job? = null

    /** Microphone and camera asked for by the group card that opened this session. */
    private var startMic = false
    private var startCam = false

    init {
        jobs += viewModelScope.launch {
            // Keeps the lesson clock moving.
            while (true) {
                delay(1_000)
                _state.update { it.copy(time = LocalDateTime.now()) }
            }
        }
        // The open request is taken and cleared in one step, so a later instance of this view
        // model finds nothing pending and shows FAILED instead of repeating the same start or
        // join.
        val open = LiveLessonOpen.pending
        LiveLessonOpen.pending = null
        when (open) {
            is LiveLessonOpen.Start -> openStart(open)
            is LiveLessonOpen.Join -> openJoin(open)
            is LiveLessonOpen.JoinGroup -> openJoinGroup(open)
            // With no open request pending there is nothing to open, so the screen shows as
            // failed.
            null -> _state.update { it.copy(phase = LlPhase.FAILED) }
        }
    }

    // ---- Opening --------------------------------------------------------------------------

    private fun openStart(open: LiveLessonOpen.Start) {
        viewModelScope.launch {
            if (callHub.inCall.value) {
                _state.update {
                    it.copy(
                        phase = LlPhase.REFUSED,
                        error = TrGlobal.translator?.trText("ll.in_call", "End your call first") ?: "End your call first",
                    )
                }
                return@launch
            }
            when (val r = api.start(open.classGroupId, open.subjectId, UUID.randomUUID().toString())) {
                is LlAnswer.Ok -> join(r.value.id)
                is LlAnswer.Refused -> {
                    // A lesson already running for this class is joined instead of a second one.
                    val already = r.liveLessonId
                    // The running lesson is joined only when the server gives both its id and the
                    // code "already_live". Any other refusal shows the server's message.
                    if (already != null && r.code == "already_live") {
                        join(already.toLong())
                    } else {
                        _state.update { it.copy(phase = LlPhase.REFUSED, error = r.message) }
                    }
                }
                is LlAnswer.NotAvailable -> _state.update { it.copy(phase = LlPhase.NOT_AVAILABLE, error = r.message) }
                LlAnswer.Failed -> _state.update { it.copy(phase = LlPhase.FAILED) }
            }
        }
    }

    private fun openJoin(open: LiveLessonOpen.Join) {
        viewModelScope.launch { join(open.lessonId) }
    }

    /** A group meeting runs on the lesson engine, talking to the group backend. */
    private fun openJoinGroup(open: LiveLessonOpen.JoinGroup) {
        // The backend is swapped before join is launched, so join, rtc, ice, state, events and
        // leave all go to the group backend from the first call on.
        api = groups
        _state.update {
            it.copy(groupName = open.groupName, group = true)
        }
        // The card may ask for the microphone and the camera; held here and acted on at join,
        // once the media is up.
        startMic = open.micOn
        startCam = open.camOn
        viewModelScope.launch { join(open.lessonId) }
    }

    suspend fun join(id: Long) {
        if (callHub.inCall.value) {
            _state.update {
                it.copy(
                    phase = LlPhase.REFUSED,
                    error = TrGlobal.translator?.trText("ll.in_call", "End your call first") ?: "End your call first",
                )
            }
            return
        }
        _state.update { it.copy(phase = LlPhase.CONNECTING) }
        when (val r = api.join(id)) {
            is LlAnswer.Ok -> joined(id, r.value)
            is LlAnswer.Refused -> _state.update {
                it.copy(
                    phase = if (r.code == "ended") LlPhase.ENDED else LlPhase.REFUSED,
                    error = r.message,
                )
            }
            is LlAnswer.NotAvailable -> _state.update { it.copy(phase = LlPhase.NOT_AVAILABLE, error = r.message) }
            LlAnswer.Failed -> _state.update { it.copy(phase = LlPhase.FAILED) }
        }
    }

    suspend fun joined(id: Long, opened: LlState) {
        lessonId = id
        // With no entry for this user in the answer, the user is treated as a student.
        val role = opened.me?.role ?: LlRole.STUDENT
        // Only a group meeting has co-hosts.
        val asGroup = isGroup()
        val coHost = asGroup && opened.me?.coHost == true
        _state.update {
            it.copy(
                phase = LlPhase.LIVE,
                role = role,
                lesson = opened.lesson,
                tab = if (role == LlRole.TEACHER) LlTab.HANDS else LlTab.CHAT,
                groupName = opened.lesson?.className.takeIf { asGroup && !it.isNullOrBlank() } ?: it.groupName,
                coHost = coHost,
            )
        }

        val rtc = api.rtc(id)
        // Each new remote track cancels any stage refresh still queued and queues a fresh one, so
        // a burst of arriving tracks leaves at most one pending refresh.
        val m = LessonMedia(context, rtc) { key: String, track: VideoTrack ->
            synchronized(videos) { videos[key] = track }
            refreshJob?.cancel()
            refreshJob = viewModelScope.launch { refreshStage() }
        }
        media = m

        // The started flag keeps the old mode from being saved twice. A second save would record
        // MODE_IN_COMMUNICATION, and close would then restore that instead of the mode the device
        // had before.
        if (!audio.started) {
            audio.started = true
            val am = audio.am
            audio.oldMode = am.mode
            runCatching { am.mode = AudioManager.MODE_IN_COMMUNICATION }
            audio.route(true)
        }
        _state.update { it.copy(speakerOn = audio.speakerOn, headset = audio.headset()) }

        if (!m.start(api.ice() ?: emptyList())) {
            // A device that cannot bring up the media still gets in, to watch and to follow.
            _state.update { it.copy(mediaFailed = true) }
        }

        if (role == LlRole.TEACHER && isGroup()) {
            // The microphone is published first; it is turned on below only if the card asked for
            // it and permission has been granted.
            m.publishMic(false)
            // A card that started with the microphone on is heard now the media is up.
            if (startMic && ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED
            ) {
                runCatching { m.mic?.setEnabled(true) }
                _state.update { it.copy(micOn = true) }
            }
            // A card that started with the camera on sends it now; the publish can refuse.
            if (startCam && ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED
            ) {
                if (m.publishCamera()) {
                    _state.update { it.copy(camOn = true) }
                    refreshStage()
                }
            }
            // The flags are cleared so that a second join on this view model does not apply the
            // card's choices again.
            startMic = false
            startCam = false
        } else if (role == LlRole.TEACHER) {
            if (m.publishMic(true)) {
                _state.update { it.copy(micOn = true) }
            }
        }

        apply(opened)
        if (isGroup()) {
            jobs += viewModelScope.launch { // The meeting's poll.
                while (true) {
                    delay(8_000)
                    refresh()
                }
            }
        } else {
            jobs += viewModelScope.launch { // The lesson's poll.
                while (true) {
                    delay(5_000)
                    refresh()
                }
            }
        }
        jobs += viewModelScope.launch { // Server pushes wake a refresh; the poll covers anything missed.
            api.events(id).collect { refresh() }
        }
        jobs += viewModelScope.launch { // Retries streams whose pull failed once the pause has passed.
            while (true) {
                delay(20_000)
                // The lock matters because apply also runs pullDiff and changes pulled and
                // failedPulls. The 20 s interval matches the pause pullDiff enforces after a
                // failed pull.
                stateLock.withLock { pullDiff(_state.value.me) }
                refreshStage()
            }
        }
        // Only the teacher of a plain lesson does this, and the count's answer is not used here.
        if (role == LlRole.TEACHER && !isGroup()) jobs += viewModelScope.launch { // Keeps the headcount current.
            while (true) {
                delay(20_000)
                api.count(id)
            }
        }
    }

    private suspend fun refresh() {
        // Before a join lessonId is 0, and after leaving LIVE the phase has changed, so polls and
        // events that race with close do nothing.
        if (lessonId <= 0 || _state.value.phase != LlPhase.LIVE) return
        when (val r = api.state(lessonId, lastChatId)) {
            is LlAnswer.Ok -> apply(r.value)
            is LlAnswer.Refused -> {
                // Removal codes are acted on only in a group meeting. Other refusals are ignored,
                // and the next poll simply asks again.
                if (isGroup() && r.code in setOf("removed", "not_allowed")) {
                    removed(r.message)
                    return
                }
                if (isGroup() && r.code == "ended") ended()
            }
            else -> Unit
        }
    }

    fun isGroup(): Boolean = _state.value.group

    // ---- The one path every feed drives ---------------------------------------------------

    suspend fun apply(s: LlState) {
        stateLock.withLock {
            val me = _state.value.me
            val seen = _state.value.chat.map { it.id }.toSet()
            // Example: with 290 messages held and 20 new ones arriving, the 310 are sorted by id
            // and the 10 oldest are dropped.
            val merged = (_state.value.chat + s.chat.filter { it.id !in seen })
                .sortedBy { it.id }
                .takeLast(300)
            // When nothing is held at all, the previous id is kept, so polling never goes back to
            // asking for the whole chat.
            lastChatId = merged.maxOfOrNull { it.id } ?: lastChatId
            // Read before the state below is replaced, so the talk transition further down
            // compares the old value with the new one.
            val wasTalking = _state.value.canTalk

            val mine = s.me
            val nowTalking = mine != null && mine.canTalk
            // Sharing follows the flag on the same tick; a share that is no longer allowed stops.
            if (isGroup()) {
                val wasAllowed = _state.value.canShare
                val nowAllowed = mine != null && mine.canShare
                if (nowAllowed != wasAllowed) {
                    _state.update { cur ->
                        cur.copy(
                            canShare = nowAllowed,
                            notice = if (nowAllowed) {
                                LlNotice("you_can_share", "meeting.you_can_share", "The host let you share your screen")
                            } else {
                                cur.notice
                            },
                        )
                    }
                    // A host's share is left running. The stop runs as its own coroutine rather
                    // than inside this locked update.
                    if (!nowAllowed && _state.value.sharing && !_state.value.isHost) {
                        viewModelScope.launch { stopShare() }
                    }
                }
            }

            _state.update { cur ->
                val check = s.check?.let { c ->
                    // An answer already given to the same question is kept.
                    if (c.mine == null) c.copy(mine = cur.check?.takeIf { it.id == c.id }?.mine) else c
                }
                val lesson = s.lesson ?: cur.lesson
                cur.copy(
                    lesson = lesson?.copy(inCount = s.inCount, chatOn = s.chatOn),
                    people = s.people,
                    chat = merged,
                    chatOn = s.chatOn,
                    check = check,
                    handUp = mine?.handUp ?: cur.handUp,
                    canTalk = nowTalking,
                    counted = mine?.counted ?: cur.counted,
                    texts = if (s.texts.isEmpty()) cur.texts else cur.texts + s.texts,
                )
            }
            // Checked after the merge, so the final chat and people are shown. The return skips
            // the track and microphone work for a lesson that is closing.
            if (s.ended) {
                ended()
                return
            }

            tracks = s.tracks

            // A student's microphone follows the permission to talk.
            val m = media
            if (m != null && _state.value.role == LlRole.STUDENT) {
                if (nowTalking && !wasTalking) {
                    val notice = if (isGroup()) LlNotice("you_can_talk", "meeting.you_can_talk", "The host let you talk")
                    else LlNotice("you_can_talk", "live.you_can_talk", "The teacher let you talk")
                    // The notice is shown only if the microphone was actually published.
                    if (m.publishMic(true)) {
                        _state.update { it.copy(micOn = true, notice = notice) }
                    }
                } else if (!nowTalking && wasTalking) {
                    m.dropMic()
                    val notice = if (isGroup()) LlNotice("muted_by_host", "meeting.muted_by_host", "The host muted you")
                    else LlNotice("muted_by_teacher", "live.muted_by_teacher", "The teacher muted you")
                    _state.update { it.copy(micOn = false, notice = notice) }
                }
            }
            pullDiff(me)
            refreshStage()
        }
    }

    /**
     * Pull only what the media layer does not already hold, then drop what has gone. Diffing both
     * ways keeps a reconnect from doubling the wall and a leaver from pinning a dead tile.
     */
    suspend fun pullDiff(me: Int) {
        val m = media ?: return
        val wanted = tracks
            .filter { it.userId != me && it.sessionId.isNotBlank() }
            .map { it.sessionId to it.trackName }
            .toSet()
        val live = wanted.map { "${it.first}/${it.second}" }.toSet()
        val now = SystemClock.elapsedRealtime()
        // The failure mark is dropped for a stream that is no longer wanted, so if that stream
        // comes back it is pulled at once and does not wait out the old pause.
        failedPulls.keys.retainAll(live)

        for ((session, name) in wanted) {
            val key = "$session/$name"
            if (key in pulled) continue
            // A stream whose pull failed recently waits before it is tried again.
            val failedAt = failedPulls[key]
            // Example: a pull that failed at 100 000 ms is skipped at 115 000 ms and tried again
            // at or after 120 000 ms.
            if (failedAt != null && now - failedAt < 20_000) continue
            if (m.pull(session, name)) {
                pulled += key
                failedPulls.remove(key)
            } else {
                failedPulls[key] = now
            }
        }
        for (key in pulled.toList() - live) {
            // The key is split at the first '/' only, so a '/' inside the track name stays in the
            // name. A key with no '/' unpulls with an empty name.
            val parts = key.split('/', limit = 2)
            m.unpull(parts[0], parts.getOrElse(1) { "" })
            pulled -= key
            synchronized(videos) { videos.remove(key) }
        }
    }

    /**
     * Point the stage and the tiles at the tracks the media layer now holds:
     *  - a teacher shows their own screen while sharing, else their own camera;
     *  - a student watching the teacher shows the teacher's screen if they are sharing, else the
     *    teacher's camera, and only the other kind joins the tile rail;
     *  - a group screen lands on the stage and the tiles are the camera wall.
     */
    fun refreshStage() {
        val cur = _state.value
        val m = media
        if (cur.group) return refreshGroup(cur, m)
        if (cur.isTeacher) {
            _state.update {
                // While sharing, the teacher's screen fills the stage; otherwise the camera does
                // if it is on, and the stage is empty if it is not. The camera appears in the rail
                // only when sharing and the camera are both on.
                val tracks = if (it.sharing) m?.screenTrack else if (it.camOn) m?.camTrack else null
                it.copy(
                    screenTrack = tracks,
                    camTrack = if (it.sharing && it.camOn) m?.camTrack else null,
                    camStage = !it.sharing,
                )
            }
            return
        }

        val hostId = cur.lesson?.teacherUserId ?: 0
        val host = tracks.firstOrNull { it.userId == hostId }
        val hostSession = host?.sessionId
        // Whether the host is sharing comes from the track list. Until the screen video itself has
        // arrived, the camera stays on the stage while sharingStage already reads true.
        val screenStream = tracks.any { it.userId == hostId && it.trackName == "screen" }
        val screen = hostSession?.let { synchronized(videos) { videos["$it/screen"] } }
        val cam = hostSession?.let { synchronized(videos) { videos["$it/cam"] } }
        val mainVideo = if (screenStream && screen != null) screen else cam
        val secondary = if (screenStream && screen != null) cam else null
        _state.update {
            it.copy(
                screenTrack = mainVideo,
                camTrack = secondary,
                camStage = false,
                sharingStage = screenStream,
            )
        }
    }

    /**
     * The group stage: a shared screen first, else a camera. Whatever fills the stage is drawn
     * there and not again in the rail.
     */
    private fun refreshGroup(cur: LiveLessonUiState, m: LessonMedia?) {
        val teacherId = cur.lesson?.teacherUserId ?: 0
        val myScreen = if (cur.sharing) m?.screenTrack else null
        val myCam = if (cur.camOn) m?.camTrack else null

        val screen = myScreen ?: groupStageRemote(cur, teacherId, "screen")?.first
        var cam = groupStageRemote(cur, teacherId, "cam")?.first

        // Whether somebody else is sharing a screen.
        val sharingGroup = tracks.any { it.userId != cur.me && it.trackName == "screen" }

        // With a screen on the stage, the own camera fills an empty rail; without one, the own
        // camera takes the stage.
        if (if (screen != null) cam == null else myCam != null) cam = myCam

        _state.update {
            it.copy(
                screenTrack = screen ?: cam,
                camTrack = if (screen != null) cam else null,
                camStage = screen == null && cam != null && cam === myCam,
                sharingStage = sharingGroup,
            )
        }
    }

    private fun groupStageRemote(
        cur: LiveLessonUiState,
        teacherId: Int,
        trackName: String,
    ): Pair<VideoTrack, Boolean>? =
        tracks
            .filter { it.userId != cur.me && it.trackName == trackName }
            // The host's own track takes precedence over anyone else's.
            .sortedBy { if (it.userId == teacherId) 0 else 1 }
            .firstNotNullOfOrNull { t ->
                synchronized(videos) { videos["${t.sessionId}/${t.trackName}"] }?.let { it to (t.userId == teacherId) }
            }

    // ---- Intent ---------------------------------------------------------------------------

    fun openChat(open: Boolean) = _state.update { it.copy(chatOpen = open) }
    fun setTab(t: LlTab) = _state.update { it.copy(tab = t) }
    fun openCheckComposer(open: Boolean) = _state.update { it.copy(checkComposerOpen = open) }

    fun askEnd(open: Boolean) {
        // Closing the end prompt is always allowed, but it cannot be opened again while an end is
        // in progress.
        if (!open || !ending) _state.update { it.copy(askEnd = open) }
    }

    fun askLeave(open: Boolean) = _state.update { it.copy(askLeave = open) }
    fun askRemove(p: LlPerson?) = _state.update { it.copy(askRemove = p) }

    /** Mutes or unmutes the microphone; a student has to be allowed to talk first. */
    fun toggleMic() {
        val cur = _state.value
        // OFFICE users cannot toggle the microphone at all.
        if (cur.role == LlRole.OFFICE) return
        if (cur.role == LlRole.STUDENT && !cur.canTalk) {
            _state.update {
                it.copy(
                    notice = if (cur.group) {
                        LlNotice("err_not_allowed_to_talk", "meeting.err_not_allowed_to_talk", "Wait until the host lets you talk.")
                    } else {
                        LlNotice("err_not_allowed_to_talk", "live.err.not_allowed_to_talk", "Wait until the teacher lets you talk.")
                    },
                )
            }
            return
        }
        val on = !cur.micOn
        // The state flips even when there is no microphone or enabling it throws.
        runCatching { media?.mic?.setEnabled(on) }
        _state.update { it.copy(micOn = on) }
    }

    /** Stops the screen share and the service that keeps it alive. */
    private suspend fun stopShare() {
        media?.stopScreen()
        WavHeaderReader.stop(context)
        _state.update { it.copy(sharing = false) }
        refreshStage()
    }

    fun notDone() {
        _state.update {
            it.copy(notice = LlNotice(null, "ll.not_done", "Not done, try again"))
        }
    }

    /** Leaves the meeting after the host removed this user. */
    fun removed(message: String?) {
        // Only the first removal while live takes effect. close and the REFUSED phase make any
        // later call return here.
        if (_state.value.phase != LlPhase.LIVE) return
        close()
        _state.update {
            it.copy(
                phase = LlPhase.REFUSED,
                error = message
                    ?: it.texts["removed_you"]?.takeIf { t -> t.isNotBlank() }
                    ?: TrGlobal.translator?.trText("meeting.removed_you", "You were removed from this meeting")
                    ?: "You were removed from this meeting",
            )
        }
    }

    // ---- Group meetings ---------------------------------------------------------------

    /**
     * End the meeting. A group meeting answers with its summary rather than with a list of marks,
     * so the handoff goes to the summary screen and not to attendance.
     */
    private suspend fun endGroup() {
        // Bounded, so a lost reply cannot hold the end forever.
        val bounded = withTimeoutOrNull(8_000) { groups.endMeeting(lessonId) }
        // The summary may already have been opened by ended() while this call was waiting.
        if (summaryShown) return
        // A refusal with the code "ended" counts as over and falls through to the summary.
        if (bounded is LlAnswer.Refused && bounded.code != "ended") {
            ending = false
            val msg = bounded.message
            _state.update { it.copy(ending = false, notice = LlNotice(null, null, msg ?: "Not done, try again")) }
            return
        }
        if (bounded is LlAnswer.Ok) {
            val s = bounded.value
            if (summaryShown) return
            summaryShown = true
            toSummary(s)
            return
        }
        // A timeout gives null here. In that case, as with a failure, the meeting's own state
        // decides whether it is over.
        if (bounded == null || bounded is LlAnswer.Failed) {
            // No clear answer: the meeting's state says whether it is over.
            val learned = api.state(lessonId, lastChatId)
            val over = (learned is LlAnswer.Ok && learned.value.ended) ||
                (learned is LlAnswer.Refused && learned.code == "ended")
            if (!over) {
                ending = false
                _state.update { it.copy(ending = false) }
                notDone()
                return
            }
        }
        // Reached when the meeting is over but there is no summary to show, so the summary screen
        // opens empty.
        if (!summaryShown) {
            summaryShown = true
            toSummary(null)
        }
    }

    private fun toSummary(summary: GmSummary?) {
        viewModelScope.launch {
            close()
            _state.update { it.copy(phase = LlPhase.ENDED, summary = summary) }
        }
    }

    // ---- Ending ---------------------------------------------------------------------------

    suspend fun ended() {
        if (isGroup()) {
            groupsLive.refreshSoon()
            if (_state.value.isTeacher) {
                // The host is handed the summary; the gate keeps it from opening twice.
                if (summaryShown) return
                summaryShown = true
                toSummary(null)
                return
            }
            close()
            _state.update { it.copy(phase = LlPhase.ENDED) }
            return
        }
        if (_state.value.isTeacher && !attendanceOpened) {
            // The teacher goes on to attendance once the server hands it over.
            val end = attendanceWithRetry()
            if (end != null) {
                toAttendance(end)
                return
            }
            // With no attendance to hand off and an end still in progress, the phase is left as it
            // is and the end path settles it.
            if (ending) return
        }
        close()
        _state.update { it.copy(phase = LlPhase.ENDED) }
    }

    /** Hand the screen off to attendance exactly once; the media is released first. */
    fun toAttendance(ended: LlEnd) {
        if (attendanceOpened) return
        attendanceOpened = true
        TsUtil.pending = LivePrefill.Marks(ended.classGroupId, ended.subjectId, ended.presentStudentIds)
        val group = ended.classGroupId
        val subject = ended.subjectId
        // The target is null when the class group id is not positive.
        val target = if (group > 0) group to subject else null
        TaskExecutor.target = target
        close()
        _state.update { it.copy(phase = LlPhase.ENDED, ending = false, attendanceTick = it.attendanceTick + 1) }
    }

    /** Asks for the lesson's attendance up to three times, a second apart. */
    suspend fun attendanceWithRetry(): LlEnd? {
        var tries = 0
        // Example: with three failed tries there are three calls and two 1 s pauses, because no
        // pause follows the last try.
        while (tries < 3) {
            val r = api.attendance(lessonId)
            // An Ok answer with no value counts as a failed try.
            if (r is LlAnswer.Ok) r.value?.let { return it }
            if (tries < 2) delay(1_000)
            tries++
        }
        return null
    }

    override fun onCleared() {
        // Leaving the screen while live tells the server, from a scope that outlives this one.
        if (lessonId > 0 && _state.value.phase == LlPhase.LIVE &&
            (!_state.value.isTeacher || _state.value.group)
        ) {
            val id = lessonId
            // A new scope is used because viewModelScope is already cancelled once onCleared runs.
            CoroutineScope(Dispatchers.IO).launch { runCatching { api.leave(id) } }
        }
        close()
    }

    fun close() {
        jobs.forEach { it.cancel() }
        jobs.clear()
        refreshJob?.cancel()
        // Stops the live lesson service.
        WavHeaderReader.stop(context)
        if (audio.started) {
            audio.started = false
            val am = audio.am
            // Android 12 and later clear the communication device; older versions turn the
            // speakerphone off instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                runCatching { am.clearCommunicationDevice() }
            } else {
                runCatching { am.isSpeakerphoneOn = false }
            }
            runCatching { am.mode = audio.oldMode }
        }
        val m = media
        // Media is set to null before it is closed, so any later pullDiff or refreshStage finds no
        // media and does nothing.
        media = null
        synchronized(videos) { videos.clear() }
        pulled.clear()
        _state.update { it.copy(micOn = false, camOn = false, sharing = false, screenTrack = null, camTrack = null) }
        // Media is released off the main thread.
        if (m != null) CoroutineScope(Dispatchers.Default).launch { m.close() }
    }
}
