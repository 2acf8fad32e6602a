/*
 * On confirm, passes the held dialog's currentValue, rather than the callback's value argument, to
 * its listener, and only then dismisses the dialog.
 */
package com.raltetra.bible.widgets;

class DialogConfirmBridge implements ActionDialog.ActionDialogListener.ConfirmCallback {
	
	final ActionDialog dialog;
	
	DialogConfirmBridge( ActionDialog dialog ) {
		this.dialog = dialog;
	}
	
	@Override
	public void onConfirm( ActionDialog dialog, float value, boolean last ) {
		
		this.dialog.callListener( this.dialog.currentValue );
		this.dialog.dismiss();
	}
	
}
