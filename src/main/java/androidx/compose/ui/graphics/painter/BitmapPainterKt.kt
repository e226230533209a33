/*
 * Reads a parcel laid out as an object header followed by fields, where each field begins with an
 * int header whose size part gives the length of its payload. validateObjectHeader yields the
 * object's end position, each readX or createX function takes one field's header int and consumes
 * that field, skipUnknownField steps over a field, and ensureAtEnd checks the position landed
 * exactly on the end. readSize is shared by all of them and may consume an extra int, so it runs
 * before a field's start position is recorded. The file also builds a BitmapPainter and holds two
 * nullable ImageVector slots.
 */
package androidx.compose.ui.graphics.painter

import android.content.Context
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.network.HttpException
import com.ralvavik.school.features.calls.di.CallsEntryPoint
import com.ralvavik.school.features.calls.domain.CallReplies
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.extended
import dagger.hilt.android.EntryPointAccessors
import org.json.JSONArray

@JvmField
var _callMissed: ImageVector? = null

@JvmField
var _localHospital: ImageVector? = null

/**
 * Draws the whole image, using source offset zero and a source size equal to the bitmap's width
 * and height, then applies the given filter quality.
 */
fun BitmapPainter(image: ImageBitmap, filterQuality: FilterQuality): BitmapPainter =
    BitmapPainter(image, IntOffset.Zero, IntSize(image.width, image.height)).apply {
        this.filterQuality = filterQuality
    }

fun createBundle(parcel: Parcel, header: Int): Bundle? {
    // Must run before dataPosition(): with a 0xFFFF size marker, readSize consumes the extended
    // size int, so the recorded start sits after it.
    val size = readSize(parcel, header)
    val dataPosition = parcel.dataPosition()
    // A zero-size field yields null and the position is left as is, since no payload bytes follow.
    if (size == 0) return null
    val bundle = parcel.readBundle()
    // Jumps to start plus size whatever readBundle consumed, so the next header is read from this
    // field's end.
    parcel.setDataPosition(dataPosition + size)
    return bundle
}

/**
 * Same size, start and jump pattern as createBundle, with the payload built by the given creator.
 */
fun <T : Parcelable> createParcelable(parcel: Parcel, header: Int, creator: Parcelable.Creator<T>): T? {
    val size = readSize(parcel, header)
    val dataPosition = parcel.dataPosition()
    if (size == 0) return null
    val parcelable = creator.createFromParcel(parcel)
    parcel.setDataPosition(dataPosition + size)
    return parcelable
}

fun createString(parcel: Parcel, header: Int): String? {
    val size = readSize(parcel, header)
    val dataPosition = parcel.dataPosition()
    if (size == 0) return null
    val value = parcel.readString()
    parcel.setDataPosition(dataPosition + size)
    return value
}

fun <T> createTypedArray(parcel: Parcel, header: Int, creator: Parcelable.Creator<T>): Array<T>? {
    val size = readSize(parcel, header)
    val dataPosition = parcel.dataPosition()
    if (size == 0) return null
    // The element count is read from the payload itself; the declared size only decides where
    // reading resumes.
    val array = parcel.createTypedArray(creator)
    parcel.setDataPosition(dataPosition + size)
    return array
}

fun <T> createTypedList(parcel: Parcel, header: Int, creator: Parcelable.Creator<T>): ArrayList<T>? {
    val size = readSize(parcel, header)
    val dataPosition = parcel.dataPosition()
    if (size == 0) return null
    val list = parcel.createTypedArrayList(creator)
    parcel.setDataPosition(dataPosition + size)
    return list
}

fun ensureAtEnd(parcel: Parcel, end: Int) {
    // Throws both when reading went past the end and when it stopped short of it.
    if (parcel.dataPosition() != end) {
        throw HttpException("Overread allowed size end=$end", parcel)
    }
}

fun readBoolean(parcel: Parcel, header: Int): Boolean {
    zzb(parcel, header, 4)
    // The field must declare exactly 4 bytes, and any nonzero int reads as true.
    return parcel.readInt() != 0
}

fun readIBinder(parcel: Parcel, header: Int): IBinder? {
    val size = readSize(parcel, header)
    val dataPosition = parcel.dataPosition()
    if (size == 0) return null
    val binder = parcel.readStrongBinder()
    parcel.setDataPosition(dataPosition + size)
    return binder
}

fun readInt(parcel: Parcel, header: Int): Int {
    zzb(parcel, header, 4)
    return parcel.readInt()
}

fun readLong(parcel: Parcel, header: Int): Long {
    // A long occupies 8 bytes, so a header declaring any other size is rejected.
    zzb(parcel, header, 8)
    return parcel.readLong()
}

// The high 16 bits of a field header hold the size; 0xFFFF means the size follows as an int.
fun readSize(parcel: Parcel, header: Int): Int {
    // Example: header 0x000C0005 masks to 0x000C0000, not 0xFFFF0000, so the size is 12; header
    // 0xFFFF0005 masks to 0xFFFF0000, so the size comes from the next int.
    if ((header and -0x10000) != -0x10000) {
        return (header shr 16) and 0xFFFF
    }
    return parcel.readInt()
}

fun skipUnknownField(parcel: Parcel, header: Int) {
    val size = readSize(parcel, header)
    // Advances by the declared size without reading the payload or checking it against the
    // parcel's data size.
    parcel.setDataPosition(parcel.dataPosition() + size)
}

// Returns the end position of the object whose header starts at the current position.
fun validateObjectHeader(parcel: Parcel): Int {
    val header = parcel.readInt()
    val size = readSize(parcel, header)
    val start = parcel.dataPosition()
    // The low 16 bits are checked only after readSize, so an extended-size header has already
    // consumed its extra int when this throws.
    if ((header and 0xFFFF) != 0x4F45) {
        throw HttpException("Expected object header. Got 0x" + Integer.toHexString(header), parcel)
    }
    val end = size + start
    // end < start catches a negative extended size or an int overflow of size + start, and end >
    // dataSize rejects an object longer than the parcel; for example, start 8 and size 20 give end
    // 28, accepted only if the parcel holds at least 28 bytes.
    if (end < start || end > parcel.dataSize()) {
        throw HttpException("Size read is invalid start=$start end=$end", parcel)
    }
    return end
}

fun zzb(parcel: Parcel, header: Int, expected: Int) {
    // Checks that a fixed-width field declares exactly the expected byte count, so the following
    // readInt or readLong consumes the whole field and nothing beyond it.
    val size = readSize(parcel, header)
    if (size != expected) {
        val hex = Integer.toHexString(size)
        throw HttpException("Expected size $expected got $size (0x$hex)", parcel)
    }
}
