/*
 * Shared Compose building blocks for the weekly report screens: a full-screen themed backdrop, a
 * top bar with back and refresh actions, and placeholder blocks for the loading, error and empty
 * states. ThemedBackground draws an animated glow pattern when the extended theme is dark and a
 * static vertical gradient otherwise. WrTopBar is built from GlassIconButton. ShimmerCard,
 * WrErrorBlock and WrEmptyBlock fill the content area while data is loading, has failed or is
 * empty. Colours come from MaterialTheme.colorScheme and MaterialTheme.extended, plus the fixed
 * status colours declared below. The only state is the infinite transitions in ThemedBackground
 * and ShimmerCard; callers drive everything else through parameters.
 */
package com.ralvavik.school.features.weeklyreport.presentation

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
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
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.rounded.AutoAwesome
import androidx.compose.material.icons.rounded.CloudOff
import androidx.compose.material.icons.rounded.ErrorOutline
import androidx.compose.material.icons.rounded.Inbox
import androidx.compose.material.icons.rounded.Person
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralvavik.school.features.studentattendance.presentation.Quad
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.extended
import kotlin.math.cos
import kotlin.math.sin

/**
 * Fixed status colours that ignore the theme; WarningC and DangerC tint the icons and halos in
 * WrErrorBlock.
 */
val SuccessC = Color(0xFF22C55E)
val WarningC = Color(0xFFF59E0B)
val DangerC  = Color(0xFFEF4444)
val InfoC    = Color(0xFF3B82F6)

// ============================================================================
// Background
// ============================================================================

@Composable
fun ThemedBackground() {
    // Fills its whole parent and has no content slot, so screen content must be a sibling drawn
    // after it in the same parent.
    val ext = MaterialTheme.extended
    val scheme = MaterialTheme.colorScheme

    // The infinite transition exists only in the dark branch, so the light theme runs no
    // animation, and switching to light disposes the transition.
    if (ext.isDark) {
        val transition = rememberInfiniteTransition(label = "wr_aurora")
        // The target 6.2831855f is 2π as a Float, so phase sweeps one full turn every 18 s.
        // cos(phase) and sin(phase) end where they start, so a1, a2 and a3 restart without a jump.
        val phase by transition.animateFloat(
            initialValue = 0f,
            targetValue = 6.2831855f,
            animationSpec = infiniteRepeatable(
                animation = tween(18_000, easing = LinearEasing),
                repeatMode = RepeatMode.Restart,
            ),
            label = "phase",
        )

        // These colours are read at composition and captured by the draw lambda. phase is read
        // inside drawBehind, so each animation frame only redraws rather than recomposing.
        val base = scheme.background
        val c1 = scheme.primary
        val c2 = scheme.secondary
        val c3 = scheme.tertiary

        Box(
            modifier = Modifier
                .fillMaxSize()
                .drawBehind {
                    val w = size.width
                    val h = size.height

                    // Each anchor circles a fixed point given as a fraction of the box. a1 moves
                    // between 0.12w and 0.32w across and between 0.12h and 0.24h down. At phase 0,
                    // a1 sits at (0.32w, 0.18h), a2 at (0.82w, 0.38h), and a3, shifted by 1.2
                    // radians, near (0.565w, 0.85h).
                    val a1 = Offset(
                        x = (0.22f + cos(phase) * 0.10f) * w,
                        y = (0.18f + sin(phase) * 0.06f) * h,
                    )
                    val a2 = Offset(
                        x = (0.82f + sin(phase) * 0.10f) * w,
                        y = (0.30f + cos(phase) * 0.08f) * h,
                    )
                    val a3 = Offset(
                        x = (0.50f + cos(phase + 1.2f) * 0.18f) * w,
                        y = (0.85f + sin(phase) * 0.05f) * h,
                    )

                    // Order matters: the opaque base goes first and each translucent radial glow
                    // blends over it. Drawing the base later would hide every glow.
                    drawRect(brush = SolidColor(base))
                    // Each glow fades from its alpha (0.42 here) at the centre to transparent at
                    // the radius. Radii scale with width only, so on a box much taller than wide
                    // the glows fade out before the far edges.
                    drawRect(
                        brush = Brush.radialGradient(
                            colors = listOf(c1.copy(alpha = 0.42f), Color.Transparent),
                            center = a1,
                            radius = w * 0.85f,
                        ),
                    )
                    drawRect(
                        brush = Brush.radialGradient(
                            colors = listOf(c2.copy(alpha = 0.30f), Color.Transparent),
                            center = a2,
                            radius = w * 0.95f,
                        ),
                    )
                    drawRect(
                        brush = Brush.radialGradient(
                            colors = listOf(c3.copy(alpha = 0.30f), Color.Transparent),
                            center = a3,
                            radius = w * 0.80f,
                        ),
                    )
                    // Drawn last so it also shades the glows: black at 0x55 and 0x66 alpha (about
                    // 33% and 40%) darkens the top and bottom and leaves the middle clear.
                    drawRect(
                        brush = Brush.verticalGradient(
                            colors = listOf(
                                Color(0x55000000),
                                Color(0x00000000),
                                Color(0x66000000),
                            ),
                        ),
                    )
                },
        )
    } else {
        // Light theme: a static background–surface–background vertical gradient with no animation.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        colors = listOf(scheme.background, scheme.surface, scheme.background),
                    ),
                ),
        )
    }
}

