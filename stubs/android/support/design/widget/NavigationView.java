/*
 * Plain text rows forward menu taps to the listener; unlike the library's view, it draws no icons,
 * header or checked state.
 */
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

/** Stands for the design library's NavigationView: a row for each item of its app:menu; a tapped row goes to aq.a(item). */
public class NavigationView extends LinearLayout {
    private final Menu menu;
    private aq listener;

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        menu = new PopupMenu(context, this).getMenu();
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if (attrs.getAttributeName(i).equals("menu")) {
                new MenuInflater(context).inflate(attrs.getAttributeResourceValue(i, 0), menu);
            }
        }
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            TextView row = (TextView) LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, this, false);
            row.setText(item.getTitle());
            row.setOnClickListener(v -> {
                if (listener != null) {
                    listener.a(item);
                }
            });
            addView(row);
        }
    }

    public void setNavigationItemSelectedListener(aq listener) {
        this.listener = listener;
    }

    public Menu getMenu() {
        return menu;
    }
}
