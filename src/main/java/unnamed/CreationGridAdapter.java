/*
 * Feeds a grid from a list of saved-picture file paths. The list is the caller's own, and each
 * position serves as its own id. Each cell is reused from convertView where the grid offers one,
 * and the image loader gets its path turned into a file URI.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valvitix.nameoncouplepics.R;

import java.util.ArrayList;

/**
 * My Creation cells: each shows one saved picture, given by its file path, through the image
 * loader.
 */
public class CreationGridAdapter extends BaseAdapter {

    private final Activity activity;
    private final ArrayList<String> paths;
    private final ImageLoader imageLoader;

    public CreationGridAdapter(Activity activity, ArrayList<String> paths, ImageLoader imageLoader) {
        this.activity = activity;
        this.paths = paths;
        this.imageLoader = imageLoader;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a scrolled-off cell when there is one; the root of grid_item must be an ImageView
        // for the cast to work.
        ImageView cell = (ImageView) (convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.grid_item, parent, false));
        imageLoader.displayImage("file://" + paths.get(position), cell);
        return cell;
    }
}
