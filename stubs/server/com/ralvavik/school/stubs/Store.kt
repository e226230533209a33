/*
 * Stand-in for the school backend: its in-memory store. Seeded once from stubs/server/seed.json
 * (one school, departments, classes, subjects, a timetable, users of each role with passwords,
 * tuition and payments, a class chat message, the published app version); endpoints read it and
 * write to it, so later reads show the writes.
 */
package com.ralvavik.school.stubs

import com.google.gson.Gson
import com.google.gson.JsonElement
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger

data class School(val id: Int = 0, val name: String = "", val organizationId: Int = 0, val organizationName: String = "")
/** A user's access to a school other than his own (api/UserSchoolAccess); grantedAt an ISO instant. */
data class SchoolGrantRec(val id: Int = 0, val userId: Int = 0, val schoolId: Int = 0, val grantedAt: String = "", val grantedByUserId: Int = 0, val note: String? = null)
data class Named(val id: Int = 0, val name: String = "")
data class ClassGroup(val id: Int = 0, val departmentId: Int = 0, val name: String = "")
data class Lesson(
    val classGroupId: Int = 0, val weekDayId: Int = 0, val period: Int = 0, val subjectId: Int = 0,
    val teacherUserId: Int = 0, val startTime: String = "", val endTime: String = "",
)
data class User(
    val id: Int = 0, val username: String = "", val password: String = "", var fullName: String = "",
    val userCode: String = "", val userTypeId: Int = 0, val departmentId: Int? = null,
    val classGroupId: Int? = null, val studentId: Int? = null, val tuitionFee: Long? = null,
    var phone: String? = null, var email: String? = null, var imageUrl: String? = null,
    val childUserIds: List<Int> = emptyList(), val dateOfBirth: String? = null,
)
data class Payment(
    val id: Int = 0, val studentUserId: Int = 0, val date: String = "", val amount: Long = 0,
    val receiver: String = "", val number: String = "", val recordedBy: String = "",
)
/** A permission tag granted to [userTypes]; canEdit for [editTypes] (default types 1 and 2), canDelete for [deleteTypes] (default type 1). */
data class PermissionDef(
    val id: Int = 0, val tag: String = "", val name: String = "", val group: String? = null, val userTypes: List<Int> = emptyList(),
    val editTypes: List<Int>? = null, val deleteTypes: List<Int>? = null,
)
data class PaymentRule(val maxOwed: Long = 0, val message: String = "")
data class Language(val id: Int = 0, val code: String = "", val name: String = "", val nativeName: String? = null, val direction: String = "ltr", val isDefault: Boolean = false)
/** An inbox row; entityType is a DeepLink category, entityId/classGroupId/subjectId what it opens, createdAt an ISO instant. */
data class Notification(
    val id: Int = 0, val userId: Int = 0, val title: String = "", val body: String = "", var isRead: Boolean = false,
    val entityType: String? = null, val entityId: Int = 0, val classGroupId: Int? = null, val subjectId: Int? = null,
    val createdAt: String? = null,
)
/** A lesson a teacher held (api/TeacherClassSession); date yyyy-MM-dd. */
data class ClassSession(
    val id: Int = 0, val userId: Int = 0, val classGroupId: Int = 0, val subjectId: Int = 0,
    val date: String = "", val startTime: String = "", val endTime: String = "",
)
data class DirectMessage(
    val id: Int, val senderUserId: Int, val receiverUserId: Int, var messageText: String?, val messageType: String,
    val replyToMessageId: Int?, val createdAt: String, var wasReadByReceiver: Boolean = false, var readAt: String? = null,
)
/** A message a user bookmarked (api/SavedMessage); context dm / group / class / support. */
data class SavedMessageRec(val userId: Int, val context: String, val messageId: Int, val savedAt: String)
/** One conversation's settings (api/ChatSettings), by context and entity id. */
data class ChatSettingsRec(var restrictForwarding: Boolean = false, var welcomeMessage: String? = null, var onlyAdminsPost: Boolean = false)
/** A class chat message (api/ClassGroupMessage); readAt: reader user id -> when (ISO instant); editedAt an ISO instant. */
data class ClassMessage(
    val id: Int = 0, val classGroupId: Int = 0, val subjectId: Int = 0, val senderUserId: Int = 0,
    var messageText: String? = null, val createdAt: String = "", val readAt: MutableMap<Int, String> = ConcurrentHashMap(),
    val isPinned: Boolean = false, var editedAt: String? = null,
)
/** The latest published app version of one platform (api/AppVersion/check). */
data class AppVersion(
    val platform: String = "android", val latestName: String = "", var latestCode: Int = 0, var minSupportedCode: Int = 0,
    val notes: String? = null, val apkUrl: String? = null, val storeUrl: String? = null, val publishedAt: String? = null,
)
/** A call between two users (api/Calls); startedAt is an ISO instant, status ringing/ended/missed/... */
data class CallRecord(
    val id: Long = 0, val callerUserId: Int = 0, val calleeUserId: Int = 0, val kind: String = "audio",
    var status: String = "", val startedAt: String = "", var durationSeconds: Int = 0, var missedSeen: Boolean = false,
    var answeredAt: String? = null, var heldBy: Int? = null, var replyText: String? = null,
    /** The caller's devices that follow the call; the stars and chips each side rated it with. */
    val interested: MutableSet<String> = mutableSetOf(), val ratings: MutableMap<Int, Pair<Int, List<String>>> = mutableMapOf(),
)
/** A friendship (api/Friendship): "pending" until the addressee accepts, then "accepted". */
data class Friendship(val id: Int = 0, val requesterUserId: Int = 0, val addresseeUserId: Int = 0, var status: String = "accepted", val createdAt: String = "")
/** A broadcast (api/Chat/broadcast): one direct message per recipient, their ids in messageIds. */
data class Broadcast(val id: Int, val senderUserId: Int, val text: String, val kinds: List<String>, val messageIds: List<Int>, val createdAt: String)
/** One user blocking another (api/Friendship/Block). */
data class FriendBlock(val id: Int = 0, val blockerUserId: Int = 0, val blockedUserId: Int = 0, val reason: String? = null, val createdAt: String = "")
/** Broadcasts at this school (api/Chat/broadcast/config): who may send, to which kinds, and the limits. */
data class BroadcastSettings(
    val enabled: Boolean = true, val userTypes: List<Int> = emptyList(), val kinds: List<String> = emptyList(),
    val maxRecipients: Int = 0, val maxTextLength: Int = 0,
)
/** A note of the weekly-report feedback library (api/WeeklyReportFeedback); departmentId null for the whole school. */
data class FeedbackNoteRec(
    val id: Int = 0, val departmentId: Int? = null, val feedbackKey: String = "", val categoryName: String = "",
    val textEn: String? = null, val textAr: String? = null, val textKu: String? = null, val sortOrder: Int = 0, val isActive: Boolean = true,
)
/** A day of the academic calendar, [daysFromToday] days after the server's today; status Working/Holiday/Exam/SpecialHoliday. */
data class CalendarRec(val id: Int = 0, val daysFromToday: Long = 0, val status: String = "", val statusColor: String? = null, val description: String? = null, val departmentId: Int? = null)
/** Calling at this school (api/Calls/config): the user types whose calls are on. */
data class CallSettings(val enabledUserTypes: List<Int> = emptyList(), val ringSeconds: Int = 40, val hours: CallHours? = null)
/** Call hours (UTC) for callers of [userTypes]: ISO days 1-7, "HH:mm" from (inclusive) to (exclusive). */
data class CallHours(val userTypes: List<Int> = emptyList(), val days: List<Int> = emptyList(), val from: String = "00:00", val to: String = "23:59", val text: String = "")

