/*
 * Represents one stored notification and converts it to and from a database row, loading the
 * optional audio file record lazily through fileInfoCode. createQuickNotification builds a new
 * unread notification stamped with the current time and saves it. saveInDB writes the row once.
 * When an audio file record is attached, it saves that record too and writes the row a second time
 * so the row carries the file's code. timeComparator compares notifications by their createdOn
 * timestamps.
 */
package in.co.minedor.pa24.co;

import android.content.ContentValues;
import android.database.Cursor;

import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.AppValidate;
import in.co.minedor.pa24.common.Utilities;

import java.util.Comparator;
import java.util.Date;

public class NotificationCO {

    public  String code;
    public  String title;
    public  String icon;
    public  String description;
    public  String notifId;
    public  String updateNotifId;
    public  String notifTypeId;
    public  String createdOn;
    public  String orgId;
    public  String orgName;
    public  String fileInfoCode;
    /**
     * Defaults to false, so a notification built with the no-argument constructor starts unread.
     */
    public  Boolean read = false;

    private FileInfoCO audioFileInfoCO;

    public NotificationCO(){}

    public NotificationCO(Cursor cursor) {
        this.code = cursor.getString(cursor.getColumnIndex("code"));
        this.title = cursor.getString(cursor.getColumnIndex("title"));
        this.icon = cursor.getString(cursor.getColumnIndex("icon"));
        // The description lives in a column named "desc", not "description"; getContentValue uses
        // the same key.
        this.description = cursor.getString(cursor.getColumnIndex("desc"));
        this.notifId = cursor.getString(cursor.getColumnIndex("notif_id"));
        this.updateNotifId = cursor.getString(cursor.getColumnIndex("update_notif_id"));
        this.notifTypeId = cursor.getString(cursor.getColumnIndex("notif_type_id"));
        this.createdOn = cursor.getString(cursor.getColumnIndex("created_on"));
        this.orgId = cursor.getString(cursor.getColumnIndex("org_id"));
        this.orgName = cursor.getString(cursor.getColumnIndex("org_name"));
        this.fileInfoCode = cursor.getString(cursor.getColumnIndex("file_info_code"));
        this.read = Utilities.getBooleanFromString(cursor.getString(cursor.getColumnIndex("read")));
    }

    public static NotificationCO getNotificationCO(String notificationCOCode){
        return AppDbUtilities.getNotificationCOById(notificationCOCode);
    }

    public ContentValues getContentValue() {
        ContentValues cv = new ContentValues();
        cv.put("code", this.code);
        cv.put("title", this.title);
        cv.put("icon", this.icon);
        cv.put("desc", this.description);
        cv.put("notif_id", this.notifId);
        cv.put("update_notif_id", this.updateNotifId);
        cv.put("notif_type_id", this.notifTypeId);
        cv.put("created_on", this.createdOn);
        cv.put("org_id", this.orgId);
        cv.put("org_name", this.orgName);
        cv.put("file_info_code", this.fileInfoCode);
        cv.put("read", this.read);
        return cv;
    }

    public FileInfoCO getAudioFileInfoCO() {
        // Loads the audio record only once, and only when a file code exists; with an empty code
        // it returns null every time.
        if(this.audioFileInfoCO == null && AppValidate.isNotEmpty(this.fileInfoCode)) {
            this.audioFileInfoCO = FileInfoCO.getFileInfoCO(this.fileInfoCode);
        }
        return this.audioFileInfoCO;
    }

    public static void createQuickNotification(String title, String description, String updateNotifId, String notifTypeId, String orgId, String orgName) {
        NotificationCO notificationCO = new NotificationCO();
        // createdOn holds epoch milliseconds as a decimal string, the form that timeComparator
        // parses back with Long.valueOf. code, icon and notifId stay null.
        notificationCO.createdOn = 	Long.toString((new Date().getTime()));
        notificationCO.read = false;
        notificationCO.description = description;
        notificationCO.title = title;
        notificationCO.updateNotifId = updateNotifId;
        notificationCO.notifTypeId = notifTypeId;
        notificationCO.orgId = orgId;
        notificationCO.orgName = orgName;
        notificationCO.saveInDB();
    }

    public void saveInDB() {
        AppDbUtilities.saveNotification(this.getContentValue());
        // The first write saves the row without a file code. When audio is attached, its record is
        // saved, and the returned id becomes both fileInfoCode and the record's own code. The row
        // is then written again with that code.
        if(this.audioFileInfoCO != null){
            this.fileInfoCode = Long.toString(this.audioFileInfoCO.saveInDB());
            this.audioFileInfoCO.code = this.fileInfoCode;
            AppDbUtilities.saveNotification(this.getContentValue());
        }
    }

    public static Comparator<NotificationCO> timeComparator = new Comparator<NotificationCO>(){
        @Override
        public int compare(NotificationCO o1, NotificationCO o2) {
            // Both createdOn values must be numeric strings; a null or non-numeric value makes
            // Long.valueOf throw NumberFormatException during sorting.
            return Utilities.compareLongTime(Long.valueOf(o1.createdOn), Long.valueOf(o2.createdOn));
        }
    };

}
