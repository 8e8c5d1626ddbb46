/*
 * Shows a titled dialog with a two-entry action list, rename and delete, whose texts come from the
 * localized word models. onCreateView inflates the layout and builds the ActionItem list. It hands
 * the list to an ActionItemAdapter together with DeferredAction(this, 11), and sends back-button
 * clicks to ClickRouter(this, 14). What happens on a pick or on back is decided in those classes.
 */
package app.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.ClickRouter;
import app.listeners.DeferredAction;
import app.models.ActionItem;
import app.data.ModelsProvider;
import app.ui.lists.ActionItemAdapter;

import com.fenvozo.livestore.models.WordModels;
import com.google.gson.Gson;
import com.player.glass.R;

import java.util.ArrayList;

public class RenameFragment extends androidx.fragment.app.DialogFragment {

    public static final int NO_POSITION = 0;
    public static final int MODE = 0;
    public RecyclerView recyclerView;
    public ImageButton backButton;
    public TextView titleText;
    public RenameCallback listener;
    public WordModels wordModels;
    public ArrayList<ActionItem> items;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE removes the dialog's own title bar; the layout supplies the title text.
        setStyle(androidx.fragment.app.DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View root = layoutInflater.inflate(R.layout.fragment_rename, viewGroup);

        recyclerView = root.findViewById(R.id.recycler_view);
        backButton = root.findViewById(R.id.image_back);
        titleText = root.findViewById(R.id.txt_name);
        new Gson();

        requireContext().getSharedPreferences("PREF", Context.MODE_PRIVATE);

        wordModels = ModelsProvider.getWordModels(requireContext());

        titleText.setText(wordModels.getChange_my_group());

        items = new ArrayList<>();

        // The list always holds exactly these two entries, in this order.
        items.add(new ActionItem(wordModels.getRename(), 0, 0));
        items.add(new ActionItem(wordModels.getStr_delete(), 1, 1));

        ActionItemAdapter adapter = new ActionItemAdapter(items, new DeferredAction(this, 11));
        this.recyclerView.setAdapter(adapter);

        // Entries are laid out in a single vertical, non-reversed column.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));

        this.backButton.setOnClickListener(new ClickRouter(this, 14));
        return root;
    }

    /**
     * Declares no methods; it only gives the listener field its type.
     */
    public interface RenameCallback {

    }
}
