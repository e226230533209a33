package androidx.emoji2.text

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.activity.compose.BackHandler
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
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AttachFile
import androidx.compose.material.icons.rounded.Call
import androidx.compose.material.icons.rounded.Delete
import androidx.compose.material.icons.rounded.DirectionsBus
import androidx.compose.material.icons.rounded.Edit
import androidx.compose.material.icons.rounded.Groups
import androidx.compose.material.icons.rounded.Key
import androidx.compose.material.icons.rounded.PersonOff
import androidx.compose.material.icons.rounded.Place
import androidx.compose.material.icons.rounded.ToggleOff
import androidx.compose.material.icons.rounded.ToggleOn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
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
import androidx.compose.ui.graphics.PathFillType.Companion.NonZero
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap.Companion.Butt
import androidx.compose.ui.graphics.StrokeJoin.Companion.Miter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.ImageVector.Builder
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.emoji2.text.flatbuffer.MetadataList
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.ralvavik.school.config.ApiConfig
import com.ralvavik.school.features.drivers.data.DriverItem
import com.ralvavik.school.features.drivers.presentation.DrEvent
import com.ralvavik.school.features.drivers.presentation.DriverFormScreen
import com.ralvavik.school.features.drivers.presentation.DriversListContent
import com.ralvavik.school.features.drivers.presentation.DriversUiState
import com.ralvavik.school.features.drivers.presentation.DriversViewModel
import com.ralvavik.school.features.transportcommon.presentation.BaAmber
import com.ralvavik.school.features.transportcommon.presentation.BaGreen
import com.ralvavik.school.features.transportcommon.presentation.BaRed
import com.ralvavik.school.features.transportcommon.presentation.baCardBorder
import com.ralvavik.school.features.transportcommon.presentation.baCardFill
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.extended
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.MappedByteBuffer
import kotlin.sequences.SequenceScope

@JvmField
var _calendarMonth: ImageVector? = null

@JvmField
var _recordVoiceOver: ImageVector? = null

