package helpers;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

public class StringHelper {

    // a builder that starts with the text (wrap, builder and newBuilder are one helper)
    public static StringBuilder wrap(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder builder(String text) {
        return wrap(text);
    }

    public static StringBuilder newBuilder(String text) {
        return wrap(text);
    }

    // takes a dialog still held under its tag away, so that the next one is shown fresh
    public static void removeFragment(FragmentTransaction transaction, Fragment fragment) {
        transaction.remove(fragment);
        transaction.commit();
    }

    public static void show(FragmentTransaction transaction, Fragment fragment) {
        removeFragment(transaction, fragment);
    }
}
