/*
 * Section title row in the drawer: it holds a title and an int icon value, reports type code 1,
 * and answers null for both image and id.
 */
package Drawer;

import android.graphics.Bitmap;

// Special Menu Item which represents the section title;
public class NavMenuSection implements NavDrawerItem {

    public static final int ITEM_TYPE = 1;

    private String title;
    private int bitmap;
    
    
    /**
     * Private, so outside code can only use the title-only constructor, which leaves bitmap at 0
     * until setBitmap is called.
     */
    private NavMenuSection(String title, int bitmap) {
        super();
        this.title = title;
        this.bitmap = bitmap;
    }
    
    public NavMenuSection(String title) {
        super();
        this.title = title;
    }
    
    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final int getBitmap() {
        return this.bitmap;
    }

    public final void setBitmap(int bitmap) {
        this.bitmap = bitmap;
    }

    public int getType() {
        return ITEM_TYPE;
    }

	@Override
	public Bitmap getImage() {
		return null;
	}

	@Override
	public String getId() {
		return null;
	}
}
