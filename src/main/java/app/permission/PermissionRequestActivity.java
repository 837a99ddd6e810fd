/*
 * Hosts a runtime permission request. Started with type PERMISSION_REQUEST_TYPE, it asks for the
 * permissions listed in the intent extras under the given request code; any other type finishes at
 * once. When the result arrives, the pendingCallbacks entry for that request code is removed and
 * the activity finishes.
 */
package app.permission;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import com.anythink.china.common.double__2;

import java.util.concurrent.ConcurrentHashMap;

public class PermissionRequestActivity extends Activity{
    public static final int PERMISSION_REQUEST_TYPE = 1000;
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_REQUEST_CODE = "request_code";
    public static final String EXTRA_PERMISSION_LIST = "permission_list";

    /**
     * Keyed by request code; onRequestPermissionsResult removes the entry whose key matches the
     * result's code.
     */
    public static final ConcurrentHashMap<Integer, double__2.synchronized__2> pendingCallbacks
            = new ConcurrentHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // A missing type extra reads as 0, which is not PERMISSION_REQUEST_TYPE and so leads to
        // finish.
        int type = intent.getIntExtra(EXTRA_TYPE, 0);
        if (type == PERMISSION_REQUEST_TYPE) {
            String[] permissionList = intent.getStringArrayExtra(EXTRA_PERMISSION_LIST);
            int requestCode = intent.getIntExtra(EXTRA_REQUEST_CODE, 0);
            ActivityCompat.requestPermissions(this, permissionList, requestCode);
        } else {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        double__2.synchronized__2 pendingCallback = pendingCallbacks.get(requestCode);
        if (pendingCallback != null) {
            pendingCallbacks.remove(requestCode);
        }
        finish();
    }
}
