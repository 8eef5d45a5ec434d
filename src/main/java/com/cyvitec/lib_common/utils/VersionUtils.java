package com.cyvitec.lib_common.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.cyvitec.lib_common.Global;
import com.cyvitec.lib_common.http.CommonSettingsApiUtils;
import com.cyvitec.lib_common.view.dialog.UpgradeProgressDialog;
import com.cyvitec.lib_net.bean.base.BaseResBean;
import com.cyvitec.lib_net.bean.settings.UpdateVersionBean;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.List;

/**
 * 版本信息与应用升级
 */
public class VersionUtils {
    private static final String TAG = "VersionUtils";

    /**
     * 当前应用版本号，0 when the package cannot be read
     */
    public static int getVersionCode() {
        Context context = Global.Companion.getApplication();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * 当前应用版本名，"" when the package cannot be read
     */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 手动检测升级，结果都会提示
     */
    public static void checkVersionUpdate(Activity activity) {
        checkVersionUpdate(activity, true);
    }

    /**
     * 检测升级
     * Posts the app's version code to ydmApp/getEdition. An edition whose file is an .apk and
     * whose serial number is above the version code is a new app: it is downloaded with
     * UpgradeProgressDialog and handed to the package installer. The other editions are database
     * updates, which SplashPresenter applies.
     *
     * @param isShowTip false for the silent check at start: no "latest version" toast and no
     *                  toast for a failed request
     */
    public static void checkVersionUpdate(Activity activity, boolean isShowTip) {
        if (activity == null) return;
        int versionCode = getVersionCode();
        JsonObject params = new JsonObject();
        params.addProperty("appSerialNum", versionCode);
        CommonSettingsApiUtils.getNewVersion(params, bean -> {
            // Only a successful answer gets here; failures go to the fail listener.
            if (activity.isFinishing()) return;
            UpdateVersionBean.EditionBaseVoListBean apk = findNewApk(bean == null ? null : bean.getResult(), versionCode);
            if (apk != null) {
                downloadAndInstall(activity, apk.getQiNiuPath());
            } else if (isShowTip) {
                ToastUtils.INSTANCE.show("当前已是最新版本");
            }
        }, msg -> Log.e(TAG, "check version failed: " + msg), isShowTip);
    }

    private static UpdateVersionBean.EditionBaseVoListBean findNewApk(UpdateVersionBean result, int versionCode) {
        if (result == null) return null;
        List<UpdateVersionBean.EditionBaseVoListBean> list = result.getEditionBaseVoList();
        if (list == null) return null;
        UpdateVersionBean.EditionBaseVoListBean newest = null;
        for (UpdateVersionBean.EditionBaseVoListBean item : list) {
            if (item == null || item.getFileName() == null || item.getQiNiuPath() == null) continue;
            if (!item.getFileName().toLowerCase().endsWith(".apk")) continue;
            if (item.getSerialNum() <= versionCode) continue;
            if (newest == null || item.getSerialNum() > newest.getSerialNum()) newest = item;
        }
        return newest;
    }

    private static void downloadAndInstall(Activity activity, String url) {
        UpgradeProgressDialog dialog = new UpgradeProgressDialog(activity);
        dialog.setListener(apk -> installApk(activity, apk));
        dialog.setUrl(url);
    }

    /**
     * From Android N on, the file goes through the app's FileProvider
     * (authority "<package>.fileprovider", as SelectImageActivity uses).
     */
    private static void installApk(Activity activity, File apk) {
        try {
            Uri uri;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apk);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(apk);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (IllegalArgumentException | ActivityNotFoundException e) {
            Log.e(TAG, "cannot install " + apk, e);
            ToastUtils.INSTANCE.show("安装包无法打开，请稍后重试");
        }
    }
}
