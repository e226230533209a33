/*
 * Builds the car-types screen in Compose, along with a few unrelated helpers: pointer-sample
 * bookkeeping, a least-squares fit, a cached vector icon and Parcel field writers. CarTypesScreen
 * resolves a CarTypesViewModel and collects its state. It draws the main content and, while the
 * form is open, a bottom sheet. Two MutableState flags it remembers drive a delete dialog and a
 * second confirm dialog. CarTypeCard, CarTypeForm and CarTypeStats (which draws its chips through
 * CtStat_3IgeMak) each open a Compose restart group, emit layout nodes in strict start/end pairs,
 * and register a block that recomposes them with the same arguments. polyFitLeastSquares relies on
 * dot for every inner product. Each write* helper frames its value between zza, which reserves a
 * length slot, and zzb, which back-fills it.
 */
package androidx.compose.material.icons.rounded

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material3.CardKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheetKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.`Anchor$$ExternalSyntheticOutline0`
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.NeverEqualPolicy
import androidx.compose.runtime.internal.ThreadMap_jvmKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.Modifier_jvmKt
import androidx.compose.ui.draw.BlurKt
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.graphics.LinearGradient
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.HistoricalChange
import androidx.compose.ui.input.pointer.PointerIconKt
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.util.DataPointAtTime
import androidx.compose.ui.input.pointer.util.VelocityTracker1D
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnitKt
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.work.Operation
import coil.util._Bitmaps
import com.ralvavik.school.`MainActivity$onCreate$2$1`
import com.ralvavik.school.core.outbox.OutboxKt
import com.ralvavik.school.core.poll.CoalescedRefresh
import com.ralvavik.school.core.update.UpdateGateKt
import com.ralvavik.school.features.auth.presentation.`LoginScreenKt$LoginScreen$3$1$3`
import com.ralvavik.school.features.auth.presentation.`LoginScreenKt$LoginScreen$3$1$3$2`
import com.ralvavik.school.features.calls.call.`CallActivity$onCreate$1`
import com.ralvavik.school.features.calls.call.`CallActivity$onCreate$1$1`
import com.ralvavik.school.features.calls.presentation.`CallExtrasKt$$ExternalSyntheticLambda5`
import com.ralvavik.school.features.calls.presentation.`CallsScreenKt$$ExternalSyntheticLambda15`
import com.ralvavik.school.features.calls.presentation.`CallsScreenKt$CallsContent$2$1$4`
import com.ralvavik.school.features.cartypes.data.CarTypeItem
import com.ralvavik.school.features.cartypes.presentation.`CarTypesScreenKt$$ExternalSyntheticLambda0`
import com.ralvavik.school.features.cartypes.presentation.`CarTypesScreenKt$$ExternalSyntheticLambda7`
import com.ralvavik.school.features.cartypes.presentation.`CarTypesScreenKt$CarTypesScreen$2$1`
import com.ralvavik.school.features.cartypes.presentation.CarTypesUiState
import com.ralvavik.school.features.cartypes.presentation.CarTypesViewModel
import com.ralvavik.school.features.cartypes.presentation.`ComposableSingletons$CarTypesScreenKt`
import com.ralvavik.school.features.drivers.presentation.`DriversScreenKt$$ExternalSyntheticLambda3`
import com.ralvavik.school.features.feed.presentation.`HashtagScreenKt$TrendingChips$1$2`
import com.ralvavik.school.features.problems.`AppProblemsScreenKt$$ExternalSyntheticLambda4`
import com.ralvavik.school.features.transportcommon.presentation.TransportUiKt
import com.ralvavik.school.localization.TrKt
import com.ralvavik.school.ui.theme.AppColorsKt
import com.ralvavik.school.ui.theme.`AppThemeKt$RalvavikTheme$1`
import com.google.android.gms.internal.location.zzer
import java.util.Locale
import kotlin.math.sqrt
import kotlin.text.RegexKt
import kotlin.text.UStringsKt
import okhttp3.logging.Utf8Kt

@JvmField
var _callReceived: ImageVector? = null

@JvmField
var _localParking: ImageVector? = null

/**
 * Draws one car type as a clickable rounded card: a header row (gradient avatar with the name's
 * initial, name with an optional OFF badge, subtitle, seat-count chip), a spacer, and a footer row
 * (usage text, edit and delete round buttons). onClick is wired to both the whole card and the
 * edit button; onDelete only to the delete button. The changed and defaults ints carry the
 * caller's per-argument change bits and the flag for the defaulted modifier.
 */
