/*
 * Turns a list of permissions into home-screen menu cards. menuFromPermissions first drops
 * permissions whose lowercased tag is in the hidden set. For each remaining permission it picks an
 * icon by looking up the tag and a colour pair by hashing the tag into a fixed palette. It also
 * builds translation keys for the title and group with permissionTitleKey and permissionGroupKey.
 * The palette, the icon table and the hidden set are read-only top-level values, so the result
 * depends only on the input list, and cards keep the input order.
 */
package com.ralvavik.school.features.home.presentation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Apartment
import androidx.compose.material.icons.rounded.Apps
import androidx.compose.material.icons.rounded.Assignment
import androidx.compose.material.icons.rounded.AttachMoney
import androidx.compose.material.icons.rounded.Badge
import androidx.compose.material.icons.rounded.Book
import androidx.compose.material.icons.rounded.CalendarMonth
import androidx.compose.material.icons.rounded.Campaign
import androidx.compose.material.icons.rounded.Chat
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material.icons.rounded.DirectionsBus
import androidx.compose.material.icons.rounded.DirectionsCar
import androidx.compose.material.icons.rounded.Event
import androidx.compose.material.icons.rounded.EventBusy
import androidx.compose.material.icons.rounded.GridOn
import androidx.compose.material.icons.rounded.Groups
import androidx.compose.material.icons.rounded.History
import androidx.compose.material.icons.rounded.Key
import androidx.compose.material.icons.rounded.LocalDining
import androidx.compose.material.icons.rounded.LocationOn
import androidx.compose.material.icons.rounded.Lock
import androidx.compose.material.icons.rounded.Map
import androidx.compose.material.icons.rounded.MenuBook
import androidx.compose.material.icons.rounded.NotificationsActive
import androidx.compose.material.icons.rounded.PersonOff
import androidx.compose.material.icons.rounded.PieChart
import androidx.compose.material.icons.rounded.Receipt
import androidx.compose.material.icons.rounded.Schedule
import androidx.compose.material.icons.rounded.School
import androidx.compose.material.icons.rounded.Star
import androidx.compose.material.icons.rounded.SupervisorAccount
import androidx.compose.material.icons.rounded.Timeline
import androidx.compose.material.icons.rounded.UploadFile
import androidx.compose.material.icons.rounded.Verified
import androidx.compose.material.icons.rounded.Warning
import androidx.compose.material.icons.rounded.Workspaces
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import com.ralvavik.school.features.permissions.Permission

/**
 * Lowercases the tag and swaps every dot for an underscore, so "Teacher.Plan" becomes
 * "permission.teacher_plan"; a tag without dots is only lowercased.
 */
fun permissionTitleKey(tagName: String): String =
    "permission." + tagName.lowercase().replace(".", "_")

/**
 * The replacement order matters: " & " is replaced before single spaces and bare "&". So "Fees &
 * Payments" becomes "permission.group.fees_payments" rather than "fees_and_payments", while "R&D
 * Team" becomes "r&d_team" and then "permission.group.rand_team".
 */
fun permissionGroupKey(groupName: String): String =
    "permission.group." + groupName.lowercase()
        .replace(" & ", "_")
        .replace(" ", "_")
        .replace("&", "and")

// Picks a stable colour pair for a tag from its hash.
private fun colorForTag(tag: String): Pair<Color, Color> {
    // floorMod keeps the index in 0..7 even when the hash is negative; a hash of -3 gives 5, where
    // % would give -3 and fail the list lookup. The hash is taken of the tag as given, not
    // lowercased, so "Users" and "users" can land on different colours even though they share an
    // icon.
    val index = Math.floorMod(tag.hashCode(), colorPalette.size)
    return colorPalette[index]
}

/**
 * Each deep colour is paired with the pastel of the same hue in colorPalette; all are opaque ARGB
 * values.
 */
private val DeepBlue = Color(0xFF3B82F6)
private val PastelBlue = Color(0xFFDBEAFE)
private val DeepPurple = Color(0xFF8B5CF6)
private val PastelPurple = Color(0xFFEDE9FE)
private val DeepTeal = Color(0xFF0D9488)
private val PastelTeal = Color(0xFFCCFBF1)
private val DeepOrange = Color(0xFFEA580C)
private val PastelOrange = Color(0xFFFFEDD5)
private val DeepRose = Color(0xFFE11D48)
private val PastelRose = Color(0xFFFFE4E6)
private val DeepGreen = Color(0xFF059669)
private val PastelGreen = Color(0xFFD1FAE5)
private val DeepIndigo = Color(0xFF4F46E5)
private val PastelIndigo = Color(0xFFE0E7FF)
private val DeepAmber = Color(0xFFD97706)
private val PastelAmber = Color(0xFFFEF3C7)

