package com.ralvavik.school.features.directmessage.data.repository

import com.ralvavik.school.features.directmessage.domain.model.DmStatus
import com.ralvavik.school.session.ActiveAccount

private class SettlePendingAction(
    private val repository: DirectMessageRepository,
    private val pendingId: Int,
) {

    /**
     * Marks the locally-inserted pending row as failed unless
     * [ActiveAccount] reports its sender as another user.
     */
    suspend operator fun invoke() {
        val dao = repository.dao
        val pending = dao.getById(pendingId)
        // Only a row whose sender isOther rejects is marked failed; a missing row passes null to
        // isOther.
        if (!ActiveAccount.isOther(pending?.senderUserId)) {
            dao.updateStatus(pendingId, DmStatus.FAILED.asString)
        }
    }
}
