package com.ralvavik.school.features.switchuser.presentation

import com.ralvavik.school.features.auth.domain.model.User

/**
 * Default content type of the user items: always `null`.
 */
internal object SwitchUserItemsDefaultContentType : (User) -> Any? {
    /**
     * Returning null for every user gives all rows one shared content type.
     */
    override fun invoke(item: User): Any? = null
}
