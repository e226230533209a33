/*
 * Keeps each fixed piece of composable content in a JvmField of one object, so callers reuse the
 * same lambda instance instead of building a new one on every recomposition. LazyItemScope lambdas
 * serve as list item content, RowScope lambdas as button content, and the one without a receiver
 * as a title slot.
 */
package com.ralvavik.school.features.mentorreports.presentation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralvavik.school.localization.tr

/** Shared composable lambdas of the mentor reports screen: list placeholders, button labels and the date picker title. */
internal object ComposableSingletons {
  /**
   * Same content as lambda_4 and lambda_5, but each field is a distinct instance.
   */
  @JvmField val lambda_1: @Composable LazyItemScope.() -> Unit = {
      Loading()
  }

  @JvmField val lambda_2: @Composable LazyItemScope.() -> Unit = {
      Empty(tr("mreports.no_classes", "No class groups"), tr(
              "mreports.no_classes_body",
              "Class mentors see the reports of their class groups here."))
  }

  /**
   * The empty second argument leaves this placeholder without body text, as in lambda_6.
   */
  @JvmField val lambda_3: @Composable LazyItemScope.() -> Unit = {
      Empty(tr("mreports.no_reports_student",
              "No report about this student in these dates"), "")
  }

  @JvmField val lambda_4: @Composable LazyItemScope.() -> Unit = {
      Loading()
  }

  @JvmField val lambda_5: @Composable LazyItemScope.() -> Unit = {
      Loading()
  }

  @JvmField val lambda_6: @Composable LazyItemScope.() -> Unit = {
      Empty(tr("staffatt.nobody", "Nobody here."), "")
  }

  @JvmField val lambda_7: @Composable RowScope.() -> Unit = {
      Text(text = tr("common.ok", "OK"))
  }

  @JvmField val lambda_8: @Composable RowScope.() -> Unit = {
      Text(text = tr("wr.review.this_period", "This period"))
  }

  @JvmField val lambda_9: @Composable RowScope.() -> Unit = {
      Text(text = tr("common.cancel", "Cancel"))
  }

  /**
   * Has no receiver, so it fits a slot that takes a plain composable; its padding is fixed in dp.
   */
  @JvmField val lambda_10: @Composable () -> Unit = {
      Text(text = tr("wr.review.pick_dates", "Pick the dates"), modifier =
              Modifier.padding(start = 24.dp, top = 16.dp))
  }

  /**
   * Repeats lambda_7, just as lambda_12 repeats lambda_9, yet each stays a separate field.
   */
  @JvmField val lambda_11: @Composable RowScope.() -> Unit = {
      Text(text = tr("common.ok", "OK"))
  }

  @JvmField val lambda_12: @Composable RowScope.() -> Unit = {
      Text(text = tr("common.cancel", "Cancel"))
  }
}
