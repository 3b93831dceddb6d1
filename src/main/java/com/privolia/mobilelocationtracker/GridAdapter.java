/*
 * Supplies the home grid's cells as ImageViews, one per drawable in a fixed array, so getCount,
 * getItem and getView all index the same array and the position doubles as the item id. The first
 * cell's picture follows the shared preference isserviceon in myPrefs each time that cell is
 * bound.
 */
package com.privolia.mobilelocationtracker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * The eight cells of LocationTrackerHome's grid, in the order its click listener reads them:
 * service toggle, history, distance, map, current location, settings, more apps and more from
 * the publisher.
 */
public class GridAdapter extends BaseAdapter {
    private final Context context;
    private final int[] images = {R.drawable.serviceon, R.drawable.grid_history, R.drawable.grid_distance,
            R.drawable.grid_map, R.drawable.grid_current, R.drawable.grid_settings, R.drawable.grid_moreapps,
            R.drawable.grid_publisher};

    public GridAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public Object getItem(int position) {
        return images[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled view only when it is an ImageView and otherwise creates one; every
        // cell fills the column width and is 240 pixels tall.
        ImageView cell = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 240));
        cell.setScaleType(ImageView.ScaleType.FIT_CENTER);
        int image = images[position];
        // Read on every bind, so cell 0 shows the current service state whenever the grid rebinds
        // it; a missing preference counts as off and selects serviceoff.
        if (position == 0 && !context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE).getBoolean("isserviceon", false)) {
            image = R.drawable.serviceoff;
        }
        cell.setImageResource(image);
        return cell;
    }
}
