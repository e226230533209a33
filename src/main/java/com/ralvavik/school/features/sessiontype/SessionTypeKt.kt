@file:JvmName("SessionTypeKt")

package com.ralvavik.school.features.sessiontype

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralvavik.school.localization.tr
import com.composables.icons.lucide.Activity
import com.composables.icons.lucide.BookOpen
import com.composables.icons.lucide.FileText
import com.composables.icons.lucide.Flag
import com.composables.icons.lucide.ListChecks
import com.composables.icons.lucide.Lucide
import com.composables.icons.lucide.MapPin
import com.composables.icons.lucide.Trophy
import com.composables.icons.lucide.Users

/** Presentation per known code: English label, ARGB colour, icon. */
data class Look(
    val english: String,
    val colour: Long,
    val icon: () -> ImageVector,
)

/**
 * Keys must match SessionType.key exactly, since lookups are case-sensitive. Icons are lambdas, so
 * an ImageVector is fetched only when a chip draws.
 */
internal val LOOKS: Map<String, Look> = mapOf(
    "lesson" to Look("Lesson", 0xFF3B82F6L) { Lucide.BookOpen },
    "seminar" to Look("Seminar", 0xFF8B5CF6L) { Lucide.Users },
    "field_trip" to Look("Field trip", 0xFF10B981L) { Lucide.MapPin },
    "flag_raising" to Look("Flag raising", 0xFFF59E0BL) { Lucide.Flag },
    "activity" to Look("Activity", 0xFF0891B2L) { Lucide.Activity },
    "competition" to Look("Competition", 0xFFDB2777L) { Lucide.Trophy },
    "exam" to Look("Exam", 0xFFEF4444L) { Lucide.FileText },
)

/** The neutral look an unknown code wears. */
internal val UNKNOWN_LOOK = Look("", 0xFF64748BL) { Lucide.ListChecks }

/** The type's label — the given name if not blank, else the localised seed English. */
@Composable
fun SessionType.label(yamlName: String?): String {
    // A non-blank given name wins over any translation.
    if (!yamlName.isNullOrBlank()) return yamlName
    val look = LOOKS[key]
    // For an unknown code, "lab_work" becomes "Lab work".
    val fallback = if (look != null) {
        look.english
    } else {
        // Unknown code: derive a readable label from the code itself.
        key.replace('_', ' ').trim().replaceFirstChar { it.uppercase() }
    }
    // The key is per code, e.g. "session.type.field_trip". The English or derived label is passed
    // as the fallback.
    return tr("session.type.$key", fallback)
}

/**
 * A session type's identity chip: a tinted pill (a 12% wash of the type
 * colour, coloured icon, label). The [detail] joins the label once filled
 * ("Field trip · East park"). LESSON draws NOTHING.
 */
@Composable
fun SessionTypeChip(
    type: SessionType,
    detail: String?,
    modifier: Modifier = Modifier,
    yamlName: String?,
) {
    // Compared by key, so a freshly built "lesson" type is hidden too.
    if (type == SessionType.LESSON) return
    // The Long is taken as ARGB, so 0xFF… gives an opaque colour. The pill background reuses it at
    // 12% alpha.
    val tint = Color(type.look.colour)
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(8.dp))
            .background(tint.copy(alpha = 0.12f))
            .padding(horizontal = 8.dp, vertical = 3.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // No content description, because the label text beside the icon already names the type.
        Icon(type.look.icon(), contentDescription = null, modifier = Modifier.size(14.dp), tint = tint)
        // A null or blank detail is dropped, so no dangling " · " is shown.
        val text = listOfNotNull(type.label(yamlName), detail?.trim()?.takeIf { it.isNotEmpty() })
            .joinToString(" · ")
        Text(
            text,
            modifier = Modifier.padding(start = 4.dp),
            color = tint,
            fontSize = 12.5.sp,
            fontWeight = FontWeight.SemiBold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}
