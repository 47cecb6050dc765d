/*
 * Helpers used by the screens. They convert between metric, imperial and stone units, compute BMI
 * and colour views by BMI band, and compare dates in the device's date format. They also check
 * connectivity, run a plain HTTP GET, show toasts and schedule TimeAlarm broadcasts through the
 * AlarmManager the caller passes in. Callers only need an instance; no setup call is required
 * first.
 */
package bll;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvilia.weight.R;
import com.galvilia.weight.TimeAlarm;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

@SuppressLint("SimpleDateFormat") 
public class Funcoes {
	AlarmManager am;
	Context context;
	
	/**
	 * Total inches (feet*12 + inches) are divided by 39.37 inches per metre, so 5 ft 10 in gives
	 * 70/39.37 ≈ 1.778.
	 */
	public double FeetToMeters(double feet, int inches){
		return ((feet * 12) + inches)/39.37;
	}
	
	// aceder a URL por GET e devolver o stream da resposta (null se falhar)
		public InputStream getHttpConnection(String urlString)
		throws IOException {
			InputStream in = null;
			int response = -1;

			// The URL is built and the connection opened outside the try, so a malformed URL or an
			// open failure reaches the caller as IOException. Later failures, including a
			// connection that is not HTTP and fails the cast, are printed and the method returns
			// null.
			URL url = new URL(urlString);
			URLConnection conn = url.openConnection();

			try {
				HttpURLConnection httpConn = (HttpURLConnection) conn;
				httpConn.setRequestMethod("GET");
				httpConn.connect();
				response = httpConn.getResponseCode();

				// Only a 200 response yields a stream, which the caller must close. Any other code
				// returns null.
				if (response == HttpURLConnection.HTTP_OK) {
					in = httpConn.getInputStream();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return in;
		}
		
		public boolean haveNetworkConnection(Context context) {
	        boolean haveConnectedWifi = false;
	        boolean haveConnectedMobile = false;

	        ConnectivityManager cm = (ConnectivityManager) context
	                .getSystemService(Context.CONNECTIVITY_SERVICE);
	        // The result is true when any listed network of type WIFI or MOBILE is connected.
	        // Connected networks of other types do not count.
	        NetworkInfo[] netInfo = cm.getAllNetworkInfo();
	        for (NetworkInfo ni : netInfo) {
	        
	            if (ni.getTypeName().equalsIgnoreCase("WIFI"))
	                if (ni.isConnected()) {
	                    haveConnectedWifi = true;
	                } 
			
	            if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
	                if (ni.isConnected())
	                    haveConnectedMobile = true;
	        }
	        return haveConnectedWifi || haveConnectedMobile;
	    }
	
	
	// Escrever Mensagens da Toast
	public void ToastMessages(Context context, String message) {
		Toast t = Toast.makeText(context, message, Toast.LENGTH_LONG);
		t.show();
	}

	/**
	 * Splits on single spaces and joins the first two pieces with the platform line separator, so
	 * "a b c" becomes "a", a newline, then "b". Input without a space throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public String DateSplit(String data) {
		// Separar pelo espaço
		String array[] = data.split(" ");
		String word1 = array[0];
		String word2 = array[1];

		return word1 + System.getProperty("line.separator") + word2;
	}

	// Devolver unidades
		int getUnits(int units, Context context, String unit_text) {
			// Java passes the string reference by value, so the text assigned to unit_text stays
			// inside this call. The method returns units unchanged, and values outside 0–2 look up
			// no string.
			switch (units) {
			case 0: {
				unit_text = context.getString(R.string.metric_unit);
				break;
			}
			case 1: {
				unit_text = context.getString(R.string.imperial_unit);
				break;
			}
			case 2: {
				unit_text = context.getString(R.string.stone_unit);
				break;
			}
			}
			return units;
		}
	
	// Converter de Metros para Pés e polegadas
		public static int[] MeterstoFeet(double meters) {
			// Whole feet come from truncating metres/0.3048. The inches are the fractional part of
			// that same quotient times 12, floored, so they stay in 0–11 for non-negative input.
			// For example, 1.8 m gives 5.9055, so 5 ft, and 0.9055*12 = 10.87, so 10 in.
			double feet = meters / 0.3048; // 1 foot equals 0.3048 metres
			int aux_feet = (int) feet;
			
			 double valor=(meters*100)/30.48;
			 double f =Math.floor(valor);
			 double frac=valor-f;
			 
			double inch = 12*frac;
			int inches = (int) Math.floor(inch);

			 int arr[] = new int[2];
			 arr[0] = aux_feet;
			 arr[1] = inches;

			return arr;
		}
		
		public static int[] CmtoFeet(double cm) {
			// Same split as MeterstoFeet, but from centimetres: whole feet times 12 are subtracted
			// from total inches (cm/2.54) and the remainder is floored. For example, 180 cm gives
			// 5 ft, and 70.87 − 60 = 10.87, so 10 in.
			double feet = cm / 30.48; // 1 foot equals 30.48 cm
			int aux_feet = (int) feet;
			
			 double valor=(cm)/30.48;
			 double compare = ((int)valor)*12;
			 double frac=cm/2.54-compare;
			 
			int inches = (int) Math.floor(frac);

			 int arr[] = new int[2];
			 arr[0] = aux_feet;
			 arr[1] = inches;

			return arr;
		}
		
		public String [] KgtoStones(double d)
		{
			// Converts to pounds, floors to whole stones and rounds the leftover pounds to one
			// decimal. For example, 70 kg is 154.32 lb, or 11.023 st, giving 11 st with 0.32 lb
			// left, returned as "11" and "0.3".
			double libras = d * 2.20462262;
			double sts = libras / 14;
			int st=(int)Math.floor(sts);
			libras = Math.round((sts - st) * 14 * 10) / 10.0;
			// A leftover such as 13.96 rounds to 14.0. It is carried into one more stone so the
			// result never shows 14 lb.
			if(libras>=14){
				libras=0;
				st=st +1;
			}
			
			
			 String arr[] = new String[2];
			 arr[0] = st+"";
			 arr[1] = libras+"";
			 
			return arr;
			
		}
	

		//Pounds to Kg
		
		public double PoundsToKg(double weight)
		{
			return weight / 2.2046226;
		}
		
		public double kg_stones(double kgs)
		{
			
			// Multiplies by 0.15747 stones per kg, then rounds to two decimals by ×100, round,
			// ÷100. For example, 70 gives 11.0229, then 11.02.
			double f = 100 * (kgs * 0.15747);
			f=Math.round(f);
			f=f/100;
			return f;
		}
		
		// Kg to Pounds
				public double KgToPounds(double kg)
				{
					return kg * 2.2046226;
				}
				
				public double KgToStones(double kg)
				{
					// Uses the factor 2.2 lb/kg and no rounding, so results differ slightly from
					// kg_stones: 70 gives 11.0 here against 11.02 there.
					return (2.2 * kg) / 14;
				}

		@SuppressLint("SimpleDateFormat") 
		// Função que verifica se a data não é nula
		public boolean isValidDate(Context context, String inDate) {
			// Only null is rejected, with a toast. An empty or unparseable string still returns
			// true.
			if (inDate == null) {
				Toast t = Toast.makeText(context, context.getResources().getString(R.string.emptydate), Toast.LENGTH_LONG);
				t.show();
				return false;
			}
			return true;
		}
		
		
		//Arredondar para 2 decimais
		public double RoundTo2Decimals(double val) {
			    // UK symbols force '.' as the decimal separator, so Double.valueOf can parse the
			    // text in any device locale. DecimalFormat rounds half-even by default, so 3.14159
			    // becomes 3.14.
			    DecimalFormat df2 = new DecimalFormat("###.##", new DecimalFormatSymbols(Locale.UK));
				return Double.valueOf(df2.format(val));
		}
		
		
		//calcular BMI (IMC)
		public float calculateMetricBmi(double w,Double hei)
		{
			// Weight divided by height squared, which gives the usual BMI when weight is in kg and
			// height in metres; 70 and 1.75 give 22.86. A null height throws NullPointerException
			// on unboxing.
			return (float) (w/(hei*hei));
		}
		
		
		//Converter CM para Metros
				public double getMetersFromCM(int cms){
					// Dividing by 100.0 keeps the fraction, so 175 gives 1.75; integer division
					// would give 1.
					return cms / 100.0;
				}
		
				
				//Esconder informação de BodyFat
				public void hideBodyfatShit(int unit, EditText edt_bodyfat, ImageButton plus, ImageButton minus, TextView txt_title)
				{
					// Only unit 0 hides the four views. Other units leave visibility as it was, so
					// this method never makes them visible again.
					if(unit==0){
						edt_bodyfat.setVisibility(View.GONE);
						plus.setVisibility(View.GONE);
						minus.setVisibility(View.GONE);
						txt_title.setVisibility(View.GONE);
					}
				}

				//ALARM MANAGER
				public void setOneTimeAlarm(Context context, AlarmManager am) {
					
					Intent myIntent = new Intent(context, TimeAlarm.class);
					// The pending intent uses request code 0 and FLAG_ONE_SHOT. RTC_WAKEUP fires
					// the TimeAlarm broadcast 2000 ms from now, even if the device is asleep.
					PendingIntent pending = PendingIntent.getBroadcast(context, 0, myIntent, PendingIntent.FLAG_ONE_SHOT);
					am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (1000 * 2), pending);
				}
				
				//ALARM MANAGER: alarme único daqui a 48 horas


				public void setRepeatingAlarm(Context context, AlarmManager am){
					// Now plus 172,800,000 ms (48 h). The product fits in an int before it is
					// added to the long millisecond value.
					Long time = new GregorianCalendar().getTimeInMillis()+48*60*60*1000;
					
					Intent intentAlarm = new Intent(context, TimeAlarm.class);
			        // The alarm uses the same TimeAlarm intent and request code 0 as
			        // setOneTimeAlarm. AlarmManager.set cancels any earlier alarm for a matching
			        // PendingIntent, so each call replaces the pending one.
			        PendingIntent pendingIntent =  PendingIntent.getBroadcast(context, 0,  intentAlarm,  PendingIntent.FLAG_UPDATE_CURRENT);     		
			        
			        
			        Calendar calendar = Calendar.getInstance();
			        calendar.set(Calendar.HOUR_OF_DAY, 12);
			        calendar.set(Calendar.MINUTE, 60);
			        calendar.set(Calendar.SECOND, 60);
			        
			        System.out.println("Old is set@ :== " + calendar.getTime());
			        
			      am.set(AlarmManager.RTC_WAKEUP, time, pendingIntent);
					
				}
				
				
		public void getArrow(Context context, ImageView iv_cup, ImageView iv_chart_arrow,
				double weight, double target) {

			// A null arrow view skips everything. A NaN weight or target matches none of the
			// comparisons and leaves the background unchanged.
			if (iv_chart_arrow != null) {
				if (weight < target) {
					iv_chart_arrow.setBackgroundResource(R.drawable.ic_quicklogme_frontpage_decrease2x);
				}

				else if (weight > target) {
					iv_chart_arrow.setBackgroundResource(R.drawable.ic_quicklogme_frontpage_increase2x);
				}

				else if (weight == target) {
					iv_chart_arrow.setBackgroundResource(R.drawable.ic_quicklogme_frontpage_equal2x);
				}

			}
		}
		
		public  void interpretBMI(ImageView iv_ball, double bmiValue) {

			// Bands are below 16.7 red, 16.7–18.5 yellow, 18.5–24.9 green, 24.9–30 yellow, and 30
			// or above red. For example, 22.86 is green and 24.95 is yellow. NaN fails every test
			// and ends in red.
			if (bmiValue < 16.7) {
				iv_ball.setImageResource (R.drawable.ic_quicklogme_dashboard_imc_red);
			} else if (bmiValue < 18.5) {
				iv_ball.setImageResource(R.drawable.ic_quicklogme_dashboard_imc_yellow);
			} else if (bmiValue < 24.9) {
				iv_ball.setImageResource(R.drawable.ic_quicklogme_dashboard_imc_green);
			} else if (bmiValue < 30) {
				iv_ball.setImageResource(R.drawable.ic_quicklogme_dashboard_imc_yellow);
			} else {
				iv_ball.setImageResource(R.drawable.ic_quicklogme_dashboard_imc_red);
			}
		}
		
		public  void interpretBMIAdapter(TextView txt, double bmiValue) {

			// Uses the same thresholds as interpretBMI, applied to a text background, so the two
			// methods must change together.
			if (bmiValue < 16.7) {
				txt.setBackgroundResource (R.drawable.textview_red);
			} else if (bmiValue < 18.5) {
				txt.setBackgroundResource(R.drawable.textview_yellow);
			} else if (bmiValue < 24.9) {
				txt.setBackgroundResource(R.drawable.textview_green);
			} else if (bmiValue < 30) {
				txt.setBackgroundResource(R.drawable.textview_yellow);
			} else {
				txt.setBackgroundResource(R.drawable.textview_red);
			}
		}
		
		public boolean checkDuplicated_withNormal(Double [] sValueTemp) {
			Double sValueToCheck;
			Double sValueToCompare;

			// Check for duplicated

			for (int i = 0; i < sValueTemp.length; i++) {
				sValueToCheck = sValueTemp[i];
				sValueToCompare = sValueTemp[i];
				System.out.println("to check"+sValueToCheck+ "to compare"+sValueToCompare);
				
				// Each non-null, non-zero value is tested against every other position for value
				// == 0.05 × other, with exact equality. For example, {1.0, 20.0} returns true
				// because 0.05×20 is 1.0. A null at another position throws NullPointerException
				// on unboxing. An empty or all-null array returns false.
				if((sValueToCheck!=null)&&(sValueToCheck!=0)){
					for (int j = 0; j < sValueTemp.length; j++) {
						if (i != j) {
							sValueToCompare = sValueTemp[j];
							if(sValueToCheck== 0.05* sValueToCompare){
								System.out.println("to check"+sValueToCheck+ "to compare"+sValueToCompare);
								return true;
							}
						}
					}
				}
				}
				return false;
			}
		
				//CALCULATE IDEAL WEIGHT
				public double IdealWeight(double height)
				{
					// 21.7 × height², so 1.75 gives 66.46.
					return 21.7 * height * height;
				}

				//Definir o texto do unit
				public void setTextViewUnit(Context context, int units, TextView txtunit) {
					// Units 0, 1 and 2 set the metric, imperial and stone text. Any other value
					// leaves the text unchanged.
					switch (units) {

					case 0: {
						txtunit.setText(context.getResources().getString(R.string.metric_unit));
						break;
					}
					case 1: {
						txtunit.setText(context.getResources().getString(R.string.imperial_unit));
						break;
					}
					case 2: {
						txtunit.setText(context.getResources().getString(R.string.stone_unit));
						break;
					}
					}
				}

				// Devolver unidades
				int getUnits(Context context, int units, String unit_text) {
					switch (units) {
					case 0: {
						unit_text = context.getResources().getString(R.string.metric_unit);

						break;
					}
					case 1: {
						unit_text = context.getResources().getString(R.string.imperial_unit);

						break;
					}
					case 2: {
						unit_text = context.getResources().getString(R.string.stone_unit);
						break;
					}
					}
					return units;
				}

				// Configurar chart time
				int getChartTime(Context context, int units, String graph_granularity, String unit_text) {
					// Units 0, 1 and 2 look up the one-day, one-week and one-month strings, which
					// stay local to this call. The method returns units unchanged.
					switch (units) {
					case 0: {
						unit_text = context.getResources().getString(R.string.oneday);

						break;
					}
					case 1: {
						unit_text = context.getResources().getString(R.string.oneweek);

						break;
					}
					case 2: {
						unit_text = context.getResources().getString(R.string.onemonth);
						break;
					}
					}
					return units;
				}

				
				
				/**
				 * metodo que faz a comparação de 2 datas de acordo com o locale
				 * de cada sistema.
				 * 
				 * @param context
				 *            a activity em que é chamada
				 * @param one
				 *            a data a ser comparada
				 * @param two
				 *            a data com que se compara
				 * @return boolean que indica se o dia de 'one' é anterior ou
				 *         igual ao dia de 'two'
				 */
				public static boolean CheckDates(Context context, String one, String two) {
					boolean b = false;

					// The pattern comes from the device's short date format, so both strings must
					// use that format. The format has no time fields, so equal means the same day.
					Format formato_data = DateFormat.getDateFormat(context);
					String date_Pattern = ((SimpleDateFormat) formato_data).toLocalizedPattern();
					java.text.SimpleDateFormat dfDate = new SimpleDateFormat(date_Pattern);

					try {
						try {
							// A parse failure in either string is printed and leaves b false.
							if (dfDate.parse(one).before(dfDate.parse(two))) {

								b = true;

							} else {
								try {
									if (dfDate.parse(one).equals(dfDate.parse(two))) {
										b = true;
									} else {
										b = false;
									}

								} catch (ParseException e) {
									e.printStackTrace();
								}
							}
						} catch (ParseException e) {
							e.printStackTrace();
						}
					} catch (android.net.ParseException e) {

						e.printStackTrace();
					}

					return b;
				}
				
				}
