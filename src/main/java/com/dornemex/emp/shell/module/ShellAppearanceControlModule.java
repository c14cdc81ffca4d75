/*
 * Reads the default customer number from the app's manifest meta-data into a singleton.
 * initContext must run before load, and until load succeeds getDefaultCustomerNumber returns "".
 */
package com.dornemex.emp.shell.module;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/** The shell's appearance settings from the manifest's meta-data. */
public class ShellAppearanceControlModule {

    public static final String META_DEFAULT_CUSTOMER_NUMBER = "defaultCustomerNumber";

    private static final ShellAppearanceControlModule instance = new ShellAppearanceControlModule();

    private Context context;
    private String defaultCustomerNumber = "";

    public static ShellAppearanceControlModule getInstance() {
        return instance;
    }

    /**
     * Returns this so that initContext(ctx).load() can be chained; the context is kept exactly as
     * given.
     */
    public ShellAppearanceControlModule initContext(Context ctx) {
        context = ctx;
        return this;
    }

    public boolean load() {
        try {
            // Reads context, so initContext has to run first.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null) {
                Object no = meta.get(META_DEFAULT_CUSTOMER_NUMBER);
                // Any value type is accepted: a number given in the manifest becomes its decimal
                // text through String.valueOf, and a missing key gives "". With no meta-data at
                // all, the earlier value stays and load still returns true.
                defaultCustomerNumber = no == null ? "" : String.valueOf(no);
            }
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The default company's customer number; "" when the manifest names none. */
    public String getDefaultCustomerNumber() {
        return defaultCustomerNumber;
    }
}
