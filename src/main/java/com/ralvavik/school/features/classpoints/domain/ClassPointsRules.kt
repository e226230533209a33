/*
 * Formats point counts with a trailing sign and updates a ClassBoard after points are given,
 * returning copies rather than changing its input.
 */
package com.ralvavik.school.features.classpoints.domain

import kotlin.math.abs

object ClassPointsRules {

    /**
     * Exclusive limit for now minus at in canUndo, in whatever units the callers pass for both.
     */
    private const val UNDO_WINDOW = 300_000L

    fun minus(n: Int): String {
        val v = abs(n)
        if (v == 0) return "0"
        // The trailing sign is the Unicode minus, so minus(-3) and minus(3) both give "3−".
        return "$v−"
    }

    /**
     * يرجّع true لو [now] - [at] في [0, 5 دقايق), يعني لسه في نافذة الـ undo.
     */
    fun canUndo(at: Long?, now: Long): Boolean {
        if (at == null) return false
        val d = now - at
        // An at later than now makes the difference negative and returns false.
        return d in 0 until UNDO_WINDOW
    }
    private val classTokens = setOf("classpoints", "class_points")
    fun plus(n: Int): String {
        val v = abs(n)
        if (v == 0) return "0"
        return "$v+"
    }

    fun signed(n: Int): String {
        if (n > 0) return "$n+"
        if (n < 0) return "${abs(n)}−"
        return "0"
    }

    /**
     * يحوّل "#AARRGGBB" أو "#RRGGBB" لـ [Long]. يرجّع null لو فاسد.
     */
    fun parseColor(hex: String?): Long? {
        val clean = hex?.trim()?.removePrefix("#") ?: return null
        val parsed = clean.toLongOrNull(16) ?: return null
        // The text is parsed before its length is checked; "#336699" gets full alpha as
        // 0xFF336699, and any length other than 6 or 8 gives null.
        return when (clean.length) {
            6 -> 0xFF000000L or parsed
            8 -> parsed
            else -> null
        }
    }

    val personalTokens = setOf("mypoints", "my_points", "studentpoints", "student_points")

    fun isEmojiIcon(code: String?): Boolean {
        if (code.isNullOrBlank()) return false
        // Any character above code 127 counts, so a code made only of ASCII characters returns
        // false.
        return code.any { it.code > 127 }
    }

    fun afterGive(board: ClassBoard, sk: Skill, ids: ArrayList<Int>, sums: LinkedHashMap<Int, PointsSum>): ClassBoard {
        val set = ids.toSet()
        var delta = 0
        val students = board.students.map { student ->
            if (student.studentId !in set) return@map student
            val after = sums[student.studentId]
            // Sums from the server win; otherwise net gains sk.points, a positive skill adds to
            // plus and any other skill subtracts from minus, and a null part stays null.
            val td = if (after != null) after else PointsSum(
                student.today.net + sk.points,
                student.today.plus?.plus(if (sk.positive) sk.points else 0),
                student.today.minus?.minus(if (sk.positive) 0 else sk.points),
            )
            // Only the change in today's net feeds classToday: net going from 4 to 6 with
            // classToday 10 gives 12. The month total is always recomputed locally.
            delta += td.net - student.today.net
            student.copy(today = td, month = PointsSum(
                student.month.net + sk.points,
                student.month.plus?.plus(if (sk.positive) sk.points else 0),
                student.month.minus?.minus(if (sk.positive) 0 else sk.points),
            ))
        }
        return board.copy(students = students, classToday = board.classToday + delta)
    }
}
