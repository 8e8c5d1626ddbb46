/*
 * Handles the OK or Exit buttons of three settings dialogs, picking the target's type by kind.
 * Kind 5 saves a custom group name through the fragment's groupStore, 10 checks and replaces the
 * PIN, and 11 closes the catch-up dialog and tells its listener. Any other kind does nothing, and
 * a target of the wrong type for its kind throws ClassCastException.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import com.fenvozo.livestore.activities.AddGroupActivity;

import java.util.ArrayList;
import java.util.List;

import app.settings.AddGroupFragment;
import app.settings.ChangePasswordFragment;
import app.settings.CatchUpExitFragment;

// Button handler of the settings dialogs whose action is chosen by kind.
public final class FragmentClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public FragmentClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 5: {
                // AddGroupFragment OK: a new (or renamed) group name is saved
                AddGroupFragment fragment = (AddGroupFragment) target;
                String name = fragment.nameInput.getText().toString().trim();
                List<String> groups = fragment.groupStore.getCustomGroupNames();
                // Empty or duplicate names are refused with a toast and the dialog stays open. The
                // name is trimmed first, so " News " matches an existing "News".
                if (name.isEmpty() || groups.contains(name)) {
                    Toast.makeText(fragment.requireContext(), fragment.words.getStr_group_name(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Editing replaces the old name at its own index, keeping the group order, and
                // copies the old group's channels under the new name.
                if (fragment.isEditing && groups.contains(fragment.initialName)) {
                    groups.set(groups.indexOf(fragment.initialName), name);
                    fragment.groupStore.saveSelection(name, fragment.groupStore.getChannelNamesOfGroup(fragment.initialName));
                } else {
                    groups.add(name);
                    // a new group starts empty, whatever a deleted or renamed group left under its name
                    fragment.groupStore.saveSelection(name, new ArrayList<>());
                }
                // The edited list is written back as a whole, replacing the stored names.
                fragment.groupStore.setCustomGroupNames(groups);
                fragment.dismiss();
                // The group list is redrawn only when the dialog sits on AddGroupActivity.
                if (fragment.getActivity() instanceof AddGroupActivity) {
                    ((AddGroupActivity) fragment.getActivity()).showGroups();
                }
                return;
            }
            case 10: {
                // ChangePasswordFragment OK: the current PIN, then the new 4-digit PIN typed twice
                ChangePasswordFragment fragment = (ChangePasswordFragment) target;
                String newPin = fragment.newPasswordInput.getText().toString();
                // Checks run in order: a wrong current PIN (compared ignoring case), then compact
                // mode, which needs only the current PIN and closes, then the length and match of
                // the new PIN.
                if (!fragment.currentPasswordInput.getText().toString().equalsIgnoreCase(fragment.storedPassword)) {
                    fragment.currentPasswordInput.setError(fragment.words.getPass_incorrect());
                } else if (fragment.isCompactMode) {
                    fragment.dismiss();
                } else if (newPin.length() != 4 || !newPin.equals(fragment.confirmPasswordInput.getText().toString())) {
                    fragment.confirmPasswordInput.setError(fragment.words.getConfirm_pass_not_matched());
                } else {
                    // the PIN stays on the device: the fragment's answer path stores it
                    fragment.storedPassword = newPin;
                    // Reports success through the fragment's own onResponse with status true and
                    // code 200.
                    fragment.onResponse(new org.json.JSONObject(java.util.Collections.singletonMap("status", true)), 200);
                }
                return;
            }
            case 11: {
                // CatchUpExitFragment "Exit"
                CatchUpExitFragment fragment = (CatchUpExitFragment) target;
                fragment.dismiss();
                fragment.listener.onExit();
                return;
            }
            default:
                return;
        }
    }
}
