package com.chat.peryu.base.utils;

import cn.jzvd.JZMediaSystem;
import cn.jzvd.Jzvd;

/**
 * The media engine the app's JiaoZi players are set up with. ExoPlayer is not available here, so
 * it plays through the system MediaPlayer (JiaoZi's JZMediaSystem).
 */
public class PyuJZMediaExo extends JZMediaSystem {
    public PyuJZMediaExo(Jzvd jzvd) {
        super(jzvd);
    }
}
