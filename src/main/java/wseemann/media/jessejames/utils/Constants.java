package wseemann.media.jessejames.utils;

/**
 * The radio's account on the platform. ip and puerto are overwritten from getsocial at start.
 */
public class Constants {
    public static String email = "jessejames@radio-platform.example";
    public static String nombre_radio = "Radio Jesse James";
    public static String ip = "";
    public static String puerto = "";
}
