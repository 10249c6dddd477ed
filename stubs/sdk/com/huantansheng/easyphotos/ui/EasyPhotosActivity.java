// Stand-in for EasyPhotos' picker screen, without UI: it starts the system picker
// (ACTION_GET_CONTENT, image/*), copies each picked image into cache/easyphotos/ (a file: URI is used
// in place) and finishes with RESULT_OK and the Photos under EasyPhotos.RESULT_PHOTOS, or
// RESULT_CANCELED when nothing was picked. Must be declared in the app's manifest.
package com.huantansheng.easyphotos.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class EasyPhotosActivity extends Activity {
    public static final String EXTRA_COUNT = "keyOfEasyPhotosCount";
    private static final int PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getIntExtra(EXTRA_COUNT, 1) > 1);
            startActivityForResult(pick, PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<Uri> uris = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
        }
        ArrayList<Photo> photos = new ArrayList<>();
        int max = getIntent().getIntExtra(EXTRA_COUNT, 1);
        for (Uri uri : uris) {
            // The system picker sets no count limit, so picks past EXTRA_COUNT are dropped here in
            // the order they came back, while the library's own album stops the user at the limit.
            Photo photo = uri == null || photos.size() >= max ? null : toPhoto(uri);
            if (photo != null) {
                photos.add(photo);
            }
        }
        if (photos.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS, photos));
        }
        finish();
    }

    private Photo toPhoto(Uri uri) {
        String type = getContentResolver().getType(uri);
        type = type == null ? "image/jpeg" : type;
        if ("file".equals(uri.getScheme())) {
            File file = new File(uri.getPath());
            return new Photo(file.getName(), uri, file.getPath(), type);
        }
        // Content URIs are copied under the app cache so that Photo.path names a readable file,
        // whereas the library fills path with the media store's path of the original image.
        File dir = new File(getCacheDir(), "easyphotos");
        String ext = type.endsWith("png") ? ".png" : type.endsWith("gif") ? ".gif" : ".jpg";
        File file = new File(dir, System.currentTimeMillis() + "_" + Math.abs(uri.hashCode()) + ext);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                file.delete();
                return null;
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException | SecurityException e) {
            file.delete();
            return null;
        }
        return new Photo(file.getName(), uri, file.getPath(), type);
    }
}
