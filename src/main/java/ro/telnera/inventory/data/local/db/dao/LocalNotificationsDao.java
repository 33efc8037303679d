/*
 * Streams at most 100 notification rows, ordered by their Added text from highest to lowest, and
 * adds this to the inherited write methods.
 */
package ro.telnera.inventory.data.local.db.dao;

import androidx.room.Dao;
import androidx.room.Query;

import io.reactivex.Flowable;

import java.util.List;

import ro.telnera.inventory.data.model.db.LocalNotifications;

@Dao
public abstract class LocalNotificationsDao extends BaseDao<LocalNotifications> {

    @Query("SELECT * FROM local_notifications ORDER BY Added DESC LIMIT 100")
    public abstract Flowable<List<LocalNotifications>> getAllNotifications();
}
