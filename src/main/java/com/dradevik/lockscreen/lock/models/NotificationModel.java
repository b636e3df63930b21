/*
 * Carries one notification's data as a Parcelable so it can be handed between Android components:
 * two texts, a PendingIntent, a time, a package, an int id, a tag, a key, RemoteViews and an image
 * as bytes. writeToParcel and the Parcel constructor must handle these fields in the same order.
 * The flags, nameApp and isDelete are not written to the parcel, so after a round trip they come
 * back as false or null. CREATOR is the hook Android uses to rebuild instances from a Parcel.
 */
package com.dradevik.lockscreen.lock.models;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.RemoteViews;

public class NotificationModel implements Parcelable {
    private String name;
    private String title;
    private PendingIntent pendingIntent;
    private long time;
    private String pakage;
    private int idNoty;
    private byte[] imaBitmap;
    private String tagNoty;
    private boolean isDelete;
    public String getKeyNoty() {
        return keyNoty;
    }

    public void setKeyNoty(String keyNoty) {
        this.keyNoty = keyNoty;
    }

    String keyNoty;

    public int getIdNoty() {
        return idNoty;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setIsDelete(boolean isDelete) {
        this.isDelete = isDelete;
    }

    public void setIdNoty(int idNoty) {
        this.idNoty = idNoty;
    }

    public NotificationModel() {
    }

    /**
     * Sets only the package and key; every other field keeps its default of null, 0 or false.
     */
    public NotificationModel(String pakage, String keyNoty) {
        this.pakage = pakage;
        this.keyNoty = keyNoty;
    }

    public RemoteViews getRemoteView() {
        return remoteView;
    }

    public void setRemoteView(RemoteViews remoteView) {
        this.remoteView = remoteView;
    }

    private RemoteViews remoteView;

    public boolean isStatePlane() {
        return statePlane;
    }

    public void setStatePlane(boolean statePlane) {
        this.statePlane = statePlane;
    }

    private boolean statePlane;

    public boolean isStateWifi() {
        return stateWifi;
    }

    public void setStateWifi(boolean stateWifi) {
        this.stateWifi = stateWifi;
    }

    private boolean stateWifi;

    public String getNameApp() {
        return nameApp;
    }

    public void setNameApp(String nameApp) {
        this.nameApp = nameApp;
    }

    private String nameApp;

    public String getTagNoty() {
        return tagNoty;
    }

    public void setTagNoty(String tagNoty) {
        this.tagNoty = tagNoty;
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them; a field added to one side must
     * go at the same position in the other, or every later read is shifted onto the wrong value.
     */
    protected NotificationModel(Parcel in) {
        name = in.readString();
        title = in.readString();
        pendingIntent = in.readParcelable(PendingIntent.class.getClassLoader());
        time = in.readLong();
        pakage = in.readString();
        idNoty = in.readInt();
        tagNoty = in.readString();
        keyNoty = in.readString();
        remoteView = in.readParcelable(RemoteViews.class.getClassLoader());
        try {
            // A negative length read here throws NegativeArraySizeException, which is caught and
            // printed, leaving imaBitmap null.
            imaBitmap = new byte[in.readInt()];
            in.readByteArray(imaBitmap);
        } catch (NegativeArraySizeException e) {
            e.printStackTrace();
        }

    }

    public byte[] getImaBitmap() {
        return imaBitmap;
    }

    public void setImaBitmap(byte[] imaBitmap) {
        this.imaBitmap = imaBitmap;
    }

    public PendingIntent getPendingIntent() {
        return pendingIntent;
    }

    public void setPendingIntent(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getPakage() {
        return pakage;
    }

    public void setPakage(String pakage) {
        this.pakage = pakage;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Used by Parcel.readParcelable and by Intent extras to rebuild instances; newArray lets typed
     * arrays of this class be created.
     */
    public static final Creator<NotificationModel> CREATOR = new Creator<NotificationModel>() {
        @Override
        public NotificationModel createFromParcel(Parcel in) {
            return new NotificationModel(in);
        }

        @Override
        public NotificationModel[] newArray(int size) {
            return new NotificationModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0, reporting no special contents such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeString(title);
        parcel.writeParcelable(pendingIntent, i);
        parcel.writeLong(time);
        parcel.writeString(pakage);
        parcel.writeInt(idNoty);
        parcel.writeString(tagNoty);
        parcel.writeString(keyNoty);
        parcel.writeParcelable(remoteView, i);
        // The explicit length is written only when an image exists; the constructor reads it back
        // to size its buffer before readByteArray fills it.
        if (imaBitmap != null)
            parcel.writeInt(imaBitmap.length);
        parcel.writeByteArray(imaBitmap);


    }
}
