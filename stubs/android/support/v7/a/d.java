package android.support.v7.a;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.Toolbar;

/** Stands for the support library's ActionBarDrawerToggle: the toolbar's menu button, which opens and closes the drawer. */
public class d {
    private final Toolbar toolbar;
    /** The button's icon. */
    public Drawable b;
    /** Whether the app set an icon of its own (never: the icon comes from d()). */
    public boolean d;

    public d(Activity activity, DrawerLayout drawer, Toolbar toolbar) {
        this.toolbar = toolbar;
        b = d();
        toolbar.setNavigationOnClickListener(v -> {
            if (drawer.getChildAt(1).getVisibility() == View.VISIBLE) {
                drawer.a(false);
            } else {
                drawer.a();
            }
        });
    }

    /** Three bars in the theme's text colour. */
    public Drawable d() {
        TypedArray colors = toolbar.getContext().obtainStyledAttributes(new int[]{android.R.attr.textColorPrimary});
        int color = colors.getColor(0, Color.BLACK);
        colors.recycle();
        Path bars = new Path();
        for (int i = 0; i < 3; i++) {
            bars.addRect(3, 6 + 5 * i, 21, 8 + 5 * i, Path.Direction.CW);
        }
        ShapeDrawable icon = new ShapeDrawable(new PathShape(bars, 24, 24));
        int size = Math.round(24 * toolbar.getResources().getDisplayMetrics().density);
        icon.setIntrinsicWidth(size);
        icon.setIntrinsicHeight(size);
        icon.getPaint().setColor(color);
        return icon;
    }

    /** Puts the icon on the toolbar. */
    public void c() {
        toolbar.setNavigationIcon(b);
    }
}
