/*
 * Shows a dialog listing edit lines, each drawn as a head line naming who added or changed it, an
 * optional office line, and indented details for a changed status, notes or message.
 * EditInfoDialog resolves the translatable templates once and passes them to EditInfoLine for
 * every row. The "%s" in each template is never formatted: the text is split around it so the
 * inserted name or previous value can carry its own span style.
 */
package com.ralvavik.school.features.attendanceregister.presentation

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ralvavik.school.R
import com.ralvavik.school.localization.tr

val EditAddedColor = Color(0xFF2563EB)
/**
 * Orange used below for every changed-detail line: status, notes and message.
 */
val EditChangedColor = Color(0xFFEA580C)

// The shared edit-info dialog listing the edit lines.
@Composable
fun EditInfoDialog(lines: List<BehaviorEditLine>, onDismiss: () -> Unit) {
    // Translated strings are resolved up front and passed down as parameters.
    val addedBy = tr("register.added_by", "Added by %s")
    // Each template is expected to hold one "%s"; EditInfoLine appends the text before it, the
    // styled value, then the text after it.
    val changedBy = tr("register.changed_by", "Changed by %s")
    val offices = tr("register.office", "office")
    val was = tr("register.was", "(was %s)")
    val wasEmpty = tr("register.was_empty", "empty")
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(R.string.register_edit_info_title), modifier = Modifier.fillMaxWidth()) },
        text = {
            LazyColumn(contentPadding = PaddingValues(vertical = 2.dp)) {
                // Index-based items keep the list order; an empty list leaves only the title and
                // the close button.
                items(lines.size) { i -> EditInfoLine(lines[i], addedBy, changedBy, offices, was, wasEmpty) }
            }
        },
        confirmButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.common_close)) } },
    )
}

/**
 * Renders one edit line as a column: the head text, then up to four indented lines, depending on
 * which flags are set.
 */
@Composable
private fun EditInfoLine(
    line: BehaviorEditLine,
    addedBy: String,
    changedBy: String,
    offices: String,
    was: String,
    wasEmpty: String,
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        // Head line: "Changed by" with the worker for edited lines, otherwise
        // "Added by" with the worker, preceded by the office and branch unless
        // the line has a working office.
        val head = androidx.compose.ui.text.buildAnnotatedString {
            if (line.statusEdited) {
                pushStyle(androidx.compose.ui.text.SpanStyle(fontWeight = FontWeight.Bold))
                // substringBefore returns the whole template when it has no "%s", so the name then
                // follows the full text.
                append(changedBy.substringBefore("%s"))
                pop()
                // On edited lines with a working office, the worker name is italic and the office
                // moves to its own line below.
                if (line.hasWorkingOffice) {
                    pushStyle(androidx.compose.ui.text.SpanStyle(fontStyle = androidx.compose.ui.text.font.FontStyle.Italic))
                    append(line.workerName)
                    pop()
                } else {
                    append(line.workerName)
                }
                // The empty default stops the whole template from repeating when "%s" is missing;
                // "Changed by %s" splits into "Changed by " and "".
                append(changedBy.substringAfter("%s", ""))
            } else {
                // Without a working office, the office and branch lead the head line, e.g. "office
                // Branch Added by Worker" when officeName is empty.
                if (!line.hasWorkingOffice) {
                    // An empty officeName falls back to the translated "office" word.
                    append(line.officeName.ifEmpty { offices })
                    append(" ")
                    pushStyle(androidx.compose.ui.text.SpanStyle(fontStyle = androidx.compose.ui.text.font.FontStyle.Italic))
                    append(line.branchName)
                    pop()
                    append(" ")
                }
                pushStyle(androidx.compose.ui.text.SpanStyle(fontWeight = FontWeight.Bold))
                append(addedBy.substringBefore("%s"))
                pop()
                append(line.workerName)
                append(addedBy.substringAfter("%s", ""))
            }
        }
        Text(head, fontSize = 13.sp)
        // With a working office, office and branch sit indented under the head instead of inside
        // it, for both added and changed lines.
        if (line.hasWorkingOffice) {
            Text(
                androidx.compose.ui.text.buildAnnotatedString {
                    append(line.officeName.ifEmpty { offices })
                    append(" ")
                    pushStyle(androidx.compose.ui.text.SpanStyle(fontStyle = androidx.compose.ui.text.font.FontStyle.Italic))
                    append(line.branchName)
                    pop()
                },
                modifier = Modifier.padding(start = 10.dp),
                fontSize = 12.sp,
            )
        }
        // Status change: the previous value in bold underline inside the "was" text.
        if (line.statusEdited) {
            // An empty previous type shows the translated "empty" word, so the default reads "(was
            // empty)" rather than "(was )".
            val prev = line.previousType.ifEmpty { wasEmpty }
            Text(
                androidx.compose.ui.text.buildAnnotatedString {
                    append(was.substringBefore("%s"))
                    pushStyle(
                        androidx.compose.ui.text.SpanStyle(
                            fontWeight = FontWeight.Bold,
                            textDecoration = androidx.compose.ui.text.style.TextDecoration.Underline,
                        ),
                    )
                    append(prev)
                    pop()
                    append(was.substringAfter("%s", ""))
                },
                modifier = Modifier.padding(start = 10.dp),
                fontSize = 12.sp,
                color = EditChangedColor,
            )
        }
        // Notes and message details are shown as given; several flags can be set at once, stacking
        // their lines in this order.
        if (line.notesEdited) {
            Text(
                line.bodyDetail,
                modifier = Modifier.padding(start = 10.dp),
                fontSize = 12.sp,
                color = EditChangedColor,
            )
        }
        if (line.messageEdited) {
            Text(
                line.messageDetail,
                modifier = Modifier.padding(start = 10.dp),
                fontSize = 12.sp,
                color = EditChangedColor,
            )
        }
    }
}
