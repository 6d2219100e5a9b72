package unnamed;

/**
 * One cell of the template grid: the image path the loader shows ("assets://" or "file://") and
 * whether the template can be opened.
 */
public class ThumbItem {

    public String path;
    /**
     * false marks a template that cannot be opened; the grid still shows its thumb.
     */
    public boolean available;

    public ThumbItem(String path, boolean available) {
        this.path = path;
        this.available = available;
    }
}
