package app.settings;

import kotlin.jvm.functions.Function2;

import java.util.Objects;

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
                Integer num = (Integer) first;
                Boolean bool = (Boolean) second;
                int defaultIndex = ResolutionFragment.DEFAULT_INDEX;
                Objects.requireNonNull(resolutionFragment);
                if (bool) {
                    resolutionFragment.dismiss();
                    resolutionFragment.selectedIndex = num;
                    resolutionFragment.selectionListener.onIndexSelected(resolutionFragment.selectedIndex);
                }
                return null;
            }
            case 1: {
                LanguageFragment languageFragment = (LanguageFragment) target;
                Integer num2 = (Integer) first;
                Boolean bool2 = (Boolean) second;
                int defaultMode = LanguageFragment.DEFAULT_MODE;
                Objects.requireNonNull(languageFragment);
                if (bool2) {
                    languageFragment.selectedIndex = num2;
                }
                return null;
            }
            default: {
                OptionFragment optionFragment = (OptionFragment) target;
                Integer num3 = (Integer) first;
                Boolean bool3 = (Boolean) second;
                int defaultValue = OptionFragment.DEFAULT_VALUE;
                Objects.requireNonNull(optionFragment);
                if (bool3) {
                    optionFragment.selectedIndex = num3;
                }
                return null;
            }
        }
    }
}
