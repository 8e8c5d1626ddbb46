package app.listeners;

import com.fenvozo.livestore.activities.AddGroupActivity;
import com.fenvozo.livestore.models.CategoryModel;

import app.settings.ConnectFragment;
import app.settings.GroupFragment;
import app.settings.RenameFragment;
import kotlin.jvm.functions.Function3;

// Row callback (item, position, clicked) of the settings dialogs whose action is chosen by kind.
public final class DeferredAction implements Function3 {
    public final Object target;
    public final int kind;

    public DeferredAction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object item, Object index, Object click) {
        Integer position = (Integer) index;
        Boolean clicked = (Boolean) click;
        switch (kind) {
            case 9: {
                // ConnectFragment row: 0 Connect, 1 Edit, 2 Delete of the playlist the fragment was opened for
                ConnectFragment fragment = (ConnectFragment) target;
                if (clicked) {
                    fragment.dismiss();
                    fragment.listener.onAction(position);
                }
                break;
            }
            case 10: {
                // GroupFragment row: a click opens the channel picker of that group
                GroupFragment fragment = (GroupFragment) target;
                fragment.selectedPosition = position;
                if (clicked) {
                    AddGroupActivity activity = (AddGroupActivity) fragment.requireActivity();
                    activity.groupName = ((CategoryModel) item).getName();
                    activity.groupPosition = position;
                    fragment.dismiss();
                    new ClickRouter(activity, 0).onClick(null);
                }
                break;
            }
            case 11: {
                // RenameFragment row: 0 renames, 1 deletes the group AddGroupActivity has chosen
                RenameFragment fragment = (RenameFragment) target;
                if (clicked) {
                    fragment.dismiss();
                    AddGroupActivity activity = (AddGroupActivity) fragment.listener;
                    if (position == 0) {
                        activity.renameGroup();
                    } else {
                        activity.deleteGroup();
                    }
                }
                break;
            }
            default:
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
