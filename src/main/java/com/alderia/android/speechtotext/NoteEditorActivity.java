/*
 * Loads the note's title and HTML body from the launching intent into two fields. On back it
 * returns every incoming extra, with the title always replaced and the text replaced only when its
 * visible characters changed. onCreate fills the fields only on a fresh start. onBackPressed
 * builds the result and must set it before the activity finishes.
 */
package com.alderia.android.speechtotext;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.widget.EditText;

import androidx.core.text.HtmlCompat;

import adapter.NoteAdapter;
import ads.activity.SimpleAdActivity;

/**
 * Edits one note. It is started for a result (request 1001) with the extras "key", "created",
 * "title", "text" (HTML), "color" and "views", or with only "key" and "text", and returns them
 * with the title and text as edited.
 */
public class NoteEditorActivity extends SimpleAdActivity {

    private EditText titleView;
    private LineEditText textView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_note_editor;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView = findViewById(R.id.note_editor_title);
        textView = findViewById(R.id.note_editor_text);

        // A recreated editor keeps the text as the views restored it.
        if (savedInstanceState == null) {
            titleView.setText(getIntent().getStringExtra("title"));
            String text = getIntent().getStringExtra("text");
            if (text != null) {
                // fromBody turns the stored HTML into the styled text the field shows. The same
                // call in onBackPressed gives the baseline that decides whether the text was
                // edited.
                textView.setText(NoteAdapter.fromBody(text));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // putExtras copies all incoming extras, so key, created, color and views return as they
        // came without being named here.
        Intent result = new Intent().putExtras(getIntent());
        result.putExtra("title", titleView.getText().toString());

        // An unchanged text goes back as it came; an edited one as HTML, with the marker
        // characters kept as characters and the marker the text ended with (which the field does
        // not show) put back at its end.
        String text = getIntent().getStringExtra("text");
        Editable edited = textView.getText();
        // Only the plain characters are compared, so a change that leaves them equal sends the old
        // text back.
        if (text == null || !edited.toString().equals(NoteAdapter.fromBody(text).toString())) {
            // Example: a text of "Hi" followed by one soft hyphen strips to "Hi", length 2, so
            // substring(2) leaves that soft hyphen as the marker. A text with no trailing no-break
            // space or soft hyphen gives an empty marker, and so does an emptied field.
            String marker = text == null || edited.length() == 0 ? ""
                    : text.substring(text.replaceAll("[\u00A0\u00AD]+$", "").length());
            // toHtml writes no-break spaces and soft hyphens as numeric entities; the two replace
            // calls turn them back into the characters themselves.
            result.putExtra("text", HtmlCompat.toHtml(edited,
                    HtmlCompat.TO_HTML_PARAGRAPH_LINES_INDIVIDUAL)
                    .replace("&#160;", "\u00A0").replace("&#173;", "\u00AD") + marker);
        }
        // The result must be set before super.onBackPressed finishes the activity, or the caller
        // gets a cancelled result without it.
        setResult(RESULT_OK, result);
        super.onBackPressed();
    }
}
