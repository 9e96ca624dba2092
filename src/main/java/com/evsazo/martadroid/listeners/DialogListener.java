/*
 * Callback contract for dialogs, where raw_id tells dialogs apart and which names the pressed
 * button.
 */
package com.evsazo.martadroid.listeners;

public interface DialogListener {
    public void onDialogButtonClicked(int raw_id, int which);
    public void onShortcutDialogButtonClicked(int raw_id, String shortcut, int which);
    public void onCancel(int raw_id);
}
