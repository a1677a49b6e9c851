// Stands in for the view lookup of the Kotlin Android Extensions' generated accessors.
package kotlinx.android.synthetic.main;

import android.view.View;

import androidx.fragment.app.Fragment;

public final class SyntheticViews {

    private SyntheticViews() {
    }

    /**
     * The view with this id in the fragment's view, or null while the fragment has no view; left
     * unannotated so Kotlin sees a platform type, as with the generated accessors.
     */
    public static <T extends View> T find(Fragment fragment, int id) {
        View root = fragment.getView();
        // A missing id also gives null, since findViewById returns null for it; callers must
        // handle both.
        return root == null ? null : root.<T>findViewById(id);
    }
}
