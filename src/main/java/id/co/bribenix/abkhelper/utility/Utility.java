package id.co.bribenix.abkhelper.utility;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class Utility {

    public static final int MY_PERMISSIONS_REQUEST_STORAGE = 123;

    private static final String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Returns true when storage access is granted. Otherwise it asks for it with request code 123
     * and returns false; the activity's onRequestPermissionsResult takes over from there.
     */
    public static boolean checkPermission(Context context) {
        for (String permission : PERMISSIONS_STORAGE) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions((Activity) context, PERMISSIONS_STORAGE, MY_PERMISSIONS_REQUEST_STORAGE);
                return false;
            }
        }
        return true;
    }
}
