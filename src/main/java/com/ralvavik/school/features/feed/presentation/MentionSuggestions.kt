/*
 * Supports @-mentions both while composing and when showing text. While the user types,
 * activeMentionToken finds the "@query" just before the caret. MentionSuggestions then lists users
 * from a popup state, and insertMention replaces the token with the picked user's full name.
 * mentionedIdsIn later maps the names still present in the text back to their ids. For display,
 * splitMentions breaks text into plain, mention and hashtag pieces, trying known names first, and
 * mentionAnnotated turns those pieces into an AnnotatedString with clickable links.
 */
package com.ralvavik.school.features.feed.presentation

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withLink
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ralvavik.school.features.chatcommon.presentation.ChatAvatar
import com.ralvavik.school.features.chatcommon.presentation.primaryToSecondaryBrush
import com.ralvavik.school.features.feed.domain.model.MentionUser
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.extended

/**
 * Matches '#' or '@' followed by one or more letters, digits or underscores, so a space ends the
 * match. In "#math class" it matches "#math".
 */
private val TAG_WORD_REGEX = Regex("[#@][\\p{L}\\p{N}_]+")

/** Returns the "@query" being typed just before [cursor], or null if the cursor is not inside one. */
fun activeMentionToken(text: String, cursor: Int): MentionToken? {
    // At cursor 0 nothing precedes the caret, and a cursor past the end would make the substring
    // below fail.
    if (cursor <= 0 || cursor > text.length) return null
    // Searches backward from the character just before the caret, so the nearest '@' wins. For "hi
    // @An" with cursor 6 this gives at=3 and query "An".
    val at = text.lastIndexOf('@', cursor - 1)
    if (at < 0) return null
    // The '@' must start the text or follow whitespace, so "a@b" yields null.
    if (at > 0 && !text[at - 1].isWhitespace()) return null
    val query = text.substring(at + 1, cursor)
    // A query longer than 40 characters is not treated as a mention.
    if (query.length > 40) return null
    // A newline or another '@' or '#' between the sign and the caret ends the mention.
    if (query.any { it == '\n' || it == '@' || it == '#' }) return null
    // At most two spaces (full names), and a double space ends the mention.
    if (query.count { it == ' ' } > 2 || query.endsWith("  ")) return null
    // start is the '@' index and end is the caret (exclusive), the same range insertMention cuts
    // out.
    return MentionToken(at, cursor, query)
}

fun insertMention(value: TextFieldValue, token: MentionToken, user: MentionUser): TextFieldValue {
    val text = value.text
    // Returns the value unchanged when the token's range does not fit the current text.
    if (token.start < 0 || token.end > text.length || token.start > token.end) return value
    // Uses the trimmed full name plus a trailing space.
    val insert = "@" + user.fullName.trim() + " "
    val newText = text.substring(0, token.start) + insert + text.substring(token.end)
    // The caret lands after the inserted space. With "hi @An", token (3,6) and user "Ann Lee", the
    // text becomes "hi @Ann Lee " and the caret is at 12.
    val caret = token.start + insert.length
    return TextFieldValue(newText, TextRange(caret))
}

/**
 * Keeps the ids from picked whose name appears after '@' anywhere in the text, ignoring case and
 * skipping blank names. The order follows the map's iteration order.
 */
fun mentionedIdsIn(text: String, picked: Map<Int, String>): List<Int> =
    picked.filter { (_, name) -> name.isNotBlank() && text.contains("@$name", ignoreCase = true) }
        .keys
        .toList()

/* ── POPUP (LazyColumn — OG'ZILIP KETMAYDI) ─────────────────────────────── */

@Composable
fun MentionSuggestions(
    state: MentionPopupState,
    resolveUrl: (String?) -> String?,
    onPick: (MentionUser) -> Unit,
    modifier: Modifier = Modifier,
) {
    val ext = MaterialTheme.extended
    // Shows only when the state is active and the token query is not blank, so a bare "@" shows
    // nothing.
    val visible = state.active && state.token?.query?.isNotBlank() == true
    AnimatedVisibility(
        visible = visible,
        modifier = modifier,
        enter = fadeIn() + expandVertically(),
        exit = fadeOut() + shrinkVertically(),
    ) {
        val shape = RoundedCornerShape(14.dp)
        Column(
            Modifier
                .fillMaxWidth()
                .clip(shape)
                .background(ext.cardElevated)
                .border(1.dp, ext.glassBorder, shape)
        ) {
            // The spinner appears only while loading with no users. Users already listed stay
            // visible during a reload, and an empty, finished result shows "No people found".
            when {
                state.loading && state.users.isEmpty() -> Box(
                    modifier = Modifier.fillMaxWidth().padding(14.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(18.dp),
                        color = ext.gold,
                        strokeWidth = 2.dp,
                    )
                }
                state.users.isEmpty() -> Text(
                    tr("social.mention.none", "No people found"),
                    color = ext.inkHint,
                    fontSize = 12.sp,
                    modifier = Modifier.padding(horizontal = 14.dp, vertical = 12.dp)
                )
                else -> LazyColumn(Modifier.fillMaxWidth().heightIn(max = 224.dp)) {
                    // Rows are keyed by userId, so keys must be unique within state.users.
                    items(state.users, key = { it.userId }) { user ->
                        MentionRow(
                            user = user,
                            imageUrl = resolveUrl(user.imageUrl),
                            onClick = { onPick(user) },
                        )
                    }
                }
            }
        }
    }
}

