package app.chat.base.common.bootstrap;

import com.huantansheng.easyphotos.engine.ImageEngine;

/**
 * The image engine handed to the EasyPhotos album (avatar and post pictures).
 */
public class AlbumImageEngine implements ImageEngine {
    private static final AlbumImageEngine INSTANCE = new AlbumImageEngine();

    public static AlbumImageEngine getInstance() {
        return INSTANCE;
    }
}
