package brabelix.module;

public class StaticConstant {
    public static int screenWidth;
    /**
     * Message code of the tag grid; 1 and 2 are the background and font choices.
     */
    public static final int CHOOSE_TAG = 3;
}
