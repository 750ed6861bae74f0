/*
 * On a preference click, opens a cancelable dialog from layout_settings_shortcut. The dialog's
 * check box shows Settings.settingsShortcut and edits it through ShortcutCheckBoxListener.
 */
package com.cysavan.orange;

import android.app.Dialog;
import android.preference.Preference;
import android.view.WindowManager;
import android.widget.CheckBox;

class ShortcutInfoListener implements Preference.OnPreferenceClickListener {

	final Settings settings;
	
	ShortcutInfoListener(Settings settings) {
		this.settings = settings;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		
        // settings serves as the dialog's Context, so it must be an Activity.
        Dialog dialog = new Dialog(settings);
        dialog.setContentView(R.layout.layout_settings_shortcut);
        dialog.setTitle("Info about settings shortcut");
        dialog.setCancelable(true);
        
    	// The width is set on the window's existing attributes and written back, so the other
    	// attributes keep their values.
    	WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
    	lp.width = WindowManager.LayoutParams.FILL_PARENT;  // full width
    	dialog.getWindow().setAttributes(lp);
        CheckBox checkbox = (CheckBox) dialog.findViewById(R.id.checkbox012);
        // The box starts from the current flag, so the dialog shows earlier choices.
        checkbox.setChecked(Settings.settingsShortcut);
        checkbox.setOnClickListener(new ShortcutCheckBoxListener(this, checkbox));
        
        dialog.show();
        
		return true;
	}

}
