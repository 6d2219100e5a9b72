/*
 * Feeds the template grid from ThumbItems. Each cell is reused where possible and shows its item's
 * path through the image loader. When tapped, a cell calls the grid activity's onItemSelected with
 * its current position, and the adapter only reads the items list it was given.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valvitix.nameoncouplepics.Alvina_GreetingsGridAcivity;
import com.valvitix.nameoncouplepics.R;

import java.util.ArrayList;

/**
 * Template grid cells: each shows its thumb through the image loader, and a tap hands its
 * position to the grid screen.
 */
public class ThumbGridAdapter extends BaseAdapter {

    /**
     * Held as the grid activity itself rather than any Activity, because taps call its
     * onItemSelected.
     */
    private final Alvina_GreetingsGridAcivity activity;
    private final ArrayList<ThumbItem> items;
    private final ImageLoader imageLoader;

    public ThumbGridAdapter(Alvina_GreetingsGridAcivity activity, ArrayList<ThumbItem> items,
                            ImageLoader imageLoader) {
        this.activity = activity;
        this.items = items;
        this.imageLoader = imageLoader;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ImageView cell = (ImageView) (convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.grid_item, parent, false));
        imageLoader.displayImage(items.get(position).path, cell);
        // A fresh listener on each bind replaces the one left from the cell's previous position,
        // so a reused cell reports the right template.
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onItemSelected(position);
            }
        });
        return cell;
    }
}
