/*
 * Lets the signed-in user set a target weight and a target body-fat percentage, and stores them
 * through User_Dal. onCreate loads the user whose session flag is 1. It fills two read-only fields
 * in kilograms, pounds or stones, as chosen by that user's unit, and binds taps on those fields to
 * number-picker dialogs. The dialogs write their result back into the fields as text. The save
 * button checks that text and calls Save, which parses it back, converts the weight to kilograms
 * and writes it with the unchanged goal before returning to MainActivity.
 */
package com.galvilia.weight;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import bll.Funcoes;
import bll.User;

import dal.User_Dal;

import java.lang.reflect.Field;
import java.util.regex.Pattern;

public class Goals_Activity extends Activity {
	/**
	 * These two fields are the only store of edited values between the pickers and Save, so their
	 * text must keep a format that both the pickers and Save can split and parse.
	 */
	EditText et_weight, et_bfat;
	long userId;
	/**
	 * Target weight and target body fat. aux_weight holds pounds after onCreate when unit is 1,
	 * and holds kilograms again after Save.
	 */
	double aux_weight=0, aux_bodyfat=0;
	User user;
	User_Dal db;
	/**
	 * Display unit from the user record: 0 is kilograms, 1 is pounds, 2 is stones and pounds. Any
	 * other value leaves both fields empty and without tap handlers.
	 */
	int unit;
	/**
	 * Goal read from the user record; Save writes it back unchanged.
	 */
	int  goal = 0;
	/**
	 * Last value picked in an open dialog, shared by all pickers. The OK handlers read the
	 * dialog's TextViews, not these fields.
	 */
	String new_val1,new_val2,new_val3;
	Button btn_save;
	Funcoes funcoes;
	TextView tv_weight;
	CheckBox cbGain,cbLose,cbMaintain;
	
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.target_objectives);
	
	 ActionBar actionBar = getActionBar();
	 actionBar.setDisplayHomeAsUpEnabled(true);
	
	funcoes = new Funcoes();
	// The database must be opened before the user lookup below, and onDestroy closes it.
	db = new User_Dal(getApplicationContext());
	db.open();
	
	// Session id 1 selects the logged-in user. Its id, goal, targets and unit are copied into
	// fields before any view is filled.
	user = db.getUserWithSession_on(1);
	userId = user.getIduser();
	goal = user.getGoal();
	
	aux_weight  = user.getTarget_weight();
	aux_bodyfat = user.getTarget_fat();
	unit = user.getUnit();		
	et_weight = (EditText)findViewById(R.id.et_target_weight);
	et_bfat = (EditText)findViewById(R.id.et_bodyfat);
	btn_save = (Button)findViewById(R.id.btn_save);
	tv_weight = (TextView)findViewById(R.id.tv_weight);
	
	//Remove or disable Keyboard
			et_bfat.setInputType(InputType.TYPE_NULL);
			et_weight.setInputType(InputType.TYPE_NULL);

	if (unit == 0) {
		tv_weight.setText(getResources().getString(R.string.kg_settings));
		// %.2f uses the default locale, which may write a comma as the decimal mark. Replacing it
		// keeps the dot that the pickers split on and that Double.valueOf parses, so 72.5 may
		// become 72,50 and then 72.50.
		String aux = String.format("%.2f", aux_weight);
		et_weight.setText(String.valueOf(aux.replace(",", ".")));
		aux = String.format("%.2f", aux_bodyfat);
		et_bfat.setText(String.valueOf(aux.replace(",", ".")));

		et_weight.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Goals_Activity.this.ShowWeightPicker();
			}
		});
		
		et_bfat.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Goals_Activity.this.ShowBodyfatPicker();
			}
		});
	}else if (unit == 1){
		tv_weight.setText(getResources().getString(R.string.lb_settings));
		// The record stores kilograms, so the value is converted to pounds for display; Save
		// converts it back.
		aux_weight = funcoes.KgToPounds(aux_weight);
		String us = String.format("%.2f", aux_weight);
		et_weight.setText(us.replace(",", "."));
		
		String uf = String.format("%.2f", aux_bodyfat);
		et_bfat.setText(String.valueOf(uf.replace(",", ".")));

		et_weight.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Goals_Activity.this.ShowWeightPicker();
			}
		});
		
		et_bfat.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Goals_Activity.this.ShowBodyfatPicker();
			}
		});
		 	 
	}else if (unit == 2){
	    
		tv_weight.setText(getResources().getString(R.string.stones_settings));
		et_weight.setInputType(InputType.TYPE_NULL);
		
		String aux = String.format("%.2f", aux_bodyfat);
		et_bfat.setText(String.valueOf(aux.replace(",", ".")));
	
		// KgtoStones returns whole stones and remaining pounds as strings. The field text built
		// from them, with two spaces on each side of st, is what ShowStonesPicker and Save split
		// on st.
		String[] parts = funcoes.KgtoStones(aux_weight);
		String stone = parts[0]; 
		String lb = parts[1]; 
		et_weight.setText(stone+"  st  "+lb+" lb");
		
		et_weight.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Goals_Activity.this.ShowStonesPicker();
			}
		});
		
		et_bfat.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Goals_Activity.this.ShowBodyfatPicker();
			}
		});
	}

	btn_save.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
				// This local string hides the aux_weight field. Weight text is parsed only for
				// kilograms and pounds, so for stones w stays 0 and neither the over-450 check nor
				// the low-weight check applies.
				String aux_weight = et_weight.getText().toString();
				String aux_fat = et_bfat.getText().toString();
				double w = 0,fat =0;
				
				if (aux_weight.length() > 0){
					if(unit != 2){
						w = Double.valueOf(aux_weight);
					}
				}
				if(aux_fat.length() > 0){
					fat= Double.valueOf(aux_fat);
				}			
				
				  // Checks run in order and only the first failure shows a toast. Save runs only
				  // when weight and fat are present, fat is at most 100, and, for kg or lb, the
				  // weight in the shown unit is above 10 and at most 450. For example, 5 kg fails
				  // with lowweight and 120.00 lb passes.
				  if(aux_weight.trim().equals("")) {
		         	  Toast.makeText(getApplicationContext(), 
		         			  getResources().getString(R.string.emptyweight), 
		         			  Toast.LENGTH_SHORT).show();
		          
				 }else if(aux_weight.length() == 0) {
		         	  Toast.makeText(getApplicationContext(), 
		         			  getResources().getString(R.string.emptyweight),
		         			  Toast.LENGTH_SHORT).show();
		           
				 }else if(aux_fat.trim().equals("")) { 
		         	  Toast.makeText(getApplicationContext(), 
		         			  getResources().getString(R.string.emptybodyfat),
		         			  Toast.LENGTH_SHORT).show();
				  
				  }else if(fat > 100) {
		         	  Toast.makeText(getApplicationContext(), 
		         			  getResources().getString(R.string.invalidfat), 
		         			  Toast.LENGTH_LONG).show();
		         	  
				  }else if( w > 450) {
		         	  Toast.makeText(getApplicationContext(), 
		         			  getResources().getString(R.string.highweight), 
		         			  Toast.LENGTH_LONG).show();
		         	  
				  }else if(unit == 0 && w <= 10 ){
		         	  Toast.makeText(getApplicationContext(), 
		         			  getResources().getString(R.string.lowweight), 
		         			  Toast.LENGTH_LONG).show();
		          
				  }else if(unit == 1 && w <= 10){
		         	  Toast.makeText(getApplicationContext(), 
		         			  getResources().getString(R.string.lowweight),
		         			  Toast.LENGTH_LONG).show();
		          
				 }else if(aux_fat.length() == 0) {
		         	  Toast.makeText(getApplicationContext(), 
		         			  getResources().getString(R.string.emptybodyfat),
		         			  Toast.LENGTH_SHORT).show();
					
				 }else{
					 Goals_Activity.this.Save();
				 }
		}	
	});
	
}


