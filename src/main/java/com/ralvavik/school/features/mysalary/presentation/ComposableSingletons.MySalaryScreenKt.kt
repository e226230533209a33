/*
 * Holds fixed composable Text contents for confirming a salary, kept as fields so callers reuse
 * the same lambdas; label text comes from tr, with an English fallback for each key.
 */
@file:Suppress("unused")

package com.ralvavik.school.features.mysalary.presentation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import com.ralvavik.school.localization.tr

object `ComposableSingletons$MySalaryScreenKt` {
  @JvmField
  val lambda_1: @Composable RowScope.() -> Unit = {
    Text(
      text = "✓  " + tr("mysalary.confirm.yes", "Confirm"),
      fontWeight = FontWeight.Bold
    )
  }

  /**
   * Prefixed with a cross and drawn in bold Red to set it apart from the confirm label.
   */
  @JvmField
  val lambda_2: @Composable RowScope.() -> Unit = {
    Text(
      text = "✗  " + tr("mysalary.confirm.no", "Not correct"),
      color = Red, fontWeight = FontWeight.Bold
    )
  }

  @JvmField
  val lambda_3: @Composable RowScope.() -> Unit = {
    Text(text = tr("mysalary.confirm.send", "Send"))
  }

  /**
   * Shows only a bare symbol, with no translated text.
   */
  @JvmField
  val lambda_4: @Composable RowScope.() -> Unit = {
    Text(text = "✕")
  }

  /**
   * Has no RowScope receiver, so unlike the others it can be used outside a row.
   */
  @JvmField
  val lambda_5: @Composable () -> Unit = {
    Text(text = tr("mysalary.confirm.reason", "What is not correct?"))
  }
}
