/*
 * Manages the user's custom channel groups, whose names AppConfigStore keeps as a list. The group
 * picked by a long press is held in groupName, and the rename and delete actions offered by
 * RenameFragment act on it, so changeGroup has to run before them. Deleting writes the shortened
 * list back and reopens the group list so the change shows.
 */
package com.fenvozo.livestore.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvozo.livestore.models.CategoryModel;
import com.khjqrtzv.glass.R;

import java.util.ArrayList;
import java.util.List;

import app.data.AppConfigStore;
import app.listeners.ClickRouter;
import app.listeners.ViewClickListener;
import app.settings.AddGroupFragment;
import app.settings.GroupFragment;
import app.settings.RenameFragment;

/**
 * Custom channel groups: "add" names a new group (AddGroupFragment), "groups" lists them
 * (GroupFragment), a group's row opens its channel picker (ClickRouter 0), a long press renames or
 * deletes it (RenameFragment). Back returns "add_group".
 */
public class AddGroupActivity extends AppCompatActivity implements AddGroupFragment.GroupListener, GroupFragment.GroupListener, RenameFragment.RenameCallback {
    public static int MODE = 0;
    public String groupName = "";
    public int groupPosition;
    public AppConfigStore preferenceHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_group);
        preferenceHelper = new AppConfigStore(this);
        // Back and the channels button use the shared click listeners with code 0. onBackPressed
        // clicks the back button, so the key and the button behave alike.
        findViewById(R.id.btn_back).setOnClickListener(new ViewClickListener(this, 0));
        findViewById(R.id.btn_add).setOnClickListener(v -> addGroup());
        findViewById(R.id.btn_groups).setOnClickListener(v -> showGroups());
        findViewById(R.id.btn_channels).setOnClickListener(new ClickRouter(this, 0));
    }

    public void addGroup() {
        AddGroupFragment fragment = new AddGroupFragment();
        fragment.listener = this;
        fragment.show(getSupportFragmentManager(), "fragment_add_group");
    }

    // the groups as rows of GroupFragment
    public void showGroups() {
        List<CategoryModel> groups = new ArrayList<>();
        for (String name : preferenceHelper.getCustomGroupNames()) {
            // Each group's category id is "group_" plus its name, so two groups with the same name
            // would get the same id.
            groups.add(preferenceHelper.category("group_" + name, name));
        }
        GroupFragment fragment = new GroupFragment();
        fragment.categories = groups;
        fragment.listener = this;
        fragment.show(getSupportFragmentManager(), "fragment_group");
    }

    // a long-pressed group: RenameFragment offers rename and delete
    public void changeGroup(String name) {
        groupName = name;
        RenameFragment fragment = new RenameFragment();
        fragment.listener = this;
        fragment.show(getSupportFragmentManager(), "fragment_rename");
    }

    public void renameGroup() {
        AddGroupFragment fragment = new AddGroupFragment();
        fragment.listener = this;
        // Opens the same dialog as adding a group, put in edit mode with the current name as its
        // starting text.
        fragment.isEditing = true;
        fragment.initialName = groupName;
        fragment.show(getSupportFragmentManager(), "fragment_add_group");
    }

    public void deleteGroup() {
        List<String> groups = preferenceHelper.getCustomGroupNames();
        // List.remove drops only the first entry equal to the name; if the name is absent, the
        // list is written back unchanged.
        groups.remove(groupName);
        preferenceHelper.setCustomGroupNames(groups);
        showGroups();
    }

    @Override
    public void onBackPressed() {
        findViewById(R.id.btn_back).performClick();
    }
}
