/*
 * Draws the square top section of the meal detail list: an optional cover image, a dark gradient,
 * a round back button, a week badge at the top right and, at the bottom left, the meal time, a
 * headline and an item count. All values come from the constructor. A lazy list item invokes the
 * object and passes it its LazyItemScope. The headline and count come from menuItems, with the
 * meal record as fallback. The only element that reacts to input is the back button, which calls
 * onBack.
 */
package com.ralvavik.school.features.meal.presentation

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.ralvavik.school.features.meal.domain.model.MealSchedule
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.ExtendedColors

// ─── Hero header section ─────────────────────────────────────────────────────

class MealDetailHeroContent(private val deep: Color, private val imageUrl: String?, private val ctx: Context, private val meal: MealSchedule, private val ext: ExtendedColors, private val onBack: () -> Unit, private val menuItems: ArrayList<String>, private val icon: ImageVector) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // Square box (aspectRatio 1f) filled with deep at 25% alpha, which is all that shows when
        // imageUrl is null or before the image has loaded.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1f)
                .background(deep.copy(alpha = 0.25f)),
            contentAlignment = Alignment.TopStart
        ) {
            // Cover image
            if (imageUrl != null) {
                // Loaded with Coil, fading in and cropped to fill the square; meal.menu serves as
                // its accessibility description.
                AsyncImage(
                    model = ImageRequest.Builder(ctx).data(imageUrl).crossfade(true).build(),
                    contentDescription = meal.menu,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
            }
            // Scrim over the image: 55% black at the top fading out by a quarter of the height,
            // clear until 70%, then darkening to 85% black at the bottom, so the white button and
            // texts stay readable on bright pictures.
            Box(modifier = Modifier.fillMaxSize().background(Brush.verticalGradient(*arrayOf(0f to Color.Black.copy(alpha = 0.55f), 0.25f to Color.Transparent, 0.7f to Color.Transparent, 1f to Color.Black.copy(alpha = 0.85f)))))
            // Back button
            Box(modifier = Modifier.padding(start = 18.dp, top = 46.dp)) {
                // A 44 dp translucent circle with a thin white rim; the whole circle is the tap
                // target for onBack.
                Box(
                    modifier = Modifier
                        .size(44.dp)
                        .background(color = Color.Black.copy(alpha = 0.45f), shape = CircleShape)
                        .border(width = 0.8.dp, color = Color.White.copy(alpha = 0.2f), shape = CircleShape)
                        .clickable { onBack() },
                    contentAlignment = Alignment.Center
                ) {
                    Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null, modifier = Modifier.size(20.dp), tint = Color.White)
                }
            }
            // Week badge top right
            Row(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = 46.dp, end = 18.dp)
                    .clip(RoundedCornerShape(10.dp))
                    .background(ext.gold.copy(alpha = 0.92f))
                    .padding(horizontal = 12.dp, vertical = 7.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(imageVector = Icons.Filled.CalendarMonth, contentDescription = null, modifier = Modifier.size(13.dp), tint = Color.Black)
                Spacer(modifier = Modifier.width(5.dp))
                // The week number is filled into the localized week pattern, drawn in black on the
                // nearly opaque gold badge.
                Text(text = tr("meal_schedule.week_n", "WEEK %d", meal.weekNumber), color = Color.Black, fontSize = 10.sp, fontWeight = FontWeight.Black, letterSpacing = 1.2.sp)
            }
            Column(modifier = Modifier.align(Alignment.BottomStart).fillMaxWidth().padding(20.dp)) {
                // Time badge
                Row(
                    modifier = Modifier
                        .clip(RoundedCornerShape(10.dp))
                        .background(Color.Black.copy(alpha = 0.6f))
                        .padding(horizontal = 10.dp, vertical = 6.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The meal icon is tinted with deep, the same colour that tints the empty
                    // background.
                    Icon(imageVector = icon, contentDescription = null, modifier = Modifier.size(14.dp), tint = deep)
                    Spacer(modifier = Modifier.width(6.dp))
                    // uppercase() uses locale-invariant rules, so the time label is capitalised
                    // the same way in every device language.
                    Text(text = meal.mealTime.uppercase(), color = Color.White, fontSize = 10.sp, fontWeight = FontWeight.Black, letterSpacing = 2.sp)
                }
                Spacer(modifier = Modifier.height(10.dp))
                // Headline falls back in three steps: the first menu item if the list is non-empty
                // and that item is not blank, else meal.menu if not blank, else mealTime. For
                // example, menuItems ["", "Rice"] with a blank menu shows the meal time.
                val headline = menuItems.firstOrNull()?.ifBlank { null } ?: meal.menu.ifBlank { meal.mealTime }
                Text(
                    text = headline,
                    color = Color.White,
                    fontSize = 22.sp,
                    fontWeight = FontWeight.Black,
                    letterSpacing = (-0.3).sp,
                    lineHeight = 26.sp
                )
                // The count line appears only for two or more items. With three items, 3 is
                // formatted into the items_count pattern; a single item is already shown as the
                // headline.
                if (menuItems.size > 1) {
                    Spacer(modifier = Modifier.height(4.dp))
                    Text(
                        text = tr("meal_schedule.items_count", "%d items", menuItems.size),
                        color = Color.White.copy(alpha = 0.85f),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.SemiBold,
                        letterSpacing = 0.3.sp
                    )
                }
            }
        }
    }
}
