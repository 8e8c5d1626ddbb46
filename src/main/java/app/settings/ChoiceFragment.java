/*
 * A single-choice list dialog. Before showing it, the opener sets context, choices, header,
 * selectedIndex and listener. onCreateView loads the localized words through ModelsProvider,
 * labels the header and buttons, and gives ChoiceAdapter the choices, the starting index and a
 * SelectionHandler as the item callback. It then scrolls to that index and focuses the list. OK
 * and Cancel go to shared listener classes built with this fragment and a number, and
 * ChoiceListener.onSelect takes the index of the chosen entry.
 */
package app.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.ClickRouter;
import app.listeners.ClickDispatcher;
import app.ui.lists.ChoiceAdapter;

import com.fenvozo.livestore.models.WordModels;
import com.khjqrtzv.glass.R;

import app.data.ModelsProvider;

import java.util.List;

public class ChoiceFragment extends androidx.fragment.app.DialogFragment {

    public static int MODE;
    public Context context;
    public WordModels words = new WordModels();
    public List<String> choices;
    public RecyclerView choiceList;
    public Button okButton, cancelButton;
    public ChoiceAdapter adapter;
    /**
     * Must be a position within choices, since the adapter marks it and the list scrolls to it
     * when the dialog opens.
     */
    public int selectedIndex = 0;
    public String header;
    public static final int DEFAULT_INDEX = 0;
    public TextView headerView;
    public ChoiceListener listener;

    public interface ChoiceListener {

        void onSelect(int index);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar; the header text view in the layout serves as the title.
        super.setStyle(androidx.fragment.app.DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // recreated by the system (rotation, process death) it has lost what its opener set: it closes
        if (context == null) {
            dismissAllowingStateLoss();
            return null;
        }
        View view = inflater.inflate(R.layout.fragment_external_player, container, false);

        // Replaces the default WordModels so the button labels come from the loaded word set.
        words = ModelsProvider.getWordModels(context);

        okButton = view.findViewById(R.id.btn_ok);
        cancelButton = view.findViewById(R.id.btn_cancel);

        headerView = view.findViewById(R.id.txt_header);
        choiceList = view.findViewById(R.id.recyclerGroups);

        okButton.setText(words.getOk());
        cancelButton.setText(words.getCancel());
        headerView.setText(header);

        requireContext();
        SelectionHandler onSelect = new SelectionHandler(this, 0);
        adapter = new ChoiceAdapter(choices, selectedIndex, onSelect);

        choiceList.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        choiceList.setAdapter(adapter);
        // Brings the preselected row into view, and the list takes focus so D-pad movement starts
        // from there.
        choiceList.smoothScrollToPosition(selectedIndex);
        choiceList.requestFocus();

        okButton.setOnClickListener(new ClickDispatcher(this, 5));
        cancelButton.setOnClickListener(new ClickRouter(this, 9));

        return view;
    }
}
