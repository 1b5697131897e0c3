/*
 * Sizes a full-screen dialog window from the display metrics and keeps the soft keyboard hidden at
 * start. getLayoutWidth and getLayoutHeight take a share of the shorter screen side, scale it down
 * on screens above 480 dpi, cap it with a dp limit, then apply a floor and a screen cap. show
 * applies these sizes with extra margins. Both results are cached in static fields, so every
 * instance reuses the first values computed.
 */
package com.ralsatec.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScaledDialog extends Dialog {
   private static final float DEFAULT_DENSITYDPI = 480.0F;
   private static final float DEFAULT_WIDTH = 330.0F;
   private static final float DEFAULT_HEIGHT = 330.0F;
   public Context mContext;
   public final DisplayMetrics displayMetrics;
   /**
    * Static and shared by all instances; 0 means not yet computed. Nothing resets these fields, so
    * a later display change is not picked up.
    */
   private static int cachedWidth = 0;
   private static int cachedHeight = 0;

   public ScaledDialog(Context context) {
      super(context);
      this.mContext = context;
      this.displayMetrics = this.mContext.getResources().getDisplayMetrics();
      this.init();
   }

   public ScaledDialog(Context context, int theme) {
      super(context, theme);
      this.mContext = context;
      this.displayMetrics = this.mContext.getResources().getDisplayMetrics();
      this.init();
   }

   public ScaledDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
      super(context, cancelable, cancelListener);
      this.mContext = context;
      this.displayMetrics = this.mContext.getResources().getDisplayMetrics();
      this.init();
   }

   private void init() {
      this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
      this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
   }

   /**
    * Truncates toward zero, e.g. 330 dp at density 3.0 gives 990 px.
    */
   public int dp2px(float dpValue) {
      return (int)(dpValue * this.displayMetrics.density);
   }

   /**
    * For 480 dpi, density 3.0 and a 1080 x 2340 screen: ratio is 1, minSize is 1080, and min(1080
    * * 0.8 = 864, 990) = 864, which passes both the 860 floor and the 1080 cap. The floor is
    * applied before the cap, so when the shorter side is under 860 the cap wins.
    */
   public int getLayoutHeight() {
      if (cachedHeight > 0) {
         return cachedHeight;
      } else {
         // Above 480 dpi the ratio drops below 1, e.g. 640 dpi gives 0.75; below 480 dpi it is
         // clamped to 1, so the size is never scaled up.
         float ratio = DEFAULT_DENSITYDPI / this.displayMetrics.densityDpi;
         if (ratio > 1.0F) {
            ratio = 1.0F;
         }

         int minSize = Math.min(this.displayMetrics.widthPixels, this.displayMetrics.heightPixels);
         cachedHeight = Math.min((int)(minSize * ratio * 0.8), this.dp2px(DEFAULT_HEIGHT));
         if (cachedHeight < 860) {
            cachedHeight = 860;
         }

         if (cachedHeight > minSize) {
            cachedHeight = minSize;
         }

         return cachedHeight;
      }
   }

   /**
    * Same steps as the height with 0.9 of minSize, so the case above gives min(972, 990) = 972. A
    * result under 860 is raised to 946 (860 * 1.1) rather than 860, before the minSize cap.
    */
   public int getLayoutWidth() {
      if (cachedWidth > 0) {
         return cachedWidth;
      } else {
         float ratio = DEFAULT_DENSITYDPI / this.displayMetrics.densityDpi;
         if (ratio > 1.0F) {
            ratio = 1.0F;
         }

         int minSize = Math.min(this.displayMetrics.widthPixels, this.displayMetrics.heightPixels);
         cachedWidth = Math.min((int)(minSize * ratio * 0.9), this.dp2px(DEFAULT_WIDTH));
         if (cachedWidth < 860) {
            cachedWidth = (int)(860 * 1.1F);
         }

         if (cachedWidth > minSize) {
            cachedWidth = minSize;
         }

         return cachedWidth;
      }
   }

   public void show() {
      super.show();
      // The window is set 10% wider and 15% taller than the computed size. It can therefore exceed
      // the minSize cap, for example 972*1.1 = 1069 and 864*1.15 = 993, but not the screen.
      this.getWindow().setLayout(Math.min((int)(this.getLayoutWidth() * 1.1), this.displayMetrics.widthPixels),
            Math.min((int)(this.getLayoutHeight() * 1.15), this.displayMetrics.heightPixels));
   }
}
