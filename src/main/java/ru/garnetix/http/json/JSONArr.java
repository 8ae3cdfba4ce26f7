package ru.garnetix.http.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON array of a server answer; toString gives its JSON text.
 */
public class JSONArr {

    private final JSONArray array;

    public JSONArr(JSONArray array) {
        this.array = array;
    }

    public int size() {
        return array.length();
    }

    public JSONObject getJSONObject(int index) throws JSONException {
        return array.getJSONObject(index);
    }

    @Override
    public String toString() {
        return array.toString();
    }
}