fun CarTypeCard(
    item: CarTypeItem,
    showSchool: Boolean,
    onClick: () -> Unit,
    onDelete: () -> Unit,
    modifier: Modifier,
    composer: ComposerImpl,
    changed: Int,
    defaults: Int
) {
    composer.startRestartGroup(-1513171470)
    // Builds the change mask with three bits per argument: item in bits 0-2, showSchool in 3-5,
    // onClick in 6-8, onDelete in 9-11 and modifier in 12-14. In each slot the middle value (4,
    // 32, 256, 2048) means changed and the low value (2, 16, 128, 1024) means the same. The
    // caller's own bits are ORed in.
    var dirty = (if (composer.changed(item)) 4 else 2) or changed or (if (composer.changed(showSchool)) 32 else 16) or
        (if (composer.changedInstance(onClick)) 256 else 128) or (if (composer.changedInstance(onDelete)) 2048 else 1024)
    // Bit 0x10 of defaults is set when the caller left modifier at its default, so there is no
    // caller value to compare.
    val modifierIsDefault = defaults and 0x10
    var resolvedModifier: Modifier = modifier
    if (modifierIsDefault != 0) {
        // A defaulted modifier fills its slot with 0x6000, which includes the "same" bit 8192, so
        // it never forces a redraw.
        dirty = dirty or 0x6000
    } else if ((changed and 0x6000) == 0) {
        // The modifier is compared here only when the caller has not already described it in bits
        // 0x6000.
        dirty = dirty or if (composer.changed(modifier)) 16384 else 8192
    }
    // Mask 0x2493 keeps bit 0 and each slot's "same" bit (2, 16, 128, 1024, 8192). It equals 9362
    // (0x2492) only when bit 0 is clear and all five arguments report the same, so the whole card
    // can be skipped. For example, a changed item contributes 4 instead of 2, bit 1 is missing,
    // and the card is redrawn.
    if ((dirty and 0x2493) == 9362 && composer.skipping) {
        composer.skipToGroupEnd()
    } else {
        val companion = Modifier.Companion
        if (modifierIsDefault != 0) {
            // The default modifier is the empty Modifier. resolvedModifier is also what the
            // restart block replays later.
            resolvedModifier = companion
        }
        val extended = AppColorsKt.getExtended(composer)
        val colorScheme = MaterialTheme.getColorScheme(composer)
        val filled = SizeKt.fillMaxWidth(resolvedModifier, 1.0f)
        val cardCorner = 16f
        val clipped = BlurKt.clip(filled, RoundedCornerShapeKt.RoundedCornerShape_0680j_4(cardCorner))
        val cardFill = TransportUiKt.baCardFill(composer)
        val rectangleShape = ColorKt.RectangleShape
        // Modifier order matters: width, clip to 16 corners, fill, 1-wide border on the same
        // shape, clickable, then 12 padding. Because padding comes last, the padded area still
        // shows the fill and still responds to taps.
        val cardModifier = OffsetKt.padding_3ABfNKs(
            ImageKt.`clickable_XHw0xAI$default`(
                ImageKt.border_xT4_qwU(
                    ImageKt.background_bw27NRU(clipped, cardFill, rectangleShape),
                    1f,
                    TransportUiKt.baCardBorder(composer),
                    RoundedCornerShapeKt.RoundedCornerShape_0680j_4(cardCorner)
                ),
                false,
                null,
                null,
                onClick,
                7
            ),
            12f
        )
        val top = Arrangement.Top
        val start = Alignment.Companion.Start
        val cardPolicy = ColumnKt.columnMeasurePolicy(top, start, composer, 0)
        val cardKeyHash = composer.compoundKeyHash
        val cardLocals = composer.currentCompositionLocalScope()
        val cardMaterialized = Modifier_jvmKt.materializeModifier(composer, cardModifier)
        val constructor = ComposeUiNode.Companion.Constructor
        // Every layout node below follows the same sequence: start a reusable node, create it on
        // first insert or reuse the existing one, then set measure policy, composition locals, key
        // hash and modifier. Each start must be matched by composer.end(true), or the slot table
        // goes out of step with the node tree.
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(constructor)
        } else {
            composer.useNode()
        }
        val setMeasurePolicy = ComposeUiNode.Companion.SetMeasurePolicy
        AnchoredGroupPath.set_impl(composer, cardPolicy, setMeasurePolicy)
        val setLocals = ComposeUiNode.Companion.SetResolvedCompositionLocals
        AnchoredGroupPath.set_impl(composer, cardLocals, setLocals)
        val setKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
        // The key hash is pushed to the node only on first insert or when the remembered value
        // differs, so unchanged recompositions skip the update.
        if (composer.inserting || composer.rememberedValue() != cardKeyHash) {
            composer.updateRememberedValue(cardKeyHash)
            composer.apply(cardKeyHash, setKeyHash)
        }
        val setModifier = ComposeUiNode.Companion.SetModifier
        AnchoredGroupPath.set_impl(composer, cardMaterialized, setModifier)

        // Header row: avatar, name and description, seat count
        val centerVertically = Alignment.Companion.CenterVertically
        val rowArrangement = Arrangement.Start
        // The header row centres children vertically: the avatar box, the weighted info column and
        // the seat chip.
        val headerPolicy = RowKt.rowMeasurePolicy(rowArrangement, centerVertically, composer, 48)
        val headerKeyHash = composer.compoundKeyHash
        val headerLocals = composer.currentCompositionLocalScope()
        val headerMaterialized = Modifier_jvmKt.materializeModifier(composer, companion)
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(constructor)
        } else {
            composer.useNode()
        }
        AnchoredGroupPath.set_impl(composer, headerPolicy, setMeasurePolicy)
        AnchoredGroupPath.set_impl(composer, headerLocals, setLocals)
        if (composer.inserting || composer.rememberedValue() != headerKeyHash) {
            composer.updateRememberedValue(headerKeyHash)
            composer.apply(headerKeyHash, setKeyHash)
        }
        AnchoredGroupPath.set_impl(composer, headerMaterialized, setModifier)
        val rowScope = RowScopeInstance
        val avatarClip = BlurKt.clip(
            SizeKt.size_3ABfNKs(companion, 42f),
            RoundedCornerShapeKt.RoundedCornerShape_0680j_4(13f)
        )
        val primary = colorScheme.primary
        val gradientColors = listOf(Color(primary), Color(colorScheme.secondary))
        // The avatar background is a linear gradient from the theme's primary to its secondary
        // colour, drawn inside the 42-size box clipped to 13 corners.
        val avatarModifier = ImageKt.`background$default`(
            avatarClip,
            LinearGradient(gradientColors, null, 0L, 9187343241974906880L),
            null,
            6
        )
        val center = Alignment.Companion.Center
        val avatarPolicy = BoxKt.maybeCachedBoxMeasurePolicy(center, false)
        val avatarKeyHash = composer.compoundKeyHash
        val avatarLocals = composer.currentCompositionLocalScope()
        val avatarMaterialized = Modifier_jvmKt.materializeModifier(composer, avatarModifier)
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(constructor)
        } else {
            composer.useNode()
        }
        AnchoredGroupPath.set_impl(composer, avatarPolicy, setMeasurePolicy)
        AnchoredGroupPath.set_impl(composer, avatarLocals, setLocals)
        if (composer.inserting || composer.rememberedValue() != avatarKeyHash) {
            composer.updateRememberedValue(avatarKeyHash)
            composer.apply(avatarKeyHash, setKeyHash)
        }
        AnchoredGroupPath.set_impl(composer, avatarMaterialized, setModifier)
        // The initial is the first character after trimming, uppercased with Locale.ROOT so the
        // letter does not depend on the device locale. For example, "  minibus" gives "M", while a
        // blank or empty name gives no character and falls back to "?".
        val initial = item.typeName.trim().firstOrNull()
        val initialText: String = if (initial != null) {
            initial.toString().uppercase(Locale.ROOT)
        } else {
            "?"
        }
        val white = Color.White
        val initialSize = TextUnitKt.getSp(17)
        val bold = FontWeight.Bold
        TextKt.Text__4IGK_g(
            initialText, null, white, initialSize, null, bold, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
            composer, 200064, 0, 131026
        )
        // Closes the avatar box node opened above.
        composer.end(true)
        OffsetKt.Spacer(composer, SizeKt.width_3ABfNKs(companion, 11f))
        // Weight 1 with fill=true makes the info column take all the width the avatar, spacer and
        // chip leave over, which pushes the chip to the row's end.
        val infoModifier = with(rowScope) { companion.weight(1.0f, true) }
        val infoPolicy = ColumnKt.columnMeasurePolicy(top, start, composer, 0)
        val infoKeyHash = composer.compoundKeyHash
        val infoLocals = composer.currentCompositionLocalScope()
        val infoMaterialized = Modifier_jvmKt.materializeModifier(composer, infoModifier)
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(constructor)
        } else {
            composer.useNode()
        }
        AnchoredGroupPath.set_impl(composer, infoPolicy, setMeasurePolicy)
        AnchoredGroupPath.set_impl(composer, infoLocals, setLocals)
        if (composer.inserting || composer.rememberedValue() != infoKeyHash) {
            composer.updateRememberedValue(infoKeyHash)
            composer.apply(infoKeyHash, setKeyHash)
        }
        AnchoredGroupPath.set_impl(composer, infoMaterialized, setModifier)
        // The inner title row holds the name and, for inactive types, the OFF badge beside it.
        val titlePolicy = RowKt.rowMeasurePolicy(rowArrangement, centerVertically, composer, 48)
        val titleKeyHash = composer.compoundKeyHash
        val titleLocals = composer.currentCompositionLocalScope()
        val titleMaterialized = Modifier_jvmKt.materializeModifier(composer, companion)
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(constructor)
        } else {
            composer.useNode()
        }
        AnchoredGroupPath.set_impl(composer, titlePolicy, setMeasurePolicy)
        AnchoredGroupPath.set_impl(composer, titleLocals, setLocals)
        if (composer.inserting || composer.rememberedValue() != titleKeyHash) {
            composer.updateRememberedValue(titleKeyHash)
            composer.apply(titleKeyHash, setKeyHash)
        }
        AnchoredGroupPath.set_impl(composer, titleMaterialized, setModifier)
        val inkStrong = extended.inkStrong
        val titleSize = TextUnitKt.getSp(14.5)
        // Weight with fill=false lets the name shrink when space is short without stretching, so
        // the badge stays right next to it. The name is limited to one line.
        val titleModifier = with(rowScope) { companion.weight(1.0f, false) }
        TextKt.Text__4IGK_g(
            item.typeName, titleModifier, inkStrong, titleSize, null, bold, null, 0L, null, null, 0L, 2, false, 1, 0,
            null, null, composer, 199680, 3120, 120784
        )
        // The replace group wraps the optional badge so the slots used by later calls keep the
        // same positions whether or not the badge is emitted.
        composer.startReplaceGroup(-1770774800)
        if (!item.isActive) {
            val badgeCorner = 6f
            OffsetKt.Spacer(composer, SizeKt.width_3ABfNKs(companion, badgeCorner))
            // tr takes a translation key and an English fallback. The same pattern is used for
            // every visible string in this file.
            val offText = TrKt.tr(54, composer, "cartypes.off", "OFF")
            val amber = TransportUiKt.BaAmber
            val badgeSize = TextUnitKt.getSp(9)
            val black = FontWeight.Black
            // The badge text sits on a 14% alpha amber pill clipped to 6 corners, with 5
            // horizontal and 2 vertical padding.
            TextKt.Text__4IGK_g(
                offText,
                OffsetKt.padding_VpY3zN4(
                    ImageKt.background_bw27NRU(
                        BlurKt.clip(companion, RoundedCornerShapeKt.RoundedCornerShape_0680j_4(badgeCorner)),
                        Color.`copy_wmQWz5c$default`(0.14f, amber),
                        rectangleShape
                    ),
                    5f,
                    2f
                ),
                amber, badgeSize, null, black, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                composer, 200064, 0, 131024
            )
        }
        // Closes the badge replace group, then the title row node.
        composer.end(false)
        composer.end(true)
        // The school name is shown only when the caller asks for it and the name is not blank.
        val schoolName: String? = if (showSchool && !item.schoolName.isBlank()) item.schoolName else null
        // Nulls are dropped before joining with a spaced middle dot. For example, description
        // "Mini" with school "North" gives "Mini  ·  North", and "Mini" with no school gives
        // "Mini".
        val subtitle = arrayOf(item.description, schoolName).filterNotNull().joinToString("  \u00b7  ")
        composer.startReplaceGroup(239803566)
        // A blank subtitle emits nothing, so the card does not reserve an empty text line.
        if (!subtitle.isBlank()) {
            val subtitleSize = TextUnitKt.getSp(11.5)
            TextKt.Text__4IGK_g(
                subtitle, null, extended.inkHint, subtitleSize, null, null, null, 0L, null, null, 0L, 2, false, 1, 0,
                null, null, composer, 3072, 3120, 120818
            )
        }
        composer.end(false)
        // Closes the info column node.
        composer.end(true)

        // Seat count chip
        val chipCorner = 10f
        val chipClip = BlurKt.clip(companion, RoundedCornerShapeKt.RoundedCornerShape_0680j_4(chipCorner))
        val primaryTint = colorScheme.primary
        // The chip fill is primary at 13% alpha on a 10-corner clip, with 9 horizontal and 5
        // vertical padding.
        val chipModifier = OffsetKt.padding_VpY3zN4(
            ImageKt.background_bw27NRU(chipClip, Color.`copy_wmQWz5c$default`(0.13f, primaryTint), rectangleShape),
            9f,
            5f
        )
        val chipPolicy = RowKt.rowMeasurePolicy(rowArrangement, centerVertically, composer, 48)
        val chipKeyHash = composer.compoundKeyHash
        val chipLocals = composer.currentCompositionLocalScope()
        val chipMaterialized = Modifier_jvmKt.materializeModifier(composer, chipModifier)
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(constructor)
        } else {
            composer.useNode()
        }
        AnchoredGroupPath.set_impl(composer, chipPolicy, setMeasurePolicy)
        AnchoredGroupPath.set_impl(composer, chipLocals, setLocals)
        if (composer.inserting || composer.rememberedValue() != chipKeyHash) {
            composer.updateRememberedValue(chipKeyHash)
            composer.apply(chipKeyHash, setKeyHash)
        }
        AnchoredGroupPath.set_impl(composer, chipMaterialized, setModifier)
        val eventSeat = _Bitmaps.getEventSeat()
        val seatIconModifier = SizeKt.size_3ABfNKs(companion, 14f)
        IconKt.Icon_ww6aTOc(432, 0, colorScheme.primary, composer, seatIconModifier, eventSeat, null)
        OffsetKt.Spacer(composer, SizeKt.width_3ABfNKs(companion, 4f))
        // The capacity is printed as a plain integer, with no unit text.
        val capacityText = item.capacity.toString()
        val capacitySize = TextUnitKt.getSp(13)
        val capacityWeight = FontWeight.Black
        TextKt.Text__4IGK_g(
            capacityText, null, colorScheme.primary, capacitySize, null, capacityWeight, null, 0L, null, null, 0L, 0,
            false, 0, 0, null, null, composer, 199680, 0, 131026
        )
        composer.end(true)
        // The first end closes the chip row and the second closes the header row.
        composer.end(true)
        // The gap between header and footer reuses chipCorner's value of 10 as a height.
        OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(companion, chipCorner))

        // Footer row: usage text, edit and delete buttons
        val footerPolicy = RowKt.rowMeasurePolicy(rowArrangement, centerVertically, composer, 48)
        val footerKeyHash = composer.compoundKeyHash
        val footerLocals = composer.currentCompositionLocalScope()
        val footerMaterialized = Modifier_jvmKt.materializeModifier(composer, companion)
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(constructor)
        } else {
            composer.useNode()
        }
        AnchoredGroupPath.set_impl(composer, footerPolicy, setMeasurePolicy)
        AnchoredGroupPath.set_impl(composer, footerLocals, setLocals)
        if (composer.inserting || composer.rememberedValue() != footerKeyHash) {
            composer.updateRememberedValue(footerKeyHash)
            composer.apply(footerKeyHash, setKeyHash)
        }
        AnchoredGroupPath.set_impl(composer, footerMaterialized, setModifier)
        val inUse = item.inUse
        val usageText: String
        // Each branch has its own replace group key, so switching between zero and non-zero usage
        // replaces the tr slots instead of reading the other branch's remembered values.
        if (inUse > 0) {
            composer.startReplaceGroup(2105012451)
            // fmt puts inUse into the translated template. With the fallback and inUse = 3, this
            // gives "3 buses".
            usageText = TransportUiKt.fmt(TrKt.tr(54, composer, "cartypes.used_by", "%s buses"), inUse)
            composer.end(false)
        } else {
            composer.startReplaceGroup(2105013572)
            usageText = TrKt.tr(54, composer, "cartypes.used_by_none", "No bus uses it")
            composer.end(false)
        }
        // Usage text is green while any bus uses the type and hint-coloured otherwise, matching
        // the inUse > 0 test above.
        val usageColor = if (inUse > 0) TransportUiKt.BaGreen else extended.inkHint
        val usageSize = TextUnitKt.getSp(11)
        val semiBold = FontWeight.SemiBold
        TextKt.Text__4IGK_g(
            usageText, with(rowScope) { companion.weight(1.0f, true) }, usageColor, usageSize, null, semiBold, null, 0L,
            null, null, 0L, 0, false, 0, 0, null, null, composer, 199680, 0, 131024
        )
        val buttonSize = 32f
        val editSized = SizeKt.size_3ABfNKs(companion, buttonSize)
        val circle = RoundedCornerShapeKt.CircleShape
        // The edit button is a 32-size circle at 12% primary. It calls the same onClick as the
        // card itself, so tapping it triggers the card's action.
        val editModifier = ImageKt.`clickable_XHw0xAI$default`(
            ImageKt.background_bw27NRU(
                BlurKt.clip(editSized, circle),
                Color.`copy_wmQWz5c$default`(0.12f, primaryTint),
                rectangleShape
            ),
            false,
            null,
            null,
            onClick,
            7
        )
        val editPolicy = BoxKt.maybeCachedBoxMeasurePolicy(center, false)
        val editKeyHash = composer.compoundKeyHash
        val editLocals = composer.currentCompositionLocalScope()
        val editMaterialized = Modifier_jvmKt.materializeModifier(composer, editModifier)
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(constructor)
        } else {
            composer.useNode()
        }
        AnchoredGroupPath.set_impl(composer, editPolicy, setMeasurePolicy)
        AnchoredGroupPath.set_impl(composer, editLocals, setLocals)
        if (composer.inserting || composer.rememberedValue() != editKeyHash) {
            composer.updateRememberedValue(editKeyHash)
            composer.apply(editKeyHash, setKeyHash)
        }
        AnchoredGroupPath.set_impl(composer, editMaterialized, setModifier)
        val edit = Operation.State.getEdit()
        val iconSize = 15f
        val editIconModifier = SizeKt.size_3ABfNKs(companion, iconSize)
        IconKt.Icon_ww6aTOc(432, 0, colorScheme.primary, composer, editIconModifier, edit, null)
        // Closes the edit button box before the 8-wide gap and the delete button.
        composer.end(true)
        OffsetKt.Spacer(composer, SizeKt.width_3ABfNKs(companion, 8f))
        val deleteClip = BlurKt.clip(SizeKt.size_3ABfNKs(companion, buttonSize), circle)
        val red = TransportUiKt.BaRed
        // The delete button is a 32-size circle at 10% alpha red, and it is the only place
        // onDelete is invoked.
        val deleteModifier = ImageKt.`clickable_XHw0xAI$default`(
            ImageKt.background_bw27NRU(deleteClip, Color.`copy_wmQWz5c$default`(0.1f, red), rectangleShape),
            false,
            null,
            null,
            onDelete,
            7
        )
        val deletePolicy = BoxKt.maybeCachedBoxMeasurePolicy(center, false)
        val deleteKeyHash = composer.compoundKeyHash
        val deleteLocals = composer.currentCompositionLocalScope()
        val deleteMaterialized = Modifier_jvmKt.materializeModifier(composer, deleteModifier)
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(constructor)
        } else {
            composer.useNode()
        }
        AnchoredGroupPath.set_impl(composer, deletePolicy, setMeasurePolicy)
        AnchoredGroupPath.set_impl(composer, deleteLocals, setLocals)
        if (composer.inserting || composer.rememberedValue() != deleteKeyHash) {
            composer.updateRememberedValue(deleteKeyHash)
            composer.apply(deleteKeyHash, setKeyHash)
        }
        AnchoredGroupPath.set_impl(composer, deleteMaterialized, setModifier)
        val delete = Utf8Kt.getDelete()
        IconKt.Icon_ww6aTOc(3504, 0, red, composer, SizeKt.size_3ABfNKs(companion, iconSize), delete, null)
        composer.end(true)
        // Closes the footer row. The next end closes the card column that has been open since the
        // card's first node.
        composer.end(true)
        composer.end(true)
    }
    // endRestartGroup returns a scope when this call may need recomposing on its own. The block
    // replays the call with the same item, flags, callbacks, resolved modifier and the original
    // change bits.
    val scope = composer.endRestartGroup()
    if (scope != null) {
        scope.block = `CarTypesScreenKt$$ExternalSyntheticLambda7`(
            item, showSchool, onClick, onDelete, resolvedModifier, changed, defaults
        )
    }
}

