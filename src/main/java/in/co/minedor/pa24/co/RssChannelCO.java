/*
 * Models a news channel row with its feed list and converts it between ContentValues, a Cursor and
 * a Parcel. Feeds are loaded lazily into a cached list. Removal cascades: each feed is deleted
 * with its items before the channel row. It also supplies a comparator that ranks channels and a
 * static Intent that opens the home screen on a news tab.
 */
package in.co.minedor.pa24.co;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import in.co.minedor.pa24.common.AppController;
import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.AppValidate;
import in.co.minedor.pa24.common.Utilities;
import in.co.minedor.pa24.constants.IConstants;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * This is RssChannelCO class.
 */
public class RssChannelCO implements Parcelable {

    public String code;
    public String title;
    public String type;
    public String website;
    public String description;
    public String language;
    public Boolean national;
    public Boolean epaper;
    public Boolean completeNews;
    public String rating;
    public String unreadCount;
    public String orgCode;
    public String modifiedOnApp;
    public String modifiedOn;

    /**
     * Cache filled by getRssChannelFeedCOList. It is not written to the Parcel, so a copy received
     * through a Parcel loads its feeds again on first access.
     */
    private ArrayList<RssChannelFeedCO> rssChannelFeedCOList;

    public ArrayList<RssChannelFeedCO> getRssChannelFeedCOList(boolean fetchNew) {
        // Reloads from the database when fetchNew is true or AppValidate.isEmpty reports the cache
        // empty. Otherwise the earlier list is returned as is, even if rows changed since.
        if(fetchNew || AppValidate.isEmpty(rssChannelFeedCOList))
            rssChannelFeedCOList = AppDbUtilities.getRssChannelFeedCOListByChannelCode(code);
        return rssChannelFeedCOList;
    }

    public static Intent getResultIntent(String newsTabType){
        // Static because it uses no channel state. The tab is chosen only by the newsTabType
        // passed in as the ACTION extra.
        Intent resultIntent = new Intent(AppController.getInstance(), Utilities.getHomeClass());
        resultIntent.putExtra("IS_NOTIF_CLICK",true);
        resultIntent.putExtra("FORWARD_TO", IConstants.VIEW_NEWS);
        resultIntent.putExtra("ACTION",newsTabType);
        return resultIntent;
    }

    /*-------------Constructor------------*/
    public RssChannelCO(){
    }

    public static RssChannelCO getRssChannelCOByCode(String channelCode){
        return AppDbUtilities.getRssChannelCOByCode(channelCode);
    }

    /*-------------The comparator puts complete news channels first, then sorts by rating descending*/

    public static Comparator<RssChannelCO> ratingComparator = new Comparator<RssChannelCO>() {
        @Override
        public int compare(RssChannelCO lhs, RssChannelCO rhs) {
            // completeNews must be non-null on both sides and rating must parse as a long, or
            // compare throws. Example with equal completeNews: ratings "4" and "7" give
            // 7.compareTo(4), a positive value, so the channel rated 7 sorts first.
            if(lhs.completeNews.equals(rhs.completeNews)){
                return Long.valueOf(rhs.rating).compareTo(Long.valueOf(lhs.rating));
            }
            else{
                // Boolean orders false before true, so reversing the operands puts true first.
                // With lhs true and rhs false, this is false.compareTo(true), a negative value, so
                // lhs sorts first.
                return rhs.completeNews.compareTo(lhs.completeNews);
            }
        }};

    /*-------------DB Functions------------*/
    public ContentValues getContentValue(){
        ContentValues values = new ContentValues();
        values.put("code",code);
        values.put("title",title);
        values.put("type",type);
        values.put("website",website);
        values.put("description",description);
        values.put("language",language);
        values.put("national",national);
        values.put("epaper",epaper);
        values.put("complete_news",completeNews);
        values.put("rating",rating);
        values.put("unread_count",unreadCount);
        values.put("org_code",orgCode);
        values.put("modified_on_app",modifiedOnApp);
        values.put("modified_on",modifiedOn);
        return values;
    }

