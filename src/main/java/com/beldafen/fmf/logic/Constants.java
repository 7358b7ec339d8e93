/*
 * Gathers the game's tuning values, grouped in nested interfaces: board size, timing, tile
 * probabilities, scores, per-mode parameters, bonuses, limits and colors. Interface fields are
 * implicitly public static final and nested types implicitly static, so callers read
 * Constants.Scores.BASE_SCORE or, from a class implementing Constants, plain names. Most fields
 * are compile-time constants that Java copies into each class using them, so changing one means
 * rebuilding those classes. Moves.OFFSET and Moves.MASK are the exception: they are computed once,
 * when Moves is first initialised, from the Color enum through Computer.generateMask.
 */
package com.beldafen.fmf.logic;

import com.beldafen.fmf.data.tiles.Color;

public interface Constants {

    String ADMOB_ID = "YOUR_ADMOB_ID";
    boolean DEBUG = false;

    /**
     * Declared as float, so an int pixel size divided by them gives a fractional scale, e.g. 720 /
     * 480 = 1.5 rather than the integer 1.
     */
    float DISPLAY_WIDTH_REFERENCE = 480;
    float DISPLAY_HEIGHT_REFERENCE = 800;

    /* ----------------------------------------- INIT ----------------------------------------- */

    int ROWS = 6;
    /**
     * ROWS and COLUMNS give a 6 by 6 grid of 36 cells.
     */
    int COLUMNS = 6;

    /* ----------------------------------------- GAME DIMENSIONS ----------------------------------------- */

    int GROUP_SIZE = 3;
    int SEQUENCE_SIZE = 3;
    float MATRIX_PADDING = 14;

    /* ----------------------------------------- DEBUG ----------------------------------------- */

    boolean ENABLE_DIAGONAL_MOVES = true;
    boolean ALWAYS_FINALIZE_MOVES = false;
    boolean SAVE_SOUND_STATUS = true;
    boolean ENABLE_COMBOS = false;
    float AUTO_COMBO_PROBABILITY = 0f;
    boolean ENABLE_GAME_LEVELS = false;
    boolean FORCE_GAME_LEVEL = false;
    /**
     * The value 1 lies within the range 1 to MAX_GAME_LEVEL, which is 9.
     */
    int FORCED_GAME_LEVEL = 1;

    /* ----------------------------------------- TIME ----------------------------------------- */

    int BASE_ANIMATION_TIME = 350;
    int GAME_END_DELAY = 1000;
    int GAME_END_DURATION = 5000;

    /* ----------------------------------------- LEVELS ----------------------------------------- */

    int MAX_GAME_LEVEL = 9;

    /* ----------------------------------------- TILE PROBABILITIES ----------------------------------------- */

    float FIX_NEIGHBORHOOD_PROBABILITY = 0f;
    /**
     * Probabilities here and below are fractions of 1: 0.35f is a 35% chance and 0f is zero
     * chance.
     */
    float MULTIPLE_SPECIAL_TILES_PROBABILITY = 0.35f;

