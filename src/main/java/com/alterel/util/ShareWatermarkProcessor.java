/*
 * Builds a share image by placing the source bitmap above a solid-color footer holding the cmLogo,
 * cmText and qcode_cpu images. The decorations are decoded from app resources, sized relative to
 * qcode_cpu, and shrunk further on narrow screens. After drawing they are recycled, and the whole
 * canvas is scaled to 60% when the screen is wider than 480 px. The source is only read, so its
 * lifetime stays with the caller; this suits ShareCapture, which requires a new bitmap.
 */
package com.alterel.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.alterel.lite.R;
import com.ixvatra.security.MoSecurityApplication;

final class ShareWatermarkProcessor implements BitmapProcessor {
    ShareWatermarkProcessor() {}

    @Override
    public Bitmap process(Bitmap source) {
        int shareWidth = source.getWidth();
        int rootHeight = source.getHeight();
        int screenWidth = DensityUtil.getScreenWidth();
        Context appCtx = MoSecurityApplication.getInstance();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        Bitmap qcode_cpu = BitmapFactory.decodeResource(appCtx.getResources(), R.drawable.cpu_share_qcode_cn, options);

        Bitmap cmLogo = null;
        Bitmap cmText = null;
        cmLogo = BitmapFactory.decodeResource(appCtx.getResources(), R.drawable.cm_logo_eula, options);
        cmText = BitmapFactory.decodeResource(appCtx.getResources(), R.drawable.cm_label_logo, options);
        // The logo becomes a square whose side is the qcode_cpu width minus the cmText height and
        // 10 dp. The label is widened by 10 dp.
        int maxLogoAndTextHeight = qcode_cpu.getWidth() - cmText.getHeight() - DensityUtil.dpToPx(10f);
        cmLogo = Bitmap.createScaledBitmap(cmLogo, maxLogoAndTextHeight, maxLogoAndTextHeight, true);
        cmText = Bitmap.createScaledBitmap(cmText, cmText.getWidth() + DensityUtil.dpToPx(10f), cmText.getHeight(), true);

        // On screens up to 480 px the decorations shrink: by 2/3 for 321 to 480, by 1/2 for 241 to
        // 320, and by 2/5 at 240 or below. Wider screens keep the sizes computed above.
        if (screenWidth <= 480) {
            if (screenWidth > 320 && screenWidth <= 480) {
                cmLogo = Bitmap.createScaledBitmap(cmLogo, cmLogo.getWidth() * 2/3, cmLogo.getHeight() * 2/3, true);
                qcode_cpu = Bitmap.createScaledBitmap(qcode_cpu, qcode_cpu.getWidth() * 2/3, qcode_cpu.getHeight() * 2/3, true);
                cmText = Bitmap.createScaledBitmap(cmText, cmText.getWidth() * 2/3, cmText.getHeight() * 2/3, true);
            } else if (screenWidth > 240 && screenWidth <= 320) {
                cmLogo = Bitmap.createScaledBitmap(cmLogo, cmLogo.getWidth() / 2, cmLogo.getHeight() / 2, true);
                cmText = Bitmap.createScaledBitmap(cmText, cmText.getWidth() / 2, cmText.getHeight() / 2, true);
                qcode_cpu = Bitmap.createScaledBitmap(qcode_cpu, qcode_cpu.getWidth() / 2, qcode_cpu.getHeight() / 2, true);
            } else {
                cmLogo = Bitmap.createScaledBitmap(cmLogo, cmLogo.getWidth() * 2/5, cmLogo.getHeight() * 2/5, true);
                cmText = Bitmap.createScaledBitmap(cmText, cmText.getWidth() * 2/5, cmText.getHeight() * 2/5, true);
                qcode_cpu = Bitmap.createScaledBitmap(qcode_cpu, qcode_cpu.getWidth() * 2/5, qcode_cpu.getHeight() * 2/5, true);
            }
        }
        // The footer is the qcode_cpu height plus 20 dp, so placing items at footer/2 - qcode/2
        // leaves about 10 dp above them. Example: a 200 px qcode and dpToPx(20f) = 60 give a 260
        // px footer and a 30 px top offset.
        final int footerHeight = qcode_cpu.getHeight() + DensityUtil.dpToPx(20f);
        Bitmap shareBg = Bitmap
                .createBitmap(shareWidth,
                        rootHeight + footerHeight,
                        Bitmap.Config.ARGB_8888);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        Canvas canvas = new Canvas(shareBg);

        Paint qcodeBg = new Paint();
        // Filling the whole canvas with this opaque color gives the footer its background; the
        // source is drawn over the top part.
        qcodeBg.setColor(Color.argb(0xff, 0x2c, 0x5a, 0xa9));
        canvas.drawRect(new Rect(0, 0, shareBg.getWidth(), shareBg.getHeight()), qcodeBg);

        canvas.drawBitmap(source, 0, 0, qcodeBg);
        // (half width - item width)/2 centers the logo in the left half. The label is shifted 10
        // dp right and placed 5 dp below the logo.
        canvas.drawBitmap(cmLogo, (source.getWidth() / 2 - cmLogo.getWidth())/2,
                source.getHeight() + (footerHeight / 2 - qcode_cpu.getHeight() / 2), p);
        canvas.drawBitmap(cmText, (source.getWidth() / 2 - cmText.getWidth())/2 + DensityUtil.dpToPx(10f),
                source.getHeight() + cmLogo.getHeight() + DensityUtil.dpToPx(5f)
                + (footerHeight / 2 - qcode_cpu.getHeight() / 2), p);
        // qcode_cpu is centered in the right half, since shareBg has the source's width.
        canvas.drawBitmap(qcode_cpu,
                source.getWidth() / 2 + (shareBg.getWidth() / 2 - qcode_cpu.getWidth()) / 2,
                source.getHeight() + (footerHeight / 2 - qcode_cpu.getHeight() / 2), p);

        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        // The decoration bitmaps are recycled once drawn, because the canvas holds its own pixels.
        cmLogo.recycle();
        cmText.recycle();
        qcode_cpu.recycle();

        Bitmap scaledBg = null;
        // The final size is unchanged up to 480 px screens and 60% otherwise. Example: a 1080x1920
        // source with a 260 px footer gives 1080x2180, then 648x1308.
        if (screenWidth <= 480) {
            scaledBg = Bitmap.createScaledBitmap(shareBg, shareBg.getWidth(), shareBg.getHeight(), true);
        } else{
            scaledBg = Bitmap.createScaledBitmap(shareBg, shareBg.getWidth() * 6/10, shareBg.getHeight() * 6/10, true);
        }
        shareBg.recycle();
        return scaledBg;
    }
}
