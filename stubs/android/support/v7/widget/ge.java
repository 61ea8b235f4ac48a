package android.support.v7.widget;

/** Stands for the support SearchView's OnQueryTextListener: a(query) runs when a query is submitted. */
public interface ge extends android.widget.SearchView.OnQueryTextListener {
    boolean a(String query);

    @Override
    default boolean onQueryTextSubmit(String query) {
        return a(query);
    }

    @Override
    default boolean onQueryTextChange(String text) {
        return false;
    }
}
