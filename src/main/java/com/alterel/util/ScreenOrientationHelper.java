/*
 * Decides the requested screen orientation and an overlay alpha, based on whether the device
 * counts as a tablet. isTablet classifies the device once and caches the answer. applyOrientation
 * and getOverlayAlpha branch on that answer, and for tablets both use mapOrientation to turn a
 * Surface rotation into an ActivityInfo orientation. Non-tablets are locked to portrait and get a
 * fixed alpha. getInstance creates the shared instance lazily, without synchronization.
 */
package com.alterel.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.conflit.check.CmDumpConfig;
import com.ixvatra.security.MoSecurityApplication;

/**
 * 屏幕方向控制助手类
 */
public class ScreenOrientationHelper
{

    private ScreenOrientationHelper()
    {
    }

    public static ScreenOrientationHelper getInstance()
    {
        if (null == instance)
        {
            instance = new ScreenOrientationHelper();
        }
        return instance;
    }

    /**
     * Only large and xlarge screen layouts can qualify. They count when CmDumpConfig.isCnBuild()
     * is true, or otherwise when DensityUtil.getScreenSizeInches() returns at least 9.0. The
     * answer comes from the application's configuration on the first call and is reused
     * afterwards.
     */
    public boolean isTablet()
    {
        if (!tabletChecked)
        {
            Context ctx = MoSecurityApplication.getInstance();
            Configuration info = ctx.getResources().getConfiguration();
            switch (info.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
            {
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                if (CmDumpConfig.isCnBuild())
                {
                    tablet = true;
                }
                else if (DensityUtil.getScreenSizeInches() >= 9.0)
                {
                    tablet = true;
                }
                else
                {
                    tablet = false;
                }
                break;
            default:
                tablet = false;
                break;
            }
            tabletChecked = true;
        }
        return tablet;
    }

    /**
     * SCREEN_ORIENTATION_UNSPECIFIED (-1) is not a Surface rotation, so it is passed through
     * before the switch. With autoRotate true, ROTATION_0 maps to PORTRAIT and ROTATION_90 to
     * LANDSCAPE. With it false, each result moves one step along, so ROTATION_0 gives LANDSCAPE
     * and ROTATION_90 gives REVERSE_PORTRAIT. Unknown values fall into the ROTATION_0 case.
     */
    @TargetApi(9)
    private int mapOrientation(int orientation)
    {
        if (ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED == orientation)
        {
            return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        }
        switch (orientation)
        {
        case Surface.ROTATION_90:
            return autoRotate ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
        case Surface.ROTATION_180:
            return autoRotate ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        case Surface.ROTATION_270:
            return autoRotate ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        case Surface.ROTATION_0:
        default:
            return autoRotate ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
    }

    /**
     * On a tablet the requested orientation goes through mapOrientation. requestedOrientation
     * starts as UNSPECIFIED, which passes through unchanged and leaves the choice to the system.
     */
    public void applyOrientation(Activity activity)
    {
        if (isTablet())
        {
            int orientation = mapOrientation(requestedOrientation);
            activity.setRequestedOrientation(orientation);
        }
        else
        {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * For an UNSPECIFIED argument on a tablet, the current display rotation is mapped first. A
     * tablet at ROTATION_90 with autoRotate true therefore resolves to LANDSCAPE and gets 0.75.
     * Any other tablet result gives 0.65, and a non-tablet gets 0.95 whatever the argument.
     */
    public float getOverlayAlpha(int orientation)
    {
        if (isTablet())
        {
            if (ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED == orientation)
            {
                Context ctx = MoSecurityApplication.getInstance();
                WindowManager window = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
                Display display = window.getDefaultDisplay();
                orientation = mapOrientation(display.getRotation());
            }
            if (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE == orientation
                    || ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE == orientation)
            {
                return 0.75f;
            }

            return 0.65f;

        }
        else
        {
            return 0.95f;
        }
    }

    /**
     * Returns the constant's name as text, and any value without a case here gives "error".
     */
    public String orientationName(int orientation)
    {
        String ret = "error";
        switch (orientation)
        {
        case ActivityInfo.SCREEN_ORIENTATION_BEHIND:
            ret = "SCREEN_ORIENTATION_BEHIND";
            break;
        case ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR:
            ret = "SCREEN_ORIENTATION_FULL_SENSOR";
            break;
        case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
            ret = "SCREEN_ORIENTATION_LANDSCAPE";
            break;
        case ActivityInfo.SCREEN_ORIENTATION_NOSENSOR:
            ret = "SCREEN_ORIENTATION_NOSENSOR";
            break;
        case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
            ret = "SCREEN_ORIENTATION_PORTRAIT";
            break;
        case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
            ret = "SCREEN_ORIENTATION_REVERSE_LANDSCAPE";
            break;
        case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
            ret = "SCREEN_ORIENTATION_REVERSE_PORTRAIT";
            break;
        case ActivityInfo.SCREEN_ORIENTATION_SENSOR:
            ret = "SCREEN_ORIENTATION_SENSOR";
            break;
        case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
            ret = "SCREEN_ORIENTATION_SENSOR_LANDSCAPE";
            break;
        case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
            ret = "SCREEN_ORIENTATION_SENSOR_PORTRAIT";
            break;
        case ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED:
            ret = "SCREEN_ORIENTATION_UNSPECIFIED";
            break;
        case ActivityInfo.SCREEN_ORIENTATION_USER:
            ret = "SCREEN_ORIENTATION_USER";
        }
        return ret;
    }

    /**
     * Selects which of the two rotation tables mapOrientation uses.
     */
    private boolean autoRotate = true;
    /**
     * Lets isTablet work out tablet only once.
     */
    private boolean tabletChecked = false;
    private boolean tablet = false;
    private int requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    private static ScreenOrientationHelper instance = null;

}