/**
 * Reads both fields again, converts the weight to kilograms and stores weight, fat and goal. It
 * then opens MainActivity and finishes, so this screen leaves the back stack. The save button
 * calls it once its checks pass, so both fields hold numbers.
 */
public void Save(){
	String weight = et_weight.getText().toString();
	String bodyfat = et_bfat.getText().toString();
	
	aux_bodyfat = Double.valueOf(bodyfat);
	
	if(unit == 0){
	aux_weight = Double.valueOf(weight);
	}else if(unit == 1){
	aux_weight = funcoes.PoundsToKg(Double.valueOf(weight));
	} else if(unit == 2){
	    // Stones text such as 11 st 5.3 lb splits on st into 11 and 5.3 lb, each with spaces
	    // around it. Double.valueOf ignores leading and trailing whitespace, so only the lb suffix
	    // has to be removed before parsing.
	    String[] array_weight = weight.split("st");
	    String parte1 = array_weight[0];
	    String parte2 = array_weight[1];
	    

		Double stone_part = Double.valueOf(parte1);
		Double libras_part = Double.valueOf(parte2.replace(" lb",""));
		
		// One stone is 14 pounds and one pound is 0.45359237 kg. For example, 10 st 5 lb gives 140
		// lb, which is 63.5029 kg; adding 2.2680 kg for the 5 lb gives 65.7709 kg, rounded below
		// to 65.77.
		Double convert_stone = stone_part*14.0;
		
		Double value = convert_stone*0.45359237;
		Double convertlibra =libras_part*0.45359237;
		
		Double valuefinal = value + convertlibra;
	    aux_weight = valuefinal;
	    
	    aux_weight = (Math.round(aux_weight*100.0)/100.0);
	}
	db.updateGoals(userId, aux_weight, aux_bodyfat, goal);
	Intent i = new Intent(Goals_Activity.this,MainActivity.class);
	startActivity(i);
	finish();
}

