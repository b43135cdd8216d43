/*
 * Shows an ads screen by inflating the fre_ad layout and keeping the inflated view in a field.
 */
package com.calteto.Swachhh.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.calteto.Swachhh.R;

public class AdsFragment extends Fragment {

    View v;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, the layout_ attributes on the layout's root are not applied from the
        // container.
        v = inflater.inflate(R.layout.fre_ad, null);
        return v;
    }
}
