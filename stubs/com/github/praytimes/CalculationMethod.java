// Stand-in for the praytimes library's CalculationMethod; the parameters are Adhan's, and for
// Tehran and Jafari the usual fajr/isha/maghrib angles, which Adhan lacks.
package com.github.praytimes;

import com.batoulapps.adhan.CalculationParameters;

public enum CalculationMethod {
    MWL(com.batoulapps.adhan.CalculationMethod.MUSLIM_WORLD_LEAGUE),
    ISNA(com.batoulapps.adhan.CalculationMethod.NORTH_AMERICA),
    Egypt(com.batoulapps.adhan.CalculationMethod.EGYPTIAN),
    Makkah(com.batoulapps.adhan.CalculationMethod.UMM_AL_QURA),
    Karachi(com.batoulapps.adhan.CalculationMethod.KARACHI),
    Tehran(17.7, 14, 4.5),
    Jafari(16, 14, 4);

    final CalculationParameters parameters;
    /** Degrees below the horizon for maghrib; 0 means maghrib is sunset. */
    final double maghribAngle;

    CalculationMethod(com.batoulapps.adhan.CalculationMethod method) {
        parameters = method.getParameters();
        maghribAngle = 0;
    }

    CalculationMethod(double fajrAngle, double ishaAngle, double maghribAngle) {
        parameters = new CalculationParameters(fajrAngle, ishaAngle);
        this.maghribAngle = maghribAngle;
    }
}
