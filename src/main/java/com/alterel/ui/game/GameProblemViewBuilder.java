/*
 * Fluent builder that holds the activity, the problem card, its model and its button listener;
 * subclasses turn these into a View in createView.
 */
package com.alterel.ui.game;

import android.app.Activity;
import android.view.View;

public abstract class GameProblemViewBuilder {
    private Activity activity;
    private GameProblemModelBase problem;
    protected ExitGameProblemModel model;
    protected ProblemButtonListener listener;
    
    public GameProblemViewBuilder(Activity activity, GameProblemModelBase problem) {
        super();
        this.activity = activity;
        this.problem = problem;
    }
    
    public GameProblemViewBuilder withModel(ExitGameProblemModel model) {
        this.model = model;
        return this;
    }
    
    public GameProblemViewBuilder withListener(ProblemButtonListener listener) {
        this.listener = listener;
        return this;
    }
    
    /**
     * Runs the callback at once on the problem rather than deferring it to createView.
     */
    public GameProblemViewBuilder withDecoration(ModelCallback callback) {
        callback.onModel(problem);
        return this;
    }
    
    public GameProblemViewBuilder withTopBar(ProblemCallbackRegistrar callback) {
        // Only a GamePowerSavingProblem is registered; any other problem skips the callback.
        if (problem instanceof GamePowerSavingProblem) callback.setCallback(((GamePowerSavingProblem)problem)); 
        return this;
    }
	
    public GameProblemViewBuilder withBottomBar(ListenerSetter callback) {
        // The problem must implement BooleanCallback, or this cast throws ClassCastException.
        callback.setCallback((BooleanCallback)problem);
        return this;
    }
	
    public abstract View createView();

    protected Activity getActivity() {
        return activity;
    }
    
}
