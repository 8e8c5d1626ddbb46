/*
 * A dialog for deleting resume-history entries, for movies (mode 1) or series (mode 2). Mode 0
 * only sets the channel header text. onCreateView loads the stored resume list, builds name and
 * check arrays that match it by position, and fills keptNames with every name. Checking a row
 * drops its name from keptNames, and unchecking puts it back. On OK, the stored list is rewritten
 * with the entries whose names remain. Every loaded entry is then sent to ResumeSync as cleared,
 * and the stored survivors are sent again with their positions. The opener must set context and
 * mode before showing.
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

import app.ui.lists.HideCategoryAdapter;
import com.app.glass.R;
import com.fenvozo.livestore.models.ResumeModel;
import com.fenvozo.livestore.models.ResumeSeriesModel;
import com.fenvozo.livestore.models.WordModels;
import resume.ClearMovieCallback;
import resume.ClearSeriesCallback;
import sync.RestoreCallbacks;
import app.data.AppConfigStore;
import app.data.ModelsProvider;
import utils.ResumeSync;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ClearHistoryFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Passed as both position arguments when an entry is sent to ResumeSync as cleared.
     */
    public static final int DEFAULT_FLAG = 0;

    public Button okButton;
    public Button cancelButton;
    public Button selectAllButton;
    public TextView headerText;
    public RecyclerView historyList;
    public HideCategoryAdapter adapter;

    public Context context;
    public int mode;

    public List<ResumeModel> movies = new ArrayList<>();
    public List<ResumeSeriesModel> series = new ArrayList<>();
    /**
     * Names that are not checked. On OK, an entry survives only if its name is in this list.
     */
    public ArrayList<String> keptNames = new ArrayList<>();
    public String[] historyNames;
    /**
     * Matches historyNames by position. A new boolean array is all false, which agrees with
     * keptNames starting out holding every name.
     */
    public boolean[] checkedStates;
    public WordModels strings = new WordModels();
    public AppConfigStore prefs;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // recreated by the system (rotation, process death) it has lost what its opener set: it closes
        if (context == null) {
            dismissAllowingStateLoss();
            return null;
        }
        View view = inflater.inflate(R.layout.fragment_hide_categories, container, false);
        headerText = view.findViewById(R.id.txt_header);
        historyList = view.findViewById(R.id.recyclerGroups);
        okButton = view.findViewById(R.id.btn_ok);
        cancelButton = view.findViewById(R.id.btn_cancel);
        selectAllButton = view.findViewById(R.id.btn_all);

        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        selectAllButton.setOnClickListener(this);

        prefs = new AppConfigStore(this.context);
        strings = ModelsProvider.getWordModels(this.context);

        // A mode other than 0 to 2 leaves the header text from the layout in place.
        switch (mode) {
            case 0: {
                headerText.setText(strings.getClear_channel_header());
                break;
            }
            case 1: {
                headerText.setText(strings.getClear_movie_header());
                break;
            }
            case 2: {
                headerText.setText(strings.getClear_series_header());
                break;
            }
            default: {
                break;
            }
        }

        okButton.setText(strings.getOk());
        selectAllButton.setText(strings.getSelect_all());
        cancelButton.setText(strings.getCancel());

        switch (mode) {
            case 1: {
                movies = new ArrayList<>();
                keptNames = new ArrayList<>();
                movies = prefs.getResumeMovies();
                // Names are copied into both the array the adapter shows and the kept list, so
                // nothing is checked at first.
                historyNames = new String[movies.size()];
                checkedStates = new boolean[movies.size()];
                for (int i = 0; i < movies.size(); ++i) {
                    keptNames.add(movies.get(i).getName());
                    historyNames[i] = movies.get(i).getName();
                }
                break;
            }
            case 2: {
                series = new ArrayList<>();
                keptNames = new ArrayList<>();
                series = prefs.getResumeSeries();
                historyNames = new String[series.size()];
                checkedStates = new boolean[series.size()];
                for (int i = 0; i < series.size(); ++i) {
                    keptNames.add(series.get(i).getName());
                    historyNames[i] = series.get(i).getName();
                }
            }
        }

        // Works by position. removeAll with a singleton list drops every copy of a repeated name,
        // while unchecking adds back only one copy. For example, with names [A, B], checking A
        // gives kept [B], and unchecking A gives [B, A]. That order later decides the order of the
        // saved list.
        adapter = new HideCategoryAdapter(historyNames, checkedStates, (pos, isChecked) -> {
            if (isChecked) {
                if (keptNames.contains(historyNames[pos])) {
                    keptNames.removeAll(Collections.singletonList(historyNames[pos]));
                }
            } else if (!keptNames.contains(historyNames[pos])) {
                keptNames.add(historyNames[pos]);
            }
            return null;
        });

        historyList.setLayoutManager(new LinearLayoutManager(this.requireContext()));
        // Checking rows never changes the item count, so the list can keep a fixed size.
        historyList.setHasFixedSize(true);
        historyList.setAdapter(adapter);

        return view;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_all: {
                // An empty kept list means every row is checked, so the button unchecks them all
                // and restores every name. Otherwise it checks every row and empties the list. For
                // example, with three entries and one left unchecked, kept has size 1, so all rows
                // get checked and the label becomes deselect all.
                if (keptNames.size() == 0) {
                    adapter.setAllChecked(false);
                    keptNames = new ArrayList<>();
                    keptNames.addAll(Arrays.asList(historyNames));
                    selectAllButton.setText(strings.getSelect_all());
                } else {
                    adapter.setAllChecked(true);
                    keptNames = new ArrayList<>();
                    selectAllButton.setText(strings.getDeselect_all());
                }
                break;
            }
            case R.id.btn_cancel: {
                this.dismiss();
                break;
            }
            case R.id.btn_ok: {
                // The dialog closes first. Everything after this uses fields loaded when the view
                // was created.
                dismiss();
                switch (mode) {
                    case 1: {
                        // The new list follows the order of keptNames. Each name takes the first
                        // entry whose name matches while ignoring case. For example, kept [b]
                        // against movies [A, B] saves [B].
                        ArrayList<ResumeModel> movieList = new ArrayList<>();
                        for (String name : keptNames) {
                            for (ResumeModel movie : movies) {
                                if (name.equalsIgnoreCase(movie.getName())) {
                                    movieList.add(movie);
                                    break;
                                }
                            }
                        }
                        prefs.setResumeMovies(movieList);
                        // Every movie loaded at open time is cleared, including the ones kept.
                        // Only after that are the survivors, read back from storage, sent again
                        // with their last position and pro value. Issuing the restores before the
                        // clears would leave the kept entries cleared too.
                        for (ResumeModel movie : movies) {
                            ResumeSync.getInstance().updateMovieResume(movie.getName(), movie.getTmdb_id(), false, DEFAULT_FLAG, DEFAULT_FLAG, ClearMovieCallback.INSTANCE);
                        }
                        List<ResumeModel> resume = prefs.getResumeMovies();
                        if (resume.size() > 0) {
                            for (ResumeModel model : resume) {
                                ResumeSync.getInstance().updateMovieResume(model.getName(), model.getTmdb_id(), true, model.getLast_position(), model.getPro(), RestoreCallbacks.MOVIE);
                            }
                            break;
                        }
                        break;
                    }
                    case 2: {
                        ArrayList<ResumeSeriesModel> seriesList = new ArrayList<>();
                        for (String name : keptNames) {
                            for (ResumeSeriesModel item : series) {
                                if (name.equalsIgnoreCase(item.getName())) {
                                    seriesList.add(item);
                                    break;
                                }
                            }
                        }
                        // Same steps as the movie branch: save the kept series, clear every loaded
                        // series, then resend the survivors with their season and episode
                        // positions.
                        prefs.setResumeSeries(seriesList);
                        for (ResumeSeriesModel item : series) {
                            ResumeSync.getInstance().updateSeriesResume(item.getName(), false, DEFAULT_FLAG, DEFAULT_FLAG, ClearSeriesCallback.INSTANCE);
                        }
                        List<ResumeSeriesModel> resumeSeries = prefs.getResumeSeries();
                        if (resumeSeries.size() > 0) {
                            for (ResumeSeriesModel model : resumeSeries) {
                                ResumeSync.getInstance().updateSeriesResume(model.getName(), true, model.getSeason_pos(), model.getEpisode_pos(), RestoreCallbacks.SERIES);
                            }
                            break;
                        }
                        break;
                    }
                    default: {
                        break;
                    }
                }
                break;
            }
            default: {
                break;
            }
        }
    }
}
