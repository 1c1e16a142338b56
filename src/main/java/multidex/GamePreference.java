/*
 * An Application subclass that installs MultiDex. On creation it sets up the static
 * SharedPreferences and editor, and stores the shared font and the level list in ScreenMetrics.
 * Its static helpers read and write flags and integers with per-key defaults, and report network
 * state. They use the static preferences, so they fail until onCreate has run.
 */
package multidex;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import java.io.IOException;
import java.io.InputStream;

import animation.ScreenMetrics;

import org.json.JSONArray;
import org.json.JSONException;

public class GamePreference extends MultiDexApplication
{
    public static SharedPreferences preferences;
    public static SharedPreferences.Editor editor;

    @Override
    public void onCreate()
    {
        super.onCreate();
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = preferences.edit();
        editor.apply();

        ScreenMetrics.font = Typeface.createFromAsset(getAssets(), "font/arm_wresser.ttf");
        // If the asset cannot be read or parsed, the exception is printed and ScreenMetrics.levels
        // is set to null.
        JSONArray array = null;
        try {
            InputStream is = getAssets().open("json/levels___.json");

            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            String json = new String(buffer, "UTF-8");
            //Get Levels Array
            array = new JSONArray(json);
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }

        ScreenMetrics.levels = array;

    }

    public static void putFlag(String key, boolean value)
    {
        editor.putBoolean(key, value);
        // commit writes synchronously through the shared editor, so the value is stored before
        // this returns.
        editor.commit();
    }

    public static boolean getFlag(String key)
    {
        // The "ism", "iss", "isn" and "isv" flags read as true until they are stored; any other
        // key reads as false.
        if(key.contentEquals("ism") || key.contentEquals("iss") || key.contentEquals("isn") || key.contentEquals("isv"))
            return preferences.getBoolean(key, true);
        else
            return preferences.getBoolean(key, false);
    }

    public static void putIntValue(String key, int value)
    {
        editor.putInt(key, value);
        editor.commit();
    }

    public static int getIntValue(String key)
    {
        // "bt" defaults to 1 and every other key to 0.
        if(key.contentEquals("bt"))
            return preferences.getInt(key, 1);
        else return preferences.getInt(key, 0);

    }

    public static boolean isNetworkAvailable(Context context)
    {
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                NetworkInfo[] info = connectivity.getAllNetworkInfo();
                if (info != null) {
                    for (NetworkInfo aNetInfo : info) {
                        // Returns true as soon as any reported network is connected. It returns
                        // false when none is connected, when the service is missing, or when a
                        // call throws.
                        if (aNetInfo.getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                }
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // This runs before onCreate, so the secondary dex files are loaded before the rest of the
        // app's code runs.
        MultiDex.install(this);
    }
}
