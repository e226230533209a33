package com.ralvavik.school.session

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Prellenado único del usuario en la pantalla de login. [consume] lo devuelve y lo limpia.
 */
@Singleton
class LoginPrefill @Inject constructor() {
    var username: String? = null
        private set
    /** Aviso a mostrar junto a las credenciales prellenadas. */
    var message: String? = null
        private set

    /**
     * Both fields are overwritten together; null clears that field.
     */
    fun set(username: String?, message: String?) {
        this.username = username
        this.message = message
    }

    /** Devuelve y limpia el prellenado pendiente. */
    fun consume(): Pair<String?, String?> {
        val u = username; val m = message
        // Cleared right after reading, so a second call returns (null, null) and the prefill shows
        // once.
        username = null; message = null
        return u to m
    }

    companion object {
        /** Marcador de sesión caducada. */
        const val SESSION_EXPIRED = "__session_expired__"
    }
}
