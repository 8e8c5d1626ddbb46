/*
 * Shows a parent-control password dialog with a current-password field and, unless isCompactMode
 * is set, new and confirm fields. onCreateView binds the views, reads the stored password, builds
 * prefsKey and sets localized labels. It also attaches live validators to the current and confirm
 * fields, installs the key handler in mode 2 and wires D-pad focus for whichever fields are
 * visible. OK and cancel clicks go to shared listener objects with codes 10 and 8. A reply arrives
 * through onResponse; on a true status it saves storedPassword, shows a toast, clears the fields
 * and closes the dialog.
 */
package app.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.listeners.FragmentClickListener;
import app.listeners.ViewClickListener;
import app.network.ApiRequest;
import app.data.AppConfigStore;
import app.data.ModelsProvider;

import com.fenvozo.livestore.apps.LTVApp;
import com.fenvozo.livestore.models.WordModels;
import com.player.glass.R;

import org.json.JSONObject;

public class ChangePasswordFragment extends DialogFragment
        implements ApiRequest.ResponseListener {
    public static final int DEFAULT_CODE = 0;



    public PasswordCallback callback;
    public TextView nameText,passwordLabel,newPasswordLabel,confirmLabel;
    public EditText confirmPasswordInput,currentPasswordInput,newPasswordInput;
    public Button okButton,cancelButton;
    public AppConfigStore prefs;
    /**
     * Compared with the current-password field as the user types; filled from the store in
     * onCreateView.
     */
    public String storedPassword="";
    public WordModels words = new WordModels();

    public String prefsKey = "";

    // Only the current password is asked for in compact mode
    public boolean isCompactMode = false;


    public interface PasswordCallback {

    }




    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_parent,container,false);

        nameText = v.findViewById(R.id.txt_name);
        passwordLabel = v.findViewById(R.id.str_password);
        newPasswordLabel = v.findViewById(R.id.str_new_password);
        confirmLabel = v.findViewById(R.id.str_confirm_password);

        currentPasswordInput = v.findViewById(R.id.et_password);
        newPasswordInput = v.findViewById(R.id.et_new_password);
        confirmPasswordInput = v.findViewById(R.id.et_confirm_password);

        okButton = v.findViewById(R.id.btn_ok);
        cancelButton = v.findViewById(R.id.btn_cancel);

        okButton.setOnClickListener(new FragmentClickListener(this, 10));
        cancelButton.setOnClickListener(new ViewClickListener(this, 8));
        prefs = new AppConfigStore(requireContext());
        prefs.load();
        storedPassword = prefs.getStoredPassword();
        // Joins the store's key prefix and LTVApp.keySuffix with an underscore, so prefix "p" and
        // suffix "s" give "p_s".
        prefsKey = (prefs.getKeyPrefix()+ "_" + LTVApp.keySuffix);
        words= ModelsProvider.getWordModels(requireContext());

        nameText.setText(words.getParent_control());
        passwordLabel.setText(words.getPassword());
        newPasswordLabel.setText(words.getNet_pass());
        confirmLabel.setText(words.getConfirm_password());
        okButton.setText(words.getOk());
        cancelButton.setText(words.getCancel());



        currentPasswordInput.addTextChangedListener(new TextWatcher() {

            @Override
                public void afterTextChanged(Editable s) {
                String input = s.toString();

                // Checked only at exactly four characters and case-insensitively: with stored
                // "1234", typing "1235" flags an error when the fourth digit lands, while "123"
                // shows nothing yet.
                if ((s.length() == 4) && (!input.equalsIgnoreCase(storedPassword))){
                    currentPasswordInput.setError(words.getPass_incorrect());
                }

                else if (input.length() > 4){
                    currentPasswordInput.setError(words.getPass_incorrect());
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }
        });

        confirmPasswordInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                String secondPassword = s.toString();


                // The confirmation is compared with the new-password field's current text only
                // when it reaches four characters; a longer confirmation is not flagged.
                if ((s.length() == 4) && (!secondPassword.equalsIgnoreCase(newPasswordInput.getText().toString()))){
                    confirmPasswordInput.setError(words.getConfirm_pass_not_matched());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }
        });

        // Mode 2 falls to the handler's default branch, so the back key closes this dialog.
        requireDialog().setOnKeyListener(new AddKeyHandler(this, 2));

        // Hidden views use GONE so they take no space, and the focus links skip them: down from
        // the current password goes straight to OK, and up from either button returns to it.
        if (isCompactMode){
            newPasswordLabel.setVisibility(View.GONE);
            confirmLabel.setVisibility(View.GONE);
            newPasswordInput.setVisibility(View.GONE);
            confirmPasswordInput.setVisibility(View.GONE);




            cancelButton.setNextFocusUpId(R.id.et_password);
            okButton.setNextFocusUpId(R.id.et_password);
            currentPasswordInput.setNextFocusDownId(R.id.btn_ok);
        }else {
            // With all fields shown, down from the current password goes to the new password and
            // down from the confirm field reaches OK. Up from either button goes back to the
            // confirm field.
            currentPasswordInput.setNextFocusDownId(R.id.et_new_password);
            confirmPasswordInput.setNextFocusDownId(R.id.btn_ok);
            okButton.setNextFocusUpId(R.id.et_confirm_password);
            cancelButton.setNextFocusUpId(R.id.et_confirm_password);

        }

        return v;
    }


    @Override
    public void onResponse(JSONObject response, int requestCode) {
        // A null response, a false status or a missing "status" key leaves the dialog open; for a
        // missing key getBoolean throws JSONException and the empty catch absorbs it.
        if (response != null) {
            try {
                if (response.getBoolean("status")) {
                    // The value written under "parent_control" is the storedPassword field read in
                    // onCreateView; apply saves it asynchronously.
                    SharedPreferences.Editor editor = prefs.preferences.edit();
                    editor.putString("parent_control", this.storedPassword);
                    editor.apply();
                    Toast.makeText(requireContext(), words.getParent_pass_changed(), Toast.LENGTH_SHORT).show();
                    currentPasswordInput.setText("");
                    newPasswordInput.setText("");
                    confirmPasswordInput.setText("");
                    dismiss();
                }

            } catch (Exception e) {
            }
        }
    }


}
