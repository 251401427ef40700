/*
 * Builds the card view for a problem that is also a GameProblemView. It inflates the layout,
 * copies the model and listener into the problem, and fills texts and click handlers from the
 * problem's own getters. It then starts an icon load and finally calls onPrepare.
 */
package com.alterel.ui.game;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.alterel.bitmapcache.BitmapCacheManager;
import com.alterel.func.cache.BitmapLoader;
import com.alterel.func.cache.BitmapLoader.TaskType;

public class GameProblemViewBuilderImpl extends GameProblemViewBuilder {

    GameProblemView view;
    
    public GameProblemViewBuilderImpl(Activity activity,
            GameProblemModelBase problem) {
        super(activity, problem);
        // Any other problem type is rejected with IllegalArgumentException, so view is never null
        // after construction.
        if(problem instanceof GameProblemView) {
            view = (GameProblemView)problem;
        } else {
            throw new IllegalArgumentException();
        }
    }

    @Override
    public View createView() {
        final LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        // 解析layout
        View v = view.createView(
                getActivity(),
                layoutInflater);
        // 设置属性
        view.setModel(model);
        // Model and listener are read only here, so withModel and withListener must be called
        // before createView to take effect.
        view.setListener(listener);
        CharSequence title = view.getTitle();
        CharSequence tips = view.getTips();
        view.setTitle(title);
        // Tips are hidden only when a title exists and tips are empty; an empty title keeps the
        // tips line shown even with no text.
        if (!TextUtils.isEmpty(title) && TextUtils.isEmpty(tips)) {
            view.setTipsVisible(false);
        } else {
            view.setTipsVisible(true);
        }
        view.setTips(tips);
        view.setDescription(view.getDescription());
        view.setOptimizeText(view.getOptimizeText());
        view.setIgnoreText(view.getIgnoreText());
        view.setOptimizeClickListener(new OptimizeClickListener(this));
        view.setIgnoreClickListener(new IgnoreClickListener(this));

		final String iconUrl = view.getIconUrl();
		final ImageView imageView = view.iconView;
		final Activity hostActivity = getActivity();
		// A remote icon URL wins and loads asynchronously, with the activity's hash code as the
		// first argument. Otherwise the installed app icon for the model's package is shown. With
		// neither, the icon stays as inflated.
		if (!TextUtils.isEmpty(iconUrl) && hostActivity != null) {
			BitmapCacheManager.getInstance().loadBitmap(hostActivity.hashCode(), iconUrl, new GameIconLoadCallback(this, imageView, hostActivity), true);
		} else if (model != null) {
            String pkgName = model.getPackageName();
            BitmapLoader.getInstance().display(imageView, pkgName,
                    TaskType.INSTALLED_APK);
        }
        
        // Runs last, after all content and listeners are in place.
        view.onPrepare();
        return v;
    }
}
