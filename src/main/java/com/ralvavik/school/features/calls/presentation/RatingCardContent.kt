/*
 * Renders one of many small pieces of UI (chip groups, dropdown menu items, top bars, search
 * headers, KPI rows and bottom-sheet bodies) from one class. An integer kind picks the piece, and
 * three untyped fields carry that piece's inputs. Nothing is typed at construction: invoke casts
 * shownChips, chipsDelegate and onKeep to whatever the chosen branch needs, so the same field is a
 * list in one branch and a view model or colour scheme in another. A caller must build each
 * instance with values that match its kind. A mismatch shows up only when invoke runs during
 * composition, either at the cast or, for erased generic casts, later where an element or lambda
 * is used. State holders passed in are read and written through, and the class keeps no state of
 * its own.
 */
package com.ralvavik.school.features.calls.presentation

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LargeTitle
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.hPadding
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.pager.IosRow
import androidx.compose.foundation.pager.IosSegmented
import androidx.compose.foundation.pager.IosSeparator
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowBack
import androidx.compose.material.icons.rounded.Delete
import androidx.compose.material.icons.rounded.Edit
import androidx.compose.material.icons.rounded.GoldChip
import androidx.compose.material.icons.rounded.KeyboardArrowRight
import androidx.compose.material.icons.rounded.Person
import androidx.compose.material.icons.rounded.PhotosPicker
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.ChatAvatar
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.media3.datasource.BitmapUtil
import com.ralvavik.school.features.announcement.presentation.edit.AnnouncementEditViewModel
import com.ralvavik.school.features.announcement.presentation.edit.EditUiState
import com.ralvavik.school.features.announcement.presentation.list.DeviceClass
import com.ralvavik.school.features.attendanceregister.presentation.MonthHead
import com.ralvavik.school.features.attendanceregister.presentation.RegisterFilterActions
import com.ralvavik.school.features.attendanceregister.presentation.RegisterMode
import com.ralvavik.school.features.attendanceregister.presentation.RegisterStep
import com.ralvavik.school.features.attendanceregister.presentation.RegisterUiState
import com.ralvavik.school.features.busassignment.presentation.BusAssignmentUiState
import com.ralvavik.school.features.busassignment.presentation.BusAssignmentViewModel
import com.ralvavik.school.features.cartypes.presentation.CarTypesUiState
import com.ralvavik.school.features.cartypes.presentation.CarTypesViewModel
import com.ralvavik.school.features.certificates.presentation.CertificatesUiState
import com.ralvavik.school.features.certificates.presentation.TopBar as CertificatesTopBar
import com.ralvavik.school.features.chatbroadcast.data.BroadcastClassGroup
import com.ralvavik.school.features.chatbroadcast.presentation.BroadcastComposerState
import com.ralvavik.school.features.chatbroadcast.presentation.BroadcastComposerViewModel
import com.ralvavik.school.features.chatcommon.data.ContactGroup
import com.ralvavik.school.features.chatcommon.presentation.ChatTokens
import com.ralvavik.school.features.chatcommon.presentation.ContactInfoActions
import com.ralvavik.school.features.classchat.presentation.ExclusionSuggestCard
import com.ralvavik.school.features.classpoints.domain.BoardStudent
import com.ralvavik.school.features.classpoints.presentation.CustomizeActions
import com.ralvavik.school.features.classpoints.presentation.CustomizeState
import com.ralvavik.school.features.classpoints.presentation.OptionsStatus
import com.ralvavik.school.features.drivers.presentation.DriverForm
import com.ralvavik.school.features.drivers.presentation.DriversUiState
import com.ralvavik.school.features.drivers.presentation.DriversViewModel
import com.ralvavik.school.features.drivertransactions.presentation.CallSheetState
import com.ralvavik.school.features.drivertransactions.presentation.DriverGpsUiState
import com.ralvavik.school.features.drivertransactions.presentation.Gr
import com.ralvavik.school.features.drivertransactions.presentation.Kpi
import com.ralvavik.school.features.drivertransactions.presentation.ReportLabels
import com.ralvavik.school.features.employeedirectory.presentation.EmployeeDirectoryUiState
import com.ralvavik.school.features.employeedirectory.presentation.EmployeeDirectoryViewModel
import com.ralvavik.school.features.employeeleave.domain.model.EmployeeLeave
import com.ralvavik.school.features.employeeleave.presentation.EmployeeLeaveUiState
import com.ralvavik.school.features.employeeleave.presentation.EmployeeLeaveViewModel
import com.ralvavik.school.features.employeeleave.presentation.LeaveTypes
import com.ralvavik.school.features.employeeleave.presentation.TopBar as LeaveTopBar
import com.ralvavik.school.features.employeepenalties.presentation.EmployeePenaltyRewardUiState
import com.ralvavik.school.features.employeepenalties.presentation.EmployeePenaltyRewardViewModel
import com.ralvavik.school.features.employeepenalties.presentation.TopBar as PenaltyTopBar
import com.ralvavik.school.features.feed.data.PostUploadJob
import com.ralvavik.school.features.feed.presentation.FeedViewModel
import com.ralvavik.school.features.feed.presentation.NewPostsPill
import com.ralvavik.school.features.feed.presentation.UploadCard
import com.ralvavik.school.features.headfiles.data.remote.dto.HeadTeacherDto
import com.ralvavik.school.features.headfiles.presentation.HeadFilesUiState
import com.ralvavik.school.features.headfiles.presentation.HeadFilesViewModel
import com.ralvavik.school.features.headfiles.presentation.HeadReceiversSheet
import com.ralvavik.school.features.headfiles.presentation.ReceiverGroup
import com.ralvavik.school.features.teacherplan.presentation.GlassColors
import com.ralvavik.school.features.transportcommon.presentation.BaGreen
import com.ralvavik.school.features.transportcommon.presentation.BaRed
import com.ralvavik.school.features.transportcommon.presentation.BaSearchBar
import com.ralvavik.school.features.transportcommon.presentation.BaTopBar
import com.ralvavik.school.features.transportcommon.presentation.baCardBorder
import com.ralvavik.school.features.transportcommon.presentation.fmt
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.ExtendedColors
import com.google.common.math.IntMath
import kotlinx.coroutines.CoroutineScope
import okhttp3.internal.http.HttpMethod
import java.time.LocalDate
import java.time.YearMonth

