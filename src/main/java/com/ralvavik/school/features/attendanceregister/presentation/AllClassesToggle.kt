/*
 * Draws a one-line tappable row that flips a caller-owned boolean, with a checkbox and a localized
 * caption beside it. The state is a MutableState passed in, so writes land directly in the
 * caller's value and anything reading it recomposes. The whole row, not only the box, handles the
 * tap.
 */
package com.ralvavik.school.features.attendanceregister.presentation

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.ExtendedColors

@Composable
internal fun AllClassesToggle(
    modifier: Modifier,
    allClasses: MutableState<Boolean>,
    ext: ExtendedColors,
) {
    // clip comes before toggleable so the ripple stays inside the 12dp rounded corners. The end
    // padding is applied after toggleable, so it lies inside the tappable area and widens it past
    // the text. Role.Checkbox tells accessibility services to announce the row as a checkbox.
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(12.dp))
            .toggleable(
                value = allClasses.value,
                role = Role.Checkbox,
                onValueChange = { allClasses.value = it },
            )
            .padding(end = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // onCheckedChange is null, so the box has no click handler of its own and every tap goes
        // to the row, leaving one writer for the value.
        Checkbox(
            checked = allClasses.value,
            onCheckedChange = null,
            modifier = Modifier
                .padding(8.dp)
                .size(20.dp),
        )
        // The caption stays on one line and ends in an ellipsis, so long translations are cut
        // short and never wrap.
        Text(
            text = "${tr("common.all_classes", "All classes")}  ·  ${tr("register.for_pdf", "for Preview / PDF")}",
            color = ext.inkSub,
            fontSize = 12.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}
