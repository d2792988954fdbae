/*
 * Extends the base audio position tracker with readings from AudioTrack.getTimestamp, turning the
 * raw frame position into a count that keeps growing past wraps. A reset clears the wrap state,
 * each successful update folds the raw position into extendedPosition, and both getters report
 * values from the last reading.
 */
package ads.internal.core;

import android.annotation.TargetApi;
import android.media.AudioTimestamp;
import android.media.AudioTrack;

@TargetApi(19)
public final class AudioTimestampTracker extends AudioPositionTracker {

    private final AudioTimestamp timestamp = new AudioTimestamp();
    private long wrapCount;
    private long lastFramePosition;
    private long extendedPosition;

    /**
     * Creates a new audio timestamp tracker. Requires API level 19 for
     * {@link android.media.AudioTrack#getTimestamp(AudioTimestamp)}.
     */
    public AudioTimestampTracker() {
        super(null);
    }

    @Override
    public final void reset(AudioTrack track, boolean hasPendingData) {
        super.reset(track, hasPendingData);
        wrapCount = 0;
        lastFramePosition = 0;
        extendedPosition = 0;
    }

    @Override
    public final boolean updateTimestamp() {
        boolean updated = audioTrack.getTimestamp(timestamp);
        if (updated) {
            long rawPosition = timestamp.framePosition;
            // A drop in the raw value counts as one wrap of 2^32 frames. For example, a last raw
            // value of 4294967290 followed by a raw value of 5 gives wrapCount 1 and an extended
            // position of 5 + 4294967296 = 4294967301.
            if (lastFramePosition > rawPosition) {
                // The value must have wrapped around.
                wrapCount++;
            }
            lastFramePosition = rawPosition;
            extendedPosition = rawPosition + (wrapCount << 32);
        }
        return updated;
    }

    @Override
    public final long getNanoTime() {
        return timestamp.nanoTime;
    }

    @Override
    public final long getFramePosition() {
        return extendedPosition;
    }

}
