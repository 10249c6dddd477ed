// Stand-in for androidx ViewBinding (not served here): the type that the bindings generated inside
// PermissionX's dialogs implement.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
