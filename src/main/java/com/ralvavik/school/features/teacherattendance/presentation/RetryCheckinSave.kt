package com.ralvavik.school.features.teacherattendance.presentation

/** A tap on the check-in result bar: a save that failed goes back to the page to be tried again. */
internal class RetryCheckinSave : (CheckinSaves.Outcome) -> Unit {
    override fun invoke(ui: CheckinSaves.Outcome) {
        if (ui.ok) return
        CheckinSaves.retry = ui.form
        CheckinSaves._shown.value = null
        CheckinSaves._retrySignal.value += 1
    }
}
