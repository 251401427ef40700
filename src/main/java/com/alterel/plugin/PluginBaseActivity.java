/*
 * Hosts a fragment loaded from a separate plugin archive. onCreate reads the archive path and
 * class name from the intent and finishes unless the file's digest is known. It then builds a
 * class loader, AssetManager, Resources and Theme over that file. Once set, the getter overrides
 * return these plugin objects, so the fragment class and its resources come from the plugin.
 */
package com.alterel.plugin;

import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.alterel.util.DigestUtil;
import com.ixvatra.security.MoSecurityApplication;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Arrays;

public class PluginBaseActivity extends FragmentActivity {

    /**
     * These stay null until onCreate builds them, and while null each getter falls back to the
     * host's object.
     */
    private Resources pluginResources;
    private AssetManager pluginAssets;
    private Resources.Theme pluginTheme;
    private ClassLoader pluginClassLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        Intent intent = getIntent();
        String pluginPath = intent.getStringExtra(PluginIntentKeys.pathKey);
        String pluginLauncher = intent
                .getStringExtra(PluginIntentKeys.classKey);
        File pluginFile = new File(pluginPath);
        // The digest must equal one knownHashes entry exactly, or the activity finishes before any
        // code loads; super.onCreate still runs because an activity must call it.
        if (!Arrays.asList(PluginIntentKeys.knownHashes).contains(DigestUtil.digestFile(pluginFile))) {
            super.onCreate(savedInstanceState);
            finish();
            return;
        }

        final String optimizedDirectory = new File(MoSecurityApplication
                .getInstance().getCacheDir(), "plugin")
                .getAbsolutePath();
        File optimizedFile = new File(optimizedDirectory);
        optimizedFile.mkdirs();

        if (!optimizedFile.exists()) {
            return;
        }
        String pluginDexPath = pluginFile.getAbsolutePath();

        // With the host loader as parent, classes shared with the host, such as the support
        // Fragment, resolve to the host's copies, so the cast below can succeed.
        pluginClassLoader = new DexClassLoader(pluginDexPath,
                optimizedDirectory, null,
                super.getClassLoader());
        // Create assetmanager to load plugin resources
        try {
            AssetManager pluginAm = AssetManager.class.newInstance();

            // addAssetPath is reached by reflection, and any failure aborts onCreate with a
            // RuntimeException.
            Method addAssetPath = pluginAm.getClass().getMethod(
                    "addAssetPath", String.class);
            addAssetPath.invoke(pluginAm, pluginFile.getAbsolutePath());
            pluginAssets = pluginAm;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        // Create pluginResources to hold pluginAssets
        Resources superRes = super.getResources();
        this.pluginResources = new Resources(pluginAssets,
                superRes.getDisplayMetrics(), superRes.getConfiguration());
        pluginTheme = this.pluginResources.newTheme();
        pluginTheme.setTo(super.getTheme());

        // This must come before setContentView, since window features cannot be requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        frameLayout.setId(android.R.id.primary);
        setContentView(frameLayout);
        try {
            // Through the overridden getClassLoader this loads from the plugin; any failure shows
            // only a toast and leaves the container empty.
            Class<?> pluginFragment = this.getClassLoader().loadClass(
                    pluginLauncher);
            Fragment fragment = (Fragment) pluginFragment.newInstance();

            FragmentTransaction ts = getSupportFragmentManager().beginTransaction();
            ts.add(android.R.id.primary, fragment);
            ts.commit();
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public Resources getResources() {
        return pluginResources == null ? super.getResources()
                : pluginResources;
    }

    @Override
    public Resources.Theme getTheme() {
        return pluginTheme == null ? super.getTheme() : pluginTheme;
    }

    @Override
    public AssetManager getAssets() {
        return pluginAssets == null ? super.getAssets() : pluginAssets;
    }

    @Override
    public ClassLoader getClassLoader() {
        return pluginClassLoader == null ? super.getClassLoader()
                : pluginClassLoader;
    }
}
