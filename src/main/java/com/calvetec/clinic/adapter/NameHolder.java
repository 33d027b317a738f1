package com.calvetec.clinic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.clinic.R;

/** A row that shows one name; the state and city lists share it. */
class NameHolder extends RecyclerView.ViewHolder {
    final TextView name;

    NameHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.item_name, parent, false));
        name = itemView.findViewById(R.id.txt_item);
    }
}
