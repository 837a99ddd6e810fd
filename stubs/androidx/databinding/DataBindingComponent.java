package androidx.databinding;

/**
 * Stand-in for the interface that the data-binding compiler generates for the app (this build runs no
 * annotation processor). The app declares no binding adapters, so it has no members.
 */
public interface DataBindingComponent {
}
