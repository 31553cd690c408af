package app.adapter;

import androidx.fragment.app.A;
import androidx.fragment.app.J;
import androidx.fragment.app.i;

import java.util.ArrayList;
import java.util.List;

public class SectionsPagerAdapter extends J {

    /**
     * fragments and titles are kept in step: the same index in each list describes one page.
     */
    private final List<i> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public SectionsPagerAdapter(A fm) {
        super(fm, 1);
    }

    @Override
    public int a() {
        return fragments.size();
    }

    @Override
    public CharSequence a(int position) {
        return titles.get(position);
    }

    public void addFragment(i fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public i c(int position) {
        return fragments.get(position);
    }

    /**
     * Removes from both lists so titles stay aligned. position must be in range.
     */
    public void removeFragment(int position) {
        fragments.remove(position);
        titles.remove(position);
    }
}
