/*
 * Gives every grid position a width of one span.
 */
package app.feed;

import androidx.recyclerview.widget.GridLayoutManager;

public final class SingleSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    @Override
    public int getSpanSize(int i) {
        return 1;
    }
}
