package com.ralsatec.data.analyse;

public final class R {

  // Prevent instantiation
  private R() {
  }

  public static final class id {

    // Prevent instantiation
    private id() {
    }

    public static final int analytics_tag_view_activity = 0x7f0802f8;

    public static final int analytics_tag_view_fragment_name = 0x7f0802f9;
    public static final int analytics_tag_view_fragment_name2 = 0x7f0802f4;

    public static final int analytics_tag_view_id = 0x7f0802f3;

    public static final int analytics_tag_view_ignored = 0x7f0802f1;

    public static final int analytics_tag_view_onclick_timestamp = 0x7f0802f6;

    public static final int analytics_tag_view_properties = 0x7f0802f7;

    public static final int analytics_tag_view_tree_observer_listeners = 0x7f0802fb;

    public static final int analytics_tag_view_value = 0x7f0802fa;

    public static final int analytics_tag_view_webview = 0x7f0802f5;

    public static final int analytics_tag_view_webview_visual = 0x7f0802f2;

  }
}
