/*
 * Stateless Compose pieces for a member picker: a kind filter chip, a collapsible section header
 * with a whole-branch select control, an indented selectable person row, and a toolbar showing the
 * selected count with select-all and clear. None of them keeps state. Colors, icons and labels
 * come only from the flags and counts passed in, and every tap goes to a caller lambda. The caller
 * therefore owns selection, expansion and loading, and must pass new values to see a change.
 * Colors come from the Material color scheme plus the extended palette, and primary always marks
 * selected state.
 */
package com.ralvavik.school.features.chatgroup.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material.icons.rounded.ExpandLess
import androidx.compose.material.icons.rounded.ExpandMore
import androidx.compose.material.icons.rounded.RadioButtonUnchecked
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ralvavik.school.features.chatgroup.data.DirectoryPerson
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.extended

/**
 * Pieces of the structured member picker:
 * 1. **KindChip** – a filter chip with an optional count.
 * 2. **SectionHeader** – collapsible structure node with an in-place "select all".
 * 3. **PersonRow** – one selectable person inside a section.
 * Plus **SelectAllBar** with the selected count, select-all and clear.
 */
@Composable
internal fun KindChip(label: String, count: Int, selected: Boolean, onClick: () -> Unit) {
    val v = MaterialTheme.extended
    val cs = MaterialTheme.colorScheme
    // Clip comes before background and border so the fill and outline follow the pill shape
    // (RoundedCornerShape(50) is a 50 percent corner). Clickable comes before padding so the
    // padded area also takes taps.
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(50))
            .background(if (selected) cs.primary.copy(alpha = 0.14f) else v.glassFill)
            .border(
                1.dp,
                if (selected) cs.primary else v.glassBorder,
                RoundedCornerShape(50),
            )
            .clickable(onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 9.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            label,
            color = if (selected) cs.primary else v.inkMid,
            fontSize = 13.sp,
            fontWeight = FontWeight.SemiBold,
        )
        // The count is shown only when positive: a count of 3 gives "Label 3", while zero or a
        // negative count shows the label alone.
        if (count > 0) {
            Spacer(Modifier.width(6.dp))
            Text(
                "$count",
                color = v.inkHint,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
            )
        }
    }
}

/**
 * Collapsible structure node with an in-place **select-all** control. The row is
 * split in two tap zones: the wide area *expands/collapses*, and the
 * radio-button-style icon at the start *selects/deselects the whole branch*.
 */
