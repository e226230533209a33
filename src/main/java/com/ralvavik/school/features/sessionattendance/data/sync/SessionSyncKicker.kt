package com.ralvavik.school.features.sessionattendance.data.sync

import com.ralvavik.school.core.realtime.AppForeground
import com.ralvavik.school.features.sessionattendance.data.local.PendingSessionDao
import com.ralvavik.school.network.ConnectivityObserver
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * "Push dès que possible" :
 *  - dès qu'on est online et passé la grâce (courte coupure réseau ignorée), on
 *    lance un envoi immédiat ;
 *  - à chaque (re)lancement de l'app en online, même logique ;
 *  - et tant qu'on reste online et au premier plan, on re-chemine la queue à
 *    une cadence autonome (PERIODIC_MS), sans attendre une saisie.
 *
 * Garde-fous avant tout envoi : rien à envoyer → on ne fait rien ; un envoi
 * déjà en cours est no-op via [SyncScheduler.kick].
 */
@Singleton
class SessionSyncKicker @Inject constructor(
    private val connectivity: ConnectivityObserver,
    private val appForeground: AppForeground,
    private val pendingDao: PendingSessionDao,
    private val scheduler: SyncScheduler,
) {
    /**
     * Volatile so a start() call on another thread sees the flag once it is set.
     */
    @Volatile private var started = false

    /**
     * Idempotent : la collecte est lancée une seule fois, sur le scope fourni.
     * On combine connectivité + premier plan : une boucle qui suit l'état et
     * relance un envoi toutes les [PERIODIC_MS] tant qu'on est online ET au premier plan.
     * Quand on repasse online après une coupure, la boucle repart après la
     * grâce (et ré-envoie aussitôt si des données attendaient).
     */
    fun start(scope: CoroutineScope) {
        if (started) return
        started = true
        scope.launch(Dispatchers.IO) {
            // collectLatest cancels the running block whenever the online or foreground pair
            // changes, so going offline during the 3 s grace means no kick at all.
            combine(connectivity.isOnline(), appForeground.isForeground) { online, fg -> online to fg }
                .distinctUntilChanged()
                .collectLatest { (online, fg) ->
                    if (!online) return@collectLatest
                    // Grâce : une micro-déconnexion online↔offline ne déclenche pas d'envoi.
                    delay(GRACE_MS)
                    // Au (re)lancement / retour en ligne : envoi dès qu'il y a
                    // quelque chose en attente (no-op si la queue est vide).
                    kickIfWaiting()
                    if (!fg) return@collectLatest  // online mais en arrière-plan : one-shot suffit
                    while (coroutineContext.isActive && fg) {
                        delay(PERIODIC_MS)
                        // Once the queue is empty the cadence stops and only resumes on the next
                        // online or foreground change.
                        if (!kickIfWaiting()) break  // queue vidée → on arrête la cadence
                    }
                }
        }
    }

    /**
     * Lance un envoi si la queue a des données ; ne fait rien si tout est
     * déjà envoyé. Retourne true si un envoi a été lancé.
     */
    private suspend fun kickIfWaiting(): Boolean {
        // A failing count is read as an empty queue, so no kick is sent and the collector keeps
        // running.
        val count = runCatching { pendingDao.countWaiting() }.getOrDefault(0)
        // A failing kick is swallowed; the method still returns true, so the cadence goes on.
        if (count > 0) runCatching { scheduler.kick() }
        return count > 0
    }

    private companion object {
        /**
         * With data waiting in the foreground, kicks fire about 3 s, 63 s and 123 s after coming
         * online.
         */
        const val GRACE_MS = 3_000L
        const val PERIODIC_MS = 60_000L
    }
}
