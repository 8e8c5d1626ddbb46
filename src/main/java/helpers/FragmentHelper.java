package helpers;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

public class FragmentHelper {

    // takes a dialog still held under its tag away, so that the next one is shown fresh
    public static void removeFragment(FragmentTransaction transaction, Fragment fragment) {
        transaction.remove(fragment);
        transaction.commit();
    }
}
