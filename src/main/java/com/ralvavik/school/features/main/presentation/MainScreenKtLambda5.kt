/*
 * Packs many small callbacks into one two-argument function type. Each instance holds an id and up
 * to five captured values, and invoke switches on the id to decide how to cast those values and
 * which function to call. Ids 0 to 14 and 16 to 23 forward the captures, the composer from p1 and
 * a flag value to a UI function, and ignore p2. Id 15 instead reads a name and a count from its
 * arguments and either shows a toast or launches a mention coroutine. The constructors differ only
 * in which parameter lands in which field, and two of them fix the id themselves.
 */
package com.ralvavik.school.features.main.presentation

import androidx.compose.material.icons.rounded.InboxKt
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.util.MathHelpersKt
import androidx.core.app.RemoteInput
import androidx.emoji2.text.MetadataListReader
import androidx.work.Operation
import androidx.work.impl.WorkDatabasePathHelper

import com.ralvavik.school.core.presence.PresenceState
import com.ralvavik.school.features.auth.presentation.LoginViewModel
import com.ralvavik.school.features.calls.presentation.ChatCall
import com.ralvavik.school.features.chatcommon.presentation.ChatToastState
import com.ralvavik.school.features.chatcommon.presentation.ContactCard
import com.ralvavik.school.features.chatcommon.presentation.ReplyAndReactionsKt
import com.ralvavik.school.features.chatgroup.data.VpTeacher
import com.ralvavik.school.features.chatgroup.presentation.AddMemberViewModel
import com.ralvavik.school.features.chatgroup.presentation.GroupRoomScreenKt
import com.ralvavik.school.features.classpoints.presentation.ClassPointsScreenKt
import com.ralvavik.school.features.classpoints.presentation.ClassPointsViewModel
import com.ralvavik.school.features.classpoints.presentation.MyPointsScreenKt
import com.ralvavik.school.features.classpoints.presentation.MyPointsUiState
import com.ralvavik.school.features.drivers.presentation.DriversUiState
import com.ralvavik.school.features.drivers.presentation.DriversViewModel
import com.ralvavik.school.features.drivertransactions.data.repository.GpsDay
import com.ralvavik.school.features.drivertransactions.presentation.DriverTransactionScreenKt
import com.ralvavik.school.features.drivertransactions.presentation.GpsTrip
import com.ralvavik.school.features.drivertransactions.presentation.ReportLabels
import com.ralvavik.school.features.feed.presentation.CommentsUiState
import com.ralvavik.school.features.feed.presentation.`FeedHomeScreenKt$FeedHomeScreen$openMention$1`
import com.ralvavik.school.features.feed.presentation.FeedViewModel
import com.ralvavik.school.features.feed.presentation.PollCardKt
import com.ralvavik.school.features.home.presentation.HomeViewModel
import com.ralvavik.school.features.semestermarks.presentation.SemesterMarksScreenKt
import com.ralvavik.school.features.semestermarks.presentation.SemesterMarksUiState
import com.ralvavik.school.features.sessionattendance.presentation.SessionAttendanceScreenKt
import com.ralvavik.school.features.sessionattendance.presentation.SessionAttendanceViewModel
import com.ralvavik.school.features.splash.presentation.SplashViewModel
import com.ralvavik.school.features.studentcontacts.domain.model.StudentContact
import com.ralvavik.school.features.studentcontacts.presentation.StudentContactsScreenKt
import com.ralvavik.school.features.switchuser.presentation.SwitchUserViewModel
import com.ralvavik.school.features.teacherattendancemap.presentation.TeacherAttendanceMapScreenKt
import com.ralvavik.school.features.teacherplan.presentation.GlassColors
import com.ralvavik.school.ui.theme.ExtendedColors
import com.google.common.base.Strings

import java.time.LocalDate

import kotlin.TuplesKt
import kotlin.internal.ProgressionUtilKt

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.ReadonlyStateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.PolymorphicSerializerKt

import okhttp3.CacheControl

