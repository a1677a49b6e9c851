package androidx.databinding;

/**
 * The component passed to bindings. The app's binding adapters are all static, so it has no
 * members.
 */
public interface DataBindingComponent {
}
