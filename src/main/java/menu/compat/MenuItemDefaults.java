package menu.compat;

import android.view.MenuItem;

import androidx.core.internal.view.SupportMenuItem;

public final class MenuItemDefaults {
  /**
   * Default body for the menu-item method: forwards to the SupportMenuItem's setContentDescription
   * and returns its result.
   */
  public static MenuItem setContentDescriptionDefault(
      SupportMenuItem item, CharSequence contentDescription) {
    return item.setContentDescription(contentDescription);
  }

  /**
   * Default body forwarding tooltip text to the SupportMenuItem's setTooltipText and returning its
   * result.
   */
  public static MenuItem setTooltipTextDefault(
      SupportMenuItem item, CharSequence tooltipText) {
    return item.setTooltipText(tooltipText);
  }
}
