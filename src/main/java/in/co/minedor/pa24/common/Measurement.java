/*
 * Converts quantities between named units of mass, volume, length and time, prices a quantity
 * given in one unit against a price quoted in another, and builds spinner adapters listing the
 * units. Each nested unit class holds a constant name and a convertByName method that takes a
 * value in that class's own unit and returns it in the unit named by its first argument. Any unit
 * outside the class's group makes convertByName throw UnsupportedOperationException. The unit
 * arrays and calculatePrice's switch both key on these name constants, so a unit is recognised
 * only when its exact name string matches. The mass, volume and millimetre classes also format a
 * value as text, moving to a larger unit past a threshold.
 */
package in.co.minedor.pa24.common;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.Arrays;

/**
 * Used only through static members; the nested unit classes are package-private, so code outside
 * this package reaches conversions only through calculatePrice and the adapter methods.
 */
public final class Measurement {
    private static final String TAG = Measurement.class.getSimpleName();

    /**
     * getMeasurementArrayAdapter hands one of these whole group arrays to a spinner, so the order
     * in each array is the order the user sees.
     */
    public static final String[] massUnitsArray = {Kilogram.name, Gram.name};
    public static final String[] liquidUnitsArray = {Litre.name, MilliLitre.name};
    public static final String[] lengthUnitsArray = {Meter.name, Centimeter.name, Millimeter.name, Foot.name, Inch.name};
    public static final String[] timeUnitsArray = {Year.name, Month.name, Week.name, Day.name, Hour.name, Minute.name, Second.name};
    /**
     * Repeats the four group arrays in the same order; a unit added to a group array must also be
     * added here to appear in getAllMeasurementUnitArrayAdapter.
     */
    public static final String[] allUnitsArray = {Kilogram.name, Gram.name,
            Litre.name, MilliLitre.name,
            Meter.name, Centimeter.name, Millimeter.name, Foot.name, Inch.name,
            Year.name, Month.name, Week.name, Day.name, Hour.name, Minute.name, Second.name
    };

