/*
 * Shows a star rating dialog whose host activity must implement RatingListener; onAttach enforces
 * this and onDetach clears the reference. onCreateView binds a RatingState carrying the color from
 * the arguments, black by default. onViewCreated restores a stored rating above 3 and lets the
 * user change it at most twice, saving each value and marking 4 or more as positive. The first
 * button reports the rating and opens FeedbackDialogFragment with the same color. The other
 * buttons and the close button report a positive flag, and the fourth also opens the store
 * listing.
 */
package app.feedback;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import app.databinding.RatingBinding;

public class RatingDialogFragment extends DialogFragment {

    /**
     * Counts user changes to the rating. The second change locks the bar, and later changes are
     * not saved.
     */
    private int ratingChanges = 0;
    private RatingBinding binding;
    private RatingListener ratingListener;

    /**
     * The primary color is stored under "button", the key onCreateView reads back.
     */
    public static RatingDialogFragment newInstance(int primaryColor){
        RatingDialogFragment fragment = new RatingDialogFragment();
        Bundle args = new Bundle();
        args.putInt("button", primaryColor);
        fragment.setArguments(args);
        return fragment;
    }

    private void openStore() {
        Activity activity = getActivity();
        if (activity==null) return;
        String packageName = activity.getPackageName();
        // The market scheme targets an installed store app. If none resolves, the web store page
        // is opened instead, and a toast covers the case where neither is available.
        Uri uri = Uri.parse("market://details?id="+packageName);
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
        // Opens the store in its own document task and keeps it out of the back stack, so
        // returning lands back in this app.
        marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        if (marketIntent.resolveActivity(activity.getPackageManager())!=null)  startActivity(marketIntent);
        else try {
            uri = Uri.parse("http://play.google.com/store/apps/details?id="+packageName);
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e1) {
            Toast.makeText(activity, "Play store not installed", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDetach() {
        // Cleared so that no button can call into a detached activity.
        ratingListener = null;
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, LayoutIds.fragment_dialog_rating,container,false);

        RatingState ratingState = new RatingState();
        int color = AppUtils.getThemeColor(getActivity());
        binding.container.setBackgroundColor(color);
        binding.closeButton.setImageTintList(binding.titleView.getTextColors());
        // The theme color is already on the background, so the variable is reused for the button
        // color, which is black when no argument is present.
        color = Color.BLACK;
        Bundle bundle = getArguments();
        if (bundle!=null) color = bundle.getInt("button",color);

        ratingState.setPrimaryColor(color);
        binding.setViewModel(ratingState);
        // Back presses and outside taps do not close the dialog, so one of the buttons must be
        // used.
        setCancelable(false);

        return binding.getRoot();
    }

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        // Fails at attach time when the host lacks RatingListener, not at the first button tap.
        if (!(ctx instanceof RatingListener)) throw new IllegalArgumentException("Rating Listener not Implemented");
        ratingListener = (RatingListener) ctx;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        float previousRating = prefs.getFloat("previous_rating",0);
        final RatingBar ratingBar = binding.ratingBar;
        // A rating of 3 or less, or the default 0 when nothing is stored, leaves the bar at its
        // initial value.
        if (previousRating>3) ratingBar.setRating(previousRating);

        // the user may change the rating twice, then the bar is locked
        ratingBar.setOnRatingBarChangeListener((ratingBar1, value, fromUser) -> {
            // Programmatic changes, such as the restore above, are neither counted nor saved.
            if (!fromUser) return;
            if (ratingChanges>=1) ratingBar1.setIsIndicator(true);
            if (ratingChanges<2){
                prefs.edit().putFloat("previous_rating",value).apply();
                // Example: 4.0 marks the rating as positive, while 3.5 does not.
                binding.getViewModel().setPositive(value>=4);
                ratingChanges++;
            }

        });

        binding.closeButton.setOnClickListener(v -> {
            ratingListener.onPositiveChanged(true);
            dismiss();
        });

        binding.buttonFirst.setOnClickListener(v -> {
            ratingListener.onRatingChanged(ratingBar.getRating());
            // The value from the "button" argument is passed on, so the same number reaches
            // AttachmentState.setPrimaryColor.
            FeedbackDialogFragment feedback = FeedbackDialogFragment.newInstance(binding.getViewModel().getPrimaryColor());
            // The feedback dialog cannot be cancelled either, so its own close button is the way
            // out.
            feedback.setCancelable(false);
            feedback.show(requireActivity().getSupportFragmentManager(),"feedback");
            dismiss();
        });

        binding.buttonSecond.setOnClickListener(v -> {
            ratingListener.onPositiveChanged(true);
            dismiss();
        });

        binding.buttonThird.setOnClickListener(v -> {
            ratingListener.onPositiveChanged(false);
            dismiss();
        });

        binding.buttonFourth.setOnClickListener(v -> {
            ratingListener.onPositiveChanged(false);
            dismiss();
            // openStore reads the activity through getActivity and does nothing if it is null.
            openStore();
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE,0);
    }
}
