// Stand-in for the Facebook SDK: routes activity results to login callbacks. The stand-in's login
// answers without an activity, so no result is ever its own (onActivityResult returns false).
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
