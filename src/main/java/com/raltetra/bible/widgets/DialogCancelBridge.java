/*
 * Forwards a cancel callback to handleCancel on the dialog given at construction; the callback's
 * own dialog, progress and closed arguments are ignored.
 */
package com.raltetra.bible.widgets;

class DialogCancelBridge implements ActionDialog.ActionDialogListener.CancelCallback {

	final ActionDialog dialog;
	
	DialogCancelBridge( ActionDialog dialog ) {
		this.dialog = dialog;
	}
	
	@Override
	public void onCancel( ActionDialog dialog, float progress, boolean dlgClosed ) {
		this.dialog.handleCancel();
	}
	
}
