/*
 * Stand-in for the device's Google Play services (Robolectric's device has none): the package with the permission
 * that Firebase Messaging looks for before it runs a queued topic operation. It installs no service, so Firebase
 * Messaging goes on to its own servers, which the stand-in server doesn't serve, and the operation fails as on a
 * device that can't reach them.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;

public final class PlayServicesStandIn {

    private PlayServicesStandIn() {
    }

    public static void install(Context context) {
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        playServices.requestedPermissions = new String[] {"com.google.android.c2dm.permission.SEND"};
        playServices.requestedPermissionsFlags = new int[] {PackageInfo.REQUESTED_PERMISSION_GRANTED};
        shadowOf(context.getPackageManager()).installPackage(playServices);
    }
}
