/*
 * Plays the game's sound effects and music at a shared volume that is always either 1 or 0.
 * initSounds must run before anything else: it keeps the context, creates the SoundPool, preloads
 * every SoundEvent resource into soundMap and reads the saved mute state. Short effects go by
 * event through playSound and the pool, while playComplexSound creates a MediaPlayer for longer
 * tracks. The other helpers pick which event to play from game state or at random. isMute and
 * volume change together, and mute changes are saved to Prefs.
 */
package com.beldafen.fmf.logic;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.Log;

import com.beldafen.common.utils.Prefs;
import com.beldafen.fmf.data.tiles.Group;
import com.beldafen.fmf.data.tiles.Shape;
import com.beldafen.fmf.data.tiles.Tile;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class Sound {
    public static boolean isMute = false;

    /**
     * Maps each loaded event to the sample id from SoundPool.load; events with soundId 0 get no
     * entry, so playSound skips them.
     */
    private static Map<SoundEvent, Integer> soundMap;
    private static SoundPool soundPool;
    private static Context context;
    private static float volume = 1.0f;
    private static boolean FORCE_LOADING = false;

    public static void initSounds(Context context) {
        Sound.context = context;
        loadSounds();
        isMute = Prefs.getSoundStatus();
        volume = isMute ? 0.0f : 1.0f;
    }

    private static void loadSounds() {
        // maxStreams equals the number of events, so that many effects can sound at the same time.
        soundPool = new SoundPool(SoundEvent.values().length, AudioManager.STREAM_MUSIC, 0);
        soundMap = new HashMap<>();
        for (SoundEvent event : SoundEvent.values()) {
            loadEventSound(event);
        }
    }

    private static void loadEventSound(SoundEvent evt) {
        if (evt != null && evt.soundId != 0) {
            int code = soundPool.load(context, evt.soundId, 1);
            // A 0 result is only logged and is still stored in soundMap.
            if (code == 0) {
                Log.d("SOUND", "Cannot load sound event " + evt);
            }
            soundMap.put(evt, code);
        }
    }

    /**
     * Flips mute, sets the volume to match and applies it at once to the given background player.
     * Pool streams already playing keep their volume, but playSound checks isMute before each new
     * effect.
     */
    public static boolean toggleSound(MediaPlayer background) {
        isMute = !isMute;

        // Cambio volume 1 <---> 0
        volume = 1 - volume;

        // Imposto il volume della colonna sonora
        if (background != null) {
            background.setVolume(volume, volume);
        }

        Prefs.saveSoundStatus(isMute);

        return isMute;
    }

    /**
     * Unmutes and saves that state; a MediaPlayer already playing keeps its old volume.
     */
    public static void resetMute() {
        isMute = false;
        volume = 1.0f;
        Prefs.saveSoundStatus(isMute);
    }

    public static MediaPlayer playComplexSound(int resource) {
        return playComplexSound(resource, false);
    }


    /**
     * Starts the player at the current volume, so a muted game still plays it silently. It returns
     * null when MediaPlayer.create fails, and the caller holds the player to stop or release it.
     */
    public static MediaPlayer playComplexSound(int resource, boolean loop) {
        MediaPlayer mp = MediaPlayer.create(context, resource);
        if (mp != null) {
            mp.setLooping(loop);
            mp.setVolume(volume, volume);
            mp.start();
        }

        return mp;
    }

    /**
     * Returns the pool stream id, or 0 when muted, when the event has no loaded sample or when the
     * pool cannot play it; loop -1 repeats until stopSound.
     */
    public static int playSound(SoundEvent event, boolean loop) {
        int result = 0;
        if (!Sound.isMute && soundMap.containsKey(event)) {
            result = soundPool.play(soundMap.get(event), volume, volume, 0, loop ? -1 : 0, 1);
            // Off by default; when set, a failed play reloads the sample and retries by calling
            // itself.
            if (FORCE_LOADING && result == 0) {
                loadEventSound(event);
                result = playSound(event, loop);
            }
        }

        return result;
    }

    public static int playSound(SoundEvent event) {
        return playSound(event, false);
    }

    public static void pauseSounds() {
        soundPool.autoPause();
    }

    public static void resumeSounds() {
        soundPool.autoResume();
    }

    /**
     * Checks only that some group matched, then plays one of the three combo effects at random;
     * returns its stream id, or 0 for a null or empty list.
     */
    public static int playMatchSound(List<Group> groups, int comboLevel) {
        int result = 0;
        if (groups != null && groups.size() != 0) {
            SoundEvent[] evts = new SoundEvent[]{
                    SoundEvent.COMBO_LEVEL_1_1,
                    SoundEvent.COMBO_LEVEL_1_2,
                    SoundEvent.COMBO_LEVEL_1_3
            };

            // Estraggo a caso l'indice dell'effetto da riprodurre
            int index = new Random().nextInt(evts.length);
            SoundEvent evt = evts[index];
            result = playSound(evt);
        }

        return result;
    }

    /**
     * Takes a stream id returned by playSound, not an event; looping is cleared before the stream
     * is stopped.
     */
    public static void stopSound(int soundId) {
        soundPool.setLoop(soundId, 0);
        soundPool.stop(soundId);
    }

    /**
     * Plays each special shape's effect at most once per call, however many tiles share it; shapes
     * with no case in the switch make no sound.
     */
    public static void playSpecialTilesSounds(List<Tile> specialTiles) {
        HashMap<Shape, Boolean> played = new HashMap<>();
        for (Tile tile : specialTiles) {
            if (played.get(tile.shape) == null) {
                played.put(tile.shape, true);
                playSpecialTileSound(tile);
            }
        }
    }

    private static void playSpecialTileSound(Tile tile) {
        switch (tile.shape) {
            case BOMB_REMOVER: playSound(SoundEvent.MATCH_BOMB_REMOVER); break;
            case CROSS_REMOVER: playSound(SoundEvent.MATCH_CROSS_REMOVER); break;
            case COLOR_REMOVER: playSound(SoundEvent.MATCH_COLOR_REMOVER); break;
        }
    }

    public static void playSpecialTilesCreationSounds(List<Tile> specialTiles) {
        HashMap<Shape, Boolean> played = new HashMap<>();
        for (Tile tile : specialTiles) {
            if (played.get(tile.shape) == null) {
                played.put(tile.shape, true);
                playSpecialTileCreationSound(tile);
            }
        }
    }

    private static void playSpecialTileCreationSound(Tile tile) {
        switch (tile.shape) {
            case BOMB_REMOVER: playSound(SoundEvent.CREATE_BOMB_REMOVER); break;
            case CROSS_REMOVER: playSound(SoundEvent.CREATE_CROSS_REMOVER); break;
            case COLOR_REMOVER: playSound(SoundEvent.CREATE_COLOR_REMOVER); break;
        }
    }


    /**
     * The pitch step follows the selection length: lastIndex is size minus 1, or 0 for a null
     * list, and it wraps every 20 entries.
     */
    public static void playTileSelectionSound(LinkedList<Tile> sequence) {
        int lastIndex = sequence != null ? sequence.size()-1 : 0;

        // Rising runs that each end at SEQUENCE_6, starting from 1, then 5, 4, 3 and 2, so long
        // chains keep climbing back up.
        SoundEvent[] sequenza = new SoundEvent[] {
                SoundEvent.SEQUENCE_1,
                SoundEvent.SEQUENCE_2,
                SoundEvent.SEQUENCE_3,
                SoundEvent.SEQUENCE_4,
                SoundEvent.SEQUENCE_5,
                SoundEvent.SEQUENCE_6,
                SoundEvent.SEQUENCE_5,
                SoundEvent.SEQUENCE_6,
                SoundEvent.SEQUENCE_4,
                SoundEvent.SEQUENCE_5,
                SoundEvent.SEQUENCE_6,
                SoundEvent.SEQUENCE_3,
                SoundEvent.SEQUENCE_4,
                SoundEvent.SEQUENCE_5,
                SoundEvent.SEQUENCE_6,
                SoundEvent.SEQUENCE_2,
                SoundEvent.SEQUENCE_3,
                SoundEvent.SEQUENCE_4,
                SoundEvent.SEQUENCE_5,
                SoundEvent.SEQUENCE_6
        };

        // Example: 7 tiles give index 6 and SEQUENCE_5, while 21 tiles give 20 % 20 = 0 and
        // SEQUENCE_1.
        int count = lastIndex % sequenza.length;
        SoundEvent event = sequenza[count];
        if (event != null) {
            playSound(event);
        }
    }

    public static void playCutSound(int comboStepCount) {
        // Estraggo a caso l'indice dell'effetto da riprodurre
        int index = new Random().nextInt(3);
        SoundEvent event = null;
        switch (index) {
            case 0:
                event = SoundEvent.TAGLIO_1;
                break;

            case 1:
                event = SoundEvent.TAGLIO_2;
                break;

            case 2:
                event = SoundEvent.TAGLIO_3;
                break;
        }

        if (event != null) {
            playSound(event);
        }
    }

    /**
     * Multiplier 1 plays the 2X coin and 2 plays 3X; any other value, 0 or negative included,
     * plays 4X.
     */
    public static void playCoinSound(int multiplier) {
        SoundEvent event;
        switch (multiplier) {
            case 1:
                event = SoundEvent.COIN_2X;
                break;

            case 2:
                event = SoundEvent.COIN_3X;
                break;

            default:
                event = SoundEvent.COIN_4X;
                break;
        }

        playSound(event);
    }

    public static void playRockSound(Tile t) {
        // Any shape other than SOFT_ROCK plays the hard rock effect.
        if (t.shape == Shape.SOFT_ROCK) {
            playSound(SoundEvent.SOFT_ROCK_DESTROY);
        }
        else {
            playSound(SoundEvent.HARD_ROCK_DESTROY);
        }
    }
}
