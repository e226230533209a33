/*
 * Holds three independent pieces: a calendar vector icon built on first use, a thin generic
 * wrapper over Kotlin's suspending iterator builder, and read. read walks a big-endian table
 * directory in a mapped buffer to reach little-endian flatbuffer data and wraps it in a
 * MetadataList. The icon getter and its backing field share state: the first access builds the
 * ImageVector and stores it, and later accesses return the stored one. read works on its own
 * duplicate of the caller's buffer and either returns a MetadataList pointing into that duplicate
 * or throws IOException.
 */
package androidx.emoji2.text

/* The app code that stood here (DriversScreen, DriversList, DriverCard, DriverStats, DrStat, serverUrl)
   moved to com/ralvavik/school/features/drivers/presentation/DriversScreen.kt. */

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
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.MappedByteBuffer
import kotlin.sequences.SequenceScope

/**
 * Cache behind CalendarMonth; it stays null until the getter first runs, and setting it back to
 * null makes the next access rebuild the icon.
 */
@JvmField
var _calendarMonth: ImageVector? = null

@JvmField
var _recordVoiceOver: ImageVector? = null

/**
 * Builds the icon on a 24 by 24 viewport the first time it is read, stores it in _calendarMonth,
 * and returns that stored instance from then on.
 */
val CalendarMonth: ImageVector
    get() {
        if (_calendarMonth != null) return _calendarMonth!!
        _calendarMonth = Builder(
            name = "Rounded.CalendarMonth", defaultWidth = 24.0.dp, defaultHeight =
                    24.0.dp, viewportWidth = 24.0f, viewportHeight = 24.0f
        ).apply {
            // One solid black path with NonZero fill draws the whole icon: the outline with two
            // top tabs, a hollow body and six dots.
            path(
                fill = SolidColor(Color(0xFF000000)), stroke = null, strokeLineWidth =
                        0.0f, strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter =
                        4.0f, pathFillType = NonZero
            ) {
                // Starts at the top of the right tab and runs left along the header through the
                // left tab, which spans x 6 to 8. It then goes around the rounded body from x 3 to
                // 21, down to y 22, and back up through the right tab at x 16 to 18.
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
                // This rectangle, x 5 to 19 and y 10 to 20, is traced opposite to the outer
                // outline, so under NonZero its winding sums to zero and it stays empty, leaving
                // the band from y 4 to 10 filled as the header.
                moveTo(19.0f, 20.0f)
                horizontalLineTo(5.0f)
                verticalLineTo(10.0f)
                horizontalLineToRelative(14.0f)
                verticalLineTo(20.0f)
                close()
                // Each dot is a radius-1 circle drawn as curves starting from its left point; this
                // one is centred at 12, 13, and the others sit at x 8, 12 and 16 in rows y 13 and
                // 17.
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
 * Delegates straight to kotlin.sequences.iterator, so the block runs lazily: code up to each yield
 * executes only when hasNext or next asks for another element.
 */
fun <T> iterator(
    function: suspend SequenceScope<T>.() -> Unit): Iterator<T> {
    return kotlin.sequences.iterator(function)
}

@Throws(IOException::class)
fun read(buffer: MappedByteBuffer): MetadataList {
    // The duplicate shares the bytes but has its own position, limit and byte order, so the reads
    // and order changes below do not move the caller's buffer.
    val buffer: ByteBuffer = buffer.duplicate()
    buffer.order(ByteOrder.BIG_ENDIAN)
    // Skips a 4-byte field; with the 2-byte count and the 6 bytes skipped after it, the header
    // takes 12 bytes.
    buffer.position(buffer.position() + 4)
    // Masking keeps the 16-bit count unsigned, so a stored 0xFFFF becomes 65535 rather than -1 and
    // is then rejected by the limit below.
    val recordCount: Int = buffer.getShort().toInt() and 0xffff
    if (recordCount > 100) {
        throw IOException("Cannot read metadata.")
    }
    buffer.position(buffer.position() + 6)
    var offset: Long = -1
    var i = 0
    // Each directory record is 16 bytes: a 4-byte tag, 4 skipped bytes, a 4-byte unsigned offset
    // and 4 more skipped bytes. Reading all of them on every pass keeps the position on record
    // boundaries. If no record matches, offset stays -1 and the function throws.
    while (i < recordCount) {
        val tag: Int = buffer.getInt()
        buffer.position(buffer.position() + 4)
        // toUnsignedLong keeps large offsets positive, so a stored 0x80000000 becomes 2147483648
        // rather than a negative Int.
        val tableOffset: Long = Integer.toUnsignedLong(buffer.getInt())
        buffer.position(buffer.position() + 4)
        // 'meta' table
        if (1835365473 == tag) {
            offset = tableOffset
            break
        }
        i++
    }
    if (offset != -1L) {
        // Adding offset minus the current position amounts to moving to absolute position offset
        // within the duplicate.
        buffer.position(buffer.position() + (offset - buffer.position()).toInt())
        // Skips three 4-byte header fields of the table to reach the count of its entries.
        buffer.position(buffer.position() + (4 * 3))
        val listCount: Long = Integer.toUnsignedLong(buffer.getInt())
        // Each entry is 12 bytes: a 4-byte tag read into len, a data offset counted from the table
        // start, and a third int read only to advance.
        for (j in 0 until listCount) {
            val len: Int = buffer.getInt()
            val fpos: Long = Integer.toUnsignedLong(buffer.getInt())
            buffer.getInt()
            // 'Emji' or 'emji' data
            if (1164798569 == len || 1701669481 == len) {
                // fpos counts from the table start, so a table at 1000 with an fpos of 40 puts the
                // data at 1040.
                buffer.position((offset + fpos).toInt())
                val metadataList: MetadataList = MetadataList()
                // From here on the data is little-endian, unlike the directory; metadataList keeps
                // this same buffer, so it reads with this order too.
                buffer.order(ByteOrder.LITTLE_ENDIAN)
                // An absolute get does not advance the position. The first int is the distance
                // from here to the root table, so position 1040 with mi 12 gives facePos 1052.
                val mi: Int = buffer.getInt(buffer.position())
                val facePos: Int = buffer.position() + mi
                metadataList.bb = buffer
                metadataList.bb_pos = facePos
                // Subtracting the signed int stored at the root gives the vtable start: a value of
                // 8 at 1052 puts vtable_start at 1044, and the short read there becomes
                // vtable_size.
                metadataList.vtable_start = facePos - buffer.getInt(facePos)
                metadataList.vtable_size =
                    buffer.getShort(metadataList.vtable_start)
                        .toInt()
                return metadataList
            }
        }
    }
    // Reached when no directory record carries the table tag, or when that table lists no entry
    // with either data tag.
    throw IOException("Cannot read metadata.")
}
