/*
 * Holds one custom permission name as a string constant, nested under permission.
 */
package drarara.wethr;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.example.weatherapp.permission.C2D_MESSAGE";
    }
}
