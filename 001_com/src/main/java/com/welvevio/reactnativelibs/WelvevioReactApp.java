/*
 * Application subclass that owns the app's ReactNativeHost and prepares React Native settings and
 * update files at startup. The host takes its developer-support flag from
 * ReactConstant.IS_REACT_DEBUG, its packages from WelvevioReactPackageUtils, and its JS bundle
 * from the update directory when a downloaded bundle is there. initConfig can switch the debug
 * flag from config.properties in assets, and the host only sees that change if it happens before
 * the flag is read.
 */
package com.welvevio.reactnativelibs;

import com.welvevio.WelvevioApp;
import com.welvevio.core.update.VersionManager;
import com.welvevio.libs.utils.FileUtils;
import com.welvevio.reactnativelibs.update.ReactUpdateManager;
import com.welvevio.reactnativelibs.utils.WelvevioReactPackageUtils;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;

import java.io.File;
import java.util.List;
import java.util.Properties;

import javax.annotation.Nullable;

/**
 * Description:ReactNative全局对象获得<br/>
 */

public class WelvevioReactApp extends WelvevioApp implements ReactApplication {

    /**
     * Created once per application instance and handed out unchanged by getReactNativeHost.
     */
    private final ReactNativeHost mReactNativeHost =
            new ReactNativeHost(this) {
                @Override
                public boolean getUseDeveloperSupport() {
                    return ReactConstant.IS_REACT_DEBUG;
                }



                @Override
                protected List<ReactPackage> getPackages() {
                    return WelvevioReactPackageUtils.getReactPackageList(getApplicationContext());
                }

                // Overridden with an empty body, so calling clear on this host does nothing.
                @Override
                public void clear() {
                }

                @Nullable
                @Override
                protected String getJSBundleFile() {
                    // Only the exists check decides the result: a downloaded bundle in the update
                    // directory wins, otherwise the host falls back to its default bundle
                    // location.
                    File bundleFile = FileUtils.createFile(ReactUpdateManager.getReactPath(getApplicationContext()), ReactConstant.UPDATE_BUNDLE_FILE);
                    if (bundleFile.exists()){
                        return bundleFile.getAbsolutePath();
                    }
                    return super.getJSBundleFile();
                }
            };

    @Override
    public void onCreate() {
        super.onCreate();
        // App update files are set up before React update files, and both only after
        // super.onCreate has run.
        VersionManager.initAppUpdateFile(this);
        ReactUpdateManager.initReactUpdateFile(this);
    }


    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    @Override
    protected void initConfig() {
        super.initConfig();

        Properties properties = FileUtils.getFromAssets(WelvevioReactApp.this, "config.properties");

        // A null Properties or a missing key leaves IS_REACT_DEBUG unchanged; any value other than
        // true, ignoring case, parses to false.
        if (properties != null) {
            if (properties.containsKey("isReactDebug"))
                ReactConstant.IS_REACT_DEBUG = Boolean.parseBoolean(properties.getProperty("isReactDebug"));

        }
    }
}
