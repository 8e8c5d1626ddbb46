/*
 * Routes a two-argument callback carrying a position and a checked flag to one of three dialog
 * fragments chosen by kind. A call with the flag false does nothing. A call with the flag true
 * stores the position as the fragment's selectedIndex; for the resolution fragment it also
 * dismisses the dialog and notifies its selectionListener. Each call returns null.
 */
package app.settings;

import kotlin.jvm.functions.Function2;

public final class DispatchAdapter implements Function2 {

    public final androidx.fragment.app.DialogFragment target;
    // Selects which fragment type receives the (position, checked) callback
    public final int kind;

    public DispatchAdapter(androidx.fragment.app.DialogFragment target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (kind) {
            case 0: {
                ResolutionFragment resolutionFragment = (ResolutionFragment) target;
                Integer position = (Integer) first;
                Boolean selected = (Boolean) second;
                // The arguments are unboxed, so a null position or flag throws
                // NullPointerException.
                if (selected) {
                    // The dialog is dismissed before the index is stored and passed on;
                    // selectionListener must be non-null.
                    resolutionFragment.dismiss();
                    resolutionFragment.selectedIndex = position;
                    resolutionFragment.selectionListener.onIndexSelected(resolutionFragment.selectedIndex);
                }
                return null;
            }
            case 1: {
                LanguageFragment languageFragment = (LanguageFragment) target;
                Integer position = (Integer) first;
                Boolean selected = (Boolean) second;
                if (selected) {
                    languageFragment.selectedIndex = position;
                }
                return null;
            }
            // Any kind other than 0 or 1 casts target to OptionFragment, so a mismatched target
            // throws ClassCastException.
            default: {
                OptionFragment optionFragment = (OptionFragment) target;
                Integer position = (Integer) first;
                Boolean selected = (Boolean) second;
                if (selected) {
                    optionFragment.selectedIndex = position;
                }
                return null;
            }
        }
    }
}