/** A feed post (api/feed): audienceClassGroupIds limits a class_story to those classes; likes, saves, views: user ids. */
data class FeedPostRec(
    val id: Int = 0, val authorUserId: Int = 0, val postScope: String = "school_story", var caption: String? = null,
    var status: String = "approved", val audienceClassGroupIds: List<Int> = emptyList(), var isPinned: Boolean = false,
    var allowComments: Boolean = true, val createdAt: String = "", val media: MutableList<String> = mutableListOf(),
    val likes: MutableSet<Int> = mutableSetOf(), val saves: MutableSet<Int> = mutableSetOf(), val views: MutableSet<Int> = mutableSetOf(),
    /** The moderator's verdict on a pending post: who, the note sent with it, when (ISO instant). */
    var reviewedByUserId: Int? = null, var reviewNote: String? = null, var reviewedAt: String? = null,
)
data class FeedCommentRec(
    val id: Int = 0, val postId: Int = 0, val userId: Int = 0, val text: String = "", val parentCommentId: Int? = null,
    val createdAt: String = "", var isDeleted: Boolean = false, val likes: MutableSet<Int> = mutableSetOf(),
)
/** A poll on a post; option ids are id * 100 + index; votes: user id -> option ids. */
data class FeedPollRec(
    val id: Int = 0, val postId: Int = 0, val question: String = "", val options: List<String> = emptyList(),
    val allowMultiple: Boolean = false, val votes: MutableMap<Int, MutableSet<Int>> = mutableMapOf(),
)
/** A 24-hour story; a seeded story without publishedAt counts as published when the server starts. */
data class FeedStoryRec(
    val id: Int = 0, val authorUserId: Int = 0, val mediaType: String = "image", val filePath: String = "",
    val caption: String? = null, val visibility: String = "school", var publishedAt: String? = null, val viewers: MutableSet<Int> = mutableSetOf(),
)

