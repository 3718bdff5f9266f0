/*
 * Holds one news feed item and moves it between the local SQLite database, Android Parcels and a
 * share message. getContentValue and the Cursor constructor map fields to columns, and the Parcel
 * constructor reads fields in the same order that writeToParcel writes them. getFileInfoCO lazily
 * links the item to a file record for its image. When no such record exists yet, it creates one
 * and rewrites this row with the new file code. removeFromDB goes through getFileInfoCO, so it
 * deletes the image's file record, creating one first if needed, before deleting the item row.
 */
package in.co.minedor.pa24.co;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.AppValidate;
import in.co.minedor.pa24.common.Utilities;

/**
 * Represents each news item in the feed list
 */
public class RssFeedItemCO  implements Parcelable
{
	public String code;
	public String externalCode;
	public String feedCode;
	public String title;
	public String link;
	public String description;	
	public String category;
	public String publishedOn;
	/**
	 * saved and read are Boolean objects, not primitives, so writeToParcel needs both to be set
	 * before the item is parceled.
	 */
	public Boolean saved;
	public Boolean read;
	public String videoUrl;
	public String imagePath;
	public String fileCode;
	public String createdOn;

	/**
	 * Cache of the image's file record, filled by getFileInfoCO or by the Parcel constructor; it
	 * is not stored as a column.
	 */
	private FileInfoCO fileInfoCO;

	public RssFeedItemCO() { }

	/* **************************************************************************************************
	 * RssFeedItemCO SQLite related functions
	 */
	public static RssFeedItemCO getRssFeedItemCOByCode(String code) {
        // The lookup by code is left entirely to AppDbUtilities.
        RssFeedItemCO rssFeedItemCO = AppDbUtilities.getRssFeedItemCOByCode(code);

		return rssFeedItemCO;
	}

    /**
     * Builds the share message with two lookups: the feed by feedCode, then the channel by that
     * feed's channelCode. The feed type picks between two templates: the YouTube one gets four
     * arguments (channel title, item title, app name, store link), and the other gets six, adding
     * the description and the link.
     */
    public String getShareText() {
        String shareText = "";
        RssChannelFeedCO rssChannelFeedCO = RssChannelFeedCO.getRssChannelFeedCOByCode(feedCode);
        RssChannelCO rssChannelCO = RssChannelCO.getRssChannelCOByCode(rssChannelFeedCO.channelCode);
        // "YT" marks a YouTube feed
        if ("YT".equals(rssChannelFeedCO.feedType)) {
            Object[] format = {rssChannelCO.title, title, AppUtilities.getMessage(R.string.app_name, null), "https://play.google.com/store/apps/details?id=in.co.minedor.pa24.activity&hl=en"};
            shareText = AppUtilities.getMessage(R.string.you_tube_news_share_text, format);
        }
        else {
            // Html.fromHtml turns the description's markup into styled text, so raw tags do not
            // appear in the shared message.
            Object[] format = {rssChannelCO.title, title, Html.fromHtml(description), link, AppUtilities.getMessage(R.string.app_name, null), "https://play.google.com/store/apps/details?id=in.co.minedor.pa24.activity&hl=en"};
            shareText = AppUtilities.getMessage(R.string.news_share_text, format);
        }

        return shareText;
    }

	/**
	 * Method to return the ContentValues object that is to be saved in the local database, with the values initialized
	 */
	public ContentValues getContentValue() {
		ContentValues cv = new ContentValues();
		cv.put("code", code);
		cv.put("ext_code", externalCode);
		cv.put("feed_code", feedCode);
		cv.put("title", title);
		cv.put("link", link);
		cv.put("description", description);
		cv.put("category", category);
		cv.put("published_on", publishedOn);
		// saved and read go in as Boolean values, while the Cursor constructor reads them back as
		// strings through Utilities.getBooleanFromString.
		cv.put("saved", saved);
		cv.put("read", read);
		cv.put("video_url", videoUrl);
		cv.put("image_path", imagePath);
		cv.put("file_code", fileCode);
		cv.put("created_on", createdOn);

		return cv;
	}

