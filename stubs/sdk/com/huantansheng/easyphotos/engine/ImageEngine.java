// Stand-in for EasyPhotos' image engine: the app hands one to createAlbum. The stand-in shows no
// album of its own (it uses the system picker), so it asks nothing of the engine.
package com.huantansheng.easyphotos.engine;

public interface ImageEngine {
}