/**
 * The position of each pair fixes which tags map to it, so reordering, adding or removing pairs
 * changes the colour of existing tags. An empty list would make floorMod divide by zero.
 */
private val colorPalette = listOf(
    DeepBlue to PastelBlue,
    DeepPurple to PastelPurple,
    DeepTeal to PastelTeal,
    DeepOrange to PastelOrange,
    DeepRose to PastelRose,
    DeepGreen to PastelGreen,
    DeepIndigo to PastelIndigo,
    DeepAmber to PastelAmber
)

/**
 * Returns one card per permission that is not hidden, in the same order as the input. The title
 * comes straight from permissionName, while titleKey and groupKey give the screen a key to
 * translate with.
 */
fun menuFromPermissions(permissions: List<Permission>): List<MenuCard> {
    // The early return gives the same result the filter and map would give on an empty list,
    // without running them.
    if (permissions.isEmpty()) return emptyList()
    return permissions
        .filter { permission ->
            val tag = permission.tagName?.lowercase() ?: return@filter true
            // The tag is lowercased before the check, so "ClassChat" is hidden too; entries in
            // HIDDEN_MENU_TAGS must therefore be written in lowercase to ever match.
            tag !in HIDDEN_MENU_TAGS
        }
        .map { permission ->
            val (tintColor, pastelTint) = colorForTag(permission.tagName)
            // The route is the tag exactly as received, with no lowercasing. The group key is null
            // when groupName is null or blank, so a group of "   " yields group "   " but groupKey
            // null.
            MenuCard(
                title = permission.permissionName,
                icon = iconForTag(permission.tagName),
                tint = tintColor,
                pastel = pastelTint,
                route = permission.tagName,
                group = permission.groupName,
                titleKey = permissionTitleKey(permission.tagName),
                groupKey = permission.groupName?.takeIf { it.isNotBlank() }?.let { permissionGroupKey(it) }
            )
        }
}

/**
 * Matching is case-insensitive, since the tag is lowercased first. Many tags share one icon, for
 * example every attendance tag uses CheckCircle. Any tag not listed, including one that differs
 * only by an underscore or dot, falls through to the generic Apps icon.
 */
