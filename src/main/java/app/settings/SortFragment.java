/*
 * Lists sort orders in a title-less dialog. The caller fills header, items and selectedPosition
 * before the view is created, and the list opens scrolled to selectedPosition. A tap records the
 * new position before handing the row view to ClickRouter kind 11.
 */
package app.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.listeners.ClickRouter;
import app.ui.lists.SortAdapter;

import com.khjqrtzv.glass.R;

import java.util.List;

// Single-choice list of the sort orders; the chosen row goes to the listener.
public class SortFragment extends DialogFragment {
    public String header;
    public List<String> items;
    /**
     * Starts at the first row. onCreateView reads it, and each tap overwrites it before
     * ClickRouter runs, so by then it holds the tapped index.
     */
    public int selectedPosition = 0;
    public SortListener listener;
    public ListView listView;

    public interface SortListener {
        void onSelect(int index);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sort, container, false);
        ((TextView) view.findViewById(R.id.txt_header)).setText(header);
        listView = view.findViewById(R.id.list_sort);
        listView.setAdapter(new SortAdapter(requireContext(), items));
        listView.setSelection(selectedPosition);
        listView.setOnItemClickListener((parent, item, position, id) -> {
            selectedPosition = position;
            new ClickRouter(this, 11).onClick(item);
        });
        // Focus goes to the list so remote-control navigation starts inside it.
        listView.requestFocus();
        return view;
    }
}
