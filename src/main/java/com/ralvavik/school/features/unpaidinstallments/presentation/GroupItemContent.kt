/*
 * Renders one group row nested under a department in a lazy list: a 6dp spacer, then a box layout
 * node that wraps GroupSection with the group, its open flag, the money-visibility flag and a
 * remembered toggle. The toggle flips the group's entry in the shared openGroups map, keyed by
 * g.key, and that entry feeds the next composition's gOpen. The layout node is built by hand, so
 * every start marker, the node start and endNode must stay paired and in order.
 */
package com.ralvavik.school.features.unpaidinstallments.presentation

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp

internal class GroupItemContent(
    private val g: GroupNode,
    private val gOpen: Boolean,
    private val stateDelegate: State<UnpaidInstallmentsUiState>,
    private val openGroups: SnapshotStateMap<String, Boolean>,
) : Function3<LazyItemScope, Composer, Int, Unit> {

    override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) {
        // Nothing changed since the last composition: skip this item.
        if ((changed and 17) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(
                -2107876362,
                changed,
                -1,
                "com.ralvavik.school.features.unpaidinstallments.presentation.UnpaidInstallmentsScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (UnpaidInstallmentsScreen.kt:263)"
            )
        }
        Spacer(Modifier.height(6.dp), composer, 6)
        // The 14dp horizontal padding on both sides plus an extra 8dp at the start indents groups
        // past departments: 22dp at the start and 14dp at the end.
        val padding = Modifier.padding(14.dp, 0.dp).padding(start = 8.dp)
        val g = g
        val gOpen = gOpen
        val stateDelegate = stateDelegate
        val openGroups = openGroups
        // Box(padding) { GroupSection(...) }, spelled out as a layout node
        sourceInformationMarkerStart(composer, 733328855, "CC(Box)P(2,1,3)72@3384L130:Box.kt#2w3rfo")
        // Children are placed at the top start, and the box does not pass its minimum constraints
        // on to them.
        val measurePolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
        sourceInformationMarkerStart(
            composer,
            -1323940314,
            "CC(Layout)P(!1,2)79@3208L23,82@3359L411:Layout.kt#80mrfh"
        )
        val compositeKeyHash = composer.compositeKeyHash
        val compositionLocalMap = composer.currentCompositionLocalMap
        // The modifier chain is resolved against the current composition locals before it is set
        // on the node.
        val materialized = composer.materialize(padding)
        val constructor = ComposeUiNode.Constructor
        sourceInformationMarkerStart(
            composer,
            -692256719,
            "CC(ReusableComposeNode)P(1,2)376@14062L9:Composables.kt#9igjgp"
        )
        if (composer.applier !is Applier<*>) {
            invalidApplier()
        }
        composer.startReusableNode()
        // On first composition a new layout node is created; on recomposition the existing node at
        // this position is reused and updated.
        if (composer.inserting) {
            composer.createNode(constructor)
        } else {
            composer.useNode()
        }
        val updater = Updater<ComposeUiNode>(composer)
        updater.set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
        updater.set(compositionLocalMap, ComposeUiNode.SetResolvedCompositionLocals)
        val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
        // The composite key hash is pushed to the node only when the node is new or the hash
        // differs from the one remembered in the slot, which skips the write on unchanged
        // recompositions.
        if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
            composer.updateRememberedValue(compositeKeyHash)
            composer.apply(compositeKeyHash, setCompositeKeyHash)
        }
        updater.set(materialized, ComposeUiNode.SetModifier)
        sourceInformationMarkerStart(composer, -2146769399, "C73@3429L9:Box.kt#2w3rfo")
        val canViewMoney = stateDelegate.value.canViewMoney
        composer.startReplaceGroup(-84697151)
        // The toggle captures both g and gOpen, so it is rebuilt when either changes; otherwise it
        // would keep writing the old negation.
        val z2 = composer.changedInstance(g) or composer.changed(gOpen)
        var rememberedValue = composer.rememberedValue()
        if (z2 || rememberedValue === Composer.Empty) {
            val function0: () -> Unit = { openGroups[g.key] = !gOpen }
            composer.updateRememberedValue(function0)
            rememberedValue = function0
        }
        val function0 = rememberedValue as () -> Unit
        composer.endReplaceGroup()
        GroupSection(g, gOpen, canViewMoney, function0, composer, 0)
        // The marker ends close the markers opened above, innermost first: content, then reusable
        // node, layout and box. endNode sits after the content marker, so the node closes after
        // its children.
        sourceInformationMarkerEnd(composer)
        composer.endNode()
        sourceInformationMarkerEnd(composer)
        sourceInformationMarkerEnd(composer)
        sourceInformationMarkerEnd(composer)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
