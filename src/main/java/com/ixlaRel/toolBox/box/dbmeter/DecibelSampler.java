/*
 * Measures microphone loudness off the main thread and posts each reading to the handler's thread.
 * start() spawns at most one worker. stop() only clears the field; the worker sees this at its
 * next loop check, then stops and releases the recorder.
 */
package com.ixlaRel.toolBox.box.dbmeter;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;

/**
 * Records the microphone on a background thread and sends the handler one message per buffer:
 * what 0, obj the level in dB (10 * log10 of the mean square of the samples).
 */
public class DecibelSampler {
    private static final int SAMPLE_RATE = 8000;
    /** Pause between two readings, so the screen gets about ten a second. */
    private static final long INTERVAL_MILLIS = 100;
    private final Handler handler;
    /** The thread that samples now; stop() clears it and the old thread ends its loop. */
    private volatile Thread worker;

    public DecibelSampler(Handler handler) {
        this.handler = handler;
    }

    public void start() {
        if (worker != null) {
            return;
        }
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                sample();
            }
        }, "DecibelSampler");
        worker.start();
    }

    public void stop() {
        worker = null;
    }

    private void sample() {
        int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        try {
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                return;
            }
            // getMinBufferSize counts bytes, and each 16-bit sample takes two, so this is the
            // sample count.
            short[] buffer = new short[bufferSize / 2];
            audioRecord.startRecording();
            // A thread left over after stop() and a new start() fails this test and ends, so only
            // the current worker keeps sending.
            while (worker == Thread.currentThread()) {
                int read = audioRecord.read(buffer, 0, buffer.length);
                if (read > 0) {
                    handler.obtainMessage(0, toDecibel(buffer, read)).sendToTarget();
                }
                // The sleep sets the pace and is where an interrupt lands; the recorder is
                // released in finally either way.
                Thread.sleep(INTERVAL_MILLIS);
            }
            audioRecord.stop();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            audioRecord.release();
        }
    }

    private static double toDecibel(short[] buffer, int length) {
        double sum = 0;
        for (int i = 0; i < length; i++) {
            sum += buffer[i] * buffer[i];
        }
        // Example: samples alternating +10000 and -10000 give a mean square of 100000000, whose
        // log10 is 8, so the result is 80 dB. A silent buffer gives log10(0), negative infinity.
        return 10 * Math.log10(sum / length);
    }
}
