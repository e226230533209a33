package com.ralvavik.school.features.classpoints.presentation

import com.ralvavik.school.features.classchat.presentation.ClassChatRoomViewModel

/**
 * إجراءات شاشة نقاط الصف كمراجعَ ثابتةٍ لدوالّ نموذج العرض.
 */
internal class ClassPointsScreenActions(private val vm: ClassPointsViewModel) {
    /**
     * Each property is a bound reference created once per instance, so every read returns the same
     * function object, and every call goes to the view model passed to the constructor.
     */
    val onDismissMessage: () -> Unit = vm::dismissMessage
    // تبديل وضع التحديد مع تفريغ الطلاب المختارين.
    val onToggleSelectMode: () -> Unit = vm::toggleSelectMode
    val onRandom: () -> Unit = vm::random
    val onUndo: () -> Unit = vm::undo
    // منح النقاط للطلاب المختارين فقط.
    val onGive: () -> Unit = vm::openGive
    val onSelectAll: () -> Unit = vm::selectAll
    val onRetryBoard: () -> Unit = vm::loadBoard
    val onReload: () -> Unit = vm::load
    val onRefreshClasses: () -> Unit = vm::refreshClasses
    val onGiveAll: () -> Unit = vm::giveAll
    // الرجوع من صفوف معلّمٍ واحدٍ إلى قائمة المعلّمين.
    val onBackToTeachers: () -> Unit = vm::clearTeacher
    val onCloseTeachers: () -> Unit = vm::closeTeachers
    val onRetryTeachers: () -> Unit = vm::loadTeachers
    val onRetryTeacher: () -> Unit = vm::loadTeacher
    val onPickClassForTeacher: () -> Unit = vm::pickClassForTeacher
    val onCloseSheet: () -> Unit = vm::closeSheet
    /**
     * This undoes a wallet redemption through undoRedeem, which is a separate method from the
     * board's undo on onUndo.
     */
    val onUndoWalletRedeem: () -> Unit = vm::undoRedeem
    val onRetryWallet: () -> Unit = vm::loadRewards
    val onCloseWallet: () -> Unit = vm::closeRewards
}

/**
 * إجراءات شاشة نقاطي كمراجعَ ثابتةٍ لدوالّ نموذج العرض.
 */
internal class MyPointsScreenActions(private val vm: MyPointsViewModel) {
    /**
     * These references are also created once, so each read returns the same object.
     */
    val onRefresh: () -> Unit = vm::refresh
    val onOpenCustomizing: () -> Unit = vm::openCustomizing
    val onRetrySubjects: () -> Unit = vm::loadSubjects
    val onRetryPeriod: () -> Unit = vm::loadPeriodItems
    val onRandomizeAvatar: () -> Unit = vm::randomizeAvatar
    val onRetryAvatarOptions: () -> Unit = vm::loadAvatarOptions
    val onSaveAvatar: () -> Unit = vm::saveAvatar
    // لا يُغلق التخصيص أثناء الحفظ.
    val onCloseCustomizing: () -> Unit = vm::closeCustomizing
}

/**
 * إجراءات غرفة محادثة الصف كمراجعَ ثابتةٍ لدوالّ نموذج العرض.
 */
internal class ClassChatRoomActions(private val vm: ClassChatRoomViewModel) {
    /**
     * These references are also created once and keep calling the view model they were bound to.
     */
    val onCloseScheduledList: () -> Unit = vm::closeScheduledList
    val onDiscardVoicePreview: () -> Unit = vm::discardVoicePreview
    val onCloseChatSettings: () -> Unit = vm::closeChatSettings
}
