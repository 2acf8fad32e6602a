/*
 * The dialog opens with a rating bar and a row of buttons. onRatingChanged keeps the latest rating
 * in currentValue, and onClick routes all four buttons by their id. The confirm and cancel paths
 * go through DialogConfirmBridge and DialogCancelBridge objects built with this dialog.
 * showFeedbackForm turns the same dialog into the feedback form by swapping which views are
 * visible; no second dialog is opened.
 */
package com.raltetra.bible.widgets;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.king.james.bible.kjv.offline.R;

/**
 * Rating dialog. A rating of THRESHOLD stars or more goes through the confirm callback to the
 * store page; a lower one turns the dialog into a feedback form whose text goes to the
 * FeedbackListener. "Not now" goes through the cancel callback.
 */
public class ActionDialog extends AppCompatDialog implements View.OnClickListener, RatingBar.OnRatingBarChangeListener {

	public interface ActionDialogListener {
		interface ConfirmCallback {
			void onConfirm( ActionDialog dialog, float value, boolean last );
		}

		interface CancelCallback {
			void onCancel( ActionDialog dialog, float progress, boolean dlgClosed );
		}

		interface FeedbackListener {
			void onFeedback( String feedback );
		}
	}

	/**
	 * Ratings are compared as floats: 4.0 or 4.5 goes to confirm, while 3.5 opens the feedback
	 * form.
	 */
	static final float THRESHOLD = 4;

	/**
	 * Starts at 0, so the positive button does nothing until a star is chosen.
	 */
	float currentValue;
	/**
	 * Both bridges receive this dialog while it is still being constructed.
	 */
	private final ActionDialogListener.ConfirmCallback confirmCallback = new DialogConfirmBridge( this );
	private final ActionDialogListener.CancelCallback cancelCallback = new DialogCancelBridge( this );
	private final ActionDialogListener.FeedbackListener feedbackListener;

	public ActionDialog( Context context, ActionDialogListener.FeedbackListener feedbackListener ) {
		super( context );
		this.feedbackListener = feedbackListener;
	}

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.dialog_rating );
		( (RatingBar) findViewById( R.id.dialog_rating_rating_bar ) ).setOnRatingBarChangeListener( this );
		// All four buttons share this listener, and onClick tells them apart by view id.
		for ( int id : new int[] { R.id.dialog_rating_button_positive, R.id.dialog_rating_button_negative,
				R.id.dialog_rating_button_feedback_submit, R.id.dialog_rating_button_feedback_cancel } ) {
			findViewById( id ).setOnClickListener( this );
		}
	}

	@Override
	public void onRatingChanged( RatingBar ratingBar, float rating, boolean fromUser ) {
		// fromUser is ignored, so a rating set from code counts the same as one from a touch.
		currentValue = rating;
	}

	@Override
	public void onClick( View v ) {
		int id = v.getId();
		if ( id == R.id.dialog_rating_button_positive ) {
			// Nothing happens until at least one star is chosen.
			if ( currentValue >= THRESHOLD ) {
				confirmCallback.onConfirm( this, currentValue, true );
			} else if ( currentValue > 0 ) {
				showFeedbackForm();
			}
		} else if ( id == R.id.dialog_rating_button_negative ) {
			// The current rating and true for dlgClosed are passed on; this branch itself does not
			// dismiss the dialog.
			cancelCallback.onCancel( this, currentValue, true );
		} else if ( id == R.id.dialog_rating_button_feedback_submit ) {
			// The text is passed on even when empty, and the dialog closes afterwards. A null
			// feedbackListener would throw here.
			feedbackListener.onFeedback( ( (EditText) findViewById( R.id.dialog_rating_feedback ) ).getText().toString() );
			dismiss();
		} else if ( id == R.id.dialog_rating_button_feedback_cancel ) {
			dismiss();
		}
	}

	private void showFeedbackForm() {
		// The rating bar and the first button row are hidden, and the feedback title, field and
		// buttons are shown. The chosen rating stays in currentValue.
		findViewById( R.id.dialog_rating_rating_bar ).setVisibility( View.GONE );
		findViewById( R.id.dialog_rating_buttons ).setVisibility( View.GONE );
		findViewById( R.id.dialog_rating_feedback_title ).setVisibility( View.VISIBLE );
		findViewById( R.id.dialog_rating_feedback ).setVisibility( View.VISIBLE );
		findViewById( R.id.dialog_rating_feedback_buttons ).setVisibility( View.VISIBLE );
	}

	/** Opens the app's store page for a rating of THRESHOLD or more, the web page without a store. */
	void callListener( float value ) {
		// Any value below THRESHOLD returns before anything is opened.
		if ( value < THRESHOLD ) return;
		String id = getContext().getPackageName();
		try {
			// The market: scheme opens the store app. If no app handles it,
			// ActivityNotFoundException sends the user to the web store page.
			getContext().startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse( "market://details?id=" + id ) ) );
		} catch ( ActivityNotFoundException e ) {
			// If no app can open the web page either, the exception from this call is not caught
			// here.
			getContext().startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse( "http://play.google.com/store/apps/details?id=" + id ) ) );
		}
	}

	void handleCancel() {
		// Cancelling only closes the dialog; it sends no feedback and opens no store page.
		dismiss();
	}
}
