package app.listeners;

import android.view.View;

import androidx.fragment.app.DialogFragment;

// Button clicks of the settings dialogs whose action is chosen by kind. Kinds 3 (DescriptionFragment
// Cancel), 4 (ExitFragment Cancel) and 5 (ChoiceFragment OK) do what ViewClickListener does
// for the same kinds.
public final class ClickDispatcher implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ClickDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 3:
            case 4:
            case 5:
                new ViewClickListener(target, kind).onClick(view);
                return;
            case 8:
                // LanguageFragment Cancel
                ((DialogFragment) target).dismiss();
                return;
            default:
                return;
        }
    }
}
