/*
 * Builds a vertical list of permission rows inside this LinearLayout. Each addItem call appends
 * one row, an optional fixed-size icon beside a bold name over a smaller description, then a
 * divider unless the caller marks the row as last, so only the final item should pass isLast true
 * to avoid a trailing line. Icons arrive later: loadIcon reads the URL inside a Runnable handed to
 * ThreadUtils.post and sets the decoded bitmap through ThreadUtils.runOnUiThread.
 */
package com.ralsatec.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsatec.utils.ResourceUtils;
import com.ralsatec.utils.ThreadUtils;

import java.io.InputStream;
import java.net.URL;

/**
 * The list of device permissions: one row per permission with its icon (loaded from its URL), its
 * name and what it is used for, rows parted by a line.
 */
public class PermissionListView extends LinearLayout {

    public PermissionListView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void addItem(Context context, String icon, String name, String desc, boolean isLast) {
        // The cast drops the fraction of the density, so at density 2.75 one dp counts as 2 px and
        // the 8 dp padding becomes 16 px.
        int pxPerDp = (int) context.getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setPadding(0, 8 * pxPerDp, 0, 8 * pxPerDp);
        // A null or empty icon adds no image slot, so the text column starts at the row's left
        // edge.
        if (!TextUtils.isEmpty(icon)) {
            ImageView iconView = new ImageView(context);
            LayoutParams iconParams = new LayoutParams(32 * pxPerDp, 32 * pxPerDp);
            iconParams.setMargins(0, 0, 12 * pxPerDp, 0);
            row.addView(iconView, iconParams);
            loadIcon(iconView, icon);
        }
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        TextView nameView = new TextView(context);
        nameView.setText(name);
        nameView.setTypeface(Typeface.DEFAULT_BOLD);
        nameView.setTextColor(ResourceUtils.getColor(context, "hu_page_title_color"));
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
        TextView descView = new TextView(context);
        descView.setText(desc);
        descView.setTextColor(ResourceUtils.getColor(context, "hu_protocol_text_color"));
        descView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
        texts.addView(nameView);
        texts.addView(descView);
        // Width 0 with weight 1 lets the text column take all the row width the icon leaves.
        row.addView(texts, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F));
        addView(row);
        if (!isLast) {
            View line = new View(context);
            line.setBackgroundColor(ResourceUtils.getColor(context, "hu_page_line_bg_color"));
            // Math.max keeps the divider at least 1 px tall even when pxPerDp comes out 0.
            addView(line, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    Math.max(1, pxPerDp)));
        }
    }

    private static void loadIcon(final ImageView view, final String url) {
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                // try-with-resources closes the stream after decoding; if decodeStream returns
                // null, the view gets a null bitmap and shows nothing.
                try (InputStream in = new URL(url).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            view.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    // Any failure, such as a bad URL or a failed read, is only logged and the icon
                    // slot stays empty.
                    Log.w("frameLib.Permission", "icon " + url + ": " + e);
                }
            }
        });
    }
}
