/*
 * Builds the process manager's dialogs and popup menus on a context that the dialog methods cast
 * to Activity. The detail dialog shares state with its package-private listeners:
 * showProcessDetailDialog stores packageName and appName, each button writes actionType, and
 * ActionDialogCallback reports and resets that value, forwarding the item click only for
 * TYPE_BTN_DETAIL_OK. Stopping a process goes through killProcessWithCheck, which asks
 * AsyncPackageChecker when root is available and otherwise calls handleProcessItem to notify the
 * ProcessItemListener. The game dialogs are shown only while the GameManagerActivity context is
 * alive, and the menu popups are returned unshown for the caller to display.
 */
package com.alterel.ui.process;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.common.CommonUtils;
import com.alterel.cloudconfig.CloudConfigManager;
import com.alterel.func.cache.BitmapLoader;
import com.alterel.func.cache.LabelNameCache;
import com.alterel.func.process.AsyncPackageChecker;
import com.alterel.func.process.ProcessModel;
import com.alterel.functionactivity.GameManagerActivity;
import com.alterel.kinfoc.KInfocReporter;
import com.alterel.lite.R;
import com.alterel.model.TaskModel;
import com.alterel.prefs.AppSettings;
import com.alterel.root.RootPrefs;
import com.alterel.ui.dialog.DialogBuilder;
import com.alterel.ui.dialog.item.ApplicationBarItem;
import com.alterel.ui.dialog.item.ButtonBarItem;
import com.alterel.ui.dialog.item.CheckBoxItem;
import com.alterel.ui.dialog.item.DetailItem;
import com.alterel.ui.dialog.item.RootTipMiddleItem;
import com.alterel.ui.dialog.item.RootTipTitleItem;
import com.alterel.ui.game.GameBoxManager;
import com.alterel.ui.settings.WidgetGuideActivity;
import com.alterel.ui.widget.LockAndDimissListTouchListener;
import com.alterel.util.DensityUtil;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.main.ScanStateListener;
import com.ixvatra.security.root.RootManager;
import com.ixvatra.security.util.HtmlUtil;

public class ProcessDialogController {
    
    /**
     * Static, so every controller shares it. RootFailClickListener stamps it with
     * System.currentTimeMillis() when the root-fail dialog's positive button is pressed and a
     * listener is present.
     */
    public static long lastClickTime = 0;
    
    Context context;
    /**
     * Last button choice in the detail dialog, one of the TYPE_ constants. The listeners write it,
     * and ActionDialogCallback reads it, reports it and sets it back to TYPE_BACK_DEFAULT.
     */
    int actionType = 0;
    /**
     * Package name and label of the model shown in the detail dialog, stored for reportTaskClick.
     * They keep the last shown model's values until the next detail dialog replaces them.
     */
    String packageName = "";
    String appName = "";
    
    
    
    private boolean destroyed = false;
    
    /**
     * Set only when the constructor's context is a GameManagerActivity. The game dialogs skip
     * show() while this is null or finishing.
     */
    GameManagerActivity gameActivity = null;
    
    Handler handler = null;
    
    /**
     * Receives item clicks, whitelist actions and selected models from the dialogs. While it is
     * null, those events are dropped.
     */
    ProcessItemListener processListener = null;
    
    /**
     * Values written to actionType and sent as clickbutton in the report: 1 confirm, 2 stop, 4 add
     * to whitelist, 0 default.
     */
    final static int TYPE_BTN_STOP = 2;
    final static int TYPE_BTN_DETAIL_OK = 1;
    final static int TYPE_BACK_DEFAULT = 0;
    final static int TYPE_BTN_ADWHITE = 4;
    
    /**
     * Starts at 3; RootFailClickListener sets it to 2.
     */
    int pendingAction = 3;
    
    long lastTime = 0;
    
    public ProcessDialogController(Context context) {
        this.context = context;
        // context is dereferenced here, so the constructor needs a non-null context.
        handler = new Handler(context.getMainLooper());
        if (context != null && context instanceof GameManagerActivity)
        {
            gameActivity = (GameManagerActivity)context;
        }
    }
    
    public void setProcessListener(ProcessItemListener l)
    {
        processListener = l;
    }

