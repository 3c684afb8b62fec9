// Stand-in for the Meicam SDK's com.meicam.sdk.NvsAssetPackageManager (not served here): installs
// effect packages and keeps their ids. A package that comes with a licence file needs the licence to
// pass, and no licence passes here (none is made), so such a package is refused as by the SDK.
package com.meicam.sdk;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

public class NvsAssetPackageManager {
    public static final int ASSET_PACKAGE_MANAGER_ERROR_NO_ERROR = 0;
    public static final int ASSET_PACKAGE_MANAGER_ERROR_NAME = 1;
    public static final int ASSET_PACKAGE_MANAGER_ERROR_ALREADY_INSTALLED = 2;
    public static final int ASSET_PACKAGE_MANAGER_ERROR_PERMISSION = 9;
    public static final int ASSET_PACKAGE_MANAGER_ERROR_IO = 13;

    private final Context context;
    private final Set<String> installed = new HashSet<>();

    NvsAssetPackageManager(Context context) {
        this.context = context;
    }

    /**
     * Installs the package file (a path or "assets:/name"), whose file name starts with its id, and
     * appends the id to assetPackageId.
     */
    public int installAssetPackage(String assetPackageFilePath, String licenseFilePath, int type,
                                   boolean synchronous, StringBuilder assetPackageId) {
        String name = assetPackageFilePath == null ? "" : new File(assetPackageFilePath).getName();
        int dot = name.indexOf('.');
        if (dot <= 0) return ASSET_PACKAGE_MANAGER_ERROR_NAME;
        String id = name.substring(0, dot);
        if (assetPackageId != null) assetPackageId.append(id);
        if (installed.contains(id)) return ASSET_PACKAGE_MANAGER_ERROR_ALREADY_INSTALLED;
        if (!readable(assetPackageFilePath)) return ASSET_PACKAGE_MANAGER_ERROR_IO;
        if (!TextUtils.isEmpty(licenseFilePath)) return ASSET_PACKAGE_MANAGER_ERROR_PERMISSION;
        installed.add(id);
        return ASSET_PACKAGE_MANAGER_ERROR_NO_ERROR;
    }

    boolean isInstalled(String packageId) {
        return packageId != null && installed.contains(packageId);
    }

    private boolean readable(String path) {
        if (!path.startsWith("assets:/")) return new File(path).canRead();
        try (InputStream in = context.getAssets().open(path.substring("assets:/".length()))) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
