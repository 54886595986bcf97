// Stand-in for android.databinding.DataBindingComponent of the data-binding runtime library 3.1 (not served at that version).
package android.databinding;

public interface DataBindingComponent {
}