	/**
	 * Constructor that will be used to parse and extract the DB cursor to underlying objects.
	 *
	 * @param c DB cursor positioned at the result row.
	 */
	public RssFeedItemCO(Cursor c) {
		code = c.getString(c.getColumnIndex("code"));
		externalCode = c.getString(c.getColumnIndex("ext_code"));
		feedCode = c.getString(c.getColumnIndex("feed_code"));
		title = c.getString(c.getColumnIndex("title"));
		link = c.getString(c.getColumnIndex("link"));
		description = c.getString(c.getColumnIndex("description"));
		category = c.getString(c.getColumnIndex("category"));
		publishedOn = c.getString(c.getColumnIndex("published_on"));
		// The column is read as a string and converted, so that it matches the Boolean written by
		// getContentValue.
		saved = Utilities.getBooleanFromString(c.getString(c.getColumnIndex("saved")));
		read = Utilities.getBooleanFromString(c.getString(c.getColumnIndex("read")));
		videoUrl = c.getString(c.getColumnIndex("video_url"));
		imagePath = c.getString(c.getColumnIndex("image_path"));
		fileCode = c.getString(c.getColumnIndex("file_code"));
		createdOn = c.getString(c.getColumnIndex("created_on"));
	}

	public FileInfoCO getFileInfoCO() {
		// With no file code, a new file record is built that points at imagePath and is marked not
		// downloaded. The id returned by saving it becomes fileCode. saveInDB then stores that
		// code, so the next load of this item reuses the record instead of creating another.
		// Finally the record is reloaded from the database.
		if (AppValidate.isEmpty(fileCode)) {
			fileInfoCO = new FileInfoCO();
			fileInfoCO.remotePath = imagePath;
			fileInfoCO.isDownloaded = false;
			// Generate a new File record entry.
			fileCode = Long.toString(fileInfoCO.saveInDB());
			// Save updated file code to the local DB.
			saveInDB();
			// Refresh the reference object.
			fileInfoCO = FileInfoCO.getFileInfoCO(fileCode);
		}
		else if(fileInfoCO == null) {
			// The file code is known but nothing is cached yet, for example after a load from a
			// Cursor, so the record is fetched once and kept.
			fileInfoCO = FileInfoCO.getFileInfoCO(fileCode);
		}

		return fileInfoCO;
	}

	/**
	 * Method to store this record in the local database.
	 *
	 */
	public void saveInDB() {
        // The whole row is written from getContentValue, so every field, including null ones, is
        // sent to AppDbUtilities.
        AppDbUtilities.saveRssFeedItemCO(getContentValue());
	}

	/**
	 * Method to remove this feed item's record from the local database.
	 *
	 */
	public void removeFromDB() {
		// Remove the associated image file
		FileInfoCO fileInfoCO = getFileInfoCO();
		// The file record is removed before the item row. getFileInfoCO may have just created and
		// saved a record and rewritten this row.
		fileInfoCO.remove();
		// Remove the feed from the local DB.
        AppDbUtilities.deleteRssFeedItemCO(code);
	}

    /* **************************************************************************************************
	 * Parcelable methods, constants and variables.
	 */
    public RssFeedItemCO(Parcel pc) {
        // Reads must keep exactly the order of writeToParcel, since a Parcel has no field names.
        code = pc.readString();
        externalCode = pc.readString();
        feedCode = pc.readString();
        title = pc.readString();
        link = pc.readString();
        description = pc.readString();
        category = pc.readString();
        publishedOn = pc.readString();
		// Boolean.valueOf gives true only for the text "true", ignoring case; any other text, or
		// null, gives false.
		saved = Boolean.valueOf(pc.readString());
		read = Boolean.valueOf(pc.readString());
        videoUrl = pc.readString();
        imagePath = pc.readString();
        fileCode = pc.readString();
        createdOn = pc.readString();

        // Uses FileInfoCO's class loader so that the nested Parcelable can be rebuilt; the result
        // is null if no file record was cached when the item was written.
        fileInfoCO = pc.readParcelable(FileInfoCO.class.getClassLoader());
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel pc, int i) {
        pc.writeString(code);
        pc.writeString(externalCode);
        pc.writeString(feedCode);
        pc.writeString(title);
        pc.writeString(link);
        pc.writeString(description);
        pc.writeString(category);
        pc.writeString(publishedOn);
        // The flags travel as "true"/"false" strings, which the Parcel constructor converts back
        // with Boolean.valueOf.
        pc.writeString(saved.toString());
        pc.writeString(read.toString());
        pc.writeString(videoUrl);
        pc.writeString(imagePath);
        pc.writeString(fileCode);
        pc.writeString(createdOn);

        // The cached file record goes last, matching the final read in the Parcel constructor.
        pc.writeParcelable(fileInfoCO, i);
    }

    /**
     * Android finds this static CREATOR field to rebuild items, one at a time or as arrays, from a
     * Parcel.
     */
    public static final Parcelable.Creator CREATOR =  new Parcelable.Creator() {
        @Override
        public RssFeedItemCO createFromParcel(Parcel pc) {
            return new RssFeedItemCO(pc);
        }

        @Override
        public RssFeedItemCO[] newArray(int size) {
            return new RssFeedItemCO[size];
        }
    };
}
