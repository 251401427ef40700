/*
 * Shows one exit-game problem, chosen by the type and model passed in the arguments. The view
 * comes from ProblemViewFactory's builder, with this fragment as listener, decoration and top bar,
 * and for type 7 as bottom bar too. The primary button branches by type. Type 4 without auto close
 * opens the power save guide and sets waitingForScan. onResume then waits for power save to be off
 * before it runs FixAllProblemsRunnable in the background and posts a dialog update 500ms later.
 * Type 7 asks for root when it is not connected; every other case posts a redraw. Views register
 * ProblemActionCallback items through onModel, and back ignores each of them.
 */
package com.alterel.ui.game;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alterel.func.process.ProcessKiller;
import com.alterel.functionfragment.BaseFragment;
import com.alterel.prefs.AppSettings;
import com.alterel.ui.game.root.RootHelperDialog;
import com.alterel.ui.game.scaner.state.PowerSaveGuide;
import com.alterel.ui.game.scaner.state.PowerSaveManager;
import com.alterel.watcher.BackgroundThread;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.root.RootManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GameProblemFragment extends BaseFragment implements ListenerSetter,
        ModelCallback, ProblemCallbackRegistrar, ProblemButtonListener {

    /**
     * Created when the fragment is constructed, normally on the main thread, so posted tasks run
     * there.
     */
    private Handler handler = new Handler();
    GameBoxActivity activity;
    /**
     * Filled lazily by onModel and walked by handleBack.
     */
    private List problemItems;
    /**
     * Set when the power save guide is opened and read on each later resume.
     */
    private boolean waitingForScan = false;
    int problemType;
    String problemTitle = null;
    private PowerSavingCallback listener;
    ExitGameProblemModel problemModel;

    private RootHelperDialog presenter;
    List<BooleanCallback> callbacks = new ArrayList<BooleanCallback>();

    /**
     * Static bridge used by helper classes to kill the process for a fixed item.
     */
    static void notifyItemFixed(GameProblemFragment fragment, String problemTitle) {
        fragment.onItemFixed(problemTitle);
    }
    
    public static GameProblemFragment newInstance(final int problemType, ExitGameProblemModel model) {
        Bundle args = new Bundle();
        args.putInt("problem_type", problemType);
        args.putParcelable("problem_model", model);
        GameProblemFragment fragment = new GameProblemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a GameBoxActivity, or this cast throws.
        this.activity = (GameBoxActivity) activity;
        // A new dialog presenter per attach; onDestroy dismisses all its popups.
        presenter = new RootHelperDialog(this.activity);
        presenter.setListener(new GameProblemFragmentListener(this));
    }

    @Override
    public void onCreate(Bundle args) {
        super.onCreate(args);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // The type defaults to 1 when missing, but problem_model must be present, since
            // getPackageName is called on it. The package name is what onItemFixed later passes to
            // ProcessKiller.
            problemType = bundle.getInt("problem_type", 1);
            problemModel = (ExitGameProblemModel) bundle.getParcelable("problem_model");
            this.problemTitle = problemModel.getPackageName();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        // Style mapping: type 4 gives 1, type 7 gives 3, any other type gives 2.
        int problemViewStylel = 2;
        if (problemType == 4) {
            problemViewStylel = 1;
        }
        if (problemType == 7) { 
            problemViewStylel = 3;
        }

        GameProblemViewBuilder builder = ProblemViewFactory.create(getActivity(), problemType,
                problemViewStylel);
        builder.withListener(this).withDecoration(this).withTopBar(this)
        .withModel(problemModel);
        
        if (problemType == 7) {
            builder.withBottomBar(GameProblemFragment.this);
        }
        
        return builder.createView();
    }

    @Override
    public void onResume() {
        super.onResume();
        
        // While power save is still on, the flag stays set, so the check repeats on each resume
        // until it is off.
        if (waitingForScan) {
            boolean isPowerSaving = PowerSaveManager.isPowerSaveModeOn(MoSecurityApplication
                    .getInstance());
            if (!isPowerSaving) {
                if (listener != null) {
                    listener.reportStep(5);
                }
                waitingForScan = false;
                runInBackground();
                handler.postDelayed(new ProblemDialogUpdateTask(this), 500);
            }
        }
    }

    /**
     * Anything but the default type 1 counts as special.
     */
    final boolean isSpecialProblem() {
        return problemType != 1;
    }

    private void runInBackground() {
        BackgroundThread.postTask(new FixAllProblemsRunnable(this));
    }
    
    void onItemFixed(String problemTitle) {
        ProcessKiller.killBackgroundProcess(problemTitle);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        presenter.dismissAll();
        super.onDestroy();
    }

    public void handleBack() {
        // While the root popup is showing, back is left to it and no action is ignored.
        if (presenter.isPopupShowing())
            return;
        if (problemItems != null) {
            ProblemActionCallback action;
            for (Iterator iter = problemItems.iterator(); iter.hasNext();) {
                action = (ProblemActionCallback) iter.next();
                action.onIgnore();
            }

        }
    }

    @Override
    public void onPrimary() {
        
        // Type 4 opens the guide only when the manager will not close power save by itself;
        // otherwise it falls to onClose.
        if (problemType==4 && !PowerSaveManager.getInstance().shouldAutoClose()) {
            waitingForScan = true;
            PowerSaveGuide.showGuide(this.getActivity(), true, 1);
        } else if (problemType == 7) {
            // When root is already connected, the primary button does nothing for type 7.
            if (!RootManager.getInstance().isConnected())
                presenter.showRootRequest(5, true);
        } else {
            onClose();
        }
    }

    @Override
    public void onSecondary() {
        // 原地点击取消关闭游戏问题修复按钮的次数。每次＋1
        int secondaryClickCount = AppSettings.getInstance(MoSecurityApplication.getInstance()).getGameProblemCancelCount();
        AppSettings.getInstance(MoSecurityApplication.getInstance()).setGameProblemCancelCount(secondaryClickCount + 1);

        Activity activity = this.getActivity();
        if (null != activity) {
            activity.finish();
        }
    }

    @Override
    public void onClose() {
        // Type 7 refreshes at once; the others redraw after 500ms.
        if (problemType == 7) {
            handler.post(new ProblemDialogRefreshTask(this));                   // 在主线程中更新UI界面
        } else {
            handler.postDelayed(new ProblemDialogRedrawTask(this), 500);       // 关闭修复弹框的重新绘制处理等
        }

    }

    @Override
    public void onModel(ProblemActionCallback action) {
        // Null actions are dropped, so handleBack never calls onIgnore on null.
        if (problemItems == null)
            problemItems = new ArrayList();
        if (action != null) {
            problemItems.add(action);
        }       
    }

    @Override
    public void setCallback(PowerSavingCallback callback) {
        // Only one PowerSavingCallback is kept, and a later call replaces the earlier one.
        // BooleanCallbacks accumulate, duplicates included.
        listener = callback;
    }

    @Override
    public void setCallback(BooleanCallback callback) {
        callbacks.add(callback);
    }

}
