package ru.garnetix.util;

import org.json.JSONObject;

import okhttp3.FormBody;
import ru.garnetix.http.OkHttpQuery;
import ru.garnetix.http.Queries;
import ru.garnetix.listener.HttpResponseListener;
import ru.garnetix.migration.entity.Company;
import ru.garnetix.preferences.Preferences;

/**
 * Opens the signed-in user's chat dialog with a company on the server: dialog/create answers the
 * dialog, new or existing, in "data". The listener gets its id, or null when the request fails.
 */
public class CreateDialogUtil {

    private final Company company;
    private DialogListener listener;

    public CreateDialogUtil(Company company) {
        this.company = company;
    }

    public void setDialogListener(DialogListener listener) {
        this.listener = listener;
    }

    public void createDialog() {
        FormBody body = new FormBody.Builder().add("company", String.valueOf(company.getId())).build();
        String url = Queries.createDialog() + "?token=" + Preferences.getInstance().getToken();
        new OkHttpQuery(url, null, new HttpResponseListener() {
            @Override
            public void onAnswerReceived(JSONObject obj) {
                JSONObject data = obj.optJSONObject("data");
                listener.onDialogCreated(data == null ? null : data.optInt("id"));
            }

            @Override
            public void onError(String message, int code) {
                listener.onDialogCreated(null);
            }
        }, body, null).execute();
    }

    public interface DialogListener {
        void onDialogCreated(Integer id);
    }
}
