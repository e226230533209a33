/*
 * Renders teacher-call UI in Jetpack Compose: a summary banner over a teacher list, a per-teacher
 * row with dial and WhatsApp buttons, and wrapping subject pills. The banner and the row each read
 * the MyTeacher fields callEnabled, callOpen and phone on their own and share no state. The row
 * needs all three to allow calls, while the banner needs only one opted-in teacher. Tapping a
 * round button hands the raw phone string to dial or whatsapp, which normalise it and start an
 * external activity, discarding any failure. prettyPhone changes only the displayed text, never
 * the number that is dialled.
 */
package com.ralvavik.school.features.myteachers.presentation

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Call
import androidx.compose.material.icons.rounded.Chat
import androidx.compose.material.icons.rounded.Schedule
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralvavik.school.features.myteachers.domain.model.MyTeacher
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.extended

/**
 * Reusable teacher-call pieces: a banner, an inline call/WhatsApp row and
 * subject chips.
 *
 * Call actions are shown only when the teacher has a phone and opted in.
 */
private fun hoursOf(t: MyTeacher): String =
    if (t.callFrom != null && t.callTo != null) "${t.callFrom} - ${t.callTo}" else ""

/** Top banner — only when at least one teacher opted in. */
@Composable
fun TeacherCallBanner(teachers: List<MyTeacher>) {
    // Any teacher with callEnabled is enough; an empty list or a list with no opted-in teacher
    // returns below and renders nothing.
    val optedIn = teachers.any { it.callEnabled }
    // Returning here also guarantees that the first call below finds a match and cannot throw.
    if (!optedIn) return
    // Open needs callEnabled and a phone as well as callOpen. A teacher with callOpen and no
    // phone still leaves the banner in its closed state.
    val openNow = teachers.any { it.callEnabled && it.callOpen && it.phone != null }
    // Hours come from the first opted-in teacher in list order, even when a different teacher is
    // the one whose calls are open; blank when that teacher lacks either bound.
    val hours = hoursOf(teachers.first { it.callEnabled })
    // This accent tints the whole banner: background at 10% alpha, border at 35%, icon circle at
    // 18%, plus the glyph itself.
    val accent = if (openNow) CallGreen else MaterialTheme.extended.inkHint
    Row(
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(18.dp))
            .background(accent.copy(alpha = 0.10f))
            .border(1.dp, accent.copy(alpha = 0.35f), RoundedCornerShape(18.dp))
            .padding(horizontal = 14.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // 38dp circle with one tinted glyph.
        Box(
            Modifier.size(38.dp).clip(CircleShape).background(accent.copy(alpha = 0.18f)),
            contentAlignment = Alignment.Center,
        ) {
            // Phone glyph when open, clock when closed; purely decorative, so it has no content
            // description.
            Icon(
                if (openNow) Icons.Rounded.Call else Icons.Rounded.Schedule,
                contentDescription = null, modifier = Modifier.size(20.dp), tint = accent,
            )
        }
        Spacer(Modifier.width(12.dp))
        // weight(1f) gives the text column the leftover width, which keeps the status dot at the
        // end edge.
        Column(Modifier.weight(1f)) {
            Text(
                if (openNow) tr("teachers.calls_open", "Calls are open now")
                else tr("teachers.calls_closed_title", "Calls are closed now"),
                fontSize = 15.sp,
                color = MaterialTheme.extended.inkStrong, fontWeight = FontWeight.SemiBold,
            )
            // The whole hours line is skipped when hoursOf returned blank, so the closed-state
            // hint disappears with it.
            if (hours.isNotEmpty()) {
                // "{0}" in the translated template is replaced by callFrom and callTo joined with
                // " - "; when closed, the message hint is appended after a middle dot.
                Text(
                    tr("teachers.calls_hours", "Calling hours {0}").replace("{0}", hours) +
                        if (openNow) "" else " · " + tr("teachers.calls_message", "send a message instead"),
                    fontSize = 12.5.sp,
                    color = MaterialTheme.extended.inkSub,
                    overflow = TextOverflow.Ellipsis, maxLines = 2,
                )
            }
        }
        // A small solid dot, drawn only in the open state.
        if (openNow) Box(Modifier.size(10.dp).clip(CircleShape).background(CallGreen))
    }
}

/**
 * Inline call/WhatsApp row for a teacher. Hidden when the teacher has no
 * phone, has not opted in, or calls are not open now.
 */
