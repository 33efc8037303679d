package ro.telnera.inventory.data.local.db.dao;

import io.reactivex.Completable;

import java.util.ArrayList;
import java.util.List;

import ro.telnera.inventory.data.model.others.BaseModel;

/***
 * T => entity of Model
 */
public abstract class BaseDao<T extends BaseModel> {

    /**
     * Tries insert first; an insert that reports -1 falls back to update and returns the object's
     * own id, so callers always get an id back, possibly 0.
     */
    public Long upsert(T obj) {
        long id = insert(obj);
        // insert failed (-1): update the existing row instead
        if (id == -1) {
            // An id of 0 marks an unsaved object with no row to update, so update is skipped and 0
            // is returned.
            if (obj.getId() != 0)
                update(obj);
            id = obj.getId();
        }
        return id;
    }

    /**
     * Returns ids in the same order as the input; each element is upserted on its own, not as one
     * batch.
     */
    public List<Long> upsert(List<T> objList) {
        List<Long> idList = new ArrayList<>();
        for (int i = 0; i < objList.size(); i++) {
            idList.add(upsert(objList.get(i)));
        }
        return idList;
    }

    /**
     * @return new inserted element's ID
     */
    public abstract long insert(T obj);

    public abstract List<Long> insert(List<T> objects);

    /**
     * @return number of updated elements
     */
    public abstract int update(T obj);

    public abstract void update(List<T> objects);

    public abstract Completable delete(T obj);
}
