/*
 * Stand-in for the AndroidX data-binding runtime's DataBindingComponent (no binding adapters of
 * this app need a component).
 */
package androidx.databinding;

public interface DataBindingComponent {
}
