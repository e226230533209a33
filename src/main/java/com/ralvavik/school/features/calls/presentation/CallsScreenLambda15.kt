/*
 * Acts as a two-argument callback whose behavior is fixed by classId: the constructors fold their
 * arguments into first and second, and each invoke runs one branch. Most branches treat p1 as the
 * Compose composer, ignore p2, and call one composable with first and second cast to its parameter
 * types plus a value from AnchoredGroupPath.updateChangedFlags. Branches 20 and 26 instead copy p1
 * and p2 into the stored state holders. The casts are never checked against classId, so a caller
 * that pairs an id with the wrong values gets a ClassCastException only when invoke runs.
 */
package com.ralvavik.school.features.calls.presentation

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.lazy.ModernFab
import androidx.compose.material.icons.rounded.BroadcastComposerScreen
import androidx.compose.material.icons.rounded.BroadcastsPane
import androidx.compose.material.icons.rounded.CarTypeStats
import androidx.compose.material.icons.rounded.CarTypesScreen
import androidx.compose.material.icons.rounded.AnnouncementDetailScreen
import androidx.compose.material.icons.rounded.ReadersSheet
import androidx.compose.material.icons.rounded.TopBar
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.PdfFirstPage
import androidx.compose.ui.util.WelcomeBubble
import androidx.core.os.UserManagerCompat
import com.ralvavik.school.features.absencesummary.presentation.AbsErrorCode
import com.ralvavik.school.features.absencesummary.presentation.AbsSort
import com.ralvavik.school.features.absencesummary.presentation.AbsenceSummaryUiState
import com.ralvavik.school.features.absencesummary.presentation.ErrorBlock
import com.ralvavik.school.features.absencesummary.presentation.SortButton
import com.ralvavik.school.features.absencesummary.presentation.SummaryHeader
import com.ralvavik.school.features.announcement.domain.model.Announcement
import com.ralvavik.school.features.announcement.presentation.detail.AnnouncementDetailUiState
import com.ralvavik.school.features.announcement.presentation.detail.AnnouncementDetailViewModel
import com.ralvavik.school.features.appaccess.presentation.PaymentLockScreen
import com.ralvavik.school.features.appaccess.presentation.PaymentLockViewModel
import com.ralvavik.school.features.attendanceregister.presentation.DayHead
import com.ralvavik.school.features.busassignment.presentation.BusAssignmentUiState
import com.ralvavik.school.features.busassignment.presentation.BusAssignmentViewModel
import com.ralvavik.school.features.buslocation.domain.model.BusInfo
import com.ralvavik.school.features.buslocation.presentation.BusLocationScreen
import com.ralvavik.school.features.buslocation.presentation.BusLocationViewModel
import com.ralvavik.school.features.buslocation.presentation.DriverCard
import com.ralvavik.school.features.cartypes.presentation.CarTypesUiState
import com.ralvavik.school.features.cartypes.presentation.CarTypesViewModel
import com.ralvavik.school.features.certificates.presentation.CertificatesScreen
import com.ralvavik.school.features.certificates.presentation.CertificatesViewModel
import com.ralvavik.school.features.certificates.presentation.ErrorBlock as CertificatesErrorBlock
import com.ralvavik.school.features.certificates.presentation.ErrorCode
import com.ralvavik.school.features.chatbroadcast.presentation.BroadcastComposerViewModel
import com.ralvavik.school.features.chatbroadcast.presentation.BroadcastHubViewModel
import com.ralvavik.school.features.chatcommon.presentation.AttachKind
import com.ralvavik.school.features.chatgroup.data.DirectoryPerson
import com.ralvavik.school.features.chatgroup.presentation.CreateGroupViewModel
import com.ralvavik.school.features.chatgroup.presentation.StaffTab
import com.ralvavik.school.features.checkzone.presentation.CheckZoneViewModel
import com.ralvavik.school.features.classchat.presentation.Section
import com.ralvavik.school.features.classpoints.presentation.CpIos
import com.ralvavik.school.features.classpoints.presentation.EmptyCard
import com.ralvavik.school.features.classpoints.presentation.SectionTitle
import com.ralvavik.school.features.teacherplan.presentation.GlassColors
import com.ralvavik.school.localization.TrGlobal
import java.io.File
import kotlin.DirPersonRow
import kotlin.DirectoryPane
import kotlin.StaffTabs

/**
 * Keeps the branch selector and two captured values; first and second have no fixed type, and only
 * the branch chosen by classId gives them meaning.
 */