// ============================================================================
// Top bar
// ============================================================================

@Composable
fun WrTopBar(
    title: String,
    subtitle: String,
    visible: Boolean,
    onBack: () -> Unit,
    onRefresh: () -> Unit,
) {
    // Row order is back button, a title column that takes all leftover width through weight(1f),
    // an optional spinner, then the refresh button. Both texts are limited to one line, so long
    // text cannot wrap and push the buttons.
    val ext = MaterialTheme.extended
    val scheme = MaterialTheme.colorScheme
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        GlassIconButton(icon = Icons.AutoMirrored.Rounded.ArrowBack, onClick = onBack)
        Spacer(Modifier.width(10.dp))
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = title,
                color = ext.inkStrong,
                fontSize = 19.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = (-0.4).sp,
                maxLines = 1,
            )
            Text(text = subtitle, color = ext.inkHint, fontSize = 12.sp, maxLines = 1)
        }
        // visible only toggles the 16 dp spinner and its trailing 8 dp gap, fading them in and
        // out. Once hidden they take no width and the title column widens.
        AnimatedVisibility(visible = visible, enter = fadeIn(), exit = fadeOut()) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                CircularProgressIndicator(
                    modifier = Modifier.size(16.dp),
                    color = scheme.primary,
                    strokeWidth = 2.dp,
                )
                Spacer(Modifier.width(8.dp))
            }
        }
        // The refresh action uses the AutoAwesome icon. Neither icon button sets a content
        // description.
        GlassIconButton(icon = Icons.Rounded.AutoAwesome, onClick = onRefresh)
    }
}

/**
 * A circular 40 dp tap target with an 18 dp icon. Clip comes before background and clickable, so
 * both the fill and the press ripple are cut to the circle. The border uses its own CircleShape
 * and is drawn on top.
 */
@Composable
fun GlassIconButton(icon: ImageVector, onClick: () -> Unit) {
    val ext = MaterialTheme.extended
    Box(
        modifier = Modifier
            .size(40.dp)
            .clip(CircleShape)
            .background(ext.glassFill)
            .border(1.dp, ext.glassBorder, CircleShape)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Icon(imageVector = icon, contentDescription = null, modifier = Modifier.size(18.dp), tint = ext.inkStrong)
    }
}

// ============================================================================
// Shimmer / Empty / Error primitives
// ============================================================================

@Composable
fun ShimmerCard(height: Dp, modifier: Modifier = Modifier) {
    val ext = MaterialTheme.extended
    val transition = rememberInfiniteTransition(label = "wr_shimmer")
    // progress runs from 0 to 1 every 1.4 s and restarts, sliding a 400 px band whose start goes
    // from x −200 to 600 and whose end goes from 200 to 1000. The cardElevated highlight sits
    // mid-band, travelling from x 0 to 800 px; outside the band the gradient clamps to glassFill.
    val progress by transition.animateFloat(
        initialValue = 0f, targetValue = 1f,
        animationSpec = infiniteRepeatable(tween(1400, easing = LinearEasing), RepeatMode.Restart),
        label = "p",
    )
    val brush = Brush.linearGradient(
        colors = listOf(ext.glassFill, ext.cardElevated, ext.glassFill),
        start = Offset(-200f + 800f * progress, 0f),
        end = Offset(200f + 800f * progress, 0f),
    )
    // The caller's modifier is applied first, then width, the height parameter, clip, fill and
    // border. Clip and border share the 20 dp rounded shape so their edges line up.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(height)
            .clip(RoundedCornerShape(20.dp))
            .background(brush)
            .border(1.dp, ext.glassBorder, RoundedCornerShape(20.dp)),
    )
}

