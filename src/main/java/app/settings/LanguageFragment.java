/*
 * Shows a title-less dialog for choosing a language from a list, with OK and Cancel buttons
 * labelled from the word models. The opener must set context, languages and selectedIndex on the
 * public fields before the view is built; onCreateView passes them to LanguageAdapter, scrolls to
 * the selected row and gives the list focus. Clicks and keys go to separate listener objects that
 * each receive this fragment, and FragmentKeyListener kind 0 moves focus from the list to OK on
 * left and to Cancel on right.
 */
package app.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvozo.livestore.models.LanguageModel;
import com.fenvozo.livestore.models.WordModels;
import com.khjqrtzv.glass.R;

import java.util.List;

import app.data.ModelsProvider;
import app.listeners.ClickDispatcher;
import app.listeners.ClickRouter;
import app.ui.lists.LanguageAdapter;

public class LanguageFragment extends DialogFragment {

    public Context context;

    public RecyclerView recyclerView;

    public Button okButton;

    public Button cancelButton;

    public TextView headerText;

    public LanguageAdapter languageAdapter;
    public WordModels words = new WordModels();
    public List<LanguageModel> languages;

    /**
     * Starting row for both the adapter and the initial scroll; it stays 0, the first language,
     * unless the opener changes it.
     */
    public int selectedIndex = 0;

    public LanguageListener listener;
    public static final int DEFAULT_MODE = 0;

    /**
     * Declares no methods; the listener field is typed by it.
     */
    public interface LanguageListener {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NO_TITLE, 0);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // recreated by the system (rotation, process death) it has lost what its opener set: it closes
        if (context == null) {
            dismissAllowingStateLoss();
            return null;
        }
        View view = inflater.inflate(R.layout.fragment_language, container, false);
        // Replaced before the labels are set, since the setText calls below read from it.
        words =ModelsProvider.getWordModels(context);

        okButton = view.findViewById(R.id.btn_ok);
        cancelButton = view.findViewById(R.id.btn_cancel);
        headerText = view.findViewById(R.id.txt_header);
        recyclerView = view.findViewById(R.id.recyclerGroups);
        okButton.setText(words.getOk());
        cancelButton.setText(words.getCancel());
        headerText.setText(words.getChange_language());

        // The adapter receives the languages list and selectedIndex as they stand when the view is
        // built.
        languageAdapter = new LanguageAdapter(languages, selectedIndex, new DispatchAdapter(this, 1));

        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(languageAdapter);

        // Brings the selected row into view even when it lies far down the list.
        recyclerView.scrollToPosition(selectedIndex);
        recyclerView.requestFocus();
        okButton.setOnClickListener(new ClickRouter(this, 10));
        cancelButton.setOnClickListener(new ClickDispatcher(this, 8));
        // Set last, after okButton, cancelButton and recyclerView are assigned, because the key
        // listener reads those fields when a key arrives.
        requireDialog().setOnKeyListener(new FragmentKeyListener(this, 0));
        return view;
    }


}
