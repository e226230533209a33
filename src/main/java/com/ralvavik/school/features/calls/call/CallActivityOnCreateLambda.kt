/*
 * Renders one of many small Compose fragments, chosen by an integer kind, from a single stored
 * target that each branch casts to the type it needs. Branches share no state with each other;
 * they read only their target, the translation helpers tr, fmt, lt and t, and theme tokens. Branch
 * 0 is the largest: it collects theme, language, call state and audio routes as Compose state and
 * wraps the call screen in the app theme. The caller must pair each kind with a target of the
 * matching type, or the cast throws ClassCastException during composition. Any kind not listed,
 * negative values included, falls to the else branch, which expects a StatusStyle.
 */
package com.ralvavik.school.features.calls.call

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import kotlin.Triple
import com.ralvavik.school.features.livelesson.presentation.lt
import com.ralvavik.school.features.attendanceregister.presentation.TotalCell
import com.ralvavik.school.features.busassignment.presentation.BaEvent
import com.ralvavik.school.features.cartypes.data.CarTypeItem
import com.ralvavik.school.features.cartypes.presentation.CarTypesViewModel
import com.ralvavik.school.features.chatbroadcast.data.BroadcastList
import com.ralvavik.school.features.chatgroup.domain.model.GroupMember
import com.ralvavik.school.features.classchat.presentation.InfoRow
import com.ralvavik.school.features.classpoints.presentation.CpIos
import com.ralvavik.school.features.drivers.data.DriverAttachmentItem
import com.ralvavik.school.features.drivers.data.DriverItem
import com.ralvavik.school.features.drivertransactions.domain.DriverSound
import com.ralvavik.school.features.employeedirectory.domain.model.Employee
import com.ralvavik.school.features.employeedirectory.presentation.EmployeeDirectoryViewModel
import com.ralvavik.school.features.employeeleave.presentation.EmployeeLeaveViewModel
import com.ralvavik.school.features.livelesson.domain.LlPerson
import com.ralvavik.school.features.mentorreports.presentation.MentorReportsViewModel
import com.ralvavik.school.features.missingsessions.data.MsCell
import com.ralvavik.school.features.mybus.presentation.MyBusStudentsViewModel
import com.ralvavik.school.features.schoolaccess.data.AccessUser
import com.ralvavik.school.features.teacherplan.presentation.PlanFilter
import com.ralvavik.school.features.timetable.presentation.InkSub
import com.ralvavik.school.features.timetable.presentation.Navy
import com.ralvavik.school.features.timetable.presentation.TimetableUiState
import com.ralvavik.school.features.transportcommon.presentation.BaGlassButton
import com.ralvavik.school.features.transportcommon.presentation.BaGreen
import com.ralvavik.school.features.transportcommon.presentation.BaRed
import com.ralvavik.school.features.transportcommon.presentation.fmt
import com.ralvavik.school.features.unpaidinstallments.domain.model.UnpaidInstallment
import com.ralvavik.school.features.weeklyreport.domain.model.TeacherClassSubject
import com.ralvavik.school.features.weeklyreport.presentation.ManagerWeeklyReportViewModel
import com.ralvavik.school.localization.LanguageViewModel
import com.ralvavik.school.localization.t
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.IosSectionHeader
import com.ralvavik.school.ui.academiccalendar.AcademicCalendarModel
import com.ralvavik.school.ui.academiccalendar.MonthStats
import com.ralvavik.school.ui.academiccalendar.StatDot
import com.ralvavik.school.ui.academiccalendar.StatPill
import com.ralvavik.school.ui.academiccalendar.StatusStyle
import com.ralvavik.school.ui.academiccalendar.Tokens
import com.ralvavik.school.ui.theme.RalvavikTheme
import com.ralvavik.school.ui.theme.ThemeMode
import com.ralvavik.school.ui.theme.ThemeViewModel
import com.ralvavik.school.ui.theme.extended

