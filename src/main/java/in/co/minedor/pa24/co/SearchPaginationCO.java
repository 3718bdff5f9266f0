package in.co.minedor.pa24.co;

public class SearchPaginationCO{
	/**
	 * Holds the beginning index of a page/batch of records from an entire collection.
	 */
	public long startIndex;
	/**
	 * Holds the ending index of a page/batch of records from an entire collection.
	 */
	public long endIndex;
	/**
	 * Indicates if there are more records for pagination.
	 */
	public boolean hasNextRecords;

	{
		// Pages start at index 1. endIndex stays 0 until set.
		startIndex = 1;
		hasNextRecords = false;
	}
}
