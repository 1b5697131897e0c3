package menu.compat;

import android.view.MenuItem;

import androidx.core.internal.view.SupportMenuItem;

public final class MenuItemDefaults {
  /**
   * Default body for the menu-item method: forwards to setContentDescription_2 and returns its
   * result.
   */
  public static MenuItem setContentDescriptionDefault(
      SupportMenuItem this_, CharSequence contentDescription) {
    return this_.setContentDescription_2(contentDescription);
  }

  /**
   * Default body forwarding tooltip text to setTooltipText_2 and returning its result.
   */
  public static MenuItem setTooltipTextDefault(
      SupportMenuItem this_, CharSequence tooltipText) {
    return this_.setTooltipText_2(tooltipText);
  }
}
