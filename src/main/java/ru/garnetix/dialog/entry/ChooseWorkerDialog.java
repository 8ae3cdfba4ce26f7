/*
 * Lets the user pick which entries to hand back to the parent fragment, showing one row for each
 * matching worker. onCreate reads the worker and entry lists from the arguments. onCreateDialog
 * builds the view and fills three parallel lists of workers, entries and checked flags for the
 * adapter. onClick reads the flags back and sends the chosen entries to the parent through
 * onActivityResult.
 */
package ru.garnetix.dialog.entry;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import ru.garnetix.R;
import ru.garnetix.adapter.multientry.ChooseWorkerAdapter;
import ru.garnetix.migration.entity.Entry;
import ru.garnetix.model.Worker;

public class ChooseWorkerDialog extends DialogFragment implements View.OnClickListener {

    private View dialogView;
    private ArrayList<Entry> entries;
    private ArrayList<Worker> workers;
    /**
     * adapterWorkers and adapterEntries are filled together, so index i in both lists belongs to
     * the same row.
     */
    private final ArrayList<Worker> adapterWorkers = new ArrayList<>();
    private final ArrayList<Entry> adapterEntries = new ArrayList<>();
    /**
     * Handed to the adapter by setVisibilities and read by onClick at index i as row i's checked
     * state, so its length and order match adapterEntries.
     */
    private final ArrayList<Boolean> checkedItemsPositions = new ArrayList<>();
    private ChooseWorkerAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new ChooseWorkerAdapter();
        // Arguments must be set before the fragment is created and hold both lists under these
        // keys, because setupRecyclerViews iterates them without a null check.
        workers = getArguments().getParcelableArrayList("worker_list");
        entries = getArguments().getParcelableArrayList("entries");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_choose_worker, null);
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity())
                .setView(dialogView);
        dialogView.findViewById(R.id.ok_button).setOnClickListener(this);
        dialogView.findViewById(R.id.cancel_button).setOnClickListener(this);
        setupRecyclerViews();
        dialog.create().setCanceledOnTouchOutside(true);
        return dialog.create();
    }

    private void setupRecyclerViews() {

        // Adds one row per entry and worker pair with equal IDs, in entry order. An entry with no
        // matching worker adds no row, and a worker matched by several entries appears once for
        // each. adapterEntries keeps each row's entry.
        for (Entry entry : entries) {
            // For example, entries with worker IDs 7, 9 and 7 against workers with IDs 7 and 8
            // give two rows, both showing worker 7, holding the first and third entries.
            for (Worker worker : workers) {
                if (entry.getWorkerID() == worker.getID()) {
                    adapterWorkers.add(worker);
                    adapterEntries.add(entry);
                    checkedItemsPositions.add(false);
                }
            }
        }

        adapter.setVisibilities(checkedItemsPositions);
        adapter.setWorkers(adapterWorkers);
        RecyclerView recyclerView = this.dialogView.findViewById(net.garnetix.westudio.R.id.workers_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.ok_button) {
            ArrayList<Entry> chosen = new ArrayList<>();
            for (int i = 0; i < adapterEntries.size(); i++) {
                // Row i hands on its own entry, once however many of its rows are checked.
                if (checkedItemsPositions.get(i) && !chosen.contains(adapterEntries.get(i))) {
                    chosen.add(adapterEntries.get(i));
                }
            }
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("entries", chosen);
            // The parent receives the chosen entries under "entries" with RESULT_OK and this
            // request code, which it has to check for. getParentFragment() must be non-null, so
            // the dialog has to be shown from a fragment's child manager.
            getParentFragment().onActivityResult(123312, Activity.RESULT_OK, intent);
            // dismissAllowingStateLoss lets the dialog close even if the host's state has already
            // been saved.
            dismissAllowingStateLoss();
        }

        if (v.getId() == R.id.cancel_button) {
            dismissAllowingStateLoss();
        }
    }
}
