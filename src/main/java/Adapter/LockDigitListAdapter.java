/*
 * Fills each row of a user list from a cursor. newView inflates the row layout and keeps its icon,
 * name and id views as keyed tags. bindView reads the nome, foto and _id columns of the current
 * row into those views. The foto blob is decoded to a bitmap, scaled to 50 by 50 pixels, passed
 * through RoundedBitmap and shown as the row icon.
 */
package Adapter;

import Utils.RoundedBitmap;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bll.Funcoes;

import com.galvilia.weight.R;

import dal.PesoDal;

import java.io.ByteArrayInputStream;

public class LockDigitListAdapter extends CursorAdapter {
    double stWeight, lbWeight;
    private static Drawable img_mood;

    PesoDal db;

    Funcoes funcoes;
    public LockDigitListAdapter(Context context, Cursor c ) {
        super(context, c);
        this.c=c;
    }

    private Cursor c;


    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {

		/*
		 * The newView method is used to inflate a new view and return it, you
		 * don't bind any data to the view at this point.
		 */

        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.userlistitem, parent,false);


        ImageView iv_list = (ImageView) view.findViewById(R.id.ivicon);
        TextView txt_name = (TextView) view.findViewById(R.id.tv_username);
        TextView txt_id = (TextView) view.findViewById(R.id.txt_id);

        // Each child's own resource id serves as its tag key, as keyed setTag requires, so
        // bindView reaches the views without searching the tree again.
        view.setTag(R.id.txt_id,txt_id);

        view.setTag(R.id.ivicon,iv_list);

        view.setTag(R.id.tv_username,txt_name);



        return view;
    }


    @Override
    public void bindView(final View view, final Context context, Cursor cursor) {

        db=new PesoDal(context);
        funcoes =new Funcoes();

        String userName = cursor.getString(cursor.getColumnIndex("nome"));
        byte[] avatar = cursor.getBlob(cursor.getColumnIndex("foto"));
        final int id=cursor.getInt(cursor.getColumnIndex("_id"));

        // The blob must hold encoded image bytes: decodeStream returns null for data it cannot
        // decode, and its result goes straight into createScaledBitmap.
        ByteArrayInputStream imageStream = new ByteArrayInputStream(avatar);
        Bitmap theImage = BitmapFactory.decodeStream(imageStream);
        // The size is in raw pixels, not density-scaled units; the final true turns on filtering
        // for a smoother downscale.
        Bitmap smallerImage = Bitmap.createScaledBitmap(theImage, 50, 50, true);
        // Passing the resources lets BitmapDrawable take its density from the display.
        Drawable dr = new BitmapDrawable(context.getResources(), RoundedBitmap.getRoundedBitmap(smallerImage));

        ((TextView)view.getTag(R.id.tv_username)).setText(userName);
        ((TextView)view.getTag(R.id.txt_id)).setText(String.valueOf(id));
        ((ImageView)view.getTag(R.id.ivicon)).setImageDrawable(dr);
    }
}
