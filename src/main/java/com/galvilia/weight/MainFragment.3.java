package com.galvilia.weight;

import Adapter.CustomCursorAdapter;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import bll.Funcoes;
import bll.Singleton;
import bll.User;

import com.squareup.picasso.Picasso;

import dal.PesoDal;
import dal.User_Dal;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class MainFragment extends Fragment {



    long userId;
    double weight;
    double height;
    double bmi;
    LinearLayout chart;
    LinearLayout chart1;
    LinearLayout chart2;
    LinearLayout chart4;
    LinearLayout chart5;
    LinearLayout chart6;
    LinearLayout chart7;
    LinearLayout chart8;
    TextView txt_weight;
    TextView txt_aim;
    TextView txt_missing;
    TextView txt_bmi;

    TextView txt_weight_unit;
    TextView txt_aim_unit;
    TextView txt_missing_unit;
    TextView txt_chart_unit;


    LinearLayout dashboard_mood;
    ImageView iv_mood;
    TextView txt_mood;
    ImageView iv_ball;
    LinearLayout dashboard_bmi;
    int mood;
    double max;
    String datePattern;


    String[] array;
    int selected;

    int enable_bmi;
    double target;
    double aux_bmifinal;


    String targetfinal;

    String weightfinal;
    String missingfinal;
    double fat_min;
    double fat_max;
    String bmifinal;
    double missing;
    int spinner_flag;
    ProgressDialog pDialog;
    User user;
    User_Dal db;
    Funcoes funcoes;
    double pounds_target;
    int id;
    int bodyfat_settings;
    ListView listView;
    CustomCursorAdapter customAdapter;
    Cursor cclist;
    TextView txt_chartmode;
    TextView txt_missing_text;
    double max_weight;
    double min_weight;
    double result;
    public Dialog dialog;
    TextView txt_chartmode_text;
    SharedPreferences preferences;
    SharedPreferences.Editor sharedEditor;
    PesoDal weight_db;
    int chart_mode;
    double bodyfat;
    double min;

    int i=0;


    /**
     * Mood 0, 1 and 2 show the good, normal and bad icon and label. Any other value leaves the
     * icon and text unchanged. The argument is returned as passed.
     */
    int GetMood(int mood){

        switch(mood) {
            case 0:
                Picasso.with(getActivity()).load(R.drawable.ic_mood_good).noFade().into(iv_mood);
                txt_mood.setText(R.string.good);
                break;
            case 1:
                Picasso.with(getActivity()).load(R.drawable.ic_mood_normal).noFade().into(iv_mood);
                txt_mood.setText(R.string.normal);
                break;
            case 2:
                Picasso.with(getActivity()).load(R.drawable.ic_mood_bad).noFade().into(iv_mood);
                txt_mood.setText(R.string.bad);
                break;

        }

        return mood;
    }


    /**
     * Show or hide bmi on DashBoard
     */

    int GetBmi(int bmisettings){

        switch (bmisettings){

            case 0:
                dashboard_bmi.setVisibility(View.GONE);

                break;
            case 1:
                dashboard_bmi.setVisibility(View.VISIBLE);
                break;}

        return  bmisettings;
    }


    /**
     * Show units of specific unit
     */

    int GetUnit(int unit){

        Locale.getDefault().getLanguage();



        switch (unit){

            case 0:

                txt_weight_unit.setText(R.string.metric_unit);
                txt_aim_unit.setText(R.string.metric_unit);
                txt_missing_unit.setText(R.string.metric_unit);
                txt_chart_unit.setText(R.string.metric_unit);


                 // Only the metric branch reloads the user row with id 1 and takes the height from
                 // it. The other branches use the height field as an earlier call left it.
                 user =  db.getUserWithSession_on(1L);
                userId = user.getIduser();
                height = user.getHeight();
                bmi = funcoes.calculateMetricBmi(weight, height);
                bmifinal = String.format("%.2f",bmi);
                txt_bmi.setText(bmifinal);
                txt_aim.setText(targetfinal);
                txt_weight.setText(weightfinal);
                txt_missing.setText(missingfinal);
                txt_missing.setText(missingfinal);

                // When weight equals target neither branch runs, and txt_missing_text keeps
                // whatever it showed before.
                if (weight>target){
                    txt_missing_text.setText(getResources().getString(R.string.overgoal));
                }
                else if (weight<target){
                    txt_missing_text.setText(getResources().getString(R.string.undergoal));
                }



                break;
            case 1:
                txt_weight_unit.setText(R.string.imperial_unit);
                txt_aim_unit.setText(R.string.imperial_unit);
                txt_missing_unit.setText(R.string.imperial_unit);
                txt_chart_unit.setText(R.string.imperial_unit);
                double aux_weight = funcoes.PoundsToKg(weight);
                aux_bmifinal = funcoes.calculateMetricBmi(aux_weight,height);
                bmifinal = String.format("%.2f",aux_bmifinal);
                weight = funcoes.KgToPounds(weight);
                targetfinal = String.format("%.2f",pounds_target);
                txt_bmi.setText(bmifinal);
                txt_aim.setText(targetfinal);
                txt_weight.setText(weightfinal);
                txt_missing.setText(missingfinal);

                if (weight>target){
                    txt_missing_text.setText(getResources().getString(R.string.overgoal));
                }
                else if (weight<target){
                    txt_missing_text.setText(getResources().getString(R.string.undergoal));
                }


                break;
            case 2:
                txt_weight_unit.setText(R.string.imperial_unit);
                txt_aim_unit.setText(R.string.imperial_unit);
                txt_missing_unit.setText(R.string.imperial_unit);
                txt_chart_unit.setText(R.string.imperial_unit);


                String[] result = funcoes.KgtoStones(weight);
               String[] result2 = funcoes.KgtoStones(target);
               String[] result4 = funcoes.KgtoStones(missing);

                // Index 0 is the stone count. When it is "0" only the remainder is shown, without
                // the " st " part.
                if(result[0].equals("0")){
                    txt_weight.setText(result[1]);
                }
                else{
                    txt_weight.setText(result[0] + " st " + result[1]);
                }

                if(result2[0].equals("0")){
                    txt_aim.setText(result2[1]);
                }
                else {

                    txt_aim.setText((result2[0] + " st " + result2[1]));
                }

                if(result4[0].equals("0")){
                    txt_missing.setText(result4[1]);
                }
                else{

                    txt_missing.setText(result4[0] + " st " + result4[1]);
                }


                txt_bmi.setText(bmifinal);


                if (weight>target){
                    txt_missing_text.setText(getResources().getString(R.string.overgoal));
                }
                else if (weight<target){
                    txt_missing_text.setText(getResources().getString(R.string.undergoal));
                }

        }



        return unit;
    }
    /**
     *  Reads the user information from the database and displays it on the dashboard
     */

    public void Load() {



        Cursor cc = db.getUserInfo(userId);


        if (cc !=null && cc.getCount() > 0) {


            weight = cc.getDouble(cc.getColumnIndex("weight"));
            bmi = cc.getDouble(cc.getColumnIndex("bmi"));
            target = cc.getDouble(cc.getColumnIndex("target_weight"));
            // The target is converted to pounds once here, so GetUnit's unit 1 branch can format
            // pounds_target without converting again.
            pounds_target = funcoes.KgToPounds(target);
            // Singleton.units is static state shared across the class. Load, GetUnit,
            // chartmodeVariation and GetMaxMinWeight all branch on it, so it must be set before
            // they run.
            Singleton.units = cc.getInt(cc.getColumnIndex("units"));
            enable_bmi = cc.getInt(cc.getColumnIndex("enable_bmi"));
            System.out.println("bmi on---->"+enable_bmi);
            mood = cc.getInt(cc.getColumnIndex("mood"));
            chart_mode =cc.getInt(cc.getColumnIndex("chart_mode"));
            bodyfat = cc.getDouble(cc.getColumnIndex("target_body_fat"));
            bodyfat_settings = cc.getInt(cc.getColumnIndex("enable_bodyfat"));

            cc.close();

        }

        // Missing new weight to reach the aim

        if (Singleton.units==0){
            // Missing is target minus weight, so it is negative while the weight is above the
            // target. Only the unit 1 branch converts it to pounds. Unit 2 leaves it in kg because
            // GetUnit converts it to stones when it displays it.
            missing = target-weight;

        }

        else if (Singleton.units==1) {
            missing = target - weight;
            missing = funcoes.KgToPounds(missing);
        }

        else  if (Singleton.units==2) {
            missing = target - weight;

        }



        GetBmi(enable_bmi);



        // This overwrites the bmi read from the row above. The dashboard always shows BMI
        // recomputed from the current weight and height.
        bmi = funcoes.calculateMetricBmi(weight, height);

        funcoes.interpretBMI(iv_ball, bmi);


        GetUnit(Singleton.units);

        GetMood(mood);

        GetBodyFatMode(1);

        targetfinal = String.format("%.2f", target);
        // String.format uses the default locale, which may use a comma as the decimal separator.
        // Replacing it keeps the dashboard values dotted, so "72,50" becomes "72.50".
        targetfinal = targetfinal.replace(",", ".");

        weightfinal = String.format("%.2f", weight);
        weightfinal = weightfinal.replace(",", ".");
        bmifinal = String.format("%.2f", bmi);

        // The sign is dropped here because the direction is shown by the overgoal or undergoal
        // text. For example, a target of 70 and a weight of 75 give missing = -5, which is
        // displayed as "5.00".
        missingfinal = String.format("%.2f", Math.abs(missing));
        missingfinal = missingfinal.replace(",", ".");

        if(Locale.getDefault().getLanguage().equals("en")){

            missingfinal = missingfinal.replaceAll("\\-", "");

        }

    }


    /**
     * Dismisses the progress dialog and stops updating
     */
    public void OnPause() {
        pDialog.dismiss();
        resetUpdating();



    }

    @Override
    public void onResume() {

        super.onResume();
    }


    /**
     * Asks the user for the height and saves it with the unit settings
     */

    public void UserSettings() {

        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.novouser);
        dialog.setTitle(getResources().getString(R.string.height));


        //To Show Keyboard After the Dialog is loaded
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        final EditText edtheight = (EditText) dialog.findViewById(R.id.edheigth);

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(edtheight, 0);

        Button btnsave = (Button) dialog.findViewById(R.id.btnsave);
        Button btncancel = (Button) dialog.findViewById(R.id.btn_cancel);
        db.open();

        Cursor cc = db.getUserSettingsbyId(1);

        final int unit = cc.getInt(cc.getColumnIndex("units"));


        btnsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String s_height = edtheight.getText().toString();

                double aux_height=0;
                boolean validNumber = true;
                if (s_height.length()>0) {
                    try {
                        aux_height = Double.valueOf(s_height);
                    } catch (NumberFormatException e) {
                        validNumber = false;
                    }
                }

                    // Whitespace-only input lands here as well. Double.valueOf fails on it above,
                    // but this check runs first, so the user sees the empty-height message rather
                    // than the format message.
                    if (s_height.trim().equals("")) {

                        Toast.makeText(getActivity(), getResources().getString(R.string.emptyheight), Toast.LENGTH_LONG).show();


                    } else if  (validNumber && s_height.contains(".") && !(aux_height>2.50)  )  {


                        Double height = Double.valueOf(s_height);
                        // The unit read from settings row 1 is written back unchanged, so this
                        // dialog changes only the height.
                        db.updateOnCreate(1L, unit, height,datePattern);
                        dialog.dismiss();

                    } else {
                        Toast.makeText(getActivity(), getResources().getString(R.string.invalidformat), Toast.LENGTH_LONG).show();

                    }

                }


        });
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                dialog.dismiss();
            }
        });
        // With cancel and outside touches disabled, the dialog closes only through the save or
        // cancel button.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        dialog.show();
}

    public void MoodChart(){

        dashboard_mood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chart screen receives the user id and the current height as the "iduser" and
                // "height" extras.
                Intent i = new Intent(getActivity(), Graph.class);
                i.putExtra("iduser", userId);
                i.putExtra("height", height);
                startActivity(i);
            }
        });
    }


    public void chartmodeVariation(){

       Cursor cchart = weight_db.getMonthMaxWeight(userId);
        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Double[] array = new Double[cchart.getCount()];
        int i =0;
        if (cchart.moveToFirst()) {
            if (cchart != null) {
                for (i = 0; i < cchart.getCount(); i++) {
                    array[i] = cchart.getDouble(cchart.getColumnIndex("weight"));
                    cchart.moveToNext();
                }

            }
        }




        if (cchart.getCount() > 0) {

            max_weight= (array[0]);
            min_weight = array[cchart.getCount() - 1];


        }

        cchart.close();

       // The first row is taken as the start value and the last row as the end value. For example,
       // 80.40 and 78.90 give 1.50, shown as "+1.50". If the cursor has no rows, the values left
       // from an earlier call (0 at first) are used.
       result = max_weight - min_weight;

         String resultfinal = String.format("%.2f", result);
        resultfinal = (resultfinal.replace(",", "."));


       // A "+" is added only for a positive result. A negative result already carries its minus
       // sign from String.format.
       if (max_weight>min_weight) {
           txt_chartmode.setText("+"+resultfinal.toString() );
       }
       else {
           txt_chartmode.setText("" + resultfinal.toString());
       }


        txt_chartmode_text.setText(R.string.thirtyday);



        // For unit 1 the kg text set above is replaced by the same difference in pounds.
        if(Singleton.units==1) {

            max_weight = funcoes.KgToPounds(max_weight);
            min_weight = funcoes.KgToPounds(min_weight);

            result = funcoes.KgToPounds(result);

            String resultfinalmonth = String.format("%.2f", result);
            resultfinalmonth = (resultfinalmonth.replace(",", "."));

            if (max_weight>min_weight) {
                txt_chartmode.setText("+"+resultfinalmonth.toString() );
            }
            else {
                txt_chartmode.setText(resultfinalmonth.toString());
            }


            txt_chartmode_text.setText(R.string.thirtyday);


        };

        if(Singleton.units==2) {

           String[] stones = funcoes.KgtoStones(result);
            String st = stones[0];
            String lbs = stones[1];

            // A zero stone count becomes an empty string, so only the pounds part carries a
            // number.
            if(st.equals("0")){

               st = st.replace("0", "");

            }

            if (max_weight>min_weight) {
                txt_chartmode.setText("+"+st + " st " + lbs);
            }
            else {
                txt_chartmode.setText(st + " st " + lbs);
            }
            txt_chartmode_text.setText(R.string.thirtyday);




    }

    }

    private void showDialogButtonClick() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(getResources().getString(R.string.choosechartgranularity));

        array = getResources().getStringArray(R.array.chart_granularity);

         // The last choice is stored under "flag" in preferences, and that choice is preselected
         // when the dialog opens.
         selected = preferences.getInt("flag",0);
        // setting the single choice items to alert dialog
        builder.setSingleChoiceItems(array, selected,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int position) {


                        // Spinner_flag 1 hands the choice to the body fat charts. For 0, the
                        // weight chart layout is switched here and the choice is saved.
                        if(spinner_flag ==1){

                            GetBodyfatGraphs(position);


                        }


                       else  if(spinner_flag ==0) {

                            // Exactly one container stays visible. Positions 0, 1, 2 and 3 map to
                            // chart1, chart2, chart and chart8, and each is drawn by SetGraph with
                            // the same index.
                            if (position == 0) {


                                sharedEditor.putInt("flag", 0);
                                // Commit writes synchronously, so the stored choice is in place
                                // before SetGraph redraws.
                                sharedEditor.commit();

                                chart.setVisibility(View.GONE);
                                chart1.setVisibility(View.VISIBLE);
                                chart2.setVisibility(View.GONE);
                                chart4.setVisibility(View.GONE);
                                chart5.setVisibility(View.GONE);
                                chart6.setVisibility(View.GONE);
                                chart7.setVisibility(View.GONE);
                                chart8.setVisibility(View.GONE);
                                SetGraph(0);
                            } else if (position == 1) {

                                sharedEditor.putInt("flag", 1);
                                sharedEditor.commit();

                                chart.setVisibility(View.GONE);
                                chart1.setVisibility(View.GONE);
                                chart2.setVisibility(View.VISIBLE);
                                chart4.setVisibility(View.GONE);
                                chart5.setVisibility(View.GONE);
                                chart6.setVisibility(View.GONE);
                                chart7.setVisibility(View.GONE);
                                chart8.setVisibility(View.GONE);
                                SetGraph(1);

                            } else if (position == 2) {
                                sharedEditor.putInt("flag", 2);
                                sharedEditor.commit();

                                chart.setVisibility(View.VISIBLE);
                                chart1.setVisibility(View.GONE);
                                chart2.setVisibility(View.GONE);
                                chart4.setVisibility(View.GONE);
                                chart5.setVisibility(View.GONE);
                                chart6.setVisibility(View.GONE);
                                chart7.setVisibility(View.GONE);
                                chart8.setVisibility(View.GONE);
                                SetGraph(2);
                            } else if (position == 3) {
                                sharedEditor.putInt("flag", 3);
                                sharedEditor.commit();
                                chart.setVisibility(View.GONE);
                                chart1.setVisibility(View.GONE);
                                chart2.setVisibility(View.GONE);
                                chart4.setVisibility(View.GONE);
                                chart5.setVisibility(View.GONE);
                                chart6.setVisibility(View.GONE);
                                chart7.setVisibility(View.GONE);
                                chart8.setVisibility(View.VISIBLE);
                                SetGraph(3);
                            }

                        }
                        // The dialog closes after any choice, including one in body fat mode.
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = builder.create();
        alert.setCanceledOnTouchOutside(true);
        alert .show();



    }

    /**
     * The chart is chosen from the spinner_flag field; the spinner argument is not read. In weight
     * mode (0), selections 0 to 3 show chart1, chart2, chart and chart8. In body fat mode (1),
     * they show chart4 to chart7 for a week, a month, a year and all entries. Any other
     * combination leaves every chart as it was.
     */
    public void showViewsGraphs(int spinner, int selected) {


        if (spinner_flag==0 &&  selected == 0) {
                            chart.setVisibility(View.GONE);
                            chart1.setVisibility(View.VISIBLE);
                            chart2.setVisibility(View.GONE);
                            chart4.setVisibility(View.GONE);
                            chart5.setVisibility(View.GONE);
                            chart6.setVisibility(View.GONE);
                            chart7.setVisibility(View.GONE);
                            chart8.setVisibility(View.GONE);
                            SetGraph(0);
                        } else if (spinner_flag==0 && selected == 1) {


                            chart.setVisibility(View.GONE);
                            chart1.setVisibility(View.GONE);
                            chart2.setVisibility(View.VISIBLE);
                            chart4.setVisibility(View.GONE);
                            chart5.setVisibility(View.GONE);
                            chart6.setVisibility(View.GONE);
                            chart7.setVisibility(View.GONE);
                            chart8.setVisibility(View.GONE);
                            SetGraph(1);

                        } else if (spinner_flag==0 && selected == 2) {

                            chart.setVisibility(View.VISIBLE);
                            chart1.setVisibility(View.GONE);
                            chart2.setVisibility(View.GONE);
                            chart4.setVisibility(View.GONE);
                            chart5.setVisibility(View.GONE);
                            chart6.setVisibility(View.GONE);
                            chart7.setVisibility(View.GONE);
                            chart8.setVisibility(View.GONE);
                            SetGraph(2);
                        } else if (spinner_flag==0 && selected== 3) {
                            chart.setVisibility(View.GONE);
                            chart1.setVisibility(View.GONE);
                            chart2.setVisibility(View.GONE);
                            chart4.setVisibility(View.GONE);
                            chart5.setVisibility(View.GONE);
                            chart6.setVisibility(View.GONE);
                            chart7.setVisibility(View.GONE);
                            chart8.setVisibility(View.VISIBLE);
                            SetGraph(3);
                        }
       else if (spinner_flag==1  && selected == 0) {
                            chart.setVisibility(View.GONE);
                            chart1.setVisibility(View.GONE);
                            chart2.setVisibility(View.GONE);
                            chart4.setVisibility(View.VISIBLE);
                            chart5.setVisibility(View.GONE);
                            chart6.setVisibility(View.GONE);
                            chart7.setVisibility(View.GONE);
                            chart8.setVisibility(View.GONE);
                            OneWeekBodyfat();
                        } else if (spinner_flag==1 && selected== 1) {
                            chart.setVisibility(View.GONE);
                            chart1.setVisibility(View.GONE);
                            chart2.setVisibility(View.GONE);
                            chart5.setVisibility(View.VISIBLE);
                            chart4.setVisibility(View.GONE);
                            chart6.setVisibility(View.GONE);
                            chart7.setVisibility(View.GONE);
                            chart8.setVisibility(View.GONE);
                            OneMonthBodyfat();

                        } else if (spinner_flag==1 && selected== 2) {
                            chart.setVisibility(View.GONE);
                            chart1.setVisibility(View.GONE);
                            chart2.setVisibility(View.GONE);
                            chart4.setVisibility(View.GONE);
                            chart5.setVisibility(View.GONE);
                            chart6.setVisibility(View.VISIBLE);
                            chart7.setVisibility(View.GONE);
                            chart8.setVisibility(View.GONE);
                            OneYearBodyfat();
                        } else if (spinner_flag==1 && selected==3) {
                            chart.setVisibility(View.GONE);
                            chart1.setVisibility(View.GONE);
                            chart2.setVisibility(View.GONE);
                            chart4.setVisibility(View.GONE);
                            chart5.setVisibility(View.GONE);
                            chart6.setVisibility(View.GONE);
                            chart7.setVisibility(View.VISIBLE);
                            chart8.setVisibility(View.GONE);
                            AllBodyfat();


                        }
}

    public void GetMaxMinWeight() {

        // Selection 1 means 7 days, 2 means 31, 3 means 365 and 4 means 2000. Any other selection,
        // including 0, passes 0 days.
        int days = 0;

        if(selected == 1){

            days = 7;

        }

        else if (selected==2){

            days = 31;
        }

        else if (selected ==3 ) {
            days = 365;
        }

        else if (selected == 4) {
            days = 2000;
        }


        Cursor ccmax = weight_db.getYearMaxWeight(userId,days);
        ccmax.moveToFirst();
        max = ccmax.getDouble(ccmax.getColumnIndex("max"));
        min = ccmax.getDouble(ccmax.getColumnIndex("min"));

        // Max and min stay in kg unless the unit is 1, in which case they become pounds.
        if (Singleton.units == 1) {
            max = funcoes.KgToPounds(max);
            min = funcoes.KgToPounds(min);
        }

        ccmax.close();
    }
    public void GetMaxMinBodyFat() {

        // The database is opened before the query here, unlike GetMaxMinWeight.
        weight_db.open();
        Cursor ccfatmax = weight_db.getYearMaxFat(userId);
        ccfatmax.moveToFirst();
        fat_max = ccfatmax.getDouble(ccfatmax.getColumnIndex("max"));
        fat_min = ccfatmax.getDouble(ccfatmax.getColumnIndex("min"));
        ccfatmax.close();
    }

    public void LoadList(){

        // cclist is kept in a field and not closed here, because the adapter is built on it.
        cclist = weight_db.getSuper(userId);

        // The adapter is replaced only when rows exist. An empty result leaves the list showing
        // its previous adapter.
        if (cclist !=null && cclist.getCount() > 0) {

            customAdapter = new CustomCursorAdapter(getActivity(), cclist);

            listView.setAdapter(customAdapter);

            listView.setItemsCanFocus(true);

            SetListviewClickListener();

            customAdapter.notifyDataSetChanged();

        }

    }

}
