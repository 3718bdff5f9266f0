/*
 * Holds one numbered entry of place names and timings, ordered by its sequence.
 */
package in.co.minedor.pa24.co;

import java.util.Comparator;

public class LightCutCO {
    public String seq;
    public String placeNames;
    public String timings;

    public static Comparator<LightCutCO> sequenceComparator = new Comparator<LightCutCO>() {
        @Override
        public int compare(LightCutCO lhs, LightCutCO rhs) {
            // seq is compared as an integer, so a null or non-numeric value throws.
            return Integer.valueOf(lhs.seq).compareTo(Integer.valueOf(rhs.seq));
        }
    };
}
