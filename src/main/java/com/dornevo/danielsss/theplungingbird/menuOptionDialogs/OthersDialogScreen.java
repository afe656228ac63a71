/*
 * Offers rating and sharing of the app, plus a close button, in a dialog; a single onClick on this
 * fragment handles all three buttons by view id. onCreateView inflates the layout.
 * onActivityCreated takes the activity as context, registers the listeners and wraps the window to
 * its content. Rating opens a VIEW intent for a URI from resources, and sharing sends plain text,
 * each through a chooser.
 */
package com.dornevo.danielsss.theplungingbird.menuOptionDialogs;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.dornevo.danielsss.theplungingbird.R;

public class OthersDialogScreen extends DialogFragment implements View.OnClickListener {
    // class objects
    View theLayout;
    /**
     * Set in onActivityCreated before the listeners are registered, so every click sees it when
     * showing toasts and checking intents.
     */
    Context context;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NORMAL, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        theLayout = inflater.inflate(R.layout.others_layout, container, false);
        return theLayout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        context = getActivity();

        // setup closing button listener
        ImageButton ib_closeOthers = theLayout.findViewById(R.id.ib_closeDialog);
        ib_closeOthers.setOnClickListener(this);

        // rate app button
        Button btn_rateApp = theLayout.findViewById(R.id.btn_rateApp);
        btn_rateApp.setOnClickListener(this);

        // share app button
        Button btn_shareApp = theLayout.findViewById(R.id.btn_shareApp);
        btn_shareApp.setOnClickListener(this);


        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }


    @Override
    public void onClick(View v) {
        // Ids not listed fall through without action. Rate and share show a thank-you toast,
        // launch their chooser and then dismiss the dialog.
        switch (v.getId()) {
            case R.id.btn_rateApp:
                Toast.makeText(context, "Thanks for your time. We really appreciate that.", Toast.LENGTH_LONG).show();
                rateUs();
                dismiss();
                break;

            case R.id.btn_shareApp:
                Toast.makeText(context, "Thanks for your time. We really appreciate that.", Toast.LENGTH_LONG).show();
                shareApp();
                dismiss();
                break;

            case R.id.ib_closeDialog:
                dismiss();
                break;
        }
    }

    private void rateUs() {
        // go to Google Play Store to rate this app
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(context.getResources().getString(R.string.play_store_address)));

        // The chooser wraps the intent so the user picks the app each time.
        Intent exclusiveIntent = Intent.createChooser(intent, "Choose your application");
        // resolveActivity is checked on the inner intent. When no installed app can handle it,
        // nothing starts, though the toast has already shown and the dialog still closes.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            startActivity(exclusiveIntent);
        }
    }

    private void shareApp() {
        // share with friends
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, "Try The Plunging Bird. You'll love it.\n");
        intent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.share_text));
        // The text/plain type lets apps that accept plain text appear in the chooser, with the
        // subject and the share_text resource as extras.
        intent.setType("text/plain");
        Intent exclusiveIntent = Intent.createChooser(intent, "Choose your app");

        // Same guard as in rateUs: when no app matches, nothing launches and no error is raised.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            startActivity(exclusiveIntent);
        }

    }

}
