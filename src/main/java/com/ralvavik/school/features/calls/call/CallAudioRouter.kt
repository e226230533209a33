/*
 * Keeps call audio on one output route and holds audio focus while a call runs, publishing the
 * offered routes and the current route as state flows. start sets communication mode, requests
 * transient focus, registers the device callback on the main looper and, with no Telecom
 * connection set, picks a default route; stop releases these and clears telecom. When telecom is
 * set, onTelecomAudioState fills both flows from Telecom's report and select forwards to the
 * connection. Otherwise refreshRoutes builds the route set from AudioManager devices, and select
 * drives the communication device or the legacy speakerphone and SCO flags. The running flag gates
 * both callbacks and makes start and stop idempotent.
 */
package com.ralvavik.school.features.calls.call

import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioDeviceCallback
import android.media.AudioDeviceInfo
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.telecom.CallAudioState
import android.util.Log

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * [CallAudioRouter] — call audio routing and audio focus.
 *
 * ### Two modes
 * - Telecom managed ([telecom] set, API 26+): routing is delegated to
 *   Telecom; [onTelecomAudioState] mirrors its CallAudioState and
 *   [select] forwards to `setAudioRoute`.
 * - Self-managed: the router itself issues communication-device /
 *   speakerphone / legacy-SCO calls and watches audio devices to keep up
 *   with plug/unplug mid-call.
 */
class CallAudioRouter(private val context: Context) {

  /**
   * May be null if the service is unavailable; every use checks it, and routing then does nothing.
   */
  @Suppress("DEPRECATION")
  private val am: AudioManager? = context.getSystemService(AudioManager::class.java)
  /**
   * Passed when registering the focus listener and device callback, so their events arrive on the
   * main thread.
   */
  private val main = Handler(Looper.getMainLooper())

  /** The Telecom [CallConnection] routing is delegated to, if any. */
  var telecom: CallConnection? = null

  /**
   * Speaker-only until refreshRoutes or onTelecomAudioState replaces it; never empty, because
   * refreshRoutes always adds SPEAKER and onTelecomAudioState falls back to it.
   */
  private val _routes = MutableStateFlow<Set<AudioRoute>>(setOf(AudioRoute.SPEAKER))
  val routes: StateFlow<Set<AudioRoute>> = _routes.asStateFlow()

  /**
   * Written by select and by onTelecomAudioState.
   */
  private val _route = MutableStateFlow(AudioRoute.SPEAKER)
  val route: StateFlow<AudioRoute> = _route.asStateFlow()

  /** Called with true on focus gain and false on focus loss while running. */
  var onFocus: ((Boolean) -> Unit)? = null

  /**
   * Kept only on API 26+ so stop can abandon the same request; null on older versions.
   */
  private var focus: AudioFocusRequest? = null
  private var running = false

  /**
   * Transient and permanent loss both report false; other changes, such as loss with ducking
   * allowed, invoke nothing.
   */
  private val focusListener = AudioManager.OnAudioFocusChangeListener { change ->
    if (!running) return@OnAudioFocusChangeListener
    when (change) {
      AudioManager.AUDIOFOCUS_LOSS_TRANSIENT,
      AudioManager.AUDIOFOCUS_LOSS -> onFocus?.invoke(false)
      AudioManager.AUDIOFOCUS_GAIN -> onFocus?.invoke(true)
    }
  }

  /**
   * Acts only in self-managed mode while running; with Telecom set, routing follows Telecom's
   * reports instead.
   */
  private val deviceCallback = object : AudioDeviceCallback() {
    override fun onAudioDevicesAdded(added: Array<out AudioDeviceInfo>) {
      if (!running || telecom != null) return
      // Compares the route sets before and after, e.g. {SPEAKER, EARPIECE} becoming {SPEAKER,
      // EARPIECE, WIRED} selects WIRED; if Bluetooth and wired appear in one event, Bluetooth
      // wins.
      val before = _routes.value
      refreshRoutes()
      val after = _routes.value
      // A headset plugged in or paired mid-call takes over.
      if (AudioRoute.BLUETOOTH in after && AudioRoute.BLUETOOTH !in before) {
        select(AudioRoute.BLUETOOTH)
      } else if (AudioRoute.WIRED in after && AudioRoute.WIRED !in before) {
        select(AudioRoute.WIRED)
      }
    }

    override fun onAudioDevicesRemoved(removed: Array<out AudioDeviceInfo>) {
      if (!running || telecom != null) return
      // Example: on BLUETOOTH, the headset goes and leaves {SPEAKER, EARPIECE}, so BLUETOOTH is no
      // longer offered and defaultRoute picks EARPIECE.
      refreshRoutes()
      // The device we were on is gone → fall back to the best remaining
      // route rather than leaving audio pointed at nothing.
      if (_route.value !in _routes.value) select(defaultRoute())
    }
  }

