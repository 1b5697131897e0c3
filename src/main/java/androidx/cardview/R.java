package androidx.cardview;

public final class R {
  private R() {}

  public static final class attr {
    public static final int cardBackgroundColor = 2130903900;
    public static final int cardCornerRadius = 2130903696;
    public static final int cardElevation = 2130903761;
    public static final int cardMaxElevation = 2130903888;
    public static final int cardPreventCornerOverlap = 2130903464;
    public static final int cardUseCompatPadding = 2130903424;
    public static final int cardViewStyle = 2130903714;
    public static final int contentPadding = 2130903860;
    public static final int contentPaddingBottom = 2130903879;
    public static final int contentPaddingLeft = 2130903429;
    public static final int contentPaddingRight = 2130903587;
    public static final int contentPaddingTop = 2130903589;

    private attr() {}
  }

  public static final class color {
    public static final int cardview_dark_background = 2131034288;
    public static final int cardview_light_background = 2131034367;
    public static final int cardview_shadow_end_color = 2131034284;
    public static final int cardview_shadow_start_color = 2131034378;

    private color() {}
  }

  public static final class dimen {
    public static final int cardview_compat_inset_shadow = 2131099831;
    public static final int cardview_default_elevation = 2131099780;
    public static final int cardview_default_radius = 2131099963;

    private dimen() {}
  }

  public static final class style {
    public static final int Base_CardView = 2131689908;
    public static final int CardView = 2131689971;
    public static final int CardView_Dark = 2131690122;
    public static final int CardView_Light = 2131689867;

    private style() {}
  }

  public static final class styleable {
    public static final int[] CardView =
        new int[] {
          16843071,
          16843072,
          2130903900,
          2130903696,
          2130903761,
          2130903888,
          2130903464,
          2130903424,
          2130903860,
          2130903879,
          2130903429,
          2130903587,
          2130903589
        };

    public static final int CardView_android_minHeight = 1;
    public static final int CardView_android_minWidth = 0;
    public static final int CardView_cardBackgroundColor = 2;
    public static final int CardView_cardCornerRadius = 3;
    public static final int CardView_cardElevation = 4;
    public static final int CardView_cardMaxElevation = 5;
    public static final int CardView_cardPreventCornerOverlap = 6;
    public static final int CardView_cardUseCompatPadding = 7;
    public static final int CardView_contentPadding = 8;
    public static final int CardView_contentPaddingBottom = 9;
    public static final int CardView_contentPaddingLeft = 10;
    public static final int CardView_contentPaddingRight = 11;
    public static final int CardView_contentPaddingTop = 12;

    private styleable() {}
  }
}
