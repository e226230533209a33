/*
 * Shows one text button whose label depends on classId: 0 shows the pr_over_goto text and any
 * other value shows pr_over_dismiss.
 */
package com.ralvavik.school.features.phonereceipts.presentation

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ralvavik.school.R

/** Text buttons of the phone receipts screen; [classId] picks which one is shown. */
@Composable
internal fun PhoneReceiptsButtonContent(
    viewModel: PhoneReceiptsViewModel,
    classId: Int,
) {
    // Both branches call dismissOverRemaining on click, one through a lambda and one through a
    // function reference, so only the label differs.
    when (classId) {
        0 -> {
            val local = { viewModel.dismissOverRemaining() }
            TextButton(onClick = local) {
                Text(stringResource(R.string.pr_over_goto))
            }
        }

        else -> {
            val local = viewModel::dismissOverRemaining
            TextButton(onClick = local) {
                Text(stringResource(R.string.pr_over_dismiss))
            }
        }
    }
}
