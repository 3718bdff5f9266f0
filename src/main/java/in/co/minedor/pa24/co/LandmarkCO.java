/*
 * Holds a landmark with coordinates stored as strings, mapped to database columns and passed as a
 * Parcelable. The static helpers compute distances with Utilities.distFrom and select or order
 * landmarks by them. These helpers write fromDistance, toDistance and viaDistance onto the
 * caller's own objects, so later calls overwrite earlier results. The three comparators read those
 * fields, so a distance must be filled before sorting by it.
 */
package in.co.minedor.pa24.co;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.Utilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class LandmarkCO implements Parcelable {
    public String code;
    public String name;
    public String latitude;
    public String longitude;
    public String importance;
    public String modifiedOn;
    public String modifiedOnApp;

    /**
     * Working values set by the static helpers. They are not saved to the database or written to
     * the Parcel, so they are null on objects loaded from either.
     */
    public Double fromDistance;
    public Double toDistance;
    public Double viaDistance;

    public static Comparator<LandmarkCO> fromDistanceComparator = new Comparator<LandmarkCO>() {
        @Override
        public int compare(LandmarkCO lhs, LandmarkCO rhs) {
            return lhs.fromDistance.compareTo(rhs.fromDistance);
        }
    };

    public static Comparator<LandmarkCO> toDistanceComparator = new Comparator<LandmarkCO>() {
        @Override
        public int compare(LandmarkCO lhs, LandmarkCO rhs) {
            return lhs.toDistance.compareTo(rhs.toDistance);
        }
    };

    public static Comparator<LandmarkCO> viaDistanceComparator = new Comparator<LandmarkCO>() {
        @Override
        public int compare(LandmarkCO lhs, LandmarkCO rhs) {
            return lhs.viaDistance.compareTo(rhs.viaDistance);
        }
    };

    public LandmarkCO(){}

    public static LandmarkCO getLandmarkCOByCode(String code){
        return AppDbUtilities.getLandmarkCOByCode(code);
    }

    /**
     * Returns a fresh LocationCO carrying only name and coordinates, in the form
     * Utilities.distFrom takes.
     */
    public LocationCO getLocationCO(){
        LocationCO locationCO= new LocationCO();
        locationCO.name= name;
        locationCO.latitude= latitude;
        locationCO.longitude= longitude;
        return locationCO;
    }

    /**
     * Keeps only landmarks that lie roughly on the way and move closer to the destination, ordered
     * by distance from the start.
     */
    public static ArrayList<LandmarkCO> getLandmarksBetweenFromToLocations(LocationCO fromLocationCO, LocationCO toLocationCO, ArrayList<LandmarkCO> landmarkCOList) {
        //First let us calculate the direct distance between the from & to location (landmarks spotted elsewhere shall be ignored)
        double directDistanceBetweenPoints= Utilities.distFrom(fromLocationCO, toLocationCO);
        // Equals the direct distance. The via limit is 1.4 times it, so with a direct distance of
        // 10 the via limit is 14, and a landmark 4 from the start and 7 from the end (via 11)
        // passes all three tests.
        double toleranceInDirectDistance= directDistanceBetweenPoints + (directDistanceBetweenPoints * 0);
        double toleranceInViaDistance= directDistanceBetweenPoints + (directDistanceBetweenPoints * 0.4);

        //Step1. Shortlist those within direct boundary and within via boundary
        ArrayList<LandmarkCO> tempLandmarkCOList= new ArrayList<>();
        for(LandmarkCO landmarkCO: landmarkCOList){
            landmarkCO.fromDistance= Utilities.distFrom(fromLocationCO, landmarkCO.getLocationCO());
            landmarkCO.toDistance= Utilities.distFrom(toLocationCO, landmarkCO.getLocationCO());
            landmarkCO.viaDistance= landmarkCO.fromDistance + landmarkCO.toDistance;
            if(landmarkCO.viaDistance < toleranceInViaDistance && landmarkCO.fromDistance < toleranceInDirectDistance && landmarkCO.toDistance < toleranceInDirectDistance){
                tempLandmarkCOList.add(landmarkCO);
            }
        }

        // Collections.sort is stable, so sorting by viaDistance and then by fromDistance leaves
        // landmarks with equal fromDistance in ascending viaDistance order.
        Collections.sort(tempLandmarkCOList, LandmarkCO.viaDistanceComparator);
        Collections.sort(tempLandmarkCOList, LandmarkCO.fromDistanceComparator);

        //Now lets collect landmarks that keep getting closer on the way to toLocation
        double approachingDistance= directDistanceBetweenPoints;
        ArrayList<LandmarkCO> finalLandmarkCOList= new ArrayList<>();
        // Keeps a landmark only if it is nearer the destination than the last kept one. Starting
        // at 10: from 2/to 8 is kept (limit becomes 8), from 4/to 9 is dropped, and from 6/to 5 is
        // kept.
        for(LandmarkCO landmarkCO: tempLandmarkCOList) {
            if (landmarkCO.toDistance < approachingDistance) {
                finalLandmarkCOList.add(landmarkCO);
                approachingDistance = landmarkCO.toDistance;
            }
        }

        return finalLandmarkCOList;
    }

    /**
     * Returns a new list of landmarks within rangeInKm of the source, inclusive, nearest first.
     * Every input landmark gets fromDistance set, even those left out.
     */
    public static ArrayList<LandmarkCO> getDistanceFromUnderRange(LocationCO sourceLocationCO, ArrayList<LandmarkCO> landmarkCOList, double rangeInKm){
        ArrayList<LandmarkCO> finalLandmarkCOList= new ArrayList<>();

        for(LandmarkCO landmarkCO: landmarkCOList){
            landmarkCO.fromDistance= Utilities.distFrom(sourceLocationCO, landmarkCO.getLocationCO());
            if(landmarkCO.fromDistance <= rangeInKm){
                finalLandmarkCOList.add(landmarkCO);
            }
        }

        Collections.sort(finalLandmarkCOList, LandmarkCO.fromDistanceComparator);

        return finalLandmarkCOList;
    }

    /**
     * Sorts and returns the same list that was passed in, not a copy.
     */
    public static ArrayList<LandmarkCO> getDistanceFrom(LocationCO sourceLocationCO, ArrayList<LandmarkCO> landmarkCOList){

        for(LandmarkCO landmarkCO: landmarkCOList){
            landmarkCO.fromDistance= Utilities.distFrom(sourceLocationCO, landmarkCO.getLocationCO());
        }

        Collections.sort(landmarkCOList, LandmarkCO.fromDistanceComparator);

        return landmarkCOList;
    }

    public static ArrayList<LandmarkCO> getNearbyLandmarks(LocationCO placeLocationCO, ArrayList<LandmarkCO> placeLandmarkCOList) {
        double minRadius = 1; //  km
        ArrayList<LandmarkCO> landmarkCOList= getDistanceFrom(placeLocationCO, placeLandmarkCOList);
        return getNearbyLandmarks(minRadius, landmarkCOList);
    }


    /**
     * Expects fromDistance to be set already, as getDistanceFrom does. A null value throws when
     * unboxed.
     */
    public static ArrayList<LandmarkCO> getNearbyLandmarks(double minRadius, ArrayList<LandmarkCO> landmarkCOList){
        ArrayList<LandmarkCO> finalLandmarkCOList= new ArrayList<>();
        for(LandmarkCO landmarkCO: landmarkCOList){
            if(landmarkCO.fromDistance <= minRadius){
                finalLandmarkCOList.add(landmarkCO);
            }
        }

        // Each recursion adds 0.5 to the radius. With landmarks at 1.7 and 2.3 and a start of 1,
        // the calls try 1, 1.5 and 2.0, and return only the 1.7 one. An empty input returns an
        // empty list without recursing.
        if(finalLandmarkCOList.size()<1){
            //Widen the radius until at least one landmark is found
            if(!landmarkCOList.isEmpty()) {
                finalLandmarkCOList = getNearbyLandmarks( minRadius + 0.5, landmarkCOList);
            }
        }else {
            // Only the call that finds matches sorts them, so the recursive path also returns
            // nearest first.
            Collections.sort(finalLandmarkCOList, LandmarkCO.fromDistanceComparator);
        }

        return finalLandmarkCOList;
    }


    public ContentValues getContentValue() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("code", code);
        contentValues.put("name", name);
        contentValues.put("latitude", latitude);
        contentValues.put("longitude", longitude);
        contentValues.put("importance", importance);
        contentValues.put("modified_on", modifiedOn);
        contentValues.put("modified_on_app", modifiedOnApp);

        return contentValues;
    }

    public LandmarkCO(Cursor cursor){
        code= cursor.getString(cursor.getColumnIndex("code"));
        name= cursor.getString(cursor.getColumnIndex("name"));
        latitude= cursor.getString(cursor.getColumnIndex("latitude"));
        longitude= cursor.getString(cursor.getColumnIndex("longitude"));
        importance= cursor.getString(cursor.getColumnIndex("importance"));
        modifiedOn= cursor.getString(cursor.getColumnIndex("modified_on"));
        modifiedOnApp= cursor.getString(cursor.getColumnIndex("modified_on_app"));
    }

    /**
     * When freshly downloaded, records the current time in epoch milliseconds as modifiedOnApp
     * before saving.
     */
    public void saveInDB(boolean justDownloaded){

        if(justDownloaded) {
            modifiedOnApp = Long.toString(new Date().getTime());
        }

        AppDbUtilities.saveLandmarkCO(getContentValue());
    }

    public void removeFromDB(){
        AppDbUtilities.deleteLandmarkCO(code);
    }


    //Parcelable related
    public LandmarkCO(Parcel in) {
        code= in.readString();
        name= in.readString();
        latitude= in.readString();
        longitude= in.readString();
        importance= in.readString();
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
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeString(importance);
        dest.writeString(modifiedOn);
        dest.writeString(modifiedOnApp);
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public LandmarkCO createFromParcel(Parcel in) {
            return new LandmarkCO(in);
        }

        @Override
        public LandmarkCO[] newArray(int size) {
            return new LandmarkCO[size];
        }
    };


}