/**
 * Shows the create/edit form inside a vertically scrolling column. A form id of 0 selects the
 * "new" title and the Create button, and any other id selects "edit" and Save. Two TxSection
 * blocks receive composable lambdas that capture the form, vm, state and messages. A non-null
 * form.error is printed in red, and TxSaveBar is wired to vm.closeForm and vm.save.
 */
fun CarTypeForm(
    state: CarTypesUiState,
    vm: CarTypesViewModel,
    showSchool: Boolean,
    composer: ComposerImpl,
    changed: Int
) {
    composer.startRestartGroup(816434901)
    // Three slots are tracked: state (4/2), vm (32/16) and showSchool (256/128). Mask 0x93 keeps
    // bit 0 and the three "same" bits, and 146 (0x92) means all are unchanged with bit 0 clear, so
    // the form is skipped.
    if (((changed or (if (composer.changedInstance(state)) 4 else 2) or (if (composer.changedInstance(vm)) 32 else 16) or
            (if (composer.changed(showSchool)) 256 else 128)) and 0x93) == 146 && composer.skipping
    ) {
        composer.skipToGroupEnd()
    } else {
        val extended = AppColorsKt.getExtended(composer)
        val form = state.form
        // Both messages are resolved here, at this composable's level, and handed to the section
        // lambda for field validation display.
        val required = TrKt.tr(54, composer, "common.required", "Required")
        val capacityError = TrKt.tr(54, composer, "cartypes.capacity_error", "Seats must be more than 0")
        val companion = Modifier.Companion
        val scroller = ImageKt.`verticalScroll$default`(
            SizeKt.fillMaxWidth(companion, 1.0f),
            ImageKt.rememberScrollState(composer)
        )
        val padding = 16f
        // The chain is full width, vertical scroll, 16 horizontal padding, 16 bottom padding, then
        // imePadding. Once the keyboard appears, the scrolling column is inset so its lower fields
        // can still be scrolled into view.
        val formModifier = OffsetKt.imePadding(
            OffsetKt.`padding_qDBjuR0$default`(
                OffsetKt.`padding_VpY3zN4$default`(scroller, padding, 0.0f, 2),
                0.0f,
                0.0f,
                0.0f,
                padding,
                7
            )
        )
        val policy = ColumnKt.columnMeasurePolicy(Arrangement.Top, Alignment.Companion.Start, composer, 0)
        val keyHash = composer.compoundKeyHash
        val locals = composer.currentCompositionLocalScope()
        val materialized = Modifier_jvmKt.materializeModifier(composer, formModifier)
        val constructor = ComposeUiNode.Companion.Constructor
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(constructor)
        } else {
            composer.useNode()
        }
        AnchoredGroupPath.set_impl(composer, policy, ComposeUiNode.Companion.SetMeasurePolicy)
        AnchoredGroupPath.set_impl(composer, locals, ComposeUiNode.Companion.SetResolvedCompositionLocals)
        val setKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
        if (composer.inserting || composer.rememberedValue() != keyHash) {
            composer.updateRememberedValue(keyHash)
            composer.apply(keyHash, setKeyHash)
        }
        AnchoredGroupPath.set_impl(composer, materialized, ComposeUiNode.Companion.SetModifier)
        val id = form.id
        val titleKey: String
        val titleFallback: String
        // An id of 0 is treated as a record that does not exist yet. The check is repeated further
        // down for the button label.
        if (id == 0) {
            composer.startReplaceGroup(-1755608338)
            titleKey = "cartypes.new"
            titleFallback = "New car type"
        } else {
            composer.startReplaceGroup(-1755607056)
            titleKey = "cartypes.edit"
            titleFallback = "Edit car type"
        }
        // tr runs inside whichever replace group the branch opened, and the group is closed only
        // after the call, so each branch keeps its own slots.
        val title = TrKt.tr(54, composer, titleKey, titleFallback)
        composer.end(false)
        TextKt.Text__4IGK_g(
            title, null, extended.inkStrong, TextUnitKt.getSp(18), null, FontWeight.Bold, null, 0L, null, null, 0L, 0,
            false, 0, 0, null, null, composer, 199680, 0, 131026
        )
        OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(companion, 14f))
        UpdateGateKt.TxSection(
            TrKt.tr(54, composer, "cartypes.section_type", "Vehicle type"),
            SimpleSQLiteQuery.Companion.getDirectionsBus(),
            null,
            ThreadMap_jvmKt.rememberComposableLambda(
                -1794075508,
                `AppThemeKt$RalvavikTheme$1`(showSchool, form, vm, required, capacityError),
                composer
            ),
            composer,
            3072
        )
        OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(companion, 12f))
        UpdateGateKt.TxSection(
            TrKt.tr(54, composer, "cartypes.section_status", "Status"),
            _Bitmaps.getEventSeat(),
            null,
            ThreadMap_jvmKt.rememberComposableLambda(
                1899809525,
                `CallActivity$onCreate$1$1`(form, vm, state, extended, 4),
                composer
            ),
            composer,
            3072
        )
        composer.startReplaceGroup(-1755486436)
        val error = form.error
        // The error line and its 10-high spacer appear only while form.error is non-null. The
        // replace group keeps slot positions stable when it toggles.
        if (error != null) {
            OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(companion, 10f))
            TextKt.Text__4IGK_g(
                error, null, TransportUiKt.BaRed, TextUnitKt.getSp(12), null, null, null, 0L, null, null, 0L, 0, false,
                0, 0, null, null, composer, 3456, 0, 131058
            )
        }
        composer.end(false)
        OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(companion, padding))
        val saveText: String
        if (id == 0) {
            composer.startReplaceGroup(-1755479831)
            saveText = TrKt.tr(54, composer, "common.create", "Create")
        } else {
            composer.startReplaceGroup(-1755478715)
            saveText = TrKt.tr(54, composer, "common.save", "Save")
        }
        composer.end(false)
        val canSave = form.canSave
        composer.startReplaceGroup(-1755475463)
        // The bound reference vm::closeForm is remembered and rebuilt only when the vm instance
        // changes or nothing is stored yet. The save bar then receives the same function object on
        // each recomposition and can skip.
        val closeChanged = composer.changedInstance(vm)
        var closeRef = composer.rememberedValue()
        val empty = Composer.Companion.Empty
        if (closeChanged || closeRef === empty) {
            val ref = vm::closeForm
            composer.updateRememberedValue(ref)
            closeRef = ref
        }
        composer.end(false)
        val onClose = closeRef as Function0<Unit>
        composer.startReplaceGroup(-1755474700)
        val saveChanged = composer.changedInstance(vm)
        var saveRef = composer.rememberedValue()
        // The same remember pattern for vm::save. Composer.Empty marks a slot that has never been
        // written.
        if (saveChanged || saveRef === empty) {
            val ref = vm::save
            composer.updateRememberedValue(ref)
            saveRef = ref
        }
        composer.end(false)
        val onSave = saveRef as Function0<Unit>
        // The save bar gets the button label, form.canSave and form.saving, along with the
        // remembered close and save functions.
        UpdateGateKt.TxSaveBar(saveText, canSave, form.saving, onClose, onSave, null, composer, 0)
        OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(companion, 8f))
        composer.end(true)
    }
    val scope = composer.endRestartGroup()
    if (scope != null) {
        // The restart block replays the call with the same state, vm and showSchool and the
        // original change bits.
        scope.block = `AppProblemsScreenKt$$ExternalSyntheticLambda4`(changed, 1, state, vm, showSchool)
    }
}