/** Transport: the school zone, the come/out trip windows (HH:mm:ss) and the pings a trip should have. */
data class TransportSettings(
    val latitude: Double = 0.0, val longitude: Double = 0.0, val radiusMeters: Double = 0.0,
    val schoolStart: String = "", val schoolEnd: String = "", val comeStart: String = "", val comeEnd: String = "",
    val outStart: String = "", val outEnd: String = "", val targetCount: Int = 0,
)
data class CarTypeRec(var id: Int = 0, var typeName: String = "", var capacity: Int = 0, var description: String? = null, var isActive: Boolean = true, var schoolId: Int = 0)
/** A driver and the students (user ids) who ride the bus. */
data class BusDriverRec(
    var id: Int = 0, var userId: Int? = null, var driverName: String = "", var phone1: String? = null, var phone2: String? = null,
    var address: String? = null, var plateNumber: String? = null, var busNumber: String? = null, var dateOfBirth: String? = null,
    var imagePath: String? = null, var carTypeId: Int? = null, var departmentId: Int? = null, var isActive: Boolean = true,
    var schoolId: Int = 0, var password: String? = null, var studentUserIds: List<Int> = emptyList(),
    val mentorUserId: Int? = null,
)
/** A GPS fix of a driver, [daysAgo] days before the server's today at [time] (HH:mm:ss). */
data class BusFixRec(val driverId: Int = 0, val latitude: Double = 0.0, val longitude: Double = 0.0, val speed: Double? = null, val daysAgo: Long = 0, val time: String = "")
data class DriverFileRec(val id: Int, val driverId: Int, val fileName: String, val filePath: String, val fileType: String, val fileSize: Long?, val category: String?, val notes: String?, val schoolId: Int)

/** A student's certificate file (api/Certificate). */
data class CertificateRec(val userId: Int = 0, val fileName: String = "", val pdfUrl: String = "", val sizeBytes: Long = 0, val modifiedAt: String? = null)
/** One month of an employee's salary report (api/Salary/my); net pay is computed by the endpoint. */
data class SalaryRec(
    val userId: Int = 0, val month: String = "", val basicSalary: Double = 0.0, val allowances: Double = 0.0, val gift: Double = 0.0,
    val workingDays: Int = 0, val presentDays: Double = 0.0, val leaveDays: Double = 0.0, val totalPenalty: Double = 0.0,
    val lateMinutes: Int = 0, val lateMoney: Double = 0.0, val totalReward: Double = 0.0,
)

