// The data-binding compiler writes this interface for every app, with one getter per class that
// holds instance binding adapters; the app has none, so it is empty.
package androidx.databinding;

public interface DataBindingComponent {
}