/** Shared lambda holder; `$r8$classId` selects which captured call is made. */
class `MainScreenKt$$ExternalSyntheticLambda5` : Function2<Any?, Any?, Any?> {
    /**
     * Set once in a constructor and never changed, so one instance always takes the same branch of
     * invoke; ids 0 to 23 each have their own branch.
     */
    @JvmField val `$r8$classId`: Int
    /**
     * The five f$ slots carry captures as Any?, and their meaning depends on the id: f$0 is a List
     * in case 0, a CoroutineScope in case 15 and a LocalDate in the else branch. A value of the
     * wrong type for the chosen id only shows up as a cast exception inside invoke.
     */
    @JvmField val `f$0`: Any?
    @JvmField val `f$1`: Any?
    @JvmField val `f$2`: Any?
    @JvmField val `f$3`: Any?
    @JvmField val `f$4`: Any?

    constructor(
        capture0: Any?,
        capture1: Any?,
        capture2: Any?,
        capture3: Any?,
        capture4: Any?,
        unused: Int,
        classId: Int
    ) {
        // The trailing unused Int is not stored, and in this constructor each capture goes to the
        // slot with the same index.
        `$r8$classId` = classId
        `f$0` = capture0
        `f$1` = capture1
        `f$2` = capture2
        `f$3` = capture3
        `f$4` = capture4
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Each UI branch reads its ComposerImpl from p1 and gets its flag value by passing a
        // per-case constant to AnchoredGroupPath.updateChangedFlags. The constant varies by case,
        // and its result goes straight to the callee as its int argument.
        when (`$r8$classId`) {
            // Arguments go out in slot order f$0 to f$4, followed by the composer and the flag
            // value; cases not noted below use the same order.
            0 -> {
                val composer = p1 as ComposerImpl?
                val changed = AnchoredGroupPath.updateChangedFlags(1)
                CacheControl.Companion.SlimBottomNav(
                    `f$0` as List<*>?, `f$1` as MainTab?, `f$2` as Function1<*, *>?,
                    `f$3` as ReadonlyStateFlow<*>?, `f$4` as ReadonlyStateFlow<*>?, composer, changed
                )
            }
            1 -> {
                val composer = p1 as ComposerImpl?
                val changed = AnchoredGroupPath.updateChangedFlags(1)
                InboxKt.LoginScreen(
                    `f$0` as Function0<*>?, `f$1` as Function0<*>?, `f$2` as Function2<*, *, *>?,
                    `f$3` as LoginViewModel?, `f$4` as SwitchUserViewModel?, composer, changed
                )
            }
            2 -> {
                val composer = p1 as ComposerImpl?
                val changed = AnchoredGroupPath.updateChangedFlags(49)
                Strings.ContactCardSheet(
                    `f$0` as ContactCard?, `f$1` as Function0<*>?, `f$2` as Function0<*>?,
                    `f$3` as ChatCall?, `f$4` as Function0<*>?, composer, changed
                )
            }
            3 -> {
                val composer = p1 as ComposerImpl?
                val changed = AnchoredGroupPath.updateChangedFlags(433)
                // Slots are read out of order here (f$2, f$1, f$3, f$4, f$0). This matches the
                // constructor that fixes id 3, which stores onPick in f$2 and items in f$0.
                ReplyAndReactionsKt.ReactionPicker(
                    `f$2` as Function1<*, *>?, `f$1` as Function0<*>?, `f$3` as Modifier?,
                    `f$4` as String?, `f$0` as List<*>?, composer, changed
                )
            }
            4 -> {
                val composer = p1 as ComposerImpl?
                val changed = AnchoredGroupPath.updateChangedFlags(24577)
                // ZoomableImage takes the flag value and the composer first, then the captures in
                // the order f$3, f$0, f$1, f$4, f$2.
                MathHelpersKt.ZoomableImage(
                    changed, composer, `f$3` as Modifier?, `f$0` as String?, `f$1` as String?,
                    `f$4` as Function0<*>?, `f$2` as Function1<*, *>?
                )
            }
            5 -> {
                val composer = p1 as ComposerImpl?
                val changed = AnchoredGroupPath.updateChangedFlags(1)
                GroupRoomScreenKt.AddMemberSheet(
                    `f$0` as Set<*>?, `f$1` as Function2<*, *, *>?, `f$2` as Function0<*>?,
                    `f$3` as Function0<*>?, `f$4` as AddMemberViewModel?, composer, changed
                )
            }
            6 -> {
                val composer = p1 as ComposerImpl?
                val changed = AnchoredGroupPath.updateChangedFlags(1)
                TuplesKt.TeacherRow(
                    `f$0` as VpTeacher?, `f$1` as ChatCall?, `f$2` as PresenceState?,
                    `f$3` as Function0<*>?, `f$4` as Function0<*>?, composer, changed
                )
            }
            7 -> {
                val composer = p1 as ComposerImpl?
                val changed = AnchoredGroupPath.updateChangedFlags(1)
                ClassPointsScreenKt.ClassPointsScreen(
                    `f$0` as Function0<*>?, `f$1` as Function2<*, *, *>?, `f$2` as Function2<*, *, *>?,
                    `f$3` as Function0<*>?, `f$4` as ClassPointsViewModel?, composer, changed
                )
            }
            8 -> {
                val composer = p1 as ComposerImpl?
                val changed = AnchoredGroupPath.updateChangedFlags(1)
                ProgressionUtilKt.SheetButton(
                    `f$0` as ImageVector?, `f$1` as String?, `f$2` as GlassColors?,
                    `f$3` as Modifier?, `f$4` as Function0<*>?, composer, changed
                )
            }
            9 -> {
                val composer = p1 as ComposerImpl?
                val changed = AnchoredGroupPath.updateChangedFlags(1)
                MyPointsScreenKt.SubjectsCard(
                    `f$0` as MyPointsUiState?, `f$1` as GlassColors?, `f$2` as Function1<*, *>?,
                    `f$3` as Function1<*, *>?, `f$4` as Function0<*>?, composer, changed
                )
            }
            10 -> {
                val composer = p1 as ComposerImpl?
                val changed = AnchoredGroupPath.updateChangedFlags(1)
                // f$3 is passed third as an Int and f$2 fourth as a function, so the callback must
                // sit in f$2 even though it comes later in the call. The constructors that take a
                // separate function parameter place it in f$2.
                RemoteInput.Api26Impl.OptionSheet(
                    `f$0` as String?, `f$1` as ArrayList<*>?, `f$3` as Int?,
                    `f$2` as Function1<*, *>?, `f$4` as Function0<*>?, composer, changed
                )
            }
            11 -> {
                val composer = p1 as ComposerImpl?
                val changed = AnchoredGroupPath.updateChangedFlags(24577)
                // Here too f$3 comes before f$2 in the call, and both f$2 and f$4 are cast to
                // Function1.
                MetadataListReader.DriversList(
                    `f$0` as DriversUiState?, `f$1` as DriversViewModel?, `f$3` as Function0<*>?,
                    `f$2` as Function1<*, *>?, `f$4` as Function1<*, *>?, composer, changed
                )
            }
            12 -> {
                val composer = p1 as ComposerImpl?
                val changed = AnchoredGroupPath.updateChangedFlags(1)
                // f$3 comes before f$2 here. f$4 must be Modifier.Companion or null rather than
                // any Modifier, or the cast throws.
                DriverTransactionScreenKt.TripSegment(
                    `f$0` as GpsTrip?, `f$1` as String?, `f$3` as String?,
                    `f$2` as Function1<*, *>?, `f$4` as Modifier.Companion?, composer, changed
                )
            }
            13 -> {
                val composer = p1 as ComposerImpl?
                val changed = AnchoredGroupPath.updateChangedFlags(3457)
                DriverTransactionScreenKt.DayCard(
                    `f$0` as GpsDay?, `f$1` as ReportLabels?, `f$2` as Modifier?,
                    `f$3` as Function0<*>?, `f$4` as Function0<*>?, composer, changed
                )
            }
            14 -> {
                val composer = p1 as ComposerImpl?
                val changed = AnchoredGroupPath.updateChangedFlags(49)
                PollCardKt.Composer(
                    `f$0` as CommentsUiState?, `f$1` as FocusRequester?, `f$2` as Function1<*, *>?,
                    `f$3` as Function0<*>?, `f$4` as Function0<*>?, composer, changed
                )
            }
            // Unlike the other branches, p1 and p2 are real inputs. p1 must be a non-null String,
            // because its cast has no question mark, and p2 is an Int or null.
            15 -> {
                val name = p1 as String
                val count = p2 as Int?
                val format = `f$2` as String?
                val model = `f$3` as FeedViewModel?
                val text = `f$4` as String?
                val toastState = `f$1` as ChatToastState?
                if (count != null && count > 0) {
                    // A positive count shows a toast built by replacing every "%s" in the captured
                    // format with the name. For example, name "alpha", count 2 and format "%s is
                    // taken" give "alpha is taken". Both toastState and format must be non-null on
                    // this path, or !! throws.
                    toastState!!.show(format!!.replace("%s", name))
                } else {
                    // A null or non-positive count builds openMention with null as its
                    // continuation argument and launches it on the scope in f$0. That scope must
                    // be non-null, since its cast has no question mark. invoke returns without
                    // waiting for the launched coroutine.
                    val openMention = `FeedHomeScreenKt$FeedHomeScreen$openMention$1`(
                        model, name, toastState, text, format, null
                    )
                    (`f$0` as CoroutineScope).launch(block = openMention as suspend CoroutineScope.() -> Unit)
                }
            }
            16 -> {
                val composer = p1 as ComposerImpl?
                val changed = AnchoredGroupPath.updateChangedFlags(1)
                // HomeScreen receives f$2 before f$1, so the Function1 in f$2 goes second and the
                // Function0 in f$1 goes third.
                PolymorphicSerializerKt.HomeScreen(
                    `f$0` as Function0<*>?, `f$2` as Function1<*, *>?, `f$1` as Function0<*>?,
                    `f$3` as HomeViewModel?, `f$4` as SwitchUserViewModel?, composer, changed
                )
            }
            17 -> {
                val composer = p1 as ComposerImpl?
                val changed = AnchoredGroupPath.updateChangedFlags(24577)
                PolymorphicSerializerKt.SectionHeader(
                    `f$0` as String?, `f$1` as String?, `f$2` as String?,
                    `f$3` as ExtendedColors?, `f$4` as Modifier?, composer, changed
                )
            }
            18 -> {
                val composer = p1 as ComposerImpl?
                val changed = AnchoredGroupPath.updateChangedFlags(24577)
                // This uses the same swap as HomeScreen: the function in f$2 is passed before the
                // colors in f$1.
                PolymorphicSerializerKt.QuickAccessRow(
                    `f$0` as List<*>?, `f$2` as Function1<*, *>?, `f$1` as ExtendedColors?,
                    `f$3` as Map<*, *>?, `f$4` as Modifier?, composer, changed
                )
            }
            19 -> {
                val composer = p1 as ComposerImpl?
                val changed = AnchoredGroupPath.updateChangedFlags(1)
                // ClassList takes f$3 as an Int in third place, f$4 as the state in fourth place,
                // and the function from f$2 last.
                SemesterMarksScreenKt.ClassList(
                    `f$0` as List<*>?, `f$1` as Map<*, *>?, `f$3` as Int?,
                    `f$4` as SemesterMarksUiState?, `f$2` as Function1<*, *>?, composer, changed
                )
            }
            20 -> {
                val composer = p1 as ComposerImpl?
                val changed = AnchoredGroupPath.updateChangedFlags(1)
                SessionAttendanceScreenKt.SessionAttendanceScreen(
                    `f$0` as Function0<*>?, `f$1` as Function0<*>?, `f$2` as Function0<*>?,
                    `f$3` as SessionAttendanceViewModel?, `f$4` as Function0<*>?, composer, changed
                )
            }
            21 -> {
                val composer = p1 as ComposerImpl?
                val changed = AnchoredGroupPath.updateChangedFlags(1)
                // f$3 is cast to Number rather than Int and passed third, with the function from
                // f$2 fourth.
                Operation.State.ChoiceRow(
                    `f$0` as String?, `f$1` as ArrayList<*>?, `f$3` as Number?,
                    `f$2` as Function1<*, *>?, `f$4` as ExtendedColors?, composer, changed
                )
            }
            22 -> {
                val composer = p1 as ComposerImpl?
                val changed = AnchoredGroupPath.updateChangedFlags(1)
                WorkDatabasePathHelper.SplashScreen(
                    `f$0` as Function0<*>?, `f$1` as Function0<*>?, `f$2` as Function0<*>?,
                    `f$3` as Function2<*, *, *>?, `f$4` as SplashViewModel?, composer, changed
                )
            }
            23 -> {
                val composer = p1 as ComposerImpl?
                val changed = AnchoredGroupPath.updateChangedFlags(1)
                StudentContactsScreenKt.DetailSheet(
                    `f$0` as StudentContact?, `f$1` as ChatCall?, `f$2` as Function1<*, *>?,
                    `f$3` as Function1<*, *>?, `f$4` as Function0<*>?, composer, changed
                )
            }
            else -> {
                // Every id not matched above, including negative ids and ids of 24 or higher,
                // lands here and draws a DateBar for the LocalDate in f$0.
                val date = `f$0` as LocalDate?
                val composer = p1 as ComposerImpl?
                val changed = AnchoredGroupPath.updateChangedFlags(3073)
                TeacherAttendanceMapScreenKt.DateBar(
                    date, `f$1` as Function0<*>?, `f$2` as Function0<*>?,
                    `f$3` as Function0<*>?, `f$4` as Function0<*>?, composer, changed
                )
            }
        }
        // All branches end here, so invoke returns Unit whenever it does not throw, whatever the
        // callee produced.
        return Unit
    }

