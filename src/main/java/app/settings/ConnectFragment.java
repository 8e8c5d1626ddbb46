/*
 * Shows a blurred dialog for one portal offering three actions, Connect, Edit and Delete, as a
 * vertical list labelled from the localized word models. The opener must set context and
 * portalName, and a listener if one is wanted, before showing it. Row clicks are routed through
 * DeferredAction with code 9 and the back button through ClickRouter with code 7. If the system
 * recreates it without a context, it dismisses itself at once.
 */
package app.settings;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import app.ui.lists.ActionItemAdapter;

import com.fenvozo.livestore.models.WordModels;
import com.khjqrtzv.glass.R;

import eightbitlab.com.blurview.BlurView;
import eightbitlab.com.blurview.BlurViewFacade;
import eightbitlab.com.blurview.RenderScriptBlur;

import app.models.ActionItem;

import app.data.ModelsProvider;

import java.util.ArrayList;

public class ConnectFragment extends androidx.fragment.app.DialogFragment {
    public Context context;
    /**
     * Starts as an empty model so the field is non-null before onCreateView replaces it with the
     * localized one.
     */
    public WordModels words = new WordModels();
    public ImageButton backButton;
    public String portalName;
    public RecyclerView list;
    public BlurView blurView;
    /**
     * Raw list of ActionItem rows. The second constructor argument runs 0, 1, 2 in list order,
     * matching the codes ConnectListener documents.
     */
    public ArrayList items;
    public ConnectListener listener;

    public static final int DEFAULT_INDEX = 0;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE with theme 0 drops the dialog's title bar and keeps the default dialog
        // theme.
        super.setStyle(androidx.fragment.app.DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // recreated by the system (rotation, process death) it has lost what its opener set: it closes
        if (context == null) {
            dismissAllowingStateLoss();
            // Returning null gives the dialog no content view while the dismissal goes through.
            return null;
        }

        View view = inflater.inflate(R.layout.fragment_connect, container, false);
        words = ModelsProvider.getWordModels(context);
        items = new ArrayList();
        items.add(new ActionItem(words.getConnect(), DEFAULT_INDEX, 0));
        items.add(new ActionItem(words.getEdit(), 1, 0));
        items.add(new ActionItem(words.getDelete(), 2, 0));

        TextView textView = view.findViewById(R.id.txt_portal_name);
        textView.setText(portalName);

        list = view.findViewById(R.id.recycler_view);
        backButton = view.findViewById(R.id.image_back);
        blurView = view.findViewById(R.id.blur_view);

        // Replace the blur view's controller with one blurring the window content
        View decorView = requireActivity().getWindow().getDecorView();
        ViewGroup rootView = decorView.findViewById(android.R.id.content);
        Drawable windowBackground = decorView.getBackground();
        // The blur samples the activity's content root, drawing the window background as the clear
        // frame. Auto update re-blurs on every frame, at radius 20.
        BlurViewFacade blurViewSettings = blurView.setupWith(rootView);
        blurViewSettings.setFrameClearDrawable(windowBackground);
        blurViewSettings.setBlurAlgorithm(new RenderScriptBlur(requireContext()));
        blurViewSettings.setBlurRadius(20.0F);
        blurViewSettings.setBlurAutoUpdate(true);
        blurViewSettings.setHasFixedTransformationMatrix(true);
        requireContext();

        // Code 9 selects which behaviour DeferredAction runs for this fragment when a row is
        // clicked.
        DeferredAction onItemClickListener = new DeferredAction(this, 9);
        ActionItemAdapter adapter = new ActionItemAdapter(items, onItemClickListener);
        list.setAdapter(adapter);
        list.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));

        backButton.setOnClickListener(new ClickRouter(this, 7));
        return view;
    }

    public interface ConnectListener {
        // the chosen row: 0 Connect, 1 Edit, 2 Delete
        void onAction(int action);
    }
}