    /**
     * Finds the group that contains measurementUnit and returns an adapter over that whole group,
     * so a spinner offers only units convertible to it; for example "Gram" yields an adapter over
     * Kilogram and Gram. A name found in no group, including null, falls through to return null,
     * so callers must check the result.
     */
    public static ArrayAdapter<String> getMeasurementArrayAdapter(String measurementUnit, Context context) {
        if (Arrays.asList(massUnitsArray).contains(measurementUnit)) {
            return new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, massUnitsArray);
        } else if (Arrays.asList(liquidUnitsArray).contains(measurementUnit)) {
            return new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, liquidUnitsArray);
        } else if (Arrays.asList(lengthUnitsArray).contains(measurementUnit)) {
            return new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, lengthUnitsArray);
        } else if (Arrays.asList(timeUnitsArray).contains(measurementUnit)) {
            return new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, timeUnitsArray);
        }
        return null;
    }
    /**
     * Offers every unit across all groups, so a unit picked here can belong to a different group
     * than a price's unit, and that pairing makes convertByName throw inside calculatePrice.
     */
    public static ArrayAdapter<String> getAllMeasurementUnitArrayAdapter(Context context) {
        return new ArrayAdapter<>(context,android.R.layout.simple_spinner_item,allUnitsArray);
    }
    /**
     * Converts quantity, given in selectedMeasurementUnit, into measurementUnit (the unit
     * unitPrice is quoted in) through the selected unit's convertByName, then multiplies by
     * unitPrice and passes the product to Utilities.roundedAmount. Example: unitPrice 40 per
     * Kilogram and quantity 500 in Gram give Gram.convertByName("Kilogram", 500) = 0.5, and 0.5 *
     * 40 = 20 before rounding.
     */
    public static double calculatePrice(double unitPrice, String measurementUnit, double quantity, String selectedMeasurementUnit) {
        // Stays 0 when selectedMeasurementUnit matches no case, so an unknown selected unit prices
        // to 0 instead of throwing; an unknown measurementUnit instead throws from convertByName.
        double actualQuantity = 0;
        // A switch on a null String throws NullPointerException. Case labels must be compile-time
        // constants, which is why every name field is a static final String set from a literal.
        switch (selectedMeasurementUnit) {
            case Kilogram.name:
                actualQuantity = Kilogram.convertByName(measurementUnit, quantity);
                break;
            case Gram.name:
                actualQuantity = Gram.convertByName(measurementUnit, quantity);
                break;
            case Litre.name:
                actualQuantity = Litre.convertByName(measurementUnit, quantity);
                break;
            case MilliLitre.name:
                actualQuantity = MilliLitre.convertByName(measurementUnit, quantity);
                break;
            case Meter.name:
                actualQuantity = Meter.convertByName(measurementUnit, quantity);
                break;
            case Centimeter.name:
                actualQuantity = Centimeter.convertByName(measurementUnit, quantity);
                break;
            case Millimeter.name:
                actualQuantity = Millimeter.convertByName(measurementUnit, quantity);
                break;
            case Foot.name:
                actualQuantity = Foot.convertByName(measurementUnit, quantity);
                break;
            case Inch.name:
                actualQuantity = Inch.convertByName(measurementUnit, quantity);
                break;
            case Year.name:
                actualQuantity = Year.convertByName(measurementUnit, quantity);
                break;
            case Month.name:
                actualQuantity = Month.convertByName(measurementUnit, quantity);
                break;
            case Week.name:
                actualQuantity = Week.convertByName(measurementUnit, quantity);
                break;
            case Day.name:
                actualQuantity = Day.convertByName(measurementUnit, quantity);
                break;
            case Hour.name:
                actualQuantity = Hour.convertByName(measurementUnit, quantity);
                break;
            case Minute.name:
                actualQuantity = Minute.convertByName(measurementUnit, quantity);
                break;
            case Second.name:
                actualQuantity = Second.convertByName(measurementUnit, quantity);
                break;
        }
        return Utilities.roundedAmount(unitPrice * actualQuantity);
    }

    /**
     * Time units use fixed lengths: 24 hours a day, 7 days a week, 30 days a month and 365 days a
     * year. Conversions between Week and Year use 52 weeks instead, and those between Month and
     * Year use 12 months.
     */
    static class Second {
        public final static String name = "Second";

        /**
         * value is in seconds and the result is in the unit named by measurementUnit, so
         * converting to a larger unit divides; for example 7200 seconds to Hour is 7200 / 3600 =
         * 2.
         */
        public static double convertByName(String measurementUnit, double value) {
            switch (measurementUnit) {
                case Second.name:
                    return value;
                case Minute.name:
                    return value / 60;
                case Hour.name:
                    return value / 3600;
                case Day.name:
                    // The divisor products are int constants; the largest, 365 * 24 * 3600 =
                    // 31,536,000, fits in an int, and the division itself is done in double
                    // because value is a double.
                    return value / (24 * 3600);
                case Week.name:
                    return value / (7 * 24 * 3600);
                case Month.name:
                    return value / (30 * 24 * 3600);
                case Year.name:
                    return value / (365 * 24 * 3600);
            }
            // Reached only when no case returned, that is for a mass, volume or length name or any
            // other string.
            throw new UnsupportedOperationException(measurementUnit + " not supported by " + Second.name);
        }
    }

    static class Minute {
        public final static String name = "Minute";

        public static double convertByName(String measurementUnit, double value) {
            switch (measurementUnit) {
                case Minute.name:
                    return value;
                case Second.name:
                    return value * 60;
                case Hour.name:
                    return value / 60;
                case Day.name:
                    return value / (24 * 60);
                case Week.name:
                    return value / (7 * 24 * 60);
                case Month.name:
                    return value / (30 * 24 * 60);
                case Year.name:
                    return value / (365 * 24 * 60);
            }
            throw new UnsupportedOperationException(measurementUnit + " not supported by " + Minute.name);
        }
    }

    static class Hour {
        public final static String name = "Hour";

        public static double convertByName(String measurementUnit, double value) {
            switch (measurementUnit) {
                case Hour.name:
                    return value;
                case Minute.name:
                    return value * 60;
                case Second.name:
                    return value * 3600;
                case Day.name:
                    return value / 24;
                case Week.name:
                    return value / (7 * 24);
                case Month.name:
                    return value / (30 * 24);
                case Year.name:
                    return value / (365 * 24);
            }
            throw new UnsupportedOperationException(measurementUnit + " not supported by " + Hour.name);
        }
    }

    static class Day {
        public final static String name = "Day";

        public static double convertByName(String measurementUnit, double value) {
            switch (measurementUnit) {
                case Day.name:
                    return value;
                case Hour.name:
                    return value * 24;
                case Minute.name:
                    return value * (24 * 60);
                case Second.name:
                    return value * (24 * 3600);
                case Week.name:
                    return value / 7;
                case Month.name:
                    return value / 30;
                case Year.name:
                    return value / 365;
            }
            throw new UnsupportedOperationException(measurementUnit + " not supported by " + Day.name);
        }
    }

    static class Week {
        public final static String name = "Week";

        public static double convertByName(String measurementUnit, double value) {
            switch (measurementUnit) {
                case Week.name:
                    return value;
                case Day.name:
                    return value * 7;
                case Hour.name:
                    return value * (24 * 7);
                case Minute.name:
                    return value * (24 * 7 * 60);
                case Second.name:
                    return value * (24 * 7 * 3600);
                case Month.name:
                    // value is a double, so value * 7 is computed in double before the division: 3
                    // weeks gives 3 * 7 / 30 = 0.7 months.
                    return value * 7 / 30;
                case Year.name:
                    // Uses 52 weeks per year rather than 365 / 7, so 52 weeks converts to exactly
                    // 1 year.
                    return value / 52;
            }
            throw new UnsupportedOperationException(measurementUnit + " not supported by " + Week.name);
        }
    }

    static class Month {
        public final static String name = "Month";

        public static double convertByName(String measurementUnit, double value) {
            switch (measurementUnit) {
                case Month.name:
                    return value;
                case Week.name:
                    // Inverse of Week's month ratio: 1 month gives 30 / 7, about 4.2857 weeks.
                    return value * 30 / 7;
                case Day.name:
                    return value * 30;
                case Hour.name:
                    return value * (24 * 30);
                case Minute.name:
                    return value * (24 * 30 * 60);
                case Second.name:
                    return value * (24 * 30 * 3600);
                case Year.name:
                    // Uses 12 months per year, so 6 months gives 0.5 years.
                    return value / 12;
            }
            throw new UnsupportedOperationException(measurementUnit + " not supported by " + Month.name);
        }
    }

    static class Year {
        public final static String name = "Year";

        public static double convertByName(String measurementUnit, double value) {
            switch (measurementUnit) {
                case Year.name:
                    return value;
                case Month.name:
                    return value * 12;
                case Week.name:
                    return value * 52;
                case Day.name:
                    return value * 365;
                case Hour.name:
                    return value * (365 * 24);
                case Minute.name:
                    return value * (365 * 24 * 60);
                case Second.name:
                    return value * (365 * 24 * 3600);
            }
            throw new UnsupportedOperationException(measurementUnit + " not supported by " + Year.name);
        }
    }

    /**
     * Length units convert with fixed factors: metric ones by powers of ten and imperial ones
     * through 25.4 mm per inch and 12 inches per foot. Some factors are rounded to a few decimals,
     * such as Millimeter to Foot at 0.00328084.
     */
    static class Millimeter {
        public final static String name = "Millimeter";

        public static double convertByName(String measurementUnit, double value) {
            switch (measurementUnit) {
                case Millimeter.name:
                    return value;
                case Meter.name:
                    return value * .001;
                case Foot.name:
                    return value * 0.00328084;
                case Inch.name:
                    return value * 0.0393701;
                case Centimeter.name:
                    return value * .1;
            }
            throw new UnsupportedOperationException(measurementUnit + " not supported by " + Millimeter.name);
        }

        /**
         * Chooses Meter, Centimeter or Millimeter by threshold and formats with Double.toString,
         * so 1500 gives "1.5 Meter", 250 gives "25.0 Centimeter" and 50 gives "50.0 Millimeter".
         */
        public static String getRepresentation(double value) {
            String measurementUnit = Millimeter.name;
            // The comparisons are strict, so boundary values stay in the smaller unit: exactly
            // 1000 is not over 1000 but is over 100, giving "100.0 Centimeter", and exactly 100
            // stays "100.0 Millimeter".
            if (value > 1000) {
                measurementUnit = Meter.name;
                // convertByName turns millimetres into the unit named by its first argument, so
                // measurementUnit has to be set before this call.
                value = Millimeter.convertByName(measurementUnit, value);
            } else if (value > 100) {
                measurementUnit = Centimeter.name;
                value = Millimeter.convertByName(measurementUnit, value);
            }
            // Double.toString always prints at least one decimal digit and uses exponent form
            // below 0.001 or from 10,000,000 up, so very large or tiny values read like "1.0E7
            // Meter".
            return Double.toString(value) + " " + measurementUnit;
        }
    }

    static class Centimeter {
        public final static String name = "Centimeter";

        public static double convertByName(String measurementUnit, double value) {
            switch (measurementUnit) {
                case Centimeter.name:
                    return value;
                case Meter.name:
                    return value * .01;
                case Foot.name:
                    return value * 0.0328084;
                case Inch.name:
                    return value * 0.393701;
                case Millimeter.name:
                    return value * 10;
            }
            throw new UnsupportedOperationException(measurementUnit + " not supported by " + Centimeter.name);
        }
    }

    static class Meter {
        public final static String name = "Meter";

        public static double convertByName(String measurementUnit, double value) {
            switch (measurementUnit) {
                case Meter.name:
                    return value;
                case Centimeter.name:
                    return value * 100;
                case Millimeter.name:
                    return value * 1000;
                case Foot.name:
                    return value * 3.28084;
                case Inch.name:
                    return value * 39.3701;
            }
            throw new UnsupportedOperationException(measurementUnit + " not supported by " + Meter.name);
        }
    }

    static class Foot {
        public final static String name = "Foot";

        public static double convertByName(String measurementUnit, double value) {
            switch (measurementUnit) {
                case Foot.name:
                    return value;
                case Meter.name:
                    return value * 0.3048;
                case Centimeter.name:
                    return value * 30.48;
                case Millimeter.name:
                    return value * 304.8;
                case Inch.name:
                    return value * 12;
            }
            throw new UnsupportedOperationException(measurementUnit + " not supported by " + Foot.name);
        }
    }

    static class Inch {
        public final static String name = "Inch";

        public static double convertByName(String measurementUnit, double value) {
            switch (measurementUnit) {
                case Inch.name:
                    return value;
                case Meter.name:
                    return value * 0.0254;
                case Centimeter.name:
                    return value * 2.54;
                case Millimeter.name:
                    return value * 25.4;
                case Foot.name:
                    // Rounded factor for one twelfth: 6 inches gives 0.4999998 feet rather than
                    // 0.5.
                    return value * 0.0833333;

            }
            throw new UnsupportedOperationException(measurementUnit + " not supported by " + Inch.name);
        }
    }


    /**
     * MilliLitre and Litre convert only to themselves and to each other, by a factor of 1000.
     */
    static class MilliLitre {
        public final static String name = "MilliLitre";

        /**
         * Shorthand for convertByName(Litre.name, value): 2500 millilitres gives 2.5.
         */
        public static double convertToLitre(double value) {
            return convertByName(Litre.name, value);
        }

        public static double convertByName(String measurementUnit, double value) {
            switch (measurementUnit) {
                case MilliLitre.name:
                    return value;
                case Litre.name:
                    return value * .001;
            }
            throw new UnsupportedOperationException(measurementUnit + " not supported by " + MilliLitre.name);
        }

        /**
         * Moves to litres only above 1000, so 1000 stays "1000.0 MilliLitre" while 1500 becomes
         * "1.5 Litre".
         */
        public static String getRepresentation(double value) {
            String measurementUnit = MilliLitre.name;
            if (value > 1000) {
                value = MilliLitre.convertToLitre(value);
                measurementUnit = Litre.name;
            }
            return Double.toString(value) + " " + measurementUnit;
        }
    }

    static class Litre {
        public final static String name = "Litre";

        public static double convertToMilliLitre(double value) {
            return convertByName(MilliLitre.name, value);
        }

        public static double convertByName(String measurementUnit, double value) {
            switch (measurementUnit) {
                case Litre.name:
                    return value;
                case MilliLitre.name:
                    return value * 1000;
            }
            throw new UnsupportedOperationException(measurementUnit + " not supported by " + Litre.name);
        }

        public static String getRepresentation(double value) {

            // Formats through millilitres so both units share one threshold: 0.5 litres shows as
            // "500.0 MilliLitre", and 2 litres become 2000 ml, which comes back as "2.0 Litre".
            return MilliLitre.getRepresentation(Litre.convertToMilliLitre(value));
        }
    }

    static class Gram {
        public final static String name = "Gram";

        public static double convertToKilogram(double value) {
            return convertByName(Kilogram.name, value);
        }

        public static double convertByName(String measurementUnit, double value) {
            switch (measurementUnit) {
                case Gram.name:
                    return value;
                case Kilogram.name:
                    return value * .001;
            }
            throw new UnsupportedOperationException(measurementUnit + " not supported by " + Gram.name);
        }

        /**
         * Values above 1000 grams are shown in kilograms, so 1200 gives "1.2 Kilogram" and 1000
         * gives "1000.0 Gram".
         */
        public static String getRepresentation(double value) {
            String measurementUnit = Gram.name;
            if (value > 1000) {
                value = Gram.convertToKilogram(value);
                measurementUnit = Kilogram.name;
            }
            return Double.toString(value) + " " + measurementUnit;
        }
    }

    static class Kilogram {
        public final static String name = "Kilogram";

        public static double convertToGram(double value) {
            return convertByName(Gram.name, value);
        }

        public static double convertByName(String measurementUnit, double value) {
            switch (measurementUnit) {
                case Kilogram.name:
                    return value;
                case Gram.name:
                    return value * 1000;
            }
            throw new UnsupportedOperationException(measurementUnit + " not supported by " + Kilogram.name);
        }

        public static String getRepresentation(double value) {

            // Goes through grams so the 1000-gram threshold picks the unit: 0.25 kilograms shows
            // as "250.0 Gram".
            return Gram.getRepresentation(Kilogram.convertToGram(value));
        }
    }


}
