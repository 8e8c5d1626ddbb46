/*
 * Shows a no-title dialog where the user types a group name, with the title, label and OK text
 * taken from the localized word models. When the view is created it opens the config store and
 * prefills the name field with initialName only if isEditing was set beforehand. It then reloads
 * the list of existing custom group names and hands OK and back clicks to shared listener objects
 * with codes 5 and 2. Focus starts in the name field.
 */
package app.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.listeners.FragmentClickListener;
import app.listeners.ViewClickListener;
import app.data.AppConfigStore;
import app.data.ModelsProvider;

import com.fenvozo.livestore.models.WordModels;
import com.player.glass.R;

import java.util.ArrayList;
import java.util.List;

public class AddGroupFragment extends DialogFragment {
    public static final int DEFAULT_CODE = 0;
    public interface GroupListener {

    }

    public GroupListener listener;

    public EditText nameInput;
    public Button okButton;
    public ImageButton backButton;
    public WordModels words;
    public TextView addTitleText,pickNameText;

    public String initialName;

    /**
     * Replaced, not merged, by the stored custom group names each time the view is created.
     */
    public List<String> groups = new ArrayList<>();
    /**
     * Read only inside onCreateView, so isEditing and initialName must be set before the dialog is
     * shown for the field to be prefilled.
     */
    public boolean isEditing = false;

    public AppConfigStore groupStore;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default dialog theme; the style is set here because it must be in
        // place before the dialog is built.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_add_group, container, false);

        groupStore = new AppConfigStore(requireContext());
        words = ModelsProvider.getWordModels(requireContext());


        backButton = v.findViewById(R.id.btn_back);
        addTitleText = v.findViewById(R.id.txt_add);
        pickNameText = v.findViewById(R.id.txt_pick_name);

        nameInput = v.findViewById(R.id.txt_name);
        okButton = v.findViewById(R.id.btn_ok);

        addTitleText.setText(words.getStr_my_group());
        pickNameText.setText(words.getStr_group_name());
        okButton.setText(words.getOk());

        if (isEditing) nameInput.setText(initialName);

        groups = groupStore.getCustomGroupNames();

        okButton.setOnClickListener(new FragmentClickListener(this, 5));
        backButton.setOnClickListener(new ViewClickListener(this, 2));

        nameInput.requestFocus();
        return  v;
    }


}
