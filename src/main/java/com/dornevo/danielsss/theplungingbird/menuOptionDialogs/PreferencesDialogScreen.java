/*
 * Shows a full-screen dialog where the player turns flap sound and background music on or off and
 * picks a bird and a background, keeping every choice in the private "MyPreferences"
 * SharedPreferences file. onCreateView inflates the layout. onActivityCreated then gathers screen
 * size, the application object and the preferences, sizes the window, and calls dealWithPreference
 * to restore the switches and build both selection lists. Switch changes are written at once in
 * onCheckedChanged, while the bird and background choices are saved only in onPause.
 */
package com.dornevo.danielsss.theplungingbird.menuOptionDialogs;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.Toast;

import com.dornevo.danielsss.theplungingbird.MainActivity;
import com.dornevo.danielsss.theplungingbird.MyApplication;
import com.dornevo.danielsss.theplungingbird.R;
import com.dornevo.danielsss.theplungingbird.adapters.BackgroundRecyclerViewAdapter;
import com.dornevo.danielsss.theplungingbird.adapters.BirdRecyclerViewAdapter;

public class PreferencesDialogScreen extends DialogFragment implements
        android.view.View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Screen size copied from MainActivity; used only to size the dialog window.
     */
    int sWidth, sHeight;
    Context context;
    MyApplication myApplication;
    View prefLayout;
    BirdRecyclerViewAdapter birdRecyclerViewAdapter;
    BackgroundRecyclerViewAdapter backgroundRecyclerViewAdapter;
    SharedPreferences sharedPreferences;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the DialogFragment places the returned view in its own
        // dialog.
        prefLayout = inflater.inflate(R.layout.preferences_layout, container, false);
        return prefLayout;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts full screen with no title bar; onActivityCreated then shrinks the window.
        setStyle(DialogFragment.STYLE_NORMAL , android.R.style.Theme_Light_NoTitleBar_Fullscreen);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        sWidth = MainActivity.getSWidth();
        sHeight = MainActivity.getSHeight();
        myApplication = MainActivity.getMyApplication();
        // Every get and put helper below reads sharedPreferences, so they all depend on this
        // assignment having run.
        if(context != null) {
            sharedPreferences = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        }

        if(getDialog().getWindow() != null){
            // Removes 0.21484375 of each dimension, leaving about 78.5 percent; for example, a
            // width of 1024 gives 1024 - 220 = 804 pixels.
            getDialog().getWindow().setLayout((int)(sWidth - (sWidth * 0.21484375F)),
                    (int)(sHeight - (0.21484375F * sHeight)));
        }

        dealWithPreference();
    }

    private void dealWithPreference(){
        Switch flapSoundSwitch = prefLayout.findViewById(R.id.flapSoundSwitch);
        // Defaults to true, so sound is on until the player turns it off. The listener is attached
        // only after the saved state is restored, so restoring it writes nothing and shows no
        // toast.
        if(getSharedPreference("isFlapSoundOn", true))
            toggleSwitch(flapSoundSwitch, true);
        else
            toggleSwitch(flapSoundSwitch, false);
        flapSoundSwitch.setOnCheckedChangeListener(this);

        Switch backgroundMusicSwitch = prefLayout.findViewById(R.id.backgroundMusicSwitch);
        // Restored before the listener is attached, so opening the dialog does not restart the
        // music or show a toast.
        if(getSharedPreference("isBackgroundMusicOn", true))
            toggleSwitch(backgroundMusicSwitch, true);
        else
            toggleSwitch(backgroundMusicSwitch, false);
        backgroundMusicSwitch.setOnCheckedChangeListener(this);

        ImageButton ibClose = prefLayout.findViewById(R.id.ib_closePreferenceDialog);
        ibClose.setOnClickListener(this);

        //Birds
        int[] chooseBirdIMG = {
                R.drawable.bird_0_2,
                R.drawable.bird_1_2,
                R.drawable.bird_2_2,
                R.drawable.bird_3_show
        };

        String[] chooseBirdNames = context.getResources().getStringArray(R.array.bird_titles);
        // The saved index defaults to 0, the first entry. The image array and the bird_titles
        // array are matched by position, so they must list birds in the same order.
        int birdCurrentPosition = getSharedPreference("whichBird", 0);

        RecyclerView rvChooseBirds = prefLayout.findViewById(R.id.rv_chooseBirds);
        rvChooseBirds.setLayoutManager(new LinearLayoutManager(context));
        // The adapter receives the saved position as its starting selection; onPause reads the
        // current one back through getCurrentSelectedBird.
        birdRecyclerViewAdapter = new BirdRecyclerViewAdapter(context, chooseBirdIMG, chooseBirdNames, birdCurrentPosition);
        rvChooseBirds.setAdapter(birdRecyclerViewAdapter);

        //Background
        int[] chooseBackgroundIMG = {
                R.drawable.background_0_show,
                R.drawable.background_1_show,
                R.drawable.background_2_show,
                R.drawable.background_3_show
        };

        String[] chooseBackgroundNames = context.getResources().getStringArray(R.array.background_titles);
        // Same scheme as the birds: images and background_titles are matched by position, and the
        // saved index defaults to 0.
        int bgCurrentPosition = getSharedPreference("whichBackground", 0);

        RecyclerView rvChooseBackgrounds = prefLayout.findViewById(R.id.rv_chooseBackgrounds);
        rvChooseBackgrounds.setLayoutManager(new LinearLayoutManager(context));
        backgroundRecyclerViewAdapter = new BackgroundRecyclerViewAdapter(context, chooseBackgroundIMG, chooseBackgroundNames, bgCurrentPosition);
        rvChooseBackgrounds.setAdapter(backgroundRecyclerViewAdapter);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Saving here covers both closing through the button and leaving the app while the dialog
        // is open.
        putSharedPreference("whichBird", birdRecyclerViewAdapter.getCurrentSelectedBird());
        putSharedPreference("whichBackground", backgroundRecyclerViewAdapter.getCurrentSelectedBackground());
    }

    @Override
    public void onClick(View v) {
        // Only the close button uses this click listener, so any click dismisses the dialog.
        dismiss();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both switches share this listener, so the switch is identified by its view id.
        int id = buttonView.getId();
        if(id == R.id.flapSoundSwitch) {
            if (isChecked) {
                putSharedPreference("isFlapSoundOn", true);
                toggleSwitch((Switch)buttonView, true);
                Toast.makeText(context, "Game sound is turned on", Toast.LENGTH_SHORT).show();
            } else {
                putSharedPreference("isFlapSoundOn", false);
                toggleSwitch((Switch)buttonView, false);
                Toast.makeText(context, "Game sound is turned off", Toast.LENGTH_SHORT).show();
            }
        }

        if(id == R.id.backgroundMusicSwitch) {
            if (isChecked) {
                putSharedPreference("isBackgroundMusicOn", true);
                toggleSwitch((Switch)buttonView, true);
                Toast.makeText(context, "Background music is turned on", Toast.LENGTH_SHORT).show();
                // A player is created if none exists. The second check guards start() in case
                // there is still none, and seekToStart makes the music play from the beginning.
                if(myApplication.getMediaPlayer() == null)
                    myApplication.setMediaPlayer();
                if(myApplication.getMediaPlayer() != null) {
                    myApplication.seekToStart();
                    myApplication.getMediaPlayer().start();
                }
            } else {
                putSharedPreference("isBackgroundMusicOn", false);
                toggleSwitch((Switch)buttonView, false);
                Toast.makeText(context, "Background music is turned off", Toast.LENGTH_SHORT).show();
                if(myApplication.getMediaPlayer() != null) {
                    // Pause keeps the player, so turning music back on reuses it instead of
                    // creating a new one.
                    myApplication.getMediaPlayer().pause();
                }
            }
        }
    }

    private void putSharedPreference(String key, boolean value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        // apply() writes in the background, so the UI thread does not wait for the disk.
        editor.apply();
    }

    private void putSharedPreference(String key, int value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * The type of the default value picks the overload; the default is returned when the key has
     * never been stored.
     */
    private boolean getSharedPreference(String key, boolean value) {
        return sharedPreferences.getBoolean(key, value);
    }

    private int getSharedPreference(String key, int value) {
        return sharedPreferences.getInt(key, value);
    }

    private void toggleSwitch(Switch switchObject, boolean value) {
        // setChecked triggers onCheckedChanged only when the state actually changes and a listener
        // is already attached.
        switchObject.setChecked(value);
    }


}
