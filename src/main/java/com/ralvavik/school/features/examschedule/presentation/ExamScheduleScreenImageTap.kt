package com.ralvavik.school.features.examschedule.presentation

import androidx.compose.runtime.MutableState
import com.ralvavik.school.features.examschedule.domain.model.ExamSchedule

// Opens the fullscreen image only when the item has a resolvable image URL.
public class ExamScheduleScreenImageTap(
  public val item: ExamSchedule,
  public val fullscreenUrlDelegate: MutableState<String?>,
  public val classId: Int,
) : () -> Unit {
  public override operator fun invoke() {
    // classId 0 resolves with imgUrl, any other with sImgUrl; a null result leaves the current URL
    // unchanged.
    when (this.classId) {
      0 -> imgUrl(item.imageUrl)?.let { fullscreenUrlDelegate.value = it }
      else -> sImgUrl(item.imageUrl)?.let { fullscreenUrlDelegate.value = it }
    }
  }
}
