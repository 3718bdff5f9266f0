/*
 * Models one feed of a news channel and converts it between ContentValues, a Cursor and a Parcel.
 * Its items are loaded lazily into a cached list, and removeFromDB deletes every item before the
 * feed row. Static helpers map a list of feeds to tab counters and provide a comparator keyed on
 * sequence.
 */
package in.co.minedor.pa24.co;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.AppValidate;
import in.co.minedor.pa24.common.Utilities;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * This is RssChannelFeedCO class.
 */
public class RssChannelFeedCO implements Parcelable {

    public String code;
    public String channelCode;
    public String categoryName;
    public String rssLink;
    public String sequence;
    public Boolean refreshable;
    public String unreadCount;
    public String feedType;
    public String lastFetchedOn;

    /**
     * Cache filled by getRssFeedItemCOList. It is not written to the Parcel, so it is loaded again
     * after unparcelling.
     */
    private ArrayList<RssFeedItemCO> rssFeedItemCOList;

    /*-------------Constructor------------*/
    public RssChannelFeedCO(){
    }

    /**
     * Returns the stored feed for the given code. The parameter is passed straight to the feed
     * lookup.
     */
    public static RssChannelFeedCO getRssChannelFeedCOByCode(String channelCode){
        return AppDbUtilities.getRssChannelFeedCOByCode(channelCode);
    }

    public ArrayList<RssFeedItemCO> getRssFeedItemCOList() {
        // There is no refresh flag. Once the cache holds items it is returned unchanged, and a
        // reload happens only while AppValidate.isEmpty reports it empty.
        if(AppValidate.isEmpty(rssFeedItemCOList))
            rssFeedItemCOList = AppDbUtilities.getRssFeedItemCOListByFeedCode(code);

        return rssFeedItemCOList;
    }

    public static ArrayList<TabIconCountCO> getTabIconCountCOList(ArrayList<RssChannelFeedCO> rssChannelFeedCOList){
        // Builds one counter per feed in input order, so an empty input gives an empty list. A
        // null input throws when iterated.
        ArrayList<TabIconCountCO> tabIconCountCOList = new ArrayList<>();
        for(RssChannelFeedCO rssChannelFeedCO : rssChannelFeedCOList){
            tabIconCountCOList.add(rssChannelFeedCO.getTabIconCountCO());
        }
        return tabIconCountCOList;
    }

    public TabIconCountCO getTabIconCountCO(){
        // The tab shows categoryName, keyed by the feed code, with unreadCount copied as its count
        // string.
        TabIconCountCO tabIconCountCO = new TabIconCountCO();
        tabIconCountCO.name = categoryName;
        tabIconCountCO.code = code;
        tabIconCountCO.count = unreadCount;
        return tabIconCountCO;
    }

    /*-------------DB Functions------------*/
    public ContentValues getContentValue(){
        ContentValues values = new ContentValues();
        values.put("code",code);
        values.put("channel_code",channelCode);
        values.put("category_name",categoryName);
        values.put("rss_link",rssLink);
        values.put("sequence",sequence);
        values.put("refreshable",refreshable);
        values.put("unread_count",unreadCount);
        values.put("feed_type",feedType);
        values.put("last_fetched_on",lastFetchedOn);
        return values;
    }

    public RssChannelFeedCO(Cursor cursor){
        code = cursor.getString(cursor.getColumnIndex("code"));
        channelCode = cursor.getString(cursor.getColumnIndex("channel_code"));
        categoryName = cursor.getString(cursor.getColumnIndex("category_name"));
        rssLink = cursor.getString(cursor.getColumnIndex("rss_link"));
        sequence = cursor.getString(cursor.getColumnIndex("sequence"));
        refreshable = Utilities.getBooleanFromString(cursor.getString(cursor.getColumnIndex("refreshable")));
        unreadCount = cursor.getString(cursor.getColumnIndex("unread_count"));
        feedType = cursor.getString(cursor.getColumnIndex("feed_type"));
        lastFetchedOn = cursor.getString(cursor.getColumnIndex("last_fetched_on"));
    }

    public void saveInDB(){
        AppDbUtilities.saveRssChannelFeedCO(this.getContentValue());
    }

    public void removeFromDB(){
        // Items are fetched fresh from the database, not from the cache, so every stored item is
        // removed even if the cache is stale or empty.
        ArrayList<RssFeedItemCO> rssFeedItemCOList = AppDbUtilities.getRssFeedItemCOListByFeedCode(this.code);
        for(RssFeedItemCO rssFeedItemCO : rssFeedItemCOList){
            rssFeedItemCO.removeFromDB();
        }
        AppDbUtilities.deleteRssChannelFeedCO(code);
    }

    /*-------------Parcelable Impl------------*/

    public RssChannelFeedCO(Parcel in) {
        code = in.readString();
        channelCode = in.readString();
        categoryName = in.readString();
        rssLink = in.readString();
        sequence = in.readString();
        // Boolean.valueOf gives true only for "true", ignoring case, so null or any other string
        // reads back as false.
        refreshable = Boolean.valueOf(in.readString());
        unreadCount = in.readString();
        feedType = in.readString();
        lastFetchedOn = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(channelCode);
        dest.writeString(categoryName);
        dest.writeString(rssLink);
        dest.writeString(sequence);
        // refreshable must be non-null here, because toString is called on it.
        dest.writeString(refreshable.toString());
        dest.writeString(unreadCount);
        dest.writeString(feedType);
        dest.writeString(lastFetchedOn);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RssChannelFeedCO> CREATOR = new Creator<RssChannelFeedCO>() {
        @Override
        public RssChannelFeedCO createFromParcel(Parcel in) {
            return new RssChannelFeedCO(in);
        }

        @Override
        public RssChannelFeedCO[] newArray(int size) {
            return new RssChannelFeedCO[size];
        }
    };

    /*-------------The comparator used to sort by sequence*/

    public static Comparator<RssChannelFeedCO> seqComparator = new Comparator<RssChannelFeedCO>() {

        @Override
        public int compare(RssChannelFeedCO lhs, RssChannelFeedCO rhs) {
            // Both sequence strings must parse as ints, or NumberFormatException is thrown. The
            // values go to Utilities.compareLongTime with rhs first, so the sort runs in the
            // reverse of that method's own ordering.
            return Utilities.compareLongTime(Integer.valueOf(rhs.sequence),Integer.valueOf(lhs.sequence));
        }};
}