@Composable
internal fun SectionHeader(
    title: String,
    subtitle: String?,
    total: Int?,
    count: Int,
    expanded: Boolean,
    loading: Boolean,
    onToggleOpen: () -> Unit,
    onToggleAll: () -> Unit,
) {
    val v = MaterialTheme.extended
    val cs = MaterialTheme.colorScheme
    // Full selection needs a known total: a null total never counts as all selected, and count 0
    // with total 0 is also false. An empty branch therefore shows the unchecked icon and "Select
    // all", not "Clear".
    val allSelected = total != null && count > 0 && count == total
    // The whole row toggles expansion. The leading icon and the trailing text carry their own
    // clickables bound to onToggleAll, so taps on them select or clear the branch instead.
    Row(
        modifier =
            Modifier.fillMaxWidth()
                .clip(RoundedCornerShape(14.dp))
                .background(
                    if (count > 0) cs.primary.copy(alpha = 0.07f) else v.cardElevated,
                )
                .clickable(onClick = onToggleOpen)
                .padding(horizontal = 12.dp, vertical = 11.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Whole-branch select control (separate tap target from expand/collapse).
        Icon(
            if (allSelected) Icons.Rounded.CheckCircle else Icons.Rounded.RadioButtonUnchecked,
            null,
            Modifier
                .size(22.dp)
                .clip(RoundedCornerShape(50))
                .clickable(onClick = onToggleAll),
            tint = if (allSelected) cs.primary else v.inkHint,
        )
        Spacer(Modifier.width(10.dp))
        // Weight 1 gives the title block whatever width is left after the fixed icon, spacer, text
        // control and chevron, so long titles ellipsize rather than push the controls off the row.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                title,
                color = v.inkStrong,
                fontSize = 14.5.sp,
                fontWeight = FontWeight.Bold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // With subtitle "Grade 5", total 24 and count 3 this gives "Grade 5  ·  3 / 24". With
            // count 0 it gives "Grade 5  ·  24". With both subtitle and total null the string is
            // empty and the second line is skipped.
            val meta =
                listOfNotNull(
                    subtitle,
                    total?.let { if (count > 0) "$count / $total" else "$it" },
                ).joinToString("  ·  ")
            if (meta.isNotBlank()) {
                Text(
                    meta,
                    color = v.inkHint,
                    fontSize = 11.5.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
        // Text "select all / clear" control for the whole node.
        Text(
            if (allSelected) tr("picker.clear", "Clear") else tr("picker.select_all", "Select all"),
            Modifier
                .clip(RoundedCornerShape(50))
                .clickable(onClick = onToggleAll)
                .padding(horizontal = 8.dp, vertical = 5.dp),
            color = if (allSelected) v.inkHint else cs.primary,
            fontSize = 11.5.sp,
            fontWeight = FontWeight.Bold,
        )
        Spacer(Modifier.width(2.dp))
        // While loading, a spinner takes the chevron's place. The row and both select controls
        // stay clickable.
        if (loading) {
            CircularProgressIndicator(
                Modifier.size(16.dp),
                color = cs.primary,
                strokeWidth = 2.dp,
            )
        } else {
            Icon(
                if (expanded) Icons.Rounded.ExpandLess else Icons.Rounded.ExpandMore,
                null,
                Modifier.size(20.dp),
                tint = v.inkHint,
            )
        }
    }
}

/** A single selectable person row (indented under a section). */
@Composable
internal fun PersonRow(p: DirectoryPerson, selected: Boolean, onToggle: () -> Unit) {
    val v = MaterialTheme.extended
    val cs = MaterialTheme.colorScheme
    // The start padding comes before clip and background, so the whole tinted card is indented
    // under its section header, not just its content.
    Row(
        modifier =
            Modifier.fillMaxWidth()
                .padding(start = 14.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(if (selected) cs.primary.copy(alpha = 0.10f) else v.glassFill)
                .clickable(onClick = onToggle)
                .padding(horizontal = 12.dp, vertical = 9.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The person row has a single tap target. Unlike the header's icon, this icon is not
        // separately clickable, so a tap anywhere calls onToggle.
        Icon(
            if (selected) Icons.Rounded.CheckCircle else Icons.Rounded.RadioButtonUnchecked,
            null,
            Modifier.size(20.dp),
            tint = if (selected) cs.primary else v.inkHint,
        )
        Spacer(Modifier.width(10.dp))
        Column(modifier = Modifier.weight(1f)) {
            Text(
                p.fullName,
                color = v.inkStrong,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // classGroupName wins over role, and role is used only when classGroupName is null.
            // With classGroupName null, role "Teacher" and code "T12" this shows "Teacher  ·
            // T12". When every part is null the string is empty and no second line is drawn.
            val meta = listOfNotNull(p.classGroupName ?: p.role, p.code).joinToString("  ·  ")
            if (meta.isNotBlank()) {
                Text(
                    meta,
                    color = v.inkHint,
                    fontSize = 11.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }
}

/** Toolbar with the selected count, select-all and clear. */
@Composable
internal fun SelectAllBar(
    selectedCount: Int,
    loading: Boolean,
    onSelectAll: () -> Unit,
    onClear: () -> Unit,
) {
    val v = MaterialTheme.extended
    val cs = MaterialTheme.colorScheme
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // selectedCount is passed to tr together with a fallback that has a %d placeholder. The
        // label stays hint-colored at zero and turns primary once anything is selected.
        Text(
            tr("chat.group.selected_count", "%d selected", selectedCount),
            modifier = Modifier.weight(1f),
            color = if (selectedCount > 0) cs.primary else v.inkHint,
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold,
        )
        // While loading, a spinner appears before the actions and select-all is disabled through
        // enabled = !loading. The Clear control below has no such guard.
        if (loading) {
            CircularProgressIndicator(
                Modifier.size(15.dp),
                color = cs.primary,
                strokeWidth = 2.dp,
            )
            Spacer(Modifier.width(10.dp))
        }
        Text(
            tr("picker.select_all", "Select all"),
            Modifier
                .clip(RoundedCornerShape(50))
                .clickable(enabled = !loading, onClick = onSelectAll)
                .padding(horizontal = 10.dp, vertical = 6.dp),
            color = cs.primary,
            fontSize = 12.5.sp,
            fontWeight = FontWeight.Bold,
        )
        // Clear appears only when at least one person is selected, so with nothing selected the
        // toolbar shows just the count and select-all.
        if (selectedCount > 0) {
            Text(
                tr("picker.clear", "Clear"),
                Modifier
                    .clip(RoundedCornerShape(50))
                    .clickable(onClick = onClear)
                    .padding(horizontal = 10.dp, vertical = 6.dp),
                color = v.inkHint,
                fontSize = 12.5.sp,
                fontWeight = FontWeight.Bold,
            )
        }
    }
}
