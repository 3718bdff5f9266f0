/*
 * Holds one water cut entry's places, timings and sequence, with a comparator that sorts entries
 * by seq ascending.
 */
package in.co.minedor.pa24.co;

import java.util.Comparator;

public class WaterCutCO {
	public String placeNames;
	public String timings;
	public String seq;

	public static Comparator<WaterCutCO> sequenceComparator = new Comparator<WaterCutCO>() {

		public int compare(WaterCutCO currentWater, WaterCutCO nextWater) {

			// seq is compared as an int, so "9" sorts before "10". A null or non-numeric seq
			// throws NumberFormatException.
			Integer currentSeq = Integer.valueOf(currentWater.seq);
			Integer nextSeq = Integer.valueOf(nextWater.seq);

			//ascending order
			return currentSeq.compareTo(nextSeq);
		}};
}
