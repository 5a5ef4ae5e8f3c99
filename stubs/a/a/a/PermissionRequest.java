package a.a.a;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the runtime-permission helper's request: asks for the permissions and reads the
 * answer to its own request.
 */
public final class PermissionRequest {
  private static final int REQUEST_CODE = 0x4750;

  private final Activity activity;
  private final String[] permissions;

  public PermissionRequest(Activity activity, String[] permissions) {
    this.activity = activity;
    this.permissions = permissions;
  }

  public void request() {
    activity.requestPermissions(permissions, REQUEST_CODE);
  }

  /** The permissions granted for this request; empty for any other request code. */
  public List<String> grantedPermissions(int requestCode, String[] permissions, int[] grantResults) {
    List<String> granted = new ArrayList<>();
    if (requestCode == REQUEST_CODE) {
      for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
          granted.add(permissions[i]);
        }
      }
    }
    return granted;
  }
}
