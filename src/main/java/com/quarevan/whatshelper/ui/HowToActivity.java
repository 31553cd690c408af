/*
 * Shows a help screen of expandable FAQ answers bound to a HowToObservable, whose toggle flips one
 * answer's visibility flag and notifies the binding so the layout shows or hides it. Some answer
 * texts are built from string resources with an HTML anchor inserted. setHtmlText parses them and
 * swaps each URLSpan for a HowToLinkSpan built from the activity and the original span. The
 * anchors carry short tokens rather than web addresses, and answer 8 and the footer share the same
 * token.
 */
package com.quarevan.whatshelper.ui;

import android.animation.LayoutTransition;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.BaseObservable;
import androidx.databinding.DataBindingUtil;

import app.adapter.ThemeManager;
import app.databinding2.ActivityHowToBinding;
import app.feedback.FeedbackDialogFragment;

import com.quarevan.whatshelper.R;

public class HowToActivity extends AppCompatActivity {

    @Override
    public void onBackPressed() {
        // Back simply finishes the activity, and the up arrow also routes here.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ThemeManager.getInstance().applyTheme(this, false);
        super.onCreate(savedInstanceState);
        ActivityHowToBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_how_to);
        // Animates size changes of the FAQ container as answers open and close. The layout must
        // already have a LayoutTransition, because getLayoutTransition returns null otherwise.
        binding.faqLayout.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
        binding.setState(new HowToObservable());

        // Add links to the relevant answers
        setHtmlText(binding.faqAnswer3, getString(R.string.faq_answer3, "<a href='1'>Settings > Data and storage usage > Media auto-download.</a>"));
        setHtmlText(binding.faqAnswer6, getString(R.string.faq_answer6, "<a href='2'>link</a>"));
        setHtmlText(binding.faqAnswer8, getString(R.string.faq_answer8, "<a href='3'>contact us</a>"));
        setHtmlText(binding.faqFooter, getString(R.string.faq_footer, "<a href='3'>contact us</a>"));
    }

    public void openVideo(View v) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://youtu.be/bIwha8IX0CU")));
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Holds the shown state of each collapsible FAQ entry. Every flag starts false, and each
     * setter notifies data binding under its own property id so that views bound to that getter
     * re-evaluate.
     */
    public class HowToObservable extends BaseObservable {

        private boolean answer3Shown = false;
        private boolean answer6Shown = false;
        private boolean answer8Shown = false;
        private boolean footerShown = false;
        private boolean answer4Shown = false;
        private boolean answer5Shown = false;
        private boolean answer7Shown = false;
        private boolean answer9Shown;

        HowToObservable() {
            this.answer7Shown = false;
        }

        void setAnswer3Shown(boolean answer3Shown) {
            this.answer3Shown = answer3Shown;
            notifyPropertyChanged(47);
        }

        public boolean isAnswer3Shown() {
            return answer3Shown;
        }

        /**
         * Selector numbers do not match answer numbers: 1, 2 and 3 flip answers 3, 6 and 8, 4
         * flips the footer, 5 to 7 flip answers 4, 5 and 7, and 8 flips answer 9. Any other value
         * does nothing. For example, toggle(5) on a fresh object turns answer4Shown from false to
         * true and notifies.
         */
        public void toggle(int which) {
            switch(which) {
                case 1: setAnswer3Shown(!answer3Shown); break;
                case 2: setAnswer6Shown(!answer6Shown); break;
                case 3: setAnswer8Shown(!answer8Shown); break;
                case 4: setFooterShown(!footerShown); break;
                case 5: setAnswer4Shown(!answer4Shown); break;
                case 6: setAnswer5Shown(!answer5Shown); break;
                case 7: setAnswer7Shown(!answer7Shown); break;
                case 8: setAnswer9Shown(!answer9Shown); break;

            }
        }

        void setAnswer6Shown(boolean answer6Shown) {
            this.answer6Shown = answer6Shown;
            notifyPropertyChanged(44);
        }

        public boolean isAnswer6Shown() {
            return answer6Shown;
        }

        void setAnswer8Shown(boolean answer8Shown) {
            this.answer8Shown = answer8Shown;
            notifyPropertyChanged(45);
        }

        public boolean isAnswer8Shown() {
            return answer8Shown;
        }

        void setFooterShown(boolean footerShown) {
            this.footerShown = footerShown;
            notifyPropertyChanged(41);
        }

        public boolean isFooterShown() {
            return footerShown;
        }

        void setAnswer4Shown(boolean answer4Shown) {
            this.answer4Shown = answer4Shown;
            notifyPropertyChanged(43);
        }

        public boolean isAnswer4Shown() {
            return answer4Shown;
        }

        void setAnswer5Shown(boolean answer5Shown) {
            this.answer5Shown = answer5Shown;
            notifyPropertyChanged(39);
        }

        public boolean isAnswer5Shown() {
            return answer5Shown;
        }

        void setAnswer7Shown(boolean answer7Shown) {
            this.answer7Shown = answer7Shown;
            notifyPropertyChanged(40);
        }

        public boolean isAnswer7Shown() {
            return answer7Shown;
        }

        void setAnswer9Shown(boolean answer9Shown) {
            this.answer9Shown = answer9Shown;
            notifyPropertyChanged(36);
        }

        public boolean isAnswer9Shown() {
            return answer9Shown;
        }
    }

    /**
     * Replaces a URL span with a {@link HowToLinkSpan} over the same range.
     */
    private void replaceLinkSpan(SpannableStringBuilder builder, URLSpan urlSpan) {
        // Range and flags are read before the old span is removed, because a span no longer in the
        // builder has no start or end. The new span keeps the old flags so it behaves the same
        // when text is edited at its edges.
        int start = builder.getSpanStart(urlSpan);
        int end = builder.getSpanEnd(urlSpan);
        int flags = builder.getSpanFlags(urlSpan);

        HowToLinkSpan span = new HowToLinkSpan(this, urlSpan);

        builder.setSpan(span, start, end, flags);
        builder.removeSpan(urlSpan);

    }

    /**
     * Shows HTML text whose links are replaced by {@link HowToLinkSpan}s.
     * @see HowToLinkSpan
     */
    private void setHtmlText(TextView view, String htmlString) {
        // Copying the parsed Spanned into a SpannableStringBuilder makes its spans replaceable.
        CharSequence text = Html.fromHtml(htmlString);
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // getSpans returns an array, so replacing spans inside the loop does not disturb the
        // iteration.
        URLSpan[] list = builder.getSpans(0, text.length(), URLSpan.class);
        for (URLSpan span : list) {
            replaceLinkSpan(builder, span);
        }
        view.setText(builder);
        // Without a LinkMovementMethod the TextView does not pass taps on to clickable spans.
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Opens the feedback dialog tinted with the app's primary colour, under the "FEEDBACK" tag.
     */
    final void showFeedbackDialog() {
        FeedbackDialogFragment fragment = FeedbackDialogFragment.newInstance(
                getResources().getColor(R.color.colorPrimary)
        );
        fragment.show(getSupportFragmentManager(), "FEEDBACK");
    }
}
