/*
 * Shows a fixed how-to-play screen in a dialog fragment. onCreate picks a full-screen light theme
 * without a title bar, and onCreateView inflates the layout into theLayout. onActivityCreated,
 * called after that view exists, hooks the close button to dismiss and resizes the window to wrap
 * its content.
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

public class HowToPlayDialogScreen extends DialogFragment {
    // class objects
    private View theLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Stored for onActivityCreated, which finds the close button inside it; the field is null
        // before this call.
        theLayout = inflater.inflate(R.layout.how_to_play_layout, container, false);
        return theLayout;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NORMAL, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // setup closing button listener
        ImageButton ib_closeHowToPlay = theLayout.findViewById(R.id.ib_closeDialog);
        ib_closeHowToPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Skipped when the dialog has no window, leaving its size as the theme sets it.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

}
