/*
 * Writes a callback's argument, or a value derived from it, into one shared MutableState, with
 * classId choosing the variant. Each branch first casts the argument to the type it expects, so a
 * wrong type throws ClassCastException before the state changes. Most branches copy the argument
 * straight in. The others filter it or transform it: they skip nulls, drop overlong strings, wrap
 * ids in collections, or write a fixed true, false or 0.0f.
 */
package com.ralvavik.school.features.classpoints.presentation

import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import coil.compose.AsyncImagePainter
import com.ralvavik.school.features.chatcommon.presentation.UiMessage
import com.ralvavik.school.features.drivers.data.DriverAttachmentItem
import com.ralvavik.school.features.drivers.presentation.PickerKind
import org.osmdroid.views.MapView

/**
 * Shared callback that writes its argument (or a value derived from it) into [state];
 * [classId] selects the variant.
 */
class CreatureKtExternalSyntheticLambda4(
    val state: MutableState<Any?>,
    val classId: Int,
) : Function1<Any?, Unit> {

    override fun invoke(obj: Any?) {
        when (classId) {
            0 -> {
                // The cast only confirms that a Success state arrived. The painter state is then
                // discarded and the flag becomes true.
                obj as AsyncImagePainter.State.Success
                state.value = true
            }
            1 -> {
                // A null Uri leaves the previous state untouched rather than clearing it.
                val uri = obj as Uri?
                if (uri != null) {
                    state.value = uri
                }
            }
            2 -> {
                val str = obj as String
                // Overlong strings are dropped, not truncated. A 500-character string is stored,
                // while a 501-character one keeps the previous value. Case 13 applies the same
                // limit.
                if (str.length <= 500) {
                    state.value = str
                }
            }
            3 -> state.value = obj as String
            4 -> state.value = obj as String
            5 -> state.value = obj as MapView
            6 -> state.value = obj as Int
            7 -> {
                obj as Offset
                // The offset's coordinates are ignored, so any Offset resets the state to 0.0f.
                state.value = 0.0f
            }
            8 -> {
                val m = obj as UiMessage
                // The id goes into a one-element list here. Cases 9 and 21 build a one-element
                // set, and case 20 stores the bare id.
                state.value = listOf(m.id)
            }
            9 -> {
                val m2 = obj as UiMessage
                state.value = setOf(m2.id)
            }
            10 -> state.value = obj as UiMessage
            11 -> state.value = obj as String
            12 -> state.value = obj as Boolean
            13 -> {
                val str2 = obj as String
                if (str2.length <= 500) {
                    state.value = str2
                }
            }
            14 -> state.value = obj as String
            15 -> state.value = obj as String
            16 -> {
                obj as AsyncImagePainter.State.Success
                state.value = true
            }
            17 -> {
                // An Error state writes false, the opposite of the true that cases 0 and 16 write
                // for Success. Case 19 matches this.
                obj as AsyncImagePainter.State.Error
                state.value = false
            }
            18 -> state.value = obj as Boolean
            19 -> {
                obj as AsyncImagePainter.State.Error
                state.value = false
            }
            20 -> state.value = (obj as UiMessage).id
            21 -> state.value = setOf((obj as UiMessage).id)
            22 -> state.value = obj as String
            23 -> state.value = obj as String
            24 -> state.value = obj as String
            25 -> state.value = obj as String
            26 -> state.value = obj as PickerKind
            27 -> state.value = obj as DriverAttachmentItem
            // The else branch below receives 29 and every classId outside 0 to 28, including
            // negatives. It casts the argument to DriverAttachmentItem.
            28 -> state.value = obj as PickerKind
            else -> state.value = obj as DriverAttachmentItem
        }
    }
}
