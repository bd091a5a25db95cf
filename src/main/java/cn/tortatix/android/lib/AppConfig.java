/*
 * Builds the app's global configuration from static fields that init fills in order: AppInfo is
 * set up, the asset file agency.txt is loaded into properties and parsed for customer id, logging,
 * environment and channel, and the bundled or previously saved h5 resource version is chosen. The
 * result is then logged, a secret is decoded and default HTTP headers are registered. Other code
 * reads the static fields, so they only hold loaded values after init has run.
 */
package cn.tortatix.android.lib;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.text.TextUtils;

import cn.tortatix.android.lib.api.RequestRunner;
import cn.tortatix.android.lib.utils.Base64Codec;
import cn.tortatix.android.lib.utils.FileUtil;
import cn.tortatix.android.lib.utils.IoUtils;
import cn.tortatix.android.lib.utils.Logger;
import cn.tortatix.android.lib.utils.UpdateManager;
import cn.tortatix.android.lib.utils.VersionItem;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * 应用配置：客户编号，运行环境，是否输出日志，渠道号，h5资源版本等
 */
public class AppConfig {
    public static Properties properties;
    /**
     * Stays ONLINE unless common.envi is exactly "web6" or "test".
     */
    public static Environment environment = Environment.ONLINE;
    public static String appSecret, appKey, customerId;
    public static String agencyId = "dev";
    public static String h5Version;

    public enum Environment {
        TEST, WEB6, ONLINE
    }

    /**
     * AppInfo.init must come first because loadSettings and prepareH5 read AppInfo.context. If
     * agency.txt is missing or unreadable, the IOException skips loadSettings. Properties then
     * stays empty, customerId stays null and agencyId stays "dev", but h5 setup and logging still
     * run.
     */
    public void init(Application application){

        AppInfo.init(application);
        properties = new Properties();
        try {
            AssetManager assetManager = AppInfo.context.getAssets();
            InputStream inputStream = assetManager.open("agency.txt");
            try {
                properties.load(inputStream);
            } finally {
                IoUtils.closeQuietly(inputStream);
            }

            loadSettings();
        }catch (IOException ioe){
            ioe.printStackTrace();
        }

        //初始化h5资源
        prepareH5(application);

        AppInfo.loadInfo();

        StringBuilder sb = new StringBuilder();
        sb.append("---------- configuration ----------\n");
        for( Map.Entry<Object,Object> e : properties.entrySet())
        {
            sb.append( e.getKey().toString()+ "=" + e.getValue() + "\n");
        }
        sb.append("agencyid=" + agencyId +"\n");
        sb.append("h5version=" + h5Version +"\n");
        sb.append("-----------------------------------");

        Logger.info("Config",sb.toString());

        // Assigned only after the configuration dump, and decoded with the platform default
        // charset.
        appSecret = new String(Base64Codec.decode("aS5IM3ZCLHo="));

        initHttpHeaders();
    }

    /**
     * Returns def only when the key is absent; a present but empty value is returned as is.
     */
    protected String getProperty(String key, String def) {
        String value = properties.getProperty(key);
        if (value != null) {
            return value;
        } else {
            return def;
        }
    }

    private void loadSettings(){

        customerId = properties.getProperty("common.customerId");

        // Only turns logging on; a false or missing value leaves Logger.enabled as it already was.
        boolean loggable = "true".equals(getProperty("common.loggable", "false"));
        if (loggable) {
            Logger.enabled = true;
        }

        String enviStr = properties.getProperty("common.envi");
        if ("web6".equals(enviStr)) {
            environment = Environment.WEB6;
        }
        else if ("test".equals(enviStr)) {
            environment = Environment.TEST;
        }

        try {
            ApplicationInfo appInfo
                    = AppInfo.context.getPackageManager().getApplicationInfo(AppInfo.context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // The channel comes from the manifest meta-data; "dev" is used when the package
            // lookup fails or the manifest has no meta-data.
            agencyId = appInfo.metaData == null ? "dev" : appInfo.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            agencyId = "dev";
            if(Logger.enabled)
                e.printStackTrace();
        }
    }

    /**
     * Takes the first entry under assets/h5 as the zip. For example, "1.2.3.zip" gives version
     * "1.2.3" and target directory files/h5/1.2.3/. An empty folder or a name without a dot throws
     * an IndexOutOfBoundsException, which is caught and leaves both names empty.
     */
    private void prepareH5(Application application){
        AssetManager assetManager = application.getAssets();

        String h5versionname = "";
        String zipFileName = "";
        //读取打包文件版本
        try {
            zipFileName = assetManager.list("h5")[0];
            h5versionname = zipFileName.substring(0, zipFileName.lastIndexOf("."));
            Logger.info("config","asset h5 zip file name : " + zipFileName);
        }catch (IOException | IndexOutOfBoundsException ioe){
            ioe.printStackTrace();
            Logger.error("config",ioe.getMessage());
        }
        String savedH5Version = UpdateManager.getSavedH5Version();
        // A usable saved version takes priority over the bundled zip, even when their names
        // differ. The bundled zip is skipped only if the saved directory still exists.
        if(!TextUtils.isEmpty(savedH5Version) && !"0".equals(savedH5Version)) {
            //已保存版本的目录 h5/<版本>/
            File h5Dir = new File(AppInfo.context.getFilesDir().getAbsolutePath() + "/h5/" + savedH5Version + File.separator);
            if (h5Dir.exists()) {
                // Deletes the other cached h5 versions so only the active one stays on disk.
                FileUtil.clearH5CacheExcept(savedH5Version);

                h5Version = savedH5Version;
                return;
            }
        }

        try {
            Logger.info("config","assets h5 new!");
            boolean unzipOk = FileUtil.unzipStream(assetManager.open("h5" + File.separator + zipFileName), AppInfo.context.getFilesDir().getAbsolutePath() + "/h5/" + h5versionname + File.separator);
            if(unzipOk){
                //保存本地版本
                UpdateManager.saveH5Version(h5versionname);
                Logger.info("config","update h5 data success! version:" + h5versionname);
            }else{
                // When unzipping fails, the saved version, possibly empty or "0", is kept instead
                // of the bundled one.
                h5versionname = savedH5Version;
            }
        }catch (IOException ioe) {
            ioe.printStackTrace();
            Logger.error("config",ioe.getMessage());
            h5versionname = savedH5Version;
        }

        h5Version = h5versionname;
    }

    private void initHttpHeaders(){
        ArrayList<VersionItem> headers = new ArrayList<VersionItem>();
        headers.add(new VersionItem("Accept","*/*"));
        headers.add(new VersionItem("Accept-Encoding","gzip"));
        // Replaces the shared runner's global headers with these two entries.
        RequestRunner.getInstance().setGlobalHeaders(headers);
    }
}
