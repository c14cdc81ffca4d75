/*
 * Base class for multiple-choice colleague pickers. onCreate reads the PersonCacheItem rows with
 * manager "0" in name order and drops the current user. It keeps persons and the list rows in the
 * same order, then checks the rows whose ids appear in chosenBefore. The OK button hands checked()
 * to the subclass's onPicked.
 */
package com.dornemex.eas.eclite.ui;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.melvenix.client.R;
import com.dornemex.eas.eclite.commons.store.StoreManager;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks colleagues (the persons of the contact cache, public accounts and the current user left
 * out); the ones handed in are checked at the start. Subclasses decide what "确定" does.
 */
public abstract class PersonPickActivity extends Activity {

    /**
     * Index i here is row i of the list; both the pre-checking loop and checked() depend on this.
     */
    protected final List<PersonDetail> persons = new ArrayList<PersonDetail>();
    protected ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meet_person_select);
        listView = (ListView) findViewById(R.id.person_select_list);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        Cursor c = StoreManager.db().rawQuery("SELECT personId, name, photoUrl FROM PersonCacheItem WHERE manager=? ORDER BY name",
                new String[]{"0"});
        List<String> names = new ArrayList<String>();
        try {
            while (c.moveToNext()) {
                PersonDetail p = new PersonDetail();
                p.id = c.getString(0);
                p.name = c.getString(1);
                p.photoUrl = c.getString(2);
                // The current user is dropped from persons and names together, so their indices
                // stay aligned.
                if (!Me.get().isCurrentMe(p.id)) {
                    persons.add(p);
                    names.add(p.name);
                }
            }
        } finally {
            // Closes the cursor in a finally block, so it is closed even when reading a row
            // throws.
            c.close();
        }
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names));
        List<PersonDetail> chosen = chosenBefore();
        // Compares every cached person with every earlier pick, skipping null entries; a null list
        // skips this step. For example, persons [A, B, C] and chosen [C] check row 2.
        for (int i = 0; chosen != null && i < persons.size(); i++) {
            for (PersonDetail p : chosen) {
                if (p != null && persons.get(i).id.equals(p.id)) {
                    listView.setItemChecked(i, true);
                }
            }
        }
        findViewById(R.id.person_select_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPicked(checked());
            }
        });
    }

    /**
     * Walks the rows in list order, so the result follows name order rather than the order of
     * checking.
     */
    protected ArrayList<PersonDetail> checked() {
        ArrayList<PersonDetail> list = new ArrayList<PersonDetail>();
        for (int i = 0; i < persons.size(); i++) {
            if (listView.isItemChecked(i)) {
                list.add(persons.get(i));
            }
        }
        return list;
    }

    /** The persons chosen the last time, or null. */
    protected abstract List<PersonDetail> chosenBefore();

    protected abstract void onPicked(ArrayList<PersonDetail> picked);
}
