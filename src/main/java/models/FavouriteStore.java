/*
 * Stores one boolean per bucket name in a private SharedPreferences file; a folder that was never
 * marked reads as false.
 */
package models;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers which folders, by bucket name, are marked as favourite.
 */
public class FavouriteStore {

    public SharedPreferences preferences;

    public FavouriteStore(Context context) {
        this.preferences = context.getSharedPreferences("Favourite Folders", Context.MODE_PRIVATE);
    }

    public boolean isFavourite(String bucketName) {
        return preferences.getBoolean(bucketName, false);
    }

    public void setFavourite(String bucketName, boolean favourite) {
        // commit writes synchronously, so the next isFavourite call sees the change, even from
        // another instance.
        preferences.edit().putBoolean(bucketName, favourite).commit();
    }
}
