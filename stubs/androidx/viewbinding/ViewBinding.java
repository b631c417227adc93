// Stand-in for androidx.viewbinding.ViewBinding, which no registry reached here serves: only what the
// project's binding classes use.
package androidx.viewbinding;

import android.view.View;

/** A binding of a layout's views; its root is the layout's top view. */
public interface ViewBinding {

  View getRoot();
}
