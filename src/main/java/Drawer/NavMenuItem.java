/*
 * Ordinary drawer row whose getType returns 0, which tells it apart from section rows returning 1.
 * Each constructor fills only the fields it takes, so the others stay at 0 or null until a setter
 * runs.
 */
package Drawer;

import android.graphics.Bitmap;

public class NavMenuItem implements NavDrawerItem {

    public static final int ITEM_TYPE = 0;

    private String title;
    private int bitmap;
    private Bitmap bdImage;
    private String id;

    
    public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public NavMenuItem(String title, int bitmap) {
        this.title = title;
        this.bitmap = bitmap;
    }

	/**
	 * Leaves bitmap at 0 and image and id null, so readers of those values must cope with the
	 * defaults.
	 */
	public NavMenuItem(String title) {
        this.title = title;
    }
	
	public NavMenuItem(String title, Bitmap bd) {
        this.title = title;
        this.bdImage = bd;
    }
	
	public NavMenuItem(String title, Bitmap bd, String id) {
        this.title = title;
        this.bdImage = bd;
        this.id = id;
    }

	
	public Bitmap getImage() {
		return bdImage;
	}
	public void setImage(Bitmap image) {
		this.bdImage = image;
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
}