// Composable content for several screens, chosen by [kind]; [target] is the captured value.
@Suppress("UNUSED_EXPRESSION", "FunctionName", "UNCHECKED_CAST", "UNUSED_VARIABLE", "NAME_SHADOWING", "ZeroParameterInvoke", "unused", "ClassName", "MaximumLineLength", "ObjectPropertyName", "TooManyFunctions")
internal class CallActivityOnCreateLambda(
    private val kind: Int,
    private val target: Any,
) {
    /**
     * As an invoke operator, an instance can be called like a composable function, so a caller can
     * hold it as a value and emit its content inside any composition.
     */
    @Composable
    operator fun invoke() {
        // Kinds 0 through 27 each have their own branch; every other value reaches the else
        // branch.
        when (kind) {
            0 -> {
            // The activity supplies the call manager, the missed-call holder and the translator
            // used below.
            val a = target as CallActivity
            // viewModel() without an explicit owner resolves from the current ViewModelStoreOwner,
            // so recompositions get the same theme and language instances rather than new ones.
            val theme = viewModel<ThemeViewModel>()
            val lang = viewModel<LanguageViewModel>()
            val tMode by theme.theme.collectAsState()
            val tLang by lang.language.collectAsState()
            // Each collectAsState subscribes to a flow, and every emission recomposes this branch
            // with the new value.
            val state by a.manager.state.collectAsState()
            // While the manager is idle after a missed call, keep showing the attempted peer.
            val missed = a.missed.value
            // For example, with a missed call recorded and the phase IDLE, a fresh CallUi carrying
            // only the peer id and name is shown, and its other fields take their defaults; once
            // the phase leaves IDLE, the live state wins even if missed is still set.
            val s = if (missed != null && state.phase == CallPhase.IDLE)
                CallUi(peerUserId = missed.peerUserId, peerName = missed.name)
            else state
            // Both the current route and the list of available routes are passed down, so the
            // content can show which route is selected among those offered.
            val audioRoute by a.manager.audio.route.collectAsState()
            val audioRoutes by a.manager.audio.routes.collectAsState()
            // The mode is fixed to LIGHT whatever the user chose; only the theme name, language
            // and translator follow the user's settings.
            RalvavikTheme(themeName = tMode, mode = ThemeMode.LIGHT, language = tLang, translator = a.translator) {
                androidx.compose.material3.Surface(Modifier.fillMaxSize(), color = Color.Black) {
                    CallActivityOnCreateContent(a,
                        ui = s, audioRoute = audioRoute, audioRoutes = audioRoutes,
                    )
                }
            }
        }1 -> {
            val sizes = target as IntArray
            // A zero count renders as an empty cell instead of "0"; for sizes [3, 0, 2] the cells
            // read "3", "" and "2", followed by a total cell of "5".
            for (i in sizes) TotalCell(if (i == 0) "" else i.toString(), width = 52.dp)
            val sum = sizes.sum()
            // The total cell is 54dp wide, 2dp wider than each per-item cell.
            TotalCell(sum.toString(), width = 54.dp)
        }2 -> {
            val e = target as BaEvent.SwapFailed
            Column {
                Text(e.message, fontSize = 13.sp)
                Spacer(Modifier.height(12.dp))
                // nothingChanged == true means both buses are exactly as they were,
                // so it is safe to try again.
                val detail = if (e.nothingChanged)
                    // Both messages go through tr with an English fallback; only the unsafe one
                    // names the driver by formatting e.driver into %s.
                    tr("busassign.swap_failed_safe",
                        "Nothing was changed. Both buses are exactly as they were, so it is safe to try again.")
                else
                    fmt(tr("busassign.swap_failed_unsafe",
                        "Warning: %s's bus may now hold both routes. Refresh both buses and check them before trying again."),
                        e.driver)
                // The colour follows the same flag as the message: green when nothing changed, red
                // when the bus may hold both routes.
                Text(detail,
                    color = if (e.nothingChanged) BaGreen else BaRed,
                    fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
            }
        }3 -> {
            val model = target as CarTypesViewModel
            // Passing the method reference wires the button straight to the model's refresh, with
            // no extra state kept here.
            BaGlassButton(Icons.Rounded.Refresh, model::refresh)
        }4 -> {
            val type = target as CarTypeItem
            val name = type.typeName
            val inUse = type.inUse
            // The in-use message uses positional placeholders, so the count fills %1$s and the
            // name fills %2$s; with inUse 3 and name "Minibus" it reads "3 buses still use
            // Minibus…". A count of zero or below shows the short message instead.
            Text(
                if (inUse > 0)
                    fmt(tr("cartypes.delete_inuse", "%1\$s buses still use %2\$s. They will be left without a vehicle type, and their seat counts will disappear from Bus Assignment."), inUse, name)
                else fmt(tr("cartypes.delete_body", "%s is not used by any bus."), name)
            )
        }5 -> {
            val list = target as BroadcastList
            // A plain replace is used instead of fmt, so every literal "%s" in the translated
            // title becomes the list name.
            Text(tr("chat.bc.delete_list_title", "Delete the list \"%s\"?").replace("%s", list.name))
        }6 -> {
            val member = target as GroupMember
            Text(tr("group.transfer_body", "%s will become the owner of this group. You stay an admin.", member.userName))
        }7 -> {
            // The cast is unchecked, so a wrong element type only fails when a triple is
            // destructured; each triple yields one InfoRow in list order, and an empty list
            // renders nothing.
            val addr = target as MutableList<Triple<ImageVector, String, String>>
            addr.forEach { (icon, label, value) ->
                InfoRow(icon, label, value)
            }
        }8 -> {
            // The label says what a tap does.
            Text(
                tr("cp.bt.tap_for_points", "tap for points"),
                color = (target as CpIos).muted, fontSize = 12.sp, fontWeight = FontWeight.SemiBold,
            )
        }9 -> {
            // The attachment's file name fills the single %s of the confirmation body.
            Text(fmt(tr("drivers.file_delete_body", "%s will be removed from this driver."), (target as DriverAttachmentItem).fileName))
        }10 -> {
            Text(fmt(tr("drivers.delete_body", "%s will be removed. Students on that bus lose their bus, and the driver's files go with it."), (target as DriverItem).name))
        }11 -> {
            val s = target as DriverSound
            // The sound's own text is itself translated, using a key built from s.key with s.text
            // as fallback; a key of "horn" looks up "gps.snd_horn_text".
            Text(fmt(tr("gps.snd_confirm_body",
                "It plays at alarm volume on the driver's phone with the text “%s”."),
                tr("gps.snd_${s.key}_text", s.text)))
        }12 -> {
        // The local shadows the property, so target below refers to the cast Employee; the name
        // and the message are separated by a blank line.
        val target = target as Employee
        Text(target.fullName + "\n\n" + tr("empdir.login_msg", "You will switch to this employee's account on this device."))
        }13 -> {
            val model = target as EmployeeDirectoryViewModel
            // OK only clears the stored login error, which is what dismisses this dialog's
            // content.
            TextButton(onClick = model::clearLoginError) { Text(tr("common.ok", "OK")) }
        }14 -> {
            val model = target as EmployeeLeaveViewModel
            TextButton(onClick = model::cancelDelete) { Text(tr("employeeleave.cancel", "Cancel")) }
        }15 -> {
            // lt uses a {0} placeholder rather than %s, so the name is put in by replace.
            Text(lt("meeting.remove_confirm", "Remove {0} from this meeting?").replace("{0}", (target as LlPerson).name))
        }16 -> {
            val model = target as MentorReportsViewModel
            Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                // Cancel calls togglePicker(false) to close the picker without applying, while
                // Change calls confirmPick to apply the pick.
                TextButton(onClick = { model.togglePicker(false) }) { Text(tr("employeeleave.cancel", "Cancel")) }
                TextButton(onClick = model::confirmPick) { Text(tr("common.change", "Change")) }
            }
        }17 -> {
            // A null teacher name is shown as an em dash so the cell is never blank.
            Text((target as MsCell).teacherName ?: "—", fontWeight = FontWeight.Bold)
        }18 -> {
            val model = target as MyBusStudentsViewModel
            // The lambda calls refresh with no arguments, which has the same effect as the method
            // reference used in branch 3.
            BaGlassButton(Icons.Rounded.Refresh, { model.refresh() })
        }19 -> {
            val target = target as AccessUser
            Text(fmt(tr("saccess.confirm_title", "Save school access for %s?"), target.name))
        }20 -> {
            val history = target as ArrayList<*>
            // Only the size is read, so the element type of the raw list doesn't matter; the
            // header shows the count of history entries.
            IosSectionHeader(tr("attendance.section_history", "ATTENDANCE HISTORY"), history.size)
        }21 -> {
            // The filter's name is passed to t, which returns the text to display for that name.
            Text(t((target as PlanFilter).name))
        }22 -> {
            // While items load, a 16dp spinner stands in for the 20dp search icon, so the slot
            // shows either loading or a search icon, never both.
            if ((target as TimetableUiState).itemsLoading) {
                CircularProgressIndicator(
                    strokeWidth = 2.dp, modifier = Modifier.size(16.dp), color = Navy
                )
            } else {
                Icon(Icons.Rounded.Search, null, tint = InkSub, modifier = Modifier.size(20.dp))
            }
        }23 -> {
            // The column scrolls so that a long note is not cut off inside the dialog.
            Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
                Text(tr("unpaid.special_note", "Comment"), color = extended.inkHint, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
                Spacer(Modifier.height(4.dp))
                val note = (target as UnpaidInstallment).specialNote
                // A null note shows empty text while the "Comment" label above it still appears.
                Text(note ?: "")
            }
        }24 -> {
            Text((target as TeacherClassSubject).label)
        }25 -> {
            val target = target as ManagerWeeklyReportViewModel
            Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            // Same pair of buttons as branch 16, except the confirm button reads "Done".
            TextButton(onClick = { target.togglePicker(false) }) { Text(tr("employeeleave.cancel", "Cancel")) }
            TextButton(onClick = target::confirmPick) { Text(tr("wr_done_pick", "Done")) }
        }
        }26 -> {
            val stats = target as MonthStats
            Column {
            Text(
                tr("academic_calendar.title", "Academic Calendar"),
                color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.Bold,
                maxLines = 1, overflow = TextOverflow.Ellipsis,
            )
            Spacer(Modifier.height(4.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The total comes first, then working, holiday, exam and special counts in that
                // order; each count is shown as given, with no check that the four add up to the
                // total.
                StatPill(stats.total.toString(), tr("academic_calendar.days_suffix", "days"), Color.White)
                Spacer(Modifier.width(6.dp))
                StatDot(Tokens.workingDot, stats.working.toString())
                Spacer(Modifier.width(6.dp))
                StatDot(Tokens.holidayDot, stats.holiday.toString())
                Spacer(Modifier.width(6.dp))
                StatDot(Tokens.examDot, stats.exam.toString())
                Spacer(Modifier.width(6.dp))
                StatDot(Tokens.specialDot, stats.special.toString())
            }
        }
        }27 -> {
            val info = target as AcademicCalendarModel
            // The description is shown as it is, with 14dp padding on every side.
            Text(info.description, modifier = Modifier.padding(14.dp), color = extended.inkStrong, fontSize = 14.sp)
        }
        else -> {
            // The fallback draws an 8dp circle filled with the style's dot colour, used as a
            // status marker.
            val style = target as StatusStyle
            Box(
                Modifier
                    .size(8.dp)
                    .clip(CircleShape)
                    .background(style.dot)
            )
        }}
    }
}
