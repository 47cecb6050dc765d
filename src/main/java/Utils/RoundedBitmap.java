package Utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import java.io.InputStream;

import bll.Funcoes;

/**
 * Avatars: a circular copy of a bitmap, and a bitmap fetched from the server.
 */
public class RoundedBitmap {

	/**
	 * A copy of the same size whose pixels outside the inscribed circle are transparent.
	 */
	public static Bitmap getRoundedBitmap(Bitmap bitmap) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawCircle(bitmap.getWidth() / 2f, bitmap.getHeight() / 2f,
				Math.min(bitmap.getWidth(), bitmap.getHeight()) / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return output;
	}

	/**
	 * Fetches an image over HTTP and decodes it; null when it cannot.
	 */
	public Bitmap downloadBitmap(String url) {
		try {
			InputStream in = new Funcoes().getHttpConnection(url);
			if (in == null)
				return null;
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
