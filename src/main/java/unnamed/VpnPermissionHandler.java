/*
 * Answers a launcher's questions for the VPN-service permission: whether it is already granted,
 * which intent asks for it, and when a package counts as launchable. VpnService.prepare returns
 * null once the user has consented, and that drives both the granted check and the intent choice.
 * Other permissions fall back to generic settings intents or count as granted.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.VpnService;

import androidx.annotation.NonNull;

import java.util.Collections;

public class VpnPermissionHandler implements IntentLauncher {

    public static Intent buildVpnSettingsIntent(@NonNull Context context) {
        return PermissionIntents.defaultSettingsIntent(context);
    }

    public static Intent prepareVpnIntent(@NonNull Context context) {
        // prepare returns the consent intent while consent is still needed. If that intent cannot
        // be resolved, the default settings page is used instead.
        final Intent intent = VpnService.prepare(context);
        if (PermissionUtils.isIntentAvailable(context, intent)) {
            return intent;
        }
        return PermissionIntents.defaultSettingsIntent(context);
    }

    public static boolean isVpnPrepared(@NonNull Context context) {
        return VpnService.prepare(context) == null;
    }

    @Override
    public boolean startPackage(@NonNull Context context, @NonNull String pkg, boolean editModel) {
        // Special and too-new permissions report their granted state; any other permission returns
        // the editModel flag unchanged.
        if (PermissionTypes.isSpecial(pkg)) {
            return isInstalled(context, pkg);
        }
        if (PermissionApiLevels.minApiLevel(pkg) > ApiLevel.current()) {
            return isInstalled(context, pkg);
        }
        return editModel;
    }

    @Override
    public boolean openUrl(@NonNull Activity activity, @NonNull String url) {
        if (PermissionUtils.equalsPermission(url, "android.permission.BIND_VPN_SERVICE")) {
            return false;
        }
        // Returns false whether or not the url names the VPN permission.
        return false;
    }

    @Override
    public Intent buildIntent(@NonNull Context context, @NonNull String permission) {
        if (PermissionUtils.equalsPermission(permission, "android.permission.BIND_VPN_SERVICE")) {
            return prepareVpnIntent(context);
        }
        return PermissionIntents.intentFor(context, Collections.singletonList(permission));
    }

    @Override
    public boolean isInstalled(@NonNull Context context, @NonNull String permission) {
        if (PermissionUtils.equalsPermission(permission, "android.permission.BIND_VPN_SERVICE")) {
            return isVpnPrepared(context);
        }
        // Permissions other than VPN are reported as granted here.
        return true;
    }
}
