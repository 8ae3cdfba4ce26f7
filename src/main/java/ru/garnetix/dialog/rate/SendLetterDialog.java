/*
 * Offers to send a letter by email, with a send button and a cancel button. The send button opens
 * an app chooser for a plain-text message to the configured address and subject. Both buttons
 * dismiss the dialog without going through onCancel. Only cancelling it another way, such as back
 * press, records in Preferences that the user chose not to review.
 */
package ru.garnetix.dialog.rate;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import ru.garnetix.Garnetix;
import ru.garnetix.R;
import ru.garnetix.migration.common.core.BaseActivity;
import ru.garnetix.preferences.Preferences;

public class SendLetterDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public SendLetterDialog() {

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_send_letter, null);
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity())
                .setView(view);
        view.findViewById(net.garnetix.westudio.R.id.send_button).setOnClickListener(this);
        view.findViewById(R.id.cancel_button).setOnClickListener(this);
        return dialog.create();
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == net.garnetix.westudio.R.id.send_button) {
            startEmailClient();
            dismissAllowingStateLoss();
        }

        if (v.getId() == R.id.cancel_button) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public BaseActivity getContext() {
        // The cast throws if the host activity is not a BaseActivity.
        return (BaseActivity) getActivity();
    }

    private void startEmailClient() {

        Intent mailIntent = new Intent(Intent.ACTION_SEND);
        mailIntent.setType("text/plain");
        mailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{Garnetix.getStr(R.string.sendTo)});
        mailIntent.putExtra(Intent.EXTRA_SUBJECT, Garnetix.getStr(R.string.subject));
        // A null title still shows the chooser, so the user picks the mail app each time.
        startActivity(Intent.createChooser(mailIntent, null));
    }


    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Button presses call dismissAllowingStateLoss, which does not reach onCancel, so this
        // flag is set only when the dialog is cancelled rather than closed by a button.
        Preferences.getInstance().setUserChooseNoReview(true);
    }
}
