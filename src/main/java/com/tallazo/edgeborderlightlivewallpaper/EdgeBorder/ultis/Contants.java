/*
 * Holds the shared intent action strings as mutable static fields. The nested ACTION class holds
 * the only two final constants. It also has a static name field.
 */
package com.tallazo.edgeborderlightlivewallpaper.EdgeBorder.ultis;

public class Contants {
    public static String Action_ChangeWindownManager="actionChangeWindowManager";
    public static String Action_DemoLiveEDGE="actionDemoliveEdge";
    public static String Action_SetLiveEDGE="actionsetliveEdge";
    public static String Action_StopLiveEDGE="actionStopliveEdge";
    public static String Action_DemoLiveWallpaper="actionDemoLiveWallpaper";
    public static String Action_FinishLiveWallpaper="actionFinishLiveWallpaper";
    public static String Action_SetLiveWallpaper="actionSetLiveWallpaper";
    public static String Action_StopLiveWallpaper="actionStopLiveWallpaper";

    public static class ACTION {
        public static final String START_ACTION = "test.action.start";
        public static final String STOP_ACTION = "test.action.stop";
    }
    /**
     * Static and non-final, so one value is shared across the process; it stays null until some
     * code assigns it.
     */
    public static String name;
}
