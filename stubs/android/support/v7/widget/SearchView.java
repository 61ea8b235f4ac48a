package android.support.v7.widget;

import android.content.Context;

/** Stands for the support library's SearchView: the platform one, whose ge listener's a(query) runs on submit. */
public class SearchView extends android.widget.SearchView {

    public SearchView(Context context) {
        super(context);
    }
}
