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

import app.items.ActionItem;

import app.storage.ModelsProvider;

import java.util.ArrayList;

public class ConnectFragment extends androidx.fragment.app.l_2 {
    public Context context;
    public WordModels words = new WordModels();
    public ImageButton backButton;
    public String portalName;
    public RecyclerView list;
    public BlurView blurView;
    public ArrayList items;
    public ConnectListener listener;

    public static final int DEFAULT_INDEX = 0;
    @Override
    public final void C(Bundle savedInstanceState) {
        super.C(savedInstanceState);
        super.f0();
    }

    @Override
    public final View D(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_connect, container);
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
        View decorView = i().getWindow().getDecorView();
        ViewGroup rootView = decorView.findViewById(android.R.id.content);
        Drawable windowBackground = decorView.getBackground();
        i7.a_2 blurViewSettings = new i7.a_2(blurView, rootView, blurView.l);
        blurView.k.a();
        blurView.k = blurViewSettings;
        blurViewSettings.x = windowBackground;
        blurViewSettings.l = new i7.f_2(m());
        blurViewSettings.k = 20.0F;
        blurViewSettings.i(true);
        blurViewSettings.y = true;
        m();

        DeferredAction onItemClickListener = new DeferredAction(this, 9);
        ActionItemAdapter adapter = new ActionItemAdapter(items, onItemClickListener);
        list.setAdapter(adapter);
        V();
        list.setLayoutManager(new LinearLayoutManager(1));

        backButton.setOnClickListener(new ClickRouter(this, 7));
        return view;
    }

    @Override
    public final void N() {
    }

    public interface ConnectListener {

    }
}