@Override  
public boolean onCreateOptionsMenu(Menu menu) {  
getMenuInflater().inflate(R.menu.menu_settings, menu);

return super.onCreateOptionsMenu(menu);  
}  
@Override  
public boolean onOptionsItemSelected(MenuItem item) {  
super.onOptionsItemSelected(item);  
switch(item.getItemId()){ 
	
// The up arrow enabled in onCreate arrives as android.R.id.home and closes this screen without
// saving.
case android.R.id.home: finish(); return (true);

default: return super.onOptionsItemSelected(item);
}

}
@Override
public void onBackPressed() {
        // Leaving by back discards any picked values that were not saved.
        super.onBackPressed();
        finish();
    }

/**
 * Shows a full-screen dialog with three pickers: whole stones (0–49), whole pounds (0–13) and
 * tenths of a pound (0–9), all seeded from the weight field. OK rebuilds the field text from the
 * three labels in the form Save splits on st. The pound part of the field must contain a dot for
 * the split below to yield a second part.
 */
public void ShowStonesPicker(){
	AlertDialog.Builder builder = new AlertDialog.Builder(Goals_Activity.this);
	
	LayoutInflater layoutInflater =(LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	View view = layoutInflater.inflate(R.layout.st_dialog, null);
	
	final TextView txt_first = (TextView)view.findViewById(R.id.tv_first);
    final TextView txt_second = (TextView)view.findViewById(R.id.tv_second);
    final TextView txt_third = (TextView)view.findViewById(R.id.tv_third);
     
    final NumberPicker np = (NumberPicker) view.findViewById(R.id.npicker_first);
    final NumberPicker np2 = (NumberPicker) view.findViewById(R.id.npicker_second);
    final NumberPicker np3 = (NumberPicker) view.findViewById(R.id.npicker_third);
    
    
    // mSelectionDivider is NumberPicker's private divider drawable. It is found by name through
    // reflection and replaced with a grey drawable on each picker. If the field is absent nothing
    // changes; if setting it fails, the stack trace is printed and the default divider stays.
    java.lang.reflect.Field[] pickerFields = NumberPicker.class.getDeclaredFields();
    for (java.lang.reflect.Field pf : pickerFields) {
        if (pf.getName().equals("mSelectionDivider")) {
        pf.setAccessible(true);
            try {
                pf.set(np, getResources().getDrawable(R.drawable.np_numberpicker_selection_divider_grey));
                pf.set(np2, getResources().getDrawable(R.drawable.np_numberpicker_selection_divider_grey));
                pf.set(np3, getResources().getDrawable(R.drawable.np_numberpicker_selection_divider_grey));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            break;
        }
    }
   
    // Field text such as 11 st 5.3 lb splits on st into 11 and 5.3 lb. The pound part then splits
    // on a literal dot into 5 and 3 lb; the dot is quoted because split takes a regex, where a
    // bare dot matches any character.
    String [] stones = et_weight.getText().toString().trim().split("st");
    String lefts = stones[0];
    String rights = stones[1];
    String[] parts = rights.split(Pattern.quote("."));
    String part1 = parts[0];
    String part2 = parts[1];
    
    
    np.setMaxValue(49);
    np.setMinValue(0);
	np.setValue(Integer.valueOf(lefts.trim()));
	np2.setMaxValue(13);
    np2.setMinValue(0);
	np2.setValue(Integer.valueOf(part1.trim()));
	np3.setMaxValue(9);
    np3.setMinValue(0);
	// Unit text and spaces are removed so that 3 lb parses as 3.
	np3.setValue(Integer.valueOf(part2.trim().replace("lb","").replace(" ","")));
	
	// Labels start as the current parts and are what OK joins. The listeners below replace them
	// with picked values that carry st or lb suffixes.
	txt_first.setText(lefts+"st");
	txt_second.setText(part1);
	txt_third.setText(part2+ " ");
	

    np.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
	   @Override
     public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		  
         txt_first.setText(String.valueOf(newVal+" st "));
         new_val1 = String.valueOf(newVal);
         
      }
   });
    np2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
      @Override
      public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
          txt_second.setText(String.valueOf(newVal));
          new_val2 = String.valueOf(newVal);
       
       }
    });
    np3.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
	   @Override
     public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		
         txt_third.setText(String.valueOf(newVal+" lb "));
         new_val3 = String.valueOf(newVal);
         
      }
   });
    
	builder.setView(view);
	builder.setPositiveButton(R.string.Ok, new DialogInterface.OnClickListener() {
         public void onClick(DialogInterface dialog, int id) {
        	 // Joins whole stones, whole pounds, a dot and tenths, giving for example 11 st 5.3
        	 // lb, which Save splits on st.
        	 String conc = txt_first.getText().toString()+txt_second.getText().toString()+"."+txt_third.getText().toString();
             et_weight.setText(conc);
             dialog.dismiss();
         }
     })
     
	.setNegativeButton(R.string.cancel,  new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int id) {
         
                dialog.cancel();
        }
    });
	
	AlertDialog alertDialog = builder.create();
     // The dialog uses the StonePicker animation style and fills the whole screen, centred.
     alertDialog.getWindow().getAttributes().windowAnimations = R.style.StonePicker; 
     Window window = alertDialog.getWindow();
     window.setGravity(Gravity.CENTER);
     window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
     alertDialog.show();
}
@Override
public void onDestroy() {
     super.onDestroy();
     // Closes the connection opened in onCreate, which Save also uses.
     db.close();
}

