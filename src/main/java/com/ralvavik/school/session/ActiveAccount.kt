package com.ralvavik.school.session

/**
 * The signed-in account, for code outside the DI graph. SessionManager registers itself here.
 */
object ActiveAccount {
    @Volatile
    internal var session: SessionManager? = null

    /** Id of the signed-in user, or null when signed out or not loaded yet. */
    val id: Int?
        get() = session?.currentUserOrNull()?.id

    /** True only when both ids are known and differ. */
    fun isOther(userId: Int?): Boolean {
        val active = id
        return active != null && userId != null && userId != active
    }
}
