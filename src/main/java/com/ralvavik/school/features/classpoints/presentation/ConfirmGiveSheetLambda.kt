/*
 * Renders the body of a confirmation sheet for giving one skill's points to a single student or to
 * a group of students. The sheet shows, from top to bottom, the recipient, the skill with its
 * points, the projected result, a "don't ask again" toggle and the Cancel/Give buttons. The
 * constructor captures all inputs, and the ColumnScope invoke operator lets a caller run the
 * instance inside a column's content lambda. The only state it writes is the shared dontAsk
 * MutableState, changed by both the toggle row and its switch. Give reads dontAsk at tap time and
 * passes it to onGive, while Cancel only calls onCancel.
 */
package com.ralvavik.school.features.classpoints.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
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
import androidx.compose.material.icons.rounded.Groups
import androidx.compose.material3.Icon
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralvavik.school.features.classpoints.domain.BoardStudent
import com.ralvavik.school.features.classpoints.domain.ClassPointsRules
import com.ralvavik.school.features.classpoints.domain.Skill
import com.ralvavik.school.features.teacherplan.presentation.GlassColors
import com.ralvavik.school.localization.tr

/**
 * A null student means the give targets give.target, the whole class or a selection, rather than
 * one pupil. pts is preformatted text shown exactly as passed, and is never derived from
 * skill.points here.
 */
internal class ConfirmGiveSheetLambda(
    private val colors: GlassColors,
    private val student: BoardStudent?,
    private val skill: Skill,
    private val pts: String,
    private val dontAsk: MutableState<Boolean>,
    private val give: PendingGive,
    private val tint: Color,
    private val ptsColour: Color,
    private val onCancel: () -> Unit,
    private val onGive: (Boolean) -> Unit
) {
    @Composable
    operator fun ColumnScope.invoke() {
        Column(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp)
                .padding(bottom = 24.dp),
        ) {
            // Subject
            Row(verticalAlignment = Alignment.CenterVertically) {
                // A single student is shown by its avatar. A group gets a rounded tile with a
                // groups icon, sized 52dp next to the avatar's 56dp width.
                if (student != null) {
                    CreatureView(student.avatar, Modifier.width(56.dp))
                } else {
                    Box(
                        Modifier.size(52.dp).clip(RoundedCornerShape(16.dp)).background(colors.tile),
                        contentAlignment = Alignment.Center,
                    ) { Icon(Icons.Rounded.Groups, null, tint = colors.blue, modifier = Modifier.size(30.dp)) }
                }
                Spacer(Modifier.width(12.dp))
                // The title picks the student's name, then "Whole class · N students", then "N
                // selected". The count is put into "%s" by a plain string replace, not by format
                // arguments. For example, three selected students give "3 selected" with the
                // default text.
                Text(
                    if (student != null) student.name
                    else if (give.target.wholeClass)
                        "${tr("cp.whole_class", "Whole class")} · ${tr("cp.n_students", "%s students").replace("%s", give.target.students.size.toString())}"
                    else tr("cp.n_selected", "%s selected").replace("%s", give.target.students.size.toString()),
                    modifier = Modifier.weight(1f),
                    color = colors.ink,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                )
            }
            Spacer(Modifier.height(16.dp))

            // The action being given
            Row(
                Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(18.dp))
                    .background(colors.glassTop)
                    .padding(horizontal = 14.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The icon circle uses the tint at 16% alpha behind the same tint at full
                // strength, so the background always matches the icon colour.
                Box(
                    Modifier.size(40.dp).clip(CircleShape)
                        .background(tint.copy(alpha = 0.16f)),
                    contentAlignment = Alignment.Center,
                ) { SkillIcon(skill.icon, skill.positive, tint, 24.dp) }
                Text(
                    skill.name,
                    modifier = Modifier
                        .weight(1f)
                        .padding(horizontal = 12.dp),
                    color = colors.ink,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                )
                // Points are drawn with ptsColour from the caller, separate from tint.
                Text(pts, color = ptsColour, fontSize = 28.sp, fontWeight = FontWeight.Bold)
            }

            // Resulting total
            val resultLabel = if (student != null) {
                // The projected total adds the skill's points to today's net. For example, net 4
                // with a skill worth -2 gives 2, and both numbers go through
                // ClassPointsRules.signed before being put into the label.
                val after = student.today.net + skill.points
                tr(
                    "cp.confirm.today", "Today: %1\$s → %2\$s",
                    ClassPointsRules.signed(student.today.net), ClassPointsRules.signed(after),
                )
            } else tr("cp.confirm.each", "Each student gets %s", pts)
            // In the group case no single running total exists, so the label states the pts each
            // student receives.
            Text(
                resultLabel,
                modifier = Modifier.padding(top = 10.dp, start = 4.dp),
                color = colors.muted,
                fontSize = 14.sp,
            )

            // Don't-ask-again switch
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(top = 12.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .clickable {
                        // Tapping anywhere on the row flips the flag, so the label text also works
                        // as a tap target.
                        dontAsk.value = !dontAsk.value
                    }
                    .padding(horizontal = 4.dp, vertical = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    tr("cp.confirm.dont_ask", "Don't ask again today"),
                    modifier = Modifier.weight(1f),
                    color = colors.ink,
                    fontSize = 15.sp,
                )
                // The switch shows and writes the same dontAsk state as the row, so either control
                // keeps the two in step.
                Switch(
                    checked = dontAsk.value,
                    onCheckedChange = {
                        dontAsk.value = it
                    },
                )
            }

            // Each button has weight 1f, so Cancel and Give split the row width equally with a
            // 10dp gap.
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top,
            ) {
                Box(
                    Modifier
                        .weight(1f)
                        .height(50.dp)
                        .clip(RoundedCornerShape(14.dp))
                        .background(colors.track)
                        .clickable(onClick = onCancel),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        tr("cp.confirm.cancel", "Cancel"),
                        color = colors.ink,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                }
                // The Give button turns red for a negative skill and blue for a positive one,
                // which matches the colours used by the icon tile.
                Box(
                    Modifier
                        .weight(1f)
                        .height(50.dp)
                        .clip(RoundedCornerShape(14.dp))
                        .background(if (skill.positive) colors.blue else colors.red)
                        .clickable {
                            // The flag is read when the button is tapped, so the caller gets the
                            // latest toggle value. The sheet itself stores it nowhere.
                            onGive(dontAsk.value)
                        },
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        tr("cp.confirm.give", "Give %s", pts),
                        color = Color.White,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                }
            }
        }
    }
}
