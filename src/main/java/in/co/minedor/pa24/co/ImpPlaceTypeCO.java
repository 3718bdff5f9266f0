/*
 * Holds a category-tagged type of place, mapped to the columns "code", "name", "description",
 * "cat_name", "count", "sequence", "modified_on" and "modified_on_app", loaded from a Cursor and
 * passed as a Parcelable. sequenceComparator orders types by category group and then by sequence.
 * populateFirstCatItem uses that order to flag the first type of each category, so a list can show
 * a category header. Deleting a type first deletes every place stored under its code.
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
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class ImpPlaceTypeCO implements Parcelable {
    public String code;
    public String name;
    public String description;
    public String categoryName;
    public String count;
    public String sequence;
    public String modifiedOn;
    public String modifiedOnApp;

    /**
     * Not persisted or parcelled; set only by populateFirstCatItem and null until that runs.
     */
    public Boolean isFirstCatItem;

    /**
     * Same category: numeric sequence. Different categories where both contain "-": compare the
     * part before the first "-" as an integer, then the whole name as text. A name with "-" sorts
     * before one without; two without use plain string order. Example: "2-b" sorts before "10-a"
     * because 2 < 10, though a string compare would reverse them. A null categoryName, differing
     * non-numeric prefixes or a non-numeric sequence throw.
     */
    public static Comparator<ImpPlaceTypeCO> sequenceComparator = new Comparator<ImpPlaceTypeCO>() {
        @Override
        public int compare(ImpPlaceTypeCO lhs, ImpPlaceTypeCO rhs) {
            int comparison;
            if(lhs.categoryName.equals(rhs.categoryName)){
                comparison= Integer.valueOf(lhs.sequence).compareTo(Integer.valueOf(rhs.sequence));
            }else {
                String[] lhsCatGroupArr = lhs.categoryName.split("-");
                String[] rhsCatGroupArr = rhs.categoryName.split("-");

                if(lhsCatGroupArr.length>1 && rhsCatGroupArr.length>1){
                    // Prefixes are checked for equality before parsing, so two names with the same
                    // non-numeric prefix, such as "x-a" and "x-b", fall through to the text
                    // compare instead of throwing.
                    comparison = lhsCatGroupArr[0].equals(rhsCatGroupArr[0]) ? 0
                            : Integer.valueOf(lhsCatGroupArr[0]).compareTo(Integer.valueOf(rhsCatGroupArr[0]));
                    if(comparison == 0){
                        comparison = lhs.categoryName.compareTo(rhs.categoryName);
                    }
                }else if(lhsCatGroupArr.length>1 || rhsCatGroupArr.length>1){
                    comparison = lhsCatGroupArr.length>1 ? -1 : 1;
                }else {
                    comparison = lhs.categoryName.compareTo(rhs.categoryName);
                }
            }

            return comparison;
        }
    };
    public ImpPlaceTypeCO(){}

    public static ImpPlaceTypeCO getImpPlaceTypeCOByCode(String code){
        return AppDbUtilities.getImpPlaceTypeCOByCode(code);
    }

    /**
     * Builds an intent for the home screen whose extras mark it as opened from a notification and
     * ask it to forward to the list of place types.
     */
    public static Intent getResultIntent(){
        Intent resultIntent = new Intent(AppController.getInstance(), Utilities.getHomeClass());
        resultIntent.putExtra("IS_NOTIF_CLICK", true);
        resultIntent.putExtra("FORWARD_TO", IConstants.VIEW_IMP_PLACE_TYPE_LIST);
        return resultIntent;
    }

    public ContentValues getContentValue() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("code", code);
        contentValues.put("name", name);
        contentValues.put("description", description);
        contentValues.put("cat_name", categoryName);
        contentValues.put("count", count);
        contentValues.put("sequence", sequence);
        contentValues.put("modified_on", modifiedOn);
        contentValues.put("modified_on_app", modifiedOnApp);

        return contentValues;
    }

    public ImpPlaceTypeCO(Cursor cursor){
        code= cursor.getString(cursor.getColumnIndex("code"));
        name= cursor.getString(cursor.getColumnIndex("name"));
        description= cursor.getString(cursor.getColumnIndex("description"));
        categoryName= cursor.getString(cursor.getColumnIndex("cat_name"));
        count= cursor.getString(cursor.getColumnIndex("count"));
        sequence= cursor.getString(cursor.getColumnIndex("sequence"));
        modifiedOn= cursor.getString(cursor.getColumnIndex("modified_on"));
        modifiedOnApp= cursor.getString(cursor.getColumnIndex("modified_on_app"));
    }

    public void saveInDB(boolean justDownloaded, boolean sameAsLocal){

        // Stamps the time of download as epoch milliseconds in modifiedOnApp.
        if(justDownloaded) {
            modifiedOnApp = Long.toString(new Date().getTime());
        }

        //Retain old timestamp
        if(sameAsLocal) {
            ImpPlaceTypeCO oldImpPlaceTypeCO = getImpPlaceTypeCOByCode(code);
            if (oldImpPlaceTypeCO != null) {
                modifiedOn = oldImpPlaceTypeCO.modifiedOn;
            }
        }

        AppDbUtilities.saveImpPlaceType(getContentValue());
    }

    public void removeFromDB(){
        // Each place of this type is removed through its own removeFromDB before the type row is
        // deleted, so no place is left pointing at a deleted type.
        ArrayList<ImpPlaceCO> impPlaceCOArrayList= AppDbUtilities.getImpPlaceCOListByType(code);
        for(ImpPlaceCO impPlaceCO: impPlaceCOArrayList){
            impPlaceCO.removeFromDB();
        }
        AppDbUtilities.deleteImpPlaceType(code);
    }

    public static void populateFirstCatItem(List<ImpPlaceTypeCO> impPlaceTypeCOList){
        // Sorts the caller's list in place. After sorting, equal categories sit next to each
        // other.
        Collections.sort(impPlaceTypeCOList, sequenceComparator);
        String lastCatName= "";

        for(ImpPlaceTypeCO impPlaceTypeCO: impPlaceTypeCOList){
            // An empty category never starts a group and does not reset lastCatName. Example:
            // categories "A", "A", "B" give true, false, true.
            if(AppValidate.isEmpty(impPlaceTypeCO.categoryName) || impPlaceTypeCO.categoryName.equals(lastCatName)){
                impPlaceTypeCO.isFirstCatItem= false;

            }else {
                lastCatName= impPlaceTypeCO.categoryName;
                impPlaceTypeCO.isFirstCatItem= true;
            }
        }
    }


    //Parcelable related
    public ImpPlaceTypeCO(Parcel in) {
        code= in.readString();
        name= in.readString();
        description= in.readString();
        categoryName= in.readString();
        count= in.readString();
        sequence= in.readString();
        modifiedOn= in.readString();
        modifiedOnApp= in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(categoryName);
        dest.writeString(count);
        dest.writeString(sequence);
        dest.writeString(modifiedOn);
        dest.writeString(modifiedOnApp);
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public ImpPlaceTypeCO createFromParcel(Parcel in) {
            return new ImpPlaceTypeCO(in);
        }

        @Override
        public ImpPlaceTypeCO[] newArray(int size) {
            return new ImpPlaceTypeCO[size];
        }
    };

}