@Composable
fun TeacherCallActions(t: MyTeacher) {
    // The early return comes before the Spacer, so a hidden row leaves no gap behind.
    val phone = t.phone ?: return
    // Unlike the banner, this checks only this teacher's own flags, so each row hides
    // independently.
    if (!t.callEnabled || !t.callOpen) return
    // Context is read during composition because the click lambdas run outside it and cannot read
    // LocalContext.
    val ctx = LocalContext.current
    Spacer(Modifier.height(10.dp))
    Row(
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp))
            .background(CallGreen.copy(alpha = 0.08f)).padding(start = 12.dp, top = 6.dp, end = 6.dp, bottom = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(Icons.Rounded.Call, contentDescription = null, modifier = Modifier.size(15.dp),
            tint = MaterialTheme.extended.inkHint)
        Spacer(Modifier.width(6.dp))
        // Forced LTR direction keeps the digits in order inside right-to-left layouts.
        Text(
            prettyPhone(phone), modifier = Modifier.weight(1f),
            style = TextStyle(textDirection = TextDirection.Ltr),
            fontSize = 14.sp,
            color = MaterialTheme.extended.inkMid, maxLines = 1, fontWeight = FontWeight.Medium,
        )
        // Both buttons pass the unformatted phone; dial and whatsapp strip it themselves.
        RoundAction(Icons.Rounded.Call, tr("teachers.call", "Call"), CallGreen) { dial(ctx, phone) }
        Spacer(Modifier.width(8.dp))
        RoundAction(Icons.Rounded.Chat, tr("teachers.whatsapp", "WhatsApp"), WhatsGreen) { whatsapp(ctx, phone) }
    }
}

@Composable
private fun RoundAction(icon: ImageVector, label: String, container: Color, onClick: () -> Unit) {
    // The same label feeds onClickLabel and the icon's contentDescription, so accessibility
    // services can announce the action.
    Box(
        Modifier.size(38.dp).clip(CircleShape).background(container)
            .clickable(onClickLabel = label, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Icon(icon, contentDescription = label, modifier = Modifier.size(19.dp), tint = Color.White)
    }
}

/**
 * Pill row for a teacher's subjects — wraps instead of clipping with "...".
 * `fallback` is shown when no subject is recorded. Long lists keep the first
 * three and fold the rest into a "+N" pill.
 */
@Composable
fun SubjectChips(subjects: String, fallback: String) {
    val ink = MaterialTheme.extended
    // Splits on commas, trims each entry and drops blanks: "Math, ,Art" gives [Math, Art], and an
    // empty or all-blank string gives [fallback].
    val list = subjects.split(',').map { it.trim() }.filter { it.isNotEmpty() }
        .ifEmpty { listOf(fallback) }
    FlowRow(
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        list.take(3).forEach { s ->
            Text(
                s,
                modifier = Modifier.clip(RoundedCornerShape(50)).background(ink.inkHint.copy(alpha = 0.14f))
                    .padding(horizontal = 9.dp, vertical = 3.dp),
                fontSize = 11.5.sp,
                color = ink.inkMid, maxLines = 1,
            )
        }
        // Counts the hidden subjects: five entries show three pills followed by "+2".
        if (list.size > 3) {
            Text(
                "+${list.size - 3}",
                modifier = Modifier.clip(RoundedCornerShape(50)).background(ink.inkHint.copy(alpha = 0.10f))
                    .padding(horizontal = 8.dp, vertical = 3.dp),
                fontSize = 11.5.sp,
                color = ink.inkSub,
            )
        }
    }
}

private fun prettyPhone(phone: String): String {
    val d = phone.filter { it.isDigit() }
    // Only 11-digit numbers starting with "07" are regrouped 4-3-4, e.g. "07001112222" becomes
    // "0700 111 2222"; anything else is returned as given, separators included.
    if (d.length == 11 && d.startsWith("07")) return "${d.take(4)} ${d.substring(4, 7)} ${d.substring(7)}"
    return phone
}

private fun dial(ctx: Context, phone: String) {
    runCatching {
        // Keeps only digits and '+', so "+1 (555) 010" becomes "tel:+1555010". ACTION_DIAL opens
        // the dialer prefilled without placing the call, and runCatching discards errors such as
        // no app handling the intent.
        ctx.startActivity(
            Intent(Intent.ACTION_DIAL, Uri.parse("tel:${phone.filter { it.isDigit() || it == '+' }}")),
        )
    }
}

/** WhatsApp via wa.me, converting a leading national 0 to the international 964 prefix. */
private fun whatsapp(ctx: Context, phone: String) {
    runCatching {
        var digits = phone.filter { it.isDigit() }
        // Branch order matters: a leading "00" is removed first, numbers already starting with 964
        // are left alone, and only then is a single leading 0 replaced, so "0700…" becomes
        // "964700…". Any '+' was already removed by the digit filter.
        if (digits.startsWith("00")) digits = digits.drop(2)
        else if (digits.startsWith("964")) { /* already international */ }
        else if (digits.startsWith("0")) digits = "964" + digits.drop(1)
        // The path holds bare digits with no '+'; a phone with no digits yields an empty path.
        val url = "https://wa.me/$digits"
        // ACTION_VIEW lets the system choose the handler; any failure is discarded by the
        // enclosing runCatching.
        ctx.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}

/**
 * Accent for open calls and fill for the call button; WhatsGreen fills only the WhatsApp button.
 */
private val CallGreen = Color(0xFF16A34A)
private val WhatsGreen = Color(0xFF25D366)
