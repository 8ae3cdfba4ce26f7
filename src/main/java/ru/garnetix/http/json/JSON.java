package ru.garnetix.http.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * A JSON object of a server answer. getArray returns null when the key is absent or holds no
 * array; getString returns null when the key is absent or null.
 */
public class JSON {

    private final JSONObject object;

    public JSON(JSONObject object) {
        this.object = object;
    }

    public Iterator<String> keys() {
        return object.keys();
    }

    public JSONArr getArray(String key) {
        JSONArray array = object.optJSONArray(key);
        return array == null ? null : new JSONArr(array);
    }

    public String getString(String key) {
        return object.isNull(key) ? null : object.optString(key);
    }

    public JSON getJSONObject(String key) throws JSONException {
        return new JSON(object.getJSONObject(key));
    }

    public int getInt(String key) throws JSONException {
        return object.getInt(key);
    }

    public boolean contains(String key) {
        return object.has(key);
    }

    @Override
    public String toString() {
        return object.toString();
    }
}
