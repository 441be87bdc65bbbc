/* Stand-in for the B4A Audio library's Beeper: a sine tone of the given length and frequency. */
package anywheresoftware.b4a.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

public class Beeper {
    private static final int RATE = 8000;
    private byte[] pcm;

    /** 16-bit mono samples, little-endian. */
    public void Initialize(int durationMs, int frequency) {
        pcm = new byte[RATE * durationMs / 1000 * 2];
        for (int i = 0; i < pcm.length / 2; i++) {
            short s = (short) (Math.sin(2 * Math.PI * i * frequency / RATE) * Short.MAX_VALUE);
            pcm[2 * i] = (byte) s;
            pcm[2 * i + 1] = (byte) (s >> 8);
        }
    }

    @SuppressWarnings("deprecation")
    public void Beep() {
        AudioTrack track = new AudioTrack(AudioManager.STREAM_NOTIFICATION, RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, pcm.length, AudioTrack.MODE_STATIC);
        track.write(pcm, 0, pcm.length);
        track.play();
    }
}
