/*
 * Dialog that lists replay titles and hands a tapped row to a caller-supplied listener.
 * newInstance stores the titles in the fragment arguments, and onCreateView reads them back into a
 * plain ListView. The listener lives only in a field.
 */
package com.weldemex.kuozhi.ui.study.tasks.live;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

/**
 * 多段直播回放的选择列表
 */
public class LiveReplayListFragment extends DialogFragment {

    /**
     * Argument key under which newInstance stores the title list and onCreateView reads it back.
     */
    private static final String TITLES = "titles";

    /**
     * Set only by newInstance. It is not part of the arguments bundle, so it may be null when
     * clicks arrive.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener;

    public static LiveReplayListFragment newInstance(ArrayList<String> titles, AdapterView.OnItemClickListener listener) {
        Bundle args = new Bundle();
        args.putStringArrayList(TITLES, titles);
        LiveReplayListFragment fragment = new LiveReplayListFragment();
        fragment.setArguments(args);
        fragment.mOnItemClickListener = listener;
        return fragment;
    }

    /**
     * Uses the class's simple name as the fragment tag.
     */
    public void show(FragmentManager manager) {
        show(manager, LiveReplayListFragment.class.getSimpleName());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ListView listView = new ListView(getContext());
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1,
                getArguments().getStringArrayList(TITLES)));
        // The dialog is dismissed before the listener runs. The position passed on is the row
        // index in the titles list, for example 1 for the second title.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            dismiss();
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(parent, view, position, id);
            }
        });
        return listView;
    }
}
