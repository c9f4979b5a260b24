/*
 * Maps a whole-dB reading to a band: below 40 Quiet, 40 to 60 Normal, 61 to 84 Noisy, 85 and up
 * Harmful.
 */
package com.ixlaRel.toolBox.box.dbmeter;

/**
 * Names the loudness band of a reading in dB.
 */
public class LevelProvider {

    public String getLevel(int decibel) {
        if (decibel < 40) {
            return "Quiet";
        }
        if (decibel <= 60) {
            return "Normal";
        }
        if (decibel < 85) {
            return "Noisy";
        }
        return "Harmful";
    }
}