val CalendarMonth: ImageVector
    get() {
        // The vector is built on first access and then reused. Setting _calendarMonth to null
        // forces a rebuild on the next read.
        if (_calendarMonth != null) return _calendarMonth!!
        _calendarMonth = Builder(
            name = "Rounded.CalendarMonth", defaultWidth = 24.0.dp, defaultHeight =
                    24.0.dp, viewportWidth = 24.0f, viewportHeight = 24.0f
        ).apply {
            // Drawn on a 24 by 24 viewport with a non-zero fill. The outer path is the calendar
            // frame, and each closed sub-path after it is one day dot.
            path(
                fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth =
                        0.0f, strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter =
                        4.0f, pathFillType = NonZero
            ) {
                moveTo(17.0f, 2.0f)
                curveToRelative(-0.55f, 0.0f, -1.0f, 0.45f, -1.0f, 1.0f)
                verticalLineToRelative(1.0f)
                horizontalLineTo(8.0f)
                verticalLineTo(3.0f)
                curveToRelative(0.0f, -0.55f, -0.45f, -1.0f, -1.0f, -1.0f)
                reflectiveCurveTo(6.0f, 2.45f, 6.0f, 3.0f)
                verticalLineToRelative(1.0f)
                horizontalLineTo(5.0f)
                curveTo(3.89f, 4.0f, 3.01f, 4.9f, 3.01f, 6.0f)
                lineTo(3.0f, 20.0f)
                curveToRelative(0.0f, 1.1f, 0.89f, 2.0f, 2.0f, 2.0f)
                horizontalLineToRelative(14.0f)
                curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
                verticalLineTo(6.0f)
                curveToRelative(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f)
                horizontalLineToRelative(-1.0f)
                verticalLineTo(3.0f)
                curveTo(18.0f, 2.45f, 17.55f, 2.0f, 17.0f, 2.0f)
                close()
                moveTo(19.0f, 20.0f)
                horizontalLineTo(5.0f)
                verticalLineTo(10.0f)
                horizontalLineToRelative(14.0f)
                verticalLineTo(20.0f)
                close()
                moveTo(11.0f, 13.0f)
                curveToRelative(0.0f, -0.55f, 0.45f, -1.0f, 1.0f, -1.0f)
                reflectiveCurveToRelative(1.0f, 0.45f, 1.0f, 1.0f)
                reflectiveCurveToRelative(-0.45f, 1.0f, -1.0f, 1.0f)
                reflectiveCurveTo(11.0f, 13.55f, 11.0f, 13.0f)
                close()
                moveTo(7.0f, 13.0f)
                curveToRelative(0.0f, -0.55f, 0.45f, -1.0f, 1.0f, -1.0f)
                reflectiveCurveToRelative(1.0f, 0.45f, 1.0f, 1.0f)
                reflectiveCurveToRelative(-0.45f, 1.0f, -1.0f, 1.0f)
                reflectiveCurveTo(7.0f, 13.55f, 7.0f, 13.0f)
                close()
                moveTo(15.0f, 13.0f)
                curveToRelative(0.0f, -0.55f, 0.45f, -1.0f, 1.0f, -1.0f)
                reflectiveCurveToRelative(1.0f, 0.45f, 1.0f, 1.0f)
                reflectiveCurveToRelative(-0.45f, 1.0f, -1.0f, 1.0f)
                reflectiveCurveTo(15.0f, 13.55f, 15.0f, 13.0f)
                close()
                moveTo(11.0f, 17.0f)
                curveToRelative(0.0f, -0.55f, 0.45f, -1.0f, 1.0f, -1.0f)
                reflectiveCurveToRelative(1.0f, 0.45f, 1.0f, 1.0f)
                reflectiveCurveToRelative(-0.45f, 1.0f, -1.0f, 1.0f)
                reflectiveCurveTo(11.0f, 17.55f, 11.0f, 17.0f)
                close()
                moveTo(7.0f, 17.0f)
                curveToRelative(0.0f, -0.55f, 0.45f, -1.0f, 1.0f, -1.0f)
                reflectiveCurveToRelative(1.0f, 0.45f, 1.0f, 1.0f)
                reflectiveCurveToRelative(-0.45f, 1.0f, -1.0f, 1.0f)
                reflectiveCurveTo(7.0f, 17.55f, 7.0f, 17.0f)
                close()
                moveTo(15.0f, 17.0f)
                curveToRelative(0.0f, -0.55f, 0.45f, -1.0f, 1.0f, -1.0f)
                reflectiveCurveToRelative(1.0f, 0.45f, 1.0f, 1.0f)
                reflectiveCurveToRelative(-0.45f, 1.0f, -1.0f, 1.0f)
                reflectiveCurveTo(15.0f, 17.55f, 15.0f, 17.0f)
                close()
            }
        }.build()
        return _calendarMonth!!
    }

/**
 * Compact stat chip showing an icon, the value s in bold and the label s1, with the background
 * tinted at 11% of color. The label is held to one line.
 */
@Composable
fun DrStat(vector: ImageVector, color: Color, s: String, s1: String) {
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
                text = s, color = color, fontSize = 12.5.sp, fontWeight =
                FontWeight.Black
            )
            Spacer(modifier = Modifier.width(3.dp))
            Text(
                text = s1, color = color.copy(alpha = 0.85f), fontSize =
                9.5.sp, fontWeight = FontWeight.SemiBold, maxLines = 1
            )
        }
    )
}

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
                DrStat(
                    vector = Icons.Rounded.DirectionsBus,
                    color = p.primary,
                    s = "${state.withBus}",
                    s1 = tr("drivers.with_bus_short", "Bus #")
                )
                DrStat(
                    vector = Icons.Rounded.PersonOff,
                    color = BaAmber,
                    s = "${state.inactive}",
                    s1 = tr("drivers.inactive", "Off")
                )
                DrStat(
                    vector = Icons.Rounded.AttachFile,
                    color = BaGreen,
                    s = "${state.files}",
                    s1 = tr("drivers.files", "Files")
                )
            }
        }
    )
}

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