private fun iconForTag(tag: String): ImageVector = when (tag.lowercase()) {
    "users" -> Icons.Rounded.Groups
    "usertypes" -> Icons.Rounded.Groups
    "userdepartments" -> Icons.Rounded.Groups
    "permissions" -> Icons.Rounded.Lock
    "userpermissions" -> Icons.Rounded.Groups
    "schools" -> Icons.Rounded.Apartment
    "students" -> Icons.Rounded.School
    "employeedirectory" -> Icons.Rounded.Badge
    "timetable" -> Icons.Rounded.Schedule
    "classschedule" -> Icons.Rounded.Schedule
    "teachertimetable" -> Icons.Rounded.Schedule
    "classgroups" -> Icons.Rounded.Workspaces
    "schoolsubject" -> Icons.Rounded.Book
    "classsubject" -> Icons.Rounded.Book
    "subject" -> Icons.Rounded.Book
    "teachersubjects" -> Icons.Rounded.Schedule
    "classgroupsubjectteacher" -> Icons.Rounded.MenuBook
    "classschedulemanager" -> Icons.Rounded.Schedule
    "studentcontacts" -> Icons.Rounded.School
    "teacherattendance" -> Icons.Rounded.CheckCircle
    "studentattendance" -> Icons.Rounded.CheckCircle
    "studentmeals" -> Icons.Rounded.LocalDining
    "mealschedule" -> Icons.Rounded.LocalDining
    "teacherclasssessions" -> Icons.Rounded.Schedule
    "teacherstudentsattendance" -> Icons.Rounded.CheckCircle
    "teacherattendanceviewmap" -> Icons.Rounded.CheckCircle
    "teacherclasssummary" -> Icons.Rounded.Schedule
    "teacherstudentsattendancecards" -> Icons.Rounded.CheckCircle
    "teachersessionattendance" -> Icons.Rounded.CheckCircle
    "teacherattendancewithdepartmentmodel" -> Icons.Rounded.CheckCircle
    "weeklyreport" -> Icons.Rounded.Assignment
    "weeklyreportmanager" -> Icons.Rounded.Assignment
    "managerweeklyreport" -> Icons.Rounded.Assignment
    "installments" -> Icons.Rounded.Receipt
    "unpaidinstallments" -> Icons.Rounded.Receipt
    "receipts" -> Icons.Rounded.Receipt
    "studentexcuse" -> Icons.Rounded.EventBusy
    "studentexcuseslist" -> Icons.Rounded.EventBusy
    "employeeleave" -> Icons.Rounded.EventBusy
    "salary" -> Icons.Rounded.AttachMoney
    "teachersalaryadjustmentday" -> Icons.Rounded.AttachMoney
    "mysalary" -> Icons.Rounded.AttachMoney
    "announcements" -> Icons.Rounded.Campaign
    "studentannouncements" -> Icons.Rounded.Campaign
    "bellschedulemanager" -> Icons.Rounded.NotificationsActive
    "evaluationsymbols" -> Icons.Rounded.Star
    "studentskillevaluation" -> Icons.Rounded.Star
    "studentsubjectprogress" -> Icons.Rounded.Star
    "checklocationzone" -> Icons.Rounded.Map
    "academiccalendar" -> Icons.Rounded.CalendarMonth
    "employeeclassmentor" -> Icons.Rounded.SupervisorAccount
    "studenttransportmentor" -> Icons.Rounded.SupervisorAccount
    "programlogs" -> Icons.Rounded.History
    "classchat" -> Icons.Rounded.Chat
    "supportchat" -> Icons.Rounded.Chat
    "teachersupportchat" -> Icons.Rounded.Chat
    "permissionaudit" -> Icons.Rounded.History
    "permissionusagelog" -> Icons.Rounded.History
    "buslocation" -> Icons.Rounded.DirectionsBus
    "sendbuslocation" -> Icons.Rounded.DirectionsBus
    "drivertransactionreport" -> Icons.Rounded.Timeline
    "drivermanagement" -> Icons.Rounded.DirectionsCar
    "locations" -> Icons.Rounded.LocationOn
    "gps" -> Icons.Rounded.LocationOn
    "devicetokens" -> Icons.Rounded.Key
    "synclog" -> Icons.Rounded.History
    "teacherplan" -> Icons.Rounded.UploadFile
    "teacherplanreview" -> Icons.Rounded.CheckCircle
    "driverassignment" -> Icons.Rounded.DirectionsBus
    "employeepenaltiesrewards" -> Icons.Rounded.Warning
    "latepayment" -> Icons.Rounded.Lock
    "paymentlock" -> Icons.Rounded.Lock
    "managecartypes" -> Icons.Rounded.DirectionsCar
    "examschedule" -> Icons.Rounded.Event
    "organizations" -> Icons.Rounded.Apartment
    "departments" -> Icons.Rounded.Apartment
    "academicyears" -> Icons.Rounded.CalendarMonth
    "usergroups" -> Icons.Rounded.Groups
    "examschedulestudent" -> Icons.Rounded.Event
    "financialsummary" -> Icons.Rounded.PieChart
    "certificates" -> Icons.Rounded.Verified
    "driverlivetracking" -> Icons.Rounded.DirectionsCar
    "attendanceregister" -> Icons.Rounded.GridOn
    "classabsences" -> Icons.Rounded.PersonOff
    "teacherweeklyreport" -> Icons.Rounded.Assignment
    "studentweeklyreport" -> Icons.Rounded.Assignment
    "assistantclassgroups" -> Icons.Rounded.SupervisorAccount
    else->Icons.Rounded.Apps
}

// Tags that never get a menu card.
private val HIDDEN_MENU_TAGS = setOf(
    "classchat",
    "classgroupchat",
    "teacherchat",
    "subjectchat",
    "support",
    "supportmessage",
    "supportchat",
    "helpchat",
    "contactsupport",
    "teachersupportchat",
    "assistantclassgroups",
    "classassistants",
    "class_assistants"
)
