/*
 * Shows a dialog saying the user's city is not available, with a write button that opens an email
 * link and a cancel button. onCreateDialog inflates the layout, wires both buttons to onClick,
 * keeps references to the message text and the write button, and then calls setupMessage.
 * setupMessage picks the text from the parent fragment's type, so both fields must be set before
 * it runs.
 */
package ru.garnetix.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import ru.garnetix.Garnetix;
import ru.garnetix.R;
import ru.garnetix.migration.module.auth.city.ChooseCityFragment;

public class NoCityDialog extends DialogFragment implements View.OnClickListener {

    private TextView message;
    private View write;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_no_city, null);
        // The shared layout keeps this no_city section hidden by default, so it is made visible
        // here.
        view.findViewById(R.id.no_city).setVisibility(View.VISIBLE);
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity())
                .setView(view);

        message = view.findViewById(R.id.message);
        view.findViewById(net.garnetix.westudio.R.id.write_button).setOnClickListener(this);
        view.findViewById(R.id.cancel_button).setOnClickListener(this);
        write = view.findViewById(net.garnetix.westudio.R.id.write_button);
        write.setVisibility(View.VISIBLE);
        setupMessage();
        Dialog mdialog = dialog.create();
        mdialog.setCancelable(true);
        mdialog.setCanceledOnTouchOutside(true);
        return dialog.create();
    }

    private void setupMessage() {
        // With a ChooseCityFragment parent, the message is the city error text formatted with the
        // not-in-your-country string and the write button stays visible; any other parent gets the
        // not-found message and the write button is removed from the layout.
        if (getParentFragment() instanceof ChooseCityFragment)
            message.setText(Garnetix.getStr(R.string.city_error, Garnetix.getStr(R.string.garnetix_not_in_your_country_yet)));
        else {
            message.setText(getString(R.string.not_found_city_message));
            write.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == net.garnetix.westudio.R.id.write_button) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The system picks a handler for the email URI; if none exists, a toast is shown and
            // the dialog stays open, since only cancel dismisses it.
            intent.setData(Garnetix.generateEmailUri());
            try {
                getContext().startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                Garnetix.showToast(Garnetix.getStr(R.string.no_email_apps_found));
            }
        }

        if (v.getId() == R.id.cancel_button) {
            dismiss();
        }
    }
}
