/*
 * Shows the notes of one folder store in a list and lets the user edit, reorder, move, delete and
 * act on them. Each reload reads noteStore into notes and builds a new adapter over that same
 * list, so list positions from taps, swipes and context menus index straight into notes. Taps and
 * the create item open the note editor with request code 1001, and onActivityResult saves what
 * comes back. Swiped notes go to an archive store and a bounded undo store, and undo brings the
 * last one back. Spoken feedback and sounds depend on whether the first note in the settings store
 * contains "on". The caller gets currentNote's key and text as the result when this screen closes.
 */
package com.alderia.android.speechtotext;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CalendarContract;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import sort.DateComparator;

public class EducationFolderActivity extends androidx.appcompat.app.AppCompatActivity implements SearchView.OnQueryTextListener {

	/**
	 * Store this screen lists; every reload, reorder, move, mark and clear reads or writes it.
	 */
	store.EducationStore noteStore;
	/**
	 * This and the next seven stores, plus mainScreenFolder, are the move targets for the folder
	 * submenu; a move saves the note into one of them and removes it here.
	 */
	store.PriorityStore highPriorityFolder;
	store.HouseStore houseFolder;
	store.IdeasStore ideasFolder;
	store.InterestingStore interestingFolder;
	store.MedicalStore medicalFolder;
	store.PaymentsStore paymentsFolder;
	store.TemplateStore personalFolder;
	store.HistoryStore workFolder;
	app.notes.NotesStore mainScreenFolder;
	/**
	 * Undo store for swiped notes, read by the undo menu item, which takes its last entry.
	 */
	app.notes.TrashStore deletedNotesFolder;
	/**
	 * Every swiped note is saved here as well, and undo removes it again.
	 */
	store.TrashFolderStore archiveFolder;
	/**
	 * Only the first note is read; if its body contains "on", speech and sounds are used instead
	 * of silent toasts.
	 */
	app.notes.SoundStore settingsFolder;

	/**
	 * Replaced on each reload and handed to the adapter itself, so its indexes match the rows on
	 * screen.
	 */
	List<app.notes.Note> notes;
	List<app.notes.Note> deletedNotes;
	List<app.notes.Note> settingNotes;
	/**
	 * Passed back to the caller by finishWithResult; set from the launch intent, replaced by
	 * editor and voice results, and emptied after a swipe or a clear.
	 */
	app.notes.Note currentNote;
	// The note a tap took out for the editor, put back if the editor gives no result.
	app.notes.Note tappedNote;
	app.notes.Note lastDeletedNote;
	/**
	 * Created in onCreate so that, with an empty settings store, there is a note whose body can be
	 * set to "off".
	 */
	app.notes.Note settingNote;

	TextToSpeech tts;
	/**
	 * Holds the result of setLanguage. Before onInit runs it is 0, which matches neither
	 * LANG_MISSING_DATA nor LANG_NOT_SUPPORTED, so speech calls go ahead.
	 */
	int ttsStatus;
	/**
	 * Made visible by refreshNotes when the store is empty and hidden again when a result or an
	 * undo adds a note.
	 */
	FrameLayout emptyView;
	private ListView listView;
	NoteListAdapter adapter;
	/**
	 * Set when the context menu opens and used as the index into notes by every context item
	 * handler.
	 */
	private int selectedPosition;
	/**
	 * Built only on KitKat or later; loading HTML into it ends in onPageFinished, which starts
	 * printing.
	 */
	private WebView printWebView;

	/**
	 * Sends the print WebView's content to the system print service under the app name plus "
	 * Print Test", with default print attributes.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	protected void printPage (WebView webView)
	{
		PrintManager printManager = (PrintManager) getSystemService (Context.PRINT_SERVICE);
		PrintDocumentAdapter printAdapter = printWebView.createPrintDocumentAdapter();
		printManager.print (getString(R.string.app_name) + " Print Test", printAdapter, new PrintAttributes.Builder().build());
	}

	/**
	 * Looks up the list view once and caches it, so later calls skip the view search.
	 */
	protected ListView getListView() { if (listView == null) { listView = findViewById(android.R.id.list); } return listView; }

