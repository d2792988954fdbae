package ads.internal.core;

import android.media.AudioTrack;

import androidx.annotation.Nullable;

/**
 * Tracks how far an AudioTrack has played from its playback head position. Subclasses that can
 * read the track's timestamp override the update and the two getters.
 */
public class AudioPositionTracker {

    @Nullable
    protected AudioTrack audioTrack;
    private long nanoTime;
    private long framePosition;

    public AudioPositionTracker(@Nullable AudioTrack audioTrack) {
        this.audioTrack = audioTrack;
    }

    /** Starts tracking another track from position 0. */
    public void reset(AudioTrack track, boolean hasPendingData) {
        // Zeroing both fields makes the getters report 0 until the next successful update.
        audioTrack = track;
        nanoTime = 0;
        framePosition = 0;
    }

    /** Reads the track's head position now; false while there is no track. */
    public boolean updateTimestamp() {
        if (audioTrack == null) {
            return false;
        }
        // The head position is an unsigned 32-bit frame count.
        framePosition = audioTrack.getPlaybackHeadPosition() & 0xFFFFFFFFL;
        // The time is taken right after the position read, so the pair describe nearly the same
        // instant.
        nanoTime = System.nanoTime();
        return true;
    }

    /** The time of the last update, in System.nanoTime() units. */
    public long getNanoTime() {
        // Stays 0 until the first successful update after construction or reset.
        return nanoTime;
    }

    /** The frame position read at the last update. */
    public long getFramePosition() {
        return framePosition;
    }
}
