/*
 * Makes a FeedAdapter appear endless by reporting the largest int as its count and wrapping each
 * position back onto the list.
 */
package drarara.wethr;

import android.content.Context;

import java.util.ArrayList;

public class InfiniteFeedAdapter extends FeedAdapter {

    public InfiniteFeedAdapter(Context context, ArrayList<Forecast> items) {
        super(context, items);
    }

    @Override public int getItemCount() {
        return Integer.MAX_VALUE;
    }

    @Override public Object getItem(int position) {
        // With 24 items, position 50 maps to 50 % 24 = 2.
        return mDataSource.get(position % mDataSource.size());
    }
}
