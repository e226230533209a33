/*
 * Builds the drivers management screen: DriversScreen collects DriversViewModel state and
 * crossfades between the list and the driver form on the form's open flag. List, card and form
 * controls call view model methods, and results come back as state.event, which an effect shows as
 * a toast and then clears with consumeEvent. Deleting a driver or an attachment first sets local
 * state that shows a confirmation dialog, and only confirming calls the view model. serverUrl
 * turns stored image paths into absolute URLs for the card photos.
 */
package com.ralvavik.school.features.drivers.presentation

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.AttachFile
import androidx.compose.material.icons.rounded.Call
import androidx.compose.material.icons.rounded.Delete
import androidx.compose.material.icons.rounded.DirectionsBus
import androidx.compose.material.icons.rounded.Edit
import androidx.compose.material.icons.rounded.Groups
import androidx.compose.material.icons.rounded.IosShare
import androidx.compose.material.icons.rounded.Key
import androidx.compose.material.icons.rounded.PersonOff
import androidx.compose.material.icons.rounded.Place
import androidx.compose.material.icons.rounded.PowerSettingsNew
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.material.icons.rounded.ToggleOff
import androidx.compose.material.icons.rounded.ToggleOn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.structuralEqualityPolicy
import androidx.compose.ui.Alignment
import androidx.compose.ui.Alignment.Companion.CenterVertically
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.ralvavik.school.config.ApiConfig
import com.ralvavik.school.features.drivers.data.DriverAttachmentItem
import com.ralvavik.school.features.drivers.data.DriverItem
import com.ralvavik.school.features.transportcommon.export.ExportMenuItems
import com.ralvavik.school.features.transportcommon.export.ExportTable
import com.ralvavik.school.features.transportcommon.presentation.BaAmber
import com.ralvavik.school.features.transportcommon.presentation.BaChip
import com.ralvavik.school.features.transportcommon.presentation.BaError
import com.ralvavik.school.features.transportcommon.presentation.BaGlassButton
import com.ralvavik.school.features.transportcommon.presentation.BaGreen
import com.ralvavik.school.features.transportcommon.presentation.BaLoading
import com.ralvavik.school.features.transportcommon.presentation.BaMessage
import com.ralvavik.school.features.transportcommon.presentation.BaRed
import com.ralvavik.school.features.transportcommon.presentation.BaSearchBar
import com.ralvavik.school.features.transportcommon.presentation.BaTopBar
import com.ralvavik.school.features.transportcommon.presentation.baCardBorder
import com.ralvavik.school.features.transportcommon.presentation.baCardFill
import com.ralvavik.school.features.transportcommon.presentation.baGreen
import com.ralvavik.school.features.transportcommon.presentation.baRed
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.ExtendedColors
import com.ralvavik.school.ui.theme.extended

/* DrStat, DriverCard, DriverStats, DriversList, DriversScreen and serverUrl moved from
   androidx/emoji2/text/MetadataListReader.kt; DriversListContent and DriverFormScreen are written. */

/**
 * Compact stat chip showing an icon, the value in bold and the label, with the background
 * tinted at 11% of color. The label is held to one line.
 */
