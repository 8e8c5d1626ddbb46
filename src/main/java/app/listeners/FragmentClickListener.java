package app.listeners;

import android.view.View;
import android.widget.Toast;

import com.fenvozo.livestore.activities.AddGroupActivity;

import java.util.List;

import app.settings.AddGroupFragment;
import app.settings.ExitFragment2;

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
                if (name.isEmpty() || groups.contains(name)) {
                    Toast.makeText(fragment.requireContext(), fragment.words.getStr_group_name(), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (fragment.isEditing && groups.contains(fragment.initialName)) {
                    groups.set(groups.indexOf(fragment.initialName), name);
                } else {
                    groups.add(name);
                }
                fragment.groupStore.setCustomGroupNames(groups);
                fragment.dismiss();
                if (fragment.getActivity() instanceof AddGroupActivity) {
                    ((AddGroupActivity) fragment.getActivity()).showGroups();
                }
                return;
            }
            case 11: {
                // ExitFragment2 "Exit"
                ExitFragment2 fragment = (ExitFragment2) target;
                fragment.dismiss();
                fragment.listener.onExit();
                return;
            }
            default:
                return;
        }
    }
}
