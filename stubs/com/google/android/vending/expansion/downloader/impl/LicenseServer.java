// Stand-in for the Google Play licensing server that hands out expansion file URLs: it refuses every request.
package com.google.android.vending.expansion.downloader.impl;

import android.util.Log;

class LicenseServer {
    // Returns whether the app is licensed for its expansion files: never.
    static boolean requestExpansionFiles(String packageName, String publicKey, byte[] salt) {
        Log.i("LicenseServer", "expansion files for " + packageName + ": refused (not licensed)");
        return false;
    }
}
