/*
 * Loads the game's tone sounds and its localized strings, and serves both by index. loadSounds
 * builds three Sound objects from fixed tone data. playSound stops whichever sound is recorded as
 * current before starting another. loadStrings reads the string table chosen by the device locale.
 * getString works only after loadStrings has filled strings.
 */
import com.nokia.mid.sound.Sound;

import java.io.DataInputStream;
import java.io.InputStream;

abstract class Resources {
    public static final byte TYPE_TEXT_MISSING = 0;
    public static final byte SOUND_MENU = 1;
    public static final byte SOUND_ENGINE = 2;
    public final static byte[] soundDataIntro = {
        (byte)0x02, (byte)0x4A, (byte)0x3A, (byte)0x69, (byte)0x8C, (byte)0xE9, (byte)0x71, (byte)0xE1, 
        (byte)0xE1, (byte)0x71, (byte)0xD1, (byte)0x95, (byte)0xCD, (byte)0xD0, (byte)0x04, (byte)0x00, 
        (byte)0x0C, (byte)0xD9, (byte)0x74, (byte)0x1A, (byte)0x82, (byte)0x4A, (byte)0xC0, (byte)0x00
    };
    
    private final static byte[] soundDataRace = {
            (byte)0x02, (byte)0x4A, (byte)0x3A, (byte)0x59, (byte)0xCD, (byte)0xBD, (byte)0xD5, (byte)0xB9, 
            (byte)0x90, (byte)0xC4, (byte)0x04, (byte)0x00, (byte)0x18, (byte)0xD9, (byte)0x44, (byte)0x9A, 
            (byte)0x82, (byte)0x8A, (byte)0xC1, (byte)0x26, (byte)0x20, (byte)0x62, (byte)0x0A, (byte)0x27, 
            (byte)0x02, (byte)0x70, (byte)0x00
        };
    private final static byte[] soundDataCrash = {
        (byte)0x02, (byte)0x4A, (byte)0x3A, (byte)0x51, (byte)0xD1, (byte)0x95, (byte)0xCD, (byte)0xD0, 
        (byte)0x04, (byte)0x00, (byte)0x24, (byte)0xD9, (byte)0x24, (byte)0x98, (byte)0x82, (byte)0x8A, 
        (byte)0xC1, (byte)0x26, (byte)0x20, (byte)0xA2, (byte)0xD0, (byte)0x49, (byte)0x88, (byte)0x28, 
        (byte)0x9C, (byte)0x12, (byte)0x62, (byte)0x0A, (byte)0x2B, (byte)0x00, (byte)0x00
    };
    /**
     * Filled by loadStrings. The TEXT_ fields below are positions in this array, so their order
     * has to match the order of the strings in every resource file.
     */
    public static String[] strings;
    public static int TEXT_HELP_2 = 0;
    public static int TEXT_HELP_3 = 1;
    public static int TEXT_HELP_4 = 2;
    public static int TEXT_HELP_5 = 3;
    public static int TEXT_HIGH_SCORES = 4;
    public static int TEXT_SCORE = 5;
    public static int TEXT_PLAYER = 6;
    public static int TEXT_ABOUT = 7;
    public static int TEXT_PLAY = 8;
    public static int TEXT_EXIT = 9;
    public static int TEXT_HELP = 10;
    public static int TEXT_SAVE = 11;
    public static int TEXT_CANCEL = 12;
    public static int TEXT_CONTINUE = 13;
    public static int TEXT_HELP_1 = 14;
    public static int TEXT_SOUND = 15;
    public static int TEXT_LEVEL = 16;
    public static int TEXT_NEW_GAME = 17;
    public static int TEXT_HELP_8 = 18;
    public static int TEXT_GAME_OVER = 19;
    public static int TEXT_REPAIR = 20;
    public static int TEXT_HELP_6 = 21;
    public static int TEXT_HELP_7 = 22;
    public static int TEXT_NEW_HIGH_SCORE = 23;
    public static int TEXT_NAME = 24;
    public static final byte SOUND_NONE = 0;
    public static final byte SOUND_BEEP = 1;
    public static final byte SOUND_HORN = 2;
    public static final byte SOUND_SPLASH = 3;
    public static final byte SOUND_SKID = 4;
    public static final byte SOUND_CRASH = 5;
    public static final byte SOUND_REPAIR = 6;
    public static final byte SOUND_FUEL = 7;
    /**
     * Index 0 holds the intro data, 1 the race data and 2 the crash data; playSound takes these
     * indices.
     */
    public static Sound[] sounds = new Sound[3];
    /**
     * Stays -1 until the first sound plays, so there is nothing to stop before that.
     */
    private static byte currentSound = -1;
    public static boolean soundEnabled = true;

    /** load all the sounds */
    public static void loadSounds() throws Exception {
        sounds[0] = new Sound(soundDataIntro, Sound.FORMAT_TONE);
        sounds[1] = new Sound(soundDataRace, Sound.FORMAT_TONE);
        sounds[2] = new Sound(soundDataCrash, Sound.FORMAT_TONE);
    }

    /** plays a sound */
     public static void playSound(byte type) {
         if (soundEnabled) {
             if (currentSound > -1) {
                 sounds[currentSound].stop();
             }
             // Types outside the loaded range play nothing and are not recorded as current.
             if (type > -1 && type < sounds.length) {
                 sounds[type].play(1);
                 currentSound = type;
             }
         }
     }

    /** loads strings */
    public static void loadStrings() throws Exception {
        // Picks the file from the start of the lower-cased locale: it, de and sl get their own
        // files, and any other or missing locale gets the English one. Example: de-DE reads /r.de.
        String language = System.getProperty("microedition.locale");
        String fileName = null;
        if (language != null) {
            language = language.toLowerCase();
            if (language.startsWith("it")) {
                fileName = "/r.it";
            } else if (language.startsWith("de")) {
                fileName = "/r.de";
            } else if (language.startsWith("sl")) {
                fileName = "/r.sl";
            } else {
                fileName = "/r.en";
            }
        } else {
            fileName = "/r.en";
        }
        Object fhandle = new Object();
        // The path starts with '/', so it is resolved from the root of the application's
        // resources, whichever class performs the lookup.
        InputStream istream = fhandle.getClass().getResourceAsStream(fileName);
        DataInputStream dis = new DataInputStream(istream);
        // The file holds an int count followed by that many UTF strings, which are read into an
        // array of exactly that size.
        int count = dis.readInt();
        strings = new String[count];
        for (int i = 0; i < count; i++) {
            strings[i] = dis.readUTF();
        }
        dis.close();
        istream = null;
        dis = null;
    }

    /**
     * retrieves a string with given index from the string array
     * @param index index of the string in the string array
     * @return string
     */
    public static String getString(int index) {
        // An index outside the loaded count throws ArrayIndexOutOfBoundsException.
        return strings[index];
    }
}
