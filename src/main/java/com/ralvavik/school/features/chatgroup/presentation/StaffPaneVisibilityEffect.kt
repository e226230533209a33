/*
 * Returns at once while hidden, so only a visible pass can call probe or load on the view model.
 */
package com.ralvavik.school.features.chatgroup.presentation

// Probes once when the pane first becomes visible, afterwards reloads if the data is older than a minute.
internal fun staffPaneVisibilityEffect(visible: Boolean, vm: StaffViewModel) {
    if (!visible) return
    val model = vm
    if (!model.probed) {
        model.probe()
    } else {
        if (System.currentTimeMillis() - model.lastLoadAt > 60L* 1000) model.load()
    }
}