/**
 * Draws the summary card, a padded bordered row. On the left, a weighted column shows the "CAR
 * TYPES" label and the total number of types. On the right, three CtStat_3IgeMak chips show total
 * seats, types in use, and types whose isActive is false.
 */
fun CarTypeStats(
    state: CarTypesUiState,
    modifier: Modifier,
    composer: ComposerImpl,
    changed: Int
) {
    composer.startRestartGroup(1440241284)
    // Only state is compared here (4 changed, 2 same). Mask 0x13 keeps bit 0, state's "same" bit
    // and bit 0x10, which can only come from the caller's bits for modifier. The card is skipped
    // only when that equals 18 (0x12).
    if (((changed or (if (composer.changedInstance(state)) 4 else 2)) and 0x13) == 18 && composer.skipping) {
        composer.skipToGroupEnd()
    } else {
        val extended = AppColorsKt.getExtended(composer)
        val colorScheme = MaterialTheme.getColorScheme(composer)
        val weight = 1.0f
        val filled = SizeKt.fillMaxWidth(modifier, 1.0f)
        val corner = 20f
        val statsModifier = OffsetKt.padding_3ABfNKs(
            ImageKt.border_xT4_qwU(
                ImageKt.background_bw27NRU(
                    BlurKt.clip(filled, RoundedCornerShapeKt.RoundedCornerShape_0680j_4(corner)),
                    TransportUiKt.baCardFill(composer),
                    ColorKt.RectangleShape
                ),
                1f,
                TransportUiKt.baCardBorder(composer),
                RoundedCornerShapeKt.RoundedCornerShape_0680j_4(corner)
            ),
            14f
        )
        val centerVertically = Alignment.Companion.CenterVertically
        val rowPolicy = RowKt.rowMeasurePolicy(Arrangement.Start, centerVertically, composer, 48)
        val rowKeyHash = composer.compoundKeyHash
        val rowLocals = composer.currentCompositionLocalScope()
        val rowMaterialized = Modifier_jvmKt.materializeModifier(composer, statsModifier)
        val constructor = ComposeUiNode.Companion.Constructor
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(constructor)
        } else {
            composer.useNode()
        }
        val setMeasurePolicy = ComposeUiNode.Companion.SetMeasurePolicy
        AnchoredGroupPath.set_impl(composer, rowPolicy, setMeasurePolicy)
        val setLocals = ComposeUiNode.Companion.SetResolvedCompositionLocals
        AnchoredGroupPath.set_impl(composer, rowLocals, setLocals)
        val setKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
        if (composer.inserting || composer.rememberedValue() != rowKeyHash) {
            composer.updateRememberedValue(rowKeyHash)
            composer.apply(rowKeyHash, setKeyHash)
        }
        val setModifier = ComposeUiNode.Companion.SetModifier
        AnchoredGroupPath.set_impl(composer, rowMaterialized, setModifier)
        val companion = Modifier.Companion
        // This repeats RowScope.weight's check and clamp on the constant 1. The left column
        // therefore gets weight 1 with fill, and the chip row keeps its natural width.
        require(weight > 0.0) { "invalid weight $weight; must be greater than zero" }
        val weightElement = LayoutWeightElement(if (weight > Float.MAX_VALUE) Float.MAX_VALUE else weight, true)
        val totalPolicy = ColumnKt.columnMeasurePolicy(Arrangement.Top, Alignment.Companion.Start, composer, 0)
        val totalKeyHash = composer.compoundKeyHash
        val totalLocals = composer.currentCompositionLocalScope()
        val totalMaterialized = Modifier_jvmKt.materializeModifier(composer, weightElement)
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(constructor)
        } else {
            composer.useNode()
        }
        AnchoredGroupPath.set_impl(composer, totalPolicy, setMeasurePolicy)
        AnchoredGroupPath.set_impl(composer, totalLocals, setLocals)
        if (composer.inserting || composer.rememberedValue() != totalKeyHash) {
            composer.updateRememberedValue(totalKeyHash)
            composer.apply(totalKeyHash, setKeyHash)
        }
        AnchoredGroupPath.set_impl(composer, totalMaterialized, setModifier)
        // The label uses 1.3 letter spacing and a 9.5 size, above a 28-size count.
        TextKt.Text__4IGK_g(
            TrKt.tr(54, composer, "cartypes.types", "CAR TYPES"), null, extended.inkHint, TextUnitKt.getSp(9.5), null,
            FontWeight.Bold, null, TextUnitKt.getSp(1.3), null, null, 0L, 0, false, 0, 0, null, null, composer,
            12782592, 0, 130898
        )
        // The count is the size of state.all, so it includes inactive types.
        val countText = state.all.size.toString()
        val countSize = TextUnitKt.getSp(28)
        val black = FontWeight.Black
        TextKt.Text__4IGK_g(
            countText, null, extended.inkStrong, countSize, null, black, null, 0L, null, null, 0L, 0, false, 0, 0,
            null, null, composer, 199680, 0, 131026
        )
        composer.end(true)
        // Chips are spaced 6 apart and aligned to the top of the row.
        val chipsPolicy = RowKt.rowMeasurePolicy(
            Arrangement.spacedBy_0680j_4(6f),
            Alignment.Companion.Top,
            composer,
            6
        )
        val chipsKeyHash = composer.compoundKeyHash
        val chipsLocals = composer.currentCompositionLocalScope()
        val chipsMaterialized = Modifier_jvmKt.materializeModifier(composer, companion)
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(constructor)
        } else {
            composer.useNode()
        }
        AnchoredGroupPath.set_impl(composer, chipsPolicy, setMeasurePolicy)
        AnchoredGroupPath.set_impl(composer, chipsLocals, setLocals)
        if (composer.inserting || composer.rememberedValue() != chipsKeyHash) {
            composer.updateRememberedValue(chipsKeyHash)
            composer.apply(chipsKeyHash, setKeyHash)
        }
        AnchoredGroupPath.set_impl(composer, chipsMaterialized, setModifier)
        CtStat_3IgeMak(
            _Bitmaps.getEventSeat(),
            colorScheme.primary,
            state.totalSeats.toString(),
            TrKt.tr(54, composer, "cartypes.seats", "Seats"),
            composer,
            0
        )
        CtStat_3IgeMak(
            SimpleSQLiteQuery.Companion.getDirectionsBus(),
            TransportUiKt.BaGreen,
            state.inUseCount.toString(),
            TrKt.tr(54, composer, "cartypes.in_use", "In use"),
            composer,
            48
        )
        val notes = NotesKt.getNotes()
        val amber = TransportUiKt.BaAmber
        // Counts entries whose isActive is false. For example, 5 types of which 2 are switched off
        // show "2". The cast assumes every entry of state.all is a CarTypeItem.
        val inactiveCount = state.all.count { !(it as CarTypeItem).isActive }
        CtStat_3IgeMak(
            notes,
            amber,
            inactiveCount.toString(),
            TrKt.tr(54, composer, "cartypes.inactive", "Off"),
            composer,
            48
        )
        // Closes the chip row, then the outer stats row.
        composer.end(true)
        composer.end(true)
    }
    val scope = composer.endRestartGroup()
    if (scope != null) {
        scope.block = `CallsScreenKt$$ExternalSyntheticLambda15`(state, modifier, changed, 14)
    }
}

