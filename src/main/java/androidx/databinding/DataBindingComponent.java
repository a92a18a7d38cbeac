package androidx.databinding;

/**
 * The component interface that the data-binding compiler would have generated; the app declares no
 * binding adapters that need an instance, so it has no members.
 */
public interface DataBindingComponent {
}
