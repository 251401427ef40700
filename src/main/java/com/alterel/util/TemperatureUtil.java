/*
 * Formats temperatures held in Celsius and converts them to Fahrenheit when the device's country
 * code is in a fixed list. Each public call that needs the region reads the code again, so
 * formatTemperature with a unit checks it twice.
 */
package com.alterel.util;

import com.alterel.kinfoc.ReportInfo;
import com.ixvatra.security.MoSecurityApplication;

public class TemperatureUtil {
	

	public static String formatTemperature(int temperature,boolean withUnit) {
		if (withUnit) {
			return toFahrenheitIfNeeded(temperature) + getTemperatureUnit();
		}
		return toFahrenheitIfNeeded(temperature) + "°";
	}
	
	public static int toFahrenheitIfNeeded(final int celcius) {
		if (isFahrenheitRegion()) {
			// The conversion truncates toward zero: 21 gives 69.8 and so 69, and -1 gives 30.2 and
			// so 30.
			return (int) (celcius * 1.8 + 32);
		}
		return celcius;
	}
	
	public static boolean isFahrenheitRegion() {
		boolean isFahrenheit = false;
		final String mobileNetworkCode = ReportInfo.getCountryCode(MoSecurityApplication.getInstance());
		if ((mobileNetworkCode != null) && (mobileNetworkCode.length() > 0)) {
			// Codes of the regions that show temperatures in Fahrenheit
			final String countrySet = "310,311,312,313,314,315,316,364,702,346,234,235,330,535,552";
			// The test is a substring match on the comma-joined list, so a code matches if it
			// appears anywhere in that string.
			if (countrySet.contains(mobileNetworkCode)) {
				isFahrenheit = true;
			}
		}
		
		return isFahrenheit;
	}
	
	public static String getTemperatureUnit() {
		return isFahrenheitRegion() ? "°F" : "°C";
	}
}