    /**
     * Each mode has three values, for unique, very unique and special tiles, and they need not add
     * up to 1, e.g. the MOVES ones sum to 0.2 + 0.2 + 0.08 = 0.48.
     */
    interface Probabilities {
        float ARCADE_1_UNIQUE_TILE_PROB = 0.2f;
        float ARCADE_1_VERY_UNIQUE_TILE_PROB = 0.0f;
        float ARCADE_1_SPECIAL_TILE_PROB = 0.01f;
        float ARCADE_3_UNIQUE_TILE_PROB = 0.2f;
        float ARCADE_3_VERY_UNIQUE_TILE_PROB = 0.0f;
        float ARCADE_3_SPECIAL_TILE_PROB = 0.01f;
        float ARCADE_3_HARD_UNIQUE_TILE_PROB = 0.2f;
        float ARCADE_3_HARD_VERY_UNIQUE_TILE_PROB = 0.0f;
        float ARCADE_3_HARD_SPECIAL_TILE_PROB = 0.03f;
        float RELAX_UNIQUE_TILE_PROB = 0.1f;
        float RELAX_VERY_UNIQUE_TILE_PROB = 0.1f;
        float RELAX_SPECIAL_TILE_PROB = 0.01f;
        float SNACK_UNIQUE_TILE_PROB = 0.2f;
        float SNACK_VERY_UNIQUE_TILE_PROB = 0.0f;
        float SNACK_SPECIAL_TILE_PROB = 0.01f;
        float MOVES_UNIQUE_TILE_PROB = 0.2f;
        float MOVES_VERY_UNIQUE_TILE_PROB = 0.2f;
        float MOVES_SPECIAL_TILE_PROB = 0.08f;
        float MOVES_HARD_UNIQUE_TILE_PROB = 0.2f;
        float MOVES_HARD_VERY_UNIQUE_TILE_PROB = 0.0f;
        float MOVES_HARD_SPECIAL_TILE_PROB = 0.08f;
        float TIME_REVOLVER_UNIQUE_TILE_PROB = 0.2f;
        float TIME_REVOLVER_VERY_UNIQUE_TILE_PROB = 0.2f;
        float TIME_REVOLVER_SPECIAL_TILE_PROB = 0.01f;
        float TIME_REVOLVER_HARD_UNIQUE_TILE_PROB = 0.2f;
        float TIME_REVOLVER_HARD_VERY_UNIQUE_TILE_PROB = 0.0f;
        float TIME_REVOLVER_HARD_SPECIAL_TILE_PROB = 0.01f;
        float TIME_MATRIX_UNIQUE_TILE_PROB = 0.2f;
        float TIME_MATRIX_VERY_UNIQUE_TILE_PROB = 0.0f;
        float TIME_MATRIX_SPECIAL_TILE_PROB = 0.01f;
        float MOVES2_UNIQUE_TILE_PROB = 0.15f;
        float MOVES2_VERY_UNIQUE_TILE_PROB = 0.01f;
        float MOVES2_SPECIAL_TILE_PROB = 0.0f;
        float MOVES2_HARD_UNIQUE_TILE_PROB = 0.0f;
        float MOVES2_HARD_VERY_UNIQUE_TILE_PROB = 0.05f;
        float MOVES2_HARD_SPECIAL_TILE_PROB = 0.0f;
    }

    /* ----------------------------------------- MATRICES ----------------------------------------- */

    boolean DRAW_MATRIX_BORDER = true;

    interface Moves {
        /**
         * Counts the Color enum constants at run time, so adding a color changes OFFSET and MASK
         * with no edit here; it is not a compile-time constant, so it is not copied into other
         * classes.
         */
        int OFFSET = Color.values().length;
        /**
         * Must stay after OFFSET: generateMask reads Moves.OFFSET while Moves is still
         * initialising, and fields are set in textual order, so if the two were swapped it would
         * see 0 and MASK would be 0.
         */
        long MASK = Computer.generateMask();
    }

    /* ---------------------------------------- BONIFICHE ---------------------------------------- */

    long MIN_PERFORMING_MEMORY = 500000000;
    /* ---------------------------------------- TEMPO ---------------------------------------- */

    int STOMP_TIME = 15000;

    /* ---------------------------------------- PARAMETRI POOL ---------------------------------------- */

    int MAX_POOL_SIZE = 20*2;
    boolean USE_POOL_FOR_OBJECTS = true;

    /* ---------------------------------------- POWERUPS ---------------------------------------- */

    boolean COLOR_BASED_POWERUPS = true;
    //Il fattore minimo da raggiungere per avere l'animazione CrossRemover
    int CROSS_REMOVER_COMBO_DIMENSION = 5;

    //Il fattore minimo da raggiungere per avere l'animazione BombRemover
    int BOMB_REMOVER_COMBO_DIMENSION = 7;

    //Il fattore minimo da raggiungere per avere l'animazione ColorRemover
    int COLOR_REMOVER_COMBO_DIMENSION = 10;

