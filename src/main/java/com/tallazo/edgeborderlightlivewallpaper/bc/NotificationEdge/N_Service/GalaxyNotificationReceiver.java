/*
 * Reacts to system broadcasts. On boot and phone state changes it tells GalaxyLightingService
 * whether the phone is ringing. On package installs and removals it keeps the DatabaseHelper table
 * of launchable apps up to date. A new DatabaseHelper and AppPrefrences are made for each
 * broadcast before the action is dispatched.
 */
package com.tallazo.edgeborderlightlivewallpaper.bc.NotificationEdge.N_Service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.tallazo.edgeborderlightlivewallpaper.bc.NotificationEdge.N_Helper.DatabaseHelper;
import com.tallazo.edgeborderlightlivewallpaper.bc.NotificationEdge.N_Model.Model_N;
import com.tallazo.edgeborderlightlivewallpaper.bc.NotificationEdge.N_Utils.AppConstant;
import com.tallazo.edgeborderlightlivewallpaper.bc.NotificationEdge.N_Utils.AppPrefrences;

public class GalaxyNotificationReceiver extends BroadcastReceiver {


    DatabaseHelper databaseHelper;
    AppPrefrences appPrefrences;

    /**
     * Becomes true only when the phone is ringing and both the edge switch and the call switch are
     * on; any state other than ringing resets it to false.
     */
    boolean callState = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && intent.getAction() != null) {

            String action = intent.getAction();
            databaseHelper = new DatabaseHelper(context);
            appPrefrences = new AppPrefrences(context);


            switch (action) {
                case Intent.ACTION_BOOT_COMPLETED:
                case TelephonyManager.ACTION_PHONE_STATE_CHANGED:
                    // Boot intents carry no EXTRA_STATE. state is then null, which counts as not
                    // ringing.
                    String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
                    try {
                        if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) { //Incoming call
                            if (appPrefrences.edge_switch_enable()) {
                                if (appPrefrences.edge_switch_enableCall()) {
                                    callState = true;
                                }
                            }

                        } else {
                            callState = false;
                        }

                        // Sent for every boot or phone state broadcast, so states other than
                        // ringing also reach the service, which then removes the current view and
                        // adds a new one.
                        changeToolService(context, callState);
                    } catch (Exception e) {
                    }
                    break;
                case Intent.ACTION_PACKAGE_REMOVED:
                    onPackageRemoved(context, intent);
                    break;
                case Intent.ACTION_PACKAGE_ADDED:
                    onPackageAdded(context, intent);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Forwards only when the "enable" flag in the "enable" preferences file is true; the service
     * reads the ringing value from the extra that has the same name as the action.
     */
    private void changeToolService(Context context, boolean ringing) {
        boolean isServiceStart = context.getSharedPreferences("enable", Context.MODE_PRIVATE).getBoolean("enable", false);
        if (isServiceStart) {
            Intent intent1 = new Intent(context, GalaxyLightingService.class);
            intent1.setAction("ACTION_IN_COMING_CALL");
            intent1.putExtra("ACTION_IN_COMING_CALL", ringing);
            AppConstant.startServices(intent1, context);
        }

    }

    private void onPackageRemoved(Context context, Intent intent) {
        String pkgName = intent.getData().getEncodedSchemeSpecificPart(); //eg: com.example.app
        // The app's own package is never stored. An update removes and re-adds the package with
        // EXTRA_REPLACING, and the stored entry, with its status, is kept.
        if (!pkgName.equalsIgnoreCase(context.getPackageName()) && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            int id = databaseHelper.onFindId(pkgName);
            // A package is deleted only when a non-negative id is found for it.
            if (id >= 0) {
                databaseHelper.onDeletePackage(id);
            }
        }
    }

    /**
     * Stores a package only when it is not this app, is not already stored and has a launch
     * intent. The entry gets the app's label and status 1. If the package cannot be found, the
     * exception is printed and nothing is stored.
     */
    private void onPackageAdded(Context context, Intent intent) {
        String pkgName = intent.getData().getEncodedSchemeSpecificPart(); //eg: com.example.app
        if (!pkgName.equalsIgnoreCase(context.getPackageName()) && databaseHelper.onFindPkgNm(pkgName) == null) {
            if (context.getPackageManager().getLaunchIntentForPackage(pkgName) != null) {
                try {
                    PackageManager packageManager = context.getPackageManager();
                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(pkgName, 0);
                    Model_N model = new Model_N();
                    model.packageName = applicationInfo.packageName;
                    model.appName = applicationInfo.loadLabel(packageManager).toString();
                    model.status = 1;
                    databaseHelper.onInsertPackage(model);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
