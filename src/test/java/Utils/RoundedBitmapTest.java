/*
 * Checks that getRoundedBitmap keeps a square's size while making its corners transparent and
 * leaving its centre unchanged.
 */
package Utils;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode makes Robolectric actually rasterise canvas drawing, so getPixel returns
 * the drawn pixels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoundedBitmapTest {

    @Test
    public void avatarKeepsItsSizeAndLosesItsCorners() {
        Bitmap square = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        square.eraseColor(Color.RED);
        Bitmap round = RoundedBitmap.getRoundedBitmap(square);
        assertEquals(100, round.getWidth());
        assertEquals(100, round.getHeight());
        // In a 100-pixel square the circle has radius 50 around (50, 50); corner (0, 0) lies about
        // 70.7 away, outside the circle, so its alpha is 0.
        assertEquals(0, Color.alpha(round.getPixel(0, 0)));
        assertEquals(0, Color.alpha(round.getPixel(99, 99)));
        assertEquals(Color.RED, round.getPixel(50, 50));
    }
}
