/*
 * Holds the on-screen texts of one language after Gson parses a words file into it. There are no
 * annotations, so under Gson's default naming each JSON key must equal a field name exactly,
 * spelling included. A key absent from the file leaves its field null, and its getter then returns
 * null. Nothing sets the fields after parsing, so an instance only gives texts to the screens.
 */
package com.fenvozo.livestore.models;

// The words the screens show, in the chosen language (res/raw/words_<code>.json).
public class WordModels {

    /**
     * These fields have no setters and Gson writes them by reflection, so renaming a field changes
     * the JSON key that every language file must use.
     */
    private String ok;
    private String cancel;
    private String retry;
    /**
     * add_playlist, add_m3u and xtreme_codes are three separate keys, so a file that supplies only
     * one of them leaves the other two null.
     */
    private String add_playlist;
    private String add_m3u;
    private String xtreme_codes;
    private String mac_address;
    private String device_key;
    private String playlist_name;
    private String port;
    /**
     * username and put_username are distinct keys, as are password and put_password, and each is
     * read on its own.
     */
    private String username;
    private String password;
    private String put_username;
    private String put_password;
    private String str_update_playlist;
    private String str_edit_playlist;
    private String str_playlist_uploaded_successfully;
    private String check_internet;
    /**
     * check_internet and no_connection are separate keys, and neither getter falls back to the
     * other.
     */
    private String no_connection;
    private String str_continue;
    private String open_website;
    private String connect;
    private String edit;
    /**
     * delete and str_delete come from separate keys, so a language file must give both for both
     * getters to return text.
     */
    private String delete;
    private String str_delete;
    private String rename;
    private String change_my_group;
    private String str_my_group;
    private String str_group_name;
    private String change_language;
    /**
     * net_pass, confirm_password, pass_incorrect, confirm_pass_not_matched and parent_pass_changed
     * each need their own key; none of them falls back to another.
     */
    private String parent_control;
    private String net_pass;
    private String confirm_password;
    private String pass_incorrect;
    private String confirm_pass_not_matched;
    private String parent_pass_changed;
    /**
     * select_all, deselect_all and clear_all are three keys, each looked up only under its own
     * name.
     */
    private String select_all;
    private String deselect_all;
    private String clear_all;
    private String str_confirm;
    private String search;
    private String select_categories_you_want_to_hide;
    /**
     * clear_channel_header, clear_movie_header and clear_series_header come from three separate
     * keys; a file that gives only one of them fills only that field.
     */
    private String clear_channel_header;
    private String clear_movie_header;
    private String clear_series_header;
    private String see_all;
    private String str_more_episodes;
    private String subtitle;
    private String subtitle_settings;
    private String enable_subtitles;
    /**
     * These three are matched under the keys spelled subtitel_size, subtitel_color and
     * subtitel_background, so a file that spells them subtitle_ leaves them null.
     */
    private String subtitel_size;
    private String subtitel_color;
    private String subtitel_background;
    private String user_incorrect;
    private String no_channels;
    private String put_pin_code;
    private String pin_incorrect;
    private String no_episode;
    private String str_no_lock_channels;

    /**
     * Each getter returns its field unchanged, so a null from a missing key passes straight to the
     * caller.
     */
    public String getOk() {
        return ok;
    }

    public String getCancel() {
        return cancel;
    }

    public String getRetry() {
        return retry;
    }

    public String getAdd_playlist() {
        return add_playlist;
    }

    public String getAdd_m3u() {
        return add_m3u;
    }

    public String getXtreme_codes() {
        return xtreme_codes;
    }

    public String getMac_address() {
        return mac_address;
    }

    public String getDevice_key() {
        return device_key;
    }

    public String getPlaylist_name() {
        return playlist_name;
    }

    public String getPort() {
        return port;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getPut_username() {
        return put_username;
    }

    public String getPut_password() {
        return put_password;
    }

    public String getStr_update_playlist() {
        return str_update_playlist;
    }

    public String getStr_edit_playlist() {
        return str_edit_playlist;
    }

    public String getStr_playlist_uploaded_successfully() {
        return str_playlist_uploaded_successfully;
    }

    public String getCheck_internet() {
        return check_internet;
    }

    public String getNo_connection() {
        return no_connection;
    }

    public String getStr_continue() {
        return str_continue;
    }

    public String getOpen_website() {
        return open_website;
    }

    public String getConnect() {
        return connect;
    }

    public String getEdit() {
        return edit;
    }

    public String getDelete() {
        return delete;
    }

    public String getStr_delete() {
        return str_delete;
    }

    public String getRename() {
        return rename;
    }

    public String getChange_my_group() {
        return change_my_group;
    }

    public String getStr_my_group() {
        return str_my_group;
    }

    public String getStr_group_name() {
        return str_group_name;
    }

    public String getChange_language() {
        return change_language;
    }

    public String getParent_control() {
        return parent_control;
    }

    public String getNet_pass() {
        return net_pass;
    }

    public String getConfirm_password() {
        return confirm_password;
    }

    public String getPass_incorrect() {
        return pass_incorrect;
    }

    public String getConfirm_pass_not_matched() {
        return confirm_pass_not_matched;
    }

    public String getParent_pass_changed() {
        return parent_pass_changed;
    }

    public String getSelect_all() {
        return select_all;
    }

    public String getDeselect_all() {
        return deselect_all;
    }

    public String getClear_all() {
        return clear_all;
    }

    public String getStr_confirm() {
        return str_confirm;
    }

    public String getSearch() {
        return search;
    }

    public String getSelect_categories_you_want_to_hide() {
        return select_categories_you_want_to_hide;
    }

    public String getClear_channel_header() {
        return clear_channel_header;
    }

    public String getClear_movie_header() {
        return clear_movie_header;
    }

    public String getClear_series_header() {
        return clear_series_header;
    }

    public String getSee_all() {
        return see_all;
    }

    public String getStr_more_episodes() {
        return str_more_episodes;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getSubtitle_settings() {
        return subtitle_settings;
    }

    public String getEnable_subtitles() {
        return enable_subtitles;
    }

    public String getSubtitel_size() {
        return subtitel_size;
    }

    public String getSubtitel_color() {
        return subtitel_color;
    }

    public String getSubtitel_background() {
        return subtitel_background;
    }

    public String getUser_incorrect() {
        return user_incorrect;
    }

    public String getNo_channels() {
        return no_channels;
    }

    public String getPut_pin_code() {
        return put_pin_code;
    }

    public String getPin_incorrect() {
        return pin_incorrect;
    }

    public String getNo_episode() {
        return no_episode;
    }

    /**
     * Adding a text means adding a field, a getter and the same key in every language file.
     */
    public String getStr_no_lock_channels() {
        return str_no_lock_channels;
    }
}