@Composable
fun DriversScreen(
    onBack: () -> Unit,
    onOpenGroups: (DriverItem) -> Unit,
    m: DriversViewModel = hiltViewModel(),
) {
    val state by m.state.collectAsState()
    val p: ColorScheme = MaterialTheme.colorScheme
    val ctx: Context = LocalContext.current
    // Holds the driver awaiting delete confirmation; a non-null value is what shows the dialog
    // below.
    val confirmDelete = remember<MutableState<DriverItem?>> {
        mutableStateOf<DriverItem?>(
            value = null,
            policy = structuralEqualityPolicy()
        )
    }
    // True while the file-removal confirmation is showing. Only confirming it calls
    // m.deleteFile().
    var confirmFileDelete by remember<MutableState<Boolean>>(calculation =
        { mutableStateOf<Boolean>(value = false, policy = structuralEqualityPolicy()) })
    // Active only while the form is open. There, back also drops any pending file-removal
    // confirmation so the dialog cannot outlive the form. With the form closed, back is left to
    // outer handlers.
    BackHandler(state.form.open) {
        confirmFileDelete = false
        m.closeForm()
    }
    // The toast texts are resolved during composition, and the effect body only reads these
    // values.
    val saved = tr("drivers.toast_saved", "%s saved")
    val deleted = tr("drivers.toast_deleted", "%s deleted")
    val fileAttached: String = tr("drivers.toast_file_added", "File attached")
    val fileRemoved: String = tr("drivers.toast_file_removed", "File removed")
    val activated = tr("drivers.toast_activated", "%s is active again")
    val deactivated: String = tr("drivers.toast_deactivated", "%s is now inactive")
    // Keyed on state.event, so the effect restarts only when the event value changes. Each branch
    // clears the event first, so the same event emitted again later differs from null and shows
    // its toast again.
    LaunchedEffect(key1 = state.event) {
        when (val event: DrEvent? = state.event) {
            // After clearEvent() the effect reruns with null and does nothing.
            null -> {}
            DrEvent.Saved -> {
                m.clearEvent()
                Toast.makeText(ctx, saved, Toast.LENGTH_SHORT).show()
            }
            DrEvent.Deleted -> {
                m.clearEvent()
                Toast.makeText(ctx, deleted, Toast.LENGTH_SHORT).show()
            }
            DrEvent.Activated -> {
                m.clearEvent()
                Toast.makeText(ctx, activated, Toast.LENGTH_SHORT).show()
            }
            DrEvent.Deactivated -> {
                m.clearEvent()
                Toast.makeText(ctx, deactivated, Toast.LENGTH_SHORT).show()
            }
            DrEvent.FileAttached -> {
                m.clearEvent()
                Toast.makeText(ctx, fileAttached, Toast.LENGTH_SHORT).show()
            }
            DrEvent.FileDetached -> {
                m.clearEvent()
                Toast.makeText(ctx, fileRemoved, Toast.LENGTH_SHORT).show()
            }
        }
    }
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
                    DriverFormScreen(m, state, onBack = m::closeForm, onDeleteFile = { confirmFileDelete = true })
                } else {
                    DriversList(
                        state = state,
                        m = m,
                        onBack = onBack,
                        onOpenGroups = onOpenGroups,
                        onDelete = { confirmDelete.value = it }
                    )
                }
            }
        )
    }
    // Read into a local so the dialog lambdas capture a non-null driver. Confirm deletes that
    // driver, while dismissing or cancelling just clears the state.
    val d: DriverItem? = confirmDelete.value
    if (d != null) {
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
    if (confirmFileDelete) {
        AlertDialog(
            onDismissRequest = { confirmFileDelete = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        m.deleteFile()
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
 * Wraps kotlin.sequences.iterator. The block runs lazily, resuming on each next() up to its
 * following yield.
 */
fun <T> iterator(
    function: suspend SequenceScope<T>.() -> Unit): Iterator<T> {
    return kotlin.sequences.iterator(function)
}

@Throws(IOException::class)
fun read(buffer: MappedByteBuffer): MetadataList {
    // duplicate() shares the mapped bytes but has its own position, limit and byte order. Seeking
    // and switching order below therefore leave the caller's buffer untouched.
    val buffer: ByteBuffer = buffer.duplicate()
    // The font header and table directory are big-endian, so this order is set explicitly rather
    // than relying on what duplicate() inherits.
    buffer.order(ByteOrder.BIG_ENDIAN)
    // Skips the 4-byte sfnt version at the start of the OpenType header.
    buffer.position(buffer.position() + 4)
    // numTables is an unsigned 16-bit value, so it is masked after widening. A stored 0xFFFF reads
    // as short -1 and becomes 65535, not -1.
    val recordCount: Int = buffer.getShort().toInt() and 0xffff
    // More than 100 directory records is rejected before any records are walked, which bounds the
    // loop below.
    if (recordCount > 100) {
        throw IOException("Cannot read metadata.")
    }
    // Skips searchRange, entrySelector and rangeShift (2 bytes each), leaving the position at the
    // first 16-byte table record.
    buffer.position(buffer.position() + 6)
    // -1 means no meta table was found. A real offset comes from an unsigned 32-bit read, so it
    // can never be -1.
    var offset: Long = -1
    var i = 0
    while (i < recordCount) {
        // Each record is tag, checksum, offset and length, 4 bytes each. Only the tag and offset
        // are kept, and the other two are skipped so the next read lands on the next record.
        val tag: Int = buffer.getInt()
        buffer.position(buffer.position() + 4)
        // Read as unsigned so offsets of 2^31 or more stay positive instead of turning negative.
        val tableOffset: Long = Integer.toUnsignedLong(buffer.getInt())
        buffer.position(buffer.position() + 4)
        // 'meta' table
        if (1835365473 == tag) {
            // Only the first matching record is used; the loop stops there and later duplicates
            // are ignored.
            offset = tableOffset
            break
        }
        i++
    }
    // If no meta record was found, control falls through to the throw at the end.
    if (offset != -1L) {
        // This adds (offset - position) to the current position, which leaves the position at
        // exactly the absolute offset of the meta table.
        buffer.position(buffer.position() + (offset - buffer.position()).toInt())
        // Skips the meta header's version, flags and reserved fields, three 32-bit values, to
        // reach the data map count.
        buffer.position(buffer.position() + (4 * 3))
        // The data map count is unsigned 32-bit, so it is widened to Long for the loop bound.
        val listCount: Long = Integer.toUnsignedLong(buffer.getInt())
        for (j in 0 until listCount) {
            // Despite its name, len holds the data map's tag, the first of the three 32-bit fields
            // in each map.
            val len: Int = buffer.getInt()
            // The data offset is relative to the start of the meta table, not to the file.
            val fpos: Long = Integer.toUnsignedLong(buffer.getInt())
            // The data length is read only to advance past the 12-byte map entry; it is not used.
            buffer.getInt()
            // 'Emji' or 'emji' data
            if (1164798569 == len || 1701669481 == len) {
                // Absolute position of the payload is table offset plus map offset. For example, a
                // meta table at 4096 with a map offset of 32 gives position 4128.
                buffer.position((offset + fpos).toInt())
                val metadataList: MetadataList = MetadataList()
                // The payload is a FlatBuffer, which is little-endian. The order must change
                // before the reads below, or every offset would be byte-swapped.
                buffer.order(ByteOrder.LITTLE_ENDIAN)
                // Absolute get, so the position stays at the payload start. The first int of a
                // FlatBuffer is the offset from there to the root table.
                val mi: Int = buffer.getInt(buffer.position())
                // Root table position is payload start plus root offset; for example, 4128 + 12 =
                // 4140.
                val facePos: Int = buffer.position() + mi
                metadataList.bb = buffer
                metadataList.bb_pos = facePos
                // A FlatBuffer table starts with a signed offset that is subtracted from the table
                // position to find its vtable. A stored 8 at 4140 gives a vtable at 4132.
                metadataList.vtable_start = facePos - buffer.getInt(facePos)
                // The first short of a vtable is its own size in bytes, which bounds which fields
                // the table can report as present.
                metadataList.vtable_size =
                    buffer.getShort(metadataList.vtable_start)
                        .toInt()
                // The returned list reads directly from the shared mapped buffer, so the mapping
                // must stay valid while the list is used.
                return metadataList
            }
        }
    }
    // Reached when there is no meta table, or when the meta table holds no map with either
    // accepted tag.
    throw IOException("Cannot read metadata.")
}

/**
 * Returns null for null, empty or whitespace-only paths, so callers fall back to a placeholder.
 */
fun serverUrl(s: String?): String? {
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
