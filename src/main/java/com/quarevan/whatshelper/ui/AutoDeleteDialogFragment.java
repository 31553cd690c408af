/*
 * A dialog that lets the user pick an auto-delete threshold and whether recovered items are
 * deleted, then schedules the message cleaner with those choices. The layout binds an
 * AutoDeleteOptions instance. The apply button reads it and passes the values to CleanupScheduler
 * as WorkManager Data, then tells the host activity through AutoDeleteListener and closes the
 * dialog. The host becomes the listener only if it implements the interface, and the reference is
 * dropped on detach.
 */
package com.quarevan.whatshelper.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.BaseObservable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.work.Data;

import app.databinding2.FragmentDialogAutoDeleteBinding;

import com.quarevan.whatshelper.R;
import com.quarevan.whatshelper.util.CleanupScheduler;

public class AutoDeleteDialogFragment extends DialogFragment {

    private AutoDeleteListener listener;

    @Override
    public void onDetach() {
        listener = null;
        super.onDetach();
    }

    public interface AutoDeleteListener {
        void onAutoDeleteChanged();
    }

    private void applyAutoDelete(int threshold, boolean deleteRecovered) {

        Data.Builder builder = new Data.Builder();
        builder.putBoolean("delete_recovered", deleteRecovered);
        builder.putInt("threshold", threshold);

        Data data = builder.build();

        new CleanupScheduler().scheduleMessageCleaner(getActivity(), data);

        // Copied to a local so the null check and the call use the same reference.
        AutoDeleteListener listener = this.listener;
        if (listener != null) {
            listener.onAutoDeleteChanged();
        }

        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentDialogAutoDeleteBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_dialog_auto_delete, container, false);

        AutoDeleteOptions pickerOption = new AutoDeleteOptions();
        binding.setOptions(pickerOption);

        // The selected option, not the raw threshold, is sent, so the cleaner only ever gets one
        // of the snapped values 1, 2, 5, 10 or 15.
        binding.applyButton.setOnClickListener(v ->
                applyAutoDelete(pickerOption.getSelectedOption(), pickerOption.isDeleteRecovered()));

        return binding.getRoot();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof AutoDeleteListener) {
            listener = (AutoDeleteListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    public static class AutoDeleteOptions extends BaseObservable {

        private int selectedOption = 1, threshold = 1;
        private boolean deleteRecovered = false;

        public int getThreshold() {
            return threshold;
        }

        public void setDeleteRecovered(boolean deleteRecovered) {
            this.deleteRecovered = deleteRecovered;
        }

        public int getSelectedOption() {
            return selectedOption;
        }

        public void setThreshold(int threshold) {
            // Snaps any input to one of five steps: 1 or less gives 1, 2 gives 2, 3 to 5 give 5, 6
            // to 10 give 10, and above 10 gives 15. For example, 7 fails the 2 and 5 checks and
            // becomes 10.
            this.threshold = threshold > 1
                    ? (threshold > 2 ? (threshold <= 5 ? 5 : (threshold <= 10) ? 10 : 15) : 2)
                    : 1;


            notifyPropertyChanged(54);
            // Keeps selectedOption equal to the snapped threshold, which is the value the apply
            // button reads.
            setSelectedOption(this.threshold);
        }

        private void setSelectedOption(int selectedOption) {
            this.selectedOption = selectedOption;
            notifyPropertyChanged(32);
        }

        boolean isDeleteRecovered() {
            return deleteRecovered;
        }


    }
}
