package com.galvilia.weight;

import Utils.DeviceModel;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import au.com.bytecode.opencsv.CSVReader;

import dal.PesoDal;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;
import org.mozilla.universalchardet.UniversalDetector;

/**
 * Imports a ';'-separated weight file from receivedintent into the database for userId; the fields
 * hold the current row while ImportFileTask runs.
 */
public class MainFragment extends Fragment {
	
	PesoDal weight_db;
	BufferedReader reader;
	String data = null;
	Intent receivedintent;
	int linenumber = 0;
	String csv_weight;
	String csv_units;
	String csv_date ;
	String csv_bodyfat;
	String csv_notes;
	String csv_mood;
	int aux_mood = 0;
	long userId;
	ProgressDialog pDialog;
	
	  String language;
	  double bmi;
	  String device_key;
	  String sync_ts;
	  int id;
	  double result;
	  String creation_ts;
	  String edit_ts;
	  String device_name;
	  String array[];
	  
	/**
	 * Shows a blocking dialog, parses and stores every row off the UI thread, then reports the row
	 * count and redraws the fragment tagged "TAG".
	 */
	private class ImportFileTask extends AsyncTask<Void, Void, Integer> {
		@Override
        protected void onPreExecute() {
            super.onPreExecute();
           
            // Showing progress dialog
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage(getResources().getString(R.string.pleasewaitimport));
            pDialog.setCancelable(false);
            pDialog.show();
        }
        @Override
		protected Integer doInBackground(Void... params) {
        	
            // Seconds since the epoch; intValue keeps it only while the count stays below 2^31.
            Long tsLong = System.currentTimeMillis()/1000;
           
           
		      // These locals hide the fields of the same names, so the fields stay untouched here.
		      int edit_ts = tsLong.intValue();
		      int creation_ts = tsLong.intValue();
		      DeviceModel dm = new DeviceModel();
			   String device_name = dm.getDeviceName();
		       UUID.randomUUID().toString().toUpperCase();
        	double aux_weight=0;
        	linenumber = 0;
       
        
        
       Uri uriImagem = receivedintent.getData();
       
       
       
       // A content URI is read through the ContentResolver; any other URI is opened as a plain
       // file path in the else branch.
       if (uriImagem.getScheme().equals("content"))
        {
           
           try
           {
        	   InputStream in = getActivity().getContentResolver().openInputStream(uriImagem);
        	  
        	   byte buf[] = new byte[4096];
        	   
               int nread;
               
               // (1) Create a Universal Charset Detector instance:
               UniversalDetector detector = new UniversalDetector(null);

               // (2) Feed the detector:
               while ((nread = in.read(buf)) > 0 && !detector.isDone()) {
                 detector.handleData(buf, 0, nread);
               }

               // (3) Inform the detector that we have reached the end of input:
               detector.dataEnd();

               // (4) Report the encoding:
               String encoding = detector.getDetectedCharset();
               // getDetectedCharset gives null when no charset was recognised; the rows are then
               // decoded as UTF-8.
               if (encoding == null) 
             	  {
            	  encoding = "UTF8";
             	  }
               detector.reset();
               // The first stream was consumed by the detector, so a fresh one is opened to read
               // from the start.
               InputStream in2 = getActivity().getContentResolver().openInputStream(uriImagem);
               reader = new BufferedReader( new InputStreamReader(in2, encoding));
        	   
               // skip the header line
        	   reader.readLine();
        	  
        	    String line;
        	    String[] row = null;
                while((line = reader.readLine()) != null) {
               
                	linenumber++;
                	 // A plain split, so quoting is not honoured and each line needs six fields:
                	 // date, weight, units, body fat, notes, mood.
                	 row = line.split(";");
     	           System.out.println("line"+row.length);
     	           
     	           csv_date = row[0];
    	           csv_weight = row[1];
    	           csv_units = row[2];
    	           csv_bodyfat = row[3];
    	           csv_notes = row[4];
    	           // Drops semicolons and the literal text "///n" from the notes.
    	           csv_notes =  csv_notes.replace(";", "").replace("///n", "");
    	           // Turkish letters are folded to their plain ASCII forms before the notes are
    	           // stored.
    	           csv_notes = csv_notes.replace("ö","o");
    	           csv_notes = csv_notes.replace("ü","u");
    	           csv_notes = csv_notes.replace("ş","s");
    	           csv_notes = csv_notes.replace("ğ","g");
    	           csv_notes = csv_notes.replace("ç","c");
    	           csv_notes = csv_notes.replace("Ü","U");
    	           csv_notes = csv_notes.replace("İ","I");
    	           csv_notes = csv_notes.replace("Ö","O");
    	           csv_notes = csv_notes.replace("Ü","U");
    	           csv_notes = csv_notes.replace("Ş","S");
    	           csv_notes = csv_notes.replace("Ğ","G");
    	           csv_notes = csv_notes.replace("Ç","C");
    	           csv_mood = row[5];
    	           
    	           // Weight is stored in kilograms; units matching none of these branches leave
    	           // aux_weight at the previous row's value, or 0 on the first row.
    	           if(csv_units.contains("kg") || csv_units.contains("Kg")){
    	        	   aux_weight = Double.valueOf(csv_weight);
    	           }
    	           else	if (csv_units.contains("lb"))
    	           {
    	        	   // Pounds to kilograms, e.g. 154.3236 lb / 2.2046226 = 70.0 kg; not rounded.
    	        	   aux_weight = Double.valueOf(csv_weight)/2.2046226;
    	           } 
    	           else if(csv_units.contains("st".trim())){
    	        	   
    	        	   // Expects "<stones>st<pounds>", with text after "st"; e.g. "11st 4" splits
    	        	   // into "11" and " 4", and Double.valueOf ignores the space.
    	        	   String array[] = csv_weight.split("st");
    	        	   String aux_libras_stone =  array[0];
    	        	   String aux_libras_resto = array[1];


    	        	   Double libras_stone = Double.valueOf(aux_libras_stone);
    	        	   Double libras_resto = Double.valueOf(aux_libras_resto);
    	        	   Double convert_stone =  (libras_stone*14)*0.45359237;
    	        	   Double convertlibra = libras_resto*0.45359237;
    	        	   Double convertfinal = convert_stone + convertlibra;
    	        	   // Rounded to two decimals: 11 st 4 lb gives 69.8532 + 1.8144 = 71.6676,
    	        	   // stored as 71.67.
    	        	   double number = Math.round(convertfinal*100d);
    	        	   aux_weight = number/100d;
    	        	   


    	           }
    	           
          	     
    	           // Mood is mapped only for English and Portuguese locales; elsewhere aux_mood
    	           // keeps its last value, starting at 0.
    	           String language = Locale.getDefault().getLanguage();
    	           
    	           // Numeric codes 0, 1 and 2 are accepted in both languages, alongside the words
    	           // of either.
    	           if ( language.equals( "en" ) ) {
    	        	   if(csv_mood.equals("Good")||csv_mood.equals("Bom")||csv_mood.equals("0"))
    	        			   {
    	           	        		aux_mood = 0;
    	           	        		
    	           	}
    	           	if (csv_mood.equals("Normal")||csv_mood.equals("1"))
    	           	{
    	           	         		aux_mood = 1;
    	           	}
    	           	if (csv_mood.equals("Bad")||csv_mood.equals("Mal")||csv_mood.equals("2"))
    	           	{
    	           		aux_mood = 2;    
    	           	}
    	        	   
    	           } 
    	           if ( language.equals( "pt" ) ) {
    	        	   
    	        	   if(csv_mood.equals("Bem")||csv_mood.equals("Good")||csv_mood.equals("0"))
    	        		   {
    	           	        		aux_mood = 0;
    	           	        		
    	           	}
    	           	if (csv_mood.equals("Normal")||csv_mood.equals("1"))
    	           	{
    	           	         		aux_mood = 1;
    	           	}
    	           	if (csv_mood.equals("Mal")||csv_mood.equals("Bad")||csv_mood.equals("2"))
    	           	{
    	           		aux_mood = 2;    
    	           	}
    	        	   
    	           }
    	     
        		  
    	                  
           	     
           	    // No space after the comma here, unlike the file branch. The target form is what
           	    // the stored "data" column is matched against below.
           	    SimpleDateFormat originalFormat = new SimpleDateFormat("dd/MM/yyyy,HH:mm:ss");
           	    SimpleDateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
           	    Date date2 = null;
           	    try {
           	        date2 = originalFormat.parse(csv_date);
           	    } catch (android.net.ParseException e) {
           	        e.printStackTrace();
           	    } catch (ParseException e) {
           	        e.printStackTrace();
           	    }
           	  csv_date  = targetFormat.format(date2);
               
                
               // A row whose date already exists for this user updates those entries; otherwise a
               // new entry is created.
               Cursor bd_cursor = weight_db.getEntriesbyDate(csv_date,userId);
        	   if (bd_cursor.getCount()>0)
                      {

                       
                       try {
                            while(bd_cursor.moveToNext() ) {
                           
                            String bd_date = bd_cursor.getString(bd_cursor.getColumnIndex("data"));
                   
                            
                    
                           // Only entries whose stored date string equals the converted one
                           // exactly are updated.
                           if (bd_date.equals(csv_date))
                                  {
                           
                           long id = bd_cursor.getLong(bd_cursor.getColumnIndex("_id"));
                           double  bodyFat =  Double.valueOf(csv_bodyfat);
                           weight_db.updateWeightSync( id, bodyFat, csv_date, aux_weight, aux_mood,userId,csv_notes,edit_ts);
                          
                          
                                   
                          

                        }
                            
                        }
                        

                    }
                       finally {
                       // this gets called even if there is an exception somewhere above
                       if(bd_cursor != null)
                           bd_cursor.close();
                   }

               
             
           	     
                       
                }
                   
        	   else {
        		   
        		   // creation_ts and edit_ts are the single timestamp taken when the import
        		   // started.
        		   weight_db.createEntry(Double.valueOf(csv_bodyfat), csv_date, aux_weight, aux_mood, userId,csv_notes,0,creation_ts,0,bmi,sync_ts,device_key,device_name,edit_ts);
        	        		   
        	   }
     
          	
                }
           	    

          }
           catch(IOException e)
           {
        	  System.out.println("erro"+e.getMessage());

           }
           
         
           
        }
       
      
  else{
       CSVReader csvReader = null;
       	// Outside the content scheme the URI path is used directly as a file name.
       	if (receivedintent.getData() != null) {
       		  data = receivedintent.getData().getPath().toString();
       		
       		}
       try {
           if (data != null) {
        	   
        	   byte buf[] = new byte[4096];
        	   int nread;
               FileInputStream fis = new FileInputStream(data);
               
               UniversalDetector detector = new UniversalDetector(null);

               // (2) Feed the detector:
               while ((nread = fis.read(buf)) > 0 && !detector.isDone()) {
                 detector.handleData(buf, 0, nread);
               }

               // (3) Inform the detector that we have reached the end of input:
               detector.dataEnd();

               // (4) Report the encoding:
               String encoding = detector.getDetectedCharset();
               if (encoding == null) 
             	  {
            	  encoding = "UTF8";
             	  }
               detector.reset();
               
               
            
               
       	// CSVReader with ';' honours quoted fields, so notes may contain ';' here; the replace
       	// below then strips it.
       	csvReader = new CSVReader(new InputStreamReader(new FileInputStream(data.toString()),encoding),';');
           	
               
           }
           
          

           
           // Lookups and updates in this branch go through this newly opened PesoDal, while new
           // rows go through weight_db.
           PesoDal mydb = new PesoDal(getActivity());
                   
           mydb.open();
       	
      
        
        String[] row = null;
        // skip the header line
        csvReader.readNext();
        while((row = csvReader.readNext()) != null) {
        	 // Counted before the row is parsed, so the reported total includes a row that throws
        	 // and ends the loop.
        	 linenumber++;
           csv_date = row[0].toString();
           csv_weight = row[1];
           csv_units = row[2];
           csv_bodyfat = row[3];
           csv_notes = row[4].toString();
           csv_notes =  csv_notes.replace(";", "").replace("///n", "");
           csv_notes = csv_notes.replace("ö","o");
           csv_notes = csv_notes.replace("ü","u");
           csv_notes = csv_notes.replace("ş","s");
           csv_notes = csv_notes.replace("ğ","g");
           csv_notes = csv_notes.replace("ç","c");
           csv_notes = csv_notes.replace("Ü","U");
           csv_notes = csv_notes.replace("İ","I");
           csv_notes = csv_notes.replace("Ö","O");
           csv_notes = csv_notes.replace("Ü","U");
           csv_notes = csv_notes.replace("Ş","S");
           csv_notes = csv_notes.replace("Ğ","G");
           csv_notes = csv_notes.replace("Ç","C");
           csv_mood = row[5];
           
           // Only lower-case "kg" matches here, unlike the content branch.
           if(csv_units.contains("kg")){
        	   aux_weight = Double.valueOf(csv_weight);
           }
           else	if (csv_units.contains("lb"))
           {
        	   aux_weight = Double.valueOf(csv_weight)/2.2046226;
           } 
           else if(csv_units.contains("st".trim())){
        	   
        	   String array[] = csv_weight.split("st");
        	   String aux_libras_stone =  array[0];
        	   String aux_libras_resto = array[1];


        	   Double libras_stone = Double.valueOf(aux_libras_stone);
        	   Double libras_resto = Double.valueOf(aux_libras_resto);
        	   Double convert_stone =  (libras_stone*14)*0.45359237;
        	   Double convertlibra = libras_resto*0.45359237;
        	   Double convertfinal = convert_stone + convertlibra;
        	   double number = Math.round(convertfinal*100d);
        	   aux_weight = number/100d;
        	   


           }
           
           String language = Locale.getDefault().getLanguage();
           
           if ( language.equals( "en" ) ) {
        	   if(csv_mood.equals("Good")||csv_mood.equals("Bom")||csv_mood.equals("0"))
        			   {
           	        		aux_mood = 0;
           	        		
           	}
           	if (csv_mood.equals("Normal")||csv_mood.equals("1"))
           	{
           	         		aux_mood = 1;
           	}
           	if (csv_mood.equals("Bad")||csv_mood.equals("Mal")||csv_mood.equals("2"))
           	{
           		aux_mood = 2;    
           	}
        	   
           } 
           if ( language.equals( "pt" ) ) {
        	   
        	   if(csv_mood.equals("Bem")||csv_mood.equals("Good")||csv_mood.equals("0"))
        		   {
           	        		aux_mood = 0;
           	        		
           	}
           	if (csv_mood.equals("Normal")||csv_mood.equals("1"))
           	{
           	         		aux_mood = 1;
           	}
           	if (csv_mood.equals("Mal")||csv_mood.equals("Bad")||csv_mood.equals("2"))
           	{
           		aux_mood = 2;    
           	}
        	   
           }
     
        		  
                  
           
          
           // This branch expects a space after the comma, e.g. "dd/MM/yyyy, HH:mm:ss".
           SimpleDateFormat originalFormat = new SimpleDateFormat("dd/MM/yyyy, HH:mm:ss");
           SimpleDateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
           Date date2 = null;
           try {
               date2 = originalFormat.parse(csv_date);
           } catch (android.net.ParseException e) {
               e.printStackTrace();
           }
           csv_date  = targetFormat.format(date2);
      
           Cursor bd_cursor = mydb.getEntriesbyDate(csv_date,userId);
    	   if (bd_cursor.getCount()>0)
                  {

                   
                   try {
                        while(bd_cursor.moveToNext() ) {
                       
                        String bd_date = bd_cursor.getString(bd_cursor.getColumnIndex("data"));
               
                        
                
                       if (bd_date.equals(csv_date))
                              {
                       
                       long id = bd_cursor.getLong(bd_cursor.getColumnIndex("_id"));
                       double  bodyFat =  Double.valueOf(csv_bodyfat);
                       mydb.updateWeightCsv(id, bodyFat, csv_date, aux_weight, aux_mood,userId,csv_notes,edit_ts,0);
                      
                      
                               
                      

                    }
                        
                    }
                    

                }
                   finally {
                   // this gets called even if there is an exception somewhere above
                   if(bd_cursor != null)
                       bd_cursor.close();
               }

           
         
           	     
                   
            }
               
    	   else {
    		   // Unlike the content branch, each new row gets the time it is created.
    		   tsLong = System.currentTimeMillis()/1000;
    	      edit_ts = tsLong.intValue();
    	     creation_ts = tsLong.intValue();
    	     DeviceModel dm2 = new DeviceModel();
    		  device_name = dm2.getDeviceName();
    	       UUID.randomUUID().toString().toUpperCase();
    		   
    		   weight_db.createEntry(Double.valueOf(csv_bodyfat), csv_date, aux_weight, aux_mood, userId,csv_notes,0,creation_ts,0,bmi,sync_ts,device_key,device_name,edit_ts);
    	        		   
    	   }
 
      	
            }
            
       }
       
       catch(Exception e)
       {
    	   // Any failure ends the whole import; rows already written stay in the database.
    	   System.out.println("exception"+e.getMessage());
       }
       }
        // The result is always 1; onPostExecute ignores it.
        return 1;
      
    }
    	
       

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        // The toast and the refresh happen only while the dialog is still showing.
        if(pDialog.isShowing()){
        	pDialog.dismiss();
            Toast.makeText(getActivity(), (linenumber+" "+getResources().getString(R.string.inserted)), Toast.LENGTH_LONG).show();
            
            Fragment frg = null;
            frg = getFragmentManager().findFragmentByTag("TAG");
            final FragmentTransaction ft = getFragmentManager().beginTransaction();
            // Detaching and reattaching the fragment rebuilds its view so the imported rows
            // appear.
            ft.detach(frg);
            ft.attach(frg);
            ft.commit();
            
        }
        
       
        
    }
    	
}

 
}
