/*
 * Turns an untyped result value into a model call, with classId choosing how the value is read.
 */
package com.ralvavik.school.features.phonereceipts.presentation

import android.app.Activity
import androidx.activity.result.ActivityResult

internal class PhoneReceiptsCallback(
    private val model: PhoneReceiptsViewModel,
    private val classId: Int,
) : (Any) -> Unit {
    override fun invoke(value: Any) {
        when (classId) {
            // The value must be an ActivityResult here, and only RESULT_OK triggers save, so a
            // cancelled result does nothing.
            0 -> if ((value as ActivityResult).resultCode == Activity.RESULT_OK) model.save()
            else -> model.scanned(value as String)
        }
    }
}