int checkUnits(int units){
	
    switch (units) { 
     
    case 0:  
   	 	cbLose.setChecked(true);
   	 	cbMaintain.setChecked(false);
   	 	cbGain.setChecked(false);
     break; 
   
    case 1:  
   	 	cbMaintain.setChecked(true);
   	 	cbLose.setChecked(false);
   	 	cbGain.setChecked(false);
     break; 
     
    case 2:  
   	 	cbGain.setChecked(true);
   	 	cbLose.setChecked(false);
   	 	cbMaintain.setChecked(false);
     break;
     
     default: 
    	cbLose.setChecked(true);  
     break; 
     } 
    return units;
}


/**
 * Shows a two-picker dialog for weight in kilograms or pounds, seeded from the whole and
 * hundredths parts of the field. OK writes them back as whole.hundredths for Save to parse. It is
 * bound only for units 0 and 1; stones use ShowStonesPicker.
 */
public void ShowWeightPicker(){
	AlertDialog.Builder builder = new AlertDialog.Builder(Goals_Activity.this);
	
	LayoutInflater layoutInflater =(LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	View view = layoutInflater.inflate(R.layout.kg_dialog, null);
	
	final TextView txt_first = (TextView)view.findViewById(R.id.tv_first);
    final TextView txt_second = (TextView)view.findViewById(R.id.tv_second);
    final TextView txt_unit = (TextView)view.findViewById(R.id.textViewUnit);
    
    
    final NumberPicker np = (NumberPicker) view.findViewById(R.id.npicker_first);
    final NumberPicker np2 = (NumberPicker) view.findViewById(R.id.npicker_second);
    
    
    java.lang.reflect.Field[] pickerFields = NumberPicker.class.getDeclaredFields();
    for (java.lang.reflect.Field pf : pickerFields) {
        if (pf.getName().equals("mSelectionDivider")) {
        pf.setAccessible(true);
            try {
                pf.set(np, getResources().getDrawable(R.drawable.np_numberpicker_selection_divider_grey));
                pf.set(np2, getResources().getDrawable(R.drawable.np_numberpicker_selection_divider_grey));
               
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            break;
        }
    }
    String weight = et_weight.getText().toString();
	// Split on a literal dot, so 72.50 gives 72 and 50 to seed the pickers. The field keeps two
	// decimals, from %.2f or from the padded picker value.
	String[] arrWeight = weight.split(Pattern.quote("."));
    
	if(unit == 0){
	   String  one = arrWeight[0];
       String second= arrWeight[1];
       
       txt_first.setText(one);
       txt_second.setText(second);
       txt_unit.setText("Kg");

       // Kilograms: whole part 0–250, hundredths 0–99.
       np.setMaxValue(250);
       np.setMinValue(0);
	   np.setValue(Integer.valueOf(one));
	   np2.setMaxValue(99);
       np2.setMinValue(0);
	   np2.setValue(Integer.valueOf(second));
	}
	
	if(unit == 1){
		String  one = arrWeight[0];
	    String second= arrWeight[1];
	       
		    txt_first.setText(one);
	        txt_second.setText(second);
	        txt_unit.setText("lb");
            
	        np.setMaxValue(250);
            np.setMinValue(0);
	        np.setValue(Integer.valueOf(one));
	        np2.setMaxValue(9);
            np2.setMinValue(0);
	        np2.setValue(Integer.valueOf(second));
	        
	        // These later calls replace the ranges set just above, leaving pounds at 0–600 for the
	        // whole part and 0–99 for hundredths.
	        np.setMaxValue(600);
            np.setMinValue(0);
	        np.setValue(Integer.valueOf(one));
	        np2.setMaxValue(99);
            np2.setMinValue(0);
	        np2.setValue(Integer.valueOf(second));
	        
	}
	
	
	
	np.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        new_val1 = String.valueOf(newVal);
        if (unit == 0){
            txt_first.setText(new_val1);
        }else if(unit == 1){
            txt_first.setText(new_val1);
        }
    }
});
    
	np2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Pads single digits with a leading zero, so the label always shows the hundredths part as
        // two digits.
        new_val2 = (newVal < 10 ? "0" : "") + newVal;
        
        if (unit == 0){
            txt_second.setText(new_val2);
            txt_unit.setText(" Kg");
        }else if(unit == 1){
            txt_second.setText(new_val2);
            txt_unit.setText(" lb");
        }
    }
});
    
	
	 builder.setView(view);
	 builder.setPositiveButton(R.string.Ok, new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int id) {
    	  String first = txt_first.getText().toString();
    	  String second = txt_second.getText().toString();
    	  String conc = null;
    	  
    	  if(unit == 0){
    	         // The second value is appended as two digits: 72 and 5 give "72.05", while 72 and
    	         // 50 give "72.50". Unit text and spaces are removed so that Save can parse the
    	         // result.
    	         conc = (first+"."+second).replace("Kg","").replace(" ","");
    	  }else if(unit == 1){
    	         conc = (first+"."+second).replace("lb","").replace(" ","");
    	  }
    	 
          et_weight.setText(conc);
          dialog.dismiss();	
          
      }
  })
    .setNegativeButton(R.string.cancel,  new DialogInterface.OnClickListener() {
     public void onClick(DialogInterface dialog, int id) {
           dialog.cancel();
       
     }
 });
     AlertDialog alertDialog = builder.create();
     alertDialog.show();
   
     
}

