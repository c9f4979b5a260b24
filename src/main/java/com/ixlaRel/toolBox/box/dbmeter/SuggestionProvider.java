/*
 * Picks one of four advice texts for a dB reading, using a run counter kept by update(). Calling
 * update() before getSuggestion() lets the current reading count toward the run.
 */
package com.ixlaRel.toolBox.box.dbmeter;

/**
 * Gives advice for a reading in dB. update() counts the loud readings in a row, so the advice
 * grows firmer while the noise goes on.
 */
public class SuggestionProvider {
    /** Loud readings in a row after which the advice asks for a break. */
    private static final int LONG_EXPOSURE = 10;
    private int loudReadings;

    public String getSuggestion(int decibel) {
        if (decibel >= 85 || (decibel > 60 && loudReadings >= LONG_EXPOSURE)) {
            return "Too loud for long: move away or protect your ears.";
        }
        if (decibel > 60) {
            return "Loud: keep your time here short.";
        }
        if (decibel >= 40) {
            return "Fine for talking and working.";
        }
        return "Calm: good for rest and study.";
    }

    public void update(int decibel) {
        // Any reading of 60 or less resets the run to 0. After the tenth loud reading in a row,
        // readings from 61 to 84 also get the firm advice.
        loudReadings = decibel > 60 ? loudReadings + 1 : 0;
    }
}
