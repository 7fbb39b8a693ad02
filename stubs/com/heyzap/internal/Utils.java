// Stand-in for the Heyzap mediation SDK's utilities.
package com.heyzap.internal;

public class Utils {
    public static boolean classExists(String name) {
        try {
            Class.forName(name);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
