/*
 * Holds at most one AudioTrack, together with a main-thread Handler and a cache map. stop detaches
 * the current track and then stops and releases it, and any failure in either step is captured
 * rather than thrown.
 */
package com.ralvavik.school.features.drivertransactions.presentation;

import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

import kotlin.ResultKt;

/**
 * Plays sound previews; [stop] stops and releases the current track.
 */
public final class SoundPreviewPlayer {
    public final Handler main = new Handler(Looper.getMainLooper());
    public final HashMap cache = new HashMap();
    public AudioTrack track;

    public final void stop() {
        AudioTrack current = this.track;
        if (current != null) {
            // The field is cleared first, so a repeated call finds null and does nothing.
            this.track = null;
            // Separate try blocks let release run even if stop throws, as AudioTrack.stop does on
            // a track that was never initialized.
            try { current.stop(); } catch (Throwable t) { ResultKt.createFailure(t); }
            try { current.release(); } catch (Throwable t) { ResultKt.createFailure(t); }
        }
    }

    public SoundPreviewPlayer() {
    }

}
