/*
 * Checks that each store, built on the application context, reports its default name: "Notes" for
 * NotesStore and "Education" for EducationStore.
 */
package com.alderia.android.speechtotext;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.notes.NotesStore;
import store.EducationStore;

@RunWith(RobolectricTestRunner.class)
public class StoresTest {

    @Test
    public void storeNamesComeFromTheirResources() {
        Context context = RuntimeEnvironment.getApplication();

        assertEquals("Notes", new NotesStore(context).getDefaultName());
        assertEquals("Education", new EducationStore(context).getDefaultName());
    }
}