class Store(
    val school: School = School(),
    /** The organisation's other schools (every seeded user's home school is [school]). */
    val otherSchools: List<School> = emptyList(),
    val schoolGrants: List<SchoolGrantRec> = emptyList(),
    /** Where staff may check in (api/School/{id}) and their working hours (AttendanceEndpoints). */
    val schoolZone: SchoolZoneRec = SchoolZoneRec(),
    val currency: String = "",
    val userTypes: List<Named> = emptyList(),
    val departments: List<Named> = emptyList(),
    val classGroups: List<ClassGroup> = emptyList(),
    val subjects: List<Named> = emptyList(),
    val weekDays: List<Named> = emptyList(),
    val timetable: List<Lesson> = emptyList(),
    val users: List<User> = emptyList(),
    val payments: List<Payment> = emptyList(),
    val paymentRule: PaymentRule = PaymentRule(),
    val permissions: List<PermissionDef> = emptyList(),
    val languages: List<Language> = emptyList(),
    val translations: Map<String, Map<String, String>> = emptyMap(),
    val notifications: List<Notification> = emptyList(),
    val classSessions: List<ClassSession> = emptyList(),
    val classMessages: List<ClassMessage> = emptyList(),
    val appVersion: AppVersion = AppVersion(),
    val calls: List<CallRecord> = emptyList(),
    val callSettings: CallSettings = CallSettings(),
    val broadcast: BroadcastSettings = BroadcastSettings(),
    val calendar: List<CalendarRec> = emptyList(),
    val weatherReadings: List<WeatherReading> = emptyList(),
    /** Who answers support chats (api/SupportMessage/agents). */
    val supportAgentUserIds: List<Int> = emptyList(),
    val weeklyReportFeedback: List<FeedbackNoteRec> = emptyList(),
    val friendships: List<Friendship> = emptyList(),
    val feedPosts: List<FeedPostRec> = emptyList(),
    val feedStories: List<FeedStoryRec> = emptyList(),
    val transport: TransportSettings = TransportSettings(),
    val carTypes: List<CarTypeRec> = emptyList(),
    val busDrivers: List<BusDriverRec> = emptyList(),
    val busFixes: List<BusFixRec> = emptyList(),
    val learningVideos: List<VideoRec> = emptyList(),
    val meals: List<MealRec> = emptyList(),
    val studentMeals: List<StudentMealRec> = emptyList(),
    val certificates: List<CertificateRec> = emptyList(),
    val salaries: List<SalaryRec> = emptyList(),
) {
    // Written by the endpoints.
    @Transient val liveNotifications = CopyOnWriteArrayList<Notification>()
    @Transient val liveClassSessions = CopyOnWriteArrayList<ClassSession>()
    @Transient val liveTranslations = ConcurrentHashMap<String, MutableMap<String, String>>()
    @Transient val userLanguage = ConcurrentHashMap<Int, String>()
    @Transient val deviceTokens = CopyOnWriteArrayList<JsonElement>()
    @Transient val deviceCaps = ConcurrentHashMap<String, JsonElement>()
    /** Telemetry batches exactly as received, by endpoint path. */
    @Transient val telemetry = ConcurrentHashMap<String, CopyOnWriteArrayList<String>>()
    /** The save-diary lines each user sent (api/SaveDiary/batch): user id to line. */
    @Transient val saveDiary = CopyOnWriteArrayList<Pair<Int, com.google.gson.JsonObject>>()
    @Transient val messages = CopyOnWriteArrayList<DirectMessage>()
    @Transient val supportMessages = CopyOnWriteArrayList<DirectMessage>()
    @Transient val liveClassMessages = CopyOnWriteArrayList<ClassMessage>()
    /** Students stopped from posting in one class's subject chat (ClassChatRoomEndpoints.kt). */
    @Transient val classChatExclusions = CopyOnWriteArrayList<ClassExclusionRec>()
    // Chat groups and their messages (ChatEndpoints.kt writes them, MessageInfo reads them).
    @Transient internal val chatGroups = ConcurrentHashMap<Int, ChatGroup>()
    @Transient internal val groupMessages = CopyOnWriteArrayList<GroupMessage>()
    @Transient val savedMessages = CopyOnWriteArrayList<SavedMessageRec>()
    @Transient val chatSettings = ConcurrentHashMap<String, ChatSettingsRec>()
    @Transient val liveCalls = CopyOnWriteArrayList<CallRecord>()
    @Transient val liveFriendships = CopyOnWriteArrayList<Friendship>()
    @Transient val friendBlocks = CopyOnWriteArrayList<FriendBlock>()
    @Transient val broadcasts = CopyOnWriteArrayList<Broadcast>()
    @Transient val ids = AtomicInteger(1000)
    @Transient val liveSchoolGrants = CopyOnWriteArrayList<SchoolGrantRec>()
    /** Absence excuses and staff check-ins (AttendanceEndpoints). */
    @Transient val excuses = CopyOnWriteArrayList<ExcuseRec>()
    @Transient val staffCheckins = CopyOnWriteArrayList<CheckinRec>()
    /** Students' marks per held lesson (ClassSession id). */
    @Transient val attendanceMarks = CopyOnWriteArrayList<MarkRec>()
    // The feed (FeedEndpoints.kt).
    @Transient val liveFeedPosts = CopyOnWriteArrayList<FeedPostRec>()
    @Transient val liveFeedStories = CopyOnWriteArrayList<FeedStoryRec>()
    @Transient val liveCarTypes = CopyOnWriteArrayList<CarTypeRec>()
    @Transient val liveBusDrivers = CopyOnWriteArrayList<BusDriverRec>()
    @Transient val driverFiles = CopyOnWriteArrayList<DriverFileRec>()
    @Transient val feedComments = CopyOnWriteArrayList<FeedCommentRec>()
    @Transient val feedPolls = CopyOnWriteArrayList<FeedPollRec>()
    @Transient val feedReports = CopyOnWriteArrayList<Map<String, Any?>>()
    // Exam schedules, watched videos and weekly plans (AcademicEndpoints.kt).
    @Transient val exams = CopyOnWriteArrayList<ExamRec>()
    @Transient val watchedVideos = ConcurrentHashMap<Int, MutableSet<Int>>()
    @Transient val teacherPlans = CopyOnWriteArrayList<PlanRec>()

    fun user(id: Int): User? = users.firstOrNull { it.id == id }
    fun userByName(name: String): User? = users.firstOrNull { it.username.equals(name, ignoreCase = true) }
    fun studentById(studentId: Int): User? = users.firstOrNull { it.studentId == studentId }
    fun typeName(typeId: Int): String = userTypes.firstOrNull { it.id == typeId }?.name.orEmpty()
    fun department(u: User): Named? = departments.firstOrNull { it.id == (u.departmentId ?: classGroup(u)?.departmentId) }
    fun classGroup(u: User): ClassGroup? = classGroups.firstOrNull { it.id == u.classGroupId }
    fun paymentsOf(u: User): List<Payment> = payments.filter { it.studentUserId == u.id }
    fun owed(u: User): Long = (u.tuitionFee ?: 0) - paymentsOf(u).sumOf { it.amount }

    companion object {
        fun load(gson: Gson, file: File): Store = gson.fromJson(file.readText(), Store::class.java).apply {
            liveNotifications += notifications
            liveSchoolGrants += schoolGrants
            liveClassSessions += classSessions
            liveClassMessages += classMessages
            liveCalls += calls
            liveFriendships += friendships.map { it.copy() }
            liveFeedPosts += feedPosts
            liveFeedStories += feedStories
            liveCarTypes += carTypes.map { it.copy() }
            liveBusDrivers += busDrivers.map { it.copy() }
            translations.forEach { (lang, map) -> liveTranslations[lang] = ConcurrentHashMap(map) }
        }
    }
}
