/*
 * Collects the string constants shared across the app, most of them identifier strings that echo
 * their own field names, plus a few web addresses. Callers read the fields statically; nothing is
 * instantiated and no methods run. Most fields are final, but NAME_CITY, the superlock group,
 * HTTP_LINK and DEGREE are plain static fields that any code can reassign at run time, so their
 * value at a given moment depends on what ran before.
 */
package com.dradevik.lockscreen.lock.ultils;

public class Constant {

    public static final String ENABLE_BOOT = "ENABLE_BOOT";
    public static final String TIMELOCK = "timelock";
    public static final String TIMELOCKPICKER = "timelockpicker";
    public static final String SUPERLOCK = "superlock";
    public static final String TIMEFORMAT = "timeformat";
    public static final String MOBINAME = "mobiname";
    public static final String ISLOCK = "islock";
    public static final String ENABLE_LOCK = "enable_lock";
    public static final String ENABLE_SUPERLOCK = "enable_superlock";
    public static final String SHARE_LINK = "SHARE_LINK";
    public static final String LINK_IMG = "LINK_IMG";
    public static final String TIME_COLOR = "time_color";
    public static final String BATTERY = "battery";
    public static final String SIGNAL = "signal";
    public static final String PATTERN = "pattern";
    public static final String ENABLE_VIBRATE = "enable_vibrate";
    public static final String ENABLE_SOUND = "enable_sound";
    public static final String ENABLE_CAMERA = "enable_camera";
    public static final String VIBRATE = "vibrate";
    public static final String LIGHT_NOW = "light_now";
    public static final String COLOR = "color";
    /**
     * YES and NO hold the words "yes" and "no" as strings, so a value stored with them must be
     * compared with equals, not read as a boolean.
     */
    public static final String YES = "yes";
    public static final String NO = "no";
    public static final String MINUTE_ON = "MINUTE_ON";
    public static final String HOUR_ON = "HOUR_ON";
    public static final String MINUTE_OFF = "MINUTE_OFF";
    public static final String HOUR_OFF = "HOUR_OFF";
    public static final String ENABLE_AUTO = "enable_auto";
    public static final String PATH_IMAGE = "pathImage";
    public static final String COLOR_CAMERA = "color_camera";
    public static final String COLOR_TEXT_SLIDE = "color_text_slide";
    public static final String VIEWSERVICE_RUNNING = "viewservice_running";
    public static final String TURN_SCREEN = "TURN_SCREEN";
    public static String NAME_CITY = "name_city";
    public static final String SENSOR_ENABLE = "SENSOR_ENABLE";

    //lock pin
    public static final String SetPasscode = "SetPasscode";
    /**
     * checkPass and isSet keep the mixed case of their field names, and string keys are
     * case-sensitive, so "isSet" and "isset" would be different keys.
     */
    public static final String checkPass = "checkPass";
    public static final String isSet = "isSet";
    public static final String STYLE_PIN = "style_pin";
    public static final String POSITION_DATETIME = "position_datetime";

    /**
     * Unlike the final keys around it, this group is reassignable. CLEAR_SUPERLOCK and
     * CLEARALL_SUPERLOCK hold values that differ from their field names, so search by value, not
     * by name, when tracing them.
     */
    public static String COMMAN_SUPERLOCK = "comman_superlock";
    public static String SERI_SUPERLOCK = "seri_superlock";
    public static String CLEAR_SUPERLOCK = "clearnoti_superlock";
    public static String PACKAGER_SUPERLOCK = "packagerNoti_superlock";
    public static String IDNOTYREMOVE_SUPERLOCK = "idNotyRemove_superlock";
    public static String CLEARALL_SUPERLOCK = "clearallnoti_superlock";
    public static String LIST_SUPERLOCK = "list_superlock";
    public static String TAG_SUPERLOCK = "tagNoti_superlock";
    public static final String SCREEN_SOUND = "screen_sound";
    public static final String QUESTION_PIN = "question_pin";
    public static final String PASS_CODE = "pass_code";
    public static final String CHANGE_PIN = "change_pin";
    public static final String ENABLE_BROKEN = "enable_broken";

    public static final String SHAPE = "shape";
    public static final String NAME_SHAPE = "name_shape";

    public static final String CLASSIS = "classis";
    public static final String IMAGE_CUT_BITMAP = "image_cut_bitmap";
    public static final String INDEX_SEEKBAR = "index_seekbar";
    public static final String LIST_PATH_IMAGE_SAVED = "list_path_image_saved";
    public static final String PATTERN_PEOPLE = "pattern_people";
    public static final String ENABLE_NOTIFICATION = "enable_notification";
    public static final String SETTING_PATTERN = "settingPattern";
    public static final String DRAWABLE_PATTERN = "drawable_pattern";
    public static final String PATTERN_RANDOM = "pattern_random";
    public static final String LIST_PATH_IMAGE_SAVED_PATTERN = "list_path_image_saved_pattern";
    public static final String MASKABLE = "maskable";
    public static final String IOS = "ios";
    public static final String Circle = "Circle";
    public static final String CircleAddImage = "CircleAddImage";
    public static final String IOSAddImage = "IOSAddImage";
    public static final String CutBitmap = "CutBitmap";
    public static final String ImagePath = "ImagePath";


    public static final String LINK_IMAGE_SET_WALLPAGER = "link_image_set_wallpager";
    public static final String IMAGEID = "imageid";
    public static final String NAME = "name";
    public static final String STYLE_NEW = "style_new";
    /**
     * Built once when the class loads from the "wallpaper.url" property (or the default site),
     * followed by "page/". Because this field is final and HTTP_LINK is not, reassigning HTTP_LINK
     * later leaves this value unchanged.
     */
    public static final String HTTP_LINK_LOAD_MORE = System.getProperty("wallpaper.url", "http://iphonewalls.net/") + "page/";
    /**
     * The wallpaper site: the "wallpaper.url" system property, else the public site.
     */
    public static String HTTP_LINK = System.getProperty("wallpaper.url", "http://iphonewalls.net/");
    /**
     * Same "page/" suffix that HTTP_LINK_LOAD_MORE appends, so the two must change together.
     */
    public static final String PAGER = "page/";
    /**
     * Fixed address, not read from any system property, unlike the two wallpaper links above.
     */
    public static final String API_CHECK = "http://api.lockapp.example/jsonnhac/com.wallpaperos.wallpaperos10.pro/api.php";

    public static String DEGREE = "degree";


}