  /**
   * Priority over the currently known routes: Bluetooth, then wired, then earpiece, then speaker.
   */
  private fun defaultRoute(): AudioRoute {
    val available = _routes.value
    return when {
      AudioRoute.BLUETOOTH in available -> AudioRoute.BLUETOOTH
      AudioRoute.WIRED in available -> AudioRoute.WIRED
      AudioRoute.EARPIECE in available -> AudioRoute.EARPIECE
      else -> AudioRoute.SPEAKER
    }
  }

  /**
   * True on devices with telephony; otherwise looks for a built-in earpiece output, and a failing
   * query counts as none.
   */
  private fun hasEarpiece(): Boolean =
    context.packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY) ||
      runCatching {
        am?.getDevices(AudioManager.GET_DEVICES_OUTPUTS)
          ?.any { it.type == AudioDeviceInfo.TYPE_BUILTIN_EARPIECE } == true
      }.getOrDefault(false)

  /** Mirrors Telecom's CallAudioState into the available and current routes. */
  @Suppress("DEPRECATION")
  fun onTelecomAudioState(state: CallAudioState) {
    // Each supported bit adds one route, but earpiece only with real hardware: a mask of EARPIECE
    // and SPEAKER on a device with no earpiece yields {SPEAKER}.
    val mask = state.supportedRouteMask
    val routes = buildSet {
      if (mask and CallAudioState.ROUTE_EARPIECE != 0 && hasEarpiece()) {
        add(AudioRoute.EARPIECE)
      }
      if (mask and CallAudioState.ROUTE_SPEAKER != 0) add(AudioRoute.SPEAKER)
      if (mask and CallAudioState.ROUTE_BLUETOOTH != 0) add(AudioRoute.BLUETOOTH)
      if (mask and CallAudioState.ROUTE_WIRED_HEADSET != 0) add(AudioRoute.WIRED)
    }
    // Fall back to speaker if Telecom reports an empty mask.
    _routes.value = routes.ifEmpty { setOf(AudioRoute.SPEAKER) }
    // Any other route value, earpiece included, maps to EARPIECE when the hardware has one, else
    // SPEAKER.
    _route.value = when (state.route) {
      CallAudioState.ROUTE_BLUETOOTH -> AudioRoute.BLUETOOTH
      CallAudioState.ROUTE_WIRED_HEADSET -> AudioRoute.WIRED
      CallAudioState.ROUTE_SPEAKER -> AudioRoute.SPEAKER
      else -> if (hasEarpiece()) AudioRoute.EARPIECE else AudioRoute.SPEAKER
    }
  }

  @Suppress("DEPRECATION")
  private fun refreshRoutes() {
    val audio = am ?: return
    // A failing device query leaves only speaker and, if present, earpiece.
    val routes = mutableSetOf<AudioRoute>(AudioRoute.SPEAKER)
    if (hasEarpiece()) routes.add(AudioRoute.EARPIECE)
    runCatching {
      // API 31+ lists only devices usable for communication; older versions use all outputs.
      val devices = if (Build.VERSION.SDK_INT >= 31) {
        audio.availableCommunicationDevices.map { it.type }
      } else {
        audio.getDevices(AudioManager.GET_DEVICES_OUTPUTS).map { it.type }
      }
      if (devices.any { it in BT_TYPES }) routes.add(AudioRoute.BLUETOOTH)
      if (devices.any { it in WIRED_TYPES }) routes.add(AudioRoute.WIRED)
    }
    _routes.value = routes
  }

  fun select(route: AudioRoute) {
    // Local copy so the null check and the call use the same value.
    val telecom = telecom
    if (telecom != null && Build.VERSION.SDK_INT >= 26) {
      val telecomRoute = when (route) {
        AudioRoute.EARPIECE -> CallAudioState.ROUTE_EARPIECE
        AudioRoute.SPEAKER -> CallAudioState.ROUTE_SPEAKER
        AudioRoute.BLUETOOTH -> CallAudioState.ROUTE_BLUETOOTH
        AudioRoute.WIRED -> CallAudioState.ROUTE_WIRED_HEADSET
      }
      runCatching { telecom.setAudioRoute(telecomRoute) }
        .onFailure { Log.w("CallAudio", "telecom route failed", it) }
      // Set even if setAudioRoute failed; a later onTelecomAudioState call replaces it with what
      // Telecom reports.
      _route.value = route
      return
    }
    val audio = am ?: return
    val ok = runCatching {
      if (Build.VERSION.SDK_INT >= 31) {
        val wanted = when (route) {
          AudioRoute.EARPIECE -> setOf(AudioDeviceInfo.TYPE_BUILTIN_EARPIECE)
          AudioRoute.SPEAKER -> setOf(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER)
          AudioRoute.BLUETOOTH -> BT_TYPES
          AudioRoute.WIRED -> WIRED_TYPES
        }
        // Uses the first available device of a wanted type; no match gives false and the route
        // stays as it was.
        audio.availableCommunicationDevices.firstOrNull { it.type in wanted }
          ?.let { device -> audio.setCommunicationDevice(device) } ?: false
      } else {
        // Legacy path: speakerphone and SCO toggles.
        when (route) {
          // Speaker and earpiece/wired both stop an active SCO link first; they differ only in the
          // speakerphone flag.
          AudioRoute.SPEAKER -> {
            if (audio.isBluetoothScoOn) {
              audio.isBluetoothScoOn = false
              audio.stopBluetoothSco()
            }
            @Suppress("DEPRECATION")
            audio.isSpeakerphoneOn = true
          }
          AudioRoute.BLUETOOTH -> {
            @Suppress("DEPRECATION")
            audio.isSpeakerphoneOn = false
            audio.startBluetoothSco()
            audio.isBluetoothScoOn = true
          }
          else -> {
            if (audio.isBluetoothScoOn) {
              audio.isBluetoothScoOn = false
              audio.stopBluetoothSco()
            }
            @Suppress("DEPRECATION")
            audio.isSpeakerphoneOn = false
          }
        }
        // The legacy path counts as success whenever no call threw; it does not confirm the
        // switch.
        true
      }
    }.onFailure { Log.w("CallAudio", "route $route failed", it) }.getOrDefault(false)
    // On failure the previous route stays published.
    if (ok) _route.value = route
  }

  /** Acquire focus + VOIP mode and start observing routes. Idempotent. */
  @Suppress("DEPRECATION")
  fun start() {
    // A second start returns here without requesting focus again.
    if (running) return
    running = true
    val audio = am
    // Communication mode comes before focus and routing, and each step runs on even if an earlier
    // one threw.
    runCatching { audio?.mode = AudioManager.MODE_IN_COMMUNICATION }
    runCatching {
      if (audio == null) return@runCatching
      if (Build.VERSION.SDK_INT >= 26) {
        // Transient gain with voice-communication attributes; changes go to focusListener on the
        // main handler.
        val request = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
          .setAudioAttributes(
            android.media.AudioAttributes.Builder()
              .setUsage(android.media.AudioAttributes.USAGE_VOICE_COMMUNICATION)
              .setContentType(android.media.AudioAttributes.CONTENT_TYPE_SPEECH)
              .build(),
          )
          .setOnAudioFocusChangeListener(focusListener, main)
          .build()
        focus = request
        audio.requestAudioFocus(request)
      } else {
        audio.requestAudioFocus(
          focusListener,
          AudioManager.STREAM_VOICE_CALL,
          AudioManager.AUDIOFOCUS_GAIN_TRANSIENT,
        )
      }
    }
    runCatching { audio?.registerAudioDeviceCallback(deviceCallback, main) }
    // Reads devices before choosing, since defaultRoute works from _routes.
    refreshRoutes()
    // With a Telecom connection set, the route comes from Telecom's audio state instead.
    if (telecom == null) select(defaultRoute())
  }

  /** Release everything that [start] acquired. Idempotent. */
  @Suppress("DEPRECATION")
  fun stop() {
    if (!running) return
    running = false
    // Clearing telecom means a later start runs self-managed unless telecom is set again first.
    telecom = null
    val audio = am
    // running is already false here, so any device event during teardown is ignored anyway.
    runCatching { audio?.unregisterAudioDeviceCallback(deviceCallback) }
    runCatching {
      // Releases routing: on API 31+ the communication device, otherwise the speakerphone and SCO
      // flags.
      if (Build.VERSION.SDK_INT >= 31) {
        audio?.clearCommunicationDevice()
      } else if (audio != null) {
        audio.isSpeakerphoneOn = false
        if (audio.isBluetoothScoOn) {
          audio.isBluetoothScoOn = false
          audio.stopBluetoothSco()
        }
      }
    }
    if (audio != null) {
      runCatching {
        if (Build.VERSION.SDK_INT >= 26) {
          focus?.let { audio.abandonAudioFocusRequest(it) }
        } else {
          @Suppress("DEPRECATION")
          audio.abandonAudioFocus(focusListener)
        }
      }
      // Cleared even if abandoning focus threw, so a later start builds a fresh request.
      focus = null
    }
    // Mode returns to normal last, after routing and focus are released.
    runCatching { audio?.mode = AudioManager.MODE_NORMAL }
  }

  private companion object {
    /**
     * Built once when the companion loads; types that exist only on newer APIs are added only on
     * those versions.
     */
    val BT_TYPES: Set<Int> = buildSet {
      add(AudioDeviceInfo.TYPE_BLUETOOTH_SCO)
      if (Build.VERSION.SDK_INT >= 31) add(AudioDeviceInfo.TYPE_BLE_HEADSET)
    }
    val WIRED_TYPES: Set<Int> = buildSet {
      add(AudioDeviceInfo.TYPE_WIRED_HEADSET)
      add(AudioDeviceInfo.TYPE_WIRED_HEADPHONES)
      if (Build.VERSION.SDK_INT >= 26) add(AudioDeviceInfo.TYPE_USB_HEADSET)
    }
  }
}