@Composable
fun DrStat(vector: ImageVector, color: Color, value: String, label: String) {
    // The row is clipped to the 10 dp rounded shape before the background is drawn, so the
    // rectangular tint still shows rounded corners.
    Row(
        modifier =
            Modifier.clip(RoundedCornerShape(10.dp))
                .background(color.copy(alpha = 0.11f), RectangleShape)
                .padding(horizontal = 7.dp, vertical = 5.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = CenterVertically,
        content = {
            Icon(imageVector = vector, contentDescription = null, modifier =
            Modifier.size(12.dp), tint = color)
            Spacer(modifier = Modifier.width(4.dp))
            Text(
                text = value, color = color, fontSize = 12.5.sp, fontWeight =
                FontWeight.Black
            )
            Spacer(modifier = Modifier.width(3.dp))
            Text(
                text = label, color = color.copy(alpha = 0.85f), fontSize =
                9.5.sp, fontWeight = FontWeight.SemiBold, maxLines = 1
            )
        }
    )
}

/**
 * One driver card: an avatar tile, the name with an OFF badge, detail lines and a bus badge, then
 * a row of counts and round action buttons. The card holds no state of its own; each tap only
 * calls back, and i is the display number the caller passes, which the list makes 1-based.
 */
@Composable
fun DriverCard(
    item: DriverItem, i: Int, onClick: () -> Unit, onDelete: () -> Unit, onGroups: (() ->
    Unit)?, onToggle: () -> Unit, modifier: Modifier = Modifier
) {
    val ext = extended
    val p = MaterialTheme.colorScheme
    val ctx = LocalContext.current
    // A null URL shows the number i on the gradient tile instead of a photo.
    val imageUrl = serverUrl(item.imagePath)
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(baCardFill(), RectangleShape)
            .border(1.dp, baCardBorder(), RoundedCornerShape(16.dp))
            .clickable(onClick = onClick)
            .padding(12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        content = {
            Row(verticalAlignment = CenterVertically) {
                // The gradient from primary to secondary is always painted; a photo, when there is
                // one, is cropped to cover the whole 44 dp tile.
                Box(
                    modifier =
                        Modifier.size(44.dp)
                            .clip(RoundedCornerShape(14.dp))
                            .background(
                                brush = Brush.linearGradient(
                                    listOf(
                                        p.primary,
                                        p.secondary
                                    )
                                )
                            ),
                    contentAlignment = Alignment.Center,
                    content = {
                        if (imageUrl != null) {
                            // No placeholder is set, so the gradient stays visible until the image
                            // loads, and crossfade then fades the photo in.
                            AsyncImage(
                                model = ImageRequest.Builder(ctx)
                                    .data(imageUrl)
                                    .crossfade(true)
                                    .build(),
                                contentDescription = null,
                                modifier =
                                    Modifier.fillMaxSize().clip(RoundedCornerShape(14.dp)),
                                contentScale = ContentScale.Crop
                            )
                        } else {
                            Text(
                                text = i.toString(),
                                color = Color.White,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }
                )
                Spacer(modifier = Modifier.width(11.dp))
                Column(
                    modifier = Modifier.weight(1.0f),
                    verticalArrangement = Arrangement.Top
                ) {
                    Row(verticalAlignment = CenterVertically) {
                        // fill = false lets the name shrink and ellipsize while the OFF badge
                        // stays right after it instead of being pushed to the row end.
                        Text(
                            text = item.name,
                            modifier = Modifier.weight(1.0f, fill = false),
                            color = ext.inkStrong,
                            fontSize = 14.5.sp,
                            fontWeight = FontWeight.Bold,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                        // The OFF badge appears only for inactive drivers and matches the amber
                        // colour used by the toggle button.
                        if (!item.isActive) {
                            Spacer(modifier = Modifier.width(6.dp))
                            Text(
                                text = tr("drivers.off", "OFF"),
                                modifier =
                                    Modifier.clip(RoundedCornerShape(6.dp))
                                        .background(BaAmber.copy(alpha = 0.14f))
                                        .padding(horizontal = 5.dp, vertical = 2.dp),
                                color = BaAmber,
                                fontSize = 9.sp,
                                fontWeight = FontWeight.Black
                            )
                        }
                    }
                    // Null parts are dropped before joining, so no doubled separators appear when
                    // one is missing.
                    val line =
                        listOfNotNull(item.carTypeName, item.plateNumber,
                            item.departmentName)
                            .joinToString(separator = "  \u00B7  ")
                    // The detail line is omitted entirely when it comes out blank.
                    if (line.isNotBlank()) {
                        Text(
                            text = line,
                            color = ext.inkHint,
                            fontSize = 11.5.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }
                    // The address row appears only when the address is non-null and is drawn in
                    // green with a place icon.
                    val addr: String? = item.address
                    if (addr != null) {
                        Row(modifier = Modifier.padding(top = 2.dp), verticalAlignment
                        = CenterVertically) {
                            Icon(
                                imageVector = Icons.Rounded.Place, contentDescription = null, modifier
                                = Modifier.size(11.dp), tint = BaGreen
                            )
                            Spacer(modifier = Modifier.width(3.dp))
                            Text(
                                text = addr,
                                color = BaGreen,
                                fontSize = 11.sp,
                                fontWeight = FontWeight.Medium,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                        }
                    }
                }
                // The bus badge sits at the right edge of the header row because the name column
                // before it takes all the spare width.
                val bus: String? = item.busNumber
                if (bus != null) {
                    Row(
                        modifier =
                            Modifier.clip(RoundedCornerShape(10.dp))
                                .background(p.primary.copy(alpha = 0.13f))
                                .padding(horizontal = 9.dp, vertical = 5.dp),
                        verticalAlignment = CenterVertically,
                        content = {
                            Icon(
                                imageVector = Icons.Rounded.DirectionsBus,
                                contentDescription = null,
                                modifier = Modifier.size(13.dp),
                                tint = p.primary
                            )
                            Spacer(modifier = Modifier.width(4.dp))
                            Text(
                                text = bus,
                                color = p.primary,
                                fontSize = 12.5.sp,
                                fontWeight = FontWeight.Black
                            )
                        }
                    )
                }
            }
            Spacer(modifier = Modifier.height(10.dp))
            Row(verticalAlignment = CenterVertically) {
                // The login code, attachment count and seats form a run where each optional item
                // carries its own trailing spacer, so the gaps stay even whichever items are
                // missing.
                val key: String? = item.userCode
                if (key != null) {
                    Icon(
                        imageVector = Icons.Rounded.Key, contentDescription = null, modifier =
                        Modifier.size(12.dp), tint = ext.inkHint
                    )
                    Spacer(modifier = Modifier.width(3.dp))
                    Text(
                        text = key,
                        color = ext.inkHint,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                    Spacer(modifier = Modifier.width(10.dp))
                }
                // The attachment count appears only when positive, so a driver with no files shows
                // no paperclip.
                if (item.attachmentCount > 0) {
                    Icon(
                        imageVector = Icons.Rounded.AttachFile, contentDescription = null, modifier
                        = Modifier.size(13.dp), tint = ext.inkHint
                    )
                    Spacer(modifier = Modifier.width(3.dp))
                    Text(
                        text = item.attachmentCount.toString(),
                        color = ext.inkHint,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                    Spacer(modifier = Modifier.width(10.dp))
                }
                // The seat count goes through tr with a %s slot, so a capacity of 40 shows "40
                // seats".
                val capacity: Int? = item.capacity
                if (capacity != null) {
                    Text(
                        text = tr("drivers.seats_n", "%s seats", capacity),
                        color = ext.inkHint,
                        fontSize = 11.sp
                    )
                }
                // Takes all leftover width, pushing the action buttons to the end of the row.
                Spacer(modifier = Modifier.weight(1.0f))
                // The call button appears only when phone1 is non-null, and the number is put into
                // the tel: URI as stored.
                val ph: String? = item.phone1
                if (ph != null) {
                    Box(
                        modifier =
                            Modifier.size(32.dp)
                                .clip(CircleShape)
                                .background(BaGreen.copy(alpha = 0.14f))
                                .clickable {
                                    // ACTION_DIAL opens the dialer with the number filled in; no
                                    // call is placed until the user confirms there.
                                    ctx.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$ph")))
                                },
                        contentAlignment = Alignment.Center,
                        content = {
                            Icon(
                                imageVector = Icons.Rounded.Call,
                                contentDescription = null,
                                modifier = Modifier.size(15.dp),
                                tint = BaGreen
                            )
                        }
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                }
                // Icon and colour reflect the current state; tapping reports through onToggle, and
                // the new state comes back through item.
                Box(
                    modifier =
                        Modifier.size(32.dp)
                            .clip(CircleShape)
                            .background(
                                if (item.isActive) BaGreen.copy(alpha = 0.13f) else
                                    BaAmber.copy(alpha = 0.14f)
                            )
                            .clickable(onClick = onToggle),
                    contentAlignment = Alignment.Center,
                    content = {
                        val vector = if (item.isActive) Icons.Rounded.ToggleOn else Icons.Rounded.ToggleOff
                        Icon(
                            imageVector = vector,
                            contentDescription = null,
                            modifier = Modifier.size(17.dp),
                            tint = if (item.isActive) BaGreen else BaAmber
                        )
                    }
                )
                // This spacer always follows the toggle, so there is a gap before the groups, edit
                // or delete buttons whichever come next.
                Spacer(modifier = Modifier.width(8.dp))
                // With a null onGroups, both the groups button and its spacer are left out.
                onGroups?.let {
                    Box(
                        modifier =
                            Modifier.size(32.dp)
                                .clip(CircleShape)
                                .background(p.primary.copy(alpha = 0.12f))
                                .clickable(onClick = it),
                        contentAlignment = Alignment.Center,
                        content = {
                            Icon(
                                imageVector = Icons.Rounded.Groups,
                                contentDescription = null,
                                modifier = Modifier.size(15.dp),
                                tint = p.primary
                            )
                        }
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                }
                // Edit invokes the same onClick as tapping the card itself.
                Box(
                    modifier =
                        Modifier.size(32.dp)
                            .clip(CircleShape)
                            .background(p.primary.copy(alpha = 0.12f))
                            .clickable(onClick = onClick),
                    contentAlignment = Alignment.Center,
                    content = {
                        Icon(
                            imageVector = Icons.Rounded.Edit,
                            contentDescription = null,
                            modifier = Modifier.size(15.dp),
                            tint = p.primary
                        )
                    }
                )
                Spacer(modifier = Modifier.width(8.dp))
                // Delete only reports the tap; this card asks for no confirmation itself, which is
                // left to the caller.
                Box(
                    modifier =
                        Modifier.size(32.dp)
                            .clip(CircleShape)
                            .background(BaRed.copy(alpha = 0.10f))
                            .clickable(onClick = onDelete),
                    contentAlignment = Alignment.Center,
                    content = {
                        Icon(
                            imageVector = Icons.Rounded.Delete,
                            contentDescription = null,
                            modifier = Modifier.size(15.dp),
                            tint = BaRed
                        )
                    }
                )
            }
        }
    )
}

/**
 * Summary card: the total number of drivers on the left and three counter chips on the right, each
 * taken from a ready-made counter on state; nothing is counted here.
 */
@Composable
fun DriverStats(state: DriversUiState, modifier: Modifier) {
    val ext = extended
    val p = MaterialTheme.colorScheme
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(20.dp))
            .background(baCardFill(), RectangleShape)
            .border(1.dp, baCardBorder(), RoundedCornerShape(20.dp))
            .padding(14.dp),
        verticalAlignment = CenterVertically,
        content = {
            Column(
                modifier = Modifier.weight(1.0f),
                verticalArrangement = Arrangement.Top
            ) {
                // A small spaced-out caption above the large total.
                Text(
                    text = tr("drivers.count_label", "DRIVERS"),
                    color = ext.inkHint, fontSize = 9.5.sp,
                    fontWeight = FontWeight.Bold, letterSpacing = 1.3.sp
                )
                // The headline count is the size of state.all, while the chips beside it show the
                // other counters from state.
                Text(
                    text = "${state.all.size}", color = ext.inkStrong, fontSize =
                    28.sp, fontWeight = FontWeight.Black
                )
            }
            Row(
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Bus count in the primary colour, inactive count in amber and file count in
                // green, matching the card badges for the same things.
                DrStat(
                    vector = Icons.Rounded.DirectionsBus,
                    color = p.primary,
                    value = "${state.withBus}",
                    label = tr("drivers.with_bus_short", "Bus #")
                )
                DrStat(
                    vector = Icons.Rounded.PersonOff,
                    color = BaAmber,
                    value = "${state.inactive}",
                    label = tr("drivers.inactive", "Off")
                )
                DrStat(
                    vector = Icons.Rounded.AttachFile,
                    color = BaGreen,
                    value = "${state.files}",
                    label = tr("drivers.files", "Files")
                )
            }
        }
    )
}

/**
 * Passes every callback through unchanged to DriversListContent; onDelete and onOpenGroups come
 * from DriversScreen, where delete only opens the confirmation dialog.
 */
@Composable
fun DriversList(
    state: DriversUiState,
    m: DriversViewModel,
    onBack: () -> Unit,
    onOpenGroups: (DriverItem) -> Unit,
    onDelete: (DriverItem) -> Unit,
) {
    val p = MaterialTheme.colorScheme
    val ext = extended
    // The list fills the screen; theme colours are read here and passed down to the list content.
    BoxWithConstraints(modifier = Modifier.fillMaxSize(), content = {
        DriversListContent(
            state = state,
            onBack = onBack,
            m = m,
            p = p,
            ext = ext,
            onDelete = onDelete,
            onOpenGroups = onOpenGroups
        )
    })
}

/**
 * Entry point of the drivers screen. onBack leaves the whole screen, while onAssignBus receives a
 * driver id when that driver's groups button is tapped.
 */
@Composable
fun DriversScreen(
    onBack: () -> Unit,
    onAssignBus: (Int) -> Unit,
    m: DriversViewModel = hiltViewModel(),
) {
    // The state is read once per composition and handed down to the list and the form.
    val state by m.state.collectAsState()
    val p: ColorScheme = MaterialTheme.colorScheme
    val ctx: Context = LocalContext.current
    // Holds the driver awaiting delete confirmation; a non-null value is what shows the dialog
    // below.
    val confirmDelete = remember<MutableState<DriverItem?>> {
        // Structural equality means setting an equal DriverItem again does not recompose; it is
        // also what mutableStateOf uses by default.
        mutableStateOf<DriverItem?>(
            value = null,
            policy = structuralEqualityPolicy()
        )
    }
    // True while the file-removal confirmation is showing. Only confirming it calls
    // m.deleteAttachment().
    var confirmFileDelete by remember<MutableState<Boolean>>(calculation =
        { mutableStateOf<Boolean>(value = false, policy = structuralEqualityPolicy()) })
    // The file picked for removal is kept apart from the dialog flag; it stays set after the
    // dialog closes and is overwritten by the next delete tap.
    var fileToDelete by remember { mutableStateOf<DriverAttachmentItem?>(null) }
    // Active only while the form is open. There, back also drops any pending file-removal
    // confirmation so the dialog cannot outlive the form. With the form closed, back is left to
    // outer handlers.
    BackHandler(state.form.open) {
        // The flag is cleared before closeForm, so the file dialog is gone by the time the list
        // comes back.
        confirmFileDelete = false
        m.closeForm()
    }
    // The toast texts are resolved during composition, and the effect body only reads these
    // values.
    val saved = tr("drivers.toast_saved", "%s saved")
    val deleted = tr("drivers.toast_deleted", "%s deleted")
    val fileAttached: String = tr("drivers.toast_file_added", "File attached")
    val fileRemoved: String = tr("drivers.toast_file_removed", "File removed")
    // Active and inactive toasts share one event, chosen by its active flag, so reactivating a
    // driver named "Driver A" shows "Driver A is active again".
    val activated = tr("drivers.toast_activated", "%s is active again")
    val deactivated: String = tr("drivers.toast_deactivated", "%s is now inactive")
    // Keyed on state.event, so the effect restarts only when the event value changes. Each branch
    // clears the event first, so the same event emitted again later differs from null and shows
    // its toast again.
    LaunchedEffect(key1 = state.event) {
        when (val event: DrEvent? = state.event) {
            // After consumeEvent() the effect reruns with null and does nothing.
            null -> {}
            is DrEvent.Saved -> {
                m.consumeEvent()
                // format puts the event's name into the %s slot, so a save of "Driver A" shows
                // "Driver A saved".
                Toast.makeText(ctx, saved.format(event.name), Toast.LENGTH_SHORT).show()
            }
            is DrEvent.Deleted -> {
                m.consumeEvent()
                Toast.makeText(ctx, deleted.format(event.name), Toast.LENGTH_SHORT).show()
            }
            is DrEvent.ActiveChanged -> {
                m.consumeEvent()
                Toast.makeText(ctx, (if (event.active) activated else deactivated).format(event.name), Toast.LENGTH_SHORT).show()
            }
            // FileAdded and FileRemoved are matched without is, so each is a single object and its
            // toast text is fixed.
            DrEvent.FileAdded -> {
                m.consumeEvent()
                Toast.makeText(ctx, fileAttached, Toast.LENGTH_SHORT).show()
            }
            DrEvent.FileRemoved -> {
                m.consumeEvent()
                Toast.makeText(ctx, fileRemoved, Toast.LENGTH_SHORT).show()
            }
            is DrEvent.Failed -> {
                // Failures show the event's message as it is, with no translated wrapper.
                m.consumeEvent()
                Toast.makeText(ctx, event.message, Toast.LENGTH_SHORT).show()
            }
        }
    }
    // The root Box paints the theme background under both pages, so none shows through during the
    // crossfade.
    Box(
        modifier = Modifier.fillMaxSize().background(p.background, RectangleShape),
        contentAlignment = Alignment.TopStart
    ) {
        // Crossfades between list and form whenever form.open flips; the open flag is the only
        // switch between the two.
        AnimatedContent(
            targetState = state.form.open,
            transitionSpec = { fadeIn() togetherWith fadeOut() },
            label = "driversLevel",
            content = { open ->
                if (open) {
                    // The form's own back action closes it directly. Deleting a file only raises
                    // the confirmation flag.
                    DriverFormScreen(m, state, onBack = m::closeForm, onDeleteFile = { fileToDelete = it; confirmFileDelete = true })
                } else {
                    // The list's groups callback turns the driver into its id for onAssignBus, and
                    // its delete callback only stores the driver, which opens the dialog below.
                    DriversList(
                        state = state,
                        m = m,
                        onBack = onBack,
                        onOpenGroups = { onAssignBus(it.id) },
                        onDelete = { confirmDelete.value = it }
                    )
                }
            }
        )
    }
    // Read into a local so the dialog lambdas capture a non-null driver. Confirm deletes that
    // driver, while dismissing or cancelling just clears the state.
    val d: DriverItem? = confirmDelete.value
    // The driver's name is the dialog body, so the user sees which driver is going to be deleted.
    if (d != null) {
        // Confirm calls m.delete and then clears the state; the result comes back later as a
        // Deleted or Failed event toast.
        AlertDialog(
            onDismissRequest = { confirmDelete.value = null },
            confirmButton = {
                TextButton(
                    onClick = {
                        m.delete(d)
                        confirmDelete.value = null
                    },
                    content = {
                        Text(
                            text = tr("common.delete", "Delete"), color =
                                BaRed
                        )
                    }
                )
            },
            dismissButton = {
                TextButton(
                    onClick = { confirmDelete.value = null },
                    content = {
                        Text(
                            text = tr("common.no", "No")
                        )
                    }
                )
            },
            icon = {
                Icon(imageVector = Icons.Rounded.Delete, contentDescription = null, tint = BaRed)
            },
            title = { Text(text = tr("drivers.delete_title", "Delete driver?")) },
            text = { Text(text = d.name) }
        )
    }
    // Confirm passes the stored file to deleteAttachment; if no file is stored it just closes.
    // Back from the form also clears this flag.
    if (confirmFileDelete) {
        AlertDialog(
            onDismissRequest = { confirmFileDelete = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        fileToDelete?.let(m::deleteAttachment)
                        confirmFileDelete = false
                    },
                    content = {
                        Text(
                            text = tr("common.delete", "Delete"), color =
                                BaRed
                        )
                    }
                )
            },
            dismissButton = {
                TextButton(
                    onClick = {
                        confirmFileDelete = false
                    },
                    content = {
                        Text(
                            text = tr("common.no", "No")
                        )
                    }
                )
            },
            title = { Text(text = tr("drivers.delete_file_title", "Remove file?")) },
            text = { Text(text = tr("drivers.delete_file_body", "The file will be removed.")) }
        )
    }
}

/**
 * Returns null for null, empty or whitespace-only paths, so callers fall back to a placeholder.
 */
fun serverUrl(s: String?): String? {
    // A null path returns at once; otherwise it is trimmed, and a blank result becomes null, so "
    // " gives null while " img/a.png " goes on as "img/a.png".
    var value: String? = s
    if (value == null) return null
    value = value.trim().toString()
    if (value.isBlank()) value = null
    if (value == null) return null
    // Any value starting with "http" in any letter case, which includes https, is returned
    // unchanged as an absolute URL.
    if (value.startsWith("http", true)) return value
    // Joins base and path with exactly one slash whatever slashes either side has; "base/" plus
    // "/img/a.png" gives "base/img/a.png".
    return ApiConfig.BASE_URL.trimEnd('/') + "/" + value.trimStart('/')
}

/** The drivers list: top bar, schools, stats, search and filters, a card per driver and the add button. */
@Composable
internal fun DriversListContent(
    state: DriversUiState, onBack: () -> Unit, m: DriversViewModel, p: ColorScheme, ext: ExtendedColors,
    onDelete: (DriverItem) -> Unit, onOpenGroups: (DriverItem) -> Unit,
) {
    // Shorter local aliases for the view model and the extended colours.
    val vm = m
    val c = ext
    Box(Modifier.fillMaxSize()) {
        // The 96 dp bottom padding lets the last card scroll clear of the floating New driver
        // button drawn over the list.
        LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(bottom = 96.dp)) {
            // Each section has a fixed key, so the lazy list keeps positions and state steady when
            // sections appear or disappear.
            item(key = "top") {
                BaTopBar(tr("drivers.title", "Drivers"), state.schoolName, state.refreshing, onBack) {
                    // The export menu flag lives inside the top bar actions, and the share button
                    // is disabled while no driver is visible.
                    var export by remember { mutableStateOf(false) }
                    val title = tr("drivers.title", "Drivers")
                    // The column order must match each row list below: name, bus, plate, phone and
                    // car type, with missing values as empty strings.
                    val columns = listOf(tr("drivers.name", "Driver"), tr("drivers.bus", "Bus"), tr("drivers.plate", "Plate"), tr("drivers.phone1", "Phone"), tr("drivers.car_type", "Car type"))
                    Box {
                        BaGlassButton(Icons.Rounded.IosShare, { export = true }, enabled = state.visible.isNotEmpty())
                        // The table is built from state.visible, so the current search, sort and
                        // filters also shape what gets exported.
                        ExportMenuItems(export, { export = false }, "drivers") {
                            ExportTable(
                                title, state.schoolName, columns,
                                state.visible.map { d -> listOf(d.name, d.busNumber.orEmpty(), d.plateNumber.orEmpty(), d.phone1.orEmpty(), state.carTypeName(d.carTypeId).orEmpty()) },
                            )
                        }
                    }
                    BaGlassButton(Icons.Rounded.Refresh, { vm.refresh() })
                }
            }
            // School chips show only when state.multiSchool is set; choosing one calls
            // selectSchool with its id.
            if (state.multiSchool) item(key = "schools") {
                LazyRow(contentPadding = PaddingValues(horizontal = 14.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    items(state.schools, key = { it.id }) { s -> BaChip(s.name, state.schoolId == s.id, { vm.selectSchool(s.id) }) }
                }
            }
            when {
                // Order matters: with no drivers loaded, loading wins over error and error wins
                // over the empty message; once any driver is loaded, the list shows even during a
                // refresh.
                state.all.isEmpty() && state.loading -> item(key = "loading") { BaLoading() }
                state.all.isEmpty() && state.error != null -> item(key = "err") { BaError(state.error) { vm.refresh() } }
                state.all.isEmpty() -> item(key = "empty") {
                    BaMessage(Icons.Rounded.DirectionsBus, tr("drivers.empty", "No drivers in this school"),
                        tr("drivers.empty_body", "Add a driver to start assigning students to buses."))
                }
                else -> {
                    // The stats card counts all drivers, while the cards below show only the
                    // visible ones.
                    item(key = "stats") { DriverStats(state, Modifier.padding(horizontal = 14.dp, vertical = 6.dp)) }
                    item(key = "tools") {
                        Column(Modifier.padding(horizontal = 14.dp, vertical = 6.dp)) {
                            // Every text change goes straight to setSearch; the search box and
                            // filter chips sit together in one list item.
                            BaSearchBar(state.search, tr("drivers.search", "Search driver, bus, plate, phone…"), vm::setSearch)
                            Spacer(Modifier.height(8.dp))
                            LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                                // The two sort chips are exclusive and set a DriverListSort value,
                                // while the active-only and has-bus chips toggle on their own.
                                item { BaChip(tr("drivers.sort_name", "A–Z"), state.sort == DriverListSort.Name, { vm.setSort(DriverListSort.Name) }) }
                                item { BaChip(tr("drivers.sort_bus", "By bus number"), state.sort == DriverListSort.Bus, { vm.setSort(DriverListSort.Bus) }) }
                                item { BaChip(tr("drivers.active_only", "Active only"), state.activeOnly, { vm.toggleActiveOnly() }, tint = baGreen) }
                                item { BaChip(tr("drivers.with_bus", "Has a bus number"), state.withBusOnly, { vm.toggleWithBusOnly() }) }
                            }
                            // Department chips appear only when departments exist; the two helpers
                            // return functions that are called at once with this item scope, and
                            // with index i for each department.
                            if (state.departments.isNotEmpty()) LazyRow(Modifier.padding(top = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                                item { AllDepartmentsChipItem(state, vm)(this) }
                                items(state.departments.size) { i -> DepartmentChipItem(state.departments, state, vm)(this, i) }
                            }
                            // The count line appears only while state.filtering is set, for
                            // example "Showing 3 of 10 drivers".
                            if (state.filtering) Text(tr("drivers.showing_n", "Showing %s of %s drivers", state.visible.size, state.all.size),
                                color = c.inkHint, fontSize = 11.sp, modifier = Modifier.padding(top = 6.dp))
                        }
                    }
                    // Drivers exist here, so an empty visible list means the filters excluded
                    // everyone, which gets its own message.
                    if (state.visible.isEmpty()) item(key = "none") { BaMessage(Icons.Rounded.DirectionsBus, tr("drivers.no_match", "Nothing matches")) }
                    else itemsIndexed(state.visible, key = { _, d -> d.id }) { i, d ->
                        DriverCard(d, i + 1, onClick = { vm.editDriver(d) }, onDelete = { onDelete(d) }, onGroups = { onOpenGroups(d) },
                            onToggle = { vm.setActive(d, !d.isActive) }, modifier = Modifier.padding(horizontal = 14.dp, vertical = 5.dp))
                    }
                }
            }
        }
        // The New driver button is drawn after the list inside the Box, so it floats above the
        // cards, and navigationBarsPadding keeps it above the system bar.
        Row(
            Modifier.align(Alignment.BottomEnd).navigationBarsPadding().padding(18.dp).clip(RoundedCornerShape(18.dp))
                .background(Brush.linearGradient(listOf(p.primary, p.secondary)))
                .clickable { vm.newDriver() }.padding(horizontal = 18.dp, vertical = 14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(Icons.Rounded.Add, null, Modifier.size(20.dp), tint = Color.White)
            Spacer(Modifier.width(8.dp))
            Text(tr("drivers.new", "New driver"), color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.Bold)
        }
    }
}

/** The driver form page: details, car type, department, login, photo and files. */
@Composable
private fun DriverFormScreen(vm: DriversViewModel, state: DriversUiState, onBack: () -> Unit, onDeleteFile: (DriverAttachmentItem) -> Unit) {
    // Every field below reads from state.form and writes back through one view model setter, so
    // the form holds no local copies of its values.
    val f = state.form
    val context = LocalContext.current
    // Reads the whole picked file into memory; if no stream opens, then is never called and the
    // pick is ignored. The name is the last path segment after its final slash, else "file", and
    // the type falls back to application/octet-stream.
    fun read(uri: android.net.Uri, then: (ByteArray, String, String) -> Unit) {
        val bytes = context.contentResolver.openInputStream(uri)?.use { it.readBytes() } ?: return
        val name = uri.lastPathSegment?.substringAfterLast('/') ?: "file"
        then(bytes, name, context.contentResolver.getType(uri) ?: "application/octet-stream")
    }
    // GetContent gives null when the user cancels, so nothing happens; the photo path drops the
    // MIME type, while the file path passes it on.
    val photoPicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let { read(it) { b, n, _ -> vm.pickPhoto(b, n) } }
    }
    val filePicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let { read(it) { b, n, m -> vm.addAttachment(b, n, m) } }
    }
    Column(Modifier.fillMaxSize()) {
        // The subtitle follows the typed name, and the spinner runs while saving or uploading; the
        // action slot is empty.
        BaTopBar(if (f.isNew) tr("drivers.new", "New driver") else tr("drivers.edit", "Edit driver"), f.name, f.saving || f.uploading, onBack) {}
        Column(
            Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // The school chips appear only when there is more than one school, and they choose the
            // form's school, not the list filter.
            if (state.schools.size > 1) LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                items(state.schools, key = { it.id }) { s -> BaChip(s.name, f.schoolId == s.id, { vm.formSchool(s.id) }) }
            }
            OutlinedTextField(f.name, vm::formName, Modifier.fillMaxWidth(), singleLine = true, isError = f.nameError, label = { Text(tr("drivers.name", "Driver")) })
            OutlinedTextField(f.phone1, vm::formPhone1, Modifier.fillMaxWidth(), singleLine = true, label = { Text(tr("drivers.phone1", "Phone")) })
            OutlinedTextField(f.phone2, vm::formPhone2, Modifier.fillMaxWidth(), singleLine = true, label = { Text(tr("drivers.phone2", "Second phone")) })
            OutlinedTextField(f.address, vm::formAddress, Modifier.fillMaxWidth(), label = { Text(tr("drivers.address", "Address")) })
            OutlinedTextField(f.plateNumber, vm::formPlate, Modifier.fillMaxWidth(), singleLine = true, label = { Text(tr("drivers.plate", "Plate")) })
            OutlinedTextField(f.busNumber, vm::formBusNumber, Modifier.fillMaxWidth(), singleLine = true, label = { Text(tr("drivers.bus", "Bus")) })
            // An empty date shows as an empty field, and blank input is stored as null; the
            // yyyy-MM-dd placeholder is only a hint, since nothing here parses the text.
            OutlinedTextField(f.dateOfBirth.orEmpty(), { vm.formDob(it.ifBlank { null }) }, Modifier.fillMaxWidth(), singleLine = true,
                label = { Text(tr("drivers.dob", "Date of birth")) }, placeholder = { Text("yyyy-MM-dd") })
            // Tapping the selected car type clears it to null, and tapping any other selects that
            // one; the label prefers carTypeName and falls back to the type's own name.
            if (state.carTypes.isNotEmpty()) LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                items(state.carTypes, key = { it.id }) { t ->
                    BaChip(state.carTypeName(t.id) ?: t.typeName, f.carTypeId == t.id, { vm.formCarType(if (f.carTypeId == t.id) null else t.id) }, icon = Icons.Rounded.DirectionsBus)
                }
            }
            // Departments work like car types: tapping the selected one clears it.
            if (state.departments.isNotEmpty()) LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                items(state.departments, key = { it.id }) { dp -> BaChip(dp.name, f.departmentId == dp.id, { vm.formDepartment(if (f.departmentId == dp.id) null else dp.id) }) }
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The label tracks the switch, reading "Available" when active and "Off" when not.
                Text(if (f.isActive) tr("drivers.available", "Available") else tr("drivers.inactive", "Off"), Modifier.weight(1f))
                Switch(f.isActive, vm::formActive)
            }
            // The login code line appears only when the form has a userCode.
            f.userCode?.let { Text("${tr("drivers.user_code", "Login")}: $it", fontSize = 12.sp) }
            // The key button asks the view model for a generated password, and the edit button
            // toggles showPassword, which turns the masking off or on.
            OutlinedTextField(
                f.password, vm::formPassword, Modifier.fillMaxWidth(), singleLine = true, label = { Text(tr("drivers.password", "Password")) },
                visualTransformation = if (f.showPassword) VisualTransformation.None else PasswordVisualTransformation(),
                trailingIcon = { Row { BaGlassButton(Icons.Rounded.Key, { vm.generatePassword() }); Spacer(Modifier.width(6.dp)); BaGlassButton(Icons.Rounded.Edit, { vm.toggleShowPassword() }) } },
            )
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // The Photo chip shows as selected while a photo path is set, and the remove chip
                // appears only then.
                BaChip(tr("drivers.photo", "Photo"), f.imagePath != null, { photoPicker.launch("image/*") })
                if (f.imagePath != null) BaChip(tr("drivers.remove_photo", "Remove photo"), false, { vm.clearPhoto() }, tint = baRed)
            }
            // The files section is hidden while the form is for a new driver.
            if (!f.isNew) {
                Text(tr("drivers.files", "Files"), fontWeight = FontWeight.SemiBold)
                LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // The chosen category and the note are kept in the form state and read by the
                    // view model when a file is attached.
                    items(ATTACH_CATEGORIES) { cat -> BaChip(cat, f.attachCategory == cat, { vm.formAttachCategory(cat) }) }
                }
                OutlinedTextField(f.attachNote, vm::formAttachNote, Modifier.fillMaxWidth(), singleLine = true, label = { Text(tr("drivers.note", "Note")) })
                BaChip(tr("drivers.attach", "Attach a file"), false, { filePicker.launch("*/*") }, icon = Icons.Rounded.AttachFile)
                // The spinner shows above the attachment rows, and any rows already loaded stay
                // visible under it.
                if (f.attachmentsLoading) BaLoading()
                f.attachments.forEach { a ->
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // Each row reads category · file name, with a null category left out.
                        Text(listOfNotNull(a.category, a.fileName).joinToString(" · "), Modifier.weight(1f), fontSize = 13.sp, maxLines = 1)
                        // Delete only hands the attachment to onDeleteFile, which in DriversScreen
                        // stores it and opens the confirmation dialog.
                        BaGlassButton(Icons.Rounded.Delete, { onDeleteFile(a) }, tint = baRed)
                    }
                }
            }
            f.error?.let { Text(it, color = baRed, fontSize = 12.sp) }
        }
        // Cancel runs the same onBack as the top bar, while Save is disabled during saving or
        // uploading so it cannot start a second save.
        Row(Modifier.fillMaxWidth().navigationBarsPadding().padding(12.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            TextButton(onBack, Modifier.weight(1f)) { Text(tr("common.cancel", "Cancel")) }
            TextButton({ vm.save() }, Modifier.weight(1f), enabled = !f.saving && !f.uploading) { Text(tr("common.save", "Save"), fontWeight = FontWeight.Bold) }
        }
    }
}
