package Utils;

import java.util.Locale;

/**
 * Chooses the measurement system (imperial or metric) from the locale's country.
 */
public class UnitLocale {

	public static UnitLocale Imperial = new UnitLocale();
	public static UnitLocale Metric = new UnitLocale();
	
	public UnitLocale getDefault() {
		return UnitLocale.getFrom(Locale.getDefault());
	}
	
	/**
	 * Only US, LR and MM are imperial; every other code, including an empty country, is metric.
	 */
	public static UnitLocale getFrom(Locale locale) {
		 String countryCode = locale.getCountry();
		 // check imperial countries
		 if ("US".equals(countryCode))
			 return Imperial;
		 else if ("LR".equals(countryCode))
			 return Imperial;
		 else if ("MM".equals(countryCode))
			 return Imperial;
		 else
			 return Metric;
	}
}
