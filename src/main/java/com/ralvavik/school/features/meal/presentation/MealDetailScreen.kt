/*
 * Renders one MealSchedule as a scrollable detail screen with a hero photo or icon, a type card
 * and a numbered menu list. MealDetailScreen works out everything up front from the meal: an
 * accent color and icon matched from words in mealTime, menu lines split out of the menu text, and
 * a full image URL. It then passes these values into the LazyColumn items. InfoCard and
 * MenuLineCard draw the shared glass-style cards from ExtendedColors, tinted with the accent
 * color. The helpers at the bottom are pure string functions.
 */
package com.ralvavik.school.features.meal.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.rounded.RestaurantMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImage
import coil.request.ImageRequest

import com.ralvavik.school.config.ApiConfig
import com.ralvavik.school.features.home.presentation.components.AuroraBackground
import com.ralvavik.school.features.meal.domain.model.MealSchedule
import com.ralvavik.school.ui.theme.ExtendedColors
import com.ralvavik.school.ui.theme.extended

// ─────────────────────────────────────────────────────────────────────────────
//  MEAL DETAIL SCREEN
//
//  • Hero on top, then an info grid, then the menu as a numbered vertical list
//  • Centered on tablets (max-width 640dp)
// ─────────────────────────────────────────────────────────────────────────────
@Composable
fun MealDetailScreen(
    meal: MealSchedule,
    onBack: () -> Unit,
) {
    // Theme extras are read once here and handed down, so the cards take them as a plain
    // parameter.
    val extended = MaterialTheme.extended
    // Only the first color of the pair is used on this screen; it tints the hero gradient, the
    // fallback icon and every menu badge.
    val mealColor = detailMealColors(meal.mealTime).first
    val icon = detailMealIcon(meal.mealTime)
    // Splits on the ASCII comma, the Arabic comma and newlines, then trims and drops empty pieces.
    // For example, "Rice, Chicken،\nSalad, " splits into "Rice", " Chicken", "", "Salad", " " and
    // ends as three items. Both item counts shown on screen come from this list.
    val menuLines = meal.menu.split(",", "،", "\n").map { it.trim() }.filter { it.isNotEmpty() }
    // Null means there is no usable path, and the hero then shows the icon instead of a photo.
    val imageUrl = detailResolveUrl(meal.imagePath)
    // ImageRequest.Builder needs an Android Context, so it is read once here in composable scope.
    val context = LocalContext.current

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
    ) {
        // Drawn before the list, so it stays behind the scrolling content.
        AuroraBackground(modifier = Modifier.fillMaxSize())

        // wrapContentWidth lets the list be narrower than the screen, widthIn caps it at 640dp,
        // and fillMaxWidth fills up to that cap. TopCenter then centers it. On a 900dp-wide screen
        // the list is 640dp wide with 130dp on each side; on a 400dp phone it takes the full
        // 400dp.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .wrapContentWidth()
                .widthIn(max = 640.dp)
                .fillMaxWidth()
                .align(Alignment.TopCenter),
            contentPadding = PaddingValues(bottom = 40.dp),
            verticalArrangement = Arrangement.spacedBy(0.dp),
        ) {
            // ── Hero: photo or illustration + floating back button ──────────
            item(key = "hero") {
                // The tinted gradient shows through while the photo loads, and behind the icon
                // when there is no photo.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(260.dp)
                        .background(
                            Brush.verticalGradient(
                                listOf(mealColor.copy(alpha = 0.35f), mealColor.copy(alpha = 0.05f))
                            )
                        )
                ) {
                    if (imageUrl != null) {
                        // Crop fills the fixed 260dp box without letterboxing, and crossfade eases
                        // the swap from gradient to photo.
                        AsyncImage(
                            model = ImageRequest.Builder(context)
                                .data(imageUrl)
                                .crossfade(true)
                                .build(),
                            contentDescription = meal.mealTime,
                            contentScale = ContentScale.Crop,
                            modifier = Modifier.fillMaxSize()
                        )
                    } else {
                        Icon(
                            icon,
                            null,
                            modifier = Modifier
                                .size(72.dp)
                                .align(Alignment.Center),
                            tint = mealColor
                        )
                    }
                    // Declared after the image, so the Box draws it on top of the photo; the glass
                    // circle keeps it readable over any picture.
                    IconButton(
                        onClick = onBack,
                        modifier = Modifier
                            .align(Alignment.TopStart)
                            .padding(16.dp)
                            .clip(CircleShape)
                            .background(extended.glassFill)
                    ) {
                        Icon(
                            Icons.AutoMirrored.Rounded.ArrowBack,
                            contentDescription = "Back",
                            tint = extended.inkStrong
                        )
                    }
                    // Title and count are pinned to the bottom-left corner, over the photo or
                    // gradient.
                    Column(
                        modifier = Modifier
                            .align(Alignment.BottomStart)
                            .padding(20.dp)
                    ) {
                        Text(
                            meal.mealTime,
                            color = extended.inkStrong,
                            fontSize = 26.sp,
                            fontWeight = FontWeight.Black
                        )
                        // Counts only the split lines, so a menu made only of separators or
                        // whitespace reads "0 items".
                        Text(
                            "${menuLines.size} items",
                            color = extended.inkStrong,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                    }
                }
            }

            // ── Info grid ───────────────────────────────────────────────────
            item(key = "infoGrid") {
                // Recomputes the same color as mealColor from the same mealTime.
                val typeColor = detailMealColors(meal.mealTime).first
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp, vertical = 16.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // The only child of the row, so weight(1f) stretches it across the full width;
                    // large picks the bigger value text.
                    InfoCard(
                        icon = detailMealIcon(meal.mealTime),
                        label = "TYPE",
                        value = meal.mealTime,
                        color = typeColor,
                        colors = extended,
                        modifier = Modifier.weight(1f),
                        large = true
                    )
                }
            }

            // ── Menu section header ─────────────────────────────────────────
            item(key = "menuLabel") {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        "MENU",
                        color = extended.inkStrong,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Bold,
                        letterSpacing = 1.8.sp,
                        modifier = Modifier.weight(1f)
                    )
                    // The label's weight(1f) pushes this count to the far end of the row.
                    Text(
                        "${menuLines.size}",
                        color = extended.inkStrong,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }

            // ── Menu items list (clean numbered rows) ───────────────────────
            item(key = "menuItems") {
                // All menu rows sit inside a single lazy item, so they are composed together
                // rather than one by one.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // menuLines is empty only when the menu is blank or all separators; the raw
                    // text is then shown as card 1.
                    if (menuLines.isEmpty()) {
                        // Fall back to the raw menu text when nothing could be split out
                        MenuLineCard(
                            index = 1,
                            text = meal.menu,
                            color = mealColor,
                            colors = extended
                        )
                    } else {
                        // forEachIndexed is zero-based, so index + 1 numbers the badges from 1.
                        menuLines.forEachIndexed { index, line ->
                            MenuLineCard(
                                index = index + 1,
                                text = line,
                                color = mealColor,
                                colors = extended
                            )
                        }
                    }
                }
            }
        }
    }
}