/**
 * One suggestion row: avatar, name, and an optional role line. The whole row is clickable.
 */
@Composable
private fun MentionRow(user: MentionUser, imageUrl: String?, onClick: () -> Unit) {
    val ext = MaterialTheme.extended
    Row(
        Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A blank resolved URL is passed to ChatAvatar as null.
        ChatAvatar(
            photoUrl = imageUrl?.ifBlank { null },
            name = user.fullName,
            size = 34.dp,
            brush = primaryToSecondaryBrush(),
        )
        Spacer(Modifier.width(10.dp))
        Column(Modifier.weight(1f)) {
            Text(
                user.fullName, color = ext.inkStrong, fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold, maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            // The role line is drawn only when the role is non-null and not blank.
            user.role?.takeIf { it.isNotBlank() }?.let {
                Text(
                    it, color = ext.inkHint, fontSize = 11.sp, maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
    }
}

/* ── RENDER ─────────────────────────────────────────────────────────────── */

fun splitMentions(text: String, known: Map<String, Int?>): List<MentionPiece> {
    // Empty text yields an empty list rather than a single empty Plain piece.
    if (text.isEmpty()) return emptyList()
    // Longest names first so "@Ann Lee" wins over "@Ann".
    val names = known.keys.filter { it.isNotBlank() }.sortedByDescending { it.length }
    // out collects the pieces in order, and sb buffers the plain characters between tags.
    val out = ArrayList<MentionPiece>()
    val sb = StringBuilder()

    // Emits the buffered text as one Plain piece, so runs of ordinary characters merge into a
    // single piece.
    fun flush() {
        if (sb.isNotEmpty()) {
            out.add(MentionPiece.Plain(sb.toString()))
            sb.setLength(0)
        }
    }

    var i = 0
    while (i < text.length) {
        val c = text[i]
        // A tag sign counts only at the start of the text or after a character that is not a
        // letter or digit, so the '@' in "a@b" stays plain.
        val atWordStart = i == 0 || !text[i - 1].isLetterOrDigit()
        if ((c == '@' || c == '#') && atWordStart) {
            // Known names, which may contain spaces, are tried first. A name must end at the end
            // of the text or before a non-letter/digit. With known "Ann Lee", "@Ann Lee," matches
            // but "@Ann Leex" does not.
            if (c == '@' && names.isNotEmpty()) {
                val rest = text.substring(i + 1)
                val name = names.firstOrNull { n ->
                    rest.startsWith(n, ignoreCase = true) &&
                        (rest.length == n.length || !rest[n.length].isLetterOrDigit())
                }
                if (name != null) {
                    flush()
                    // raw keeps the text's own casing, while the id is looked up by the known key
                    // that matched.
                    val raw = text.substring(i, i + 1 + name.length)
                    out.add(MentionPiece.Mention(raw, raw.drop(1), known[name]))
                    i += name.length + 1
                    continue
                }
            }
            // Falls back to the regex anchored at i. With no match, as in "@ " or "@!", the sign
            // is appended as plain text.
            val match = TAG_WORD_REGEX.matchAt(text, i)
            if (match != null) {
                flush()
                out.add(
                    if (c == '#') MentionPiece.Hashtag(match.value)
                    else MentionPiece.Mention(match.value, match.value.drop(1), null)
                )
                i += match.value.length
                continue
            }
        }
        sb.append(c)
        i++
    }
    // Emits any plain text left after the last tag.
    flush()
    return out
}

/**
 * The result is remembered keyed on text, known, both colors and prefix. onMention and onHashtag
 * are not keys, so the lambdas captured on the first build stay in use until one of those keys
 * changes.
 */
@Composable
fun mentionAnnotated(
    text: String,
    known: Map<String, Int?>,
    mentionColor: Color,
    prefixColor: Color,
    prefix: String? = null,
    onMention: (String, Int?) -> Unit,
    onHashtag: (String) -> Unit,
): AnnotatedString = remember(text, known, mentionColor, prefixColor, prefix) {
    val pieces = splitMentions(text, known)
    buildAnnotatedString {
        // A non-blank prefix is drawn bold in prefixColor, followed by a space, before the pieces.
        if (!prefix.isNullOrBlank()) {
            withStyle(SpanStyle(color = prefixColor, fontWeight = FontWeight.SemiBold)) {
                append(prefix)
            }
            append(" ")
        }
        pieces.forEach { piece ->
            when (piece) {
                is MentionPiece.Plain -> append(piece.text)
                is MentionPiece.Mention -> {
                    // A click reports the name without '@' and the user id, which is null for
                    // unknown names.
                    val tag = piece.text
                    withLink(
                        LinkAnnotation.Clickable(
                            tag = tag,
                            styles = TextLinkStyles(SpanStyle(color = mentionColor, fontWeight = FontWeight.SemiBold)),
                        ) { onMention(piece.name, piece.userId) }
                    ) { append(tag) }
                }
                is MentionPiece.Hashtag -> {
                    // A hashtag click reports the full tag, '#' included.
                    val tag = piece.text
                    withLink(
                        LinkAnnotation.Clickable(
                            tag = tag,
                            styles = TextLinkStyles(SpanStyle(color = mentionColor, fontWeight = FontWeight.Medium)),
                        ) { onHashtag(tag) }
                    ) { append(tag) }
                }
            }
        }
    }
}