    /**
     * Hex literals above 0x7fffffff, such as 0xdd354d65, are legal int values and come out
     * negative in two's complement.
     */
    interface Colors {
        int END_COMPANY_FAIL = 0xdd354d65;
        int END_COMPANY_WIN = 0xdd354d65;
        int END_LAYOUT_2_TEXT = 0xfff0f0f0;
        int END_LAYOUT_2_BACKGROUND = 0xfde100;
        int END_TARGET_SCORE_WIN = 0xdd354d65;
        int END_TARGET_SCORE_FAIL = 0xdd354d65;
        /*.. resto linea di confine tra le colonne */
        int MATRIX_BORDER_COLOR = 0x66ffffff;
        int MATRIX_BACKGROUND_COLOR = 0xdd354d65;

    }

    interface Graphic {
        boolean SHOW_RED_LOCKS = true;
        /**
         * At 60 FPS a frame lasts about 16.7 ms (1000 / 60); SPRITE_FPS of 30 gives about 33.3 ms.
         */
        int FPS = 60;
        int SPRITE_FPS = 30;
        float SCORE_TEXT_SIZE = 30;
        float BIGGER_TEXT_SIZE = 50;
    }

    interface Time {
        int APPEAR_DURATION = 300;
        int BOUNCE_AND_FADE_DURATION = 400;
        int SPECIAL_TILE_ANIMATION_DURATION = 1400;
        int EXPLOSION_DELAY = 200;
        int DISSOLVE_DURATION = 350;
        int DISSOLVE_FINAL_DELAY = 0;
        int DISSOLVE_DELAY = 140;
        /**
         * 10 * 1000 folds to 10000 and SUGGEST_MOVE_TIME's 3 * 1000 to 3000; this STOMP_TIME is a
         * separate field from the outer one of 15000.
         */
        int STOMP_TIME = 10 * 1000;
        int TEXT_ANIMATION_DURATION = 750;
        int CHANGE_LEVEL_DURATION = 700;
        int SUGGEST_MOVE_TIME = 3 * 1000;
        int HURRY_TEXT_FADE_DURATION = 1000;
        int COMBO_ANIMATION_DURATION = 500;
        int SCORE_ANIMATION_DELAY = 80;
        int SCORE_ANIMATION_DURATION = 250;
        int TILE_SWAP_DURATION = 170;
        int MATRIX_APPEAR_DURATION = 400;
        int MATRIX_SHUFFLE_DURATION = 700;
        int TAG_FADING_DURATION = 400;

    }

    /**
     * Each mode keeps its own prefixed set; the MANTISSA values lie between 1.1 and 1.4 and the
     * HARD_SCORE_MULTIPLIER values between 0.2 and 0.3.
     */
    interface Scores {
        int MAX_MULTIPLIER = 4;
        int BASE_SCORE = 100;
        /**
         * BASE_SCORE_COIN is 6 times BASE_SCORE (600 / 100), and soft rock at 1500 scores more
         * than hard rock at 1000.
         */
        int BASE_SCORE_COIN = 600;
        int BASE_SCORE_SOFT_ROCK = 1500;
        int BASE_SCORE_HARD_ROCK = 1000;

        int ARCADE1_SPECIAL_TILE_SCORE = 1500;
        int ARCADE1_UNIQUE_TILE_SCORE = 3000;
        int ARCADE1_VERY_UNIQUE_TILE_SCORE = 3000;
        int ARCADE1_FIRST_STAGE_COMBO_TARGET_NUMBER = 180;
        int ARCADE1_HARD_FIRST_STAGE_COMBO_TARGET_NUMBER = 60;
        float ARCADE1_HARD_SCORE_MULTIPLIER = 0.2f;
        int ARCADE1_HARD_SCORE_LIMIT = 120;
        float ARCADE1_SCORE_MANTISSA = 1.1f;

        int ARCADE2_SPECIAL_TILE_SCORE = 1500;
        int ARCADE2_FIRST_STAGE_COMBO_TARGET_NUMBER = 60;
        float ARCADE2_SCORE_MANTISSA = 1.4f;