    /**
     * Takes the function fifth yet stores it in f$2, where the branches that cast f$2 to Function1
     * look for it. Captures 0, 1, 3 and 4 keep their own slots.
     */
    constructor(
        capture0: Any?,
        capture1: Any?,
        capture3: Any?,
        capture4: Any?,
        function: Function1<*, *>?,
        unused: Int,
        classId: Int
    ) {
        `$r8$classId` = classId
        `f$0` = capture0
        `f$1` = capture1
        `f$3` = capture3
        `f$4` = capture4
        `f$2` = function
    }

    /**
     * Routes values the same way as the previous constructor, but the function is the fourth
     * parameter and capture4 the fifth.
     */
    constructor(
        capture0: Any?,
        capture1: Any?,
        capture3: Any?,
        function: Function1<*, *>?,
        capture4: Any?,
        unused: Int,
        classId: Int
    ) {
        `$r8$classId` = classId
        `f$0` = capture0
        `f$1` = capture1
        `f$3` = capture3
        `f$2` = function
        `f$4` = capture4
    }

    /**
     * Here the function comes second, yet it still ends up in f$2, with the remaining captures in
     * slots 0, 1, 3 and 4.
     */
    constructor(
        capture0: Any?,
        function: Function1<*, *>?,
        capture1: Any?,
        capture3: Any?,
        capture4: Any?,
        unused: Int,
        classId: Int
    ) {
        `$r8$classId` = classId
        `f$0` = capture0
        `f$2` = function
        `f$1` = capture1
        `f$3` = capture3
        `f$4` = capture4
    }

    /**
     * Fixes the id at 3 and stores each argument in the slot that branch 3 reads it from, so
     * onPick reaches ReactionPicker first and items last. The Int parameter is not stored.
     */
    constructor(
        onPick: Function1<*, *>?,
        onDismiss: Function0<*>?,
        modifier: Modifier?,
        selected: String?,
        items: List<*>?,
        unused: Int
    ) {
        `$r8$classId` = 3
        `f$2` = onPick
        `f$1` = onDismiss
        `f$3` = modifier
        `f$4` = selected
        `f$0` = items
    }

    /**
     * Fixes the id at 15 and stores the scope, toast state, format, view model and text in slots 0
     * to 4, which is where branch 15 casts them from.
     */
    constructor(
        scope: CoroutineScope?,
        toastState: ChatToastState?,
        format: String?,
        model: FeedViewModel?,
        text: String?
    ) {
        `$r8$classId` = 15
        `f$0` = scope
        `f$1` = toastState
        `f$2` = format
        `f$3` = model
        `f$4` = text
    }
}
