/*
 * Stores and reads app settings in one private SharedPreferences file: the saved location, the
 * chosen city, the user's uid, login flag and user JSON, and a search history. Each getter returns
 * a fixed default when its key is missing, so callers never need a first-run check. The search
 * history is kept as one comma-joined string. putSearchHistory and removeSearchHistoryValue both
 * read it through getSearchHistory, pass it through a TreeSet and write it back. Writes use
 * commit, which saves synchronously before returning.
 */
package com.melbevik.tourism.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.melbevik.tourism.bean.UserBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

public class PreferfancesUtils {
    /**
     * Name of the preferences file shared by every method here; changing it hides all values
     * already saved.
     */
    private static final String SHARED_DATA = "tourizm";

    // 得到SharedPreference对象
    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(SHARED_DATA, Context.MODE_PRIVATE);
    }

    /**
     * Saves the pair as one "longitude,latitude" string, so a reader must split on the comma to
     * get the two parts back.
     */
    public static void putLocation(Context context, String longitude, String latitude) {
        SharedPreferences preferences = getPreferences(context);
        preferences.edit().putString("location", longitude + "," + latitude).commit();
    }

    public static String getLocation(Context context) {
        SharedPreferences preferences = getPreferences(context);
        return preferences.getString("location", "");
    }

    public static boolean putCityId(Context context, String cityId) {
        SharedPreferences preferences = getPreferences(context);
        // Returns commit's result, so the caller learns whether the write reached disk.
        return preferences.edit().putString("city_id", cityId).commit();
    }

    public static String getCityId(Context context) {
        SharedPreferences preferences = getPreferences(context);
        // With nothing saved, the city id is "1", which pairs with the default name from
        // getCityName.
        return preferences.getString("city_id", "1");
    }

    public static boolean putCityName(Context context, String cityName) {
        SharedPreferences preferences = getPreferences(context);
        return preferences.edit().putString("city_name", cityName).commit();
    }

    public static String getCityName(Context context) {
        SharedPreferences preferences = getPreferences(context);
        return preferences.getString("city_name", "北京");
    }

    public static void putUserUid(Context context, String uid) {
        SharedPreferences preferences = getPreferences(context);
        preferences.edit().putString("user_uid", uid).commit();
    }

    public static String getUserUid(Context context) {
        SharedPreferences preferences = getPreferences(context);
        return preferences.getString("user_uid", "");
    }

    public static void putLoginStatue(Context context, boolean flag) {
        SharedPreferences preferences = getPreferences(context);
        preferences.edit().putBoolean("login_statue", flag).commit();
    }

    public static boolean getLoginStatue(Context context) {
        SharedPreferences preferences = getPreferences(context);
        return preferences.getBoolean("login_statue", false);
    }

    public static void putUserData(Context context, String user) {
        SharedPreferences preferences = getPreferences(context);
        preferences.edit().putString("user_data", user).commit();
    }

    /**
     * Returns null when no user JSON is saved; otherwise JsonUtils parses the stored string into a
     * UserBean.
     */
    public static UserBean getUserBean(Context context) {
        SharedPreferences preferences = getPreferences(context);
        String user_data = preferences.getString("user_data", "");
        return (("".equals(user_data)) || (TextUtils.isEmpty(user_data))) ? null : JsonUtils.fromJson(user_data, UserBean.class);
    }

    public static void putSearchHistory(Context context, String value) {
        // getSearchHistory returns an empty array rather than null, so with no history the else
        // branch below runs.
        String[] values = getSearchHistory(context);
        if (values != null) {
            try {
                // With more than five stored entries, each entry moves one place toward the front,
                // dropping the first, and the new value goes into index 5.
                if (values.length > 5) {
                    for (int i = 0; i < values.length - 1; i++) {
                        values[i] = values[i + 1];
                    }
                    values[5] = value;
                } else {
                    // With five or fewer entries, the array grows by one and the new value is
                    // appended, e.g. ["a","b"] plus "c" gives ["a","b","c"].
                    String[] str = values;
                    values = new String[values.length + 1];
                    for (int i = 0; i < str.length; i++) {
                        values[i] = str[i];
                    }
                    values[str.length] = value;
                }
            } catch (Exception e) {
                Logg.i("catch");
            }
            // 去掉集合中的重复值
            TreeSet<String> treeSet = new TreeSet();
            for (int i = 0; i < values.length; i++) {
                treeSet.add(values[i]);
            }
            values = new String[treeSet.size()];
            int i = 0;
            Iterator<String> iterator = treeSet.iterator();
            while (iterator.hasNext()) {
                values[i] = iterator.next();
                i++;
            }
            // Every entry gets a trailing comma, e.g. "a,b,c,". String.split drops the trailing
            // empty piece on read, and a comma inside a value would split it into separate
            // entries.
            String newvalue = "";
            for (int j = 0; j < values.length; j++) {
                newvalue = newvalue + values[j];
                newvalue = newvalue + ",";
            }
            SharedPreferences preferences = getPreferences(context);
            preferences.edit().putString("search", newvalue).commit();
        }
    }

    public static String[] getSearchHistory(Context context) {
        SharedPreferences preferences = getPreferences(context);
        String value = preferences.getString("search", "");
        // The empty check avoids "".split(","), which would yield one empty entry instead of none.
        return TextUtils.isEmpty(value) ? new String[0] : value.split(",");
    }

    public static List<String> getSearchHistoryList(Context context) {
        String[] values = getSearchHistory(context);
        List<String> lists = new ArrayList<>();
        for (int i = 0; i < values.length; i++) {
            lists.add(values[i]);
        }
        return lists;
    }

    /**
     * Rebuilds the history without the given value. If the value is absent the list is only
     * re-sorted. If the last entry is removed, "" is saved, which reads back as an empty array.
     */
    public static void removeSearchHistoryValue(Context context, String value) {
        String[] values = getSearchHistory(context);
        TreeSet<String> treeSet = new TreeSet();
        for (int i = 0; i < values.length; i++) {
            treeSet.add(values[i]);
        }
        treeSet.remove(value);
        values = new String[treeSet.size()];
        int i = 0;
        Iterator<String> iterator = treeSet.iterator();
        while (iterator.hasNext()) {
            values[i] = iterator.next();
            i++;
        }
        String newvalue = "";
        for (String vv : values) {
            newvalue = newvalue + vv;
            newvalue = newvalue + ",";
        }
        SharedPreferences preferences = getPreferences(context);
        preferences.edit().putString("search", newvalue).commit();
    }

}
