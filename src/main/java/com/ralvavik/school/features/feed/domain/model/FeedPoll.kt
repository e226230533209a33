package com.ralvavik.school.features.feed.domain.model

import java.time.Instant

// Ankündigungs-Umfragen: Antwortoptionen, Multiple-Choice-Flag,
// optionales Enddatum UND optionaler Quiz-Modus.
data class FeedPoll(
    val pollId: Int,
    val question: String,
    val allowMultiple: Boolean,
    val endsAt: Instant?,
    val totalVotes: Int,
    val options: List<FeedPollOption>,
    /** Optionen, die DU gewählt hast. */
    val myOptionIds: Set<Int>,
    /** true = Quiz: eine richtige Antwort (correctOptionId). */
    val isQuiz: Boolean = false,
    val correctOptionId: Int? = null,
    /** Anonym abstimmen? */
    val isAnonymous: Boolean = true,
) {
    /**
     * Any selected option counts as a vote; an empty set means not voted.
     */
    val hasVoted: Boolean get() = myOptionIds.isNotEmpty()

    /** Enddatum erreicht → Abstimmung beendet. */
    val isEnded: Boolean get() = endsAt?.isAfter(Instant.now()) == false

    /** Abstimmung gesperrt: nach Enddatum, bei Quiz zusätzlich nach der eigenen Stimme. */
    val isLocked: Boolean get() = isEnded || (isQuiz && hasVoted)

    /** Quiz: Antwort darf aufgedeckt werden, sobald Quiz + Lösung existiert UND (du
     *  gestimmt hast ODER die Umfrage beendet ist). Ohne Stimme und vor Ende bleibt's verdeckt. */
    val revealQuiz: Boolean get() = isQuiz && correctOptionId != null && (hasVoted || isEnded)

    /** Farbe/Icon-Urteil für eine Option — nur wenn aufgedeckt: grün = Lösung,
     *  rot = deine falsche Wahl. null sonst (kein Cheat vor Aufdeckung). */
    fun quizVerdict(option: FeedPollOption): PollVerdict? {
        // Before reveal every option returns null, so nothing hints at the solution until you vote
        // or the end date passes.
        if (!revealQuiz) return null
        return when {
            // Checked before the own-choice branch, so picking the right answer shows CORRECT
            // rather than WRONG. Options neither correct nor chosen get no verdict.
            option.id == correctOptionId -> PollVerdict.CORRECT
            option.id in myOptionIds -> PollVerdict.WRONG
            else -> null
        }
    }

    /** Antworten-Anteil einer Option in % (0..100). Basis = totalVotes; Multi-Select kann
     *  über 100% kumulieren (jede Option hat eigenen Anteil unter allen Stimmen). */
    fun percent(option: FeedPollOption): Int =
        if (totalVotes <= 0) 0 else (option.voteCount * 100f / totalVotes).toInt().coerceIn(0, 100)
}
