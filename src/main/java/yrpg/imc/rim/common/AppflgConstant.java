/*
 * Holds one shared string constant naming the application.
 */
package yrpg.imc.rim.common;

public class AppflgConstant {
    /**
     * 应用名称
     */
    public static final String KEY_APP_NAME = "imc-rim";
}
