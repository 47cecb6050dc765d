/*
 * Fills each row of a weight-log list from a cursor. newView inflates the row layout and stores
 * its child views as keyed tags on the row. bindView runs for every row shown, including recycled
 * views; it reads that row's columns and writes them into the tagged views. It turns the stored
 * timestamp into a two-line date and computes BMI from weight and height. It shows weight in
 * kilograms, pounds or stones according to the units column and picks the mood and trend icons
 * through Picasso. The enable_bmi column decides whether the BMI text and button are shown.
 */
package Adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import bll.Funcoes;

import com.galvilia.weight.R;
import com.squareup.picasso.Picasso;

import dal.PesoDal;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CustomCursorAdapter extends CursorAdapter {
    double stWeight, lbWeight;
    private static Drawable img_mood;

    PesoDal db;

    Funcoes funcoes;
    public CustomCursorAdapter(Context context, Cursor c ) {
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

        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_main, parent,false);


        Button btBmi = (Button) view.findViewById(R.id.iv_bmitext);

        ImageView imgMood = (ImageView) view.findViewById(R.id.mood_image);
        ImageView iv_list = (ImageView) view.findViewById(R.id.iv_arrow);
        TextView textViewId = (TextView) view.findViewById(R.id.txt_id);
        TextView textViewWeight = (TextView) view.findViewById(R.id.txt_weight);
        TextView textViewBmi = (TextView) view.findViewById(R.id.txt_bmi);
        TextView textViewDate = (TextView) view.findViewById(R.id.txt_date);

        // Keyed setTag requires resource ids as keys, so each child's own id is used as its key;
        // bindView then fetches the views with getTag instead of searching the tree on every bind.
        view.setTag(R.id.mood_image,imgMood);
        view.setTag(R.id.iv_arrow,iv_list);
        view.setTag(R.id.txt_id,textViewId);
        view.setTag(R.id.txt_weight,textViewWeight);
        view.setTag(R.id.txt_bmi,textViewBmi);
        view.setTag(R.id.txt_date,textViewDate);
        view.setTag(R.id.iv_bmitext,btBmi);

        return view;
    }


    @Override
    public void bindView(final View view, final Context context, Cursor cursor) {

        db=new PesoDal(context);
        funcoes =new Funcoes();
		/*
		 *The bindView method is used to bind all data to a given view
		 *such as setting the text on a TextView.
		 */

        int mood = cursor.getInt(cursor.getColumnIndex("mood"));
        // Columns are looked up by name, so the cursor must project mood, weight, diff, height,
        // units, data, enable_bmi and _id; getColumnIndex returns -1 for a column it does not
        // find.
        double weight = cursor.getDouble(cursor.getColumnIndex("weight"));
        double diff = cursor.getDouble(cursor.getColumnIndex("diff"));
        double height = cursor.getDouble(cursor.getColumnIndex("height"));
        int unit= cursor.getInt(cursor.getColumnIndex("units"));
        String date= cursor.getString(cursor.getColumnIndex("data"));
        int enable_bmi = cursor.getInt(cursor.getColumnIndex("enable_bmi"));
        final int id=cursor.getInt(cursor.getColumnIndex("_id"));


        // Mood 0, 1 and 2 select the good, normal and bad icons; any other value loads nothing, so
        // the image keeps whatever the view showed before.
        switch(mood){
            case 0:
                Picasso.with(context).load(R.drawable.ic_mood_good).noFade().into((ImageView)view.getTag(R.id.mood_image));
                break;
            case 1:
                Picasso.with(context).load(R.drawable.ic_mood_normal).noFade().into((ImageView)view.getTag(R.id.mood_image));
                break;
            case 2:
                Picasso.with(context).load(R.drawable.ic_mood_bad).noFade().into((ImageView)view.getTag(R.id.mood_image));
                break;
            default:
        }

        // The stored text must match yyyy-MM-dd HH:mm:ss; it is reformatted as an unpadded day, an
        // abbreviated month and a year, using the default locale.
        SimpleDateFormat targetFormat =new SimpleDateFormat("d MMM yyyy");
        SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date2=null;
        // On a parse failure only the stack trace is printed, and date2 is still null when it
        // reaches format.
        try {
            date2 = originalFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        date= targetFormat.format(date2);
        // Splitting on spaces expects exactly three parts; the year is moved to its own line below
        // the day and month.
        String [] split = date.split(" ");
        String day = split[0];
        String month = split[1];
        String year = split[2];
        date=day+" "+month+System.getProperty("line.separator")+year;
        ((TextView)view.getTag(R.id.txt_date)).setText(date);
        ((TextView)view.getTag(R.id.txt_id)).setText(String.valueOf(id));



        // Double division: weight 70 and height 1.75 give 70 / 3.0625 = 22.857..., which the next
        // step rounds to 22.86. A zero height yields an infinite or NaN value rather than an
        // exception.
        double bmi = weight/ (height*height);
        // Round to 2 decimal places
        bmi = ((double)Math.round(bmi*100))/100;

        switch(unit){
            case 0:
                //Kg
                String kg= String.format("%.2f", weight);
                // String.format uses the default locale, which may write a comma as the decimal
                // separator; it is swapped for a dot, so 70,50 is shown as 70.50 Kg.
                kg=kg.replace(",", ".");
                ((TextView)view.getTag(R.id.txt_weight)).setText(new StringBuilder().append(kg).append(" ").append("Kg").toString());
                String kgBmi=String.format("%.1f", bmi);
                kgBmi=kgBmi.replace(",", ".");
                ((TextView)view.getTag(R.id.txt_bmi)).setText(kgBmi);


                // The current weight is compared with diff: equal shows the equal icon, lower
                // shows the decrease icon and higher shows the increase icon. A NaN matches none
                // of these and loads no icon.
                if (diff==weight){
                    Picasso.with(context).load(R.drawable.ic_quicklogme_frontpage_equal2x).noFade()
                            .resize(30,30).into((ImageView)view.getTag(R.id.iv_arrow));
                }
                else if(weight<diff){
                    Picasso.with(context).load(R.drawable.ic_quicklogme_frontpage_decrease2x).noFade()
                            .resize(30,30).into((ImageView)view.getTag(R.id.iv_arrow));
                }
                else if(weight>diff){
                    Picasso.with(context).load(R.drawable.ic_quicklogme_frontpage_increase2x).noFade()
                            .resize(30,30).into((ImageView)view.getTag(R.id.iv_arrow));
                }
                break;
            case 1:
                //Lb
                double lbWeight = funcoes.KgToPounds(weight);
                double lbDiff = funcoes.KgToPounds(diff);
                // Locale.ENGLISH already gives a dot separator, so this branch needs no comma
                // replacement.
                String lbs_formatted= String.format(Locale.ENGLISH, "%.2f", lbWeight);
                ((TextView)view.getTag(R.id.txt_weight)).setText(new StringBuilder().append(lbs_formatted).append(" ").append("lb").toString());
                // BMI comes from the stored weight and height whatever unit is chosen; only the
                // weight text changes per unit.
                String lbBmi=String.format("%.1f", bmi);
                lbBmi=lbBmi.replace(",",".");
                ((TextView)view.getTag(R.id.txt_bmi)).setText(lbBmi);
                if (lbDiff==lbWeight){

                    Picasso.with(context).load(R.drawable.ic_quicklogme_frontpage_equal2x).noFade()
                            .resize(30,30).into((ImageView)view.getTag(R.id.iv_arrow));
                }
                else if(lbWeight<lbDiff){
                    Picasso.with(context).load(R.drawable.ic_quicklogme_frontpage_decrease2x).noFade()
                            .resize(30,30).into((ImageView)view.getTag(R.id.iv_arrow));
                }
                else if(lbWeight>lbDiff){
                    Picasso.with(context).load(R.drawable.ic_quicklogme_frontpage_increase2x).noFade()
                            .resize(30,30).into((ImageView)view.getTag(R.id.iv_arrow));
                }
                break;
            case 2:
                //St
                String []  stones = funcoes.KgtoStones(weight);
                ((TextView)view.getTag(R.id.txt_weight)).setText(stones[0]+ " st " +
                        stones[1]+ " lb" );
                String bmiStones=String.format("%.1f", bmi);
                bmiStones=bmiStones.replace(",",".");
                ((TextView)view.getTag(R.id.txt_bmi)).setText(bmiStones);

                if (diff==weight){
                    Picasso.with(context).load(R.drawable.ic_quicklogme_frontpage_equal2x).noFade()
                            .resize(30,30).into((ImageView)view.getTag(R.id.iv_arrow));
                }
                else if(weight<diff){
                    Picasso.with(context).load(R.drawable.ic_quicklogme_frontpage_decrease2x).noFade()
                            .resize(30,30).into((ImageView)view.getTag(R.id.iv_arrow));
                }
                else if(weight>diff){
                    Picasso.with(context).load(R.drawable.ic_quicklogme_frontpage_increase2x).noFade()
                            .resize(30,30).into((ImageView)view.getTag(R.id.iv_arrow));
                }
                break;
            // Any other units value sets no weight text, no BMI text and no arrow, so the view
            // keeps what it held before.
            default:
                break;
        }

        // Only 0 and 1 change visibility; any other value keeps the view's previous state. The
        // button below follows the same rule.
        if(enable_bmi==0){
            ((TextView)view.getTag(R.id.txt_bmi)).setVisibility(View.GONE);

        }else if(enable_bmi==1){
            ((TextView)view.getTag(R.id.txt_bmi)).setVisibility(View.VISIBLE);
        }
        funcoes.interpretBMIAdapter((TextView)view.getTag(R.id.txt_bmi), bmi);
        final Button btBmi = (Button) view.getTag(R.id.iv_bmitext);
        bmi=((double)Math.round(bmi*100))/100;
        // Colour bands on the rounded BMI: under 16.7 red, under 18.5 yellow, under 24.9 green,
        // under 30 yellow, otherwise red. For example, 22.86 is green and 24.9 itself is yellow.
        if(bmi<16.7){
            btBmi.setBackgroundResource(R.drawable.red_bmi);
        }else if(bmi<18.5){
            btBmi.setBackgroundResource(R.drawable.yellow_bmi);
        }else if(bmi<24.9){
            btBmi.setBackgroundResource(R.drawable.green_bmi);
        }else if(bmi<30){
            btBmi.setBackgroundResource(R.drawable.yellow_bmi);
        }else{btBmi.setBackgroundResource(R.drawable.red_bmi);}
        if(enable_bmi==0){
            btBmi.setVisibility(View.GONE);
        }else if(enable_bmi==1){
            btBmi.setVisibility(View.VISIBLE);
        }
    }
}
