// Stands in for support-v13's FragmentCompat (not served): hands permission requests to the framework Fragment.
package android.support.v13.app;

import android.app.Fragment;

public class FragmentCompat {

  public static void requestPermissions(Fragment fragment, String[] permissions, int requestCode) {
    fragment.requestPermissions(permissions, requestCode);
  }
}
