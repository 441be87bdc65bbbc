/* Stand-in for the B4A Audio library's Beeper: a sine tone of the given length and frequency. */
package anywheresoftware.b4a.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

public class Beeper {
    private static final int RATE = 8000;
    private short[] samples;

    public void Initialize(int durationMs, int frequency) {
        samples = new short[RATE * durationMs / 1000];
        for (int i = 0; i < samples.length; i++)
            samples[i] = (short) (Math.sin(2 * Math.PI * i * frequency / RATE) * Short.MAX_VALUE);
    }

    @SuppressWarnings("deprecation")
    public void Beep() {
        AudioTrack track = new AudioTrack(AudioManager.STREAM_NOTIFICATION, RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, samples.length * 2, AudioTrack.MODE_STATIC);
        track.write(samples, 0, samples.length);
        track.play();
    }
}
