/*
 * Supplies three composable bodies behind one Function3 class, chosen by id: 0 builds a call row's
 * click handler from a CallEntry and returns it, 1 emits a centred loading spinner, and every
 * other id emits the uppercased, localized "Recent" section header. Each body takes the item or
 * lazy scope as p1, the ComposerImpl as p2 and the changed-flags integer as p3. Branches 1 and 2
 * skip their work when the flags report no change and the composer is skipping. The companion
 * holds one shared instance per id.
 */
package com.ralvavik.school.features.calls.presentation

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.material3.CircularProgressIndicator_LxG7B9w
import androidx.compose.material3.Text__4IGK_g
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.geometry.rememberRowCall
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralvavik.school.features.calls.domain.CallEntry
import com.ralvavik.school.localization.tr

class CallsContentLambda(val id: Int) :
    Function3<Any?, Any?, Any?, Any?> {

    /**
     * Parameters are cast without checks, so passing the wrong types for the chosen id throws
     * ClassCastException; the value of the chosen branch is returned, which for id 0 is the
     * handler from rememberRowCall.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? =
        when (id) {
            0 -> {
                val call = p1 as CallEntry
                val composer = p2 as ComposerImpl
                (p3 as Number).toInt()
                // Opens a replace group that the end(false) below must close; leaving the branch
                // between them would leave the composer's group stack unbalanced.
                composer.startReplaceGroup(-1585265818)

                val peerName = call.peerName
                val peerImageUrl = call.peerImageUrl
                // The handler is built from the entry's peerUserId together with its peer name and
                // image URL, and it becomes this branch's return value.
                val onClick = rememberRowCall(
                    call.peerUserId, 0, composer, peerName, peerImageUrl,
                )

                composer.end(false)
                onClick
            }

            1 -> {
                val items = p1 as LazyItemScopeImpl
                val composer = p2 as ComposerImpl
                val changed = (p3 as Number).toInt()
                // (1 or 0x10) is 17, so the body runs unless the masked flags are exactly 16:
                // changed = 16 masks to 16 and skips when the composer is skipping, while changed
                // = 17 masks to 17 and always composes.
                if (changed and (1 or 0x10) != 16 || !composer.skipping) {
                    // Inlined Box layout node holding a centred progress spinner
                    val companion = Modifier.Companion
                    val modifier = companion.fillMaxWidth(1.0f).padding(48.dp)
                    val policy = maybeCachedBoxMeasurePolicy(Alignment.Center, false)
                    val compoundKeyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalScope()
                    val materialized = composer.materializeModifier(modifier)
                    val constructor = ComposeUiNode.Constructor
                    // The node is created only on first insertion and reused on recomposition; the
                    // setters that follow apply the measure policy, composition locals, key hash
                    // and modifier to it.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    AnchoredGroupPath.set_impl(composer, policy, ComposeUiNode.SetMeasurePolicy)
                    AnchoredGroupPath.set_impl(composer, localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    // The key hash is written only when inserting or when it differs from the
                    // remembered copy, so an unchanged node is not updated again on each
                    // recomposition.
                    if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
                        composer.updateRememberedValue(compoundKeyHash)
                        composer.apply(compoundKeyHash, setKeyHash)
                    }
                    AnchoredGroupPath.set_impl(composer, materialized, ComposeUiNode.SetModifier)
                    CircularProgressIndicator_LxG7B9w(
                        companion.size(28.dp), CallColors.blue, 2.5f, 0L, 0, composer, 438, 24,
                    )
                    // Closes the node opened by startReusableNode; it has to come after the
                    // spinner call so the spinner is emitted as the Box's child.
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
            }

            else -> {
                val scope = p1 as LazyItemScopeImpl
                val composer = p2 as ComposerImpl
                val changed = (p3 as Number).toInt()
                if (changed and (1 or 0x10) != 16 || !composer.skipping) {
                    // The "calls.recent" key is resolved through tr with "Recent" as the fallback
                    // and then uppercased, so the fallback shows as RECENT.
                    val text = tr(54, composer, "calls.recent", "Recent").uppercase()
                    val subInk = subInk(composer)
                    val fontSize = 13.sp
                    Text__4IGK_g(
                        text,
                        Modifier
                            .padding(start = 32.dp, top = 18.dp, bottom = 6.dp),
                        subInk, fontSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        composer, 3120, 0, 131056,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }

    /**
     * Ids 0, 1 and 2 map to the click handler, spinner and header bodies in turn.
     */
    companion object {
        @JvmField
        val INSTANCE = CallsContentLambda(0)
        @JvmField
        val INSTANCE1 = CallsContentLambda(1)
        @JvmField
        val INSTANCE2 = CallsContentLambda(2)
    }
}
