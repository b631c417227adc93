// Stand-in for androidx.viewbinding.ViewBindings, which no registry reached here serves: only what the
// project's binding classes use.
package androidx.viewbinding;

import android.view.View;
import android.view.ViewGroup;

/** Lookups used by the generated binding classes. */
public final class ViewBindings {

  private ViewBindings() {}

  /**
   * Finds the view with the given id among the descendants of {@code rootView}, not the root
   * itself; null when there is none.
   */
  public static <T extends View> T findChildViewById(View rootView, int id) {
    if (!(rootView instanceof ViewGroup)) {
      return null;
    }
    ViewGroup group = (ViewGroup) rootView;
    for (int i = 0; i < group.getChildCount(); i++) {
      T view = group.getChildAt(i).findViewById(id);
      if (view != null) {
        return view;
      }
    }
    return null;
  }
}