        int ARCADE3_FIRST_STAGE_COMBO_TARGET_NUMBER = 120;
        int ARCADE3_HARD_FIRST_STAGE_COMBO_TARGET_NUMBER = 120;
        float ARCADE3_SCORE_MANTISSA = 1.3f;
        float ARCADE3_HARD_SCORE_MULTIPLIER = 0.2f;
        int ARCADE3_HARD_SCORE_LIMIT = 160;

        int RELAX_FIRST_STAGE_COMBO_TARGET_NUMBER = 60;
        float RELAX_SCORE_MANTISSA = 1.3f;

        int SNACK_FIRST_STAGE_COMBO_TARGET_NUMBER = 60;
        float SNACK_SCORE_MANTISSA = 1.3f;

        int MOVES_SPECIAL_TILE_SCORE = 1500;
        int MOVES_UNIQUE_TILE_SCORE = 3000;
        int MOVES_VERY_UNIQUE_TILE_SCORE = 3000;
        float MOVES_HARD_SCORE_MULTIPLIER = 0.3f;
        int MOVES_FIRST_STAGE_COMBO_TARGET_NUMBER = 300;
        int MOVES_HARD_FIRST_STAGE_COMBO_TARGET_NUMBER = 120;
        float MOVES_SCORE_MANTISSA = 1.1f;
        int MOVES_HARD_SCORE_LIMIT = 150;

        int TIME_REVOLVER_SPECIAL_TILE_SCORE = 1500;
        int TIME_REVOLVER_UNIQUE_TILE_SCORE = 3000;
        int TIME_REVOLVER_VERY_UNIQUE_TILE_SCORE = 3000;
        float TIME_REVOLVER_HARD_SCORE_MULTIPLIER = 0.25f;
        int TIME_REVOLVER_FIRST_STAGE_COMBO_TARGET_NUMBER = 78;
        int TIME_REVOLVER_HARD_FIRST_STAGE_COMBO_TARGET_NUMBER = 72;
        int TIME_REVOLVER_HARD_SCORE_LIMIT = 300;
        float TIME_REVOLVER_SCORE_MANTISSA = 1.1f;

        int MOVES2_SPECIAL_TILE_SCORE = 1500;
        int MOVES2_UNIQUE_TILE_SCORE = 3000;
        int MOVES2_VERY_UNIQUE_TILE_SCORE = 3000;
        int MOVES2_FIRST_STAGE_COMBO_TARGET_NUMBER = 90;
        int MOVES2_HARD_FIRST_STAGE_COMBO_TARGET_NUMBER = 60;
        float MOVES2_SCORE_MANTISSA = 1.17f;
        float MOVES2_HARD_SCORE_MULTIPLIER = 0.2f;
        int MOVES2_HARD_SCORE_LIMIT = 120;
    }

    interface Params {
        /**
         * 120999 ms is just under 121 seconds; the TIME_REVOLVER, SNACK and TIME_MATRIX base times
         * of 60999 are just under 61 seconds.
         */
        int ARCADE1_BASE_TIME_MS = 120999;
        int ARCADE1_HARD_BASE_TIME_MS = 120999;

        int ARCADE2_BASE_LIVES_NUMBER = 5;
        /**
         * Dopo quanto una bomba è pronta
         */
        int ARCADE2_BOMB_TIMEOUT = 7;

        double ARCADE3_GRAY_TAG_PROBABILITY = 1.0d;
        float ARCADE3_BASE_SPEED = 0f;
        float ARCADE3_SPEED_INCREASE_PER_MINUTE = 0f;
        float ARCADE3_SPEED_LIMIT = 11.2f;
        int ARCADE3_LEFT_BONUS_BLOCKS = 3;
        int ARCADE3_NUMERO_SEGMENTI = 50;

        float ARCADE3_HARD_BASE_SPEED = 8f;
        float ARCADE3_HARD_SPEED_INCREASE_PER_MINUTE = 0.4f;
        float ARCADE3_HARD_SPEED_LIMIT = 10.9f;

