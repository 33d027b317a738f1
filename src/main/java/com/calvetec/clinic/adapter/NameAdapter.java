/*
 * Base for the state and city lists: shows one string per row, in list order, with the inflated
 * row itself acting as the text view. Subclasses only supply the list.
 */
package com.calvetec.clinic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.clinic.R;

import java.util.List;

/** Names, one row each, in list order; the state and city lists are such lists. */
class NameAdapter extends RecyclerView.Adapter<NameAdapter.Holder> {
    private final Context context;
    private final List<String> names;

    NameAdapter(Context context, List<String> names) {
        this.context = context;
        this.names = names;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_name, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ((TextView) holder.itemView).setText(names.get(position));
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    /**
     * Keeps no child views, because the row is itself the text.
     */
    static class Holder extends RecyclerView.ViewHolder {
        Holder(View view) {
            super(view);
        }
    }
}
