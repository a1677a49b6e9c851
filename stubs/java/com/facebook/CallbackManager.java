// Stand-in for the Facebook Android SDK login (com.facebook: the real SDK needs its app id, SDK
// initialisation and the network).
// The stand-in login answers at once without an activity, so no result is ever ours to handle.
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
