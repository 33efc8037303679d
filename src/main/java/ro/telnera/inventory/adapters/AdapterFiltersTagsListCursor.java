/*
 * Shows each tag row from the cursor's "Name" and "_id" columns as a checkbox, checked when its id
 * is in the string set saved under SP_FILTERS_IDTAGS_SET. Ticking or unticking a box rewrites that
 * set and posts a Bundle with action ACTION_TAGS_FILTER_CHANGED on the default EventBus.
 * resetTagsChecked saves an empty set and rebinds the rows.
 */
package ro.telnera.inventory.adapters;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import de.greenrobot.event.EventBus;

import java.util.HashSet;
import java.util.Set;

import ro.telnera.inventory.R;
import ro.telnera.inventory.core.C;
import ro.telnera.inventory.core.SharedPreferencesHelper;

public class AdapterFiltersTagsListCursor extends CursorAdapter implements CompoundButton.OnCheckedChangeListener {

    public AdapterFiltersTagsListCursor(Context context, Cursor cursor) {
        super(context, cursor, 0);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.layout_onetag_filters, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // The saved set is read again for every row, so changes written by onCheckedChanged or
        // resetTagsChecked appear on the next bind.
        Set<String> strSet = SharedPreferencesHelper.getStringSet(mContext, C.T, "SP_FILTERS_IDTAGS_SET");
        CheckBox tagChb = (CheckBox) view.findViewById(R.id.d_filters_onetag_cb);
        String tagName = cursor.getString(cursor.getColumnIndexOrThrow("Name"));
        String idStr = cursor.getString(cursor.getColumnIndexOrThrow("_id"));

        tagChb.setOnCheckedChangeListener(null); // evita ca la refresh de checkbox sa trigereze evenimentul

        // A null set means nothing is saved yet, so the box stays unchecked. Ids are compared as
        // text because the set stores the _id column read as a string.
        if (strSet != null && strSet.contains(idStr)) {
            tagChb.setChecked(true);
        } else {
            tagChb.setChecked(false);
        }
        // The tag carries the row id to onCheckedChanged, which receives only the button. A
        // recycled view gets its tag replaced here.
        tagChb.setTag(idStr);
        tagChb.setOnCheckedChangeListener(this); // restabileste evenimentul pt checkbox
        tagChb.setText(tagName);
    }

    @Override
    public long getItemId(int position) {
        Cursor cursor = getCursor();
        cursor.moveToPosition(position);
        // Reads _id at the given position and leaves the adapter's cursor on that row.
        return cursor.getLong(mCursor.getColumnIndex("_id"));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Set<String> strSet = SharedPreferencesHelper.getStringSet(mContext, C.T, "SP_FILTERS_IDTAGS_SET");
        String idStr = (String) buttonView.getTag();

        // With nothing saved yet, the first check starts from an empty set and creates the key.
        if (strSet == null) strSet = new HashSet<>();

        // Adding an id that is already present, or removing one that is absent, leaves the set
        // unchanged.
        if (isChecked) {
            strSet.add(idStr);
        } else {
            strSet.remove(idStr);
        }
        SharedPreferencesHelper.putStringSet(mContext, C.T, "SP_FILTERS_IDTAGS_SET", strSet); // salveaza ids sub cheia string set

        /** send EVENT - tags filter changed */
        Bundle evB = new Bundle();
        evB.putString("action", "ACTION_TAGS_FILTER_CHANGED");
        EventBus.getDefault().post(evB);
    }

    /**
     * Saves an empty set rather than null, so bindView unchecks every row. Because bindView
     * detaches the listener before setChecked, this rebind posts no change events.
     */
    public void resetTagsChecked() {
        Set<String> strSet = new HashSet<>();
        SharedPreferencesHelper.putStringSet(mContext, C.T, "SP_FILTERS_IDTAGS_SET", strSet);
        notifyDataSetChanged();
    }
}
