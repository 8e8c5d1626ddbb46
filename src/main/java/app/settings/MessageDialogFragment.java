/*
 * Shows a no-connection dialog with a message from the caller and a retry button. It is built
 * through newInstance, which stores the context and message on fields rather than in fragment
 * arguments. onCreateView loads localized words from that context and shows the message under the
 * no-connection title. It passes retry clicks to a shared listener with code 7 and focuses the
 * retry button so the D-pad starts there. Dialog keys go to FragmentKeyHandler in mode 4.
 */
package app.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.listeners.ViewClickListener;
import app.data.ModelsProvider;

import com.fenvozo.livestore.models.WordModels;
import com.player.glass.R;

public class MessageDialogFragment extends DialogFragment {

    public static final int DEFAULT_CODE = 0;
    public interface RetryListener {
        void onRetry();
    }

    // the settings screen's listener: its button opens the playlist screen
    public interface MessageDialogListener extends RetryListener {
        void openChangePlaylist();

        /**
         * Implementers of this interface need only openChangePlaylist; a retry call through the
         * RetryListener-typed field below reaches it.
         */
        default void onRetry() {
            openChangePlaylist();
        }
    }

    public RetryListener listener;
    /**
     * A default instance until onCreateView replaces it with one from the models provider.
     */
    public WordModels words= new WordModels();

    public TextView noConnectionText,checkNetworkText;
    public Button retryButton;

    public String message="";

    /**
     * Set only by newInstance; the default constructor used on system recreation leaves it null.
     */
    public Context context;

    public static MessageDialogFragment newInstance( Context context,String message) {
        MessageDialogFragment fragment = new MessageDialogFragment();
        fragment.context = context;
        fragment.message = message;
        return fragment;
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
        // recreated by the system (rotation, process death) it has lost what its opener set: it closes
        if (context == null) {
            dismissAllowingStateLoss();
            return null;
        }


        View v = inflater.inflate(R.layout.fragment_no_connection,
                container,
                false);

        words = ModelsProvider.getWordModels(context);

        noConnectionText =  v.findViewById(R.id.txt_no_connection);
        checkNetworkText = v.findViewById(R.id.txt_check_network);
        noConnectionText.setText(words.getNo_connection());
        checkNetworkText.setText(message);

        retryButton = v.findViewById(R.id.btn_retry);
        retryButton.setText(words.getRetry());


        retryButton.setOnClickListener(new ViewClickListener(this, 7));

        retryButton.requestFocus();

        requireDialog().setOnKeyListener(new FragmentKeyHandler(this, 4));

        return v;
    }

}
