package app.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.listeners.DeferredAction;
import app.listeners.ViewClickRouter;
import app.ui.lists.CategoryAdapter;

import com.fenvozo.livestore.models.CategoryModel;
import com.fenvozo.livestore.models.WordModels;
import com.fenvozo.livestore.view.LiveVerticalGridView;
import com.khjqrtzv.glass.R;

import app.storage.ModelsProvider;

import java.util.List;

public class GroupFragment extends androidx.fragment.app.l_2 {

    public WordModels words;
    public List<CategoryModel> categories;
    public LiveVerticalGridView categoryGrid;
    public TextView addLabel;
    public CategoryAdapter adapter;
    public int selectedPosition = 0;
    public static final int DEFAULT_INDEX = 0;
    public GroupListener listener;
    public ImageButton backButton;

    public interface GroupListener {

    }
    @Override
    public final void C(Bundle savedInstanceState) {
        super.C(savedInstanceState);
        super.f0();
    }

    @Override
    public final View D(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_group, container);

        words = ModelsProvider.getWordModels(m());
        backButton = view.findViewById(R.id.btn_back);
        addLabel = view.findViewById(R.id.txt_add);

        backButton.setOnClickListener(new ViewClickRouter(this, 7));

        categoryGrid = view.findViewById(R.id.category_list);

        addLabel.setText(words.getStr_my_group());

        m();
        DeferredAction onItemClick = new DeferredAction(this, 10);
        adapter = new CategoryAdapter(categories, onItemClick);

        if (ModelsProvider.isTv(m())) {
            categoryGrid.setSelectedPosition(selectedPosition);
            categoryGrid.setNumColumns(1);
            categoryGrid.setLoop(false);
            categoryGrid.setPreserveFocusAfterLayout(true);
            View[] indicator = {null};
            categoryGrid.setOnChildViewHolderSelectedListener(new ChildSelectedListener(indicator));
        } else {
            m();
            categoryGrid.setLayoutManager(new LinearLayoutManager(1));
        }
        categoryGrid.setAdapter(adapter);

        return view;
    }

}
