/*
 * Models a reminder row and moves it between ContentValues, a database Cursor and a Parcel.
 * Besides persistence, it builds the share text and the notification Intent that opens the home
 * screen at this reminder. saveInDB overwrites code with the value the save call returns, so code
 * must be read after saving, for example before building the result Intent.
 */
package in.co.minedor.pa24.co;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.common.AppController;
import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.Utilities;
import in.co.minedor.pa24.constants.IConstants;

/**
 * This is ReminderCO class.
 */
public class ReminderCO implements Parcelable {

    public String code;
    public String setByUserCode;
    public String title;
    public String description;
    public String remindOn;
    public Boolean notifySelf;
    public String sendToType;
    public String sendToCode;
    public String createdOn;

    /*-------------Constructor------------*/
    public ReminderCO(){
    }

    /**
     * Static lookup that returns the stored reminder for a code, handing the whole lookup to
     * AppDbUtilities.
     */
    public static ReminderCO getReminderCOByCode(String reminderCode){
        return AppDbUtilities.getReminderCOByCode(reminderCode);
    }

    public Intent getResultIntent(){
        // The Intent targets whatever home class Utilities supplies. Its extras flag a
        // notification click and ask the home screen to forward to the reminder view with this
        // code.
        Intent resultIntent = new Intent(AppController.getInstance(), Utilities.getHomeClass());
        resultIntent.putExtra("IS_NOTIF_CLICK",true);
        resultIntent.putExtra("FORWARD_TO", IConstants.VIEW_REMINDER);
        resultIntent.putExtra("CODE",this.code);
        return resultIntent;
    }

    public String getShareText(){
        // remindOn must hold a decimal long, since it is parsed with Long.valueOf before
        // formatting, and a non-numeric value throws NumberFormatException. The arguments fill the
        // share-text resource in order: title, formatted time, description, app name and a fixed
        // fifth value.
        Object[] messageArguments = {title,Utilities.getTimeString(Long.valueOf(remindOn)),description,AppUtilities.getMessage(R.string.app_name, null),"https://play.google.com/store/apps/details?id=in.co.minedor.pa24.activity&hl=en"};
        return AppUtilities.getMessage(R.string.reminder_share_text,messageArguments);
    }

    /*-------------DB Functions------------*/
    public ContentValues getContentValue(){
        ContentValues values = new ContentValues();
        values.put("code",code);
        values.put("set_by_user_code",setByUserCode);
        values.put("title",title);
        values.put("description",description);
        values.put("remind_on",remindOn);
        values.put("notify_self",notifySelf);
        values.put("send_to_type",sendToType);
        values.put("send_to_code",sendToCode);
        values.put("created_on",createdOn);
        return values;
    }

    public ReminderCO(Cursor cursor){
        code = cursor.getString(cursor.getColumnIndex("code"));
        setByUserCode = cursor.getString(cursor.getColumnIndex("set_by_user_code"));
        title = cursor.getString(cursor.getColumnIndex("title"));
        description = cursor.getString(cursor.getColumnIndex("description"));
        remindOn = cursor.getString(cursor.getColumnIndex("remind_on"));
        // notify_self is read as a string and converted by Utilities.getBooleanFromString, while
        // getContentValue stores it as a Boolean.
        notifySelf = Utilities.getBooleanFromString(cursor.getString(cursor.getColumnIndex("notify_self")));
        sendToType = cursor.getString(cursor.getColumnIndex("send_to_type"));
        sendToCode = cursor.getString(cursor.getColumnIndex("send_to_code"));
        createdOn = cursor.getString(cursor.getColumnIndex("created_on"));
    }

    public void saveInDB(){
        // The long returned by saveReminderCO replaces code as a decimal string. For example, a
        // return of 42 makes code "42".
        code = Long.toString(AppDbUtilities.saveReminderCO(this.getContentValue()));
    }

    public void removeFromDB(){
        AppDbUtilities.deleteReminderCO(code);
    }

    /*-------------Parcelable Impl------------*/

    public ReminderCO(Parcel in) {
        code = in.readString();
        setByUserCode = in.readString();
        title = in.readString();
        description = in.readString();
        remindOn = in.readString();
        // Boolean.valueOf returns true only for "true", ignoring case, so null or any other string
        // reads back as false.
        notifySelf = Boolean.valueOf(in.readString());
        sendToType = in.readString();
        sendToCode = in.readString();
        createdOn = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(setByUserCode);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(remindOn);
        // notifySelf must be non-null here, because toString is called on it. It is written as
        // "true" or "false" for the read in the Parcel constructor.
        dest.writeString(notifySelf.toString());
        dest.writeString(sendToType);
        dest.writeString(sendToCode);
        dest.writeString(createdOn);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ReminderCO> CREATOR = new Creator<ReminderCO>() {
        @Override
        public ReminderCO createFromParcel(Parcel in) {
            return new ReminderCO(in);
        }

        @Override
        public ReminderCO[] newArray(int size) {
            return new ReminderCO[size];
        }
    };
}