        int MOVES_BASE_MOVES_NUMBER = 25;
        int MOVES_HARD_BASE_MOVES_NUMBER = 16;
        int TIME_REVOLVER_BASE_TIME = 60999;
        int TIME_REVOLVER_HARD_BASE_TIME = 60999;
        /**
         * Tempo base in snack modalita
         */
        int SNACK_BASE_TIME_MS = 60999;
        int TIME_MATRIX_BASE_TIME = 60999;
        int MOVES_NEW_MOVES_PER_STAGE = 15;
        int MOVES_HARD_NEW_MOVES_PER_STAGE = 11;
        int MOVES2_BASE_MOVES_NUMBER = 15;
        int MOVES2_HARD_BASE_MOVES_NUMBER = 25;
        int MOVES2_NEW_MOVES_PER_STAGE = 10;
        int MOVES2_HARD_NEW_MOVES_PER_STAGE = 10;
    }

    interface Bonuses {
        /**
         * Quando raggiungi un nuovo livello, i millisecondi che ti
         * vengono aggiunti sul timer
         */
        int ARCADE1_TIME_BONUS_PER_LEVEL = 5000;
        /**
         * Numero di millisecondi aggiunto tramite timewatch
         */
        int ARCADE1_TIME_BONUS_PER_WATCH = 5000;
        /**
         * Millisecondi aggiunti al raggiungimento di uno stage
         */
        int ARCADE1_TIME_BONUS_PER_STAGE = 20000;

        /**
         * Vite aggiunte per livello
         */
        int ARCADE2_LIVES_BONUS_PER_LEVEL = 1;

        /**
         * Millisecondi bonus raggiunto quando arrivi allo stage successivo
         */
        int ARCADE3_CHANGE_LEVEL_TIME_BONUS = 10000;
        /**
         * These block bonuses are plain counts, 11 for a unique tile and 5 for a special one.
         */
        int ARCADE3_UNIQUE_TILE_BLOCKS_BONUS = 11;
        int ARCADE3_SPECIAL_TILE_BLOCKS_BONUS = 5;
        int ARCADE3_WATCH_TIME_BONUS = 4000;
        /**
         * A fraction: 0.05f is 5%.
         */
        float ARCADE3_SPEED_DECREMENT_PERCENTAGE_BONUS_PER_LEVEL = 0.05f;

        int MOVES_BONUS_MOVES_PER_LEVEL = 0;
        float MOVES_ROCK_MOVES_BONUS = 0;
        float MOVES_SOFT_ROCK_MOVES_BONUS = 0;

        int MOVES2_BONUS_MOVES_PER_LEVEL = 0;

        float TIME_REVOLVER_ROCK_TIME_BONUS = 0;
        float TIME_REVOLVER_SOFT_ROCK_TIME_BONUS = 0;
    }

    interface Limits {
        int MAX_BOMBS_NUMBER = 100;
        int MAX_SOFT_ROCK_NUMBER = 2;
        int MAX_HARD_ROCK_NUMBER = 3;
        int MAX_SPECIAL_TILE_NUMBER = 3;
    }

    /**
     * A class nested in an interface is implicitly public and static, so Moves can call
     * Computer.generateMask without any instance.
     */
    class Computer {
        /** Mask with one bit set for each color. */
        public static long generateMask() {
            long mask = 0;

            for (int i = 0; i < Moves.OFFSET; ++i) {
                // Math.pow returns a double and += casts the sum back to long, which stays exact
                // while it is under 2^53; e.g. an OFFSET of 5 gives 1 + 2 + 4 + 8 + 16 = 31,
                // binary 11111, that is 2^OFFSET - 1, while an OFFSET of 0 skips the loop and
                // leaves 0.
                mask += Math.pow(2, i);
            }

            return mask;
        }
    }

    interface Gameplay {
        boolean ALLOW_AUTOCOMBUSTION = false;
    }
}
