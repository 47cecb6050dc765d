/*
 * Shows one saved weight entry in read-only form. It takes the entry id, height and user id from
 * the intent extras, reads the entry's row through PesoDal, and reads the user's units and bodyfat
 * setting through User_Dal. The stored date is reparsed into the device locale's short date
 * pattern, and the weight is converted to kg, pounds or stones before the fields are filled. From
 * the action bar, home closes the screen. Delete asks for confirmation and then marks the entry
 * deleted with a timestamp before returning to MainActivity. Edit opens Edit_Weight_Activity with
 * the same three ids.
 */
package com.galvilia.weight;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import bll.Entry;
import bll.Funcoes;
import bll.Settings_Functions;

import dal.PesoDal;
import dal.User_Dal;

import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class EditList_Screen_Activity extends Activity {
	
		private ImageButton btn_bad;
		private ImageButton btn_good;
		private ImageButton btn_normal;
		TextView txt_bodyfat;
		TextView txt_title;
		PesoDal db;
		User_Dal datasource; 
		Entry entry;
		public double weight;
		public String date;
	    public int mood;
	    public double bodyfat;
	    public String aux_bodyfat;
	    public String notes;
	    EditText edit_weight;
	    EditText edit_bodyfat;
	    EditText edit_date;
	    EditText edit_note;
	    Funcoes funcoes;
	    Settings_Functions sp;
	    double counter=0;
	    double counter1=0;
	    String delFlag;
	    double height;
	    double bmiValue;
	    public int units;
	    double last_weight;
	    double lastbmi;
	    long iduser;
	    Double value;
	    int bodyfat_settings;
	    public Double value2;
	    public int pyear , pmonth, pday;
	    public String weightf;
	    double bmi_value_final;
	    public long fid;
	    String aux_weight;
	    long id_entry;
	    String bd_date;
	    Date date2;
	    Format dateFormat;
	    String date_Pattern;
	    
	    @SuppressLint("SimpleDateFormat")
		@Override
	    protected void onCreate(Bundle savedInstanceState) {
	    	super.onCreate(savedInstanceState);
	    	overridePendingTransition(R.anim.incoming, R.anim.outgoing);
	    	getActionBar().setDisplayHomeAsUpEnabled(true);
	    	setContentView(R.layout.list_edit_screen);
	    	
	    	/*METODO PARA ID A LOCAL/REGIAO DO DEVICE*/
	    	dateFormat = DateFormat.getDateFormat(getApplicationContext());
	    	// The device's localized short date pattern, such as dd/MM/yyyy or M/d/yyyy depending
	    	// on the locale, becomes the display format; the cast needs the returned Format to be
	    	// a SimpleDateFormat.
	    	date_Pattern = ((SimpleDateFormat) dateFormat).toLocalizedPattern();
	    	
	    	funcoes = new Funcoes();
	    	sp = new Settings_Functions();
	    	db = new PesoDal(getApplicationContext());
	    	datasource = new User_Dal(getApplicationContext());
	    	// Both data sources are opened here, before any query in this method.
	    	datasource.open();
	    	db.open();
	    	
	    	/*buscar bundle*/
	    			Bundle extras = getIntent().getExtras();
	                // Without extras, id_entry, iduser and height keep their defaults of 0, and
	                // the lookup runs with those zeros.
	                if(extras !=null)
	                {
	                id_entry = extras.getLong("id_entry");
	                height = extras.getDouble("height");
	                iduser = extras.getLong("id_user");
	                System.out.println("identry"+id_entry);
	                }
	                /*BUSCA OS VALORES DA ENTRADA ID*/
	                edit_date = (EditText) findViewById(R.id.edit_date);
	    	    	edit_weight= (EditText) findViewById(R.id.edit_weight);
	    	    	edit_bodyfat = (EditText) findViewById(R.id.edit_body_fat);
	    	    	edit_note = (EditText) findViewById(R.id.edit_note);
	    	    	
	    	    	btn_normal = (ImageButton) findViewById(R.id.Ebtn_Normal);
	    	    	btn_good = (ImageButton) findViewById(R.id.Ebtn_Good);
	    	    	btn_bad  = (ImageButton) findViewById(R.id.Ebtn_Bad);
	    	    	txt_bodyfat = (TextView) findViewById(R.id.Etxt_Body_Fat);
	    	    	txt_title = (TextView) findViewById(R.id.txt_Weight);
	    	    	
	    	    	// The fields cannot take focus, so nothing can be typed here; changes go
	    	    	// through the edit menu item.
	    	    	edit_date.setFocusable(false);
	    	    	edit_weight.setFocusable(false);
	    	    	edit_bodyfat.setFocusable(false);
	    	    	edit_note.setFocusable(false);
	    	    	
	    	    	SimpleDateFormat targetFormat = new SimpleDateFormat(date_Pattern);
	    	    	// Stored dates must match this pattern exactly for the parse below to succeed.
	    	    	SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    	    	
	    	    	// Only the first row of the returned cursor is read, and its values fill the
	    	    	// fields of this activity.
	    	    	Cursor cc = db.getEntriesbyIdEntry(id_entry,iduser);
	    	    	int count = cc.getCount();
	    	    	if(cc != null)
	    	    	{
	    	    	    if(cc.moveToFirst())
	    	            {
	    	    	    	System.out.println("count"+count);
	    	                mood = cc.getInt(cc.getColumnIndex("mood"));
	    	                System.out.println("mood"+mood);
	                        date = cc.getString(cc.getColumnIndex("data"));
	                        System.out.println("data"+date);
	                        bodyfat = cc.getDouble(cc.getColumnIndex("bodyfat"));
	                        weight =  cc.getDouble(cc.getColumnIndex("weight"));
	                        // Locale.ENGLISH keeps a dot as the decimal separator, so 18.5 becomes
	                        // "18.50" whatever the device locale is.
	                        aux_bodyfat = String.format(Locale.ENGLISH,"%.2f", bodyfat);
	                        notes = cc.getString(cc.getColumnIndex("notes"));
	    	            }
	    	    	}
	    	        sp.MoodState(getApplicationContext(), btn_good, btn_normal, btn_bad, mood);
	    	        /*TITULO CONFORME AS UNIDADES*/
	    	        Cursor cursor = datasource.getUserWeight(iduser);
	    	        units = cursor.getInt(cursor.getColumnIndex("units"));
	    	        // Units 0, 1 and 2 select the kg, lb and stones titles; any other value keeps
	    	        // the layout's own title.
	    	        if (units == 0) {
	    	        	txt_title.setText(getResources()
	    	        		.getString(R.string.kg_settings));
	    	        } else if (units == 1) {
	    	        	txt_title.setText(getResources()
	    	        		.getString(R.string.lb_settings));
	    	        } else if (units == 2) {
	    	        	txt_title.setText(getResources()
	    	        		.getString(R.string.stones_settings));
	    	        }
	    	        // When enable_bodyfat is 0, both the bodyfat label and its field are hidden;
	    	        // any other value leaves them visible.
	    	        bodyfat_settings = cursor.getInt(cursor.getColumnIndex("enable_bodyfat"));
	    	        if(bodyfat_settings == 0)
	    	        {
	    	        edit_bodyfat.setVisibility(View.GONE);
	    	        txt_bodyfat.setVisibility(View.GONE);
	    	        }
	    	        
	    	        /*LER A DATA GUARDADA NA BD*/
	    	    	 try {
	    	    	        // The date string must match originalFormat; a mismatch is only
	    	    	        // printed.
	    	    	        date2 = originalFormat.parse(date);
	    	    	     } 
	    	    	 catch (ParseException e) {
	    	    	        e.printStackTrace();
	    	    	    }
	    	    	/*CONVERTER A DATA PARA O FORMATO DO DEVICE*/
	    	    	 bd_date = targetFormat.format(date2);
	    	         /*PREENCHER OS CAMPOS, FAZENDO AS CONVERSOES*/
	    	         if(units==0)
	    	         {
	 	    	        // With units 0 the stored weight is shown as it is, in kg with two
	 	    	        // decimals.
	 	    	        bd_date = targetFormat.format(date2);
	 	    	        edit_bodyfat.setText(aux_bodyfat);
	    			    edit_date.setText(bd_date);
	    			    aux_weight = String.format(Locale.ENGLISH,
								"%.2f", weight);
	    			    edit_weight.setText(aux_weight);
	    			    edit_note.setText(notes.toString());
	    		     }
	    	         if(units==1)
	    	         {
	    	        	bd_date = targetFormat.format(date2);
	    	        	// The converted value overwrites weight, so after this branch the field
	    	        	// holds pounds rather than the stored value.
	    	        	weight = funcoes.KgToPounds(weight);
	    	        	aux_weight = String.format(Locale.ENGLISH,
								"%.2f", weight);
	    			    edit_bodyfat.setText(aux_bodyfat);
	    			    edit_date.setText(bd_date);
	    			    edit_weight.setText(aux_weight);
	    			    edit_note.setText(notes.toString());
	    		     }
	    	         if(units==2)
	    	         {
	    	        	 funcoes.RoundTo2Decimals(weight);
	    	        	 // The first two array elements are joined around "st", so {"11","4"} is
	    	        	 // shown as "11st4".
	    	        	 String[] array1 = funcoes.KgtoStones(weight);
	    	        	 edit_weight.setText(array1[0] + "st" + array1[1]);
	    	        	 edit_date.setText(bd_date);
	    	        	 edit_note.setText(notes.toString());  
	    	        	 edit_bodyfat.setText(aux_bodyfat);
	    		     }
    }
	    @Override
        public boolean onCreateOptionsMenu(Menu menu) {
                // Inflate the menu; this adds items to the action bar if it is present.
                getMenuInflater().inflate(R.menu.menu_edit_activity, menu);
                return super.onCreateOptionsMenu(menu);
        }
        
        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
                // Handle item selection
        	super.onOptionsItemSelected(item);
                // Home, delete and edit are handled and return true; any other item goes to the
                // superclass.
                switch (item.getItemId()) {
                case android.R.id.home:
                       finish();
                        break;
                case R.id.delete:
                        /* DELETE ENTRY*/
                		OpenAlertDialogue();
                        break;
                case R.id.edit:       
                        // The same three extras are passed on so the edit screen can load this
                        // entry; this activity is not finished and stays underneath.
                        Intent e = new Intent(getApplicationContext(), Edit_Weight_Activity.class);
                        e.putExtra("id_user",iduser);
                        e.putExtra("height",height);
                        e.putExtra("id_entry", id_entry);
                        overridePendingTransition(R.anim.right, R.anim.left);
                        startActivity(e);
                        break;
                
                default:
                        return super.onOptionsItemSelected(item);
                }
                return true;
        }
        
		/**
		 * setCancelable(false) stops the back key and outside taps from dismissing the dialog, so
		 * only yes or no closes it.
		 */
		public void OpenAlertDialogue()
        {
        	 // add the message
        	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setMessage(R.string.deletequestion)
        	
                .setCancelable(false)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        /* ELIMINAR ENTRADA*/
                    	try {
                    		 // Seconds since the epoch, narrowed to int; for example
                    		 // 1,700,000,000,000 ms becomes 1,700,000,000, which fits while below
                    		 // 2,147,483,647.
                    		 Long tsLong = System.currentTimeMillis()/1000;
                		     int edit_ts = tsLong.intValue();
                    	     int deleted_flag=1;
                    	     // Deleting calls updateOnDeleted for this entry and user with flag 1
                    	     // and the edit time, instead of a remove call.
                    	     db.updateOnDeleted(id_entry,deleted_flag,edit_ts,iduser);
                    	     
                    	     Toast.makeText(getApplicationContext(), getResources()
                    	    		 .getString(R.string.entrydeleted), Toast.LENGTH_SHORT).show();  
                    	     /*VOLTA AO ECRA PRINCIPAL*/
                    	     Intent i = new Intent(getApplicationContext(),MainActivity.class);
                    	     // MainActivity receives a delFlag extra, and this activity is left
                    	     // running underneath it.
                    	     i.putExtra("delFlag","delFlag");
                    	     overridePendingTransition(R.anim.right, R.anim.left);
                    	     startActivity(i);
                    	} catch (SQLException e) {
							// A database failure is only printed; no toast is shown and the screen
							// does not change.
							e.printStackTrace();
						}
                    }
                })
                .setNegativeButton(R.string.no,new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        dialog.cancel();
                   }
                });
            
            // create alert dialog
            AlertDialog alertDialog = alertDialogBuilder.create();
            
            // show it
            alertDialog.show();
        }
        
        @Override
    	public void onBackPressed() {
    		// finish comes before overridePendingTransition so that the exit uses the left and
    		// right slide animations.
    		finish();
    		overridePendingTransition(R.anim.left, R.anim.right);
    	}
	                
}