/**
 * Shows a two-picker dialog for body fat, whole percent 0–100 and hundredths 0–99. It is seeded
 * from the field and written back as whole.hundredths, the same for every unit.
 */
public void ShowBodyfatPicker(){
	
	AlertDialog.Builder builder = new AlertDialog.Builder(Goals_Activity.this);
	
	LayoutInflater layoutInflater =(LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	View view = layoutInflater.inflate(R.layout.lbs_view, null);
	
	final TextView txt_first = (TextView)view.findViewById(R.id.tv_first);
    final TextView txt_second = (TextView)view.findViewById(R.id.tv_second);
   
    
    String etFat = et_bfat.getText().toString();
    // The field holds two decimals, from %.2f or from this dialog, so splitting on a literal dot
    // gives the whole and hundredths parts; 18.50 gives 18 and 50.
    String[] arrFat = etFat.split(Pattern.quote("."));
    String first = arrFat[0];
    String second= arrFat[1];
    
    txt_first.setText(first);
    txt_second.setText(second);
    
    
    final NumberPicker np = (NumberPicker) view.findViewById(R.id.npicker_first);
    final NumberPicker np2 = (NumberPicker) view.findViewById(R.id.npicker_second);
    java.lang.reflect.Field[] pickerFields = NumberPicker.class.getDeclaredFields();
    for (java.lang.reflect.Field pf : pickerFields) {
        if (pf.getName().equals("mSelectionDivider")) {
        pf.setAccessible(true);
            try {
                pf.set(np, getResources().getDrawable(R.drawable.np_numberpicker_selection_divider_grey));
                pf.set(np2, getResources().getDrawable(R.drawable.np_numberpicker_selection_divider_grey));
               
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            break;
        }
    }
        np.setMaxValue(100);
	    np.setMinValue(0);
	    np.setValue(Integer.valueOf(first));
	    np2.setMaxValue(99);
        np2.setMinValue(0);
	    np2.setValue(Integer.valueOf(second));
	
	
	
	np.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        new_val1 = String.valueOf(newVal);
        
        txt_first.setText(new_val1);
       
    }
});
    
	np2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Same two-digit padding as the weight picker, so 3 becomes 03 and OK writes, for example,
        // 18.03.
        new_val2 = (newVal < 10 ? "0" : "") + newVal;
        
            txt_second.setText(new_val2);
            
    }
});
    
	
	 builder.setView(view);
	 builder.setPositiveButton(R.string.Ok, new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int id) {
    	  String first = txt_first.getText().toString();
    	  String second = txt_second.getText().toString();
    	  
    	  // With 100 picked as the whole part and hundredths above 00, the result exceeds 100, so
    	  // 100.50 is rejected by the save button.
    	  String conc = (first+"."+second);
    	 
    	 
          et_bfat.setText(conc);
          dialog.dismiss();	
          
      }
  })
    .setNegativeButton(R.string.cancel,  new DialogInterface.OnClickListener() {
     public void onClick(DialogInterface dialog, int id) {
           dialog.cancel();
       
     }
 });
     AlertDialog alertDialog = builder.create();
     alertDialog.show();
   
     
}
		
	
}