/**
 * Top-level screen. It resolves the view model, collects its state flow, and remembers two dialog
 * flags. It routes back presses while the form is open, runs a LaunchedEffect keyed on the state's
 * event, and draws the main content through BoxWithConstraints. The form is shown in a modal
 * bottom sheet, followed by a delete-confirmation dialog while a delete target is set and a second
 * dialog while showConfirm is true.
 */
fun CarTypesScreen(
    onBack: () -> Unit,
    vm: CarTypesViewModel?,
    composer: ComposerImpl,
    changed: Int
) {
    composer.startRestartGroup(469773174)
    var resultVm: CarTypesViewModel? = vm
    // ORing 0x10 into vm's slot makes it count as unchanged. Skipping therefore depends only on
    // onBack (4 changed, 2 same) and on bit 0 being clear.
    if (((changed or (if (composer.changedInstance(onBack)) 4 else 2) or 0x10) and 0x13) == 18 && composer.skipping) {
        composer.skipToGroupEnd()
    } else {
        composer.startDefaults()
        val model: CarTypesViewModel
        // When bit 0 of changed is set and the composer reports defaults still valid, the default
        // was resolved earlier and the passed vm is reused. Otherwise a view model is obtained
        // below.
        if ((changed and 1) != 0 && !composer.defaultsInvalid) {
            composer.skipToGroupEnd()
            model = vm as CarTypesViewModel
        } else {
            composer.startReplaceableGroup(1890788296)
            // A missing ViewModelStoreOwner is a hard error, because there is nowhere to scope the
            // view model.
            val owner = LocalViewModelStoreOwner.getCurrent(composer)
                ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
            val factory = RegexKt.createHiltViewModelFactory(owner, composer)
            composer.startReplaceableGroup(1729797275)
            // Creation extras come from the owner when it provides defaults, otherwise an empty
            // set is used. They are passed along with the Hilt factory.
            val extras = if (owner is HasDefaultViewModelProviderFactory) {
                owner.defaultViewModelCreationExtras
            } else {
                CreationExtras.Empty
            }
            val created = UStringsKt.viewModel(CarTypesViewModel::class.java, owner, null, factory, extras, composer)
            composer.end(false)
            composer.end(false)
            model = created as CarTypesViewModel
        }
        composer.endDefaults()
        // collectAsState subscribes to model.state, and each new value it emits triggers
        // recomposition of the readers below.
        val uiState = AnchoredGroupPath.collectAsState(model.state, composer, 0)
        val scheme = composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme
        val context = composer.consume(AndroidCompositionLocals_androidKt.LocalContext) as Context
        // Screens at least 600 wide (in dp) count as wide. The flag is passed only to the sheet
        // content.
        val isWide =
            (composer.consume(AndroidCompositionLocals_androidKt.LocalConfiguration) as Configuration).screenWidthDp >= 600
        composer.startReplaceGroup(928968677)
        var targetHolder = composer.rememberedValue()
        val empty = Composer.Companion.Empty
        val neverEqual = NeverEqualPolicy.`INSTANCE$3`
        if (targetHolder === empty) {
            // deleteTarget holds the item awaiting delete confirmation, and null means no dialog.
            // With NeverEqualPolicy every assignment notifies readers, even when the same value is
            // written again.
            targetHolder = AnchoredGroupPath.mutableStateOf(null, neverEqual)
            composer.updateRememberedValue(targetHolder)
        }
        val deleteTarget = targetHolder as MutableState<CarTypeItem?>
        composer.end(false)
        composer.startReplaceGroup(928971032)
        var confirmHolder = composer.rememberedValue()
        if (confirmHolder === empty) {
            // showConfirm controls the second dialog. It starts false and lives as long as this
            // composition.
            confirmHolder = AnchoredGroupPath.mutableStateOf(false, neverEqual)
            composer.updateRememberedValue(confirmHolder)
        }
        val showConfirm = confirmHolder as MutableState<Boolean>
        composer.end(false)
        val form = (uiState.value as CarTypesUiState).form
        composer.startReplaceGroup(928973617)
        val backChanged = composer.changedInstance(model)
        var backHolder = composer.rememberedValue()
        if (backChanged || backHolder === empty) {
            // The back handler lambda captures the model and showConfirm, with variant flag 0. It
            // is rebuilt only when the model instance changes.
            backHolder = `CarTypesScreenKt$$ExternalSyntheticLambda0`(model, showConfirm, 0)
            composer.updateRememberedValue(backHolder)
        }
        val onBackPressed = backHolder as Function0<Unit>
        composer.end(false)
        // BackHandler is enabled only while form.open is true, so with the form closed the back
        // press goes to the next handler.
        OutboxKt.BackHandler(form.open, onBackPressed, composer, 0, 0)
        val savedText = TrKt.tr(54, composer, "cartypes.toast_saved", "%s saved")
        val deletedText = TrKt.tr(54, composer, "cartypes.toast_deleted", "%s deleted")
        val event = (uiState.value as CarTypesUiState).event
        composer.startReplaceGroup(928981844)
        // The effect lambda is rebuilt when any captured input changes: the state holder, both
        // toast templates, context or model. The remembered instance always holds current
        // captures.
        val effectChanged = composer.changed(uiState) or composer.changed(savedText) or composer.changed(deletedText) or
            composer.changedInstance(context) or composer.changedInstance(model)
        var effectHolder = composer.rememberedValue()
        if (effectChanged || effectHolder === empty) {
            effectHolder = `CarTypesScreenKt$CarTypesScreen$2$1`(savedText, deletedText, context, model, uiState, null)
            composer.updateRememberedValue(effectHolder)
        }
        val effect = effectHolder as Function2<*, *, *>
        composer.end(false)
        // LaunchedEffect is keyed on the current event, so it cancels and restarts its coroutine
        // each time the event value changes. The same event does not run twice.
        AnchoredGroupPath.LaunchedEffect(composer, event, effect)
        // The main content fills the screen on the scheme's background. Its lambda receives the
        // state, onBack, model, colour scheme and deleteTarget, which lets the list set a delete
        // target.
        OffsetKt.BoxWithConstraints(
            ImageKt.background_bw27NRU(SizeKt.FillWholeMaxSize, scheme.background, ColorKt.RectangleShape),
            null,
            false,
            ThreadMap_jvmKt.rememberComposableLambda(
                -2005251508,
                `HashtagScreenKt$TrendingChips$1$2`(uiState, onBack, model, scheme, deleteTarget, 4),
                composer
            ),
            composer,
            3072,
            6
        )
        composer.startReplaceGroup(929187735)
        // The sheet exists only while form.open is true. When the state closes the form, the sheet
        // leaves composition.
        if ((uiState.value as CarTypesUiState).form.open) {
            val sheetState = ModalBottomSheetKt.rememberModalBottomSheetState(6, 2, composer, true)
            composer.startReplaceGroup(929192549)
            val dismissChanged = composer.changedInstance(model)
            var dismissHolder = composer.rememberedValue()
            if (dismissChanged || dismissHolder === empty) {
                // The sheet's dismiss lambda uses variant flag 1 of the same class as the back
                // handler, with the same model and showConfirm captures.
                dismissHolder = `CarTypesScreenKt$$ExternalSyntheticLambda0`(model, showConfirm, 1)
                composer.updateRememberedValue(dismissHolder)
            }
            val onDismissSheet = dismissHolder as Function0<Unit>
            composer.end(false)
            val sheetContent = ThreadMap_jvmKt.rememberComposableLambda(
                -148156306,
                `CallsScreenKt$CallsContent$2$1$4`(model, uiState, isWide, 1),
                composer
            )
            ModalBottomSheetKt.ModalBottomSheet_dYc4hso(
                onDismissSheet, null, sheetState, 0.0f, null, scheme.surface, 0L, 0.0f, 0L, null, null, null,
                sheetContent, composer, 0, 4058
            )
        }
        composer.end(false)
        val target = deleteTarget.value
        composer.startReplaceGroup(929201421)
        // The delete dialog shows while a target is set. Its confirm and text lambdas receive the
        // captured target, and the buttons receive deleteTarget so they can clear it.
        if (target != null) {
            composer.startReplaceGroup(219988429)
            var dismissDeleteHolder = composer.rememberedValue()
            // This lambda has no key, so it is created once. It captures only the remembered state
            // object, which stays the same across recompositions.
            if (dismissDeleteHolder === empty) {
                dismissDeleteHolder = `CallExtrasKt$$ExternalSyntheticLambda5`(deleteTarget, 25)
                composer.updateRememberedValue(dismissDeleteHolder)
            }
            val onDismissDelete = dismissDeleteHolder as Function0<Unit>
            composer.end(false)
            val confirmButton = ThreadMap_jvmKt.rememberComposableLambda(
                -2023659158,
                `MainActivity$onCreate$2$1`(4, deleteTarget, model, target),
                composer
            )
            val dismissButton = ThreadMap_jvmKt.rememberComposableLambda(
                1403380776,
                `LoginScreenKt$LoginScreen$3$1$3$2`(deleteTarget, 13),
                composer
            )
            // The icon and title are fixed composable singletons, while the body text depends on
            // the target being deleted.
            val deleteIcon = `ComposableSingletons$CarTypesScreenKt`.lambda_4
            val deleteTitle = `ComposableSingletons$CarTypesScreenKt`.lambda_5
            val deleteText = ThreadMap_jvmKt.rememberComposableLambda(
                101489733,
                `CallActivity$onCreate$1`(4, target),
                composer
            )
            CardKt.AlertDialog_Oix01E0(
                onDismissDelete, confirmButton, null, dismissButton, deleteIcon, deleteTitle, deleteText, null,
                0L, 0L, 0L, 0L, 0.0f, null, composer, 1797174, 16260
            )
        }
        composer.end(false)
        // The second dialog reads showConfirm. Its confirm button captures the model and
        // showConfirm, and its dismiss button captures showConfirm.
        if (showConfirm.value) {
            composer.startReplaceGroup(929237456)
            var dismissConfirmHolder = composer.rememberedValue()
            if (dismissConfirmHolder === empty) {
                dismissConfirmHolder = `CallExtrasKt$$ExternalSyntheticLambda5`(showConfirm, 26)
                composer.updateRememberedValue(dismissConfirmHolder)
            }
            val onDismissConfirm = dismissConfirmHolder as Function0<Unit>
            composer.end(false)
            CardKt.AlertDialog_Oix01E0(
                onDismissConfirm,
                ThreadMap_jvmKt.rememberComposableLambda(
                    -306200192,
                    `LoginScreenKt$LoginScreen$3$1$3`(model, 8, showConfirm),
                    composer
                ),
                null,
                ThreadMap_jvmKt.rememberComposableLambda(
                    1793538238,
                    `LoginScreenKt$LoginScreen$3$1$3$2`(showConfirm, 14),
                    composer
                ),
                null,
                `ComposableSingletons$CarTypesScreenKt`.lambda_8,
                `ComposableSingletons$CarTypesScreenKt`.lambda_9,
                null, 0L, 0L, 0L, 0L, 0.0f, null, composer, 1772598, 16276
            )
        }
        // Recording the resolved model makes the restart block pass it back as vm. When the screen
        // was skipped, the original argument is replayed instead.
        resultVm = model
    }
    val scope = composer.endRestartGroup()
    if (scope != null) {
        scope.block = `CallsScreenKt$$ExternalSyntheticLambda15`(onBack, resultVm, changed, 13)
    }
}

