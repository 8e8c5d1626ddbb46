/*
 * Lists the caller's categories as groups in a dialog with a back button and a heading. On TV they
 * form a single-column focus grid, and elsewhere a plain vertical list. The opener sets
 * categories, selectedPosition and listener. Item clicks go through DeferredAction code 10 and the
 * back button through ViewClickRouter code 7. A long press on a row dismisses the dialog and asks
 * the hosting AddGroupActivity to change that group by name, so the host must be that activity.
 */
package app.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.DeferredAction;
import app.listeners.ViewClickRouter;
import app.ui.lists.CategoryAdapter;

import com.fenvozo.livestore.activities.AddGroupActivity;

import com.fenvozo.livestore.models.CategoryModel;
import com.fenvozo.livestore.models.WordModels;
import com.fenvozo.livestore.view.LiveVerticalGridView;
import com.khjqrtzv.glass.R;

import app.data.ModelsProvider;

import java.util.List;

public class GroupFragment extends androidx.fragment.app.DialogFragment {

    public WordModels words;
    public List<CategoryModel> categories;
    public LiveVerticalGridView categoryGrid;
    public TextView addLabel;
    public CategoryAdapter adapter;
    /**
     * Initial grid selection, applied only on TV.
     */
    public int selectedPosition = 0;
    public static final int DEFAULT_INDEX = 0;
    public GroupListener listener;
    public ImageButton backButton;

    public interface GroupListener {

    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setStyle(androidx.fragment.app.DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_group, container, false);

        words = ModelsProvider.getWordModels(requireContext());
        backButton = view.findViewById(R.id.btn_back);
        addLabel = view.findViewById(R.id.txt_add);

        backButton.setOnClickListener(new ViewClickRouter(this, 7));

        categoryGrid = view.findViewById(R.id.category_list);

        addLabel.setText(words.getStr_my_group());

        requireContext();
        DeferredAction onItemClick = new DeferredAction(this, 10);
        adapter = new CategoryAdapter(categories, onItemClick);

        if (ModelsProvider.isTv(requireContext())) {
            categoryGrid.setSelectedPosition(selectedPosition);
            categoryGrid.setNumColumns(1);
            categoryGrid.setLoop(false);
            categoryGrid.setPreserveFocusAfterLayout(true);
            // One-slot holder handed to ChildSelectedListener; it starts empty.
            View[] indicator = {null};
            categoryGrid.setOnChildViewHolderSelectedListener(new ChildSelectedListener(indicator));
        } else {
            // Off TV, a LinearLayoutManager replaces the grid's own layout, and the TV-only
            // settings above are skipped.
            categoryGrid.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        }
        categoryGrid.setAdapter(adapter);
        // a long press on a group offers to rename or delete it
        categoryGrid.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View child) {
                // The position is read when the long press happens, so a recycled row reports the
                // item it currently shows.
                child.setOnLongClickListener(v -> {
                    // dismiss only schedules the removal, so requireActivity on the next line
                    // still finds the activity.
                    dismiss();
                    ((AddGroupActivity) requireActivity()).changeGroup(categories.get(categoryGrid.getChildAdapterPosition(child)).getName());
                    return true;
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View child) {
            }
        });

        return view;
    }

}
