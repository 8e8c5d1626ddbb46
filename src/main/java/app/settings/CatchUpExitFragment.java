/*
 * A dialog that asks whether to leave catch-up playback or play the next item, built for D-pad
 * use. newInstance fills plain fields that onCreateView then copies into the inflated layout. When
 * exitOnly is true, the Play Next button is hidden and focus starts on Exit; otherwise focus
 * starts on Play Next. Clicks go to shared listener classes built with this fragment and a number,
 * and ExitListener is the callback type held in listener.
 */
package app.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.listeners.ClickRouter;
import app.listeners.FragmentClickListener;

import com.player.glass.R;

public class CatchUpExitFragment extends DialogFragment {

    public Button exitButton,playNextButton;
    public ExitListener listener;
    public TextView titleText,descriptionText;


    public String titleValue,descriptionValue;


    public boolean exitOnly = false;



    public interface ExitListener {
        void onExit();
        void onPlayNext();
    }

    public static CatchUpExitFragment newInstance(String title, String description, boolean isExitOnly) {
        CatchUpExitFragment fragment = new CatchUpExitFragment();
        fragment.titleValue = title;
        fragment.descriptionValue = description;
        fragment.exitOnly = isExitOnly;
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar is dropped because the layout carries its own title text.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_exit,container,false);


        titleText = v.findViewById(R.id.txt_quit);
        descriptionText = v.findViewById(R.id.txt_description);

        titleText.setText(titleValue);
        descriptionText.setText(descriptionValue);

        exitButton = v.findViewById(R.id.btn_ok);
        playNextButton = v.findViewById(R.id.btn_cancel);
        // These fixed labels replace whatever text the layout defines for both buttons.
        exitButton.setText("Exit");
        playNextButton.setText("Play Next");
        titleText.setAllCaps(true);

        // GONE takes the button out of the layout, so Exit is the only button the remote can
        // reach.
        if(exitOnly) {
            playNextButton.setVisibility(View.GONE);
            exitButton.requestFocus();
        }else playNextButton.requestFocus();

        // Play Next and Exit use different listener classes, each given this fragment and its own
        // number.
        playNextButton.setOnClickListener(new ClickRouter(this,13));
        exitButton.setOnClickListener(new FragmentClickListener(this,11));

        return v;
    }
}
