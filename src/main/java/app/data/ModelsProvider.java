package app.data;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;

import com.fenvozo.livestore.models.WordModels;
import com.google.gson.Gson;

import java.io.InputStreamReader;

public class ModelsProvider {

    // The words of the chosen language (res/raw/words_<code>.json), English when it has none.
    public static WordModels getWordModels(Context context) {
        AppConfigStore store = new AppConfigStore(context);
        int id = context.getResources().getIdentifier("words_" + store.getLanguage(), "raw", context.getPackageName());
        if (id == 0) {
            id = context.getResources().getIdentifier("words_en", "raw", context.getPackageName());
        }
        return new Gson().fromJson(new InputStreamReader(context.getResources().openRawResource(id)), WordModels.class);
    }

    // The device type chosen in the settings ("tv", "amazon" or "mobile"); until one is chosen, what the system says.
    public static boolean isTv(Context context) {
        String type = new AppConfigStore(context).getDeviceType();
        if (type.length() > 0) {
            return !type.equals("mobile");
        }
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        return uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }
}
