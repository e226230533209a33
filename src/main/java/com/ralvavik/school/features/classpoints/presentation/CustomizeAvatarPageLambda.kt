/*
 * Draws one slot inside the customize page. classId 0 renders SaveCapsule and classId 1 renders
 * the random button. The two public constructors differ only in the classId they set, and
 * parameter order tells them apart. Both paths read only the draft and actions captured at
 * construction. The random button's icon is built the first time the creature tab is drawn, then
 * kept in a static field and reused.
 */
package com.ralvavik.school.features.classpoints.presentation

import androidx.compose.runtime.`Anchor$$ExternalSyntheticOutline0`
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector

import com.ralvavik.school.features.teacherplan.presentation.GlassColors
import com.ralvavik.school.localization.TrKt

import okhttp3.MultipartBody

// Content of the customize page: the save capsule (classId 0) or, on the creature tab, the random button.
class CustomizeAvatarPageLambda private constructor(
    private val classId: Int,
    private val draft: CustomizeState,
    private val colors: GlassColors,
    private val saving: Boolean,
    private val actions: CustomizeActions,
) : (Any?, Any?) -> Any? {

    /**
     * Builds the random button variant (classId 1), which is the form CustomizeAvatarItemLambda
     * passes to PreviewCard.
     */
    constructor(
        draft: CustomizeState,
        colors: GlassColors,
        saving: Boolean,
        actions: CustomizeActions,
    ) : this(1, draft, colors, saving, actions)

    /**
     * Builds the save capsule variant (classId 0). Having saving first is the only thing that
     * separates it from the other constructor.
     */
    constructor(
        saving: Boolean,
        draft: CustomizeState,
        colors: GlassColors,
        actions: CustomizeActions,
    ) : this(0, draft, colors, saving, actions)

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val unit = Unit
        val actions = this.actions
        val state = draft
        when (classId) {
            0 -> {
                val impl = p1 as ComposerImpl
                // p2 holds the changed flags. With 6, 6 and 3 gives 2, so a skipping composer
                // keeps its output. With 3, the result is 3 and the capsule is drawn again.
                if (((p2 as Number).toInt() and 3) == 2 && impl.skipping) {
                    impl.skipToGroupEnd()
                } else {
                    // The second SaveCapsule argument is true only after a choice has been picked.
                    // With a null choice it is false.
                    val z2 = state.choice != null
                    val onSave = actions.onSave
                    val colors = this.colors
                    SaveCapsule(saving, z2, colors, onSave, impl, 0)
                }
            }
            else -> {
                val impl = p1 as ComposerImpl
                // The skip check runs before the tab test. When not skipped, only
                // CustomizeTab.CREATURE draws the button, and every other tab emits nothing here.
                if (((p2 as Number).toInt() and 3) == 2 && impl.skipping) {
                    impl.skipToGroupEnd()
                } else if (state.tab == CustomizeTab.CREATURE) {
                        // The shuffle icon is built once and cached.
                        var vector = MultipartBody.Companion._shuffle
                        if (vector == null) {
                            // The builder is named Rounded.Shuffle with 24 default width and
                            // height and a 24 by 24 viewport. The steps below form one path added
                            // with a black SolidColor.
                            val builder = ImageVector.Builder("Rounded.Shuffle", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                            val color = SolidColor(Color.Black)
                            val store = `Anchor$$ExternalSyntheticOutline0`.m(10.59f, 9.17f, 6.12f, 4.7f)
                            store.curveToRelative(-0.39f, -0.39f, -1.02f, -0.39f, -1.41f, 0.0f)
                            store.curveToRelative(-0.39f, 0.39f, -0.39f, 1.02f, 0.0f, 1.41f)
                            store.lineToRelative(4.46f, 4.46f)
                            store.lineToRelative(1.42f, -1.4f)
                            store.close()
                            store.moveTo(15.35f, 4.85f)
                            store.lineToRelative(1.19f, 1.19f)
                            store.lineTo(4.7f, 17.88f)
                            store.curveToRelative(-0.39f, 0.39f, -0.39f, 1.02f, 0.0f, 1.41f)
                            store.curveToRelative(0.39f, 0.39f, 1.02f, 0.39f, 1.41f, 0.0f)
                            store.lineTo(17.96f, 7.46f)
                            store.lineToRelative(1.19f, 1.19f)
                            store.curveToRelative(0.31f, 0.31f, 0.85f, 0.09f, 0.85f, -0.36f)
                            store.lineTo(20.0f, 4.5f)
                            store.curveToRelative(0.0f, -0.28f, -0.22f, -0.5f, -0.5f, -0.5f)
                            store.horizontalLineToRelative(-3.79f)
                            store.curveToRelative(-0.45f, 0.0f, -0.67f, 0.54f, -0.36f, 0.85f)
                            `Anchor$$ExternalSyntheticOutline0`.`m$1`(store, 14.83f, 13.41f, -1.41f, 1.41f)
                            store.lineToRelative(3.13f, 3.13f)
                            store.lineToRelative(-1.2f, 1.2f)
                            store.curveToRelative(-0.31f, 0.31f, -0.09f, 0.85f, 0.36f, 0.85f)
                            store.horizontalLineToRelative(3.79f)
                            store.curveToRelative(0.28f, 0.0f, 0.5f, -0.22f, 0.5f, -0.5f)
                            store.verticalLineToRelative(-3.79f)
                            store.curveToRelative(0.0f, -0.45f, -0.54f, -0.67f, -0.85f, -0.35f)
                            store.lineToRelative(-1.19f, 1.19f)
                            store.lineToRelative(-3.13f, -3.14f)
                            store.close()
                            ImageVector.Builder.`addPath_oIyEayM$default`(builder, store.mAdded, 0, color, 14336)
                            vector = builder.build()
                            // The vector is stored only after build returns, so later calls find
                            // it non-null and skip all of the path steps.
                            MultipartBody.Companion._shuffle = vector
                        }
                        // The label goes through TrKt.tr with the key cp.random and the text
                        // Random. 54 and impl are passed as given.
                        val s = TrKt.tr(54, impl, "cp.random", "Random")
                        val onRandom = actions.onRandom
                        // saving is passed straight to PreviewButton. It is the same flag the save
                        // capsule variant would receive.
                        PreviewButton(vector, s, colors, saving, onRandom, impl, 0)
                }
            }
        }
        // Every branch ends here, so the lambda returns Unit whether it skipped, drew something,
        // or emitted nothing off the creature tab.
        return unit
    }
}
