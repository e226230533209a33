/*
 * Draws one row of a lazy picker list, looked up by index, with the item's name on the left and
 * its lesson count on the right. The item whose id equals selectedId gets a soft background and a
 * bold name, and tapping anywhere on the row reports its id through onPick.
 */
package com.ralvavik.school.features.timetable.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

class PickerItemContent(
    private val items: List<PickItem>,
    private val selectedId: Int?,
    private val onPick: (Int) -> Unit,
    private val lessonsLbl: String,
) : @Composable (LazyItemScope.(Int) -> Unit) {

  @Composable
  override fun invoke(
    scope: LazyItemScope,
    index: Int,
  ) {
          // An index outside items throws, so the list must be built with exactly items.size
          // entries.
          val item = items[index]
          Row(
              modifier = Modifier.Companion
                  .fillMaxWidth()
                  .clip(RoundedCornerShape(8.dp))
                  .background(
                      if (selectedId != null && item.id == selectedId) NavySoft else Color.Companion.Transparent)
                  .clickable { onPick(item.id) }
                  .padding(horizontal = 10.dp, vertical = 11.dp),
              horizontalArrangement = Arrangement.Start,
              verticalAlignment = Alignment.Companion.CenterVertically,
          ) {
              Text(
                  item.name,
                  Modifier.Companion.weight(1f),
                  color = Ink,
                  fontSize = 15.sp,
                  fontWeight = if (selectedId != null && item.id == selectedId) FontWeight.Companion.Bold else FontWeight.Companion.Normal,
              )
              // The count and label are joined by a space, e.g. 12 and "lessons" give "12
              // lessons".
              Text("${item.lessons} $lessonsLbl", color = InkSub, fontSize = 12.sp)
          }
  }
}
