package com.calvetec.clinic.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.clinic.apimodel.CityModel;

/** The city names of a state, in the order of CityModel.getStates(). */
public class CitynameAdapter extends RecyclerView.Adapter<NameHolder> {
    private final Context context;
    private final CityModel cityModel;

    public CitynameAdapter(Context context, CityModel cityModel) {
        this.context = context;
        this.cityModel = cityModel;
    }

    @NonNull
    @Override
    public NameHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NameHolder(context, parent);
    }

    @Override
    public void onBindViewHolder(@NonNull NameHolder holder, int position) {
        holder.name.setText(cityModel.getStates().get(position).getCityName());
    }

    @Override
    public int getItemCount() {
        return cityModel.getStates().size();
    }
}