/**
 * Writes a boolean into the given state. Combined with NeverEqualPolicy, even writing the current
 * value notifies readers.
 */
fun `CarTypesScreen$lambda$6`(
    state: MutableState<Boolean>,
    value: Boolean
) {
    state.value = value
}

/**
 * Draws one stat chip: a 10-corner pill filled with the colour at 11% alpha, holding a 12-size
 * icon, the value in heavy type and the label at 85% alpha on a single line. All three parts use
 * the same colour argument.
 */
fun CtStat_3IgeMak(
    icon: ImageVector,
    color: Long,
    value: String,
    label: String,
    composer: ComposerImpl,
    changed: Int
) {
    composer.startRestartGroup(2140710776)
    val withIcon = changed or (if (composer.changed(icon)) 4 else 2)
    // The slots are icon (4/2), color (32/16), value (256/128) and label (2048/1024). The colour
    // is compared only when the caller has not already filled bits 0x30, as CarTypeStats does with
    // 48 for two of its chips.
    val dirty = (if ((changed and 0x30) == 0) withIcon or (if (composer.changed(color)) 32 else 16) else withIcon) or
        (if (composer.changed(value)) 256 else 128) or (if (composer.changed(label)) 2048 else 1024)
    // Mask 0x493 keeps bit 0 and the four "same" bits. The result 1170 (0x492) means nothing
    // changed, so the chip is skipped.
    if ((dirty and 0x493) == 1170 && composer.skipping) {
        composer.skipToGroupEnd()
    } else {
        val companion = Modifier.Companion
        val chipModifier = OffsetKt.padding_VpY3zN4(
            ImageKt.background_bw27NRU(
                BlurKt.clip(companion, RoundedCornerShapeKt.RoundedCornerShape_0680j_4(10f)),
                Color.`copy_wmQWz5c$default`(0.11f, color),
                ColorKt.RectangleShape
            ),
            7f,
            5f
        )
        val centerVertically = Alignment.Companion.CenterVertically
        val policy = RowKt.rowMeasurePolicy(Arrangement.Start, centerVertically, composer, 48)
        val keyHash = composer.compoundKeyHash
        val locals = composer.currentCompositionLocalScope()
        val materialized = Modifier_jvmKt.materializeModifier(composer, chipModifier)
        val constructor = ComposeUiNode.Companion.Constructor
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(constructor)
        } else {
            composer.useNode()
        }
        AnchoredGroupPath.set_impl(composer, policy, ComposeUiNode.Companion.SetMeasurePolicy)
        AnchoredGroupPath.set_impl(composer, locals, ComposeUiNode.Companion.SetResolvedCompositionLocals)
        val setKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
        if (composer.inserting || composer.rememberedValue() != keyHash) {
            composer.updateRememberedValue(keyHash)
            composer.apply(keyHash, setKeyHash)
        }
        AnchoredGroupPath.set_impl(composer, materialized, ComposeUiNode.Companion.SetModifier)
        // The children's flag ints are derived from this function's slots by shifting each
        // argument's 3-bit slot to where the child expects it. For example, the colour slot (bits
        // 3-5) is shifted left 6 into bits 9-11 here. In the value Text below, the value slot
        // (bits 6-8) is shifted right 6 into bits 0-2.
        IconKt.Icon_ww6aTOc(
            dirty and 0xe or 0x1b0 or (dirty shl 6 and 0x1c00),
            0,
            color,
            composer,
            SizeKt.size_3ABfNKs(companion, 12f),
            icon,
            null
        )
        OffsetKt.Spacer(composer, SizeKt.width_3ABfNKs(companion, 4f))
        TextKt.Text__4IGK_g(
            value, null, color, TextUnitKt.getSp(12.5), null, FontWeight.Black, null, 0L, null, null, 0L, 0, false,
            0, 0, null, null, composer, dirty shr 6 and 0xe or 0x30c00 or (dirty shl 3 and 0x380), 0, 131026
        )
        OffsetKt.Spacer(composer, SizeKt.width_3ABfNKs(companion, 3f))
        TextKt.Text__4IGK_g(
            label, null, Color.`copy_wmQWz5c$default`(0.85f, color), TextUnitKt.getSp(9.5), null,
            FontWeight.SemiBold, null, 0L, null, null, 0L, 0, false, 1, 0, null, null, composer,
            dirty shr 9 and 0xe or 0x30c00, 3072, 122834
        )
        composer.end(true)
    }
    val scope = composer.endRestartGroup()
    if (scope != null) {
        // The restart block replays the call with the same icon, colour, value, label and original
        // change bits.
        scope.block = `DriversScreenKt$$ExternalSyntheticLambda3`(icon, color, value, label, changed, 2)
    }
}

