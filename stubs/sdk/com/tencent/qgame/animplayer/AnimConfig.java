// Stand-in for the VAP gift-animation player: what the player knows of an animation (fixed values
// here; the stand-in reads nothing from the file).
package com.tencent.qgame.animplayer;

public class AnimConfig {
    public int width;
    public int height;
    public int fps = 20;
    public int totalFrames = 1;
}
