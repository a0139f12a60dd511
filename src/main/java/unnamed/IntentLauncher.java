/*
 * Contract for launching: start a package, optionally in a new task; open a message from an
 * Activity; build an Intent for a package; and check whether a package is installed.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

public interface IntentLauncher {

    boolean startPackage(@NonNull Context context, @NonNull String packageName, boolean newTask);

    boolean openUrl(@NonNull Activity activity, @NonNull String message);

    Intent buildIntent(@NonNull Context context, @NonNull String packageName);

    boolean isInstalled(@NonNull Context context, @NonNull String packageName);

}
