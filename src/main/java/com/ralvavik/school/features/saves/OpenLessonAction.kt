/*
 * Click action for a saves row or a live-lesson button. The private constructor stores everything.
 * The public constructors fix what slotOrLiveId holds: an Int slot for kind 0 and a Long live id
 * otherwise. The casts in invoke rely on that pairing.
 */
package com.ralvavik.school.features.saves

import com.ralvavik.school.features.livelesson.presentation.LiveLessonOpen

/** Opens the lesson of a saved row, or for [kind] other than 0 queues a live lesson and calls the given callback. */
class OpenLessonAction private constructor(
    private val kind: Int,
    private val subjectId: Int,
    private val slotOrLiveId: Number?,
    private val groupId: Int,
    private val target: Any,
) : () -> Unit {

    constructor(subjectId: Int, slot: Int?, groupId: Int, row: SaveRow) : this(0, subjectId, slot, groupId, row)

    /**
     * kind is passed through unchanged, and any value other than 0 behaves the same as 1.
     */
    constructor(liveId: Long?, subjectId: Int, groupId: Int, onOpen: () -> Unit, kind: Int) :
        this(kind, subjectId, liveId, groupId, onOpen)

    override fun invoke() {
        when (kind) {
            0 -> {
                val item = (target as SaveRow).item
                // A row without an item passes null for both the date and the start time.
                openLesson(subjectId, groupId, slotOrLiveId as Int?, item?.date, item?.startTime)
            }
            1 -> {
                // pending is assigned before the callback runs, so whatever the callback starts
                // already finds it. A live id means join that lesson, and null means start one for
                // the subject and group.
                val liveId = slotOrLiveId as Long?
                LiveLessonOpen.pending =
                    if (liveId != null) LiveLessonOpen.Join(liveId) else LiveLessonOpen.Start(subjectId, groupId)
                @Suppress("UNCHECKED_CAST")
                (target as () -> Unit).invoke()
            }
            else -> {
                val liveId = slotOrLiveId as Long?
                LiveLessonOpen.pending =
                    if (liveId != null) LiveLessonOpen.Join(liveId) else LiveLessonOpen.Start(subjectId, groupId)
                @Suppress("UNCHECKED_CAST")
                (target as () -> Unit).invoke()
            }
        }
    }
}
