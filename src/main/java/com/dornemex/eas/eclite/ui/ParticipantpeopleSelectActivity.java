/*
 * Meeting participant picker: it pre-checks the "participantList" extra and returns the checked
 * persons as "personList" with result code 2, a different code from the host picker's 1.
 */
package com.dornemex.eas.eclite.ui;

import android.content.Intent;

import com.dornemex.eas.eclite.model.PersonDetail;

import java.util.ArrayList;
import java.util.List;

/** Picks a meeting's participants; answers result code 2 with "personList". */
public class ParticipantpeopleSelectActivity extends PersonPickActivity {

    @SuppressWarnings("unchecked")
    @Override
    protected List<PersonDetail> chosenBefore() {
        return (List<PersonDetail>) getIntent().getSerializableExtra("participantList");
    }

    @Override
    protected void onPicked(ArrayList<PersonDetail> picked) {
        setResult(2, new Intent().putExtra("personList", picked));
        finish();
    }
}