/**
 * Feeds one pointer change into the two VelocityTracker1D instances held by refresh, through
 * refresh.addPosition. debounceMs holds the uptime of the previous change handled here.
 * Samples are cleared when a new press starts, and when the pointer lifts more than 40 ms after
 * the previous change.
 */
fun addPointerInputChange(
    refresh: CoalescedRefresh,
    change: PointerInputChange
) {
    val downIgnoreConsumed = PointerIconKt.changedToDownIgnoreConsumed(change)
    // The cast expects wake and block to hold VelocityTracker1D instances. Any other type throws a
    // ClassCastException.
    val wakeTracker = refresh.wake as VelocityTracker1D
    val blockTracker = refresh.block as VelocityTracker1D
    // A new press starts a fresh gesture
    if (downIgnoreConsumed) {
        (blockTracker.samples as Array<DataPointAtTime?>).fill(null)
        blockTracker.index = 0
        (wakeTracker.samples as Array<DataPointAtTime?>).fill(null)
        wakeTracker.index = 0
        refresh.debounceMs = 0L
    }
    val upIgnoreConsumed = PointerIconKt.changedToUpIgnoreConsumed(change)
    val uptimeMillis = change.uptimeMillis
    // The lifting change adds no position. For other changes, the batched historical points are
    // added first, in list order, then the current point, so samples arrive in time order. A null
    // history counts as empty.
    if (!upIgnoreConsumed) {
        val historical: List<*> = change._historical ?: emptyList<HistoricalChange>()
        val size = historical.size
        for (i in 0 until size) {
            val historicalChange = historical[i] as HistoricalChange
            refresh.addPosition(historicalChange.uptimeMillis, historicalChange.originalEventPosition)
        }
        refresh.addPosition(uptimeMillis, change.originalEventPosition)
    }
    // Lifting after a pause longer than 40 ms discards the collected samples
    if (PointerIconKt.changedToUpIgnoreConsumed(change) && uptimeMillis - refresh.debounceMs > 40L) {
        (blockTracker.samples as Array<DataPointAtTime?>).fill(null)
        // The reset nulls every slot and rewinds index, so no stale sample from the previous
        // gesture survives.
        blockTracker.index = 0
        (wakeTracker.samples as Array<DataPointAtTime?>).fill(null)
        wakeTracker.index = 0
        refresh.debounceMs = 0L
    }
    // Always runs last, so it overwrites the 0 set by either reset. For example, a move at 1000
    // followed by a lift at 1050 exceeds 40 and clears, while a lift at 1030 keeps the samples.
    refresh.debounceMs = uptimeMillis
}

/**
 * Sums element-wise products over first's length, so second must be at least that long. For
 * example, [1,2]·[3,4] = 3 + 8 = 11, and empty arrays give 0.
 */
fun dot(first: FloatArray, second: FloatArray): Float {
    val length = first.size
    var sum = 0.0f
    for (i in 0 until length) {
        sum += first[i] * second[i]
    }
    return sum
}

/**
 * Builds the icon on the first call and caches it in _localParking. Later calls return the same
 * ImageVector without rebuilding it. The vector is 24 by 24 in both size and viewport, and its
 * single path is filled with solid black.
 */
