/*
 * Shows a dialog about one installed app, with its icon, a width-truncated label, and cancel and
 * show buttons. bind() must come before show(), because show() does nothing while the label is
 * null. A button or the back key sets resultCode, dismiss() reports it, and then the matching
 * RootTipCallback method runs.
 */
package com.alterel.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.func.cache.BitmapLoader;
import com.alterel.func.cache.LabelNameCache;
import com.alterel.lite.R;
import com.alterel.ui.process.MainDialogStat;

/**
 * 一直获取ROOT 权限新走一步
 * 开启自启动权限
 */
public class RootTipAutoRunGuidDialog extends AlertDialog {

    private String packageName;

    private String appName = null;

    private Activity hostActivity;

    /**
     * Reported on dismiss: 1 for the show button, 2 for cancel, and 3 for back, which is also the
     * value when nothing else set it.
     */
    int resultCode = 3; //默认按返回键关闭处理

    RootTipCallback callback;

    private RootTipAutoRunGuidDialog(Activity activity) {
        super(activity, R.style.SpaceResultDialog);
        this.hostActivity = activity;
    }

    public static RootTipAutoRunGuidDialog create(Activity activity) {
        return new RootTipAutoRunGuidDialog(activity);
    }

    @Override
    public void show() {
        if (hostActivity.isFinishing() || appName==null) {
            // show之前一定要bind()
            return;
        }
        try {
            // Views are bound only after super.show() has created the dialog; exceptions from
            // either step are printed and swallowed.
            super.show();
            initViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        try{
            // Each call reports resultCode with dtype 1 before closing, whatever caused the
            // dismissal.
            MainDialogStat mainDialogStat = new MainDialogStat();
            mainDialogStat.setDclick(resultCode);
            mainDialogStat.setDtype(1);
            mainDialogStat.report();
            super.dismiss();
        }catch(Exception e){
        }
    }

    @Override
    public void onBackPressed() {
        resultCode = 3;
        dismiss();
        if(callback != null){
            callback.onBack();
        }
    }

    public RootTipAutoRunGuidDialog bind(String packageName, RootTipCallback callback) {
        this.packageName = packageName;
        this.callback = callback;
        try {
            // A failed lookup leaves appName null on a fresh dialog, which makes show() a no-op.
            this.appName = LabelNameCache.getInstance().getAppLabel(this.packageName, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return this;
    }

    private boolean initViews() {
        setCancelable(true);
        setContentView(R.layout.dialog_root_tip_autorun_guide);
        // appName is non-null here because show() returns early otherwise, and truncateLabel needs
        // that.
        String name = truncateLabel(appName, 12);
        try {
            if(appName!=null){
                String strTip = hostActivity.getString(R.string.root_dialog_guide_to_autorun_sub_detail1, name);
                TextView fMainDialog = (TextView) findViewById(R.id.text_app_info_title);
                fMainDialog.setText(strTip);
            }
            ImageView imageIcon = (ImageView) findViewById(R.id.image_app_icon);
            BitmapLoader.getInstance().display(imageIcon, packageName, BitmapLoader.TaskType.INSTALLED_APK);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        RootTipButtonListener buttonListener = new RootTipButtonListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(buttonListener);
        findViewById(R.id.btn_show).setOnClickListener(buttonListener);
        return true;
    }

    /** 按宽度截断文字（0-255 的字符算 1，其他算 2），超长时末尾加 "..." */
    private String truncateLabel(String strText,int maxByteLen) {
        // Cuts by display width, not bytes; getBytes only decides whether to scan. With max 12,
        // fourteen ASCII letters become "ABCDEFGHIJKL...", and ten wide characters at 2 each keep
        // 6.
        if (strText.getBytes().length > maxByteLen) {
            int textW = 0;
            int byte1 = 0, byte2 = 0;
            // Characters are scanned in pairs, so the last one is never added to textW; six wide
            // characters at max 12 fit exactly and are returned unchanged.
            for (int index = 0; index < strText.length() - 1; index++) {
                if (byte1 == 0) {
                    int codePoint = Character.codePointAt(strText, index);
                    byte1 = (codePoint >= 0 && codePoint <= 255) ? 1 : 2;
                }
                int codePoint2 = Character.codePointAt(strText, index + 1);
                byte2 = (codePoint2 >= 0 && codePoint2 <= 255) ? 1 : 2;
                textW += byte1;
                // Cut here when the text so far fits but the next character would push it past the
                // limit.
                if (textW <= maxByteLen && (textW+byte2)>maxByteLen) {
                    strText=strText.substring(0, index+1)+"...";
                    break;
                }
                if(textW>maxByteLen) break;
                byte1 = byte2;
            }
        }
        return strText;
    }
}
