/*
 * newInstance stores the title in a field, and onCreateView shows it and wires the two buttons.
 * Each button dismisses the dialog before calling the matching Listener method, so the listener
 * can move on with this dialog already closed. Listener may be null, and then the buttons only
 * close the dialog. Focus starts on Next so a single remote press continues playback.
 */
package app.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.khjqrtzv.glass.R;

/**
 * Shown when an episode ends: "Next" plays the following episode, "Close" leaves the player.
 */
public class NextEpisodeFragment extends androidx.fragment.app.DialogFragment {
    public String title = "";
    public TextView titleView;
    public Button nextButton, closeButton;
    public Listener listener;

    public interface Listener {
        void onClose();

        void onNext();
    }

    public static NextEpisodeFragment newInstance(String title) {
        NextEpisodeFragment fragment = new NextEpisodeFragment();
        fragment.title = title;
        return fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar is dropped because next_episode_title in the layout shows the title.
        super.setStyle(androidx.fragment.app.DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_next_episode, container, false);
        titleView = view.findViewById(R.id.next_episode_title);
        nextButton = view.findViewById(R.id.next_episode_next);
        closeButton = view.findViewById(R.id.next_episode_close);
        titleView.setText(title);
        nextButton.setOnClickListener(v -> {
            dismiss();
            // The null check lets the dialog be shown without a listener.
            if (listener != null) listener.onNext();
        });
        closeButton.setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.onClose();
        });
        // Focus is set after the listeners are wired, so the first press on the remote acts on
        // Next.
        nextButton.requestFocus();
        return view;
    }
}
