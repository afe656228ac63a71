/*
 * Shows a fixed about screen in a dialog fragment. onCreate sets a light theme without a title
 * bar, and onCreateView inflates the layout and keeps it in theLayout. onActivityCreated, which
 * runs after the view exists, wires the close button to dismiss and shrinks the window to wrap its
 * content.
 */
package com.dornevo.danielsss.theplungingbird.menuOptionDialogs;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.dornevo.danielsss.theplungingbird.R;

public class AboutDialogScreen extends DialogFragment {
    // class objects
    private View theLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Kept because onActivityCreated looks up the close button through it; the field is null
        // until this runs.
        theLayout = inflater.inflate(R.layout.about_layout, container, false);
        return theLayout;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NORMAL, android.R.style.Theme_Light_NoTitleBar);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // setup about closing button listener
        ImageButton ib_closeAbout = theLayout.findViewById(R.id.ib_closeDialog);
        ib_closeAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The window can be null, so the size is applied only when a window exists.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

}
