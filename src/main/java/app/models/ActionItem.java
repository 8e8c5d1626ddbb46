package app.models;

// One entry of a settings or action list: its text, its id and its icon.
public class ActionItem {
    public String name;
    public CharSequence title;
    public int id;
    public int icon;

    public ActionItem(String name, int id, int icon) {
        this.name = name;
        this.title = name;
        this.id = id;
        this.icon = icon;
    }
}
