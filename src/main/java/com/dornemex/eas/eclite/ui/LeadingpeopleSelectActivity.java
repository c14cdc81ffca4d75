/*
 * Meeting host picker: it pre-checks the "headerList" extra and returns the checked persons as
 * "personList" with result code 1, a different code from the participant picker's 2.
 */
package com.dornemex.eas.eclite.ui;

import android.content.Intent;

import com.dornemex.eas.eclite.model.PersonDetail;

import java.util.ArrayList;
import java.util.List;

/** Picks a meeting's hosts; answers result code 1 with "personList". */
public class LeadingpeopleSelectActivity extends PersonPickActivity {

    @SuppressWarnings("unchecked")
    @Override
    protected List<PersonDetail> chosenBefore() {
        return (List<PersonDetail>) getIntent().getSerializableExtra("headerList");
    }

    @Override
    protected void onPicked(ArrayList<PersonDetail> picked) {
        setResult(1, new Intent().putExtra("personList", picked));
        finish();
    }
}
