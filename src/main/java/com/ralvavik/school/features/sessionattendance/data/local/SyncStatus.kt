package com.ralvavik.school.features.sessionattendance.data.local

/**
 * Statuts possibles d'une session en attente de synchronisation.
 */
enum class SyncStatus {
    PENDING,    // En attente de synchronisation
    SYNCING,    // Synchronisation en cours
    SYNCED,     // Synchronisée avec succès
    FAILED;     // Échec de synchronisation

    /**
     * Names match exactly and case-sensitively, so lowercase "synced" also falls back to PENDING.
     */
    companion object {
        // Retombe sur PENDING pour une valeur inconnue
        fun fromString(value: String): SyncStatus =
            entries.firstOrNull { it.name == value } ?: PENDING
    }
}
