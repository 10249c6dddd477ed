// Stand-in for Rong Cloud IMLib: the upload listener the app's image upload reports to
// (RongIMClient.UploadImageStatusListener implements it).
package io.rong.imlib;

import android.net.Uri;

public interface IRongCoreListener {
    interface UploadImageStatusListener {
        void update(int progress);

        void error();

        void success(Uri remoteUri);
    }
}