    /**
     * Alias of setProcessListener; both replace the single stored listener.
     */
    public void setCallback(ProcessItemListener l)
    {
        setProcessListener(l);
    }

    public void showDialog(View view, ProcessModel model, int position)
    {
        showProcessDetailDialog(view, model, position);
    }
    
    /**
     * Shows the root-failure dialog: a title, the message with an icon, an OK button, and a cancel
     * button only when showCancel is true. It also fills a RootFailStat, which KillDialogCallback
     * receives as the dialog's key handler. On small-layout screens the window is resized after
     * show().
     */
    public void showRootFailDialog(int message_id, int iconId, int ok_id, int cancel_id, final int faSource, final ScanStateListener listener, boolean showCancel) {
        if (this.context == null)
        {
            return;
        }
        
        boolean isSmallScreen;
        {
            // Masking screenLayout keeps only the size class, so the comparison against
            // SCREENLAYOUT_SIZE_SMALL ignores the other bits packed into that field.
            int layout = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
            isSmallScreen = layout == Configuration.SCREENLAYOUT_SIZE_SMALL;
        }

        final DialogBuilder dialog = new DialogBuilder((Activity) this.context);
        RootTipTitleItem title = new RootTipTitleItem(this.context);
        title.setTitleResource(R.string.root_dialog_failed_title);
        title.setTitleColor(this.context.getResources().getColor(R.color.textBlack));
        dialog.addItem(title);
        
        RootTipMiddleItem middle = new RootTipMiddleItem(this.context);
        middle.setTitleResource(message_id);
        
        RootPrefs prefs = new RootPrefs(this.context);
        // The root app name comes from the "rootfail" preference and falls back to the auth tag
        // when that value is empty or null.
        String rootAppName = prefs.getRootAppPref("rootfail");
        if (TextUtils.isEmpty(rootAppName))
        {
            rootAppName = prefs.getAuthTag();
        }
        
        RootFailStat rFailStat = new RootFailStat();
        // Style 1 records the two-button variant and style 2 the OK-only one.
        if (showCancel)
        {
            rFailStat.setStyle(1);
        }
        else
        {
            rFailStat.setStyle(2);
        }
        rFailStat.setFaSource(faSource);
        rFailStat.setFailFrom(1);
        rFailStat.setRootApp(rootAppName);
        
        // With no stored key, the picture id is 0 and the default icon is used. Otherwise the
        // value stored under the key must be a decimal integer, because Integer.parseInt throws
        // NumberFormatException on anything else.
        String key = prefs.getPref("rootfail");
        if (TextUtils.isEmpty(key))
        {
            rFailStat.setPicId(0);
            middle.setDefaultIcon(iconId);
        }
        else
        {
            rFailStat.setPicId(Integer.parseInt(prefs.getPrefOrZero(key)));
            middle.loadIcon(key, iconId);
        }
        
        dialog.addItem(middle);
        
        ButtonBarItem button = new ButtonBarItem(this.context);
        // The cancel button is attached only in the showCancel case, matching style 1 above.
        button.setPositiveButton(ok_id, new RootFailClickListener(this, listener, dialog));
        if (showCancel) {
            button.setNegativeButton(cancel_id, new DialogConfirmClickListener(this, listener, dialog));
        }
        dialog.addItem(button);
        dialog.setKeyHandler(new KillDialogCallback(this, rFailStat));
        dialog.show();

        // These params replace the dialog window's: 300dp wide, content height, centred, dimming
        // behind at 0.6, and keeping the screen on while shown.
        if (isSmallScreen) {
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.width = DensityUtil.dipToPx(300.0F);        
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER;
            params.format = PixelFormat.RGBA_8888;
            params.dimAmount = 0.6f;
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
            params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
            dialog.updateLayoutParams(params);
        } 
    }
    
    
    /**
     * Generic confirm dialog for an application. The icon, name and detail are set only when given
     * (a non-zero id or non-empty text); otherwise those items are left unset.
     */
    public void showConfirmDialog(int titleIconId, String applicationName, 
            CharSequence detail, String btnCancel, String btnOK, final ProcessActionListener listener)
    {
        if (this.context == null)
        {
            return;
        }
        
        final DialogBuilder dialog = new DialogBuilder((Activity) this.context);
        ApplicationBarItem title = new ApplicationBarItem(this.context);
        if (titleIconId != 0) {
            title.setIconResource(titleIconId);
        }
        if (!TextUtils.isEmpty(applicationName)) {
            title.setName(applicationName);
        }
        dialog.addItem(title);

        DetailItem item_detail = new DetailItem(this.context);
        if(!TextUtils.isEmpty(detail))
        {
            item_detail.setDetail(detail);
        }
        dialog.addItem(item_detail);


        ButtonBarItem button = new ButtonBarItem(this.context);
        // Both buttons get the same ProcessActionListener and dialog. What each button does is
        // decided inside DialogActionClickListener and DialogCancelClickListener.
        button.setPositiveButton(btnOK, new DialogActionClickListener(this, listener, dialog));
        button.setNegativeButton(btnCancel, new DialogCancelClickListener(this, listener, dialog));
        dialog.addItem(button);
        dialog.show();
    }
    
    
    public void showProcessInfoDialog(final ProcessModel model, final int position, 
            final ProcessActionListener listener)
    {
        final DialogBuilder dialog = new DialogBuilder((Activity) this.context);
        
        // A failed lookup, such as a package that is no longer installed, is printed and leaves
        // info null, so the icon simply isn't loaded.
        PackageInfo info = null;
        try {
            info = this.context.getPackageManager().getPackageInfo(model.getPackageName(), 256);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApplicationBarItem item = new ApplicationBarItem(this.context);
        item.setName(model.getLabel());
        dialog.addItem(item);
        
        if(null != info)
        {
            BitmapLoader.getInstance().display(item.getIcon(), info.packageName, BitmapLoader.TaskType.INSTALLED_APK);
        }
        
        DetailItem detailItem = new DetailItem(this.context);
        detailItem.setDetail(this.context.getResources().getString(R.string.pm_whatsapp_dialog_detail));
        dialog.addItem(detailItem);

        ButtonBarItem buttonItem = new ButtonBarItem(this.context);
        // OK goes to ActionClickListener, which gets no dialog reference. Cancel goes to
        // DialogCancelClickListener2, which also gets the dialog.
        buttonItem.setPositiveButton(this.context.getString(R.string.btn_ok), new ActionClickListener(this, listener));
        buttonItem.setNegativeButton(this.context.getString(R.string.btn_cancel), new DialogCancelClickListener2(this, listener, dialog));
        dialog.addItem(buttonItem);

        dialog.show();
    }
    
    /**
     * Builds the custom detail dialog for one process row from dialog_standard_progress_detail:
     * icon, name, an HTML tip, memory size, and whitelist, stop and uninstall controls. It records
     * the model's package and label for the click report and wires the listeners that set
     * actionType.
     */
    public void showProcessDetailDialog(final View view, final ProcessModel model, final int position)
    {
        // Nothing is shown for a null model, a negative position or a null context. In those cases
        // packageName and appName keep their previous values.
        if (model == null || position < 0 || this.context == null)
        {
            return;
        }
        
        packageName = model.getPackageName();
        appName = model.getLabel();
        
        // On lookup failure packageInfo stays null and the icon view is left as inflated.
        PackageInfo packageInfo = null;
        try
        {
        	packageInfo = this.context.getPackageManager().getPackageInfo(model.getPackageName(), 256);
        } catch(Exception e) {
        	e.printStackTrace();
        }
        
        DialogBuilder builder = new DialogBuilder((Activity) this.context);
        {
            // Clearing the root view's background leaves only the inflated layout's own background
            // visible.
            View rootView = builder.createRootView();
            if (rootView != null) {
                rootView.setBackgroundDrawable(null);
            }
        }
        
        LinearLayout.LayoutParams MP_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        
        View dialogView = LayoutInflater.from(this.context).inflate(R.layout.dialog_standard_progress_detail, null);
        dialogView.setLayoutParams(MP_Params);
        
        //icon
        ImageView icon = (ImageView)dialogView.findViewById(R.id.dialog_standard_detail_icon);//应用程序icon
        ImageView uninstall = (ImageView)dialogView.findViewById(R.id.dialog_standard_detail_uninstall_icon);//卸载icon
        
        //Name
        TextView appName = (TextView)dialogView.findViewById(R.id.dialog_standard_detail_appname);//应用程序名
        TextView tip = (TextView)dialogView.findViewById(R.id.dialog_standard_detail_tip);
        TextView size = (TextView)dialogView.findViewById(R.id.dialog_standard_detail_size);//程序占内存大小
        
        //button
        Button negBtn = (Button)dialogView.findViewById(R.id.dialog_standard_detail_negbtn);
        Button posBtn = (Button)dialogView.findViewById(R.id.dialog_standard_detail_posbtn);
        
        //add to white list
        TextView addWhite = (TextView)dialogView.findViewById(R.id.dialog_standard_detail_addwhite);
        TextView stop = (TextView)dialogView.findViewById(R.id.dialog_standard_detail_stop);
        
        if(null != packageInfo)
        {
            BitmapLoader.getInstance().display(icon, packageInfo.packageName, BitmapLoader.TaskType.INSTALLED_APK);
        }

        // appName here is the local TextView, which shadows the field of the same name; the field
        // already holds model.getLabel() from above.
        appName.setText(model.getLabel());
        StringBuilder sb = new StringBuilder();
        
        // Tip text priority: a priority level of 0 gives the no-login text. Otherwise a non-zero
        // weight gives the social-process text. Otherwise CloudConfigManager is asked for
        // package-specific text through CloudConfigTextCollector, which is handed sb. A cleaned
        // model replaces any of these with the pm_dlg_mc string.
        if (model.getPriorityLevel() == 0) 
        {
            sb.append(HtmlUtil.colorText(this.context.getResources().getString(R.string.pm_detail_dialog_no_login), HtmlUtil.Color.TextBlue2));
        } 
        else if(model.getWeight() != 0)
        {
            sb.append(HtmlUtil.colorText(this.context.getResources().getString(R.string.kill_social_proc_detail), HtmlUtil.Color.TextBlue2));
        } 
        else
        {
            //一般进程
            
            CloudConfigManager.getInstance().queryText(model.getPackageName(), new CloudConfigTextCollector(this, sb));
        }
        
        if (model.getCleaned()) 
        {  
            if (sb.length() > 0)
                sb.delete(0,sb.length());
            sb.append(this.context.getString(R.string.pm_dlg_mc));
        }
        
        // killType 2 shows the stop and uninstall controls; any other value hides the uninstall
        // icon and the whole stop row.
        boolean check = model.killType == 2;
        
        boolean languageNeedOffset = false;
        if (check)
        {
            // Chinese and English keep the whitelist row side by side. Any other language, or an
            // empty one, switches it to a vertical stack with 16dp of bottom padding.
            String language = AppSettings.getInstance(this.context).getLanguageSelected(this.context).getLanguage();
        
            if (!TextUtils.isEmpty(language))
            {
                if (language.toLowerCase().equals("zh") || language.toLowerCase().equals("en"))
                {
                    languageNeedOffset = true;
                }
            }
            
            if (!languageNeedOffset)
            {
                LinearLayout white_root = (LinearLayout)dialogView.findViewById(R.id.dialog_standard_detail_addwhite_root);
                white_root.setOrientation(LinearLayout.VERTICAL);
                
                LinearLayout linear = (LinearLayout)dialogView.findViewById(R.id.dialog_standard_detail_addwhite_linear);
                linear.setPadding(0, 0, 0, DensityUtil.dipToPx(16.0F));
            }
            
            // The uninstall icon and the stop text get listeners only in this branch, since the
            // other branch hides them.
            uninstall.setOnClickListener(new CopyPackageClickListener(this, model, builder));
            stop.setOnClickListener(new StopProcessClickListener(this, view, position, model, builder));
        }
        else
        {
            LinearLayout linear = (LinearLayout)dialogView.findViewById(R.id.dialog_standard_detail_stop_linear);
            uninstall.setVisibility(View.GONE);
            linear.setVisibility(View.GONE);
            
        }
        
        String memStr = CommonUtils.formatSize(model.getMemorySize());
        
        // Only the text sb holds at this point is shown. An empty builder hides the whole tip row
        // rather than showing blank text. Non-empty text is parsed as HTML so the colour markup
        // from HtmlUtil.colorText renders.
        if ("".equals(sb.toString()))
        {
            LinearLayout tip_root = (LinearLayout)dialogView.findViewById(R.id.dialog_standard_detail_tip_root);
            tip_root.setVisibility(View.GONE);
        }
        else
        {
            tip.setText(Html.fromHtml(sb.toString()));
        }
        size.setText(memStr);
        
        
        // Whitelist, confirm and dismiss each set or leave actionType. The key handler then
        // reports that value and forwards the item click when it is TYPE_BTN_DETAIL_OK.
        addWhite.setOnClickListener(new AddWhiteClickListener(this, model, position, builder));
        
        builder.setKeyHandler(new ActionDialogCallback(this, view, position));
        
        posBtn.setOnClickListener(new ConfirmClickListener(this, builder));
        negBtn.setOnClickListener(new DismissClickListener(this, builder));
        
        builder.addView(dialogView);
        builder.show();
    }
    
    /**
     * Shows a process's CPU usage and rank in a dialog with one close button. A null item,
     * negative position or null context shows nothing.
     */
    public void showCpuAbnormalDialog(CpuProcessItem item, int postion)
    {
        if (item == null || postion < 0 || this.context == null)
        {
            return;
        }
        
        DialogBuilder dlg = new DialogBuilder((Activity) this.context);
        
        ApplicationBarItem ab_item = new ApplicationBarItem(this.context);
        ab_item.setName(LabelNameCache.getInstance().getAppLabel(item.pkgName, null));
        BitmapLoader.getInstance().display(ab_item.getIcon(), item.pkgName, BitmapLoader.TaskType.INSTALLED_APK);
        dlg.addItem(ab_item);
        
        // Each number gets a leading space and a percent sign before going into its format string;
        // for example, rank 85 becomes " 85%". The two lines are joined with <br/> and parsed as
        // HTML.
        String rankText = " " + item.rank + "%";
        String cpuUsageText = " " + item.cpuPercent + "%";
        rankText = String.format(this.context.getString(R.string.cpu_normal_detail_abnormal_desc), rankText);
        cpuUsageText = String.format(this.context.getString(R.string.cpu_normal_detail_cpuusage_desc), cpuUsageText);
        
        DetailItem detail = new DetailItem(this.context);
        detail.setDetail(Html.fromHtml(cpuUsageText + "<br/>" + rankText));
        dlg.addItem(detail);

        ButtonBarItem buttonItem = new ButtonBarItem(this.context);
        buttonItem.setPositiveButton(this.context.getString(R.string.cpu_normal_detail_close_btn) , new EmptyClickListener(this));
        dlg.addItem(buttonItem);
        // Key presses go to AlwaysConsumeDialogCallback, as in the other fixed-message dialogs.
        dlg.setKeyHandler(new AlwaysConsumeDialogCallback(this));
        dlg.show();
    }
    
    /**
     * Game-box dialog for a TaskModel. The model's label is looked up as a package name for the
     * icon, and its description is used as the title.
     */
    public void showItemDialog(TaskModel model)
    {
        if (model == null)
        {
            return;
        }
        
        DialogBuilder dialog = new DialogBuilder((Activity) this.context);
        
        PackageInfo info = null;
        try
        {
        	info = this.context.getPackageManager().getPackageInfo(model.getLabel(), 256);
        } catch(Exception e) {
        	e.printStackTrace();
        }
        
        ApplicationBarItem itemBar = new ApplicationBarItem(this.context);
        itemBar.setName(model.getDescription());
        dialog.addItem(itemBar);
        
        if(null != info)
        {
            BitmapLoader.getInstance().display(itemBar.getIcon(), info.packageName, BitmapLoader.TaskType.INSTALLED_APK);
        }
        
        StringBuffer buffer = new StringBuffer();
        
        if (model.getPriority() > 0)
        {     
            // priority * 1024 * 1.5 / 1024 / 1024 reduces to priority * 1.5 / 1024, rounded to the
            // nearest whole number by adding 0.5 before truncating. For example, 2048 gives 3.0
            // and "3M", while 1000 gives about 1.46 and "1M".
            float memFloat = model.getPriority() * 1024.0f * 1.5f / 1024/1024;
            buffer.append(GameBoxManager.getInstance().format(
                    this.context.getResources().getString(R.string.gm_ram_used), (int)(memFloat + 0.5f) + "M"));
            buffer.append("\n");
        }
        
        // The flags value is always appended, shown as a percentage.
        buffer.append(GameBoxManager.getInstance().format(
                this.context.getResources().getString(R.string.gm_boost_dialog_detail), model.getFlags() + "%"));        
        DetailItem detailItem = new DetailItem(this.context);
        detailItem.setDetail(buffer.toString());
        dialog.addItem(detailItem);

        ButtonBarItem buttonBarItem = new ButtonBarItem(this.context);
        buttonBarItem.setNegativeButton(R.string.gm_dialog_done, null);
        dialog.addItem(buttonBarItem);

        // The dialog is fully built but shown only while the game activity exists and is not
        // finishing.
        if (gameActivity == null || gameActivity.isFinishing()) {
            return;
        }
        dialog.show();
    }
    
    /**
     * A view with no window token is not attached to a window, so showOverflowTip does not anchor
     * a popup to it.
     */
    boolean isViewAttached(View view) {
        if (view == null || view.getWindowToken() == null) {
            return false;
        }
        return true;
    }
    
    /**
     * Shows a 100dp-wide speech-bubble tip under anchor and schedules DismissPopupRunnable 5000 ms
     * later. The popup is neither touchable nor focusable. It returns null when the activity is
     * not alive or the anchor is detached, and the runnable is posted in both cases.
     */
    public PopupWindow showOverflowTip(final View anchor)
    {
        LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popView = inflater.inflate(R.layout.main_tips_pop_layout, null);
        
        View view = popView.findViewById(R.id.main_tips_pop_bg);
        view.setBackgroundResource(R.drawable.bubble_up_right_bg);
        popView.findViewById(R.id.main_tips_pop_tv).setVisibility(View.GONE);
        TextView tips = (TextView)popView.findViewById(R.id.main_tips_pop_tv2);
        tips.setVisibility(View.VISIBLE);
        tips.setLayoutParams(new RelativeLayout.LayoutParams(DensityUtil.dipToPx(100.0F), RelativeLayout.LayoutParams.WRAP_CONTENT));
        tips.setText(this.context.getString(R.string.gm_boosted_pop_tips));
        PopupWindow popupWindow = new PopupWindow(popView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        
        popupWindow.setBackgroundDrawable(null);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setTouchable(false);
        popupWindow.setFocusable(false);
        popupWindow.update();
        popView.setOnKeyListener(new MenuKeyDismissListener(this, popupWindow));
        
        // new Handler() binds to the calling thread's looper, so this method must run on a thread
        // that has a Looper, normally the UI thread.
        new Handler().postDelayed(new DismissPopupRunnable(this, anchor, popupWindow), 5000);
        
        if (isActivityAlive() && isViewAttached(anchor)) {
            // The offsets are pixels: 10 left and 15 up from the default drop-down position below
            // the anchor.
            popupWindow.showAsDropDown(anchor, -10, -15);
        } else {
            popupWindow = null;
        }
        return popupWindow;
    }
    
    /**
     * False for a null or non-Activity context, so showOverflowTip never shows its popup on such a
     * context.
     */
    final boolean isActivityAlive() {
        if (this.context == null || !(this.context instanceof Activity)) {
            return false;
        }
        return !((Activity) this.context).isFinishing();
    }
        
    /**
     * Dialog for a locked list item: Cancel uses EmptyClickListener2, and Remove uses
     * ListItemClickListener with the list touch listener, row view and position. model must be
     * non-null, since it is dereferenced without a check.
     */
    public void showLockedItemDialog(final ProcessModel model ,final View view, final int position, final LockAndDimissListTouchListener listener)
    {
        DialogBuilder dialog = new DialogBuilder((Activity) this.context);
        
        PackageInfo info = null;
        try {
            info = this.context.getPackageManager().getPackageInfo(model.getPackageName(), 256);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApplicationBarItem item = new ApplicationBarItem(this.context);
        item.setName(model.getLabel());
        dialog.addItem(item);
        
        if(null != info)
        {
            BitmapLoader.getInstance().display(item.getIcon(), info.packageName, BitmapLoader.TaskType.INSTALLED_APK);
        }
        
        DetailItem detailItem = new DetailItem(this.context);
        detailItem.setDetail(this.context.getResources().getString(R.string.clean_locked_item_tips));
        dialog.addItem(detailItem);

        ButtonBarItem buttonItem = new ButtonBarItem(this.context);
        buttonItem.setNegativeButton(R.string.cancel, new EmptyClickListener2(this));
        buttonItem.setPositiveButton(this.context.getString(R.string.pm_item_remove), new ListItemClickListener(this, listener, view, position));
        dialog.addItem(buttonItem);
        dialog.setKeyHandler(new AlwaysConsumeDialogCallback2(this));
        dialog.show();
    }
    
    //流程 root检测-单个检测
    public void killProcessWithCheck(View view, int position, ProcessModel model)
    {
        // Root must be both supported and connected. Otherwise the model goes straight to
        // handleProcessItem without the package check, and the KillResultCallback created below
        // goes unused.
        boolean root = RootManager.getInstance().isSupported();
        boolean con = RootManager.getInstance().isConnected();
        
        KillResultCallback callBack = new KillResultCallback(this, view, position, model);
        if (root && con)
        {
            //检查
            AsyncPackageChecker.getInstance().checkPackage(model.getPackageName(), callBack);
        }
        else
        {
            handleProcessItem(model);
        }
    }
    
    public void handleProcessItem(ProcessModel model)
    {
        // The installed-package check comes first, so models whose packages fail it never reach
        // onModelSelected. A null listener also drops the model.
        if (CommonUtils.isPackageValid(this.context, model.getPackageName()))
        {
            if (processListener != null)
            {
                processListener.onModelSelected(model);
            }
        }
    }
    
    void reportTaskClick(int type, String untname, String untaskname)
    {
        // Sends the event with a query-style string. For example, type 2 for com.example.app
        // labelled Example gives clickbutton=2&untname=com.example.app&untaskname=Example. The
        // values are joined as they are, without encoding.
        KInfocReporter.getInstance().report("cm_task_detail", "clickbutton=" + type + "&untname=" + untname + "&untaskname=" + untaskname);
    }
    
    /**
     * The two flags are passed to createMenuWindow as resetText1 and resetText2; the other menu
     * methods go through showMenuWindow, which passes false for both.
     */
    public PopupWindow showProcessCleanMenu(boolean showShowUser, boolean showAutoStart)
    {
        return createMenuWindow(R.layout.menu_process_clean_activity, showShowUser, showAutoStart);
    }
    
    public PopupWindow showAutostartsMenu()
    {
        return showMenuWindow(R.layout.menu_autostarts_mgr_act);
    }
    
    public PopupWindow showBoostMenu()
    {
        return showMenuWindow(R.layout.menu_boost_main_activity);
    }
    
    public PopupWindow showAutostartsDialogMenu()
    {
        return showMenuWindow(R.layout.menu_autostarts_mgr_act_dlg);
    }
    
    public PopupWindow showMenuWindow(int layoutId)
    {
        return createMenuWindow(layoutId, false, false);
    }
    
    /**
     * Inflates a menu layout into a focusable, outside-touchable popup and returns it without
     * showing it, so the caller chooses the anchor. TouchDismissPopupListener and
     * BackKeyDismissListener are given the window.
     */
    public PopupWindow createMenuWindow(int layoutId, boolean resetText1, boolean resetText2)
    {
        LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(layoutId, null);
        
        MoSecurityApplication app = MoSecurityApplication.getInstance();
        // The background drawable depends on app.checkSmartBar().
        if (app.checkSmartBar()) {
            view.setBackgroundResource(R.drawable.shape_round_corner);
        } else {
            view.setBackgroundResource(R.drawable.menuicon_bkg);
        }
        
        // The boost menu hides its widget entry and the settings separator on devices
        // WidgetGuideActivity does not support.
        if (layoutId == R.layout.menu_boost_main_activity && !WidgetGuideActivity.isSupportedDevice()) {
            view.findViewById(R.id.menu_widget).setVisibility(View.GONE);
            view.findViewById(R.id.splite_Settings).setVisibility(View.GONE);
        }
        
        PopupWindow popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        
        popupWindow.setBackgroundDrawable(null);
        popupWindow.setAnimationStyle(R.style.menushow);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);    
        // Being focusable in touch mode lets the root view hold focus and so receive the key
        // events for the listener set below.
        view.setFocusableInTouchMode(true);
        
        view.setOnTouchListener(new TouchDismissPopupListener(this, popupWindow));

        view.setOnKeyListener(new BackKeyDismissListener(this, popupWindow));
        
        popupWindow.update();
        
        return popupWindow;
    }
    
    /**
     * Asks for confirmation before closing boost, with the title's icon slot hidden. Cancel uses
     * EmptyClickListener3 and OK uses ExitClickListener.
     */
    public void showCloseBoostDialog()
    {
        DialogBuilder dialog = new DialogBuilder((Activity) this.context);

        ApplicationBarItem title = new ApplicationBarItem(this.context);
        title.setNameResource(R.string.gm_menu_close_boost);
        title.getIcon().setVisibility(View.GONE);

        dialog.addItem(title);

        DetailItem detail = new DetailItem(this.context);
        detail.setDetailResource(R.string.gm_close_boost_content_text);
        dialog.addItem(detail);

        ButtonBarItem button = new ButtonBarItem(this.context);
        button.setNegativeButton(R.string.cancel, new EmptyClickListener3(this));
        button.setPositiveButton(R.string.btn_ok, new ExitClickListener(this));
        dialog.addItem(button);
        dialog.setKeyHandler(new AlwaysConsumeDialogCallback3(this));

        // Built first but shown only while the game activity exists and is not finishing.
        if (gameActivity == null || gameActivity.isFinishing()) {
            return;
        }
        dialog.show();
    }
    
    /**
     * Confirmation for removing a game task. It holds an explanation, a warning line in detail
     * mode 1 coloured bkgBlue, and a checkbox whose text click goes to CheckToggleClickListener.
     * ConfirmCleanClickListener receives the checkbox, the dialog and the model.
     */
    public void showRemoveDialog(TaskModel model)
    {
        DialogBuilder dialog = new DialogBuilder((Activity) this.context);

        ApplicationBarItem title = new ApplicationBarItem(this.context);
        title.setNameResource(R.string.gm_title);
        title.getIcon().setVisibility(View.GONE);

        dialog.addItem(title);


        DetailItem detail = new DetailItem(this.context);
        detail.setDetail(this.context.getString(R.string.gm_unboost_remove_dialog_detail));
        dialog.addItem(detail);

        DetailItem detail2 = new DetailItem(this.context);
        detail2.setMode(1);
        detail2.setDetail(this.context.getString(R.string.gm_unboost_remove_dialog_warning));
        detail2.setDetailColor(this.context.getResources().getColor(R.color.bkgBlue));
        dialog.addItem(detail2);

        CheckBoxItem checkBox = new CheckBoxItem(this.context);
        checkBox.setCheckBoxText(this.context.getString(R.string.apply_for_root_not_prompt));
        checkBox.setTextClickListener(new CheckToggleClickListener(this, checkBox));
        dialog.addItem(checkBox);

        ButtonBarItem button = new ButtonBarItem(this.context);
        button.setNegativeButton(R.string.cancel, new DialogDismissClickListener(this, dialog));
        button.setPositiveButton(R.string.btn_ok, new ConfirmCleanClickListener(this, checkBox, dialog, model));
        dialog.addItem(button);
        dialog.setKeyHandler(new AlwaysConsumeDialogCallback4(this));

        // Same rule as the other game dialogs: the dialog is shown only while gameActivity is
        // non-null and not finishing.
        if (gameActivity == null || gameActivity.isFinishing()) {
            return;
        }
        dialog.show();
    }
}
