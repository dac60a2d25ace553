/*
 * Stand-in for the FullCanvas of Nokia's UI API, which no registry serves: a canvas that takes
 * the whole screen. Only the members the game calls are here.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas {

    protected FullCanvas() {
        setFullScreenMode(true);
    }
}
