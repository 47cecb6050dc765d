/*
 * Shared accessors for drawer rows: title, icons, type code and id.
 */
package Drawer;

import android.graphics.Bitmap;

public interface NavDrawerItem {
    public String getTitle();
    public int getBitmap();
    public int getType();
    public Bitmap getImage();
    public String getId();
}
