/*
 * Fetches a list of VPN profiles from the panel API, then either connects a default profile at
 * once or shows a searchable dialog, navigable with the D-pad, for choosing one. Each static entry
 * point creates a fresh instance and runs it on a new thread. run() is entered twice: first on
 * that thread to download and parse the list, then, through runOnUiThread, on the UI thread to act
 * on it. Parsed names and their ovpn, username and password values are kept both per instance and
 * in static fields, so a failed download falls back to the last list any instance loaded. Row
 * clicks and the Disconnect button route back into this object through the helper listener
 * classes.
 */
package com;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class GlassVpnPicker implements Runnable, TextWatcher, View.OnClickListener {

    /**
     * Starts loading in auto-connect mode, so the UI-thread run() acts on the VPN directly instead
     * of opening the picker.
     */
    public static void showDefault(Activity activity) {
        GlassVpnPicker picker = new GlassVpnPicker(activity);
        picker.mAutoConnect = true;
        new Thread(picker).start();
    }
    /**
     * Starts a load that ends in the picker dialog; this mode requests the list-only endpoint.
     */
    public static void showPicker(Activity activity) {
        GlassVpnPicker picker = new GlassVpnPicker(activity);
        new Thread(picker).start();
    }

    Activity mActivity;
    AlertDialog mDialog;
    TextView mStatusText;
    ArrayAdapter mAdapter;
    Button mDisconnectButton;

    /**
     * Profile names in server order, duplicates included; mByName maps each name to {ovpn,
     * username, password}, and a repeated name keeps its last entry.
     */
    ArrayList mNames;
    HashMap mByName;

    /**
     * The last successful load, shared by every instance and used when a later download or parse
     * fails.
     */
    static ArrayList sNames;
    static HashMap sByName;

    /**
     * Set by loadData before it posts this object to the UI thread, so the second run() skips the
     * loading branch.
     */
    boolean mLoaded;
    boolean mAutoConnect;

    public GlassVpnPicker(Activity activity) {
        mActivity = activity;
    }

    /**
     * Missing fields become empty strings; the order 0 ovpn, 1 username, 2 password is what the
     * connect calls index into.
     */
    private static String[] entryArray(JSONObject item) {
        return new String[] {
                item.optString("ovpn", ""),
                item.optString("username", ""),
                item.optString("password", "")
        };
    }

    /**
     * Reads the whole body as UTF-8, with 15-second connect and read timeouts; HttpURLConnection
     * throws when the stream is opened on an error status such as 404, and any failure escapes
     * unchecked through rethrow.
     */
    private static String httpGet(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection)(new URL(url)).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("GET");
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int count;
            while ((count = in.read(buf)) != -1) {
                out.write(buf, 0, count);
            }
            in.close();
            conn.disconnect();
            return out.toString("UTF-8");
        } catch (Throwable e) {
            throw rethrow(e);
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    // Rethrows any throwable unchecked, without wrapping it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the caller needs no throws
        // clause, and the erased cast passes the original exception object through; the
        // RuntimeException return type lets callers write throw rethrow(e).
        throw (T) thrown;
    }

    private void loadData() {
        // Picker mode asks for api/vpns.php?list=1 and auto-connect mode for api/vpns.php;
        // getJSONArray throws unless the reply is an object with a vpns array of profile objects.
        boolean loadOnly = !mAutoConnect;

        try {
            String panelUrl = PanelUrl._panelUrl;
            String url = panelUrl + (loadOnly ? "api/vpns.php?list=1" : "api/vpns.php");

            String json = httpGet(url);
            JSONObject root = new JSONObject(json);
            JSONArray profiles = root.getJSONArray("vpns");
            ArrayList names = new ArrayList();
            HashMap byName = new HashMap();
            int length = profiles.length();
            for (int i = 0; i< length; ++i) {
                JSONObject item = profiles.getJSONObject(i);
                // An item without a name is stored under the empty string; for two items both
                // named A, names holds A twice while byName keeps only the second.
                String name = item.optString("name", "");
                String[] entry = entryArray(item);
                names.add(name);
                byName.put(name, entry);
            }

            // The fields are replaced only after the whole array has parsed, so a failure midway
            // leaves the previous cache intact.
            mNames = names;
            mByName = byName;

            sNames = names;
            sByName = byName;

        } catch (Exception e) {
            Log.e("GlassVpn", e.toString());
            if (sNames == null) {
                // nothing cached: mNames stays null and the UI reports the failure
            }
            // With no earlier success in any instance these are null, which run() and showDialog
            // report with a toast.
            mNames = sNames;
            mByName = sByName;
        }

        // This must be set before posting; otherwise the UI-thread run() would start another load.
        mLoaded = true;

        while (true) {
            if (mActivity == null) {
                break;
            }
            // When the activity is finishing, nothing is posted and the loaded data goes unused
            // for this instance.
            if (!mActivity.isFinishing()) {
                mActivity.runOnUiThread(this);
            }
            break;
        }
    }

    @Override
    public void run() {
        if (mActivity == null) {
            return;
        }
        if (mActivity.isFinishing()) {
            return;
        }

        // On the first call, from the worker thread, network and parsing happen here, off the UI
        // thread.
        if (!mLoaded) {
            loadData();
            return;
        }

        // Status 2 disconnects, status 1 only shows a toast, and any other status connects the
        // default profile.
        if (mAutoConnect) {
            Activity activity = mActivity;
            int state = GlassVpn.status(activity);
            if (state == 2) {
                GlassVpn.disconnect(activity);
                Toast.makeText(activity, "VPN disconnected", Toast.LENGTH_SHORT).show();
                return;
            }
            if (state == 1) {
                Toast.makeText(activity, "VPN connecting", Toast.LENGTH_SHORT).show();
                return;
            }
            if (mNames != null) {
                int count = mNames.size();
                if (count > 0) {
                    int index = 0;
                    // A leading Disconnect VPN entry is skipped, so [Disconnect VPN, Home]
                    // connects Home, while a list of only [Disconnect VPN] reports that no default
                    // is set.
                    if ("Disconnect VPN".equals(mNames.get(0))) {
                        if (count > 1) {
                            index = 1;
                        } else {
                            Toast.makeText(activity, "Default VPN profile not set", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                    String name = (String)mNames.get(index);
                    if (mByName != null) {
                        String[] values = (String[])mByName.get(name);
                        if (values != null) {
                            GlassVpn.connect(activity, name, values[0], values[1], values[2]);
                            Toast.makeText(activity, "VPN connecting", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }
            }
            // Reached for a null or empty list, or when the chosen name has no entry in the map.
            Toast.makeText(activity, "Default VPN profile not set", Toast.LENGTH_LONG).show();
            return;
        }

        showDialog();
    }

    private void showDialog() {
        if (mActivity == null) return;
        if (mActivity.isFinishing()) return;
        Activity activity = mActivity;
        ArrayList items = mNames;
        // This is null only when no download has succeeded in any instance.
        if (items == null) {
            Toast.makeText(activity, "Could not load VPN list", Toast.LENGTH_LONG).show();
            return;
        }

        LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setPadding(24, 20, 24, 20);
        GradientDrawable panelBg = new GradientDrawable();
        panelBg.setColor(0xFF1A1A24);
        panelBg.setCornerRadius(28f);
        panel.setBackground(panelBg);

        TextView title = new TextView(activity);
        title.setText("Select VPN");
        title.setTextColor(Color.WHITE);
        title.setTextSize(18f);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setPadding(0, 0, 0, 8);
        panel.addView(title);

        mStatusText = new TextView(activity);
        mStatusText.setTextSize(16f);
        mStatusText.setTypeface(Typeface.DEFAULT_BOLD);
        mStatusText.setPadding(0, 0, 0, 8);
        panel.addView(mStatusText);
        updateStatusText();

        mDisconnectButton = PlaylistActionDialog.button(activity, "Disconnect");
        Button disconnectButton = mDisconnectButton;
        disconnectButton.setPadding(16, 6, 16, 6);
        disconnectButton.setTextSize(14f);
        disconnectButton.setFocusable(true);
        disconnectButton.setFocusableInTouchMode(false);
        // Action 1 with no list makes this button disconnect and dismiss the dialog rather than
        // pick a row.
        disconnectButton.setOnClickListener(new GlassVpnPickerActionClick(this, null, 1));
        disconnectButton.setVisibility(View.GONE);
        disconnectButton.setFocusable(false);
        disconnectButton.setClickable(false);
        LinearLayout.LayoutParams buttonLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonLayout.gravity = Gravity.CENTER_HORIZONTAL;
        buttonLayout.setMargins(0, 0, 0, 8);
        panel.addView(disconnectButton, buttonLayout);
        updateStatusText();

        EditText search = new EditText(activity);
        search.setHint("Search");
        search.setSingleLine(true);
        search.setTextColor(Color.WHITE);
        search.setHintTextColor(0xFFAAAAAA);
        search.setTextSize(15f);
        search.setFocusable(true);
        search.setFocusableInTouchMode(false);
        panel.addView(search, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        search.addTextChangedListener(this);
        search.setVisibility(View.GONE);
        search.setFocusable(false);

        int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        // The list takes three fifths of the screen height; for example, 1920 pixels gives 1152.
        int listHeight = (screenHeight * 3) / 5;

        ListView list = new ListView(activity);
        list.setItemsCanFocus(false);
        // Blocking descendant focus keeps focus on the ListView itself, so D-pad keys reach
        // GlassVpnPickerKey and the selection drives the selector highlight.
        list.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        list.setSelector(new ColorDrawable(0xFF5A2ED4));
        list.setClipToPadding(false);
        // With clipToPadding off, the 96-pixel bottom padding lets the last rows scroll up away
        // from the panel's bottom edge while selection keeps them centred.
        list.setPadding(0, 8, 0, 96);
        list.setSmoothScrollbarEnabled(true);
        list.setDividerHeight(4);
        panel.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, listHeight));

        // afterTextChanged filters this same adapter, and clicked rows are passed to onClick.
        GlassVpnAdapter adapter = new GlassVpnAdapter(activity, mNames, this);
        mAdapter = adapter;
        list.setAdapter(adapter);

        list.setOnItemClickListener(new GlassVpnPickerItemClick(this));
        list.setOnItemSelectedListener(new GlassVpnPickerSelected(list));
        list.setOnKeyListener(new GlassVpnPickerKey(list));

        mDialog = new AlertDialog.Builder(activity).setView(panel).create();
        Window win = mDialog.getWindow();
        // A transparent window background lets the rounded panel's corners show; it is set again
        // after show() together with the width.
        if (win != null) win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.show();
        win = mDialog.getWindow();
        if (win != null) {
            win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Width is three quarters of the screen width; for example, 1080 pixels gives 810.
            win.setLayout(activity.getResources().getDisplayMetrics().widthPixels * 3 / 4, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        if (mStatusText != null) {
            // Starts the once-per-second status refresh, which stops by itself when the dialog is
            // no longer showing.
            mStatusText.post(new GlassVpnPickerStatusRunnable(this));
        }

        // Selecting the first row and focusing the list lets a D-pad user act without touching the
        // screen first.
        list.setSelection(0);
        list.requestFocus();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Text events can arrive before showDialog has created the adapter.
        if (mAdapter == null) return;

        // The whole current text is passed on each edit, not just the change, so the filter always
        // matches what is typed.
        mAdapter.getFilter().filter(s);
    }

    private void openSearchKeyboard() {
        Activity activity = mActivity;
        if (activity == null) return;
        if (activity.isFinishing()) return;

        // A separate dialog hosts a field that accepts touch focus so the soft keyboard can open;
        // it shares this TextWatcher, so typing here filters the picker's list behind it.
        EditText input = new EditText(activity);
        input.setHint("Search VPN profiles");
        input.setSingleLine(true);
        input.setFocusable(true);
        input.setFocusableInTouchMode(true);
        input.setTextSize(15f);
        input.setTextColor(Color.BLACK);
        input.setHintTextColor(0xFF888888);

        input.addTextChangedListener(this);

        Dialog searchDialog = new AlertDialog.Builder(activity).setTitle("Search").setView(input).setNegativeButton("Close", null).create();
        searchDialog.show();
        input.requestFocus();
        Window win = searchDialog.getWindow();
        // The keyboard is requested twice, through the window's soft-input mode and through an
        // explicit showSoftInput call.
        if (win != null) win.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        Object service = activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (service instanceof InputMethodManager) {
            ((InputMethodManager)service).showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    public void onClick(View v) {
        if (!(v instanceof TextView)) {
            return;
        }
        TextView view = (TextView)v;
        // A String tag takes precedence over the visible text; GlassVpnPickerActionClick passes a
        // new TextView with no tag, so its text is used.
        Object tag = view.getTag();
        String name = null;
        if (tag instanceof String) {
            name = (String)tag;
        } else {
            name = view.getText().toString();
        }

        Activity activity = mActivity;
        if (activity == null) {
        } else {
            if (activity.isFinishing()) {
            } else {
                // Reserved names are handled before the profile lookup: Disconnect VPN disconnects
                // and Search opens the keyboard dialog.
                if ("Disconnect VPN".equals(name)) {
                    GlassVpn.disconnect(activity);
                    updateStatusText();
                    return;
                }
                if ("Search".equals(name)) {
                    openSearchKeyboard();
                    return;
                }
                // A name with no entry in the loaded map only refreshes the status.
                String[] values = (String[])mByName.get(name);
                if (values != null) {
                    GlassVpn.connect(activity, name, values[0], values[1], values[2]);
                }
            }
        }
        updateStatusText();
    }

    /**
     * Called after clicks and every second by GlassVpnPickerStatusRunnable; it returns early
     * before the dialog exists or once the activity is finishing.
     */
    public void updateStatusText() {
        TextView statusText = mStatusText;
        if (statusText == null) return;
        Activity activity = mActivity;
        if (activity == null) return;
        if (activity.isFinishing()) return;

        // The text comes from GlassVpnInfo.statusText for every state; only the colour differs
        // between status 2, status 1 and the rest.
        int state = GlassVpn.status(activity);
        if (state == 2) {
            statusText.setText(GlassVpnInfo.statusText(state));
            statusText.setTextColor(0xFFC084FC);
            View disconnectButton = mDisconnectButton;
            if (disconnectButton != null) {
                disconnectButton.setVisibility(View.GONE);
                disconnectButton.setEnabled(false);
            }
            return;
        }
        if (state == 1) {
            statusText.setText(GlassVpnInfo.statusText(state));
            statusText.setTextColor(0xFFFFEB3B);
            View disconnectButton = mDisconnectButton;
            if (disconnectButton != null) {
                disconnectButton.setVisibility(View.GONE);
                disconnectButton.setEnabled(false);
            }
            return;
        }
        statusText.setText(GlassVpnInfo.statusText(state));
        statusText.setTextColor(0xFFAAAAAA);
        View disconnectButton = mDisconnectButton;
        if (disconnectButton != null) {
            disconnectButton.setVisibility(View.GONE);
            disconnectButton.setEnabled(false);
        }
    }
}
