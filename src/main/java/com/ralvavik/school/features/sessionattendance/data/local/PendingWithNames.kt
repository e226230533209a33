package com.ralvavik.school.features.sessionattendance.data.local

import androidx.room.ColumnInfo
import androidx.room.Embedded

/**
 * Projection Room pour la liste de sessions en attente avec noms des entités.
 * Utilisée pour afficher une liste lisible des sessions non synchronisées.
 * Les alias _class, _group, _subject sont lus en chaînes (TEXT).
 *
 * @property session La session en attente de synchronisation
 * @property className Nom de la classe (ex: "6ème A")
 * @property groupName Nom du groupe (ex: "Math")
 * @property subjectName Nom de la matière (ex: "Mathématiques")
 */
data class PendingWithNames(
    @Embedded val session: PendingSessionEntity,
    @ColumnInfo(name = "_class")   val className: String?,
    @ColumnInfo(name = "_group")   val groupName: String?,
    @ColumnInfo(name = "_subject") val subjectName: String?
)
