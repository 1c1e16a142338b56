/*
 * Loads the game's sound effects into one SoundPool and plays them while the "iss" preference flag
 * is on. It also pauses or resumes a shared background MediaPlayer under the "ism" flag.
 * getInstance keeps a single instance, whose constructor stores each sound ID in static fields and
 * lists the twelve kick sounds in kickSoundIds; callers pass those IDs to playSound.
 */
package animation;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.util.Log;

import com.brasanex.goalit.R;

import java.util.ArrayList;

import multidex.GamePreference;

public class SoundManager
{

    public static int buttonClickSound;

    public static int obstacleClickSound;

    /**
     * These are sound IDs returned by SoundPool.load. They are static but written by the
     * constructor, so each new SoundManager overwrites them.
     */
    public static int kickSound1,
                      kickSound2,
                      kickSound3,
                      kickSound4,
                      kickSound5,
                      kickSound6,
                      kickSound7,
                      kickSound8,
                      kickSound9,
                      kickSound10,
                      kickSound11,
                      kickSound12,
                      goalSound,
                      foulSound;
    public int kickSoundIndex = -1;

    public static SoundManager instance;
    public final SoundPool soundPool;

    //Background Music Player
    public static MediaPlayer musicPlayer;

    /**
     * Holds kickSound1 through kickSound12 in order, so index 0 is kickSound1.
     */
    public ArrayList<Integer> kickSoundIds = new ArrayList<>();


    public SoundManager(Context context)
    {

        // SoundPool.Builder needs API 21. Older devices use the deprecated constructor with the
        // same limit of 10 simultaneous streams.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {


            soundPool = new SoundPool.Builder()
                    .setAudioAttributes(
                            new AudioAttributes.Builder()
                                    .setUsage(AudioAttributes.USAGE_GAME)
                                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                    .build()
                    )
                    .setMaxStreams(10)
                    .build();

        } else {

            //noinspection deprecation
            soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 1);
        }
        // load returns an ID at once and decodes in the background, so playing an ID before its
        // load finishes may produce no sound.
        buttonClickSound = soundPool.load(context, R.raw.sound_buttonclick, 1);
        obstacleClickSound = soundPool.load(context, R.raw.sound_obstacle_click, 1);
        kickSound1 = soundPool.load(context, R.raw.bt_1, 1);
        kickSound2 = soundPool.load(context, R.raw.bt_2, 1);
        kickSound3 = soundPool.load(context, R.raw.bt_3, 1);
        kickSound4 = soundPool.load(context, R.raw.bt_4, 1);
        kickSound5 = soundPool.load(context, R.raw.bt_5, 1);
        kickSound6 = soundPool.load(context, R.raw.bt_6, 1);
        kickSound7 = soundPool.load(context, R.raw.bt_7, 1);
        kickSound8 = soundPool.load(context, R.raw.bt_8, 1);
        kickSound9 = soundPool.load(context, R.raw.bt_9, 1);
        kickSound10 = soundPool.load(context, R.raw.bt_10, 1);
        kickSound11 = soundPool.load(context, R.raw.bt_11, 1);
        kickSound12 = soundPool.load(context, R.raw.bt_12, 1);
        // goalSound and foulSound load the same raw resource, giving two IDs for one clip.
        goalSound = soundPool.load(context, R.raw.sound_goal_and_foul, 1);
        foulSound = soundPool.load(context, R.raw.sound_goal_and_foul, 1);

        kickSoundIds.add(kickSound1);
        kickSoundIds.add(kickSound2);
        kickSoundIds.add(kickSound3);
        kickSoundIds.add(kickSound4);
        kickSoundIds.add(kickSound5);
        kickSoundIds.add(kickSound6);
        kickSoundIds.add(kickSound7);
        kickSoundIds.add(kickSound8);
        kickSoundIds.add(kickSound9);
        kickSoundIds.add(kickSound10);
        kickSoundIds.add(kickSound11);
        kickSoundIds.add(kickSound12);
    }

    public static SoundManager getInstance(Context context)
    {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        @SuppressWarnings("UnusedDeclaration")
        int soundMode = audioManager.getRingerMode();
        // The instance is created on the first call. Later calls ignore their context and return
        // the same instance.
        if (instance == null)
        {
            instance = new SoundManager(context);
        }
        return instance;
    }


    public String tag = "__GameSound__";
    public void playSound(int sound)
    {
        try
        {
            // "iss" reads as true until it is stored as false. The sound plays at full volume on
            // both channels, with priority 1, no loop and normal rate.
            if(GamePreference.getFlag("iss"))
                soundPool.play(sound, 1.0f, 1.0f, 1, 0, 1.0f);


        } catch (Exception e)
        {
            // Any exception, including one raised before GamePreference has created its
            // preferences, is logged and swallowed, so the sound is skipped instead of crashing
            // the game.
            Log.d(tag, "sound: ");

            e.printStackTrace();

        }


    }

    public static void pauseMusic()
    {
        // Does nothing while musicPlayer is null or not playing.
        if (musicPlayer != null && musicPlayer.isPlaying())
            musicPlayer.pause();
    }

    public static void resumeMusic()
    {
        // Starts only when music is enabled ("ism" defaults to true), a player exists and it is
        // not already playing.
        if (GamePreference.getFlag("ism") && musicPlayer != null && !musicPlayer.isPlaying())
            musicPlayer.start();
    }
}
