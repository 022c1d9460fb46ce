/*
 * Reports whether an app is installed by asking the PackageManager for its package. The App enum
 * pairs the package names of several messaging apps with an activity class name inside each
 * package.
 */
package com.jaltavo.gc.affinity.mgc.android.util;

import android.content.Context;
import android.content.pm.PackageManager;

public final class AppUtils {

    public enum App {

        /**
         * className is a full activity name within packageName, or empty where none is given, so
         * callers must check for empty before targeting a specific screen.
         */
        LINE ("jp.naver.line.android", "jp.naver.line.android.activity.selectchat.SelectChatActivityLaunchActivity"),
        TELEGRAM ("org.telegram.messenger", ""),
        VIBER ("com.viber.voip", ""),
        VKONTAKTE ("com.vkontakte.android", ""),
        WE_CHAT ("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"),
        WHATS_APP ("com.whatsapp", "com.whatsapp.ContactPicker");

        private String packageName;
        private String className;

        App(String packageName, String className) {
            this.packageName = packageName;
            this.className = className;
        }

        public String getClassName() {
            return className;
        }

        public String getPackageName() {
            return packageName;
        }
    }

    public static boolean isInstalled(Context context, App app) {
        return isPackageInstalled(context, app.getPackageName());
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            // Flags 0 asks for no extra data; only the NameNotFoundException matters, and it means
            // the package is not found as installed.
            packageManager.getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
