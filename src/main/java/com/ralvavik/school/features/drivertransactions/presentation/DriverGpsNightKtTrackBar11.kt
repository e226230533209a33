/*
 * Builds the content of a BoxWithConstraints track bar. It draws a full-size Canvas whose draw
 * block and graphics layer are remembered and rebuilt only when their inputs change. It then
 * places a 22 dp circular marker by the bus position and labels it by card status. xOf turns a
 * minute count into an x offset across a DrawScope's width in the same proportion.
 */
package com.ralvavik.school.features.drivertransactions.presentation

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralvavik.school.features.chatcommon.presentation.ZoomableImageKtExternalSyntheticLambda3
import com.ralvavik.school.features.drivertransactions.domain.CardStatus
import com.ralvavik.school.features.drivertransactions.domain.Track
import com.ralvavik.school.navigation.NotificationRouterKtExternalSyntheticLambda0

internal class DriverGpsNightKtTrackBar11(
  private val rtl: Boolean,
  private val track: Track,
  private val colors: GpsColors,
  private val background: Color,
  private val status: CardStatus,
) : Function3<BoxWithConstraintsScope, Composer, Int, Unit> {
  @Suppress("UNCHECKED_CAST")
  override operator fun invoke(
    scope: BoxWithConstraintsScope,
    composer: Composer,
    changed: Int,
  ) {
    var dirty = changed
    // When the caller gave no information about scope (bits 1 and 2 clear), the composer is asked:
    // 4 marks it changed, 2 marks it the same.
    if ((changed and 6) == 0) {
      dirty = changed or (if (composer.changed(scope)) 4 else 2)
    }
    // Skips only when bit 0 is clear, bits 1 (scope unchanged) and 4 are set, and the composer
    // allows it; for example, dirty 18 can skip but 20 cannot.
    if ((dirty and 0x13) == 18 && composer.skipping) {
      composer.skipToGroupEnd()
    } else {
      val maxWidth = scope.maxWidth
      val fill = Modifier.fillMaxSize()
      composer.startReplaceGroup(1575264540)
      // The layer block depends only on rtl, so it is rebuilt just when rtl changes.
      val rtlChanged = composer.changed(rtl)
      var layerBlock = composer.rememberedValue()
      if (rtlChanged || layerBlock == Composer.Empty) {
        layerBlock = NotificationRouterKtExternalSyntheticLambda0(8, rtl)
        composer.updateRememberedValue(layerBlock)
      }
      val layer = layerBlock as GraphicsLayerScope.() -> Unit
      composer.endReplaceGroup()
      val modifier = fill.graphicsLayer(layer)
      composer.startReplaceGroup(1575266632)
      // track is compared by instance, not equality, and background by its packed value, so a new
      // Track object with equal contents still rebuilds the draw block.
      val invalid = composer.changedInstance(track) or composer.changed(colors) or
          composer.changed(background.value.toLong())
      var drawBlock = composer.rememberedValue()
      if (invalid || drawBlock == Composer.Empty) {
        drawBlock = ZoomableImageKtExternalSyntheticLambda3(colors, track, background)
        composer.updateRememberedValue(drawBlock)
      }
      val onDraw = drawBlock as DrawScope.() -> Unit
      composer.endReplaceGroup()
      Canvas(modifier, onDraw, composer, 0)
      // Bus marker position along the bar, kept inside the visible width.
      val busX = track.busAt.toFloat() / track.windowMin * maxWidth
      val markerModifier = Modifier
          .offset(x = busX.coerceIn(0.03f * maxWidth, maxWidth) - 11.dp)
          .size(22.dp)
      val shape = CircleShape
      // The outer clip filled with Card, a 2 dp padding and an inner clip filled with background
      // give a 2 dp Card-coloured ring around a background-coloured disc.
      val boxModifier = markerModifier.clip(shape)
          .background(colors.Card, RectangleShape)
          .padding(2.dp)
          .clip(shape)
          .background(background, RectangleShape)
      val policy = maybeCachedBoxMeasurePolicy(Alignment.Center, false)
      val keyHash = composer.compoundKeyHash
      val localMap = composer.currentCompositionLocalMap
      val materialized = composer.materializeModifier(boxModifier)
      val factory = ComposeUiNode.Constructor
      composer.startReusableNode()
      if (composer.inserting) {
        composer.createNode(factory)
      } else {
        composer.useNode()
      }
      Updater<ComposeUiNode>(composer).set(policy, ComposeUiNode.SetMeasurePolicy)
      Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
      if (composer.inserting || composer.rememberedValue() != keyHash) {
        composer.updateRememberedValue(keyHash)
        composer.apply(keyHash, ComposeUiNode.SetCompositeKeyHash)
      }
      Updater<ComposeUiNode>(composer).set(materialized, ComposeUiNode.SetModifier)
      // The glyph depends on CardStatus ordinals, so reordering that enum changes which statuses
      // show "!" (ordinal 2) or the ordinal 3 symbol; every other ordinal shares one default
      // symbol.
      val glyph = when (status.ordinal) {
        2 -> "!"
        3 -> "\ud83c\udfc1"
        else -> "\ud83d\ude8c"
      }
      Text(glyph, null, Color.White, 10.sp, null, FontWeight.Bold, null, 0L, null, TextAlign.Center,
          0L, 0, false, 1, 0, null, null, composer, 200064, 3072, 122322)
      composer.endNode()
    }
  }

  companion object {
    /**
     * With a width of 600 px, min 15 and windowMin 60 this returns 150 px; unlike the marker math,
     * it applies no clamping.
     */
    @JvmStatic
    fun xOf(
      scope: DrawScope,
      track: Track,
      min: Int,
    ): Float = scope.size.width * min / track.windowMin
  }
}
