/*
 * Copies the check box's checked state into Settings.settingsShortcut on each click, so the flag
 * follows the box while the dialog is open.
 */
package com.cysavan.orange;

import android.view.View;
import android.widget.CheckBox;

class ShortcutCheckBoxListener implements View.OnClickListener {

	final ShortcutInfoListener parent;
	private final CheckBox checkBox; 

	ShortcutCheckBoxListener(ShortcutInfoListener parent, CheckBox aCheckbox) {
		this.parent = parent;
		this.checkBox = aCheckbox;
	}

	@Override
	public void onClick(View v) {
		if (this.checkBox.isChecked()) {
			Settings.settingsShortcut = true;
		}
		else {
			Settings.settingsShortcut = false;
		}		
	}

}
