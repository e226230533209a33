/*
 * Holds one immutable snapshot that the live-lesson screen draws from: lesson phase, the user's
 * role and media toggles, participants, chat, the stage and corner video tracks, pending
 * confirmations and the screen strings. The getters below are recomputed from these fields on
 * every access, so a new copy of the state always yields matching host, teacher, student and
 * raised-hand values. Because they are not stored, filtering a large people list happens again on
 * each read.
 */
package com.ralvavik.school.features.livelesson.presentation

import com.ralvavik.school.features.groupmeeting.domain.GmSummary
import com.ralvavik.school.features.livelesson.domain.LlCheck
import com.ralvavik.school.features.livelesson.domain.LlLesson
import com.ralvavik.school.features.livelesson.domain.LlPerson
import com.ralvavik.school.features.livelesson.domain.LlRole
import org.webrtc.VideoTrack
import java.time.LocalDateTime

/** What the screen renders. */
data class LiveLessonUiState(
    val phase: LlPhase,
    val role: LlRole,
    val lesson: LlLesson?,
    val people: List<LlPerson>,
    val chat: List<LlChatEntry>,
    /** Whether class chat is enabled. */
    val chatOn: Boolean,
    val check: LlCheck?,
    val tab: LlTab,
    val me: Int,
    val micOn: Boolean,
    val camOn: Boolean,
    val sharing: Boolean,
    val handUp: Boolean,
    val canTalk: Boolean, val counted: Boolean,
    val stage: VideoTrack?, val corner: VideoTrack?,
    val stageIsMine: Boolean, val teacherSharing: Boolean,
    val reconnecting: Boolean,
    val message: String?, val notice: LlNotice?,
    val confirmEnd: Boolean, val confirmLeave: Boolean,
    /** True = sound out the loudspeaker. */
    val speakerOn: Boolean, val headset: Boolean,
    val ending: Boolean,
    // Composer state.
    val composeCheck: Boolean, val chatDraft: String, val chatSheet: Boolean,
    val notJoined: List<Int>,
    /** The live-screen strings. */
    val texts: Map<String, String>,
    val now: LocalDateTime,
    val attendanceTick: Int,
    val leaveTick: Int,
    val group: Boolean, val groupName: String, val coHost: Boolean,
    val confirmRemove: LlPerson?,
    val summary: GmSummary?,
    val canShare: Boolean,
    ) {
    /** Host of a group lesson: a teacher who is not a co-host. */
    val isHost: Boolean get() = group && role == LlRole.TEACHER && !coHost
    /**
     * True for every teacher, whether or not the lesson is a group lesson and whether or not they
     * are a co-host, so it is broader than isHost.
     */
    val isTeacher: Boolean get() = role == LlRole.TEACHER
    /** Students with a raised hand, earliest first. */
    val hands: List<LlPerson>
        get() = people.filter { it.handAt != null && it.role == LlRole.STUDENT }
            .sortedWith(compareBy { it.handAt })
    /**
     * Keeps the order of people, unlike hands, which sorts by handAt.
     */
    val students: List<LlPerson> get() = people.filter { it.role == LlRole.STUDENT }
}
