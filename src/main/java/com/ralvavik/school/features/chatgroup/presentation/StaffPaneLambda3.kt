/*
 * Updates one captured MutableState when invoked, with classId choosing the action. Most cases
 * reset it to null, false, true, zero, one or an empty set. Two cases zoom a held MapView one
 * level in or out about its centre, and one steps through the map styles.
 */
package com.ralvavik.school.features.chatgroup.presentation

import androidx.compose.runtime.MutableState
import com.ralvavik.school.features.checkzone.presentation.OsmStyle
import org.osmdroid.views.MapController
import org.osmdroid.views.MapView

internal class StaffPaneLambda3(private val state: MutableState<Any?>, private val classId: Int) : Function0<Unit> {
    override fun invoke() {
        when (classId) {
            0 -> state.value = null
            1 -> state.value = null
            2 -> state.value = null
            3 -> state.value = null
            4 -> state.value = null
            5 -> state.value = emptySet<Any?>()
            6 -> state.value = false
            7 -> state.value = false
            8 -> state.value = null
            9 -> state.value = false
            10 -> state.value = null
            11 -> state.value = false
            // Setter of a delegated state in MemberRow
            12 -> state.value = false
            13 -> state.value = null
            14 -> state.value = false
            15 -> state.value = true
            16 -> state.value = true
            17 -> state.value = true
            18 -> state.value = true
            19 -> state.value = null
            // Zooms about the view centre: an 800x600 view at zoom 12.0 gets the target pixel
            // (400, 300) and zoom 13.0; nothing happens when the state holds no MapView.
            20 -> (state.value as MapView?)?.controller?.let { ctrl ->
                val c = ctrl as MapController
                val mv = c.mMapView
                c.zoomToFixing((mv.getWidth() / 2), (mv.getHeight() / 2), (mv.getZoomLevelDouble() + 1.0))
            }
            21 -> (state.value as MapView?)?.controller?.let { ctrl ->
                val c = ctrl as MapController
                val mv = c.mMapView
                // Same centre point as the zoom-in case, but the target is one level lower.
                c.zoomToFixing((mv.getWidth() / 2), (mv.getHeight() / 2), (mv.getZoomLevelDouble() - 1.0))
            }
            // Steps by ordinal: ordinal 0 gives TOPO, 1 gives HYBRID and 2 gives STREET, while any
            // other ordinal throws and a non-OsmStyle value fails the cast.
            22 -> state.value = when ((state.value as OsmStyle).ordinal) {
                0 -> OsmStyle.TOPO
                1 -> OsmStyle.HYBRID
                2 -> OsmStyle.STREET
                else -> throw NoWhenBranchMatchedException()
            }
            23 -> state.value = 1
            24 -> state.value = (0.0f)
            25 -> state.value = null
            26 -> state.value = null
            27 -> state.value = null
            28 -> state.value = null
            else -> state.value = emptySet<Any?>()
        }
    }
}
