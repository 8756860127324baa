/*
 * Checks once, when the class loads, whether Context declares getExternalFilesDir(String) by
 * reflection, and isAvailable reports the result. If Context itself cannot be found, class
 * initialization fails with the wrapped exception.
 */
package com.cyvotia.app347272.cache2;

public final class ExternalDirSupport
{
    private static boolean available;

    static
    {
        try
        {
            Class<?> contextClass = Class.forName("android.content.Context");
            contextClass.getDeclaredMethod("getExternalFilesDir", String.class);
            available = true;
        } catch (ClassNotFoundException e)
        {
            throw new RuntimeException(e);
        } catch (NoSuchMethodException e)
        {
            /* ignore */
        }
    }

    public static boolean isAvailable()
    {
        return available;
    }


}
