package com.calvetec.clinic.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.clinic.apimodel.StateModel;

/** The state names, in the order of StateModel.getStates(). */
public class StatenameAdapter extends RecyclerView.Adapter<NameHolder> {
    private final Context context;
    private final StateModel stateModel;

    public StatenameAdapter(Context context, StateModel stateModel) {
        this.context = context;
        this.stateModel = stateModel;
    }

    @NonNull
    @Override
    public NameHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NameHolder(context, parent);
    }

    @Override
    public void onBindViewHolder(@NonNull NameHolder holder, int position) {
        holder.name.setText(stateModel.getStates().get(position));
    }

    @Override
    public int getItemCount() {
        return stateModel.getStates().size();
    }
}