/**
 * Shared content for several list items, menus and sheets; [kind] selects which one is drawn
 * from the captured values.
 */
class RatingCardContent(
    private val kind: Int,
    private val shownChips: Any?,
    private val chipsDelegate: Any?,
    private val onKeep: Any?
) {
    /**
     * The suppression covers the generic casts below (List<Pair<…>>, function types,
     * MutableState<Set<String>> and others). At run time these casts check only the outer class,
     * because type arguments are erased. A list of the wrong element type therefore passes the
     * cast and fails later, where a pair is destructured or a lambda is called with its argument.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke() {
        // Each branch reads the three fields with its own types, and none of them falls through to
        // another. Every kind other than 0 to 28, negative numbers included, reaches the else
        // branch. That branch expects a HeadFilesUiState, a GlassColors and a one-argument lambda.
        when (kind) {
            0 -> {
                // Kind 0 draws toggleable chips from (id, label) pairs. The local name shadows the
                // property, so the rest of the branch sees the typed list, not the raw Any? field.
                val shownChips = this.shownChips as List<Pair<String, String>>
                // The by-delegate reads .value on every access and writes back through the same
                // MutableState. Reading it here during composition subscribes this scope, so every
                // chip redraws after a toggle. The selection belongs to whoever created the state,
                // not to this class.
                var selected by chipsDelegate as MutableState<Set<String>>
                // onKeep is called after every toggle. Its type is only checked when it is
                // invoked, because the cast to a function type is unchecked.
                val onKeep = onKeep as () -> Unit
                // Pairs are drawn in list order, one chip each. An empty list draws nothing, and
                // the selection set is then never read.
                for ((id, label) in shownChips) {
                    // sel is taken once per chip per composition, and the click lambda captures
                    // it. A tap therefore acts on the selection as it stood at the last
                    // composition.
                    val sel = id in selected
                    // Colours switch on sel alone: white text on CallColors.blue when selected,
                    // CallColors.ink on CallColors.pageBottom otherwise. Clip comes before
                    // background so the fill takes the 16 dp rounded shape, and padding comes
                    // after clickable so the whole pill is the touch target.
                    Text(
                        text = label,
                        fontSize = 13.sp,
                        color = if (sel) Color.White else CallColors.ink,
                        modifier = Modifier.clip(RoundedCornerShape(16.dp))
                            .background(if (sel) CallColors.blue else CallColors.pageBottom)
                            .clickable {
                                // A new set is assigned instead of changing the old one, so the
                                // state sees a different value and recomposes. Example: selected =
                                // {a}; tapping b gives {a, b}; tapping a then gives {b}. Because
                                // selection is by id, two pairs sharing an id highlight and toggle
                                // together.
                                selected = if (sel) selected - id else selected + id
                                // onKeep runs after the write, so it sees the updated set if it
                                // reads the same state.
                                onKeep()
                            }
                            .padding(horizontal = 12.dp, vertical = 7.dp),
                    )
                }
            }
            // Kind 1 shows the photo strip of the announcement editor. Photos come from the
            // current EditUiState, and picking, removing and choosing a cover are sent elsewhere
            // instead of being handled here.
            1 -> {
                // Reading h.value inside the branch subscribes this scope, so the strip redraws
                // when the photo list in the edit state changes.
                val h = chipsDelegate as MutableState<EditUiState>
                // The launcher takes Unit as input. Its result type is a star projection, so this
                // branch only starts the picker and never handles what it returns.
                val launcher = shownChips as ManagedActivityResultLauncher<Unit, *>
                // Removal and cover choice go to the view model as method references, so the view
                // model decides how photos and the cover change.
                val vm = onKeep as AnnouncementEditViewModel
                PhotosPicker(
                    photos = h.value.photos,
                    onPick = { launcher.launch(Unit) },
                    onRemove = vm::removePhoto,
                    onCover = vm::makeCover,
                )
            }
            // Kind 2 is the Edit and Delete pair of an item's overflow menu.
            2 -> {
                // onKeep is the edit action and shownChips the delete action, which is the reverse
                // of what their names suggest.
                val onEdit = onKeep as () -> Unit
                val onDelete = shownChips as () -> Unit
                // Each item sets the shared menuOpen state to false before running its action, so
                // the menu is already closing when the action starts.
                var menuOpen by chipsDelegate as MutableState<Boolean>
                DropdownMenuItem(
                    text = { Text(tr("announce.edit", "Edit")) },
                    onClick = {
                        menuOpen = false
                        onEdit()
                    },
                    leadingIcon = { Icon(Icons.Rounded.Edit, null) },
                )
                // Delete follows the same close-then-act order as Edit, and neither item confirms
                // before calling its action.
                DropdownMenuItem(
                    text = { Text(tr("announce.delete", "Delete")) },
                    onClick = {
                        menuOpen = false
                        onDelete()
                    },
                    leadingIcon = { Icon(Icons.Rounded.Delete, null) },
                )
            }
            // Kind 3 is a large title whose two strings come from shownChips and onKeep.
            3 -> {
                // Only the device class's hPadding is used, so the title's side padding follows
                // the size class the caller passes in.
                LargeTitle(
                    shownChips as String,
                    onKeep as String,
                    (chipsDelegate as DeviceClass).hPadding
                )
            }
            // Kind 4 is a month header.
            4 -> {
                // The ScrollState is passed through, not created here, so its position lives with
                // the caller and can be shared with other content the caller hands it to.
                MonthHead(
                    shownChips as YearMonth,
                    onKeep as List<LocalDate>,
                    chipsDelegate as ScrollState,
                )
            }
            // Kind 5 is a dropdown of named choices, each carrying an Int value.
            5 -> {
                val shownChips = this.shownChips as List<Pair<Int, String>>
                // onPick gets the pair's Int unchanged.
                val onPick = onKeep as (Int) -> Unit
                // This branch calls onPick before it closes the menu, which is the opposite order
                // to kinds 2 and 14.
                var menuOpen by chipsDelegate as MutableState<Boolean>
                // One menu item is drawn per pair, in list order. An empty list leaves the menu
                // with no items.
                for ((color, name) in shownChips) {
                    DropdownMenuItem(text = {
                        Text(
                            name
                        )
                    }, onClick = {
                        onPick(color)
                        menuOpen = false
                    })
                }
            }
            // Kind 6 is the attendance-register filter panel: a segmented mode switch, a
            // separator, then the date controls for the current mode.
            6 -> {
                val shownChips = this.shownChips as RegisterUiState
                val modeActions = onKeep as RegisterFilterActions
                // navStep takes an Int and is passed down to every field. The range end rows get
                // it together with a fixed 0 or 1 telling which end they edit.
                val navStep = chipsDelegate as (Int) -> Unit
                Box(Modifier.padding(horizontal = 12.dp, vertical = 10.dp)) {
                    // The labels must stay in the same order as RegisterMode.entries. The control
                    // shows mode.ordinal as the selected index and maps a tap back through
                    // entries[index]. Example: tapping the second label (index 1) sets entries[1].
                    // Reordering either side makes taps pick the wrong mode.
                    val modes = listOf(
                        tr("register.day", "Day"),
                        tr("register.month", "Month"),
                        tr("register.range", "From – To"),
                    )
                    // The segmented control receives an index, not the enum, so it never depends
                    // on RegisterMode itself.
                    IosSegmented(
                        options = modes,
                        selected = shownChips.mode.ordinal,
                        onSelect = { modeActions.setMode(RegisterMode.entries[it]) },
                    )
                }

                IosSeparator()

                // today is read once per composition and handed to both canNext and the range
                // fields, so all checks in one pass use the same date even across midnight.
                val today = LocalDate.now()
                // canGo is worked out once from the mode, the selected date and both range ends.
                // It is then handed to whichever field is shown for the current mode.
                val canGo = RegisterStep.canNext(
                    shownChips.mode,
                    shownChips.date,
                    shownChips.rangeFrom,
                    shownChips.rangeTo,
                    today
                )
                // Only the rows for the current mode are composed. Switching mode swaps these rows
                // while the segmented control above stays in place.
                when (shownChips.mode) {
                    RegisterMode.DATE -> {
                        // Date mode uses a single row whose value is edited by DayField.
                        IosRow(tr("register.date", "Date")) {
                            DayField(
                                shownChips,
                                canGo,
                                modeActions,
                                navStep,
                            )
                        }
                    }

                    // Month mode also uses a single row.
                    RegisterMode.MONTH -> {
                        IosRow(tr("register.month", "Month")) {
                            MonthField(
                                shownChips,
                                canGo,
                                modeActions,
                                navStep,
                            )
                        }
                    }

                    // Range mode draws three rows: the combined From – To control, then separate
                    // From and To rows.
                    RegisterMode.RANGE -> {
                        IosRow(tr("register.range", "From – To")) {
                            // Only RangeFields takes today directly; the end rows below get the
                            // state and navStep without it.
                            RangeFields(
                                shownChips,
                                today,
                                canGo,
                                modeActions,
                                navStep,
                            )
                        }
                        IosSeparator()
                        IosRow(tr("register.from", "From")) {
                            // A third argument of 0 marks this row as the start of the range.
                            RangeEndField(shownChips, navStep, 0)
                        }
                        IosSeparator()
                        IosRow(tr("register.to", "To")) {
                            // A third argument of 1 marks this row as the end of the range.
                            RangeEndField(shownChips, navStep, 1)
                        }
                    }
                }
            }
            // Kind 7 is the bus-assignment roster header: a search bar, a row of bus chips and an
            // optional usage hint.
            7 -> {
                Spacer(Modifier.height(12.dp))
                val state = shownChips as BusAssignmentUiState
                val vm = onKeep as BusAssignmentViewModel

                // The query is shown from state, and every edit goes straight to the view model
                // through setRosterSearch. The field shows new text only after state changes.
                BaSearchBar(
                    query = state.rosterSearch,
                    placeholder = tr("busassign.search_student",
                        "Search name, class, area or phone…"),
                    onChange = vm::setRosterSearch,
                    modifier = Modifier.padding(horizontal = 14.dp, vertical = 0.dp),
                )
                Spacer(Modifier.height(10.dp))
                // The bus chips scroll on their own, side to side, with 14 dp edge padding and 8
                // dp gaps.
                LazyRow(
                    contentPadding = PaddingValues(horizontal = 14.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // Keys are bus ids. LazyRow requires keys to be unique and throws on
                    // duplicates, and stable keys keep each chip's item state when the list
                    // reorders. A chip is selected when its id equals selectedBusId, so a null or
                    // unknown id leaves no chip selected.
                    items(state.buses, key = { it.id }) { bus ->
                        BusChip(
                            bus = bus,
                            selected = bus.id == state.selectedBusId,
                            onClick = { vm.selectBus(bus.id) },
                        )
                    }
                }
                // The hint shows only when the roster has students and multi-select is off.
                // chipsDelegate is cast inside this if, so it is not read while the hint is
                // hidden.
                if (state.roster.isNotEmpty() && !state.selecting) {
                    Spacer(Modifier.height(6.dp))
                    val c = chipsDelegate as ExtendedColors
                    Text(
                        text = tr("busassign.hint_select",
                            "Tap ⇄ to move a student to another bus, or long-press to move several"),
                        color = c.inkHint,
                        fontSize = 11.sp,
                        modifier = Modifier.padding(horizontal = 20.dp),
                    )
                }
            }
            // Kind 8 is the car-types top bar with a refresh button.
            8 -> {
                val vm = shownChips as CarTypesViewModel
                // The delegate is read-only and reads .value on each access, so the subtitle and
                // loading flag follow the latest state.
                val state by chipsDelegate as State<CarTypesUiState>
                // For schoolId 0 the subtitle is null, and orEmpty and ifBlank turn it into "All
                // schools". The same happens when no school matches or its name is blank. loading
                // is true only while refreshing with items already present, so a first load with
                // an empty list shows no spinner here.
                BaTopBar(
                    title = tr("cartypes.title", "Car Types"),
                    subtitle = (if (state.schoolId != 0) state.schools.firstOrNull { it.id == state.schoolId }?.name else null)
                        .orEmpty().ifBlank { tr("cartypes.all_schools", "All schools") },
                    loading = state.refreshing && state.all.isNotEmpty(),
                    onBack = onKeep as () -> Unit,
                    endIcon = {
                        IconButton(onClick = vm::refresh) { Icon(Icons.Rounded.Refresh, null) }
                    },
                    )

            }
            // Kind 9 is the car-types search header: a search bar and a row of category chips on
            // the theme background.
            9 -> {
                val lp = shownChips as ColorScheme
                Column(
                    // Header stays on a solid background above the list.
                    Modifier
                        .fillMaxWidth()
                        .background(lp.background)
                        .padding(top = 12.dp, bottom = 8.dp),
                ) {
                    // The state is delegated inside the Column, so reading it subscribes only this
                    // header's content.
                    val state0 by chipsDelegate as MutableState<CarTypesUiState>
                    val vm = onKeep as CarTypesViewModel
                    // Edits go to vm.setSearch, and the field shows state0.search. Typed text
                    // therefore appears only after the view model updates the state.
                    BaSearchBar(
                        query = state0.search,
                        placeholder = tr("cartypes.search", "Search a type, seats or note…"),
                        onChange = vm::setSearch,
                        modifier = Modifier.padding(horizontal = 14.dp, vertical = 0.dp),
                        )
                    Spacer(Modifier.height(9.dp))
                    LazyRow(
                        contentPadding = PaddingValues(horizontal = 14.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        // Category ids serve as LazyRow keys and must be unique. A chip is
                        // selected when its id equals selectedId.
                        items(state0.categories, key = { it.id }) { cat ->
                            CategoryChip(
                                category = cat,
                                selected = cat.id == state0.selectedId,
                                onClick = { vm.selectType(cat.id) }
                            )
                        }
                    }
                }
            }
            // Kind 10 is the certificates top bar.
            10 -> {
                val state = shownChips as CertificatesUiState
                // loading is shown only while loading with items already on screen, the same rule
                // as kind 8. Back and refresh are plain lambdas taken from onKeep and
                // chipsDelegate.
                CertificatesTopBar(
                    loading = state.loading && state.items.isNotEmpty(),
                    onBack = onKeep as () -> Unit,
                    onRefresh = chipsDelegate as () -> Unit,
                )
            }
            // Kind 11 draws one chip per class in a broadcast class group.
            11 -> {
                val group = shownChips as BroadcastClassGroup
                val composerState = onKeep as BroadcastComposerState
                val vm = chipsDelegate as BroadcastComposerViewModel
                for (c in group.classes) {
                    // A chip counts as selected when the class id is in the composer audience's
                    // classGroupIds. A tap passes the whole class object to toggleClass, not only
                    // its id.
                    GoldChip(
                        c.name,
                        c.id in composerState.audience.classGroupIds,
                        { vm.toggleClass(c) }
                    )
                }
            }
            // Kind 12 lists contact groups, each with an avatar, a name, an optional member count
            // and, when groups can be opened, a chevron.
            12 -> {
                val colors = chipsDelegate as ExtendedColors
                // withIndex is used so a separator goes before every row but the first. n groups
                // get n - 1 separators, and an empty list draws nothing.
                for ((i, m) in (shownChips as List<ContactGroup>).withIndex()) {
                    if (i > 0) IntMath.Separator()
                    // The actions object is cast again for each row. It is the same object each
                    // time, so onGroup is the same for every row.
                    val actions = onKeep as ContactInfoActions
                    val onGroup = actions.onGroup
                    // The row is clickable only when onGroup is not null. The chevron below uses
                    // the same test, so an arrow appears exactly on rows that respond to a tap. A
                    // tap passes the group's id and name.
                    Row(
                        Modifier
                            .fillMaxWidth()
                            .then(
                                if (onGroup != null)
                                    Modifier.clickable { onGroup(m.id, m.name) } else {
                                    // The plain Modifier companion adds nothing to the chain,
                                    // which leaves the row inert.
                                    Modifier
                                }
                            )
                            .padding(horizontal = 16.dp, vertical = 10.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // A null role is passed to roleBrush, so every group gets the same avatar
                        // brush whatever its members.
                        ChatAvatar(
                            photoUrl = HttpMethod.resolveImageUrl(m.photoUrl),
                            name = m.name,
                            size = 36.dp,
                            brush = ChatTokens.roleBrush(null),
                        )
                        Spacer(Modifier.width(12.dp))
                        // weight(1f) lets the text column take whatever width the avatar and
                        // chevron leave, so long names are cut with an ellipsis instead of pushing
                        // the arrow off the row.
                        Column(Modifier.weight(1f)) {
                            Text(
                                text = m.name,
                                color = colors.inkStrong,
                                fontSize = 15.sp,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                            )
                            // memberCount is copied to a local so the null check can smart-cast
                            // it. Kotlin does not smart-cast a property declared in another
                            // module. A count of 0 still prints, and only null hides the line.
                            val memberCount = m.memberCount
                            if (memberCount != null)
                                Text(
                                    text = tr(
                                        "chat.ci.members", "%s members",
                                        memberCount.toString()
                                    ),
                                    color = colors.inkSub,
                                    fontSize = 12.sp,
                                    maxLines = 1,
                                )
                        }
                        // This shares the onGroup test of the row's clickable modifier above.
                        if (onGroup != null)
                            Icon(
                                Icons.Rounded.KeyboardArrowRight, null,
                                tint = colors.inkHint
                            )
                    }
                }
            }
            // Kind 13 is a banner offering to exclude students from the chat's posts.
            13 -> {
                val students = shownChips as List<Any?>
                // The callback gets the full students list and true. The list type is unchecked,
                // so its elements are only checked by the callback.
                val onExclude = chipsDelegate as (List<Any?>, Boolean) -> Unit
                // The message is filled with the list size first and the onKeep string second,
                // matching %1$s and %2$s. Example: 3 students and a label L give "3 students …
                // Stop L posts for them?", and the button reads "Stop for 3".
                ExclusionSuggestCard(
                    message = tr(
                        "classchat.excl.suggest_banner",
                        "%1\$s students are registered with another religion. Stop %2\$s posts for them?",
                        students.size,
                        onKeep as String
                    ),
                    action = tr("classchat.excl.stop_all",
                        "Stop for %s", students.size),
                    onClick = { onExclude(students, true) },
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp)
                )
            }
            // Kind 14 is the Student details menu item for one student on the points board.
            14 -> {
                val onPick = shownChips as (BoardStudent) -> Unit
                val student = onKeep as BoardStudent
                var menuOpen by chipsDelegate as MutableState<Boolean>
                // The menu closes first, then onPick receives the student captured by this
                // instance.
                DropdownMenuItem(
                    text = { Text(tr("points.student_details", "Student details")) },
                    onClick = {
                        menuOpen = false
                        onPick(student)
                    },
                    leadingIcon = { Icon(Icons.Rounded.Person, null) },
                )
            }
            // Kind 15 shows the options status with a retry action.
            15 -> {
                // Only optionsFailed is read from the state, and retry is the onRetryOptions
                // lambda held by the actions object.
                OptionsStatus(
                    failed = (shownChips as CustomizeState).optionsFailed,
                    g = onKeep as GlassColors,
                    onRetry = (chipsDelegate as CustomizeActions).onRetryOptions,
                )
            }
            // Kind 16 is the top bar of the driver form.
            16 -> {
                val s = shownChips as DriverForm
                // vm here is a DriversUiState, not a view model, and only its schoolName is read.
                val vm = chipsDelegate as DriversUiState
                // A new form is titled "New driver". An existing one shows the driver's name,
                // falling back to "Edit driver" when the name is blank. loading follows the form's
                // uploading flag. The empty endIcon lambda leaves the trailing slot empty.
                BaTopBar(
                    title = if (s.isNew) tr("drivers.new", "New driver")
                    else s.name.ifBlank { tr("drivers.edit", "Edit driver") },
                    subtitle = vm.schoolName,
                    loading = s.uploading,
                    onBack = onKeep as () -> Unit,
                    endIcon = {},
                )
            }
            // Kind 17 is the drivers list top bar, with the same subtitle and refresh pattern as
            // kind 8.
            17 -> {
                val state0 = shownChips as DriversUiState
                val vm = chipsDelegate as DriversViewModel
                // As in kinds 8 and 10, the spinner shows only while refreshing a list that
                // already has drivers.
                BaTopBar(
                    title = tr("drivers.title", "Drivers"),
                    subtitle = state0.schoolName,
                    loading = state0.refreshing && state0.all.isNotEmpty(),
                    onBack = onKeep as () -> Unit,
                    endIcon = {
                        IconButton(onClick = vm::refresh) { Icon(Icons.Rounded.Refresh, null) }
                    },
                )
            }
            // Kind 18 is the body of the call-drivers sheet.
            18 -> {
                // heightIn comes before verticalScroll, so the viewport is capped at 620 dp and
                // longer content scrolls inside it. navigationBarsPadding comes last, keeping the
                // final rows above the system navigation bar.
                Column(
                    Modifier
                        .fillMaxWidth()
                        .heightIn(max = 620.dp)
                        .verticalScroll(rememberScrollState())
                        .padding(horizontal = 16.dp)
                        .navigationBarsPadding(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    val st = shownChips as CallSheetState
                    val drivers = st.drivers
                    val c = onKeep as ExtendedColors
                    val ctx = chipsDelegate as Context

                    // Only a one-driver sheet names the driver in the title. Zero or several
                    // drivers get the generic title, so drivers[0] is read only when it exists.
                    Text(
                        text = if (drivers.size == 1)
                            fmt(tr("gps.call_title", "Call %s"), drivers[0].name)
                        else tr("gps.call_title_n", "Call drivers"),
                        color = c.inkStrong, fontSize = 16.sp, fontWeight = FontWeight.Bold,
                    )
                    // The subtitle sets the expectation that tapping opens the dialer and does not
                    // place the call.
                    Text(tr("gps.call_sub", "Opens your phone dialer"),
                        color = c.inkHint, fontSize = 12.sp)
                    Spacer(Modifier.height(12.dp))
                    // The label template is translated once, outside the loops, and formatted for
                    // each phone.
                    val phoneLabel = tr("gps.phone_n", "Phone %s")

                    // Drivers are drawn in list order. A driver with no phones shows only their
                    // name when there are several drivers, and nothing at all when alone.
                    drivers.forEach { d ->
                        if (drivers.size > 1) {
                            // Only name the driver when there is more than one — the
                            // single-driver case already says who in the title.
                            Text(d.name,
                                modifier = Modifier.padding(top = 4.dp, bottom = 6.dp),
                                color = c.inkSub, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
                        }
                        // idx starts again at 0 for each driver, so each driver's phones are
                        // numbered from 1.
                        d.phones.forEachIndexed { idx, phone ->
                            Row(Modifier.fillMaxWidth().padding(bottom = 8.dp)
                                    .clip(RoundedCornerShape(14.dp))
                                    .border(1.dp, baCardBorder(), RoundedCornerShape(14.dp))
                                    .padding(12.dp),
                                verticalAlignment = Alignment.CenterVertically) {
                                // weight(1f) gives the number and its label all width not used by
                                // the Call button, which keeps the button at the row's end.
                                Column(Modifier.weight(1f)) {
                                    // Isolate the number so it keeps its digit order in RTL text.
                                    Text(
                                        "\u2066${phone}\u2069",
                                        color = c.inkStrong, fontSize = 15.sp, fontWeight = FontWeight.Bold
                                    )
                                    // The index shown is 1-based: the first phone reads as "Phone
                                    // 1" and the second as "Phone 2".
                                    Text(fmt(phoneLabel, idx + 1), color = c.inkHint, fontSize = 11.sp)
                                }
                                Text(
                                    text = tr("gps.act_call", "Call"),
                                    color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.Bold,
                                    modifier = Modifier
                                        .clip(RoundedCornerShape(11.dp))
                                        .background(Gr.Call)
                                        .clickable {
                                            // ACTION_DIAL opens the dialer with the number filled
                                            // in and does not start the call, so the CALL_PHONE
                                            // permission is not needed. The number is put into the
                                            // tel: URI as it is stored.
                                            ctx.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
                                        }
                                        .padding(horizontal = 14.dp, vertical = 9.dp),
                                )
                            }
                        }
                    }
                    // The bottom spacer keeps the last card off the sheet's edge.
                    Spacer(Modifier.height(16.dp))
                }

            }
            // Kind 19 is a row of three KPI tiles for the GPS report.
            19 -> {
                val state = shownChips as DriverGpsUiState
                // Every tile has weight(1f), so the three split the width equally whatever their
                // numbers. Top alignment keeps the tiles level when labels wrap to different
                // heights.
                Row(
                    Modifier
                        .fillMaxWidth()
                        .padding(bottom = 10.dp),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    // The gaps count is the size of the gaps list itself.
                    Kpi(
                        label = tr("gps.k_with_gaps", "With gaps"),
                        value = state.gaps.size,
                        color = BaRed,
                        modifier = Modifier.weight(1f),
                    )
                    Kpi(
                        label = tr("gps.k_perfect", "Perfect"),
                        value = state.perfectDrivers,
                        color = BaGreen,
                        modifier = Modifier.weight(1f),
                    )
                    // The third tile's label comes from the report labels and its colour from the
                    // scheme's primary colour.
                    Kpi(
                        label = (onKeep as ReportLabels).schoolDays,
                        value = state.schoolDaysInRange,
                        color = (chipsDelegate as ColorScheme).primary,
                        modifier = Modifier.weight(1f),
                    )
                }
            }
            // Kind 20 is the employee directory header: back, title and subtitle, refresh.
            20 -> {
                Row(
                    Modifier
                        .fillMaxWidth()
                        .padding(14.dp), verticalAlignment = Alignment.CenterVertically
                ) {
                    // chipsDelegate is cast at the start of the Row, before the back button that
                    // uses its ink colour.
                    val c = chipsDelegate as ExtendedColors

                    IconButton(onClick = onKeep as () -> Unit) {
                        Icon(
                            Icons.Rounded.ArrowBack,
                            null,
                            tint = c.inkStrong
                        ) }
                    // weight(1f) pushes the refresh button to the far end and lets the title
                    // column take what remains.
                    Column(Modifier.weight(1f)) {
                        Text(
                            tr("empdir.title", "Employees"), color = c.inkStrong,
                            fontSize = 18.sp, fontWeight = FontWeight.Bold
                        )
                        Text(
                            tr("empdir.subtitle", "Staff directory and contacts"),
                            color = c.inkHint, fontSize = 11.sp
                        )
                    }
                    // The view model is cast only when the refresh button is built, after the
                    // title. Nothing else in this branch uses it.
                    val vm = shownChips as EmployeeDirectoryViewModel
                    IconButton(onClick = vm::refresh) { Icon(Icons.Rounded.Refresh, null, tint = c.inkStrong) }
                }
            }
            // Kind 21 is the employee search field.
            21 -> {
                val state by chipsDelegate as State<EmployeeDirectoryUiState>
                val vm = shownChips as EmployeeDirectoryViewModel
                val c = onKeep as ExtendedColors
                // The field shows state.query and sends every edit to vm.setQuery, so text changes
                // appear once the state does. Dark themes use the glass fill and light themes the
                // elevated card colour, in both focus states. Transparent indicators remove the
                // underline.
                TextField(
                    value = state.query, onValueChange = vm::setQuery,
                    placeholder =
                        {
                            Text(
                                tr(
                                    "empdir.search",
                                    "Search name, username, phone, position…"
                                ),
                                color = c.inkHint
                            )
                        },
                    keyboardOptions = KeyboardOptions.Default,
                    singleLine = true, leadingIcon = { Icon(Icons.Rounded.Search, null, tint = c.inkHint) },
                    colors = TextFieldDefaults.colors(
                        unfocusedContainerColor = if (c.isDark) c.glassFill else c.cardElevated,
                        focusedContainerColor = if (c.isDark) c.glassFill else c.cardElevated,
                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent
                    ),
                    shape = RoundedCornerShape(14.dp), modifier = Modifier
                        .fillMaxWidth()
                        .padding(14.dp),
                )
            }
            // Kind 22 lists leave types in a dropdown.
            22 -> {
                val names = LeaveTypes
                // A leave type that is not in the fixed list is still offered when editing.
                val shown = names + listOfNotNull((shownChips as EmployeeLeave?)
                    ?.leaveType?.takeIf { it.isNotBlank() && it !in names })
                // Choosing an item writes its text into leaveType and then closes the menu. Both
                // states belong to the caller.
                var leaveType by chipsDelegate as MutableState<String>
                var menuOpen by onKeep as MutableState<Boolean>
                // The fixed types come first in their own order, then the extra current type if
                // there is one. Example: a saved type absent from LeaveTypes shows as the last
                // item. A null leave, or one with a blank type, adds nothing.
                for (n in shown) {
                    DropdownMenuItem(text = { Text(n) }, onClick = {
                        leaveType = n
                        menuOpen = false
                    })
                }
            }
            // Kind 23 is the leave screen top bar.
            23 -> {
                val vm = shownChips as EmployeeLeaveViewModel
                val state0 = chipsDelegate as State<EmployeeLeaveUiState>
                // canAdd picks both the staff title and the staff subtitle, so the two always
                // change together. The spinner follows the same rule as kind 8, shown only while
                // loading with items present.
                LeaveTopBar(
                    title = if (state0.value.canAdd) tr("leave.title_staff", "Employee Leaves") else tr("leave.title", "My Leaves"),
                    subtitle = if (state0.value.canAdd) tr(
                        "leave.subtitle_staff",
                        "Your staff + your own"
                    ) else tr(
                        "leave.subtitle",
                        "Time-off history"
                    ),
                    loading = state0.value.loading && state0.value.all.isNotEmpty(),
                    onBack = onKeep as () -> Unit,
                    onRefresh = vm::refresh,
                )
            }
            // Kind 24 is the penalties and rewards top bar, passed as positional arguments: title,
            // subtitle, loading, back, refresh.
            24 -> {
                // loading is true only while loading with items already listed. Both reads of the
                // state see the same snapshot within this composition.
                PenaltyTopBar(tr("penalty.title", "Penalties & Rewards"), tr(
                    "penalty.subtitle",
                    "Salary movements"
                ),
                    (chipsDelegate as State<EmployeePenaltyRewardUiState>).value.loading && (chipsDelegate as State<EmployeePenaltyRewardUiState>).value.all.isNotEmpty(),
                    onKeep as () -> Unit,
                    (shownChips as EmployeePenaltyRewardViewModel)::refresh
                )

            }
            // Kind 25 is the card for one post upload. Retry and cancel go to the feed view model
            // as method references.
            25 -> {
                val vm = onKeep as FeedViewModel
                UploadCard(
                    job = shownChips as PostUploadJob,
                    onRetry = vm::onUploadRetry,
                    onCancel = vm::onUploadCancel,
                    c = chipsDelegate as ExtendedColors,
                )
            }
            // Kind 26 is the new-posts pill.
            26 -> {
                val vm = shownChips as FeedViewModel
                val scope = onKeep as CoroutineScope
                val listState = chipsDelegate as LazyListState
                // A tap hands the scope and list state to the view model, which scrolls the list.
                NewPostsPill(
                    onClick = { vm.scrollToTop(scope, listState) },
                )
            }
            // Kind 27 shows the tabs of the head-files screen.
            27 -> {
                // The state's value is read once here, so the tabs see one snapshot per
                // composition. A tab choice goes to selectTab.
                val state = (chipsDelegate as State<HeadFilesUiState>).value
                BitmapUtil.HeadTabs(state,
                    shownChips as GlassColors,
                    (onKeep as HeadFilesViewModel)::selectTab
                    )
            }
            // Kind 28 is the receivers sheet body: an optional heading, then loading, error, empty
            // or grouped content, then a bottom spacer.
            28 -> {
                Column(
                    Modifier
                        .fillMaxWidth()
                        .verticalScroll(rememberScrollState())
                        .padding(20.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    // A null heading is left out entirely, while an empty string still draws an
                    // empty Text.
                    val hField = shownChips as String?
                    if (hField != null) {
                        Text(
                            text = hField,
                            style = MaterialTheme.typography.titleMedium,
                            fontWeight = FontWeight.SemiBold,
                        )
                    }
                    val sheet = onKeep as HeadReceiversSheet
                    val scheme = chipsDelegate as ColorScheme
                    // The checks run in a fixed order: loading wins over failed, failed over an
                    // empty list. A sheet that is both loading and failed shows only the spinner.
                    if (sheet.loading) {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(12.dp),
                            contentAlignment = Alignment.Center,
                        ) {
                            CircularProgressIndicator(modifier = Modifier.size(24.dp), strokeWidth = 2.dp)
                        }
                    }
                    else if (sheet.failed) {
                        // The error text uses the scheme's error colour and gives no retry action
                        // here.
                        Text(
                            text = tr(
                                "hf.load_failed",
                                "Could not load. Check the connection and try again.",
                            ),
                            color = scheme.error,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                    else if (sheet.list.isEmpty()) {
                        // Shown only when loading has finished without failure and the list is
                        // empty.
                        Text(
                            text = tr(
                                "headfiles.err.no_receivers",
                                "Nobody is chosen for you yet. Ask the office.",
                            ),
                            color = scheme.onSurfaceVariant,
                        )
                    }
                    else {
                        // The group text is trimmed, lowercased and has spaces turned into
                        // underscores before matching. Kotlin's lowercase() ignores the device
                        // locale, so matching is the same everywhere. Example: " Vice Principal "
                        // becomes "vice_principal" and lands in VICE, "Manager" becomes "manager"
                        // and lands in PRINCIPAL, and a blank string lands in TEACHER.
                        val byGroup: Map<ReceiverGroup, List<HeadTeacherDto>> =
                            sheet.list.groupBy { item ->
                                when (item.group?.trim()?.lowercase()?.replace(' ', '_')) {
                                    "viceprincipal", "vice_principal", "vice" -> ReceiverGroup.VICE
                                    "principal", "manager" -> ReceiverGroup.PRINCIPAL
                                    "teacher", "teachers", "" -> ReceiverGroup.TEACHER
                                    // A missing group counts as a teacher, the same as a blank or
                                    // "teacher" value, and unknown values go to OTHER.
                                    null -> ReceiverGroup.TEACHER
                                    else -> ReceiverGroup.OTHER
                                }
                            }
                        // Groups in enum order; empty groups are skipped.
                        for (g in ReceiverGroup.entries) {
                            // A group with no receivers is missing from the map, so orEmpty gives
                            // an empty list and the group and its header are skipped.
                            val rows = byGroup[g].orEmpty()
                            if (rows.isEmpty()) continue
                            // Headers appear in the enum's declaration order, whatever order
                            // receivers arrive in. The else branch labels OTHER and any other
                            // entry as "Others".
                            Text(
                                text = when (g) {
                                    ReceiverGroup.PRINCIPAL -> tr("hf.group_principal", "Principal")
                                    ReceiverGroup.VICE -> tr("hf.group_vice", "Vice Principal")
                                    ReceiverGroup.TEACHER -> tr("hf.group_teachers", "Teachers")
                                    else -> tr("hf.group_others", "Others")
                                },
                                color = scheme.onSurfaceVariant,
                                fontWeight = FontWeight.SemiBold,
                                style = MaterialTheme.typography.labelMedium,
                            )
                            // groupBy keeps encounter order, so receivers inside a group keep
                            // their order from sheet.list.
                            for (row in rows) {
                                BitmapUtil.ReceiverRow(row)
                            }
                        }
                    }
                    // The trailing spacer adds to the column's 10 dp spacing below the last group
                    // or message.
                    Spacer(Modifier.height(8.dp))
                }
            }
            else -> {
                // The fallback for every other kind draws the inbox card from the head-files
                // state. The colours come from onKeep and the callback from chipsDelegate.
                BitmapUtil.InboxCard((shownChips as HeadFilesUiState).inbox,
                    onKeep as GlassColors,
                    chipsDelegate as (Any?) -> Unit,
                )
            }
        }
    }
}
