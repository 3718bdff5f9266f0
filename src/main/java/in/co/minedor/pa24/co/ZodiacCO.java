/*
 * Holds one zodiac sign's name and result with a sequence, plus a comparator sorting by seq
 * ascending.
 */
package in.co.minedor.pa24.co;

import java.util.Comparator;

public class ZodiacCO {
	public String name;
	public String result;
	public String seq;

	public static Comparator<ZodiacCO> sequenceComparator = new Comparator<ZodiacCO>() {

		public int compare(ZodiacCO currentZodiacCO, ZodiacCO nextZodiacCO) {

			// Because seq is parsed to an int, "9" comes before "10". A null or non-numeric seq
			// throws NumberFormatException.
			Integer currentSeq = Integer.valueOf(currentZodiacCO.seq);
			Integer nextSeq = Integer.valueOf(nextZodiacCO.seq);

			//ascending order
			return currentSeq.compareTo(nextSeq);
		}};
}