// ─── Info Card ───────────────────────────────────────────────────────────────

@Composable
internal fun InfoCard(
    icon: ImageVector,
    label: String,
    value: String,
    color: Color,
    colors: ExtendedColors,
    modifier: Modifier = Modifier,
    large: Boolean = false,
) {
    // Order matters. The clip comes first so both backgrounds get rounded corners. glassFill is
    // painted over the tint gradient, the border follows the same 16dp shape, and padding comes
    // last so only the content is inset.
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(16.dp))
            .background(
                Brush.linearGradient(
                    listOf(color.copy(alpha = 0.18f), color.copy(alpha = 0.04f))
                )
            )
            .background(colors.glassFill)
            .border(
                .8.dp,
                colors.glassBorder,
                RoundedCornerShape(16.dp)
            )
            .padding(horizontal = 14.dp, vertical = 12.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(
                icon,
                null,
                modifier = Modifier.size(14.dp),
                tint = color
            )
            Spacer(Modifier.width(6.dp))
            Text(
                label,
                color = color,
                fontSize = 9.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 1.8.sp
            )
        }
        Spacer(Modifier.height(6.dp))
        // large raises the size and line height from 16/18sp to 18/20sp.
        Text(
            value,
            color = colors.inkStrong,
            fontSize = if (large) 18.sp else 16.sp,
            fontWeight = FontWeight.Black,
            letterSpacing = (-0.3).sp,
            lineHeight = if (large) 20.sp else 18.sp,
        )
    }
}