class CallsScreenLambda15 private constructor(private val classId: Int, private val first: Any?,
    private val second: Any?) : (Any?, Any?) -> Unit {

  /**
   * Stores state as first and state1 as second; classId comes last here but first in the primary
   * constructor.
   */
  constructor(state: MutableState<*>, state1: MutableState<*>, classId: Int) : this(classId, state, state1)

  /**
   * The third Int is discarded; only first, second and classId reach the primary constructor.
   */
  constructor(first: Any?, second: Any?, ignored: Int, classId: Int) : this(classId, first, second)

  // Always builds the DirectoryPane variant (22), with the view model stored first.
  constructor(function: Function2<*, *, *>, model: CreateGroupViewModel, ignored: Int) : this(22, model, function)

  /**
   * Every branch returns Unit; p2 is read only by branches 20 and 26, and the composable branches
   * cast p1 alone.
   */
  override fun invoke(p1: Any?, p2: Any?): Unit {
    when(classId) {
      0 -> {
        val composer: ComposerImpl = p1 as ComposerImpl
        // second must be a two-argument function; its String parameter types are erased and not
        // checked by this cast.
        CallsScreen(first as CallsViewModel, second as (String, String) -> Unit, composer,
            AnchoredGroupPath.updateChangedFlags(1))
      }

      1 -> {
        val composer: ComposerImpl = p1 as ComposerImpl
        ErrorBlock(first as AbsErrorCode, second as () -> Unit, composer,
            AnchoredGroupPath.updateChangedFlags(1))
      }

      2 -> {
        val composer: ComposerImpl = p1 as ComposerImpl
        // Unlike most branches, this passes 49 rather than 1 to updateChangedFlags; keep each
        // branch's own value when editing.
        SummaryHeader(first as AbsenceSummaryUiState, second as Modifier, composer,
            AnchoredGroupPath.updateChangedFlags(49))
      }

      3 -> {
        val composer: ComposerImpl = p1 as ComposerImpl
        SortButton(first as AbsSort, second as (AbsSort) -> Unit, composer,
            AnchoredGroupPath.updateChangedFlags(1))
      }

      4 -> {
        val composer: ComposerImpl = p1 as ComposerImpl
        ReadersSheet(first as AnnouncementDetailUiState, second as () -> Unit,
            composer, AnchoredGroupPath.updateChangedFlags(1))
      }

      5 -> {
        val composer: ComposerImpl = p1 as ComposerImpl
        // Here the callback comes first and the Announcement second, the reverse of branch 4's
        // data-then-callback order, so whatever builds this id must store them that way.
        TopBar(first as () -> Unit, second as Announcement, composer,
            AnchoredGroupPath.updateChangedFlags(1))
      }

      6 -> {
        val composer: ComposerImpl = p1 as ComposerImpl
        AnnouncementDetailScreen(first as () -> Unit, second as AnnouncementDetailViewModel, composer, AnchoredGroupPath.updateChangedFlags(1))
      }

      7 -> {
        val composer: ComposerImpl = p1 as ComposerImpl
        // The cast requires the Modifier.Companion object itself; a chained Modifier in second
        // would throw, unlike branches 2, 11, 14 and 19, which accept any Modifier.
        ModernFab(first as () -> Unit, second as Modifier.Companion, composer,
            AnchoredGroupPath.updateChangedFlags(1))
      }

      8 -> {
        val composer: ComposerImpl = p1 as ComposerImpl
        PaymentLockScreen(first as () -> Unit, second as PaymentLockViewModel, composer,
            AnchoredGroupPath.updateChangedFlags(1))
      }

      9 -> {
        val composer: ComposerImpl = p1 as ComposerImpl
        // first must be a List; the Long element type is erased, so wrong elements are not caught
        // by this cast.
        DayHead(first as List<Long>, second as ScrollState, composer,
            AnchoredGroupPath.updateChangedFlags(1))
      }

      10 -> {
        val composer: ComposerImpl = p1 as ComposerImpl
        // Calls RosterContent as a member of TrGlobal, with the roster state first and its view
        // model second.
        TrGlobal.RosterContent(first as BusAssignmentUiState,
            second as BusAssignmentViewModel, composer, AnchoredGroupPath.updateChangedFlags(1))
      }

      11 -> {
        val composer: ComposerImpl = p1 as ComposerImpl
        DriverCard(first as BusInfo, second as Modifier, composer,
            AnchoredGroupPath.updateChangedFlags(1))
      }

      12 -> {
        val composer: ComposerImpl = p1 as ComposerImpl
        BusLocationScreen(first as () -> Unit, second as BusLocationViewModel,
            composer, AnchoredGroupPath.updateChangedFlags(1))
      }

      13 -> {
        val composer: ComposerImpl = p1 as ComposerImpl
        CarTypesScreen(first as () -> Unit, second as CarTypesViewModel, composer, AnchoredGroupPath.updateChangedFlags(1))
      }

      14 -> {
        val composer: ComposerImpl = p1 as ComposerImpl
        CarTypeStats(first as CarTypesUiState, second as Modifier, composer,
            AnchoredGroupPath.updateChangedFlags(49))
      }

      15 -> {
        val composer: ComposerImpl = p1 as ComposerImpl
        // Uses the certificates ErrorBlock imported under an alias, not branch 1's absence-summary
        // ErrorBlock; each expects its own error-code type.
        CertificatesErrorBlock(first as ErrorCode, second as () -> Unit, composer,
            AnchoredGroupPath.updateChangedFlags(1))
      }

      16 -> {
        val composer: ComposerImpl = p1 as ComposerImpl
        CertificatesScreen(first as () -> Unit, second as CertificatesViewModel, composer, AnchoredGroupPath.updateChangedFlags(1))
      }

      17 -> {
        val composer: ComposerImpl = p1 as ComposerImpl
        BroadcastComposerScreen(first as () -> Unit, second as BroadcastComposerViewModel, composer, AnchoredGroupPath.updateChangedFlags(1))
      }

      18 -> {
        val composer: ComposerImpl = p1 as ComposerImpl
        // first holds the hub view model and second the callback, and the flags value is 49.
        BroadcastsPane(first as BroadcastHubViewModel, second as () -> Unit, composer, AnchoredGroupPath.updateChangedFlags(49))
      }

      19 -> {
        val composer: ComposerImpl = p1 as ComposerImpl
        PdfFirstPage(first as File, second as Modifier, composer,
            AnchoredGroupPath.updateChangedFlags(49))
      }

      // Not a composable branch: p1 and p2 must be Ints and go straight into the two int states,
      // e.g. invoke(4, 12) sets first to 4 and second to 12; run leaves the block's result as
      // Unit.
      20 -> run {
        val line: Int = p1 as Int
        val column: Int = p2 as Int
        (first as ParcelableSnapshotMutableIntState).setIntValue(line)
        (second as ParcelableSnapshotMutableIntState).setIntValue(column)
      }

      21 -> {
        val composer: ComposerImpl = p1 as ComposerImpl
        WelcomeBubble(first as String, second as Modifier.Companion, composer,
            AnchoredGroupPath.updateChangedFlags(1))
      }

      22 -> {
        val composer: ComposerImpl = p1 as ComposerImpl
        // Arguments cross over: second supplies the callback and first the view model, matching
        // the third constructor, which stores the model first.
        DirectoryPane(second as (List<String>, AttachKind) -> Unit, first as
            CreateGroupViewModel, composer, AnchoredGroupPath.updateChangedFlags(1))
      }

      23 -> {
        val composer: ComposerImpl = p1 as ComposerImpl
        DirPersonRow(first as DirectoryPerson, second as () -> Unit, composer, AnchoredGroupPath.updateChangedFlags(1))
      }

      24 -> {
        val composer: ComposerImpl = p1 as ComposerImpl
        StaffTabs(first as StaffTab, second as (StaffTab) -> Unit, composer, AnchoredGroupPath.updateChangedFlags(1))
      }

      25 -> {
        val composer: ComposerImpl = p1 as ComposerImpl
        // CheckZoneScreen is reached through UserManagerCompat; second must be the
        // CheckZoneViewModel.
        UserManagerCompat.CheckZoneScreen(first as () -> Unit, second as CheckZoneViewModel, composer, AnchoredGroupPath.updateChangedFlags(1))
      }

      26 -> {
        // Stores p2's AttachKind in first and p1's list in second, the reverse of argument order;
        // any list passes the cast since elements are unchecked, e.g. invoke(listOf(u), kind)
        // leaves first = kind and second = [u].
        val uris = p1 as List<*>
        val kind = p2 as AttachKind
        (first as MutableState<Any?>).value = kind
        (second as MutableState<Any?>).value = uris
      }

      27 -> {
        val composer: ComposerImpl = p1 as ComposerImpl
        // second is a composable lambda passed as the section's content; the flags value is 49, as
        // in branches 2, 14, 18 and 19.
        Section(first as String, second as ComposableLambdaImpl, composer, AnchoredGroupPath.updateChangedFlags(49))
      }

      28 -> {
        val composer: ComposerImpl = p1 as ComposerImpl
        SectionTitle(first as String, second as CpIos, composer, AnchoredGroupPath.updateChangedFlags(1))
      }

      else -> {
        val composer: ComposerImpl = p1 as ComposerImpl
        // Any classId not matched above, including negatives and values past 28, lands here, so
        // such an id still renders EmptyCard and requires a String and GlassColors.
        EmptyCard(first as String, second as GlassColors, composer, AnchoredGroupPath.updateChangedFlags(1))
      }
    }
  }
}
