/*
 * Gathers the local file references the DAO holds under each of the app's send directories into
 * one list.
 */
package com.ralvavik.school.features.directmessage.data.repository

import com.ralvavik.school.core.media.MediaStorage

internal class LocalFileRefsLookup(
    private val repository: DirectMessageRepository
) {
    suspend operator fun invoke(): List<String> {
        val list = ArrayList<String>()
        for (it in MediaStorage.sendDirs(repository.appContext)) {
            list.addAll(repository.dao.localFileRefs(it.absolutePath))
        }
        // The DAO is queried once per directory, so a reference found under more than one
        // directory is returned only once.
        return list.distinct()
    }
}
