package com.ralvavik.school.features.chatcommon.presentation

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralvavik.school.localization.tr

// http(s) or www. links, ending at whitespace, angle brackets, quotes or invisible direction marks.
val LINK_REGEX = Regex("(?i)\\b(?:https?://|www\\.)[^\\s<>\"'\u200b-\u200f\u2066-\u2069]+")

val TRUSTED_HOSTS = listOf("app-host.example", "play.google.com", "apps.apple.com", "itunes.apple.com")

@Composable
fun ChatLinkConfirmDialog(link: String, context: Context, onDismiss: () -> Unit) {
    val extended = com.ralvavik.school.ui.theme.extended
    val host = runCatching { android.net.Uri.parse(link).host }.getOrNull().orEmpty()
    // Resolved during composition so the copy button's click handler can show it later.
    val copied = tr("chat.link.copied", "Link copied")
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("فتح رابط؟", fontWeight = FontWeight.Bold) },
        text = {
            Column {
                Text(host, color = extended.textMuted, fontSize = 12.sp)
                Text(
                    link,
                    color = extended.textPrimary,
                    fontSize = 14.sp,
                    maxLines = 6,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.padding(top = 6.dp),
                )
            }
        },
        confirmButton = { TextButton({ onDismiss(); openChatLink(context, link) }) { Text("فتح") } },
        dismissButton = {
            TextButton({ onDismiss(); runCatching {
                // Any failure is swallowed by runCatching. If the clipboard service is null,
                // nothing is copied but the toast still appears.
                val cm = context.getSystemService(android.content.ClipboardManager::class.java)
                cm?.setPrimaryClip(android.content.ClipData.newPlainText("", link))
                Toast.makeText(context, copied, Toast.LENGTH_SHORT).show()
            } }) { Text("نسخ") }
        },
    )
}

fun openChatLink(context: Context, url: String) {
    val target = if (url.startsWith("www.", ignoreCase = true)) "https://$url" else url
    val scheme = runCatching { android.net.Uri.parse(target).scheme?.lowercase() }.getOrNull()
    if (scheme != "http" && scheme != "https") return
    try {
        // FLAG_ACTIVITY_NEW_TASK allows starting the activity from a context that is not an
        // Activity.
        context.startActivity(android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(target)).addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK))
    } catch (_: android.content.ActivityNotFoundException) {
        // Shown when no installed app handles the view intent.
        Toast.makeText(context, "No app can open this link", Toast.LENGTH_SHORT).show()
    }
}
