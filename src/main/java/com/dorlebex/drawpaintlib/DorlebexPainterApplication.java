/*
 * Application subclass that stores itself in a static field on creation, so other code can reach
 * it through getInstance. It keeps a static id and name, plus a set of package names to exclude
 * from sharing. That set is seeded with this app's own package.
 */
package com.dorlebex.drawpaintlib;

import android.app.Application;

import java.util.HashSet;

public class DorlebexPainterApplication extends Application {

    /**
     * Null until onCreate runs.
     */
    private static DorlebexPainterApplication mDorlebexPainterApplication;
    /**
     * Static, so one value is shared by every caller; stays null until setDorlebexKidID is called.
     */
    private static String mDorlebexKidID = null;
    private static String mDorlebexKidName = "";
    public static boolean NO_ADS = false;
    public static String APP_REFFERAL = "ANDROID_MARKET";

    protected HashSet<String> mPackagesToExcludeOnShare = new HashSet<String>();

    @Override
    public void onCreate() {
        super.onCreate();
        initApplication();
    }

    private void initApplication() {
        mDorlebexPainterApplication = this;
        fillPackagesToExcludeOnShare();
    }

    private void fillPackagesToExcludeOnShare() {
        mPackagesToExcludeOnShare.add(getPackageName());
    }

    public static DorlebexPainterApplication getInstance() {
        return mDorlebexPainterApplication;
    }

    public String getDorlebexKidID() {
        return mDorlebexKidID;
    }

    public String getDorlebexKidName() {
        return mDorlebexKidName;
    }

    public void setDorlebexKidID(String kid_id) {
        mDorlebexKidID = kid_id;
    }

    /**
     * A null name is ignored and the previous value is kept; the value starts as an empty string.
     */
    public void setDorlebexKidName(String kidName) {
        if (kidName != null) {
            mDorlebexKidName = kidName;
        }
    }

    public HashSet getPackageNamesToExclude() {
        return mPackagesToExcludeOnShare;
    }
}
