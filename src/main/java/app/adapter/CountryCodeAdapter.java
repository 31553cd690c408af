/*
 * Shows a searchable, reversible list of country entries in a RecyclerView. Each entry is one
 * string, split on " ;; " into the titles given to the item binding along with the selection
 * listener. allCountries stays the full source list, while countries is what is displayed;
 * CountryFilter results replace it, and reverseCountries reorders it in place. The filter scans
 * allCountries on a worker thread and swaps countries on the main thread, after which every row is
 * redrawn.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Filter;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding2.ItemCountryCodeBinding;

import com.quarevan.whatshelper.R;

import java.util.ArrayList;
import java.util.Collections;

public class CountryCodeAdapter extends RecyclerView.Adapter<CountryCodeAdapter.CountryViewHolder> {
    private final OnCountrySelectedListener listener;
    private final ArrayList<String> allCountries;
    /**
     * Starts as the very same list object as allCountries, and is again after an empty query, so
     * reversing at those times also reorders allCountries.
     */
    private ArrayList<String> countries;
    private CountryFilter countryFilter;

    public CountryCodeAdapter(ArrayList<String> countries, OnCountrySelectedListener listener) {
        this.allCountries = countries;
        this.countries = countries;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(CountryViewHolder holder, int position) {
        // The limit of 2 keeps any later separators in the second part: "A ;; B ;; C" gives ["A",
        // "B ;; C"]. An entry without the separator gives a one-element array.
        holder.bind(countries.get(position).split(" ;; ", 2), listener);
    }

    @Override
    public int getItemCount() {
        return countries.size();
    }

    @Override
    public CountryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CountryViewHolder(DataBindingUtil.inflate(
                LayoutInflater.from(parent.getContext()), R.layout.item_country_code, parent, false));
    }

    public Filter getFilter() {
        if (countryFilter == null) {
            countryFilter = new CountryFilter();
        }

        return countryFilter;
    }

    /**
     * Reverses the displayed list in place; an empty or null list is left alone and no redraw is
     * requested.
     */
    public void reverseCountries() {
        if (countries != null && countries.size() > 0) {
            Collections.reverse(countries);
            notifyDataSetChanged();
        }
    }

    public interface OnCountrySelectedListener {
        void onCountrySelected(String countryCode);
    }

    static class CountryViewHolder extends RecyclerView.ViewHolder {
        private final ItemCountryCodeBinding binding;

        CountryViewHolder(ItemCountryCodeBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        void bind(String[] countryCode, OnCountrySelectedListener listener) {
            binding.setTitles(countryCode);
            binding.setPresenter(listener);
        }
    }

    private class CountryFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();

            // A null or empty query hands back allCountries itself rather than a filtered copy.
            if (constraint != null && constraint.length() > 0) {
                final ArrayList<String> filterList = new ArrayList<>();

                for (int i = 0; i < allCountries.size(); i++) {
                    // Case-insensitive substring match over the whole entry, both sides of the
                    // separator, so "ind" matches text containing "IND" or "Ind". Lower-casing
                    // uses the default locale.
                    if (allCountries.get(i).toLowerCase()
                            .contains(constraint.toString().toLowerCase())) {
                        filterList.add(allCountries.get(i));
                    }
                }

                results.count = filterList.size();
                results.values = filterList;
            } else {
                results.count = allCountries.size();
                results.values = allCountries;
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults res) {
            // Replaces the shown list with the new filtered list (or allCountries) and redraws
            // every row, since no per-item diff is computed.
            countries = (ArrayList<String>) res.values;
            notifyDataSetChanged();
        }
    }
}