// ─── Menu Line Card ──────────────────────────────────────────────────────────

@Composable
internal fun MenuLineCard(
    index: Int,
    text: String,
    color: Color,
    colors: ExtendedColors,
) {
    // Uses the same glass fill and border as InfoCard, but without the color tint, so only the
    // badge carries the meal color.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(colors.glassFill)
            .border(.8.dp, colors.glassBorder, RoundedCornerShape(14.dp))
            .padding(horizontal = 14.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A 32dp rounded badge whose gradient fades from the full color to 70% alpha; the number
        // is centered in white.
        Box(
            modifier = Modifier
                .size(32.dp)
                .clip(RoundedCornerShape(10.dp))
                .background(Brush.linearGradient(listOf(color, color.copy(alpha = 0.7f)))),
            contentAlignment = Alignment.Center
        ) {
            Text(
                "$index",
                color = Color.White,
                fontSize = 13.sp,
                fontWeight = FontWeight.Black
            )
        }
        Spacer(Modifier.width(12.dp))
        // weight(1f) gives the text the space left after the badge, so long items wrap instead of
        // pushing out of the row.
        Text(
            text,
            color = colors.inkStrong,
            fontSize = 15.sp,
            fontWeight = FontWeight.SemiBold,
            lineHeight = 20.sp,
            modifier = Modifier.weight(1f)
        )
    }
}

// ─── Helpers ─────────────────────────────────────────────────────────────────

private fun detailMealColors(mealTime: String): Pair<Color, Color> = when {
    // contains(..., true) ignores case and the first match wins. "Breakfast & Lunch" takes the
    // breakfast pair, and anything matching none of the four words gets the last pair.
    mealTime.contains("breakfast", true) -> Color(0xFFF59E0B) to Color(0xFFFDBA74)
    mealTime.contains("lunch", true) -> Color(0xFF059669) to Color(0xFF34D399)
    mealTime.contains("snack", true) -> Color(0xFF8B5CF6) to Color(0xFFA78BFA)
    mealTime.contains("dinner", true) -> Color(0xFFE11D48) to Color(0xFFFB7185)
    else -> Color(0xFF3B82F6) to Color(0xFF60A5FA)
}

/**
 * Every branch returns RestaurantMenu, so the icon is the same for any mealTime; only the colors
 * differ by meal.
 */
private fun detailMealIcon(mealTime: String): ImageVector = when {
    mealTime.contains("breakfast", true) -> Icons.Rounded.RestaurantMenu
    mealTime.contains("lunch", true) -> Icons.Rounded.RestaurantMenu
    mealTime.contains("snack", true) -> Icons.Rounded.RestaurantMenu
    mealTime.contains("dinner", true) -> Icons.Rounded.RestaurantMenu
    else -> Icons.Rounded.RestaurantMenu
}

/**
 * Keeps at most the first two colon-separated parts. "07:30:00" becomes "07:30", "7" stays "7",
 * and a blank or whitespace-only input gives "--:--".
 */
internal fun detailFormatTime(raw: String): String {
    if (raw.isBlank()) return "--:--"
    return raw.split(":").take(2).joinToString(":")
}

/**
 * Absolute http or https URLs are returned as they are, matched without regard to case. Any other
 * path is joined to ApiConfig.BASE_URL with exactly one slash between them, and backslashes become
 * slashes. For example, "uploads\meal.jpg" becomes BASE_URL + "/uploads/meal.jpg".
 */
private fun detailResolveUrl(imagePath: String?): String? {
    // Null, empty or whitespace-only paths give null, so the caller falls back to the icon.
    if (imagePath.isNullOrBlank()) return null
    return if (imagePath.startsWith("http://", ignoreCase = true) ||
        imagePath.startsWith("https://", ignoreCase = true)
    ) {
        imagePath
    } else {
        "${ApiConfig.BASE_URL.trimEnd('/')}/${imagePath.trimStart('/').replace('\\', '/')}"
    }
}