	/**
	 * Plays one raw sound resource, such as the crumble sound after a swipe or a clear.
	 */
	public void playSound(int resource)
	{
		MediaPlayer mp = MediaPlayer.create(this, resource);
		mp.start();
		// The player is released when playback ends, so each call holds its media resources only
		// while the sound plays.
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
		{
			@Override
			public void onCompletion(MediaPlayer mp) {mp.release();}
		});
	}

	/**
	 * Stops any speech and shuts the engine down so the TextToSpeech service is released with the
	 * activity.
	 */
	protected void onDestroy()
	{
		super.onDestroy();
		if (tts != null)
		{
			tts.stop();
			tts.shutdown();
		}
	}

	protected void setNoteAdapter (ListAdapter adapter) {getListView().setAdapter (adapter);}

	/**
	 * Opens the editor on a fresh note; the key and body from Note.create() go as extras, and the
	 * 1001 request code is matched in onActivityResult.
	 */
	private void openEditor()
	{
		app.notes.Note note = app.notes.Note.create();
		Intent intent = new Intent (this, NoteEditorActivity.class);
		intent.putExtra ("key", note.getKey());
		intent.putExtra ("text", note.getBody());
		startActivityForResult (intent, 1001);
		overridePendingTransition (R.anim.activity_in, R.anim.activity_out);
	}

	/**
	 * Puts important notes first, then urgent, then normal, announces the count, and saves the new
	 * order back to the store.
	 */
	private void showImportantFirst()
	{
		settingNotes = settingsFolder.loadAll();

		// With no settings note the shared settingNote is set to "off", so the checks below take
		// the toast branch.
		if (settingNotes.size() == 0)
			settingNote.setBody("off");
		else
			settingNote = settingNotes.get(0);

		List <app.notes.Note> important = new ArrayList<>();
		List <app.notes.Note> urgent = new ArrayList<>();
		List <app.notes.Note> normal = new ArrayList<>();
		List <app.notes.Note> mixed = new ArrayList<>();

		notes = noteStore.loadAll();

		// Urgent notes carry a no-break space marker, important notes a soft hyphen marker
		for (int i = 0; i < notes.size(); ++i)
		{
			app.notes.Note note = notes.get(i);

			// A body with both markers, or neither, falls to normal. Example: bodies "a" plus soft
			// hyphen, "b" plus no-break space, "c", and "d" with both give important [a], urgent
			// [b], normal [c, d].
			if (note.getBody().contains("\u00A0") && !note.getBody().contains("\u00AD"))
				urgent.add(note);
			else if (note.getBody().contains("\u00AD") && !note.getBody().contains("\u00A0"))
				important.add(note);
			else
				normal.add(note);
		}

		for (int i = 0; i < important.size(); ++i){ mixed.add(important.get(i)); }

		for (int i = 0; i < urgent.size(); ++i){ mixed.add(urgent.get(i)); }

		for (int i = 0; i < normal.size(); ++i){ mixed.add(normal.get(i)); }

		// With no important notes, the user gets a toast or, when the setting is on and the
		// language is usable, a spoken message.
		if (important.size() == 0)
		{
			if (!settingNote.getBody().contains("on"))
			{
				Toast toast = Toast.makeText(this, R.string.There_Are_No_Important_Notes, Toast.LENGTH_SHORT);
				toast.show();
			}
			else
			{
				if (ttsStatus == TextToSpeech.LANG_MISSING_DATA || ttsStatus == TextToSpeech.LANG_NOT_SUPPORTED)
				{
					Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported_On_Device, Toast.LENGTH_SHORT).show();
				}
				else
					tts.speak (getString (R.string.Speak_Currently_No_Important_Notes), TextToSpeech.QUEUE_FLUSH, null);
			}
		}
		else
		{
			if (!settingNote.getBody().contains("on"))
			{
				// The count is placed before the resource text, so three important notes give "3"
				// followed by the Important_Notes string.
				Toast toast = Toast.makeText(this, important.size() + getString(R.string.Important_Notes), Toast.LENGTH_SHORT);
				toast.show();
			}
			else if (ttsStatus == TextToSpeech.LANG_MISSING_DATA || ttsStatus == TextToSpeech.LANG_NOT_SUPPORTED)
			{
				Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported_On_Device, Toast.LENGTH_SHORT).show();
			}
			else
				tts.speak (getString (R.string.Speak_You_Have_Total_Of) + important.size() + getString (R.string.Speak_Important_Notes_Listed_First), TextToSpeech.QUEUE_FLUSH, null);
		}

		// The store and the notes list are emptied and refilled in display order, so the new order
		// persists. Positions used later by the swipe, click and context menu handlers index into
		// notes, so the adapter is built on notes itself.
		noteStore.clearAll();
		notes.clear();

		for (int i = 0; i < mixed.size(); ++i)
		{
			noteStore.save(mixed.get(i));
			notes.add(mixed.get(i));
		}

		adapter = new NoteListAdapter(notes, this);
		setNoteAdapter(adapter);
	}

	/**
	 * Lists notes newest first, announces the order, and saves that order back to the store.
	 */
	private void showNewestFirst()
	{
		settingNotes = settingsFolder.loadAll();

		if (settingNotes.size() == 0)
			settingNote.setBody("off");
		else
			settingNote = settingNotes.get(0);

		List <app.notes.Note> newest = new ArrayList<>();
		List <app.notes.Note> mixed = new ArrayList<>();

		notes = noteStore.loadAll();
		// The comparator's flags choose the sort order; the reverse loop below builds the
		// newest-first list from its result.
		Collections.sort (notes, new DateComparator (false, true));

		// Reverses the notes put oldest first by their key's date, so the newest come first each
		// time; the refill below saves them back to the store.
		for (int i = notes.size() - 1; i >= 0; --i) { newest.add(notes.get(i)); }

		for (int i = 0; i < newest.size(); ++i){ mixed.add(newest.get(i)); }

		// Four branches cover the setting on or off crossed with an empty or non-empty list; only
		// the spoken branch with notes checks ttsStatus first.
		if (settingNote.getBody().contains("on") && notes.size() != 0)
		{
			if (ttsStatus == TextToSpeech.LANG_MISSING_DATA || ttsStatus == TextToSpeech.LANG_NOT_SUPPORTED)
			{
				Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported_On_Device, Toast.LENGTH_SHORT).show();
			}
			else
				tts.speak (getString (R.string.Speak_Recent_To_Oldest_Notes), TextToSpeech.QUEUE_FLUSH, null);
		}
		else if (settingNote.getBody().contains("on") && notes.size() == 0)
			tts.speak (getString (R.string.No_Notes_To_Display), TextToSpeech.QUEUE_FLUSH, null);
		else if (!settingNote.getBody().contains("on") && notes.size() != 0)
		{
			Toast toast = Toast.makeText(this, R.string.Recent_To_Oldest_Notes, Toast.LENGTH_SHORT);
			toast.show();
		}
		else if (!settingNote.getBody().contains("on") && notes.size() == 0)
		{
			Toast toast = Toast.makeText(this, R.string.No_Existing_Notes, Toast.LENGTH_SHORT);
			toast.show();
		}

		// Same clear-and-refill as in the other reorder methods, so the store keeps the new order.
		noteStore.clearAll();
		notes.clear();

		for (int i = 0; i < mixed.size(); ++i)
		{
			noteStore.save(mixed.get(i));
			notes.add(mixed.get(i));
		}

		adapter = new NoteListAdapter(notes, this);
		setNoteAdapter(adapter);
	}

	/**
	 * Same split as showImportantFirst, but orders normal, then urgent, then important, and
	 * reports how many normal notes there are.
	 */
	private void showNormalFirst()
	{
		settingNotes = settingsFolder.loadAll();

		if (settingNotes.size() == 0)
			settingNote.setBody ("off");
		else
			settingNote = settingNotes.get(0);

		List <app.notes.Note> important = new ArrayList<>();
		List <app.notes.Note> urgent = new ArrayList<>();
		List <app.notes.Note> normal = new ArrayList<>();
		List <app.notes.Note> mixed = new ArrayList<>();

		notes = noteStore.loadAll();

		for (int i = 0; i < notes.size(); ++i)
		{
			app.notes.Note note = notes.get(i);

			if (note.getBody().contains("\u00A0") && !note.getBody().contains("\u00AD"))
				urgent.add(note);
			else if (note.getBody().contains("\u00AD") && !note.getBody().contains("\u00A0"))
				important.add(note);
			else
				normal.add(note);
		}

		for (int i = 0; i < normal.size(); ++i){ mixed.add(normal.get(i)); }

		for (int i = 0; i < urgent.size(); ++i){ mixed.add(urgent.get(i)); }

		for (int i = 0; i < important.size(); ++i){ mixed.add(important.get(i)); }

		if (normal.size() == 0)
		{
			if (!settingNote.getBody().contains("on"))
			{
				Toast toast = Toast.makeText(this, R.string.There_Are_No_Normal_Notes, Toast.LENGTH_SHORT);
				toast.show();
			}
			else
			{
				if (ttsStatus == TextToSpeech.LANG_MISSING_DATA || ttsStatus == TextToSpeech.LANG_NOT_SUPPORTED)
				{
					Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported_On_Device, Toast.LENGTH_SHORT).show();
				}
				else
					tts.speak (getString(R.string.Speak_No_Normal_Notes), TextToSpeech.QUEUE_FLUSH, null);
			}
		}
		else
		{
			if (!settingNote.getBody().contains("on"))
			{
				// Counts are joined between two resource strings, so two normal notes give
				// There_Are, "2", then Normal_Notes.
				Toast toast = Toast.makeText(this, getString(R.string.There_Are) + normal.size() + getString(R.string.Normal_Notes), Toast.LENGTH_SHORT);
				toast.show();
			}
			else
			{
				if (ttsStatus == TextToSpeech.LANG_MISSING_DATA || ttsStatus == TextToSpeech.LANG_NOT_SUPPORTED)
				{
					Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported_On_Device, Toast.LENGTH_SHORT).show();
				}
				else
					tts.speak (getString(R.string.Speak_You_Have_Total_Of) + normal.size() + getString(R.string.Speak_Normal_Notes_Listed_First), TextToSpeech.QUEUE_FLUSH, null);
			}
		}

		noteStore.clearAll();
		notes.clear();

		for (int i = 0; i < mixed.size (); ++i)
		{
			noteStore.save (mixed.get(i));
			notes.add (mixed.get(i));
		}

		adapter = new NoteListAdapter(notes, this);
		setNoteAdapter(adapter);
	}

	/**
	 * Same split again, ordering urgent, then important, then normal, and reports the urgent
	 * count.
	 */
	private void showUrgentFirst()
	{
		settingNotes = settingsFolder.loadAll();

		if (settingNotes.size() == 0)
			settingNote.setBody("off");
		else
			settingNote = settingNotes.get(0);

		List <app.notes.Note> important = new ArrayList<>();
		List <app.notes.Note> urgent = new ArrayList<>();
		List <app.notes.Note> normal = new ArrayList<>();
		List <app.notes.Note> mixed = new ArrayList<>();

		notes = noteStore.loadAll();

		for (int i = 0; i < notes.size(); ++i)
		{
			app.notes.Note note = notes.get(i);

			if (note.getBody().contains("\u00A0") && !note.getBody().contains("\u00AD"))
				urgent.add(note);
			else if (note.getBody().contains("\u00AD") && !note.getBody().contains("\u00A0"))
				important.add(note);
			else
				normal.add(note);
		}

		for (int i = 0; i < urgent.size (); ++i){ mixed.add (urgent.get(i)); }

		for (int i = 0; i < important.size (); ++i){ mixed.add (important.get(i)); }

		for (int i = 0; i < normal.size (); ++i){ mixed.add (normal.get(i)); }

		// Speech here uses the priority wording, so the user hears that notes are listed by
		// priority even when none are urgent.
		if (urgent.size() == 0)
		{
			if (!settingNote.getBody().contains("on"))
			{
				Toast toast = Toast.makeText(this, R.string.There_Are_No_Urgent_Notes, Toast.LENGTH_SHORT);
				toast.show();
			}
			else
			{
				if (ttsStatus == TextToSpeech.LANG_MISSING_DATA || ttsStatus == TextToSpeech.LANG_NOT_SUPPORTED)
				{
					Toast.makeText (getApplicationContext(), R.string.Text_To_Speech_Not_Supported_On_Device, Toast.LENGTH_SHORT).show();
				}
				else
					tts.speak (getString (R.string.Speak_Notes_Listed_By_Priority_No_Urgent_Notes), TextToSpeech.QUEUE_FLUSH, null);
			}
		}
		else
		{
			if (!settingNote.getBody().contains("on"))
			{
				Toast toast = Toast.makeText(this, urgent.size() + getString(R.string.Urgent_Notes), Toast.LENGTH_SHORT);
				toast.show();
			}
			else
			{
				if (ttsStatus == TextToSpeech.LANG_MISSING_DATA || ttsStatus == TextToSpeech.LANG_NOT_SUPPORTED)
				{
					Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported_On_Device, Toast.LENGTH_SHORT).show();
				}
				else
					tts.speak(getString(R.string.Speak_Notes_By_Priority_Have_Total) + urgent.size() + getString(R.string.Speak_Urgent_Notes_Listed_First), TextToSpeech.QUEUE_FLUSH, null);
			}
		}

		noteStore.clearAll();
		notes.clear();

		for (int i = 0; i < mixed.size (); ++i)
		{
			noteStore.save (mixed.get(i));
			notes.add (mixed.get(i));
		}

		adapter = new NoteListAdapter(notes, this);
		setNoteAdapter(adapter);
	}

	/**
	 * Reloads notes from the store and rebinds a new adapter; it only ever shows the empty view
	 * and never hides it.
	 */
	private void refreshNotes()
	{
		notes = noteStore.loadAll();

		if (notes.size() == 0)
			emptyView.setVisibility(View.VISIBLE);

		adapter = new NoteListAdapter(notes, this);
		setNoteAdapter(adapter);
	}

	/**
	 * Returns currentNote's key and text to the caller with RESULT_OK, then closes with the back
	 * animation.
	 */
	private void finishWithResult()
	{
		Intent intent = new Intent();
		intent.putExtra ("key", currentNote.getKey());
		intent.putExtra ("text", currentNote.getBody());
		setResult (RESULT_OK, intent);
		finish();
		overridePendingTransition (R.anim.activity_back_in, R.anim.activity_back_out);
	}

	/**
	 * Broadcasts the widget update action after changes to the store, so widgets can redraw.
	 */
	private void notifyWidgets()
	{
		Intent intent = new Intent (AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		sendBroadcast(intent);
	}

	@Override
	protected void onCreate (Bundle savedInstanceState)
	{
		super.onCreate (savedInstanceState);
		setContentView (R.layout.activity_search_editor);

		// Initialisation is asynchronous; onInit sets US English on success and stores the result
		// in ttsStatus, otherwise it shows the not-supported toast.
		tts = new TextToSpeech (this, new TextToSpeech.OnInitListener()
									  {
										  @Override
										  public void onInit (int status)
										  {
											  if (status == TextToSpeech.SUCCESS)
											  {
												  ttsStatus = tts.setLanguage (Locale.US);
											  }
											  else
												  Toast.makeText (getApplicationContext(), R.string.Text_To_Speech_Not_Supported_On_Device,Toast.LENGTH_SHORT).show();
										  }
									  }
		);

		// Each store is bound to this activity as its context; all must exist before refreshNotes
		// and the menus run.
		noteStore = new store.EducationStore (this);
		highPriorityFolder = new store.PriorityStore (this);
		houseFolder = new store.HouseStore (this);
		ideasFolder = new store.IdeasStore (this);
		interestingFolder = new store.InterestingStore (this);
		medicalFolder = new store.MedicalStore (this);
		paymentsFolder = new store.PaymentsStore (this);
		personalFolder = new store.TemplateStore (this);
		workFolder = new store.HistoryStore (this);
		mainScreenFolder = new app.notes.NotesStore (this);
		deletedNotesFolder = new app.notes.TrashStore (this);
		archiveFolder = new store.TrashFolderStore (this);
		settingsFolder = new app.notes.SoundStore (this);
		settingNote = app.notes.Note.create();

		emptyView = findViewById(R.id.emptySearch);

		// Sets the private sHasPermanentMenuKey flag to false by reflection, so the overflow menu
		// button appears even on devices with a menu key; any failure is ignored.
		try
		{
			ViewConfiguration config = ViewConfiguration.get (this);
			Field menuKeyField = ViewConfiguration.class.getDeclaredField ("sHasPermanentMenuKey");

			if(menuKeyField != null)
			{
				menuKeyField.setAccessible(true);
				menuKeyField.setBoolean(config, false);
			}
		}
		catch (Exception e) {}

		Toolbar myToolbar = findViewById (R.id.my_awesome_toolbar);

		// The title is set only when the toolbar is found, but home-as-up is enabled on whatever
		// support action bar exists.
		if (myToolbar != null)
		{
			setSupportActionBar (myToolbar);
			getSupportActionBar().setTitle (R.string.Education_Folder_Activity_Title);
		}

		getSupportActionBar().setDisplayHomeAsUpEnabled (true);

		// The print WebView is created only on KitKat or later, and the print item checks the same
		// level before using it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			printWebView = new WebView (this);
			printWebView.setWebViewClient (new WebViewClient()
												{
													public boolean shouldOverrideUrlLoading (WebView view, String url){ return false; }

													public void onPageFinished (WebView view, String url) { printPage (view);}
												}
			);
		}

		// The caller's key and text become currentNote, which is returned as-is if the user leaves
		// without changes.
		Intent intent = getIntent();
		currentNote = new app.notes.Note();
		currentNote.setKey (intent.getStringExtra ("key"));
		currentNote.setBody (intent.getStringExtra ("text"));

		// Registered before the list is filled, so long presses on any row open
		// onCreateContextMenu.
		registerForContextMenu (getListView());

		refreshNotes();

		try
		{
			ViewConfiguration config = ViewConfiguration.get(this);
			Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");

			if (menuKeyField != null)
			{
				menuKeyField.setAccessible (true);
				menuKeyField.setBoolean (config, false);
			}
		}
		catch (Exception e) {}

		Toast toast = Toast.makeText (this, R.string.Tap_Magnifying_Glass_To_Search, Toast.LENGTH_LONG);
		toast.show();

		ListView noteListView = getListView();

		// Every row can be swiped away; onDismiss archives the swiped notes and keeps copies for
		// undo.
		SwipeDismissTouchListener touchListener = new SwipeDismissTouchListener (noteListView, new SwipeDismissTouchListener.DismissCallbacks()
		{
			public boolean canDismiss(int position) {return true;}

			public void onDismiss(final ListView listView, final int[] reverseSortedPositions)
			{
				deletedNotes = deletedNotesFolder.loadAll();
				settingNotes = settingsFolder.loadAll();

				if (settingNotes.size() == 0)
					settingNote.setBody ("off");
				else
					settingNote = settingNotes.get(0);

				// The crumble sound plays once per swipe, before any note is moved.
				if (settingNote.getBody().contains ("on")) { playSound (R.raw.crumble); }

				// Positions arrive highest first; each is read from notes before the store
				// changes, then refreshNotes reloads notes for the next one.
				for (int reverseSortedPosition : reverseSortedPositions)
				{
					app.notes.Note note = notes.get (reverseSortedPosition);
					noteStore.remove (note);

					archiveFolder.save (note);

					deletedNotes = deletedNotesFolder.loadAll();

					// Only the last ten deleted notes are kept for undo
					if (deletedNotes.size() < 10)
						deletedNotesFolder.save (note);
					else
					{
						deletedNotesFolder.clearAll();
						deletedNotesFolder.save (note);
						deletedNotes.clear();
					}

					// Kept in the in-memory list too, but undo reloads the store before using it.
					deletedNotes.add (note);

					refreshNotes();

					notifyWidgets();
				}

				// currentNote is emptied, so leaving after a swipe returns an empty key and text.
				currentNote.setBody ("");
				currentNote.setKey ("");

				refreshNotes();

				notifyWidgets();
			}
		});

		// The same listener handles touches for swiping and, through its scroll listener, scroll
		// state.
		noteListView.setOnTouchListener (touchListener);
		noteListView.setOnScrollListener (touchListener.makeScrollListener());

		findViewById (R.id.layout);

		for (int i = 0; i < notes.size(); i++)
		{
			Button button = new Button (this);
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			button.setLayoutParams (lp);
			button.setText ("Button "+(i+1));

			button.setOnClickListener (new View.OnClickListener()
												  {
													  @Override
													  public void onClick (View view)
														{
														   Button thisButton = (Button) view;
														   Toast.makeText (EducationFolderActivity.this, "Clicked "+ thisButton.getText(), Toast.LENGTH_SHORT).show();
														}
												  }
			);
		}

		// A tap opens the editor on a copy of the note with a new key, so the result is stored as
		// a new note.
		noteListView.setOnItemClickListener (new AdapterView.OnItemClickListener()
													{
														@Override
														public void onItemClick (AdapterView<?> parent, View view, int position, long id)
														{
															// The tapped note is removed from the list and the
															// store before the editor opens. It comes back
															// through onActivityResult, as a new note with a
															// fresh key and the same text, or as it was if the
															// editor gives no result.
															app.notes.Note note = notes.get (position);
															notes.remove (position);
															adapter.notifyDataSetChanged();
															noteStore.remove (note);
															tappedNote = note;
															String noteText = note.getBody();
															// Note.create() supplies the new key; only the text
															// is copied from the tapped note.
															app.notes.Note editedNote = app.notes.Note.create();
															editedNote.setBody (noteText);
															Intent intent = new Intent (EducationFolderActivity.this, NoteEditorActivity.class);
															intent.putExtra ("key", editedNote.getKey());
															intent.putExtra ("text", editedNote.getBody());
															startActivityForResult (intent, 1001);
															overridePendingTransition (R.anim.activity_in, R.anim.activity_out);
														}

													}
		);
	}

	/**
	 * Filters the adapter with the lowercased query; an empty query reloads the full list from the
	 * store.
	 */
	@Override
	public boolean onQueryTextChange (String newText)
	{
		if (newText.length () > 0)
		{
			adapter.filter(newText.toLowerCase (Locale.getDefault()));
		}
		else
		{
			refreshNotes();
		}

		// Returning false lets the SearchView carry on with its default handling.
		return false;
	}

	/**
	 * Shows a toast and a progress indicator on submit; the indicator is hidden after 2000 ms, two
	 * seconds.
	 */
	@Override
	public boolean onQueryTextSubmit (String query)
	{
		Toast.makeText (getBaseContext(), R.string.Search_Results_Shown, Toast.LENGTH_SHORT).show();
		setProgressBarIndeterminateVisibility(true);
		new Handler().postDelayed(new Runnable()
								  {
									  public void run()
									  {
										  setProgressBarIndeterminateVisibility(false);
									  }
								  }, 2000L);
		return false;
	}

	@Override
	protected void onActivityResult (int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult (requestCode, resultCode, data);

		// Editor result. A null, empty or "null" body is not saved, so a tapped note whose text
		// was cleared stays removed.
		if (requestCode == 1001 && resultCode == RESULT_OK)
		{
			emptyView.setVisibility(View.GONE);
			currentNote = new app.notes.Note();
			currentNote.setKey (data.getStringExtra ("key"));
			currentNote.setBody (data.getStringExtra ("text"));

			if (currentNote.getBody() == null || currentNote.getBody().isEmpty() || currentNote.getBody().equals ("null"))
			{
				if (notes.size() == 0)
					emptyView.setVisibility(View.VISIBLE);
			}
			else
			{
				// The note is saved here and the main notes store is asked to remove it, then
				// widgets are told the store changed.
				noteStore.save (currentNote);
				mainScreenFolder.remove (currentNote);
				refreshNotes();
				notifyWidgets();
			}
		}
		else if (requestCode == 1001 && tappedNote != null)
		{
			noteStore.save (tappedNote);
			refreshNotes();
		}
		// Cleared after every result, so a later result cannot restore the same note again.
		tappedNote = null;

		// Request code 1 carries speech recognizer results; the first match, the recognizer's top
		// choice, becomes the body of a new note.
		if (requestCode == 1 && resultCode == RESULT_OK)
		{
			emptyView.setVisibility(View.GONE);
			List <String> matches = data.getStringArrayListExtra (RecognizerIntent.EXTRA_RESULTS);
			currentNote = app.notes.Note.create();
			currentNote.setBody (matches.get(0));
			noteStore.save (currentNote);
			refreshNotes();
			notifyWidgets();
		}
	}

	/**
	 * Back reloads the list and then returns currentNote to the caller, like the home button.
	 */
	public void onBackPressed()
	{
		notes = noteStore.loadAll();
		refreshNotes();
		finishWithResult();
	}


	/**
	 * Builds the long-press menu: read aloud, move to folder, mark priority, shopping, web search,
	 * share, calendar and print.
	 */
	public void onCreateContextMenu (ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		// Only on Lollipop is the header shown without the star icon and with its own title.
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP)
		{
			menu.setHeaderTitle (R.string.Lollipop_Context_Menu_Header);
		}
		else
		{
			menu.setHeaderTitle (R.string.Non_Lollipop_Context_Menu_Header);
			menu.setHeaderIcon (android.R.drawable.btn_star);
		}

		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		// The pressed row's id, cast to int, is stored and used by onContextItemSelected as the
		// index into notes.
		selectedPosition = (int) info.id;

		menu.add (0, 1009, 0, R.string.Read_Aloud);

		SubMenu moveMenu = menu.addSubMenu(R.string.Move_My_Note_To_Folder);
		moveMenu.setHeaderTitle (R.string.Select_Folder);
		moveMenu.add(1, 1028, 3, R.string.Move_To_High_Priority);
		moveMenu.add(1, 1030, 3, R.string.Move_To_House);
		moveMenu.add(1, 1034, 3, R.string.Move_To_Ideas);
		moveMenu.add(1, 1038, 3, R.string.Move_To_Interesting);
		moveMenu.add(1, 1040, 3, R.string.Move_To_Medical);
		moveMenu.add(1, 1044, 3, R.string.Move_To_Payments);
		moveMenu.add(1, 1048, 3, R.string.Move_To_Personal);
		moveMenu.add(1, 1050, 3, R.string.Move_To_Work);
		moveMenu.add(1, 1052, 3, R.string.Move_To_Main);

		SubMenu priorityMenu = menu.addSubMenu(R.string.Mark_Priority);
		priorityMenu.setHeaderTitle (R.string.Select_Priority);
		priorityMenu.add(1, 1011, 4, R.string.Mark_As_Important);
		priorityMenu.add(1, 1012, 4, R.string.Mark_As_Urgent);
		priorityMenu.add(1, 1013, 4, R.string.Mark_As_Normal);

		SubMenu shoppingMenu = menu.addSubMenu(R.string.Shop_Online_Prices);
		shoppingMenu.setHeaderTitle (R.string.Shopping_Method);
		shoppingMenu.add (2, 1014, 5, R.string.Shop_Amazon);
		shoppingMenu.add (2, 1015, 5, R.string.Shop_Ebay);

		SubMenu searchMenu = menu.addSubMenu (R.string.Search_The_Web);
		searchMenu.setHeaderTitle (R.string.Search_Method);
		searchMenu.add (3, 1017, 6, R.string.Search_Google);
		searchMenu.add (3, 1018, 6, R.string.Search_YouTube);
		searchMenu.add (3, 1019, 6, R.string.Search_WebMD);
		searchMenu.add (3, 1020, 6, R.string.Search_Travelocity);
		searchMenu.add (3, 1021, 6, R.string.Search_Dictionary);

		menu.add (2, 1003, 6, R.string.Send_Message_Via_Any_App);
		menu.add (4, 1005, 10, R.string.Set_Calendar_Reminder);
		menu.add (5, 1006, 12, R.string.Google_Cloud_Print);
	}

	/**
	 * For action bar menus built by the support MenuBuilder, calls its hidden
	 * setOptionalIconsVisible by reflection so overflow items show their icons.
	 */
	@Override
	public boolean onMenuOpened (int featureId, Menu menu)
	{
		if (featureId == Window.FEATURE_ACTION_BAR && menu != null)
		{
			if (menu.getClass().getSimpleName().equals ("MenuBuilder"))
			{
				try
				{
					Method m = menu.getClass().getDeclaredMethod ("setOptionalIconsVisible", Boolean.TYPE);
					m.setAccessible (true);
					m.invoke (menu, true);
				}
				catch (NoSuchMethodException e) { Log.e ("MyTag", "onMenuOpened", e);}
				catch (Exception e) {throw new RuntimeException (e);}
			}
		}

		return super.onMenuOpened (featureId, menu);
	}

	/**
	 * Inflates the folder menu and wires the search view to this activity's query callbacks and
	 * the app's searchable configuration.
	 */
	@Override
	public boolean onCreateOptionsMenu (Menu menu)
	{
		getMenuInflater().inflate (R.menu.education_menu, menu);
		SearchManager searchManager = (SearchManager) getSystemService (Context.SEARCH_SERVICE);
		SearchView searchView = (SearchView) menu.findItem (R.id.search).getActionView();

		searchView.setQueryHint("Search...");
		searchView.setOnQueryTextListener(this);
		searchView.setSearchableInfo (searchManager.getSearchableInfo (getComponentName()));

		return super.onCreateOptionsMenu (menu);
	}

	/**
	 * Every item id is tested in its own if block; one item matches and the method ends with the
	 * superclass result.
	 */
	@Override
	public boolean onContextItemSelected (MenuItem item)
	{
		if (item.getItemId() == 1009)
		{
			app.notes.Note note = notes.get (selectedPosition);
			String sentence = note.getBody();
			// A period is added and HTML is stripped, so the engine reads plain text ending in a
			// full stop.
			sentence = sentence + ".";
			Spanned spannedText = Html.fromHtml (sentence);

			if (ttsStatus == TextToSpeech.LANG_MISSING_DATA || ttsStatus == TextToSpeech.LANG_NOT_SUPPORTED)
			{
				Toast.makeText (getApplicationContext(), R.string.Text_To_Speech_Not_Supported_On_Device, Toast.LENGTH_SHORT).show();
			}
			else
				tts.speak (spannedText.toString(), TextToSpeech.QUEUE_FLUSH, null);
		}

		if (item.getItemId() == 1028)
		{
			// Folder move: the note is saved into the target store first, then removed from notes
			// and this store, and the list reloads.
			app.notes.Note note = notes.get (selectedPosition);
			highPriorityFolder.save (note);
			notes.remove (note);
			noteStore.remove (note);
			refreshNotes();

			// The settings note is reloaded after the move and decides whether the confirmation is
			// also spoken.
			settingNotes = settingsFolder.loadAll();

			if (settingNotes.size() == 0)
				settingNote.setBody ("off");
			else
				settingNote = settingNotes.get(0);

			Toast.makeText (getApplicationContext(), R.string.Note_Moved_To_High_Priority, Toast.LENGTH_SHORT).show();

			if (settingNote.getBody().contains ("on"))
			{
				if (ttsStatus == TextToSpeech.LANG_MISSING_DATA || ttsStatus == TextToSpeech.LANG_NOT_SUPPORTED)
				{
					Toast.makeText (getApplicationContext(), R.string.Text_To_Speech_Not_Supported_On_Device, Toast.LENGTH_SHORT).show();
				}
				else
					tts.speak (getString(R.string.Speak_Note_Moved_To_High_Priority_Folder), TextToSpeech.QUEUE_FLUSH, null);
			}
		}

		if (item.getItemId() == 1030)
		{
			app.notes.Note note = notes.get (selectedPosition);
			houseFolder.save (note);
			notes.remove (note);
			noteStore.remove (note);
			refreshNotes();

			settingNotes = settingsFolder.loadAll();

			if (settingNotes.size() == 0)
				settingNote.setBody ("off");
			else
				settingNote = settingNotes.get(0);

			Toast.makeText (getApplicationContext(), R.string.Note_Moved_To_House, Toast.LENGTH_SHORT).show();

			if (settingNote.getBody().contains ("on"))
			{
				if (ttsStatus == TextToSpeech.LANG_MISSING_DATA || ttsStatus == TextToSpeech.LANG_NOT_SUPPORTED)
				{
					Toast.makeText (getApplicationContext(), R.string.Text_To_Speech_Not_Supported_On_Device, Toast.LENGTH_SHORT).show();
				}
				else
					tts.speak (getString(R.string.Speak_Note_Moved_To_House_Folder), TextToSpeech.QUEUE_FLUSH, null);
			}
		}

		if (item.getItemId() == 1034)
		{
			app.notes.Note note = notes.get (selectedPosition);
			ideasFolder.save (note);
			notes.remove (note);
			noteStore.remove (note);
			refreshNotes();

			settingNotes = settingsFolder.loadAll();

			if (settingNotes.size() == 0)
				settingNote.setBody ("off");
			else
				settingNote = settingNotes.get(0);

			Toast.makeText (getApplicationContext(), R.string.Note_Moved_To_Ideas, Toast.LENGTH_SHORT).show();

			if (settingNote.getBody().contains ("on"))
			{
				if (ttsStatus == TextToSpeech.LANG_MISSING_DATA || ttsStatus == TextToSpeech.LANG_NOT_SUPPORTED)
				{
					Toast.makeText (getApplicationContext(), R.string.Text_To_Speech_Not_Supported_On_Device, Toast.LENGTH_SHORT).show();
				}
				else
					tts.speak (getString(R.string.Speak_Note_Moved_To_Ideas_Folder), TextToSpeech.QUEUE_FLUSH, null);
			}
		}

		if (item.getItemId() == 1038)
		{
			app.notes.Note note = notes.get (selectedPosition);
			interestingFolder.save (note);
			notes.remove (note);
			noteStore.remove (note);
			refreshNotes();

			settingNotes = settingsFolder.loadAll();

			if (settingNotes.size() == 0)
				settingNote.setBody ("off");
			else
				settingNote = settingNotes.get(0);

			Toast.makeText(getApplicationContext(), R.string.Note_Moved_To_Interesting, Toast.LENGTH_SHORT).show();

			if (settingNote.getBody().contains ("on"))
			{
				if (ttsStatus == TextToSpeech.LANG_MISSING_DATA || ttsStatus == TextToSpeech.LANG_NOT_SUPPORTED)
				{
					Toast.makeText (getApplicationContext(), R.string.Text_To_Speech_Not_Supported_On_Device, Toast.LENGTH_SHORT).show();
				}
				else
					tts.speak (getString(R.string.Speak_Note_Moved_To_Interesting_Folder), TextToSpeech.QUEUE_FLUSH, null);
			}
		}

		if (item.getItemId() == 1040)
		{
			app.notes.Note note = notes.get (selectedPosition);
			medicalFolder.save (note);
			notes.remove (note);
			noteStore.remove (note);
			refreshNotes();

			settingNotes = settingsFolder.loadAll();

			if (settingNotes.size() == 0)
				settingNote.setBody ("off");
			else
				settingNote = settingNotes.get(0);

			Toast.makeText(getApplicationContext(), R.string.Note_Moved_To_Medical, Toast.LENGTH_SHORT).show();

			if (settingNote.getBody().contains ("on"))
			{
				if (ttsStatus == TextToSpeech.LANG_MISSING_DATA || ttsStatus == TextToSpeech.LANG_NOT_SUPPORTED)
				{
					Toast.makeText (getApplicationContext(), R.string.Text_To_Speech_Not_Supported_On_Device, Toast.LENGTH_SHORT).show();
				}
				else
					tts.speak (getString(R.string.Speak_Note_Moved_To_Medical_Folder), TextToSpeech.QUEUE_FLUSH, null);
			}
		}

		if (item.getItemId() == 1044)
		{
			app.notes.Note note = notes.get (selectedPosition);
			paymentsFolder.save (note);
			notes.remove (note);
			noteStore.remove (note);
			refreshNotes();

			settingNotes = settingsFolder.loadAll();

			if (settingNotes.size() == 0)
				settingNote.setBody ("off");
			else
				settingNote = settingNotes.get(0);

			Toast.makeText(getApplicationContext(), R.string.Note_Moved_To_Payments, Toast.LENGTH_SHORT).show();

			if (settingNote.getBody().contains ("on"))
			{
				if (ttsStatus == TextToSpeech.LANG_MISSING_DATA || ttsStatus == TextToSpeech.LANG_NOT_SUPPORTED)
				{
					Toast.makeText (getApplicationContext(), R.string.Text_To_Speech_Not_Supported_On_Device, Toast.LENGTH_SHORT).show();
				}
				else
					tts.speak (getString(R.string.Note_Moved_To_Payments_Folder), TextToSpeech.QUEUE_FLUSH, null);
			}
		}

		if (item.getItemId() == 1048)
		{
			app.notes.Note note = notes.get (selectedPosition);
			personalFolder.save (note);
			notes.remove (note);
			noteStore.remove (note);
			refreshNotes();

			settingNotes = settingsFolder.loadAll();

			if (settingNotes.size() == 0)
				settingNote.setBody ("off");
			else
				settingNote = settingNotes.get(0);

			Toast.makeText (getApplicationContext(), R.string.Note_Moved_To_Personal, Toast.LENGTH_SHORT).show();

			if (settingNote.getBody().contains ("on"))
			{
				if (ttsStatus == TextToSpeech.LANG_MISSING_DATA || ttsStatus == TextToSpeech.LANG_NOT_SUPPORTED)
				{
					Toast.makeText (getApplicationContext(), R.string.Text_To_Speech_Not_Supported_On_Device, Toast.LENGTH_SHORT).show();
				}
				else
					tts.speak (getString(R.string.Note_Moved_To_Personal_Folder), TextToSpeech.QUEUE_FLUSH, null);
			}
		}

		if (item.getItemId() == 1050)
		{
			app.notes.Note note = notes.get (selectedPosition);
			workFolder.save (note);
			notes.remove (note);
			noteStore.remove (note);
			refreshNotes();

			settingNotes = settingsFolder.loadAll();

			if (settingNotes.size() == 0)
				settingNote.setBody ("off");
			else
				settingNote = settingNotes.get(0);

			Toast.makeText (getApplicationContext(), R.string.Note_Moved_To_Work, Toast.LENGTH_SHORT).show();

			if (settingNote.getBody().contains ("on"))
			{
				if (ttsStatus == TextToSpeech.LANG_MISSING_DATA || ttsStatus == TextToSpeech.LANG_NOT_SUPPORTED)
				{
					Toast.makeText (getApplicationContext(), R.string.Text_To_Speech_Not_Supported_On_Device, Toast.LENGTH_SHORT).show();
				}
				else
					tts.speak (getString(R.string.Note_Moved_To_Work_Folder), TextToSpeech.QUEUE_FLUSH, null);
			}
		}

		if (item.getItemId() == 1052)
		{
			app.notes.Note note = notes.get (selectedPosition);
			mainScreenFolder.save (note);
			notes.remove (note);
			noteStore.remove (note);
			refreshNotes();

			settingNotes = settingsFolder.loadAll();

			if (settingNotes.size() == 0)
				settingNote.setBody ("off");
			else
				settingNote = settingNotes.get(0);

			Toast.makeText (getApplicationContext(), R.string.Note_Moved_To_Main_Screen, Toast.LENGTH_SHORT).show();

			if (settingNote.getBody().contains ("on"))
			{
				if (ttsStatus == TextToSpeech.LANG_MISSING_DATA || ttsStatus == TextToSpeech.LANG_NOT_SUPPORTED)
				{
					Toast.makeText (getApplicationContext(), R.string.Text_To_Speech_Not_Supported_On_Device, Toast.LENGTH_SHORT).show();
				}
				else
					tts.speak (getString(R.string.Speak_Note_Moved_To_Main_Folder), TextToSpeech.QUEUE_FLUSH, null);
			}
		}

		// Mark important: a no-break space marker is stripped and a soft hyphen appended, so the
		// note lands in the important bucket of the reorder methods.
		if (item.getItemId() == 1011)
		{
			settingNotes = settingsFolder.loadAll();

			if (settingNotes.size() == 0)
				settingNote.setBody ("off");
			else
				settingNote = settingNotes.get(0);

			app.notes.Note note = notes.get (selectedPosition);
			String originalNote = note.getBody();

			if (settingNote.getBody().contains ("on"))
			{
				if (ttsStatus == TextToSpeech.LANG_MISSING_DATA || ttsStatus == TextToSpeech.LANG_NOT_SUPPORTED)
				{
					Toast.makeText (getApplicationContext(), R.string.Text_To_Speech_Not_Supported_On_Device, Toast.LENGTH_SHORT).show();
				}
				else
					tts.speak (getString(R.string.Speak_Marked_Important), TextToSpeech.QUEUE_FLUSH, null);
			}

			// The note keeps its key and is removed and saved again with the new body;
			// refreshNotes then shows the saved state.
			noteStore.remove (note);
			originalNote = originalNote.replace ("\u00A0", "");
			note.setBody (originalNote + "\u00AD");
			noteStore.save (note);
			refreshNotes();
		}

		// Mark urgent: the reverse of the previous item. Example: "buy milk" plus a soft hyphen
		// becomes "buy milk" plus a no-break space.
		if (item.getItemId() == 1012)
		{
			settingNotes = settingsFolder.loadAll();

			if (settingNotes.size() == 0)
				settingNote.setBody ("off");
			else
				settingNote = settingNotes.get(0);

			app.notes.Note note = notes.get (selectedPosition);
			String originalNote = note.getBody();

			if (settingNote.getBody().contains ("on"))
			{
				if (ttsStatus == TextToSpeech.LANG_MISSING_DATA || ttsStatus == TextToSpeech.LANG_NOT_SUPPORTED)
				{
					Toast.makeText (getApplicationContext(), R.string.Text_To_Speech_Not_Supported_On_Device, Toast.LENGTH_SHORT).show();
				}
				else
					tts.speak (getString(R.string.Speak_Marked_Urgent), TextToSpeech.QUEUE_FLUSH, null);
			}

			noteStore.remove (note);
			originalNote = originalNote.replace ("\u00AD", "");
			note.setBody (originalNote + "\u00A0");
			noteStore.save (note);
			refreshNotes();
		}

		// Mark normal strips both markers, so the body holds neither and falls to normal when the
		// notes are sorted.
		if (item.getItemId() == 1013)
		{
			settingNotes = settingsFolder.loadAll();

			if (settingNotes.size() == 0)
				settingNote.setBody ("off");
			else
				settingNote = settingNotes.get(0);

			app.notes.Note note = notes.get (selectedPosition);
			String originalNote = note.getBody();

			if (settingNote.getBody().contains ("on"))
			{
				if (ttsStatus == TextToSpeech.LANG_MISSING_DATA || ttsStatus == TextToSpeech.LANG_NOT_SUPPORTED)
				{
					Toast.makeText (getApplicationContext(), R.string.Text_To_Speech_Not_Supported_On_Device, Toast.LENGTH_SHORT).show();
				}
				else
					tts.speak (getString(R.string.Speak_Marked_Normal), TextToSpeech.QUEUE_FLUSH, null);
			}

			noteStore.remove (note);
			originalNote = originalNote.replace ("\u00A0", "");
			originalNote = originalNote.replace ("\u00AD", "");
			note.setBody (originalNote);
			noteStore.save (note);
			refreshNotes();
		}

		// Shares the body as plain text with HTML removed through a chooser, so any app that
		// accepts text can take it.
		if (item.getItemId() == 1003)
		{
			app.notes.Note note = notes.get (selectedPosition);
			String message = note.getBody();
			Toast.makeText (this, R.string.Selected_Text_Message, Toast.LENGTH_SHORT).show();
			Spanned spannedText = Html.fromHtml (message);
			Intent intent = new Intent(android.content.Intent.ACTION_SEND);
			intent.setType ("text/plain");
			intent.putExtra (android.content.Intent.EXTRA_TEXT, spannedText.toString());
			startActivity (Intent.createChooser (intent, "Select Your SMS Client"));
		}

		if (item.getItemId() == 1004)
		{
			app.notes.Note note = notes.get (selectedPosition);
			String emailMessage = note.getBody();
			Toast.makeText (this, R.string.Selected_Email_Message, Toast.LENGTH_SHORT).show();
			Spanned spannedText = Html.fromHtml (emailMessage);
			Intent intent = new Intent (Intent.ACTION_SENDTO, Uri.fromParts ("mailto", "", null));
			intent.putExtra(Intent.EXTRA_SUBJECT, "Email from EZ Notes App");
			intent.putExtra(Intent.EXTRA_TEXT, spannedText);
			startActivity (Intent.createChooser (intent, spannedText));
		}

		// Opens the calendar editor for a daily-repeating event that starts now and ends 60 * 60 *
		// 1000 = 3,600,000 ms, one hour, later, titled with the note's plain text.
		if (item.getItemId() == 1005)
		{
			app.notes.Note note = notes.get (selectedPosition);
			String title = note.getBody();
			Toast.makeText (this, R.string.Selected_Calendar_Reminder, Toast.LENGTH_SHORT).show();
			Spanned spannedText = Html.fromHtml (title);

			Calendar now = Calendar.getInstance();
			Intent intent = new Intent (Intent.ACTION_EDIT);
			intent.setType ("vnd.android.cursor.item/event");
			intent.putExtra (CalendarContract.EXTRA_EVENT_BEGIN_TIME, now.getTimeInMillis());
			intent.putExtra (CalendarContract.EXTRA_EVENT_ALL_DAY, false);
			intent.putExtra (CalendarContract.Events.RRULE, "FREQ=DAILY");
			intent.putExtra (CalendarContract.EXTRA_EVENT_END_TIME, now.getTimeInMillis() + 60 * 60 * 1000);
			intent.putExtra (CalendarContract.Events.TITLE, spannedText.toString());
			startActivity (intent);
		}

		if (item.getItemId() == 1006)
		{
			// The body is wrapped in an h2 heading with a period added; once the WebView finishes
			// loading, onPageFinished calls printPage.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
			{
				app.notes.Note note = notes.get (selectedPosition);
				String htmlContent = note.getBody();
				Toast.makeText (this, R.string.Selected_Google_Cloud_Print, Toast.LENGTH_SHORT).show();
				htmlContent = "<html><body><h2>" + htmlContent + ".</h2></body></html>";
				printWebView.loadDataWithBaseURL (null, htmlContent, "text/HTML", "UTF-8", null);
			}
			else
			{
				// Below KitKat there is no print WebView, so the user gets a toast and, when
				// speech works, a spoken message instead.
				Toast.makeText (this, R.string.KitKat_Or_Later_Version, Toast.LENGTH_LONG).show();

				if (ttsStatus == TextToSpeech.LANG_MISSING_DATA || ttsStatus == TextToSpeech.LANG_NOT_SUPPORTED)
				{
					Toast.makeText (getApplicationContext(), R.string.Text_To_Speech_Not_Supported_On_Device, Toast.LENGTH_SHORT).show();
				}
				else
					tts.speak (getString(R.string.KitKat_Or_Later), TextToSpeech.QUEUE_FLUSH, null);
			}
		}

		if (item.getItemId() == 1017)
		{
			app.notes.Note note = notes.get (selectedPosition);
			String search = note.getBody();
			// Everything up to the first '>' is dropped. Example: "<b>milk" has '>' at index 2, so
			// the search is "milk"; with no '>', indexOf gives -1 and the whole body is used.
			int point = search.indexOf (">");
			search = note.getBody().substring (point + 1, note.getBody().length()).trim();

			Toast.makeText (this, R.string.You_Selected_Google_Search, Toast.LENGTH_SHORT).show();
			// The search text is stripped of HTML and URL-encoded before it is appended to the
			// query URL and opened in a browser.
			String stringUrl = "http://www.google.com/#q=" + Uri.encode(Html.fromHtml(search).toString());
			Uri uriUrl = Uri.parse (stringUrl);
			Intent browserIntent = new Intent (Intent.ACTION_VIEW, uriUrl);
			startActivity (browserIntent);
		}

		if (item.getItemId() == 1018)
		{
			app.notes.Note note = notes.get (selectedPosition);
			String search = note.getBody();
			int point = search.indexOf (">");
			search = note.getBody().substring (point + 1, note.getBody().length()).trim();

			Toast.makeText (this, R.string.You_Selected_YouTube_Search, Toast.LENGTH_SHORT).show();
			String stringUrl = "https://www.youtube.com/results?search_query=" + Uri.encode(Html.fromHtml(search).toString());
			Uri uriUrl = Uri.parse (stringUrl);
			Intent browserIntent = new Intent (Intent.ACTION_VIEW, uriUrl);
			startActivity (browserIntent);
		}

		if (item.getItemId() == 1019)
		{
			app.notes.Note note = notes.get (selectedPosition);
			String search = note.getBody();
			int point = search.indexOf (">");
			search = note.getBody().substring (point + 1, note.getBody().length()).trim();

			Toast.makeText (this, R.string.You_Selected_WebMD, Toast.LENGTH_SHORT).show();
			String stringUrl = "http://www.webmd.com/search/search_results/default.aspx?query=" + Uri.encode(Html.fromHtml(search).toString());
			Uri uriUrl = Uri.parse (stringUrl);
			Intent browserIntent = new Intent (Intent.ACTION_VIEW, uriUrl);
			startActivity (browserIntent);
		}

		if (item.getItemId() == 1020)
		{
			app.notes.Note note = notes.get (selectedPosition);
			String search = note.getBody();
			int point = search.indexOf (">");
			search = note.getBody().substring (point + 1, note.getBody().length()).trim();

			Toast.makeText (this, R.string.You_Selected_Travelocity, Toast.LENGTH_SHORT).show();
			// This item opens a fixed site home page; the text extracted above is not part of the
			// URL.
			String stringUrl = "http://www.travelocity.com";
			Uri uriUrl = Uri.parse (stringUrl);
			Intent browserIntent = new Intent (Intent.ACTION_VIEW, uriUrl);
			startActivity (browserIntent);
		}

		if (item.getItemId() == 1021)
		{
			app.notes.Note note = notes.get (selectedPosition);
			String search = note.getBody();
			int point = search.indexOf (">");
			search = note.getBody().substring(point + 1, note.getBody().length()).trim();

			Toast.makeText (this, R.string.You_Selected_Dictionary, Toast.LENGTH_SHORT).show();
			String stringUrl = "https://en.oxforddictionaries.com/definition/" + Uri.encode(Html.fromHtml (search).toString());
			Uri uriUrl = Uri.parse (stringUrl);
			Intent browserIntent = new Intent (Intent.ACTION_VIEW, uriUrl);
			startActivity (browserIntent);
		}

		if (item.getItemId() == 1014)
		{
			app.notes.Note note = notes.get (selectedPosition);
			String search = note.getBody();
			int point = search.indexOf (">");
			search = note.getBody().substring (point + 1, note.getBody().length()).trim();
			Toast.makeText (this, R.string.You_Selected_Shop_Amazon, Toast.LENGTH_SHORT).show();
			// Same extraction and encoding as the web searches, appended as the shopping site's
			// search keywords.
			String stringUrl = "http://www.amazon.com/s/ref=nb_sb_noss_2?url=search-alias%3Daps&field-keywords=" + Uri.encode(Html.fromHtml(search).toString());
			Uri uriUrl = Uri.parse (stringUrl);
			Intent browserIntent = new Intent (Intent.ACTION_VIEW, uriUrl);
			startActivity (browserIntent);
		}

		if (item.getItemId() == 1015)
		{
			app.notes.Note note = notes.get (selectedPosition);
			String search = note.getBody();
			int point = search.indexOf (">");
			search = note.getBody().substring (point + 1, note.getBody().length()).trim();
			Toast.makeText (this, R.string.You_Selected_Shop_Ebay, Toast.LENGTH_SHORT).show();
			// Opens a fixed home page without the note text.
			String stringUrl = "http://m.ebay.com";
			Uri uriUrl = Uri.parse (stringUrl);
			Intent browserIntent = new Intent (Intent.ACTION_VIEW, uriUrl);
			startActivity (browserIntent);
		}

		if (item.getItemId() == 1016)
		{
			app.notes.Note note = notes.get (selectedPosition);
			String search = note.getBody();
			int point = search.indexOf (">");
			search = note.getBody().substring (point + 1, note.getBody().length()).trim();
			Toast.makeText (this, R.string.You_Selected_Shop_NexTag, Toast.LENGTH_SHORT).show();
			String stringUrl = "http://www.nextag.com/" + Uri.encode(Html.fromHtml(search).toString());
			Uri uriUrl = Uri.parse (stringUrl);
			Intent browserIntent = new Intent (Intent.ACTION_VIEW, uriUrl);
			startActivity (browserIntent);
		}

		return super.onContextItemSelected (item);
	}

	/**
	 * Handles toolbar and overflow items; every item except home and undo first shows a "You
	 * selected" toast with its title.
	 */
	@Override
	public boolean onOptionsItemSelected (MenuItem item)
	{
		if (item.getItemId() != android.R.id.home && item.getItemId() != R.id.menu_undo_delete)
			Toast.makeText (this, getString(R.string.You_Selected) + item.getTitle(), Toast.LENGTH_SHORT).show();

		switch (item.getItemId())
		{
			// Home reloads the list and returns currentNote to the caller, the same as the back
			// key.
			case android.R.id.home:
				notes = noteStore.loadAll();
				refreshNotes();
				finishWithResult();
				return true;

			// Exit closes the screen without setting a result.
			case R.id.menu_exit_education:
				finish();
				break;

			case R.id.menu_list_newest:
				showNewestFirst();
				break;

			case R.id.menu_undo_delete:
				deletedNotes = deletedNotesFolder.loadAll();

				settingNotes = settingsFolder.loadAll();

				if (settingNotes.size() == 0)
					settingNote.setBody ("off");
				else
					settingNote = settingNotes.get(0);

				// With nothing in the undo store, a toast always appears, and speech only when the
				// language is usable and the setting is on.
				if (deletedNotes.size() == 0)
				{
					if (ttsStatus == TextToSpeech.LANG_MISSING_DATA || ttsStatus == TextToSpeech.LANG_NOT_SUPPORTED)
					{
						Toast.makeText (getApplicationContext(), R.string.Text_To_Speech_Not_Supported_On_Device, Toast.LENGTH_SHORT).show();
					}
					else if (settingNote.getBody().contains ("on"))
					{
						tts.speak (getString(R.string.Speak_No_Notes_To_Undo), TextToSpeech.QUEUE_FLUSH, null);
					}

					Toast.makeText (getApplicationContext(), R.string.Nothing_To_Undo, Toast.LENGTH_SHORT).show();
				}
				else
				{
					emptyView.setVisibility (View.GONE);
					// The last note in the loaded list is restored and removed from both the undo
					// and the archive stores.
					lastDeletedNote = deletedNotes.get (deletedNotes.size() - 1);
					deletedNotes.remove (lastDeletedNote);
					deletedNotesFolder.remove (lastDeletedNote);
					archiveFolder.remove (lastDeletedNote);

					Toast.makeText (getApplicationContext(), R.string.Undo_Successful, Toast.LENGTH_SHORT).show();

					String noteText = lastDeletedNote.getBody();

					// A recovery sentence is appended after blank lines, so the restored note can
					// be told apart from others.
					noteText = noteText.concat ("\n\n" + "\n\n(Recovered Note, Delete this sentence)");
					lastDeletedNote.setBody (noteText);

					if (settingNote.getBody().contains ("on"))
					{
						if (ttsStatus == TextToSpeech.LANG_MISSING_DATA || ttsStatus == TextToSpeech.LANG_NOT_SUPPORTED)
						{
							Toast.makeText (getApplicationContext(), R.string.Text_To_Speech_Not_Supported_On_Device, Toast.LENGTH_SHORT).show();
						}
						else
							tts.speak (getString(R.string.Speak_Undo_Delete_Performed), TextToSpeech.QUEUE_FLUSH, null);
					}

					// The restored note is saved into this folder's store and widgets are told
					// about it.
					noteStore.save (lastDeletedNote);
					refreshNotes();
					notifyWidgets();
				}
				break;

			case R.id.menu_create:
				openEditor();
				break;

			case R.id.menu_clear_the_storage:

				// The setting read here is also used later by the dialog's click handler.
				settingNotes = settingsFolder.loadAll();

				if (settingNotes.size() == 0)
					settingNote.setBody ("off");
				else
					settingNote = settingNotes.get(0);

				if (settingNote.getBody().contains ("on"))
				{
					if (ttsStatus == TextToSpeech.LANG_MISSING_DATA || ttsStatus == TextToSpeech.LANG_NOT_SUPPORTED)
					{
						Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported_On_Device, Toast.LENGTH_SHORT).show();
					}
					else
						tts.speak (getString(R.string.You_Want_Clear_Folder), TextToSpeech.QUEUE_FLUSH, null);
				}

				// A single listener serves both dialog buttons and branches on which one was
				// pressed.
				DialogInterface.OnClickListener deleteListener = new DialogInterface.OnClickListener()
				{
					public void onClick (DialogInterface dialog, int which)
					{
						switch (which)
						{
							case DialogInterface.BUTTON_POSITIVE:
								if (settingNote.getBody().contains ("on"))
								{
									playSound (R.raw.crumble);
									tts.speak (getString(R.string.All_Files_Cleared_Out), TextToSpeech.QUEUE_FLUSH, null);
								}

								// Only this folder's store is cleared; the archive and undo stores
								// keep their notes. currentNote is emptied so the caller gets no
								// note back.
								noteStore.clearAll();
								refreshNotes();
								currentNote.setBody ("");
								currentNote.setKey ("");
								Toast.makeText (EducationFolderActivity.this, R.string.Education_Storage_Now_Empty, Toast.LENGTH_SHORT).show();
								break;

							case DialogInterface.BUTTON_NEGATIVE:
								if (settingNote.getBody().contains ("on"))
								{
									if (ttsStatus == TextToSpeech.LANG_MISSING_DATA || ttsStatus == TextToSpeech.LANG_NOT_SUPPORTED)
									{
										Toast.makeText(getApplicationContext(), R.string.Text_To_Speech_Not_Supported_On_Device, Toast.LENGTH_SHORT).show();
									}
									else
										tts.speak (getString(R.string.Folder_Not_Cleared_Out), TextToSpeech.QUEUE_FLUSH, null);
								}
								break;
						}
					}
				};

				// The change happens only on "Yes"; "No" leaves the store as it is and, with
				// speech on, says so.
				new AlertDialog.Builder (this).setMessage (R.string.Clear_Storage).setPositiveButton ("Yes", deleteListener).setNegativeButton ("No", deleteListener).show();
				break;

			// The two "how many" items and the priority search item map to the reorder methods,
			// each announcing a count.
			case R.id.menu_how_many_important:
				showImportantFirst();
				break;

			case R.id.menu_how_many_normal:
				showNormalFirst();
				break;

			case R.id.menu_search_priority:
				showUrgentFirst();
				break;

			default:
				break;
		}

		// Every case except home ends here, so the superclass still sees the item.
		return super.onOptionsItemSelected (item);
	}
}
