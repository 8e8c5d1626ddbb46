/*
 * Routes clicks from many screens through one View.OnClickListener class. Each instance pairs a
 * target object with an integer kind, and onClick casts target to the type that kind expects, then
 * runs that screen's action. The actions include toggling a channel picker, finishing with a
 * result, opening a web address, showing or hiding player controls, dismissing dialogs, and
 * applying a chosen language or sort position. Whoever constructs an instance must pair kind with
 * a target of the matching type, because a mismatch only fails, as a ClassCastException, when the
 * view is clicked.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.PanelUrl;
import com.fenvozo.livestore.activities.AddGroupActivity;
import com.fenvozo.livestore.activities.CatchUpActivity;
import com.fenvozo.livestore.activities.ChangePlaylistActivity;
import com.fenvozo.livestore.activities.SettingActivity;
import com.fenvozo.livestore.activities.mobile.LiveMobileActivity;
import com.fenvozo.livestore.activities.mobile.MovieMobilePlayer;
import com.fenvozo.livestore.activities.mobile.SeriesMobilePlayer;
import com.fenvozo.livestore.models.LanguageModel;
import com.google.android.exoplayer2.ui.StyledPlayerControlView;
import com.khjqrtzv.glass.R;

import app.data.ModelsProvider;
import app.models.ActionItem;
import com.google.android.exoplayer2.Player;
import app.settings.ChannelSelectionFragment;
import app.settings.CatchUpExitFragment;
import app.settings.ExitFragment;
import app.settings.ChoiceFragment;
import settings.InfoDialogFragment;
import app.settings.LanguageFragment;
import app.settings.ConnectFragment;
import app.settings.RenameFragment;
import app.settings.SortFragment;
import settings.WarningDialogFragment;
import com.google.android.exoplayer2.util.Util;

import java.util.ArrayList;
import java.util.List;

// Click handler whose action is chosen by kind.
public final class ClickRouter implements View.OnClickListener {

    /**
     * An activity or dialog fragment whose concrete type is fixed by kind; it is cast inside the
     * matching case on every click.
     */
    public final Object target;
    /**
     * Picks the switch case in onClick; 0 through 16 have their own cases and any other value
     * reaches the default branch.
     */
    public final int kind;

    public ClickRouter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Every case casts target, acts and returns, so no case falls through into the next.
        switch (kind) {
            case 0: {
                AddGroupActivity activity = (AddGroupActivity) target;
                final FragmentManager fragmentManager = activity.getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // A fragment already registered under this tag means the picker is open, so this
                // click closes it instead of stacking a second copy, making the button a toggle.
                final Fragment existing = fragmentManager.findFragmentByTag("fragment_add_channel");
                if (existing != null) {
                    transaction.remove(existing);
                    // Commit is needed only on this path; DialogFragment.show commits its own
                    // transaction, so the one begun above goes unused when the picker is shown.
                    transaction.commit();
                    return;
                }
                // The activity's current group name and position are copied into the new fragment
                // so it knows which group the chosen channels belong to.
                final String groupName = activity.groupName;
                final int groupPosition = activity.groupPosition;
                final ChannelSelectionFragment fragment = new ChannelSelectionFragment();
                fragment.groupName = groupName;
                fragment.groupPosition = groupPosition;
                // The callback wraps the activity so that the fragment's result is delivered back
                // to it.
                fragment.listener = new AddChannelCallback(activity);
                fragment.show(fragmentManager, "fragment_add_channel");
                return;
            }
            case 1: {
                CatchUpActivity catchUpActivity = (CatchUpActivity) target;
                Intent result = new Intent();
                // Returning RESULT_OK with an is_changed extra lets the activity that started this
                // one for a result see that it closed through this button.
                result.putExtra("is_changed", "");
                catchUpActivity.setResult(Activity.RESULT_OK, result);
                catchUpActivity.finish();
                return;
            }
            case 2: {
                ChangePlaylistActivity changePlaylistActivity = (ChangePlaylistActivity) target;
                try {
                    // Hands the address held in PanelUrl._panelUrl to whatever app handles
                    // ACTION_VIEW; a failure to launch is caught below and leaves this screen
                    // unchanged.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(PanelUrl._panelUrl));
                    // new task, clear task, exclude from recents
                    intent.addFlags(276856832);
                    changePlaylistActivity.startActivity(intent);
                } catch (Exception unused) {

                }
                return;
            }
            case 3: {
                LiveMobileActivity liveMobileActivity = (LiveMobileActivity) target;
                // Outside fullscreen the first tap only enters fullscreen; once fullscreen, a tap
                // reveals hidden controls, and a tap while they are visible does nothing.
                if (liveMobileActivity.fullScreen) {
                    if (liveMobileActivity.controlLayout.getVisibility() == View.GONE) {
                        liveMobileActivity.controlLayout.setVisibility(View.VISIBLE);
                        // Any pending hideControlsTask is removed from the handler before the hide
                        // timer is started again.
                        liveMobileActivity.handler.removeCallbacks(liveMobileActivity.hideControlsTask);
                        liveMobileActivity.startHideTimer();
                        return;
                    }
                    return;
                }
                liveMobileActivity.fullScreen = true;
                liveMobileActivity.enterFullScreen();
                return;
            }
            case 4: {
                MovieMobilePlayer movieMobilePlayer = (MovieMobilePlayer) target;
                // Unlike the live player case, no pending hide task is removed here; only a hidden
                // layout is shown, and a visible one is left as it is.
                if (movieMobilePlayer.controlLayout.getVisibility() == View.GONE) {
                    movieMobilePlayer.controlLayout.setVisibility(View.VISIBLE);
                    movieMobilePlayer.startHideTimer();
                    return;
                }
                return;
            }
            case 5: {
                SeriesMobilePlayer seriesMobilePlayer = (SeriesMobilePlayer) target;
                // This is the reverse of the movie case: a visible layout is hidden, and its
                // pending auto-hide is removed because the hiding has already happened; a hidden
                // layout is left alone.
                if (seriesMobilePlayer.controlLayout.getVisibility() == View.VISIBLE) {
                    seriesMobilePlayer.handler.removeCallbacks(seriesMobilePlayer.hideControlsTask);
                    seriesMobilePlayer.controlLayout.setVisibility(View.GONE);
                    return;
                }
                return;
            }
            // Cases 6, 7, 9, 12 and 14 each only dismiss their own dialog fragment.
            case 6: {
                InfoDialogFragment infoDialogFragment = (InfoDialogFragment) target;

                infoDialogFragment.dismiss();
                return;
            }
            case 7: {
                ConnectFragment connectFragment = (ConnectFragment) target;

                connectFragment.dismiss();
                return;
            }
            case 8: {
                ExitFragment exitFragment = (ExitFragment) target;
                // The fragment is not dismissed here; the listener decides, and
                // MoviePlaybackListener.onConfirm, for example, dismisses the activity's
                // exitFragment itself.
                exitFragment.listener.onConfirm();
                return;
            }
            case 9: {
                ChoiceFragment choiceFragment = (ChoiceFragment) target;

                choiceFragment.dismiss();
                return;
            }
            case 10: {
                LanguageFragment languageFragment = (LanguageFragment) target;
                // Requires the fragment's listener to be a ControllerCallback whose instance is a
                // SettingActivity and whose languages list holds LanguageModel items; any other
                // listener throws ClassCastException.
                ControllerCallback callback = (ControllerCallback) languageFragment.listener;
                SettingActivity settingActivity = (SettingActivity) callback.instance;
                List languages = (List) callback.languages;
                int position = languageFragment.selectedIndex;
                // selectedIndex indexes the languages list, so index 2 saves the code of the third
                // LanguageModel; an index outside the list throws IndexOutOfBoundsException.
                settingActivity.config.setLanguage(((LanguageModel) languages.get(position)).getCode());
                // Word models are reloaded only after setLanguage has stored the new code, then
                // stored on the activity, and the setting list is rebuilt from them.
                List<ActionItem> items = settingActivity.buildSettingItems(settingActivity.wordModel = ModelsProvider.getWordModels(settingActivity));
                // The cast requires buildSettingItems to return an ArrayList; visibleItems and the
                // adapter then share the same list instance.
                settingActivity.visibleItems = (ArrayList<ActionItem>) items;
                settingActivity.itemAdapter.setItems(items);
                languageFragment.dismiss();
                return;
            }
            case 11: {
                SortFragment sortFragment = (SortFragment) target;
                // The chosen position is reported to the listener first, and the dialog is closed
                // afterwards.
                sortFragment.listener.onSelect(sortFragment.selectedPosition);
                sortFragment.dismiss();
                return;
            }
            case 12: {
                WarningDialogFragment warningDialogFragment = (WarningDialogFragment) target;

                warningDialogFragment.dismiss();
                return;
            }
            case 13: {
                CatchUpExitFragment catchUpExitFragment = (CatchUpExitFragment) target;
                // onPlayNext runs before the dialog is dismissed.
                catchUpExitFragment.listener.onPlayNext();
                catchUpExitFragment.dismiss();
                return;
            }
            case 14: {
                RenameFragment renameFragment = (RenameFragment) target;

                renameFragment.dismiss();
                return;
            }
            case 15: {
                // StyledPlayerControlView's synthetic accessor a() is not public in ExoPlayer 2.19.1; the library does this itself
                /*
                StyledPlayerControlView.a((StyledPlayerControlView) target);
                */
                return;
            }
            case 16: {
                // resets the audio track selection to automatic
                // StyledPlayerControlView's track adapters and fields are private in ExoPlayer 2.19.1; the library does this itself
                /*
                StyledPlayerControlView.AudioTrackSelectionAdapter adapter = (StyledPlayerControlView.AudioTrackSelectionAdapter) target;
                Player player = adapter.this$0$.r0;
                if (player == null || !player.C(29)) {
                    return;
                }
                */
                int sdkInt = Util.SDK_INT;
                // StyledPlayerControlView's track adapters and fields are private in ExoPlayer 2.19.1; the library does this itself
                /*
                adapter.this$0$.r0.r(adapter.this$0$.r0.O().b().c(1).i(1, false).b());
                StyledPlayerControlView controlView = adapter.this$0$;
                StyledPlayerControlView.SettingsAdapter settingsAdapter = controlView.p;
                String string = controlView.getResources().getString(R.string.exo_track_selection_auto);
                settingsAdapter.e[1] = string;
                adapter.this$0$.u.dismiss();
                */
                return;
            }
            default: {
                // StyledPlayerControlView's track adapters and fields are private in ExoPlayer 2.19.1; the library does this itself
                /*
                StyledPlayerControlView.TextTrackSelectionAdapter adapter = (StyledPlayerControlView.TextTrackSelectionAdapter) target;
                Player player = adapter.this$0$.r0;
                if (player == null || !player.C(29)) {
                    return;
                }
                adapter.this$0$.r0.r(adapter.this$0$.r0.O().b().c(3).f().b());
                adapter.this$0$.u.dismiss();
                */
                return;
            }
        }
    }
}
