// Stand-in for the data binding runtime (not served by Maven Central): the binding adapters a
// binding may be given; the app's bindings call none of its getters.
package androidx.databinding;

public interface DataBindingComponent {
}
