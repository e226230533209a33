/*
 * Stand-in endpoints of the feed (SOCIAL tab): posts with likes, saves, views, pins, edits,
 * reports, media and polls; comments with likes; 24-hour stories. A class_story reaches only its
 * audience classes (and staff); a pending post only its author and managers. Everything is
 * computed from the Store, so writes show in later reads. Also saved / own posts, hashtags (from
 * captions) and the moderation queue: pending posts, approve/reject, reports and their resolution.
 */
package com.ralvavik.school.stubs

import com.google.gson.JsonArray
import java.time.Instant

internal fun SchoolServer.feedEndpoints() {
    val posts = store.liveFeedPosts
    fun iso() = Instant.ofEpochSecond(now()).toString()
    fun isManager(u: User) = u.userTypeId == 1 || u.userTypeId == 2
    fun isStaff(u: User) = u.userTypeId !in listOf(4, 5)
    /** The classes a user sees class posts of: a student's own, a parent's children's. */
    fun classesOf(u: User): Set<Int> = (listOfNotNull(u.classGroupId) + u.childUserIds.mapNotNull { store.user(it)?.classGroupId }).toSet()
    fun visible(p: FeedPostRec, u: User, classGroupId: Int?) =
        (p.status == "approved" || p.authorUserId == u.id || isManager(u)) &&
            (p.postScope != "class_story" || p.authorUserId == u.id || isStaff(u) ||
                p.audienceClassGroupIds.any { it == classGroupId || it in classesOf(u) })
    fun mediaType(path: String) = if (path.substringAfterLast('.').lowercase() in listOf("mp4", "mov", "webm", "m4v", "3gp")) "video" else "image"
    fun dto(p: FeedPostRec, u: User): Map<String, Any?> {
        val author = store.user(p.authorUserId)
        val first = p.media.firstOrNull()
        return mapOf(
            "id" to p.id, "authorUserId" to p.authorUserId, "authorName" to author?.fullName, "authorPhoto" to author?.imageUrl,
            "schoolId" to store.school.id, "postScope" to p.postScope, "postType" to (first?.let(::mediaType) ?: "text"),
            "caption" to p.caption, "status" to p.status, "likeCount" to p.likes.size,
            "commentCount" to store.feedComments.count { it.postId == p.id && !it.isDeleted }, "viewCount" to p.views.size,
            "saveCount" to p.saves.size, "isPinned" to p.isPinned, "allowComments" to p.allowComments, "createdAt" to p.createdAt,
            "hasLiked" to (u.id in p.likes), "hasSaved" to (u.id in p.saves), "mediaCount" to p.media.size,
            "firstMediaUrl" to first, "firstMediaType" to first?.let(::mediaType), "hasPoll" to store.feedPolls.any { it.postId == p.id },
        )
    }
    fun person(id: Int) = store.user(id).let { mapOf("userId" to id, "userName" to it?.fullName, "userPhoto" to it?.imageUrl) }
    fun findPost(c: SchoolServer.Call): FeedPostRec? = posts.firstOrNull { it.id == c.pathInt("id") && visible(it, c.me, null) }

    // One row per timetable lesson (My schedule, My subjects); the feed reads the class, CreatePostViewModel the classes taught.
    fun assignment(l: Lesson): Map<String, Any?> {
        val day = store.weekDays.firstOrNull { it.id == l.weekDayId }?.name
        return mapOf("id" to l.classGroupId * 10000 + l.weekDayId * 100 + l.period, "subjectId" to l.subjectId,
            "subjectName" to store.subjects.firstOrNull { it.id == l.subjectId }?.name.orEmpty(), "classGroupId" to l.classGroupId,
            "className" to store.classGroups.firstOrNull { it.id == l.classGroupId }?.name.orEmpty(), "weekDayId" to l.weekDayId,
            "weekDayName" to day, "weekDayShort" to day?.take(3), "lessonNumber" to l.period,
            "employeeName" to store.user(l.teacherUserId)?.fullName)
    }
    // The student's lessons (FeedViewModel and My schedule look them up by the user's id).
    get("api/ClassGroupSubjectTeacher/by-student/{studentId}") {
        val u = store.user(pathInt("studentId")) ?: store.studentById(pathInt("studentId")) ?: return@get ok(emptyList<Any>())
        val cg = store.classGroup(u) ?: return@get ok(emptyList<Any>())
        ok(store.timetable.filter { it.classGroupId == cg.id }.map(::assignment))
    }
    get("api/ClassGroupSubjectTeacher/by-employee/{employeeId}") {
        ok(store.timetable.filter { it.teacherUserId == pathInt("employeeId") }.map(::assignment))
    }
    get("api/Department") { ok(if (query("schoolId")?.toInt() == store.school.id) store.departments else emptyList()) }
    get("api/ClassGroup") {
        ok(store.classGroups.filter { query("schoolId")?.toInt() == store.school.id }.map { mapOf("id" to it.id, "departmentId" to it.departmentId, "className" to it.name) })
    }
    get("api/feed") {
        val before = query("beforeId")?.toInt() ?: Int.MAX_VALUE
        val size = query("pageSize")?.toInt() ?: 20
        val cg = query("classGroupId")?.toInt()
        ok(posts.filter { it.id < before && visible(it, me, cg) }.sortedByDescending { it.id }.take(size).map { dto(it, me) })
    }
    post("api/feed/posts") {
        val p = FeedPostRec(
            id = store.ids.incrementAndGet(), authorUserId = me.id, postScope = str("postScope") ?: "family_post",
            caption = str("caption"), status = if (isStaff(me)) "approved" else "pending",
            audienceClassGroupIds = (obj.get("audienceClassGroupIds") as? JsonArray)?.map { it.asInt }.orEmpty(),
            allowComments = obj.get("allowComments")?.asBoolean ?: true, createdAt = iso(),
        )
        posts += p
        ok(p.id)
    }
    put("api/feed/posts/{id}") {
        val p = findPost(this) ?: return@put fail(404, "Post not found")
        if (p.authorUserId != me.id && !isManager(me)) return@put fail(403, "Not allowed")
        p.caption = str("caption")
        p.allowComments = obj.get("allowComments")?.asBoolean ?: p.allowComments
        ok(true)
    }
    delete("api/feed/posts/{id}") {
        val p = findPost(this) ?: return@delete fail(404, "Post not found")
        if (p.authorUserId != me.id && !isManager(me)) return@delete fail(403, "Not allowed")
        posts.remove(p)
        ok(true)
    }
    post("api/feed/posts/{id}/like") {
        val p = findPost(this) ?: return@post fail(404, "Post not found")
        ok(if (p.likes.remove(me.id)) "unliked" else { p.likes += me.id; "liked" })
    }
    post("api/feed/posts/{id}/save") {
        val p = findPost(this) ?: return@post fail(404, "Post not found")
        ok(if (p.saves.remove(me.id)) "unsaved" else { p.saves += me.id; "saved" })
    }
    post("api/feed/posts/{id}/view") {
        findPost(this)?.views?.add(me.id) ?: return@post fail(404, "Post not found")
        ok(null)
    }
    post("api/feed/posts/{id}/pin") {
        if (!isManager(me)) return@post fail(403, "Not allowed")
        val p = findPost(this) ?: return@post fail(404, "Post not found")
        p.isPinned = query("pinned") != "false"
        ok(true)
    }
    post("api/feed/posts/{id}/report") {
        findPost(this) ?: return@post fail(404, "Post not found")
        store.feedReports += mapOf("postId" to pathInt("id"), "userId" to me.id, "reason" to str("reason"))
        ok(store.feedReports.size)
    }
    get("api/feed/posts/{id}/likers") { ok(findPost(this)?.likes?.map(::person) ?: return@get fail(404, "Post not found")) }
    get("api/feed/posts/{id}/viewers") {
        val p = findPost(this) ?: return@get fail(404, "Post not found")
        if (p.authorUserId != me.id && !isManager(me)) return@get fail(403, "Not allowed")
        ok(p.views.map(::person))
    }
    get("api/feed/posts/{id}/media") {
        val p = findPost(this) ?: return@get fail(404, "Post not found")
        ok(p.media.mapIndexed { i, m -> mapOf("id" to p.id * 100 + i, "postId" to p.id, "mediaType" to mediaType(m), "filePath" to m, "sortOrder" to i) })
    }
    post("api/feed/posts/{id}/media") {
        val p = posts.firstOrNull { it.id == pathInt("id") && it.authorUserId == me.id } ?: return@post fail(404, "Post not found")
        p.media += str("filePath") ?: return@post fail(400, "filePath required")
        ok(p.media.size)
    }

    // Comments.
    fun comment(c: FeedCommentRec) = person(c.userId).let { who ->
        mapOf("id" to c.id, "postId" to c.postId, "userId" to c.userId, "userName" to who["userName"], "userPhoto" to who["userPhoto"],
            "commentText" to c.text, "parentCommentId" to c.parentCommentId, "likeCount" to c.likes.size,
            "replyCount" to store.feedComments.count { it.parentCommentId == c.id && !it.isDeleted }, "createdAt" to c.createdAt, "isDeleted" to c.isDeleted)
    }
    get("api/feed/posts/{id}/comments") {
        findPost(this) ?: return@get fail(404, "Post not found")
        val before = query("beforeId")?.toInt() ?: Int.MAX_VALUE
        ok(store.feedComments.filter { it.postId == pathInt("id") && !it.isDeleted && it.id < before }
            .sortedByDescending { it.id }.take(query("pageSize")?.toInt() ?: 30).reversed().map(::comment))
    }
    post("api/feed/posts/{id}/comments") {
        val p = findPost(this) ?: return@post fail(404, "Post not found")
        if (!p.allowComments) return@post fail(400, "Comments are off for this post")
        val text = str("commentText")?.trim().orEmpty().ifEmpty { return@post fail(400, "Comment is empty") }
        val c = FeedCommentRec(store.ids.incrementAndGet(), p.id, me.id, text, int("parentCommentId"), iso())
        store.feedComments += c
        ok(c.id)
    }
    delete("api/feed/comments/{commentId}") {
        val c = store.feedComments.firstOrNull { it.id == pathInt("commentId") && !it.isDeleted } ?: return@delete fail(404, "Comment not found")
        if (c.userId != me.id && !isManager(me)) return@delete fail(403, "Not allowed")
        store.feedComments.filter { it.id == c.id || it.parentCommentId == c.id }.forEach { it.isDeleted = true }
        ok(true)
    }
    post("api/feed/comments/{commentId}/like") {
        val c = store.feedComments.firstOrNull { it.id == pathInt("commentId") } ?: return@post fail(404, "Comment not found")
        ok(if (c.likes.remove(me.id)) "unliked" else { c.likes += me.id; "liked" })
    }
    get("api/feed/posts/{id}/comment-likes") {
        ok(store.feedComments.filter { it.postId == pathInt("id") && me.id in it.likes }.map { it.id })
    }

    // Polls.
    fun poll(pl: FeedPollRec, u: User) = mapOf(
        "pollId" to pl.id, "question" to pl.question, "allowMultiple" to pl.allowMultiple, "totalVotes" to pl.votes.count { it.value.isNotEmpty() },
        "options" to pl.options.mapIndexed { i, t -> mapOf("id" to pl.id * 100 + i, "text" to t, "voteCount" to pl.votes.values.count { pl.id * 100 + i in it }) },
        "myOptionIds" to pl.votes[u.id].orEmpty().toList(),
    )
    get("api/feed/posts/{id}/poll") {
        findPost(this) ?: return@get fail(404, "Post not found")
        ok(store.feedPolls.firstOrNull { it.postId == pathInt("id") }?.let { poll(it, me) })
    }
    post("api/feed/posts/{id}/poll") {
        val p = posts.firstOrNull { it.id == pathInt("id") && it.authorUserId == me.id } ?: return@post fail(404, "Post not found")
        val pl = FeedPollRec(store.ids.incrementAndGet(), p.id, str("question").orEmpty(),
            (obj.get("options") as? JsonArray)?.map { it.asString }.orEmpty(), obj.get("allowMultiple")?.asBoolean ?: false)
        store.feedPolls += pl
        ok(mapOf("pollId" to pl.id))
    }
    post("api/feed/polls/{pollId}/vote") {
        val pl = store.feedPolls.firstOrNull { it.id == pathInt("pollId") } ?: return@post fail(404, "Poll not found")
        val option = int("optionId")?.takeIf { it / 100 == pl.id && it % 100 < pl.options.size } ?: return@post fail(400, "Unknown option")
        val mine = pl.votes.getOrPut(me.id) { mutableSetOf() }
        val action = if (mine.remove(option)) "removed" else { if (!pl.allowMultiple) mine.clear(); mine += option; "voted" }
        ok(mapOf("action" to action))
    }

    get("api/feed/polls/{pollId}/voters") {
        val pl = store.feedPolls.firstOrNull { it.id == pathInt("pollId") } ?: return@get fail(404, "Poll not found")
        val option = query("optionId")?.toInt()
        ok(pl.votes.filter { option in it.value }.keys.map { id -> store.user(id).let { mapOf("userId" to id, "fullName" to it?.fullName, "imageUrl" to it?.imageUrl) } })
    }

    // Stories: live for 24 hours from publishedAt.
    fun live(s: FeedStoryRec): Boolean {
        val at = Instant.parse(s.publishedAt ?: iso().also { s.publishedAt = it })
        return at.plusSeconds(24 * 3600).epochSecond > now()
    }
    get("api/feed/stories") {
        ok(store.liveFeedStories.filter(::live).map { s ->
            val author = store.user(s.authorUserId)
            mapOf("id" to s.id, "authorUserId" to s.authorUserId, "authorName" to author?.fullName, "authorPhoto" to author?.imageUrl,
                "mediaType" to s.mediaType, "filePath" to s.filePath, "caption" to s.caption, "visibility" to s.visibility,
                "viewCount" to s.viewers.size, "publishedAt" to s.publishedAt,
                "expiresAt" to Instant.parse(s.publishedAt!!).plusSeconds(24 * 3600).toString(), "schoolId" to store.school.id,
                "hasViewed" to (me.id in s.viewers))
        })
    }
    post("api/feed/stories") {
        val s = FeedStoryRec(store.ids.incrementAndGet(), me.id, str("mediaType") ?: "image",
            str("filePath") ?: return@post fail(400, "filePath required"), str("caption"), str("visibility") ?: "school", iso())
        store.liveFeedStories += s
        ok(s.id)
    }
    post("api/feed/stories/{id}/view") {
        store.liveFeedStories.firstOrNull { it.id == pathInt("id") }?.viewers?.add(me.id) ?: return@post fail(404, "Story not found")
        ok(null)
    }
    delete("api/feed/stories/{id}") {
        val s = store.liveFeedStories.firstOrNull { it.id == pathInt("id") } ?: return@delete fail(404, "Story not found")
        if (s.authorUserId != me.id && !isManager(me)) return@delete fail(403, "Not allowed")
        store.liveFeedStories.remove(s)
        ok(null)
    }
    // Saved posts, own posts, hashtags and the moderation queue (FeedExtrasApi).
    get("api/feed/posts/{id}") {
        val p = findPost(this) ?: return@get fail(404, "Post not found")
        ok(mapOf("post" to dto(p, me), "media" to p.media.mapIndexed { i, m ->
            mapOf("id" to p.id * 100 + i, "postId" to p.id, "mediaType" to mediaType(m), "filePath" to m, "sortOrder" to i) }))
    }
    get("api/feed/saved") {
        ok(posts.filter { me.id in it.saves && visible(it, me, null) }.sortedByDescending { it.id }
            .take(query("pageSize")?.toInt() ?: 20).map { dto(it, me) })
    }
    get("api/feed/my-posts") { ok(posts.filter { it.authorUserId == me.id }.sortedByDescending { it.id }.map { dto(it, me) }) }
    fun tagsOf(p: FeedPostRec) = Regex("#([\\p{L}\\p{N}_]+)").findAll(p.caption.orEmpty()).map { it.groupValues[1].lowercase() }.toSet()
    get("api/feed/hashtags") {
        val counts = posts.filter { it.status == "approved" }.flatMap(::tagsOf).groupingBy { it }.eachCount()
        ok(counts.entries.sortedByDescending { it.value }.take(query("top")?.toInt() ?: 15).map { (t, n) ->
            mapOf("id" to t.hashCode(), "tag" to t, "usageCount" to n, "schoolId" to store.school.id) })
    }
    get("api/feed/posts/{id}/hashtags") {
        val p = findPost(this) ?: return@get fail(404, "Post not found")
        ok(tagsOf(p).map { mapOf("id" to it.hashCode(), "tag" to it, "usageCount" to 1, "schoolId" to store.school.id) })
    }
    val resolvedReports = mutableSetOf<Int>()
    get("api/feed/moderation/pending") {
        if (!isManager(me)) return@get fail(403, "Not allowed")
        ok(posts.filter { it.status == "pending" }.sortedBy { it.id }.map { dto(it, me) })
    }
    fun reviewedToday(status: String) = posts.count { it.status == status && it.reviewedAt?.take(10) == today().toString() }
    get("api/feed/moderation/stats") {
        if (!isManager(me)) return@get fail(403, "Not allowed")
        ok(mapOf("pending" to posts.count { it.status == "pending" }, "approvedToday" to reviewedToday("approved"),
            "rejectedToday" to reviewedToday("rejected")))
    }
    for (verdict in listOf("approve", "reject")) post("api/feed/posts/{id}/$verdict") {
        if (!isManager(me)) return@post fail(403, "Not allowed")
        val p = posts.firstOrNull { it.id == pathInt("id") && it.status == "pending" } ?: return@post fail(404, "Post not pending")
        p.status = verdict + "d"
        p.reviewedByUserId = me.id
        p.reviewNote = str("notes")
        p.reviewedAt = iso()
        ok(true)
    }
    get("api/feed/reports/pending") {
        if (!isManager(me)) return@get fail(403, "Not allowed")
        ok(store.feedReports.mapIndexedNotNull { i, r ->
            if (i + 1 in resolvedReports) null
            else mapOf("id" to i + 1, "targetType" to "post", "targetId" to r["postId"], "reportedByUserId" to r["userId"],
                "reporterName" to store.user(r["userId"] as Int)?.fullName, "reason" to (r["reason"] ?: "other"), "schoolId" to store.school.id)
        })
    }
    post("api/feed/reports/{id}/resolve") {
        if (!isManager(me)) return@post fail(403, "Not allowed")
        val r = store.feedReports.getOrNull(pathInt("id") - 1)?.takeIf { pathInt("id") !in resolvedReports } ?: return@post fail(404, "Report not found")
        resolvedReports += pathInt("id")
        if (str("action") == "hide_post") posts.firstOrNull { it.id == r["postId"] }?.status = "hidden"
        ok(true)
    }
}