    public RssChannelCO(Cursor cursor){
        code = cursor.getString(cursor.getColumnIndex("code"));
        title = cursor.getString(cursor.getColumnIndex("title"));
        type = cursor.getString(cursor.getColumnIndex("type"));
        website = cursor.getString(cursor.getColumnIndex("website"));
        description = cursor.getString(cursor.getColumnIndex("description"));
        language = cursor.getString(cursor.getColumnIndex("language"));
        national = Utilities.getBooleanFromString(cursor.getString(cursor.getColumnIndex("national")));
        epaper = Utilities.getBooleanFromString(cursor.getString(cursor.getColumnIndex("epaper")));
        completeNews = Utilities.getBooleanFromString(cursor.getString(cursor.getColumnIndex("complete_news")));
        rating = cursor.getString(cursor.getColumnIndex("rating"));
        unreadCount = cursor.getString(cursor.getColumnIndex("unread_count"));
        orgCode = cursor.getString(cursor.getColumnIndex("org_code"));
        modifiedOnApp = cursor.getString(cursor.getColumnIndex("modified_on_app"));
        modifiedOn = cursor.getString(cursor.getColumnIndex("modified_on"));
    }

    public void saveInDB(boolean saveModifiedOn){
        // With saveModifiedOn set, the stored modifiedOn for the same code replaces this object's
        // value, so the save keeps the existing timestamp. If no row exists yet, this object's own
        // value is saved.
        if(saveModifiedOn) {
            RssChannelCO oldRssChannelCO = RssChannelCO.getRssChannelCOByCode(this.code);
            if (oldRssChannelCO != null)
                this.modifiedOn = oldRssChannelCO.modifiedOn;
        }
        AppDbUtilities.saveRssChannelCO(this.getContentValue());
    }

    public void removeFromDB(){
        // Feeds are read fresh from the database rather than from the cache. Each is removed with
        // its own items before the channel row is deleted.
        ArrayList<RssChannelFeedCO> rssChannelFeedCOList = AppDbUtilities.getRssChannelFeedCOListByChannelCode(this.code);
        for(RssChannelFeedCO rssChannelFeedCO : rssChannelFeedCOList){
            rssChannelFeedCO.removeFromDB();
        }
        AppDbUtilities.deleteRssChannelCO(code);
    }

    /*-------------Parcelable Impl------------*/

    public RssChannelCO(Parcel in) {
        code = in.readString();
        title = in.readString();
        type = in.readString();
        website = in.readString();
        description = in.readString();
        language = in.readString();
        // Booleans travel as "true" or "false" strings, and Boolean.valueOf reads any other value,
        // including null, as false.
        national = Boolean.valueOf(in.readString());
        epaper = Boolean.valueOf(in.readString());
        completeNews = Boolean.valueOf(in.readString());
        rating = in.readString();
        unreadCount = in.readString();
        orgCode = in.readString();
        modifiedOnApp = in.readString();
        modifiedOn = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(title);
        dest.writeString(type);
        dest.writeString(website);
        dest.writeString(description);
        dest.writeString(language);
        // national, epaper and completeNews must be non-null here, because toString is called on
        // each.
        dest.writeString(national.toString());
        dest.writeString(epaper.toString());
        dest.writeString(completeNews.toString());
        dest.writeString(rating);
        dest.writeString(unreadCount);
        dest.writeString(orgCode);
        dest.writeString(modifiedOnApp);
        dest.writeString(modifiedOn);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RssChannelCO> CREATOR = new Creator<RssChannelCO>() {
        @Override
        public RssChannelCO createFromParcel(Parcel in) {
            return new RssChannelCO(in);
        }

        @Override
        public RssChannelCO[] newArray(int size) {
            return new RssChannelCO[size];
        }
    };
}
