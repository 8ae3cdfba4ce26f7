package androidx.databinding;

/**
 * The component the data-binding compiler generates for the app's instance binding adapters.
 * This app's adapters are all static, so it declares none.
 */
public interface DataBindingComponent {
}
