// Stand-in for androidx.core's SupportMenuItem (not the real library): only the members the
// callers use.
package androidx.core.internal.view;

import android.view.MenuItem;

public interface SupportMenuItem extends MenuItem {
    @Override
    SupportMenuItem setContentDescription(CharSequence contentDescription);

    @Override
    SupportMenuItem setTooltipText(CharSequence tooltipText);
}