fun getLocalParking(): ImageVector {
    val cached = _localParking
    if (cached != null) {
        return cached
    }
    val builder = ImageVector.Builder("Rounded.LocalParking", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
    val fill = SolidColor(Color.Black)
    // The path is one outer outline plus a second closed subpath. Both are filled as a single path
    // added to the builder.
    val path = `Anchor$$ExternalSyntheticOutline0`.m(12.79f, 3.0f, 8.0f, 3.0f)
    path.curveToRelative(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f)
    path.verticalLineToRelative(14.0f)
    path.curveToRelative(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
    path.reflectiveCurveToRelative(2.0f, -0.9f, 2.0f, -2.0f)
    path.verticalLineToRelative(-4.0f)
    path.horizontalLineToRelative(3.0f)
    path.curveToRelative(3.57f, 0.0f, 6.42f, -3.13f, 5.95f, -6.79f)
    path.curveTo(18.56f, 5.19f, 15.84f, 3.0f, 12.79f, 3.0f)
    `Anchor$$ExternalSyntheticOutline0`.m(path, 13.2f, 11.0f, 10.0f, 11.0f)
    path.lineTo(10.0f, 7.0f)
    path.horizontalLineToRelative(3.2f)
    path.curveToRelative(1.1f, 0.0f, 2.0f, 0.9f, 2.0f, 2.0f)
    path.reflectiveCurveToRelative(-0.9f, 2.0f, -2.0f, 2.0f)
    path.close()
    ImageVector.Builder.`addPath_oIyEayM$default`(builder, path.mAdded, 0, fill, 14336)
    // The cache is written only after build succeeds, so a failed build leaves the field null and
    // the next call tries again.
    val built = builder.build()
    _localParking = built
    return built
}

// Least-squares polynomial fit of degree at most 2, solved through a QR decomposition.
fun polyFitLeastSquares(
    x: FloatArray,
    y: FloatArray,
    sampleCount: Int,
    coefficients: FloatArray
) {
    // An empty sample set is rejected before any array is sized by it.
    if (sampleCount == 0) {
        zzer.throwIllegalArgumentException("At least one point must be provided")
    }
    // The degree is at most 2, but never more than sampleCount - 1, so the system is not
    // underdetermined. One point fits a constant, two points fit a line, and three or more fit a
    // quadratic.
    var degree = 2
    if (2 >= sampleCount) {
        degree = sampleCount - 1
    }
    val terms = degree + 1
    // basis[p][i] holds x[i] raised to p, built by repeated multiplication. Only the first
    // sampleCount entries of x and y are read.
    val basis = Array(terms) { FloatArray(sampleCount) }
    for (row in 0 until sampleCount) {
        basis[0][row] = 1.0f
        for (power in 1 until terms) {
            basis[power][row] = basis[power - 1][row] * x[row]
        }
    }
    val q = Array(terms) { FloatArray(sampleCount) }
    val r = Array(terms) { FloatArray(terms) }
    // Gram-Schmidt: each q row starts as its basis row. The projection onto every earlier q is
    // removed, with each dot taken against the partly reduced row, and the row is then normalised.
    for (j in 0 until terms) {
        val qRow = q[j]
        basis[j].copyInto(qRow, 0, 0, sampleCount)
        for (k in 0 until j) {
            val previous = q[k]
            val projection = dot(qRow, previous)
            for (h in 0 until sampleCount) {
                qRow[h] -= previous[h] * projection
            }
        }
        var norm = sqrt(dot(qRow, qRow))
        // The norm is floored at 1e-6 so that dependent columns, such as all x equal, do not cause
        // a division by zero. The fit then still completes.
        if (norm < 1e-06f) {
            norm = 1e-06f
        }
        val inverse = 1.0f / norm
        for (h in 0 until sampleCount) {
            qRow[h] *= inverse
        }
        val rRow = r[j]
        for (h in 0 until terms) {
            // r is upper triangular: entries left of the diagonal are 0, and r[j][h] = q_j ·
            // basis_h for h ≥ j, so the basis equals Qᵀ applied through R.
            rRow[h] = if (h < j) 0.0f else dot(qRow, basis[h])
        }
    }
    // Back substitution
    for (j in degree downTo 0) {
        // Solves R·c = Qᵀ·y from the highest power down. Each step subtracts the terms for
        // already-known higher coefficients. For example, x = 0,1,2 and y = 1,3,5 give
        // coefficients of about 1, 2 and 0.
        var sum = dot(q[j], y)
        val rRow = r[j]
        val next = j + 1
        if (next <= degree) {
            var k = degree
            while (true) {
                sum -= rRow[k] * coefficients[k]
                if (k == next) {
                    break
                }
                k--
            }
        }
        // coefficients needs at least degree + 1 entries. Entries above the chosen degree are left
        // as they were.
        coefficients[j] = sum / rRow[j]
    }
}

/**
 * A null bundle writes nothing at all, not even a header, so readers see the field as absent.
 * Otherwise the bundle is framed by zza and zzb.
 */
fun writeBundle(
    parcel: Parcel,
    id: Int,
    bundle: Bundle?
) {
    if (bundle == null) {
        return
    }
    val start = zza(parcel, id)
    parcel.writeBundle(bundle)
    zzb(parcel, start)
}

/**
 * A null binder is skipped entirely. Otherwise the strong binder is written inside an
 * id-and-length frame.
 */
fun writeIBinder(
    parcel: Parcel,
    id: Int,
    binder: IBinder?
) {
    if (binder == null) {
        return
    }
    val start = zza(parcel, id)
    parcel.writeStrongBinder(binder)
    zzb(parcel, start)
}

/**
 * Skips null. Otherwise the object writes itself with the given flags inside a length-prefixed
 * frame.
 */
fun writeParcelable(
    parcel: Parcel,
    id: Int,
    parcelable: Parcelable?,
    flags: Int
) {
    if (parcelable == null) {
        return
    }
    val start = zza(parcel, id)
    parcelable.writeToParcel(parcel, flags)
    zzb(parcel, start)
}

/**
 * Skips null. An empty string is still written, because only null is tested.
 */
fun writeString(
    parcel: Parcel,
    id: Int,
    value: String?
) {
    if (value == null) {
        return
    }
    val start = zza(parcel, id)
    parcel.writeString(value)
    zzb(parcel, start)
}

/**
 * Skips a null array. Otherwise the body is the element count followed by one record per element.
 * A null element is a lone 0. A present element gets an int slot, filled first with 1 and
 * overwritten by the byte length once writeToParcel finishes, then the data. For example, an
 * element writing 12 bytes leaves 12 in its slot.
 */
fun writeTypedArray(
    parcel: Parcel,
    id: Int,
    parcelables: Array<Parcelable?>?,
    flags: Int
) {
    if (parcelables == null) {
        return
    }
    val start = zza(parcel, id)
    val length = parcelables.size
    parcel.writeInt(length)
    for (i in 0 until length) {
        val parcelable = parcelables[i]
        if (parcelable == null) {
            parcel.writeInt(0)
        } else {
            val sizePosition = parcel.dataPosition()
            parcel.writeInt(1)
            val dataStart = parcel.dataPosition()
            parcelable.writeToParcel(parcel, flags)
            val dataEnd = parcel.dataPosition()
            parcel.setDataPosition(sizePosition)
            parcel.writeInt(dataEnd - dataStart)
            parcel.setDataPosition(dataEnd)
        }
    }
    zzb(parcel, start)
}

/**
 * Same record layout as writeTypedArray, but every element is written with flags 0. An element
 * that is not Parcelable makes the cast throw a ClassCastException.
 */
fun writeTypedList(
    parcel: Parcel,
    id: Int,
    list: List<*>?
) {
    if (list == null) {
        return
    }
    val start = zza(parcel, id)
    val size = list.size
    parcel.writeInt(size)
    for (i in 0 until size) {
        val parcelable = list[i] as Parcelable?
        if (parcelable == null) {
            parcel.writeInt(0)
        } else {
            val sizePosition = parcel.dataPosition()
            parcel.writeInt(1)
            val dataStart = parcel.dataPosition()
            parcelable.writeToParcel(parcel, 0)
            val dataEnd = parcel.dataPosition()
            parcel.setDataPosition(sizePosition)
            parcel.writeInt(dataEnd - dataStart)
            parcel.setDataPosition(dataEnd)
        }
    }
    zzb(parcel, start)
}

// Writes a field header with a length placeholder and returns where the field data starts.
fun zza(parcel: Parcel, id: Int): Int {
    // ORing with -65536 sets all upper 16 bits, which marks the length as being in the following
    // int. The id must fit in the low 16 bits. For example, id 3 gives 0xFFFF0003 followed by a
    // zero placeholder.
    parcel.writeInt(id or -65536)
    parcel.writeInt(0)
    // The returned position is just after the placeholder and is what zzb expects.
    return parcel.dataPosition()
}

// Fills in the length placeholder written by zza.
fun zzb(parcel: Parcel, start: Int) {
    // The placeholder sits 4 bytes before start. For example, start 108 and end 140 write 32 at
    // position 104, then restore the position to 140 so writing continues after the data.
    val end = parcel.dataPosition()
    parcel.setDataPosition(start - 4)
    parcel.writeInt(end - start)
    parcel.setDataPosition(end)
}

// Writes a header with the size packed into the upper 16 bits.
fun zzc(parcel: Parcel, id: Int, size: Int) {
    // Packs the id into the low 16 bits and the size into the high 16 bits. For example, id 2 and
    // size 4 give 0x00040002. Sizes up to 0xFFFE keep the high half different from the all-ones
    // marker zza writes.
    parcel.writeInt(id or (size shl 16))
}