/**
 * Maps each error code to an icon, tint, title and body, then shows them centred above a button
 * that calls onRetry. The when has no else branch, so it compiles only while it covers every
 * WrErrorCode case; a new code needs a new branch here. NO_INTERNET is tinted WarningC and the
 * others DangerC.
 */
@Composable
fun WrErrorBlock(code: WrErrorCode, onRetry: () -> Unit) {
    val ext = MaterialTheme.extended
    val scheme = MaterialTheme.colorScheme
    // Destructuring takes the four values in order as icon, tint, title and body, so every Quad
    // must pass its arguments in that order.
    val (icon, tint, title, body) = when (code) {
        WrErrorCode.NO_INTERNET -> Quad(Icons.Rounded.CloudOff, WarningC, tr("weeklyreport.no_internet_title", "No internet"), tr("weeklyreport.no_internet_body", "Check your connection and try again."))
        WrErrorCode.SERVER_ERROR -> Quad(Icons.Rounded.ErrorOutline, DangerC, tr("weeklyreport.server_error_title", "Server error"), tr("weeklyreport.server_error_body", "The server couldn't return your reports."))
        WrErrorCode.NO_USER -> Quad(Icons.Rounded.Person, DangerC, tr("weeklyreport.no_user_title", "Not signed in"), tr("weeklyreport.no_user_body", "Sign in to view your reports."))
        WrErrorCode.UNKNOWN -> Quad(Icons.Rounded.ErrorOutline, DangerC, tr("weeklyreport.unknown_error_title", "Something went wrong"), tr("weeklyreport.unknown_error_body", "Please try again."))
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 32.dp, vertical = 60.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The halo is a radial gradient from the tint at 55% alpha to transparent inside an 80 dp
        // circle, with the 32 dp icon centred on it.
        Box(
            modifier = Modifier
                .size(80.dp).clip(CircleShape)
                .background(Brush.radialGradient(listOf(tint.copy(alpha = 0.55f), Color.Transparent))),
            contentAlignment = Alignment.Center,
        ) {
            Icon(imageVector = icon, contentDescription = null, modifier = Modifier.size(32.dp), tint = tint)
        }
        Spacer(Modifier.height(16.dp))
        Text(title, color = ext.inkStrong, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
        Spacer(Modifier.height(6.dp))
        Text(text = body, color = ext.inkSub, fontSize = 12.sp, textAlign = TextAlign.Center, lineHeight = 17.sp)
        Spacer(Modifier.height(16.dp))
        // Clip precedes background and clickable, so the gradient and the ripple are rounded.
        // Padding comes after clickable, so the whole padded pill responds to taps.
        Row(
            modifier = Modifier
                .clip(RoundedCornerShape(14.dp))
                .background(Brush.linearGradient(listOf(scheme.primary, scheme.secondary)))
                .clickable(onClick = onRetry)
                .padding(horizontal = 22.dp, vertical = 12.dp),
            verticalAlignment = Alignment.Top,
        ) {
            Text(tr("common.try_again", "Try again"), color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
        }
    }
}

/**
 * Uses the same centred layout and spacing as WrErrorBlock, but with a fixed Inbox icon in the
 * primary colour, caller-supplied texts and no action button.
 */
@Composable
fun WrEmptyBlock(title: String, body: String) {
    val ext = MaterialTheme.extended
    val scheme = MaterialTheme.colorScheme
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 32.dp, vertical = 60.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(
            modifier = Modifier
                .size(80.dp).clip(CircleShape)
                .background(Brush.radialGradient(listOf(scheme.primary.copy(alpha = 0.55f), Color.Transparent))),
            contentAlignment = Alignment.Center,
        ) {
            Icon(imageVector = Icons.Rounded.Inbox, contentDescription = null, modifier = Modifier.size(32.dp), tint = scheme.primary)
        }
        Spacer(Modifier.height(16.dp))
        Text(title, color = ext.inkStrong, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
        Spacer(Modifier.height(6.dp))
        Text(text = body, color = ext.inkSub, fontSize = 12.sp, textAlign = TextAlign.Center, lineHeight = 17.sp)
    }
}
