/*
 * Stand-in for the Sound of Nokia's UI API, which no registry serves. It is the phone's speaker,
 * a device: this plain stand-in takes the tone data and plays nothing.
 */
package com.nokia.mid.sound;

public class Sound {
    public static final int FORMAT_TONE = 1;

    public Sound(byte[] data, int type) {
    }

    public void play(int loop) {
    }

    public void stop() {
    }
}
